/*
 * A record stored in table carefore, keyed by loveToRemind and parsed from a single JSON object.
 */
package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;
import com.dv.orm.db.annotation.Column;
import com.dv.orm.db.annotation.PrimaryKey;
import com.dv.orm.db.annotation.Table;

@Table("carefore")
public class CareFore {
    @Column("loveToRemind")
    @PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
    public String loveToRemind;
    public String motherProblem;
    /**
     * Not set by the constructor and not printed by toString; it is filled only by JSON parsing or
     * direct assignment.
     */
    public String motherProblemid;
    public String Img;

    @Override
    public String toString() {
        return "CareFore{" +
                "loveToRemind='" + loveToRemind + '\'' +
                ", motherProblem='" + motherProblem + '\'' +
                ", Img='" + Img + '\'' +
                '}';
    }

    public CareFore(String loveToRemind, String motherProblem, String Img) {
        this.loveToRemind = loveToRemind;
        this.motherProblem = motherProblem;
        this.Img = Img;
    }

    public CareFore() {
    }

    /**
     * Unlike the CareInfo parsers, this catches nothing, so malformed JSON throws to the caller.
     */
    public static CareFore getCareFore(String json) {
        return JSON.parseObject(json, CareFore.class);
    }

}
