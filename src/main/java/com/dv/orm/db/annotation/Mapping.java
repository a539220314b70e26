package com.dv.orm.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A field holding related entities. They live in their own table and the app saves them
 * itself (CareByMindActivity saves CareInfo.srhList after the CareInfo), so the field is not
 * a column of its owner's table.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Mapping {
    /**
     * The only relation kind is OneToMany: one owner, many entities in a table of their own.
     */
    Relation value();

    enum Relation {
        OneToMany
    }
}
