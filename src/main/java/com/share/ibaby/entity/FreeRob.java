/*
 * Holds the full details of one listed item, built from a single JSON object and passed between
 * Android components as a Parcelable. The Parcel format is positional: writeToParcel emits twenty
 * values and the Parcel constructor reads them back in exactly that order and type. Adding,
 * removing or reordering a field therefore means editing both in step, or every later field is
 * read wrongly.
 */
package com.share.ibaby.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

/**
 * 闲置商品详情实体
 */

public class FreeRob implements Parcelable {

    public int SupperNum;
    public int CommodityStatus;
    public String ShareContent;
    public int Stock;
    public String Name;
    public int Status;
    public String BeginTime;
    /**
     * Both prices are floats and travel with writeFloat and readFloat.
     */
    public float ExpressPrice;
    public float SalePrice;
    public String ActivityAlbum;
    public String CommodityAlbum;
    public String BeginCountdown;
    public String EndTime;
    public String Id;
    public int UserSupperNum;
    public String Intro;
    public String LabeledImage;
    public String ActivityUrl;
    public String TakeAddress;
    public String OrderId;

    /**
     * For this non-generic type the TypeReference resolves to FreeRob itself, so the result is the
     * same as parsing with FreeRob.class.
     */
    public static FreeRob getFreeRob(String json) {
        return JSON.parseObject(json, new TypeReference<FreeRob>() {
        });
    }

    @Override
    public int describeContents() {
        // A value of 0 means no file descriptors are among the written values.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the layout: ints, strings and floats interleave exactly as the
        // constructor below expects to read them.
        dest.writeInt(this.SupperNum);
        dest.writeInt(this.CommodityStatus);
        dest.writeString(this.ShareContent);
        dest.writeInt(this.Stock);
        dest.writeString(this.Name);
        dest.writeInt(this.Status);
        dest.writeString(this.BeginTime);
        dest.writeFloat(this.ExpressPrice);
        dest.writeFloat(this.SalePrice);
        dest.writeString(this.ActivityAlbum);
        dest.writeString(this.CommodityAlbum);
        dest.writeString(this.BeginCountdown);
        dest.writeString(this.EndTime);
        dest.writeString(this.Id);
        dest.writeInt(this.UserSupperNum);
        dest.writeString(this.Intro);
        dest.writeString(this.LabeledImage);
        dest.writeString(this.ActivityUrl);
        dest.writeString(this.TakeAddress);
        dest.writeString(this.OrderId);
    }

    public FreeRob() {
    }

    /**
     * Reads in the same sequence as writeToParcel; for example, the seventh read is BeginTime as a
     * string, which matches the seventh write.
     */
    protected FreeRob(Parcel in) {
        this.SupperNum = in.readInt();
        this.CommodityStatus = in.readInt();
        this.ShareContent = in.readString();
        this.Stock = in.readInt();
        this.Name = in.readString();
        this.Status = in.readInt();
        this.BeginTime = in.readString();
        this.ExpressPrice = in.readFloat();
        this.SalePrice = in.readFloat();
        this.ActivityAlbum = in.readString();
        this.CommodityAlbum = in.readString();
        this.BeginCountdown = in.readString();
        this.EndTime = in.readString();
        this.Id = in.readString();
        this.UserSupperNum = in.readInt();
        this.Intro = in.readString();
        this.LabeledImage = in.readString();
        this.ActivityUrl = in.readString();
        this.TakeAddress = in.readString();
        this.OrderId = in.readString();
    }

    /**
     * Android uses this creator to rebuild instances and typed arrays when unparcelling.
     */
    public static final Parcelable.Creator<FreeRob> CREATOR = new Parcelable.Creator<FreeRob>() {
        @Override
        public FreeRob createFromParcel(Parcel source) {
            return new FreeRob(source);
        }

        @Override
        public FreeRob[] newArray(int size) {
            return new FreeRob[size];
        }
    };
}
