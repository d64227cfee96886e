/*
 * Holds one user comment on a scenic area and persists it through SugarRecord. ScenicSpotBean
 * creates one for each entry of the comments array and saves it. Every field is mapped from the
 * JSON and can also be rewritten through a setter.
 */
package com.bl.huangjinchengbba.bean;

import com.bl.tools.Tools;
import com.orm.SugarRecord;
import com.orm.dsl.Unique;

import org.json.JSONObject;

public class CommentBean extends SugarRecord {

	/**
	 * Unique across the table and filled from the JSON key "Id", so saving the same comment id
	 * twice cannot produce two rows.
	 */
	@Unique
	int nId;
	int state;
	String HeadImg;
	String CommentContent;
	/**
	 * Kept as a string, unlike the numeric ids, so any value the server sends is stored unchanged.
	 */
	String UserInfoId;
	/**
	 * Both timestamps stay as the text received; nothing here parses or checks their format.
	 */
	String OperatorTime;
	String NickName;
	int ScenicId;
	String CreateTime;

	public CommentBean() {

	}

	/**
	 * A null object leaves the bean empty. Missing numeric keys become 0 and missing text keys
	 * become an empty string, so later reads never see null text after a real object was parsed.
	 */
	public CommentBean(JSONObject jo) {
		if (jo == null)
			return;
		nId = jo.optInt("Id");
		state = jo.optInt("state");
		this.ScenicId = jo.optInt("ScenicId");
		this.HeadImg = jo.optString("HeadImg");
		this.CommentContent = jo.optString("CommentContent");
		this.UserInfoId = jo.optString("UserInfoId");
		this.OperatorTime = jo.optString("OperatorTime");
		this.NickName = jo.optString("NickName");
		this.CreateTime = jo.optString("CreateTime");
	}

	public int getnId() {
		return nId;
	}

	public void setnId(int nId) {
		this.nId = nId;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Only the head image goes through Tools.replaceImageDomain on read. The setter stores the raw
	 * value, and the other text fields are returned as stored.
	 */
	public String getHeadImg() {
		return Tools.replaceImageDomain(HeadImg);
	}

	public void setHeadImg(String HeadImg) {
		this.HeadImg = HeadImg;
	}

	public String getCommentContent() {
		return CommentContent;
	}

	public void setCommentContent(String CommentContent) {
		this.CommentContent = CommentContent;
	}

	public String getUserInfoId() {
		return UserInfoId;
	}

	public void setUserInfoId(String UserInfoId) {
		this.UserInfoId = UserInfoId;
	}

	public String getOperatorTime() {
		return OperatorTime;
	}

	public void setOperatorTime(String OperatorTime) {
		this.OperatorTime = OperatorTime;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String NickName) {
		this.NickName = NickName;
	}

	public int getScenicId() {
		return ScenicId;
	}

	public void setScenicId(int ScenicId) {
		this.ScenicId = ScenicId;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String CreateTime) {
		this.CreateTime = CreateTime;
	}

}
