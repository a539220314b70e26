/*
 * Holds one record of the un_reg table as a plain object of public String fields, and converts it
 * to and from JSON with fastjson. The ORM annotations map the class to that table. They also make
 * MobileCode the primary key, stored in the mobile_code column, with its value set by the caller
 * rather than generated by the database. getUnReg builds an instance from JSON text and getString
 * turns one back into JSON, so the same object can move as text and be saved as a row.
 */
package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;
import com.dv.orm.db.annotation.Column;
import com.dv.orm.db.annotation.PrimaryKey;
import com.dv.orm.db.annotation.Table;

@Table("un_reg")
public class UserUnReg {

    /**
     * Lists every field as name='value', writing null for any field that was never set instead of
     * failing.
     */
    @Override
    public String toString() {
        return "UserUnReg{" +
                "AddTime='" + AddTime + '\'' +
                ", RealName='" + RealName + '\'' +
                ", NickName='" + NickName + '\'' +
                ", HeadPic='" + HeadPic + '\'' +
                ", DueDate='" + DueDate + '\'' +
                ", Phone='" + Phone + '\'' +
                ", UserName='" + UserName + '\'' +
                ", Pwd='" + Pwd + '\'' +
                ", Hospital='" + Hospital + '\'' +
                ", Area='" + Area + '\'' +
                ", PregnantStatus='" + PregnantStatus + '\'' +
                ", Integral='" + Integral + '\'' +
                ", Age='" + Age + '\'' +
                ", Status='" + Status + '\'' +
                ", YunStatus='" + YunStatus + '\'' +
                ", MobileCode='" + MobileCode + '\'' +
                ", City='" + City + '\'' +
                ", Log='" + Log + '\'' +
                ", Lat='" + Lat + '\'' +
                ", Week='" + Week + '\'' +
                ", YunDay='" + YunDay + '\'' +
                ", IsDelete='" + IsDelete + '\'' +
                ", AuthType='" + AuthType + '\'' +
                ", CityCode='" + CityCode + '\'' +
                ", Sex='" + Sex + '\'' +
                ", Id='" + Id + '\'' +
                '}';
    }

    /**
     * Leaves every field null; fastjson and the ORM can create an instance this way and then fill
     * its public fields.
     */
    public UserUnReg() {
    }

    /**
     * Arguments come in alphabetical order of field name, not in the order toString prints them.
     * All 26 are plain Strings, so passing two of them in swapped order still compiles and
     * silently fills the wrong fields.
     */
    public UserUnReg(String addTime, String age, String area, String authType, String city, String cityCode, String dueDate, String headPic, String hospital, String id, String integral, String isDelete, String lat, String log, String mobileCode, String nickName, String phone, String pregnantStatus, String pwd, String realName, String sex, String status, String userName, String week, String yunDay, String yunStatus) {
        AddTime = addTime;
        Age = age;
        Area = area;
        AuthType = authType;
        City = city;
        CityCode = cityCode;
        DueDate = dueDate;
        HeadPic = headPic;
        Hospital = hospital;
        Id = id;
        Integral = integral;
        IsDelete = isDelete;
        Lat = lat;
        Log = log;
        MobileCode = mobileCode;
        NickName = nickName;
        Phone = phone;
        PregnantStatus = pregnantStatus;
        Pwd = pwd;
        RealName = realName;
        Sex = sex;
        Status = status;
        UserName = userName;
        Week = week;
        YunDay = yunDay;
        YunStatus = yunStatus;
    }

    public String AddTime;
    public String Age;
    public String Area;
    public String AuthType;
    public String City;
    public String CityCode;
    public String DueDate;
    public String HeadPic;
    public String Hospital;
    public String Id;
    public String Integral;
    public String IsDelete;
    public String Lat;
    public String Log;
    /**
     * BY_MYSELF means the key is taken from this field's own value, so it has to be filled before
     * the object is stored.
     */
    @Column("mobile_code")
    @PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
    public String MobileCode;
    public String NickName;
    public String Phone;
    public String PregnantStatus;
    public String Pwd;
    public String RealName;
    public String Sex;
    public String Status;
    public String UserName;
    public String Week;
    public String YunDay;
    public String YunStatus;


    /**
     * Builds one instance from a JSON object, filling the fields whose names match its keys and
     * leaving the others null.
     */
    public static UserUnReg getUnReg(String data) {
        return JSON.parseObject(data, UserUnReg.class);
    }

    /**
     * @param reg UserUnReg对象
     * @return 返回UserUnReg对象的json字符串
     */
    public static String getString(UserUnReg reg) {
        return JSON.toJSONString(reg);
    }
}
