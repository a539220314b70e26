/*
 * Models one delivery address: fastjson fills the public fields from a JSON array, and Parcelable
 * support lets the object pass between Android components. writeToParcel and the Parcel
 * constructor must handle the same eight fields in the same order, because a Parcel is read back
 * sequentially.
 */
package com.share.ibaby.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;

/**
 * 地址实体
 */

public class AddressEntity implements Parcelable {

    public String AcceptPost;
    public boolean IsDefault;
    public String AcceptName;
    public String Id;
    public String AcceptArea;
    public String UserId;
    public String AcceptAddr;
    public String AccepttPhone;

    /**
     * Parses a JSON array into a list; the anonymous TypeReference keeps the element type at
     * runtime, so each item becomes an AddressEntity rather than a generic map.
     */
    public static ArrayList<AddressEntity> getAddressEntitys(String json) {
        return JSON.parseObject(json, new TypeReference<ArrayList<AddressEntity>>() {
        });
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.AcceptPost);
        // The flag travels as one byte, 1 for true and 0 for false.
        dest.writeByte(this.IsDefault ? (byte) 1 : (byte) 0);
        dest.writeString(this.AcceptName);
        dest.writeString(this.Id);
        dest.writeString(this.AcceptArea);
        dest.writeString(this.UserId);
        dest.writeString(this.AcceptAddr);
        dest.writeString(this.AccepttPhone);
    }

    public AddressEntity() {
    }

    protected AddressEntity(Parcel in) {
        this.AcceptPost = in.readString();
        // Any nonzero byte reads back as true, which matches the 1 written above.
        this.IsDefault = in.readByte() != 0;
        this.AcceptName = in.readString();
        this.Id = in.readString();
        this.AcceptArea = in.readString();
        this.UserId = in.readString();
        this.AcceptAddr = in.readString();
        this.AccepttPhone = in.readString();
    }

    public static final Creator<AddressEntity> CREATOR = new Creator<AddressEntity>() {
        @Override
        public AddressEntity createFromParcel(Parcel source) {
            return new AddressEntity(source);
        }

        @Override
        public AddressEntity[] newArray(int size) {
            return new AddressEntity[size];
        }
    };
}
