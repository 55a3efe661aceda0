/*
 * Records an uncaught exception as one error log entry holding the app's package name, version
 * code, OS release, manufacturer, model, crash time and stack trace, then passes the exception on
 * to the handler given at construction.
 */
package com.ixvofen.carmaster.crash;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.util.Date;

import com.ixvofen.carmaster.log.Logger;

public class CrashHandler implements UncaughtExceptionHandler {
	private UncaughtExceptionHandler defaultHandler = null;

	public CrashHandler(UncaughtExceptionHandler ueh) {
		defaultHandler = ueh;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Date current = new Date();
		StringWriter stackTrace = new StringWriter();
		ex.printStackTrace(new PrintWriter(stackTrace));
		try {
			String eLog = "";
			eLog += DeviceInfo.packageName + "\n";
			eLog += DeviceInfo.versionCode + "\n";
			eLog += DeviceInfo.osRelease + "\n";
			eLog += DeviceInfo.manufacturer + "\n";
			eLog += DeviceInfo.model + "\n";
			eLog += current + "\n";
			eLog += stackTrace.toString() ;
			Logger.error("Error Log : " + eLog);
		} catch (Exception e) {
			return;
		} finally {
			// Runs even when building the log fails, so the wrapped handler still receives the
			// crash.
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
