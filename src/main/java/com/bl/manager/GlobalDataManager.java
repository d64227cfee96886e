/*
 * Holds values shared across screens in one lazily created instance: the current destination data,
 * the province-level destination activity, device key, start time, URL, city code and name, push
 * text, and a request counter. Callers get the instance through getInstance and then use its plain
 * setters and getters; nothing here locks.
 */
package com.bl.manager;

import android.app.Activity;

import com.pridetix.longteng.DataManager.DiscoverDesData;

public class GlobalDataManager
{
	static GlobalDataManager		instance;
	
	DiscoverDesData                 m_discoverDesData;
	
	// Either tree's DestinationActivity (province level), kept for the city level to close.
	Activity                        m_destinationActivity;
	
	String							m_strDeviceKey = "";
	
	String							m_strStartTime = "";
	
	String							m_strUrl = "";
	
	int                             m_nHttpIndex = 0;
	
	/**
	 * Unlike the string fields above, which start empty, the city code and name and the push
	 * content start as null until set.
	 */
	String                          m_strCityCode;
	
	String                          m_strCityName;
	
	String                          m_strPushContent;
	
	GlobalDataManager()
	{
	}
	
	/**
	 * The first call builds the instance and runs init on it, and every later call returns that
	 * same object.
	 */
	public static GlobalDataManager getInstance()
	{
		if (instance == null) {
			instance = new GlobalDataManager();
			// 初始化一下某些变量
			instance.init();
		}
		return instance;
	}
	
	public void setCurDiscoverDesData(DiscoverDesData destData)
	{
		m_discoverDesData = destData;
	}
	
	public DiscoverDesData getDiscoverDesData()
	{
		return m_discoverDesData;
	}
	
	public void init()
	{
	
	}
	
	public String getPushContent()
	{
		return m_strPushContent;
	}
	
	public void setPushContent(String pushContent)
	{
		m_strPushContent = pushContent;
	}
	
	public String getStrCityCode()
	{
		return m_strCityCode;
	}
	
	public void setStrCityCode(String strCityCode)
	{
		m_strCityCode = strCityCode;
	}
	
	public String getStrCityName()
	{
		return m_strCityName;
	}
	
	public void setStrCityName(String strCityName)
	{
		m_strCityName = strCityName;
	}
	
	public void setDestinationActivity(Activity desAct)
	{
		m_destinationActivity = desAct;
	}
	
	/**
	 * The cast is unchecked: T comes from the caller's assignment, so asking for the wrong
	 * Activity subclass throws ClassCastException at the call site, not here.
	 */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T getDestinationActivity()
	{
		return (T) m_destinationActivity;
	}
	
	public void setDeviceKey(String key)
	{
		m_strDeviceKey = key;
	}
	
	public void setStartTime(String startTime)
	{
		m_strStartTime = startTime;
	}
	
	public String getDeviceKey()
	{
		return m_strDeviceKey;
	}
	
	public String getStartTime()
	{
		return m_strStartTime;
	}

	public void setUrl(String strUrl)
	{
		m_strUrl = strUrl;
	}
	public String getUrl()
	{
		return m_strUrl;
	}

	/**
	 * Increments before returning, so the first call yields 1 and the second 2; every call uses up
	 * a number even if the result is discarded.
	 */
	public int getHttpIndex()
	{
		m_nHttpIndex++;
		return m_nHttpIndex;
	}
}
