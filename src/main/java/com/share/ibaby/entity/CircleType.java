/*
 * Describes a circle category that is stored in the local circle_type table, built from a server
 * JSON array, and passed between Android components as a Parcelable. getCircleTypes turns a JSON
 * array into a list. writeToParcel and the private Parcel constructor flatten and rebuild one
 * instance, and CREATOR links Android's unparceling to that constructor. The parcel layout is
 * fixed by order: the int _id first, then the six strings Name, Info, Id, PicUrl, Title and Count.
 */
package com.share.ibaby.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dv.orm.db.annotation.Column;
import com.dv.orm.db.annotation.PrimaryKey;
import com.dv.orm.db.annotation.Table;

import java.util.ArrayList;

/**
 * 圈子的类别
 */
@Table("circle_type")
public class CircleType implements Parcelable {
    /**
     * The local row key is filled by auto increment and kept apart from the server's string Id.
     */
    @PrimaryKey(PrimaryKey.AssignType.AUTO_INCREMENT)
    @Column("_id")
    private int _id;
    public String Name;
    public String Info;
    public String Id;
    public String PicUrl;
    public String Title;
    public String Count;

    @Override
    public String toString() {
        return "CircleType{" +
                "_id=" + _id +
                ", Name='" + Name + '\'' +
                ", Info='" + Info + '\'' +
                ", Id='" + Id + '\'' +
                ", PicUrl='" + PicUrl + '\'' +
                ", Title='" + Title + '\'' +
                ", Count='" + Count + '\'' +
                '}';
    }

    public CircleType() {

    }

    public CircleType(int _id, String name, String info, String id, String picUrl, String title, String count) {
        this._id = _id;
        Name = name;
        Info = info;
        Id = id;
        PicUrl = picUrl;
        Title = title;
        Count = count;
    }

    /**
     * Parses a JSON array of objects into a list, where each object's keys fill the public fields
     * of the same name.
     */
    public static ArrayList<CircleType> getCircleTypes(String data) {
        ArrayList<CircleType> circleTypes = JSON.parseObject(data,
                new TypeReference<ArrayList<CircleType>>() {
                });
        return circleTypes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(_id);
        dest.writeString(Name);
        dest.writeString(Info);
        dest.writeString(Id);
        dest.writeString(PicUrl);
        dest.writeString(Title);
        dest.writeString(Count);
    }

    public static final Creator<CircleType> CREATOR = new Creator<CircleType>() {
        @Override
        public CircleType createFromParcel(Parcel in) {
            return new CircleType(in);
        }

        @Override
        public CircleType[] newArray(int size) {
            return new CircleType[size];
        }
    };

    /**
     * Reads values in exactly the order writeToParcel wrote them, so a new field must go at the
     * same position in both methods or every later value shifts.
     */
    private CircleType(Parcel in) {
        _id = in.readInt();
        Name = in.readString();
        Info = in.readString();
        Id = in.readString();
        PicUrl = in.readString();
        Title = in.readString();
        Count = in.readString();
    }
}
