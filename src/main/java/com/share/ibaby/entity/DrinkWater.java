/*
 * Describes one drink-water reminder row in the local drink_water table. Its id key is assigned by
 * the caller (BY_MYSELF) rather than by auto increment, so the caller must set it before saving.
 */
package com.share.ibaby.entity;

import com.dv.orm.db.annotation.Column;
import com.dv.orm.db.annotation.PrimaryKey;
import com.dv.orm.db.annotation.Table;

@Table("drink_water")
public class DrinkWater {
    @PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
    @Column("id")
    public long id;
    public String title;
    public String time;
    /**
     * hour and minute are not in the constructor or in toString, so they stay 0 unless set
     * directly.
     */
    public int hour;
    public int minute;
    public boolean isSelect;
    public String info;

    @Override
    public String toString() {
        return "DrinkWater{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", time='" + time + '\'' +
                ", isSelect=" + isSelect +
                ", info='" + info + '\'' +
                '}';
    }

    public DrinkWater() {

    }

    public DrinkWater(long id, String title, String time, boolean isSelect, String info) {
        this.id = id;
        this.title = title;
        this.time = time;
        this.isSelect = isSelect;
        this.info = info;
    }


}
