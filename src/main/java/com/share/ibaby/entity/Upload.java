/*
 * Bundles the original and modified image path lists, request parameters, target URL and upload
 * field name so an upload can travel between Android components as a Parcelable.
 */
package com.share.ibaby.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.dv.http.RequestParams;

import java.util.ArrayList;

public class Upload implements Parcelable
{
	public ArrayList<String> originalPic;// 原图
	public ArrayList<String> modifyPic;// 修改图片
	public RequestParams params;
	public String lastUrl;
	public String picField;// 上传字段名

	public Upload()
	{

	}

	public Upload(ArrayList<String> originalPic, ArrayList<String> modifyPic,
				  RequestParams params, String lastUrl, String picField)
	{
		// Stores the given references as they are, so later changes the caller makes to these
		// lists show here too.
		this.originalPic = originalPic;
		this.modifyPic = modifyPic;
		this.params = params;
		this.lastUrl = lastUrl;
		this.picField = picField;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeStringList(this.originalPic);
		dest.writeStringList(this.modifyPic);
		// RequestParams goes through Java serialization rather than Parcelable, and the Parcel
		// constructor casts it back after readSerializable.
		dest.writeSerializable(this.params);
		dest.writeString(this.lastUrl);
		dest.writeString(this.picField);
	}

	protected Upload(Parcel in)
	{
		// Reads in the same order as writeToParcel: both lists, then params, then the two strings.
		this.originalPic = in.createStringArrayList();
		this.modifyPic = in.createStringArrayList();
		this.params = (RequestParams) in.readSerializable();
		this.lastUrl = in.readString();
		this.picField = in.readString();
	}

	public static final Creator<Upload> CREATOR = new Creator<Upload>()
	{
		@Override
		public Upload createFromParcel(Parcel source)
		{
			return new Upload(source);
		}

		@Override
		public Upload[] newArray(int size)
		{
			return new Upload[size];
		}
	};
}
