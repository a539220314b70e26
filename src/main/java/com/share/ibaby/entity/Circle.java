/*
 * A circle row with an auto-increment local key _id kept apart from the Id and Name values.
 */
package com.share.ibaby.entity;

import com.dv.orm.db.annotation.Column;
import com.dv.orm.db.annotation.PrimaryKey;
import com.dv.orm.db.annotation.Table;

@Table("circle")
public class Circle {

    @Column("_id")
    @PrimaryKey(PrimaryKey.AssignType.AUTO_INCREMENT)
    public int _id;
    public int Id;
    public String Name;

}
