/*
 * Holds the summary of one order in a list, parsed by fastjson from a JSON array or a single
 * object.
 */
package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;

/**
 * 订单列表实体类
 */
public class OrderItem
{
	/** 是否展开 */
	public boolean isDown;
	/** 订单 ID */
	public String Id;
	/** 用品 */
	public ArrayList<Commodity> CommodityList;
	/** 状态 */
	public int Status;			
	/** 支付金额 */
	public float PayMoney; 		
	/** 快递金额 */
	public float ExpMoney;
	public static ArrayList<OrderItem> getOrderItemList(String json)
	{
		// The anonymous TypeReference keeps the generic element type, so each array entry becomes
		// an OrderItem.
		return JSON.parseObject(json, new TypeReference<ArrayList<OrderItem>>() {});
	}

	public static OrderItem getOrderItem(String json)
	{
		return JSON.parseObject(json, OrderItem.class);
	}
}
