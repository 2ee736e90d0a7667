package com.obrinia.bean;

/**
 * 全局变量
 * 
 */
public class GlobalPramers {
	// 当前所在地
	public static String CURRENT_CITY = "上海";
	// 当前所在地的id
	public static String CURRENT_CITY_ID = "108";// 上海的id=108
}
