/*
 * Stores a self-rated health status item as a table row. Each field maps to a lowercase column
 * named after it, and Id is the key set by the app. The class has no JSON parsing; values come in
 * through its constructors or direct field writes.
 */
package com.share.ibaby.entity;

import com.dv.orm.db.annotation.Column;
import com.dv.orm.db.annotation.PrimaryKey;
import com.dv.orm.db.annotation.Table;

/**
 * 自我评价健康状态
 */
@Table(value = "selfRatedHealths")
public class SelfRatedHealths {
    @PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
    @Column(value = "id")
	public String Id;
    @Column(value = "name")
    public String Name;
    @Column(value = "kid")
    public String Kid;
    @Column(value = "title")
    public String Title;

    public SelfRatedHealths() {
    }

    /**
     * Arguments go in the order id, kid, name, title, which differs from the field order Id, Name,
     * Kid, Title.
     */
    public SelfRatedHealths(String id, String kid, String name, String title) {
        Id = id;
        Kid = kid;
        Name = name;
        Title = title;
    }

    @Override
    public String toString() {
        return "SelfRatedHealths{" +
                "Id='" + Id + '\'' +
                ", Name='" + Name + '\'' +
                ", Kid='" + Kid + '\'' +
                ", Title='" + Title + '\'' +
                '}';
    }
}
