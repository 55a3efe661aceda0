// Stand-in for AMap location's AMapLocation (SDK not served here): an Android fix whose city code and
// city name come from the fix's extras ("citycode", "city").
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {
	private final AMapLocException error = new AMapLocException();

	AMapLocation(Location fix) {
		super(fix);
	}

	public AMapLocException getAMapException() {
		return error;
	}

	public String getCityCode() {
		return extra("citycode");
	}

	public String getCity() {
		return extra("city");
	}

	private String extra(String key) {
		Bundle extras = getExtras();
		return extras == null ? null : extras.getString(key);
	}
}
