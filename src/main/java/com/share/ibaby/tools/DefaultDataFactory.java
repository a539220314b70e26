package com.share.ibaby.tools;

import com.dv.Utils.DateUtils2;
import com.share.ibaby.entity.DrinkWater;
import com.share.ibaby.entity.JobTitle;
import com.share.ibaby.entity.RemindDay;

import java.util.ArrayList;

public class DefaultDataFactory {
	
	public static ArrayList<DrinkWater> getDrinkWaterList(){
		ArrayList<DrinkWater> drinkWaters = new ArrayList<DrinkWater>();
		DrinkWater water = new DrinkWater();
		water.time = "08:00";
		water.id = DateUtils2.parse(water.time,"HH:mm");
		water.title = "第一杯水";
		water.info = "经过一夜睡眠，身体会借助流汗及皮肤蒸发排除些水分，早晨的身体处在轻微“脱水状态”。这时来杯水，及时唤醒身体各个器官，精神的迎接新的一天。";
		water.isSelect = true;
		drinkWaters.add(water);//1
		
		water = new DrinkWater();
		water.time = "09:00";
		water.id = DateUtils2.parse(water.time,"HH:mm");
		water.title = "第二杯水";
		water.info = "早餐之后别忘了给自己补一杯水，要在饭后半小时之后进行，否则会增加肠胃负担，影响消化吸收.";
		water.isSelect = true;
		drinkWaters.add(water);//2
		
		water = new DrinkWater();
		water.time = "11:30";
		water.id = DateUtils2.parse(water.time,"HH:mm");
		water.title = "第三杯水";
		water.info = "午饭前来一杯，补充上午缺失的水分。";
		water.isSelect = true;
		drinkWaters.add(water);//3
		
		water = new DrinkWater();
		water.time = "13:30";
		water.id = DateUtils2.parse(water.time,"HH:mm");
		water.title = "第四杯水";
		water.info = "饱餐之后等一会，来一杯水，舒活肠胃，加强身体的消化功能，同时促进妈妈和宝宝的新陈代谢。";
		water.isSelect = true;
		drinkWaters.add(water);//4
		
		water = new DrinkWater();
		water.time = "15:30";
		water.id = DateUtils2.parse(water.time,"HH:mm");
		water.title = "第五杯水";
		water.info = "下午茶时间来一杯，让你下午有精神";
		water.isSelect = true;
		drinkWaters.add(water);//5
		
		water = new DrinkWater();
		water.time = "17:30";
		water.id = DateUtils2.parse(water.time,"HH:mm");
		water.title = "第六杯水";
		water.info = "晚饭前半小时来一杯，增加饱足感，待会吃晚餐时，自然不会暴饮暴食，为身体补充水分的同时又能保持好身材。";
		water.isSelect = true;
		drinkWaters.add(water);//6
		
		water = new DrinkWater();
		water.time = "19:00";
		water.id = DateUtils2.parse(water.time,"HH:mm");
		water.title = "第七杯水";
		water.info = "这个时段是新陈代谢的高峰期，记得喝杯温开水，促进身体排毒.";
		water.isSelect = true;
		drinkWaters.add(water);//7
		
		water = new DrinkWater();
		water.time = "20:15";
		water.id = DateUtils2.parse(water.time,"HH:mm");
		water.title = "第八杯水";
		water.info = "为即将进入睡眠模式的身体再补充些水分，这杯水尽量在睡前一至半小时喝，不然第二天容易出现水肿，别一口喝太多，以免晚上起夜上厕所影响睡眠品质。";
		water.isSelect = true;
		drinkWaters.add(water);//8
		return drinkWaters;
	}

	public static ArrayList<RemindDay> getRemindDayList(){
		ArrayList<RemindDay> remindDays = new ArrayList<RemindDay>();

		RemindDay remindDay = new RemindDay();
		remindDay.name = "星期一";
		remindDay.shortName = "一";
		remindDay.dayOnWeak = 0;
		remindDays.add(remindDay);//1

		remindDay = new RemindDay();
		remindDay.shortName = "二";
		remindDay.name = "星期二";
		remindDay.dayOnWeak = 1;
		remindDays.add(remindDay);//2

		remindDay = new RemindDay();
		remindDay.name = "星期三";
		remindDay.shortName = "三";
		remindDay.dayOnWeak = 2;
		remindDays.add(remindDay);//3

		remindDay = new RemindDay();
		remindDay.name = "星期四";
		remindDay.shortName = "四";
		remindDay.dayOnWeak = 3;
		remindDays.add(remindDay);//4

		remindDay = new RemindDay();
		remindDay.name = "星期五";
		remindDay.shortName = "五";
		remindDay.dayOnWeak = 4;
		remindDays.add(remindDay);//5

		remindDay = new RemindDay();
		remindDay.name = "星期六";
		remindDay.shortName = "六";
		remindDay.dayOnWeak = 5;
		remindDays.add(remindDay);//6

		remindDay = new RemindDay();
		remindDay.name = "星期日";
		remindDay.shortName = "日";
		remindDay.dayOnWeak = 6;
		remindDays.add(remindDay);//7

		return remindDays;
	}

    public static ArrayList<JobTitle> getJobTitleList() {
        ArrayList<JobTitle> titles = new ArrayList<JobTitle>();
        titles.add(new JobTitle("TransactionsNumber", "智能排序"));
        titles.add(new JobTitle("PraiseRate", "评价最高"));
        titles.add(new JobTitle("AttentionCount", "关注最多"));
        return titles;
    }
}
