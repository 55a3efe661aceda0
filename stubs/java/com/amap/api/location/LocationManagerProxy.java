// Stand-in for AMap location's LocationManagerProxy (SDK not served here): hands on the fixes of
// Android's own LocationManager, each wrapped in an AMapLocation.
package com.amap.api.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

public class LocationManagerProxy {
	private final LocationManager manager;
	private boolean gps;

	private LocationManagerProxy(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/** Whether later "lbs" requests are served by GPS. */
	public void setGpsEnable(boolean enable) {
		gps = enable;
	}

	/**
	 * "lbs" is the network provider (GPS where the device has none); a negative minTime asks for a single fix.
	 */
	public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		String source = "lbs".equals(provider) && !gps
				&& manager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)
				? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
		LocationListener forward = fix -> listener.onLocationChanged(new AMapLocation(fix));
		if (minTime < 0) {
			manager.requestSingleUpdate(source, forward, Looper.getMainLooper());
		} else {
			manager.requestLocationUpdates(source, minTime, minDistance, forward, Looper.getMainLooper());
		}
	}
}
