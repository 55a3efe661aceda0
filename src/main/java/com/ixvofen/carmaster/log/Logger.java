/*
 * Writes Android log lines under one fixed tag at verbose, debug, info, warn and error levels,
 * with or without a throwable, and prefixes each line with the calling class and method. Each
 * logging method does nothing while the static enabled flag is false.
 */
package com.ixvofen.carmaster.log;

import android.util.Log;

/**
 * Utilitaire de log
 */
public class Logger {
	// ---------------------------------------------------------------------------------------------
	// CONSTANTS
	// ---------------------------------------------------------------------------------------------
	/** Tag de cette classe */
	protected static final String TAG = "CarMaster";

	// ---------------------------------------------------------------------------------------------
	// VARIABLES STATIQUES
	// ---------------------------------------------------------------------------------------------
	/** Est ce que les log sont activés */
	private static boolean enabled = true;

	// ---------------------------------------------------------------------------------------------
	// CONSTRUCTEUR
	// ---------------------------------------------------------------------------------------------
	private Logger() {

	}

	// ---------------------------------------------------------------------------------------------
	// METHODES STATIQUES
	// ---------------------------------------------------------------------------------------------

	public static void verbose(String pMessage) {
		if (enabled) {
			Log.v(TAG, buildMessage(pMessage));
		}
	}

	public static void verbose(String pMessage, Throwable pEx) {
		if (enabled) {
			Log.v(TAG, buildMessage(pMessage), pEx);
		}
	}

	public static void debug(String pMessage) {
		if (enabled) {
			Log.d(TAG, buildMessage(pMessage));
		}
	}

	public static void debug(String pMessage, Throwable pEx) {
		if (enabled) {
			Log.d(TAG, buildMessage(pMessage), pEx);
		}
	}

	public static void info(String pMessage) {
		if (enabled) {
			Log.i(TAG, buildMessage(pMessage));
		}
	}

	public static void info(String pMessage, Throwable pEx) {
		if (enabled) {
			Log.i(TAG, buildMessage(pMessage), pEx);
		}
	}

	public static void error(String pMessage) {
		if (enabled) {
			Log.e(TAG, buildMessage(pMessage));
		}
	}

	public static void warn(String pMessage) {
		if (enabled) {
			Log.w(TAG, buildMessage(pMessage));
		}
	}

	public static void warn(String pMessage, Throwable pEx) {
		if (enabled) {
			Log.w(TAG, buildMessage(pMessage), pEx);
		}
	}

	/**
	 * Logs only the throwable; the message part is just the caller prefix followed by an empty
	 * message.
	 */
	public static void warn(Throwable pEx) {
		if (enabled) {
			Log.w(TAG, buildMessage(""), pEx);
		}
	}

	public static void error(String pMessage, Throwable pEx) {
		if (enabled) {
			Log.e(TAG, buildMessage(pMessage), pEx);
		}
	}

	protected static String buildMessage(String pMessage) {
		// Stack frame 0 is this method and frame 1 is the public logging method, so frame 2 is the
		// code that called the logger. For example, info("text") called from a.b.Foo.bar gives
		// "a.b.Foo.bar(): text". The index holds only while buildMessage is called directly from a
		// logging method that the caller invokes itself.
		StackTraceElement caller = new Throwable().fillInStackTrace().getStackTrace()[2];

		return caller.getClassName() + "." + caller.getMethodName() + "(): " + pMessage;
	}
}
