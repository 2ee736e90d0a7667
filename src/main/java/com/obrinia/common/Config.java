/*
 * Holds the app's compile-time settings and the base URLs of its services. Link picks one of two
 * URL sets in its static initializer according to Setting.DEBUG, and callers read them through the
 * static getters. Setting also supplies relative cache directory paths built with the platform
 * file separator.
 */
package com.obrinia.common;

import java.io.File;

public class Config {

	/**
	 * The URL fields are public and non-final, so any code can reassign them after the static
	 * block runs; the getters simply return whatever value is current.
	 */
	public static class Link {

		public static String URL_WHOLE;
		public static String URL_CAR;
		public static String URL_LIFE;
		public static String URL_WENDA;
		public static String URL_SQUARE;
		public static String URL_NEWCAR;
		public static String URL_CP;
		public static String URL_H5;

		public static String getWholeUrl() {
			return URL_WHOLE;
		}
		public static String getCarUrl() {
			return URL_CAR;
		}
		public static String getLifeUrl() {
			return URL_LIFE;
		}
		public static String getWendaUrl() { return URL_WENDA;}
		public static String getSquareUrl() { return URL_SQUARE;}
		public static String getH5Url() { return URL_H5;}

		public static String getNewCarUrl() {
			return URL_NEWCAR;
		}

		public static String getCPUrl() {
			return URL_CP;
		}

		static {
			// DEBUG is a compile-time false constant, so only the else branch assigns values; this
			// block runs once, when Link is first used.
			if (Setting.DEBUG) {
				URL_WHOLE = "http://jc.dev.service.example";
				URL_CAR = "http://cx.dev.service.example";
				URL_LIFE = "http://sx.dev.service.example";
				URL_WENDA = "http://wd.dev.service.example";
				URL_SQUARE = "http://gc.dev.service.example";
				URL_H5 = "http://203.0.113.10";
				URL_NEWCAR = "http://xc.dev.service.example";
				URL_CP = "http://cp.dev.service.example";
			} else {
				URL_WHOLE = "http://jc.service.example";
				URL_CAR = "http://cx.service.example";
				URL_LIFE = "http://sx.service.example";
				URL_WENDA = "http://wd.service.example";
				URL_SQUARE = "http://gc.service.example";
				URL_NEWCAR = "http://xc.service.example";
				URL_H5 = "http://www.service.example";
				URL_CP = "http://cp.service.example";
			}
		}

	}

	public static class Setting {
		public static final boolean DEBUG = false;
		public static final boolean IS_LOG = true;
		public static final String APP_CACHE = "AppHome" + File.separator + "Download";
		public static final String IMG_CACHE = "AppHome" + File.separator + "PhotoCropper";
		public static final String CRASH_CACHE = "AppHome" + File.separator + "CrashFile";
	}

}
