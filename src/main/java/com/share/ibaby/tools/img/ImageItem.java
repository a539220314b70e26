package com.share.ibaby.tools.img;

import java.io.Serializable;

/**
 *
 * 这个是显示一个文件夹里面的所有图片时用的实体类
 *
 */
public class ImageItem implements Serializable {
	public String imagePath; //图片的路径
	public String thumbnailPath; //图文件的路径 thumbnail 缩略图
	public String imageId; //图片的Id
	public boolean isSelected = false;
}
