/*
 * Bundles the data for one image upload: opt, a map of parameters, the picture field name, the
 * last URL, a tag and hadPic. The fields are public and also have getters and setters, so both
 * styles reach the same values.
 */
package com.share.ibaby.entity;

import java.util.Map;

/**
 * 上传图片实体类
 */

public class UpImgData {
	public int opt;
	/**
	 * setParams stores the map reference it receives, so later changes to that map show up here.
	 */
	public Map<String, String> params;
	public String picField, lastUrl, UpImgDataTag,hadPic;

	public int getOpt() {
		return opt;
	}

	public void setOpt(int opt) {
		this.opt = opt;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public String getPicField() {
		return picField;
	}

	public void setPicField(String picField) {
		this.picField = picField;
	}

	public String getHadPic() {
		return hadPic;
	}

	public void setHadPic(String hadPic) {
		this.hadPic = hadPic;
	}

	public String getLastUrl() {
		return lastUrl;
	}

	public void setLastUrl(String lastUrl) {
		this.lastUrl = lastUrl;
	}

	public String getUpImgDataTag() {
		return UpImgDataTag;
	}

	public void setUpImgDataTag(String upImgDataTag) {
		UpImgDataTag = upImgDataTag;
	}

}
