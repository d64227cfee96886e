/*
 * Parses a scenic area detail response into one bean. While it is being built, it writes the
 * area's audio tracks and comments straight to the database as AudioBean and CommentBean rows. The
 * bean itself is not saved; callers decide when to save it. Its getters rewrite the image URL
 * through Tools on each read.
 */
package com.bl.huangjinchengbba.bean;

import com.bl.tools.Tools;
import com.orm.SugarRecord;
import com.orm.dsl.Unique;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScenicSpotBean extends SugarRecord {
	// 景区的id
	@Unique
	int ScenicId;
	// 显示的图片
	String SquarePicUrl;
	// 開放時間
	String OpenTime;
	// 適合做什麼
	String Suitable;
	// 評分
	float Score;
	// 價格描述
	String PriceDesc;
	// 景區名稱
	String SName;
	// 景區地址
	String Address;
	// 地圖圖片
	String MapImgUrl;

	String Grade;
	// 小窍门
	String Tips;

	/**
	 * Area id from the scenic object's "CnAreaId"; it is 0 when absent.
	 */
	int CnAreaId;
	// 播放次数
	int playCount;
	// 收藏个数
	int scount;

	/**
	 * Set to false whenever scenic data is parsed; afterwards only setbCollect changes it.
	 */
	boolean bCollect;

	public ScenicSpotBean() {

	}

	/**
	 * Expects
	 * {"data":{"scenic":{...},"audio":[...],"sceniccomment":{"comments":[...]},"playCount":n}}.
	 * Each part is optional: one that is missing, null or of another type is skipped, and
	 * without a "data" object the bean stays empty.
	 */
	public ScenicSpotBean(JSONObject jobj) {
		if (jobj == null)
			return;
		if (jobj.optJSONObject("data") != null) {
			JSONObject jo = jobj.optJSONObject("data");
			// The scenic object must be parsed before the audio, because initAudio tags each track
			// with getScenicId(). Without it, every track is saved with ScenicId 0. Missing
			// numbers read as 0, except Score, which becomes NaN through optDouble.
			if (jo.optJSONObject("scenic") != null) {
				initScenicData(jo.optJSONObject("scenic"));
			}
			if (jo.optJSONArray("audio") != null) {

				initAudio(jo.optJSONArray("audio"));

			}
			if (jo.optJSONObject("sceniccomment") != null) {
				// 保存评论
				initComment(jo.optJSONObject("sceniccomment"));
			}

			// 播放次数
			playCount = jo.optInt("playCount");

		}

	}

	// 保存评论
	private void initComment(JSONObject jotemp) {
		// A comment block without a "comments" array saves nothing.
		JSONArray jaComment = jotemp.optJSONArray("comments");
		if (jaComment != null) {
			for (int i = 0; i < jaComment.length(); i++) {
				// A non-object entry yields null, and CommentBean then stays all default, but it
				// is still saved.
				JSONObject joComment = jaComment.optJSONObject(i);
				new CommentBean(joComment).save();
			}

		}
	}

	// 將音頻保存數據庫
	private void initAudio(JSONArray jaAudio) {

		// Each track is saved once per parse, with the ScenicId parsed just before.
		for (int i = 0; i < jaAudio.length(); i++) {
			JSONObject joTemp = jaAudio.optJSONObject(i);
			new AudioBean(joTemp, getScenicId()).save();
		}
	}

	/**
	 * 從JSON初始化景區數據
	 * 
	 * @param jotemp
	 */
	private void initScenicData(JSONObject jotemp) {
		//初始設置未收藏
		bCollect = false;
		// 景区的id
		this.ScenicId = jotemp.optInt("Id");
		// 評分
		this.Score = (float) jotemp.optDouble("Score");
		// 地区id
		this.CnAreaId = jotemp.optInt("CnAreaId");
		//收藏的個數
		scount =jotemp.optInt("scount");

		// 显示的图片
		this.SquarePicUrl = jotemp.optString("SquarePicUrl");
		// 開放時間
		this.OpenTime = jotemp.optString("OpenTime");
		// 適合做什麼
		this.Suitable = jotemp.optString("Suitable");
		// 價格描述
		this.PriceDesc = jotemp.optString("PriceDesc");

		// 景區名稱
		this.SName = jotemp.optString("SName");

		// 景區地址
		this.Address = jotemp.optString("Address");

		// 地圖圖片
		this.MapImgUrl = jotemp.optString("MapImgUrl");

		// 小窍门
		this.Tips = jotemp.optString("Tips");

		// Grade is stored as raw text from the scenic object, like the other string fields.
		this.Grade = jotemp.optString("Grade");
	}

	public int getScenicId() {
		return ScenicId;
	}

	public void setScenicId(int ScenicId) {
		this.ScenicId = ScenicId;
	}

	public String getSquarePicUrl() {
		// Rewritten through Tools.replaceImageDomain on each read, whereas MapImgUrl is returned
		// exactly as parsed.
		return Tools.replaceImageDomain(SquarePicUrl);
	}

	public void setSquarePicUrl(String SquarePicUrl) {
		this.SquarePicUrl = SquarePicUrl;
	}

	public String getOpenTime() {
		return OpenTime;
	}

	public void setOpenTime(String OpenTime) {
		this.OpenTime = OpenTime;
	}

	public String getSuitable() {
		return Suitable;
	}

	public void setSuitable(String Suitable) {
		this.Suitable = Suitable;
	}

	public float getScore() {
		return Score;
	}

	public void setScore(float Score) {
		this.Score = Score;
	}

	public String getPriceDesc() {
		return PriceDesc;
	}

	public void setPriceDesc(String PriceDesc) {
		this.PriceDesc = PriceDesc;
	}

	public String getSName() {
		return SName;
	}

	public void setSName(String SName) {
		this.SName = SName;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String Address) {
		this.Address = Address;
	}

	public String getMapImgUrl() {
		return MapImgUrl;
	}

	public void setMapImgUrl(String MapImgUrl) {
		this.MapImgUrl = MapImgUrl;
	}

	public int getCnAreaId() {
		return CnAreaId;
	}

	public void setCnAreaId(int CnAreaId) {
		this.CnAreaId = CnAreaId;
	}

	public String getTips() {
		return Tips;
	}

	public void setTips(String Tips) {
		this.Tips = Tips;
	}

	public String getGrade() {
		return Grade;
	}

	public void setGrade(String Grade) {
		this.Grade = Grade;
	}
	
	public boolean isbCollect() {
		return bCollect;
	}

	public void setbCollect(boolean bCollect) {
		this.bCollect = bCollect;
	}


	/**
	 * Read from the "data" level rather than the scenic object, and has no setter.
	 */
	public int getPlayCount() {
		return playCount;
	}

	/**
	 * Collect count from the scenic object's "scount"; it is 0 when absent.
	 */
	public int getScount() {
		return scount;
	}

}
