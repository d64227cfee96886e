/*
 * Holds one audio track of a scenic area and persists it through SugarRecord. ScenicSpotBean
 * builds one from each entry of its audio array and saves it right away.
 */
package com.bl.huangjinchengbba.bean;

import com.bl.tools.Tools;
import com.orm.SugarRecord;
import com.orm.dsl.Unique;

import org.json.JSONObject;

public class AudioBean extends SugarRecord {
	/**
	 * Marked unique, so the table keeps at most one row per audio id; an entry without an id
	 * parses as 0.
	 */
	@Unique
	int AudioId;// 音频id
	int AudioLong;// 音频时长
	int PlayCount;// 播放次数
	int ScenicId;// 景区ID

	String AudioName;// 音频名称
	String AudioUrl;// 音频URL
	String SquarePicUrl; // 图片专辑地址

	public AudioBean() {

	}

	/**
	 * A null object leaves every field at its default. Otherwise absent keys give 0 for numbers
	 * and an empty string for text, and ScenicId comes from the caller rather than the JSON.
	 */
	public AudioBean(JSONObject jotemp, int ScenicId) {
		if (jotemp == null)
			return;
		this.AudioId = jotemp.optInt("AudioId");
		this.AudioLong = jotemp.optInt("AudioLong");
		this.PlayCount = jotemp.optInt("PlayCount");
		this.ScenicId = ScenicId;
		this.AudioName = jotemp.optString("AudioName");
		this.AudioUrl = jotemp.optString("AudioUrl");
		this.SquarePicUrl = jotemp.optString("SquarePicUrl");

	}

	public int getAudioId() {
		return AudioId;
	}

	public int getAudioLong() {
		return AudioLong;
	}

	public int getPlayCount() {
		return PlayCount;
	}

	public int getScenicId() {
		return ScenicId;
	}

	public String getAudioName() {
		return AudioName;
	}

	/**
	 * Passes the stored URL through Tools.replaceAudioDomain on every read; the field itself keeps
	 * the text as parsed.
	 */
	public String getAudioUrl() {
		return Tools.replaceAudioDomain(AudioUrl);
	}

	public String getSquarePicUrl() {
		return Tools.replaceImageDomain(SquarePicUrl);

	}
}
