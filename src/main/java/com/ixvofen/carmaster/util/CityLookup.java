/*
 * Maps a city code to its city name using a JSON list of cities in the citys_gd.txt asset.
 */
package com.ixvofen.carmaster.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ixvofen.carmaster.entity.GDCityEntiry;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityLookup {

	/**
	 * Reads and parses the whole asset on every call. When the code is absent, map.get returns
	 * null, and the caught NullPointerException leaves the empty-string result.
	 */
	public static String getCityName(Context context, String code) {
		String city = "";
		try {
			List<GDCityEntiry> cities = JSON.parseArray(RegexUtils.readStream(context.getResources().getAssets().open("citys_gd.txt")), GDCityEntiry.class);
			Map<String, GDCityEntiry> map = new HashMap<String, GDCityEntiry>();
			for (GDCityEntiry entry : cities) {
				map.put(entry.getCode(), entry);
			}
			city = map.get(code).getCity();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return city;
	}
}
