/*
 * Stores one city's weather reading in the weather table, keyed by citycode in the cityid column
 * with the key set by the app, and turns JSON into single readings or lists with fastjson.
 * getDrawableID converts a name into a drawable resource id of the running app, giving 0 when
 * nothing matches or the lookup fails.
 */
package com.share.ibaby.entity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dv.Utils.Logger;
import com.dv.Utils.ScreenUtils;
import com.dv.orm.db.annotation.Column;
import com.dv.orm.db.annotation.Ignore;
import com.dv.orm.db.annotation.PrimaryKey;
import com.dv.orm.db.annotation.Table;

import java.util.ArrayList;

@Table("weather")
public class Weather {

    @Override
    public String toString() {
        return "Weather{" +
                "citycode='" + citycode + '\'' +
                ", city='" + city + '\'' +
                ", date='" + date + '\'' +
                ", time='" + time + '\'' +
                ", weather='" + weather + '\'' +
                ", temp='" + temp + '\'' +
                ", l_tmp='" + l_tmp + '\'' +
                ", h_tmp='" + h_tmp + '\'' +
                ", img='" + img + '\'' +
                '}';
    }

    public Weather() {
    }

    public Weather(String citycode, String city, String date, String time, String weather, String temp, String l_tmp, String h_tmp, String img) {
        this.citycode = citycode;
        this.city = city;
        this.date = date;
        this.time = time;
        this.weather = weather;
        this.temp = temp;
        this.l_tmp = l_tmp;
        this.h_tmp = h_tmp;
        this.img = img;
    }

    @Ignore
    public static final String KEY = "cityid";
    @Column("cityid")
    @PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
    public String citycode;

    public String city;
    public String date;
    public String time;

    public String weather;
    public String temp;
    public String l_tmp;
    public String h_tmp;
    public String img;

    /**
     * Parses a JSON array into a list; the TypeReference keeps the element type, so each entry
     * becomes a Weather rather than a generic map.
     */
    public static ArrayList<Weather> getDoctors(String data) {
        return JSON.parseObject(data, new TypeReference<ArrayList<Weather>>() {
        });
    }

    public static Weather getWeather(String data) {
        return JSON.parseObject(data, Weather.class);
    }

    public static int getDrawableID(String name, Context activity) {
        int drawable = 0;
        try {
            // getIdentifier returns 0 when no drawable has this name, the same value returned
            // after a caught exception, so callers cannot tell the two cases apart.
            drawable = activity.getResources().getIdentifier(name, "drawable", ScreenUtils.getPackageInfo(activity).packageName);

        } catch (Exception e) {
            Logger.logErrorFor(Weather.class, e.toString());
        }
        return drawable;
    }
}
