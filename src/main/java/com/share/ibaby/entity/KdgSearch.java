/*
 * Holds one search result that combines article-style fields (KnowledgesType, SortNum, TypeId,
 * AddTime, CategoryName) with the food fields also seen in KdgFoodsInfo, and can be passed between
 * Android components as a Parcelable. getKdgSearches builds a list from the server's JSON array.
 * writeToParcel flattens an object and the Parcel constructor rebuilds it; the platform reaches
 * that constructor through CREATOR.
 */
package com.share.ibaby.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;

public class KdgSearch implements Parcelable {

    /**
     * The support values here are ints, where KdgFoodsInfo keeps them as Strings. They stay 0 when
     * the JSON omits them.
     */
    public int ConfinementSupport;
    public String YunSupportInfo;
    public String FoodInfo;
    public int YunSupport;
    public String CategoryName;
    public int BabySupoport;
    public int KnowledgesType;
    public int SortNum;
    public String Title;
    public int NursingSupport;
    public String BabySupoportInfo;
    public String TypeId;
    public String ConfinementSupportInfo;
    public String Id;
    public String Intro;
    public String Pic;
    public String NursingSupportInfo;
    public String AddTime;
    /**
     * Travels through the parcel as a single byte, 1 for true and 0 for false.
     */
    public boolean isFrist;

    public static ArrayList<KdgSearch> getKdgSearches(String json) {
        ArrayList<KdgSearch> list = JSON.parseObject(json, new TypeReference<ArrayList<KdgSearch>>() {
        });
        return list;
    }

    @Override
    public String toString() {
        return "KdgSearch{" +
                "ConfinementSupport=" + ConfinementSupport +
                ", YunSupportInfo='" + YunSupportInfo + '\'' +
                ", FoodInfo='" + FoodInfo + '\'' +
                ", YunSupport=" + YunSupport +
                ", CategoryName='" + CategoryName + '\'' +
                ", BabySupoport=" + BabySupoport +
                ", KnowledgesType=" + KnowledgesType +
                ", SortNum=" + SortNum +
                ", Title='" + Title + '\'' +
                ", NursingSupport=" + NursingSupport +
                ", BabySupoportInfo='" + BabySupoportInfo + '\'' +
                ", TypeId='" + TypeId + '\'' +
                ", ConfinementSupportInfo='" + ConfinementSupportInfo + '\'' +
                ", Id='" + Id + '\'' +
                ", Intro='" + Intro + '\'' +
                ", Pic='" + Pic + '\'' +
                ", NursingSupportInfo='" + NursingSupportInfo + '\'' +
                ", AddTime='" + AddTime + '\'' +
                ", isFrist=" + isFrist +
                '}';
    }


    @Override
    public int describeContents() {
        // Nothing special such as a file descriptor is written, so the content mask is 0.
        return 0;
    }

    /**
     * The write order is the contract with KdgSearch(Parcel). Each value must be read back with
     * the matching type in exactly the same position; adding, removing or reordering a line on one
     * side only shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ConfinementSupport);
        dest.writeString(this.YunSupportInfo);
        dest.writeString(this.FoodInfo);
        dest.writeInt(this.YunSupport);
        dest.writeString(this.CategoryName);
        dest.writeInt(this.BabySupoport);
        dest.writeInt(this.KnowledgesType);
        dest.writeInt(this.SortNum);
        dest.writeString(this.Title);
        dest.writeInt(this.NursingSupport);
        dest.writeString(this.BabySupoportInfo);
        dest.writeString(this.TypeId);
        dest.writeString(this.ConfinementSupportInfo);
        dest.writeString(this.Id);
        dest.writeString(this.Intro);
        dest.writeString(this.Pic);
        dest.writeString(this.NursingSupportInfo);
        dest.writeString(this.AddTime);
        // A true flag is written as byte 1 and false as 0, and the reader treats any non-zero byte
        // as true.
        dest.writeByte(this.isFrist ? (byte) 1 : (byte) 0);
    }

    /**
     * Gives fastjson a no-argument constructor to create instances before setting fields, since
     * the class also declares a Parcel constructor.
     */
    public KdgSearch() {
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them. For example, the first int read
     * is ConfinementSupport, the fourth value is YunSupport, and the final byte becomes isFrist.
     */
    protected KdgSearch(Parcel in) {
        this.ConfinementSupport = in.readInt();
        this.YunSupportInfo = in.readString();
        this.FoodInfo = in.readString();
        this.YunSupport = in.readInt();
        this.CategoryName = in.readString();
        this.BabySupoport = in.readInt();
        this.KnowledgesType = in.readInt();
        this.SortNum = in.readInt();
        this.Title = in.readString();
        this.NursingSupport = in.readInt();
        this.BabySupoportInfo = in.readString();
        this.TypeId = in.readString();
        this.ConfinementSupportInfo = in.readString();
        this.Id = in.readString();
        this.Intro = in.readString();
        this.Pic = in.readString();
        this.NursingSupportInfo = in.readString();
        this.AddTime = in.readString();
        this.isFrist = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by name to recreate KdgSearch objects from a parcel.
     * newArray only allocates an array of the requested size, with every slot null.
     */
    public static final Parcelable.Creator<KdgSearch> CREATOR = new Parcelable.Creator<KdgSearch>() {
        @Override
        public KdgSearch createFromParcel(Parcel source) {
            return new KdgSearch(source);
        }

        @Override
        public KdgSearch[] newArray(int size) {
            return new KdgSearch[size];
        }
    };
}
