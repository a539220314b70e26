/*
 * Holds one order's fields, parsed from JSON with fastjson and passed between Android components
 * as a Parcelable. getOrderDetail fills the public fields from a JSON string. writeToParcel and
 * the protected Parcel constructor are a pair that must use the same field order and types.
 * CREATOR is how Android reaches that constructor when unparceling.
 */
package com.share.ibaby.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

public class OrderDetail implements Parcelable
{
    /** 订单Id */
    public String Id;//订单id
    /** 用品名称 */
    public String CommodityName;//用品名称
    /** 用品Id */
    public String CommodityId;
    /** 商家 */
    public String Merchant;// 商家
    /** 取货方式 */
    public int GetMode;
    /** 用户Id */
    public String UserId;
    /** 用户昵称 */
    public String UserNickname;
    /** 用户手机号 */
    public String UserPhoneNum;
    /** 下单时间 */
    public String AddTime;// 下单时间
    /** 订单状态 */
    public int Status;// 订单状态
    /** 上架时间 */
    public String PutTime;
    /** 自提地址 */
    public String TakeAddress;// 自提地址
    /** 自提码 */
    public String TakeCode;// 自提码
    /** 支付方式 */
    public int PayMode;// 支付方式
    /** 支付金额 */
    public float PayMoney;// 支付金额
    /** 快递金额 */
    public float ExpMoney;
    /** 老用户最终租赁价 */
    public float SalePrice;//老用户最终租赁价
    /** 收件人姓名 */
    public String AcceptName;// 收货人姓名
    /** 收件人电话 */
    public String AccepttPhone;// 收件电话
    /** 收件地址省市区 */
    public String AcceptArea;// 收件地址省市区
    /** 收件地址详情 */
    public String AcceptAddr;// 收件地址详情
    /** 收件人邮编 */
    public String AcceptPost;// 收件人邮编
    /** 用户头像 */
    public String UserPhoto;// 用户头像
    /** 是否上架 */
    public boolean IsUp = true;
    /**淡标签图片*/
    public String LabeledImage;
    

    /**
     * Kept public and empty so fastjson can create an instance before setting its public fields;
     * IsUp still starts as true here.
     */
    public OrderDetail()
    {
    }

    public static OrderDetail getOrderDetail(String json)
    {
        return JSON.parseObject(json, OrderDetail.class);
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Order matters: each write here is matched by a read at the same position in the Parcel
        // constructor. Adding, removing or reordering a field means changing both lists the same
        // way, or every later value is read as the wrong field or type.
        dest.writeString(this.Id);
        dest.writeString(this.CommodityName);
        dest.writeString(this.CommodityId);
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
        dest.writeFloat(this.SalePrice);
        dest.writeString(this.AcceptName);
        dest.writeString(this.AccepttPhone);
        dest.writeString(this.AcceptArea);
        dest.writeString(this.AcceptAddr);
        dest.writeString(this.AcceptPost);
        dest.writeString(this.UserPhoto);
        dest.writeString(this.LabeledImage);
        // IsUp goes as one byte, 1 for true and 0 for false, after LabeledImage, the last string.
        dest.writeByte(this.IsUp ? (byte)1 : (byte)0);
    }

    protected OrderDetail(Parcel in)
    {
        // Reads in exactly the order writeToParcel wrote; one mismatch shifts every later field.
        this.Id = in.readString();
        this.CommodityName = in.readString();
        this.CommodityId = in.readString();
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
        this.SalePrice = in.readFloat();
        this.AcceptName = in.readString();
        this.AccepttPhone = in.readString();
        this.AcceptArea = in.readString();
        this.AcceptAddr = in.readString();
        this.AcceptPost = in.readString();
        this.UserPhoto = in.readString();
        this.LabeledImage = in.readString();
        // Any nonzero byte becomes true, so the value written replaces the true default from the
        // field initializer.
        this.IsUp = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by name to rebuild OrderDetail objects and arrays of
     * them.
     */
    public static final Creator<OrderDetail> CREATOR = new Creator<OrderDetail>()
    {
        @Override
        public OrderDetail createFromParcel(Parcel source)
        {
            return new OrderDetail(source);
        }

        @Override
        public OrderDetail[] newArray(int size)
        {
            return new OrderDetail[size];
        }
    };
}
