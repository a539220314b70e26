/*
 * Holds an order together with its list of commodities, built from JSON by fastjson and carried
 * between Android components as a Parcelable. writeToParcel and the protected Parcel constructor
 * share one field order, starting with CommodityList, and CREATOR lets Android call that
 * constructor.
 */
package com.share.ibaby.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

/**
 * 订单实体类
 */
public class OrderInfoDetail implements Parcelable
{
	
	/** 用品 */
	public ArrayList<Commodity> CommodityList;
/**备注*/
	public String Remarks;
/** 接单人ID */
	public String AcceptId;
	/** 订单Id */
	public String Id;	// 订单id
	/** 商家 */
	public String Merchant;	// 商家
	/** 取货方式 */
	public int GetMode;
	/** 用户Id */
	public String UserId;
	/** 用户昵称 */
	public String UserNickname;
	/** 用户手机号 */
	public String UserPhoneNum;
	/** 下单时间 */
	public String AddTime;	// 下单时间
	/** 订单状态 */
	public int Status;	// 订单状态
	/** 上架时间 */
	public String PutTime;
	/** 自提地址 */
	public String TakeAddress;	// 自提地址
	/** 自提码 */
	public String TakeCode;	// 自提码
	/** 支付方式 */
	public int PayMode;	// 支付方式
	/** 支付金额 */
	public float PayMoney;	// 支付金额
	/** 快递金额 */
	public float ExpMoney;
	/** 收件人姓名 */
	public String AcceptName;	// 收货人姓名
	/** 收件人电话 */
	public String AccepttPhone;	// 收件电话
	/** 收件地址省市区 */
	public String AcceptArea;	// 收件地址省市区
	/** 收件地址详情 */
	public String AcceptAddr;	// 收件地址详情
	/** 收件人邮编 */
	public String AcceptPost;	// 收件人邮编
	/** 用户头像 */
	public String UserPhoto;	// 用户头像

	/**
	 * Returns an OrderInfoDetail despite the method name; JSON keys map onto the public fields,
	 * including the nested commodity list.
	 */
	public static OrderInfoDetail getOrderDetail(String json)
	{
		return JSON.parseObject(json, OrderInfoDetail.class);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The commodity list goes first as a typed list, its size and then each Commodity through
		// its own writeToParcel; a null list is written as a marker that reads back as null.
		dest.writeTypedList(this.CommodityList);
		dest.writeString(this.Remarks);
		
		// From here on, each write must match a read in the Parcel constructor one for one.
		dest.writeString(this.AcceptId);
		dest.writeString(this.Id);
		dest.writeString(this.Merchant);
		dest.writeInt(this.GetMode);
		dest.writeString(this.UserId);
		dest.writeString(this.UserNickname);
		dest.writeString(this.UserPhoneNum);
		dest.writeString(this.AddTime);
		dest.writeInt(this.Status);
		dest.writeString(this.PutTime);
		dest.writeString(this.TakeAddress);
		dest.writeString(this.TakeCode);
		dest.writeInt(this.PayMode);
		dest.writeFloat(this.PayMoney);
		dest.writeFloat(this.ExpMoney);
		dest.writeString(this.AcceptName);
		dest.writeString(this.AccepttPhone);
		dest.writeString(this.AcceptArea);
		dest.writeString(this.AcceptAddr);
		dest.writeString(this.AcceptPost);
		dest.writeString(this.UserPhoto);
	}

	/**
	 * Public and empty so fastjson can create an instance before setting fields.
	 */
	public OrderInfoDetail()
	{
	}

	protected OrderInfoDetail(Parcel in)
	{
		// Rebuilds each element through Commodity.CREATOR, so Commodity's own write and read order
		// must agree as well.
		this.CommodityList = in.createTypedArrayList(Commodity.CREATOR);
		this.Remarks = in.readString();
		this.AcceptId = in.readString();
		this.Id = in.readString();
		this.Merchant = in.readString();
		this.GetMode = in.readInt();
		this.UserId = in.readString();
		this.UserNickname = in.readString();
		this.UserPhoneNum = in.readString();
		this.AddTime = in.readString();
		this.Status = in.readInt();
		this.PutTime = in.readString();
		this.TakeAddress = in.readString();
		this.TakeCode = in.readString();
		this.PayMode = in.readInt();
		this.PayMoney = in.readFloat();
		this.ExpMoney = in.readFloat();
		this.AcceptName = in.readString();
		this.AccepttPhone = in.readString();
		this.AcceptArea = in.readString();
		this.AcceptAddr = in.readString();
		this.AcceptPost = in.readString();
		this.UserPhoto = in.readString();
	}

	public static final Creator<OrderInfoDetail> CREATOR = new Creator<OrderInfoDetail>() {
		@Override
		public OrderInfoDetail createFromParcel(Parcel source)
		{
			return new OrderInfoDetail(source);
		}

		@Override
		public OrderInfoDetail[] newArray(int size)
		{
			return new OrderInfoDetail[size];
		}
	};
}
