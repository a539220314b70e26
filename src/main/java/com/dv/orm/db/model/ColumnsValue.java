package com.dv.orm.db.model;

/**
 * Columns and the values to write into them, for an update of only these columns.
 */
public class ColumnsValue {
    public final String[] columns;
    public final Object[] values;

    public ColumnsValue(String[] columns, Object[] values) {
        this.columns = columns;
        this.values = values;
    }
}
