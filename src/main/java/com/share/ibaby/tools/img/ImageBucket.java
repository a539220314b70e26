/*
 * Holds a folder's name, its image items and a count, for thumbnail browsing.
 */
package com.share.ibaby.tools.img;

import java.util.List;

/**
 *
 * 这个是用于进行图片浏览时候的缩略图bucket
 *
 *
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName; //文件夹名称
	public List<ImageItem> imageList; //文件加下面的图片
}
