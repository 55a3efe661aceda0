/*
 * Holds a first-start key name and a private getter for the application context from
 * CarMasterApplication; the private constructor keeps the class from being instantiated.
 */
package com.ixvofen.carmaster.prefs;

import android.content.Context;

import com.ixvofen.carmaster.CarMasterApplication;

public class ContextHolder {
	private static final String FIRST_START_KEY = "firststart";

	/**
	 * Constructeur
	 */
	private ContextHolder() {

	}

	private static Context getContext() {
		return CarMasterApplication.getAppContext();
	}

}
