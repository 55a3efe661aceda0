/*
 * Holds the OS release, device model, manufacturer, and the app's version code and package name in
 * static fields that the crash handler in this package reads. init must run before a crash, or
 * those fields print as "null" in the crash log.
 */
package com.ixvofen.carmaster.crash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

@SuppressLint("NewApi")
public class DeviceInfo {
	static String packageName = null;
	static String versionCode = null;
	static String osRelease = null;
	static String model = null;
	static String manufacturer = null;

	public static void init(Context context) {
		osRelease = Build.VERSION.RELEASE;
		model = Build.MODEL;
		manufacturer = Build.MANUFACTURER;
		PackageInfo packageInfo = com.ixvofen.carmaster.util.DeviceInfo.getPackageInfo(context);
		versionCode = "" + packageInfo.versionCode;
		packageName = packageInfo.packageName;
	}
}
