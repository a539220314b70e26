/*
 * Represents an expert article parsed from server JSON, as a list through getDoctorPosts or singly
 * through getPost, and passed between Android components as a Parcelable. writeToParcel and the
 * private Parcel constructor share one field order, with each boolean stored as a byte of 1 or 0.
 * CREATOR connects Android's unparceling to that constructor.
 */
package com.share.ibaby.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;

/**
 * 专家文章
 */
public class DoctorPost implements Parcelable{
    public String DepartmentsName;
    public String NickName;
    public boolean IsSupport;
    public String JobTitleName;
    public String Title;
    public String Id;
    public String Content;
    public String AddTime;
    public String DoctorId;
    public int AddType;
    /**
     * PicList is one string rather than a list, and this class never splits it into separate
     * pictures.
     */
    public String PicList;
    /**
     * CommentNum and SupportNum are counts as received, and nothing here updates them when
     * IsSupport changes.
     */
    public int CommentNum;
    public int SupportNum;
    public String HeadPic;
    public String RealName;
    public boolean IsAuth;


    /**
     * Parses a JSON array of posts; the TypeReference keeps the element type, so each entry
     * becomes a DoctorPost and not a generic map.
     */
    public static ArrayList<DoctorPost> getDoctorPosts(String data) {
        ArrayList<DoctorPost> posts = JSON.parseObject(data, new TypeReference<ArrayList<DoctorPost>>() {});
        return posts;
    }

    public static DoctorPost getPost(String data) {
        DoctorPost posts = JSON.parseObject(data, DoctorPost.class);
        return posts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.DepartmentsName);
        dest.writeString(this.NickName);
        dest.writeByte(this.IsSupport ? (byte) 1 : (byte) 0);
        dest.writeString(this.JobTitleName);
        dest.writeString(this.Title);
        dest.writeString(this.Id);
        dest.writeString(this.Content);
        dest.writeString(this.AddTime);
        dest.writeString(this.DoctorId);
        dest.writeInt(this.AddType);
        dest.writeString(this.PicList);
        dest.writeInt(this.CommentNum);
        dest.writeInt(this.SupportNum);
        dest.writeString(this.HeadPic);
        dest.writeString(this.RealName);
        // Uses the same 1-or-0 byte encoding as IsSupport, and the constructor reads it last to
        // match its place here.
        dest.writeByte((byte) (this.IsAuth ? 1 : 0));
    }

    public DoctorPost() {
    }

    /**
     * Reads fields in write order; a field added to one method and not the other would misalign
     * every value after it.
     */
    private DoctorPost(Parcel in) {
        this.DepartmentsName = in.readString();
        this.NickName = in.readString();
        this.IsSupport = in.readByte() != 0;
        this.JobTitleName = in.readString();
        this.Title = in.readString();
        this.Id = in.readString();
        this.Content = in.readString();
        this.AddTime = in.readString();
        this.DoctorId = in.readString();
        this.AddType = in.readInt();
        this.PicList = in.readString();
        this.CommentNum = in.readInt();
        this.SupportNum = in.readInt();
        this.HeadPic = in.readString();
        this.RealName = in.readString();
        this.IsAuth = in.readByte() != 0;
    }

    public static final Parcelable.Creator<DoctorPost> CREATOR = new Parcelable.Creator<DoctorPost>() {
        @Override
        public DoctorPost createFromParcel(Parcel source) {
            return new DoctorPost(source);
        }

        @Override
        public DoctorPost[] newArray(int size) {
            return new DoctorPost[size];
        }
    };
}
