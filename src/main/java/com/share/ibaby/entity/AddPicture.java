/*
 * Holds a picture URL and an integer type code for an upload, and prints both through toString.
 */
package com.share.ibaby.entity;

/**
 * 上传图片时所使用的实体
 */
public class AddPicture {

    public String picUrl;
    public int picType;


    @Override
    public String toString() {
        return "AddPicture{" +
                "picUrl='" + picUrl + '\'' +
                ", picType=" + picType +
                '}';
    }
}
