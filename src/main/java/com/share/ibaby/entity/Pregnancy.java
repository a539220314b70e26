/*
 * Holds one row of the pregnancy table, with an int id and the text fields baby, mami_title, mami,
 * tip, height and weight. Unlike most entities here, it has no JSON parsing method.
 */
package com.share.ibaby.entity;

import com.dv.orm.db.annotation.Column;
import com.dv.orm.db.annotation.PrimaryKey;
import com.dv.orm.db.annotation.Table;

@Table("pregnancy")
public class Pregnancy {
    /**
     * The id is an int with assign type AUTO_INCREMENT, unlike the String ids marked BY_MYSELF in
     * the other entities. It stays 0 until it is set.
     */
    @Column("id")
    @PrimaryKey(PrimaryKey.AssignType.AUTO_INCREMENT)
    public int id;
    @Column("baby")
    public String baby;
    @Column("mami_title")
    public String mami_title;//小标题
    @Column("mami")
    public String mami;
    @Column("tip")
    public String tip;//提示
    /**
     * Height and weight are stored as strings, so their number format is whatever the stored text
     * holds.
     */
    @Column("height")
    public String height;//身高
    @Column("weight")
    public String weight;//体重

    @Override
    public String toString() {
        return "Pregnancy{" +
                "id=" + id +
                ", baby='" + baby + '\'' +
                ", mami_title='" + mami_title + '\'' +
                ", mami='" + mami + '\'' +
                ", tip='" + tip + '\'' +
                ", height='" + height + '\'' +
                ", weight='" + weight + '\'' +
                '}';
    }

    public Pregnancy() {
    }

    public Pregnancy(int id, String baby, String mami_title, String mami, String tip, String height, String weight) {
        this.id = id;
        this.baby = baby;
        this.mami_title = mami_title;
        this.mami = mami;
        this.tip = tip;
        this.height = height;
        this.weight = weight;
    }

}
