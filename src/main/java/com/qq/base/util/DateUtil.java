package com.qq.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtil {

	/**
	 * 当前时间
	 */
	public static Date getDate() {
		return new Date();
	}

	/**
	 * The 19-character text yyyy-MM-dd HH:mm:ss, e.g. 2010-01-31 08:05:09.
	 */
	public static String getOracleFormatDateStr19(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
}
