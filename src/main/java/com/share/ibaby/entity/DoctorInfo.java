/*
 * Holds a doctor's profile parsed from server JSON, either as a list through getDoctorInfo or as
 * one object through getInfo, and lets it travel between Android components as a Parcelable.
 * writeToParcel and the private Parcel constructor must stay in step field by field, and CREATOR
 * hands that constructor to Android. Each boolean goes into the parcel as one byte, 1 for true and
 * 0 for false, and any nonzero byte reads back as true.
 */
package com.share.ibaby.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;

/**
 * 医生信息
 */
public class DoctorInfo implements Parcelable {
    public String Id;
    public String Phone;
    public boolean IsAuth;
    public int Integral;
    public String DepartmentsName;
    public String NickName;
    public String SpecialityInfo;
    public String HeadPic;
    public String RealName;
    public String JobTitleName;
    public int Status;
    public String HospitalName;
    public String Info;
    public String ThirdAuthList;
    public boolean IsAttention;//是否已关注
    public boolean Sex;
    public boolean IsAccept;//是否接单
    public boolean IsBuyImageTextConsult;//是否购买了专家的图文咨询
    /**
     * PraiseRate and AttentionCount are strings, so their formatting comes from the server and
     * this class does no arithmetic on them.
     */
    public String PraiseRate;//好评率
    public String AttentionCount;//关注数目
    public boolean IsToHome;
    public String TransactionsNumber; //接单数
    public boolean IsImageTextConsult;//专家是否开启图文咨询

    /**
     * TransactionsNumber and IsImageTextConsult are left out, so the printed text does not show
     * them.
     */
    @Override
    public String toString() {
        return "DoctorInfo{" +
                "Id='" + Id + '\'' +
                ", Phone='" + Phone + '\'' +
                ", IsAuth=" + IsAuth +
                ", Integral=" + Integral +
                ", DepartmentsName='" + DepartmentsName + '\'' +
                ", NickName='" + NickName + '\'' +
                ", SpecialityInfo='" + SpecialityInfo + '\'' +
                ", HeadPic='" + HeadPic + '\'' +
                ", RealName='" + RealName + '\'' +
                ", JobTitleName='" + JobTitleName + '\'' +
                ", Status=" + Status +
                ", HospitalName='" + HospitalName + '\'' +
                ", Info='" + Info + '\'' +
                ", ThirdAuthList='" + ThirdAuthList + '\'' +
                ", IsAttention=" + IsAttention +
                ", Sex=" + Sex +
                ", IsAccept=" + IsAccept +
                ", PraiseRate='" + PraiseRate + '\'' +
                ", IsBuyImageTextConsult=" + IsBuyImageTextConsult +
                ", AttentionCount='" + AttentionCount + '\'' +
                ", IsToHome=" + IsToHome +
                '}';
    }

    /**
     * Parses a JSON array into a list of doctors; use getInfo instead when the payload is a single
     * object.
     */
    public static ArrayList<DoctorInfo> getDoctorInfo(String data) {
        ArrayList<DoctorInfo> infos = JSON.parseObject(data, new TypeReference<ArrayList<DoctorInfo>>() {
        });
        return infos;
    }

    /**
     * Maps one JSON object onto a new DoctorInfo by matching its keys to the public field names.
     */
    public static DoctorInfo getInfo(String data) {
        DoctorInfo infos = JSON.parseObject(data, DoctorInfo.class);
        return infos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 23 values in a fixed order; the last two, IsImageTextConsult and then
     * TransactionsNumber, come after IsToHome, and the reader must take them at that same place.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Id);
        dest.writeString(this.Phone);
        // For example, IsAuth true writes byte 1, and the Parcel constructor turns any nonzero
        // byte back into true.
        dest.writeByte(this.IsAuth ? (byte) 1 : (byte) 0);
        dest.writeInt(this.Integral);
        dest.writeString(this.DepartmentsName);
        dest.writeString(this.NickName);
        dest.writeString(this.SpecialityInfo);
        dest.writeString(this.HeadPic);
        dest.writeString(this.RealName);
        dest.writeString(this.JobTitleName);
        dest.writeInt(this.Status);
        dest.writeString(this.HospitalName);
        dest.writeString(this.Info);
        dest.writeString(this.ThirdAuthList);
        dest.writeByte(this.IsAttention ? (byte) 1 : (byte) 0);
        dest.writeByte(this.Sex ? (byte) 1 : (byte) 0);
        dest.writeByte(this.IsAccept ? (byte) 1 : (byte) 0);
        dest.writeString(this.PraiseRate);
        dest.writeByte(this.IsBuyImageTextConsult ? (byte) 1 : (byte) 0);
        dest.writeString(this.AttentionCount);
        dest.writeByte(this.IsToHome ? (byte) 1 : (byte) 0);
        dest.writeByte(this.IsImageTextConsult ? (byte) 1 : (byte) 0);
        dest.writeString(this.TransactionsNumber);
    }

    public DoctorInfo() {
    }

    /**
     * Rebuilds a doctor by reading values in the exact order writeToParcel wrote them; reading a
     * string where an int or byte was written would misalign every later field.
     */
    private DoctorInfo(Parcel in) {
        this.Id = in.readString();
        this.Phone = in.readString();
        this.IsAuth = in.readByte() != 0;
        this.Integral = in.readInt();
        this.DepartmentsName = in.readString();
        this.NickName = in.readString();
        this.SpecialityInfo = in.readString();
        this.HeadPic = in.readString();
        this.RealName = in.readString();
        this.JobTitleName = in.readString();
        this.Status = in.readInt();
        this.HospitalName = in.readString();
        this.Info = in.readString();
        this.ThirdAuthList = in.readString();
        this.IsAttention = in.readByte() != 0;
        this.Sex = in.readByte() != 0;
        this.IsAccept = in.readByte() != 0;
        this.PraiseRate = in.readString();
        this.IsBuyImageTextConsult = in.readByte() != 0;
        this.AttentionCount = in.readString();
        this.IsToHome = in.readByte() != 0;
        this.IsImageTextConsult = in.readByte() != 0;
        this.TransactionsNumber = in.readString();
    }

    /**
     * Android calls createFromParcel when unparceling, and newArray when it needs a typed array
     * for a parcelled list.
     */
    public static final Parcelable.Creator<DoctorInfo> CREATOR = new Parcelable.Creator<DoctorInfo>() {
        @Override
        public DoctorInfo createFromParcel(Parcel source) {
            return new DoctorInfo(source);
        }

        @Override
        public DoctorInfo[] newArray(int size) {
            return new DoctorInfo[size];
        }
    };
}
