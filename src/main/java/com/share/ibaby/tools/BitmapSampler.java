package com.share.ibaby.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.share.ibaby.entity.UpImgData;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

//以Sample方式读取图片
public class BitmapSampler {
    public static  UpImgData upImgData=null;//要上传的图片数据
    public static int pendingCount = 0;
    public static boolean loadFlag = true;//加载标记
    public static List<Bitmap> bitmapCache = new ArrayList<Bitmap>();
    public static List<String> pathCache = new ArrayList<String>();

    public static Bitmap loadSampledBitmap(String path) throws IOException{
        Bitmap bitmap;
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(path)));

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        in.close();

        int scale = 0;
        while(options.outWidth >> scale > 1000 || options.outHeight >> scale > 1000){
            scale++;
        }

        in = new BufferedInputStream(new FileInputStream(new File(path)));
        options.inSampleSize = (int) Math.pow(2, scale);
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeStream(in, null, options);//最终的目标图


        return bitmap;
    }
}
