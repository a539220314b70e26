/*
 * Holds the user's basic profile as one table row keyed by Id, mapping most fields to same-named
 * columns through @Column. getReg fills it from a server JSON object, and getString writes every
 * public field back out as JSON, so the two form a round trip.
 */
package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;
import com.dv.orm.db.annotation.Column;
import com.dv.orm.db.annotation.PrimaryKey;
import com.dv.orm.db.annotation.Table;

/**
 * 用户基本资料
 */
@Table(value = "user_reg")
public class UserReg {
	/**
	 * The key is assigned BY_MYSELF, so Id must come from the parsed JSON or from the caller
	 * before saving.
	 */
	@PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
	@Column(value = "id")
	public String Id;
	@Column(value = "Week")
	public int Week;
	@Column(value = "Age")
	public int Age;
    @Column(value = "Phone")
    public String Phone;
    @Column(value = "Integral")
    public int Integral;
    @Column(value = "DueDate")
	public String DueDate;
	@Column(value = "NickName")
	public String NickName;
	@Column(value = "Area")
	public String Area;
	@Column(value = "Pwd")
	public String Pwd;
	@Column(value = "InviteCode")
	public String InviteCode;
	@Column(value = "CityCode")
	public String CityCode;
	@Column(value = "HeadPic")
	public String HeadPic;
	@Column(value = "RealName")
	public String RealName;
	@Column(value = "City")
	public String City;
    @Column(value = "PregnantStatus")
    public int PregnantStatus;
    @Column(value = "AuthType")
    public String AuthType;
    @Column(value = "Sex")
    public boolean Sex;
	@Column(value = "YunStatus")
    public String YunStatus;
	@Column(value = "HospitalName")
    public String HospitalName;

	/**
	 * CurrentIntegral is a string, while Integral above is an int.
	 */
	@Column(value = "CurrentIntegral")//	当前积分
	public String CurrentIntegral;

	@Column(value = "LoginDays")//	登录天数
	public String LoginDays;

	public boolean IsWarn;// 是否开啟问题预警提示
	public int NotReadReplyCount;//	问题预警条数

	@Override
	public String toString() {
		return "UserReg{" +
				"Id='" + Id + '\'' +
				", Week=" + Week +
				", Age=" + Age +
				", Phone='" + Phone + '\'' +
				", Integral=" + Integral +
				", DueDate='" + DueDate + '\'' +
				", NickName='" + NickName + '\'' +
				", Area='" + Area + '\'' +
				", Pwd='" + Pwd + '\'' +
				", InviteCode='" + InviteCode + '\'' +
				", CityCode='" + CityCode + '\'' +
				", HeadPic='" + HeadPic + '\'' +
				", RealName='" + RealName + '\'' +
				", City='" + City + '\'' +
				", PregnantStatus=" + PregnantStatus +
				", AuthType='" + AuthType + '\'' +
				", Sex=" + Sex +
				", YunStatus='" + YunStatus + '\'' +
				", HospitalName='" + HospitalName + '\'' +
				", CurrentIntegral='" + CurrentIntegral + '\'' +
				", LoginDays='" + LoginDays + '\'' +
				", IsWarn=" + IsWarn +
				", NotReadReplyCount=" + NotReadReplyCount +
				'}';
	}

	public static UserReg getReg(String json) {
		return JSON.parseObject(json, UserReg.class);
	}

	/**
	 * Serializes all public fields, Pwd included; getReg reads the result back into a new UserReg.
	 */
	public static String getString(UserReg userReg) {
		return JSON.toJSONString(userReg);
	}
}
