/*
 * Holds one reminder as a table row with an auto-incremented id, parses it from JSON, and passes
 * it between Android components as a Parcelable. writeToParcel and the private Parcel constructor
 * must write and read the same fields in the same order, because a Parcel carries no field names.
 * getLongs and the static toString turn a list of ids into JSON text and back.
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
 * 提醒事项
 */
@Table("remind")
public class Remind implements Parcelable {
	/**
	 * AUTO_INCREMENT means the database numbers new rows.
	 */
	@PrimaryKey(PrimaryKey.AssignType.AUTO_INCREMENT)
	@Column("id")
	public long id;
	public String title, info;
	public boolean isOpen;// on:true,off:false
	public String period;
	public String time;
    public String alarmID;//闹铃ID

    @Override
	public String toString() {
		return "Remind{" +
				"id=" + id +
				", title='" + title + '\'' +
				", info='" + info + '\'' +
				", isOpen=" + isOpen +
				", period=" + period +
				", time='" + time + '\'' +
				'}';
	}

	public Remind(long id, String title, String info, boolean isOpen, String period, String time) {
		this.id = id;
		this.title = title;
		this.info = info;
		this.isOpen = isOpen;
		this.period = period;
		this.time = time;
	}

	public Remind() {
	}

	public static ArrayList<Remind> getReminds(String json) {
		return JSON.parseObject(json, new TypeReference<ArrayList<Remind>>() {
		});
	}

	public static ArrayList<Long> getLongs(String json) {
		return JSON.parseObject(json, new TypeReference<ArrayList<Long>>() {
		});
	}

	/**
	 * This static overload is separate from the instance toString. It serializes the id list as a
	 * JSON array, e.g. ids 3 and 7 give [3,7], which getLongs reads back.
	 */
	public static String toString(ArrayList<Long> longs) {
		return JSON.toJSONString(longs);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.id);
		dest.writeString(this.title);
		dest.writeString(this.info);
		// The flag is written as byte 1 for true or 0 for false, and the reader treats any
		// non-zero byte as true.
		dest.writeByte(this.isOpen ? (byte) 1 : (byte) 0);
		dest.writeString(this.period);
        // alarmID is written before time, and the Parcel constructor below reads them in this same
        // order.
        dest.writeString(this.alarmID);
		dest.writeString(this.time);
	}

	private Remind(Parcel in) {
		this.id = in.readLong();
		this.title = in.readString();
		this.info = in.readString();
		this.isOpen = in.readByte() != 0;
		this.period = in.readString();
        this.alarmID = in.readString();
		this.time = in.readString();
	}

	public static final Creator<Remind> CREATOR = new Creator<Remind>() {
		@Override
		public Remind createFromParcel(Parcel source) {
			return new Remind(source);
		}

		@Override
		public Remind[] newArray(int size) {
			return new Remind[size];
		}
	};
}
