// Stand-in for AMap location's AMapLocException (SDK not served here). Fixes handed on from Android's
// own LocationManager carry no error.
package com.amap.api.location.core;

public class AMapLocException extends Exception {

	public int getErrorCode() {
		return 0;
	}
}
