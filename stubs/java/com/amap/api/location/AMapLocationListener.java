// Stand-in for AMap location's AMapLocationListener (SDK not served here). It extends Android's own
// LocationListener, whose callbacks the app also overrides.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
