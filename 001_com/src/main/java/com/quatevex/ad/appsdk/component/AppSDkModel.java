/*
 * Holds a parsed ad response and reads values from its first creative and that creative's first
 * details entry. Each getter checks only that the creative list is non-null and then reads index
 * 0. An empty list or missing details therefore makes it throw; only the two click getters catch
 * that and return null.
 */
package com.quatevex.ad.appsdk.component;

import android.util.Log;

import com.quatevex.ad.appsdk.entity.ClickTrackingCode;
import com.quatevex.ad.appsdk.entity.Creative;
import com.quatevex.ad.appsdk.entity.CreativeDetails;
import com.quatevex.ad.appsdk.entity.MonitoringCode;

import java.util.List;

public class AppSDkModel {
	private List<Creative> creative;
	private List<CreativeDetails> creativeDetails;// 广告详细数据

	/**
	 * Returns a fixed text rather than null when no creative list is set, so a null check by the
	 * caller does not detect the missing model.
	 */
	public String getImageLink() {
		if (creative != null) {
			Log.i("APPADK","1 getimglink:"+creative.get(0).getCreativeUrl());
			return creative.get(0).getCreativeUrl();
		}
		return "no sdk model";
	}
	
	public List<MonitoringCode> getMonitoringCodeList(){
		if (creative != null) {
			return creative.get(0).getCreativeDetails().get(0).getMonitoringCode();
		}
		return null;
	}
	
	/**
	 * Size values are turned into strings by concatenating them with an empty string.
	 */
	public String getLength(){
		if(creative != null){
			Log.i("APPADK","getLength:"+creative.get(0).getCreativeDetails().get(0).getLength());
			return ""+creative.get(0).getCreativeDetails().get(0).getLength();
		}
		return null;
	}
	
	public String getHeight(){
		if(creative != null){
			Log.i("APPADK","getHeight:"+creative.get(0).getCreativeDetails().get(0).getHeight());
			return ""+creative.get(0).getCreativeDetails().get(0).getHeight();
		}
		return null;
	}
	public String getWidth(){
		if(creative != null){
			Log.i("APPADK","getWidth:"+creative.get(0).getCreativeDetails().get(0).getWidth());
			return ""+creative.get(0).getCreativeDetails().get(0).getWidth();
		}
		return null;
	}
	
	/**
	 * Any exception in the lookup, such as an empty list, is swallowed and null is returned, the
	 * same as when the list is absent.
	 */
	public String getClickThroughCode() {
		try {
			if (creative != null) {
				Log.i("APPADK","getClickUrl:"+creative.get(0).getCreativeDetails().get(0).getClickUrl());
				return creative.get(0).getCreativeDetails().get(0).getClickUrl();
			}
		} catch (Exception e) {
			return null;
		}

		return null;
	}

	public List<ClickTrackingCode> getClickTrackingCodeList() {
		try {
			if (creative != null) {
				return creative.get(0).getCreativeDetails().get(0)
						.getClickTrackingCode();
			}
		} catch (Exception e) {
			return null;
		}

		return null;
	}
}
