/*
 * Represents a listed item parsed from JSON, singly or as an array, and passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must list the six fields in
 * one order and with matching types: int, byte, string, float, string, string.
 */
package com.share.ibaby.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;

/**
 * 闲置商品实体
 */

public class Commodity implements Parcelable {

    public int Count;
    /**
     * IsUp stays true when the JSON lacks it.
     */
    public boolean IsUp = true;
    public String LabeledImage;
    /**
     * SalePrice is a float, so it is written and read with writeFloat and readFloat; changing its
     * type means changing both sides.
     */
    public float SalePrice;
    public String CommodityName;
    public String CommodityId;

    public static ArrayList<Commodity> getCommodityList(String json) {
        return JSON.parseObject(json, new TypeReference<ArrayList<Commodity>>() {
        });
    }

    public static Commodity getCommodity(String json) {
        return JSON.parseObject(json, Commodity.class);
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public Commodity() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.Count);
        // True goes out as 1 and false as 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.IsUp ? (byte) 1 : (byte) 0);
        dest.writeString(this.LabeledImage);
        dest.writeFloat(this.SalePrice);
        dest.writeString(this.CommodityName);
        dest.writeString(this.CommodityId);
    }

    protected Commodity(Parcel in) {
        this.Count = in.readInt();
        this.IsUp = in.readByte() != 0;
        this.LabeledImage = in.readString();
        this.SalePrice = in.readFloat();
        this.CommodityName = in.readString();
        this.CommodityId = in.readString();
    }

    public static final Parcelable.Creator<Commodity> CREATOR = new Parcelable.Creator<Commodity>() {
        @Override
        public Commodity createFromParcel(Parcel source) {
            return new Commodity(source);
        }

        @Override
        public Commodity[] newArray(int size) {
            return new Commodity[size];
        }
    };

}
