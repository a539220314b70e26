/*
 * Describes, by reflection, how an entity class maps to a SQLite table, and converts between its
 * instances and rows. of() builds a description once per class and caches it. The constructor
 * gathers the storable fields and their column names into two parallel lists and notes the primary
 * key. createSql turns the lists into a CREATE TABLE statement, toValues and put turn an entity
 * into ContentValues, and fromCursor builds a new entity from a row. Both directions use the same
 * type groups as sqlType so that what is written reads back: booleans as 0/1 integers, other
 * Serializable objects as serialized bytes.
 */
package com.dv.orm.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.dv.orm.db.annotation.Column;
import com.dv.orm.db.annotation.Ignore;
import com.dv.orm.db.annotation.Mapping;
import com.dv.orm.db.annotation.PrimaryKey;
import com.dv.orm.db.annotation.Table;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * How one entity class is stored: its table, its columns (every instance field that is neither
 * static, @Ignore nor @Mapping, named by @Column or else by the field) and its primary key.
 */
class EntityTable {
    /**
     * Cache of descriptions, one per entity class, so the reflection runs only on a class's first
     * use.
     */
    private static final Map<Class<?>, EntityTable> TABLES = new ConcurrentHashMap<Class<?>, EntityTable>();

    final Class<?> entityClass;
    final String name;
    /**
     * fields and columns are parallel: the field at index i is stored in the column at index i.
     */
    final List<Field> fields = new ArrayList<Field>();
    final List<String> columns = new ArrayList<String>();
    Field key;
    String keyColumn;
    boolean autoIncrement;

    static EntityTable of(Class<?> entityClass) {
        EntityTable table = TABLES.get(entityClass);
        if (table == null) {
            table = new EntityTable(entityClass);
            TABLES.put(entityClass, table);
        }
        return table;
    }

    private EntityTable(Class<?> entityClass) {
        this.entityClass = entityClass;
        Table t = entityClass.getAnnotation(Table.class);
        name = t != null ? t.value() : entityClass.getSimpleName();
        // Walks from the class up through its superclasses, so inherited fields are stored too, in
        // the subclass's table.
        for (Class<?> c = entityClass; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()
                        || f.isAnnotationPresent(Ignore.class) || f.isAnnotationPresent(Mapping.class)) {
                    continue;
                }
                // Called only for its check: an unsupported field type throws here, when the class
                // is first described, instead of at the first write.
                sqlType(f);
                f.setAccessible(true);
                Column column = f.getAnnotation(Column.class);
                String columnName = column != null ? column.value() : f.getName();
                PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
                if (pk != null) {
                    key = f;
                    keyColumn = columnName;
                    // Any other AssignType leaves autoIncrement false, so the key is written as a
                    // plain column that the app must fill.
                    autoIncrement = pk.value() == PrimaryKey.AssignType.AUTO_INCREMENT;
                }
                fields.add(f);
                columns.add(columnName);
            }
        }
    }

    String createSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS `").append(name).append("` (");
        for (int i = 0; i < fields.size(); i++) {
            if (i > 0) sql.append(", ");
            Field f = fields.get(i);
            sql.append('`').append(columns.get(i)).append("` ");
            // An auto-increment key becomes INTEGER PRIMARY KEY AUTOINCREMENT whatever its Java
            // type. For example, an int id with AUTO_INCREMENT and a String name give (`id`
            // INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT), in the order the fields were
            // gathered.
            if (f == key && autoIncrement) {
                sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
            } else {
                sql.append(sqlType(f));
                if (f == key) sql.append(" PRIMARY KEY");
            }
        }
        return sql.append(')').toString();
    }

    private static String sqlType(Field f) {
        Class<?> type = f.getType();
        if (type == String.class) return "TEXT";
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) return "INTEGER";
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) return "REAL";
        // Any other type is stored as bytes if it implements Serializable, matching put and
        // fromCursor.
        if (Serializable.class.isAssignableFrom(type)) return "BLOB";
        throw new IllegalArgumentException("cannot store field " + f.getDeclaringClass().getSimpleName()
                + "." + f.getName() + " of type " + type.getName());
    }

    Field requireKey() {
        if (key == null) {
            throw new IllegalStateException(entityClass.getName() + " has no @PrimaryKey");
        }
        return key;
    }

    Object keyValue(Object entity) {
        return get(requireKey(), entity);
    }

    /** An auto-increment key that is still unset (null or below 1): the database will number the row. */
    boolean keyUnassigned(Object entity) {
        if (key == null || !autoIncrement) return false;
        Object value = get(key, entity);
        return value == null || ((Number) value).longValue() < 1;
    }

    void setKey(Object entity, long rowId) {
        Class<?> type = key.getType();
        Object value;
        if (type == int.class || type == Integer.class) value = (int) rowId;
        else if (type == short.class || type == Short.class) value = (short) rowId;
        else if (type == byte.class || type == Byte.class) value = (byte) rowId;
        else value = rowId;
        try {
            key.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    ContentValues toValues(Object entity, boolean withKey) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < fields.size(); i++) {
            Field f = fields.get(i);
            // With withKey false the key column is left out, letting an auto-increment key be
            // chosen by the database on insert.
            if (f == key && !withKey) continue;
            put(values, columns.get(i), get(f, entity));
        }
        return values;
    }

    static void put(ContentValues values, String column, Object value) {
        // Checks types in order. null becomes SQL NULL, a Boolean becomes 1 or 0, and anything not
        // matched, such as a list, is serialized, which throws IllegalArgumentException if the
        // object cannot be serialized.
        if (value == null) values.putNull(column);
        else if (value instanceof String) values.put(column, (String) value);
        else if (value instanceof Boolean) values.put(column, (Boolean) value ? 1 : 0);
        else if (value instanceof Integer) values.put(column, (Integer) value);
        else if (value instanceof Long) values.put(column, (Long) value);
        else if (value instanceof Short) values.put(column, (Short) value);
        else if (value instanceof Byte) values.put(column, (Byte) value);
        else if (value instanceof Double) values.put(column, (Double) value);
        else if (value instanceof Float) values.put(column, (Float) value);
        else values.put(column, serialize(value));
    }

    /** Other fields (Serializable ones, e.g. City.SubList) are stored as their serialized bytes. */
    private static byte[] serialize(Object value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot store " + value.getClass().getName(), e);
        }
    }

    /**
     * Reverses serialize; the stored object's class must still be loadable, or this throws
     * IllegalStateException.
     */
    private static Object deserialize(byte[] data) {
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("cannot read a stored object", e);
        }
    }

    /** A new entity from the current row; fields whose column the cursor lacks keep their defaults. */
    Object fromCursor(Cursor cursor) {
        Object entity;
        try {
            // The entity class needs a constructor without arguments; it may be private, since
            // access is forced.
            java.lang.reflect.Constructor<?> constructor = entityClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            entity = constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + entityClass.getName(), e);
        }
        for (int i = 0; i < fields.size(); i++) {
            int index = cursor.getColumnIndex(columns.get(i));
            if (index < 0) continue;
            Field f = fields.get(i);
            Class<?> type = f.getType();
            // Reads each column with the getter matching the field type: booleans come back as
            // nonzero integers, bytes as truncated ints, and other types from their serialized
            // blob.
            Object value;
            if (cursor.isNull(index)) {
                // A NULL column leaves a primitive field at its default, since null cannot be set
                // into it; boxed fields get null.
                if (type.isPrimitive()) continue;
                value = null;
            } else if (type == String.class) value = cursor.getString(index);
            else if (type == int.class || type == Integer.class) value = cursor.getInt(index);
            else if (type == long.class || type == Long.class) value = cursor.getLong(index);
            else if (type == boolean.class || type == Boolean.class) value = cursor.getInt(index) != 0;
            else if (type == short.class || type == Short.class) value = cursor.getShort(index);
            else if (type == byte.class || type == Byte.class) value = (byte) cursor.getInt(index);
            else if (type == double.class || type == Double.class) value = cursor.getDouble(index);
            else if (type == float.class || type == Float.class) value = cursor.getFloat(index);
            else value = deserialize(cursor.getBlob(index));
            try {
                f.set(entity, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return entity;
    }

    /**
     * Wraps the checked reflection exception so callers need no try blocks; the fields were made
     * accessible in the constructor.
     */
    private static Object get(Field f, Object entity) {
        try {
            return f.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
