/*
 * Formats timestamps with SimpleDateFormat patterns, builds relative time labels for a record
 * list, and splits date strings into parts. Each call builds its own formatter in the default
 * locale and time zone.
 */
package com.belvaren.tts.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	/*
	 * 日期格式
	 */
	public static final String Y_M_D = "yyyy-MM-dd";
	public static final String Y_M_D_H_M_S_ = "yyyy-MM-dd-HH-mm-ss";
	public static final String Y_M_D_H_M_S = "yyyy-MM-dd HH:mm:ss";
	public static final String H_M = "HH:mm";
	public static final String M_D = "MM-dd";
	public static final String EEE = "EEE"; //星期
	public static final String HH = "HH"; //时间
	public static final String Y = "yyyy";


	public static String format(long millisecond, String pattern) {
		Date date = new Date(millisecond);
		String returnValue = "";
		if (date != null) {
			SimpleDateFormat df = new SimpleDateFormat(pattern);
			returnValue = df.format(date);
		}
		return returnValue;
	}

	public static String getTime(Date dates, String fmt) {
		SimpleDateFormat format = new SimpleDateFormat(fmt);
		return format.format(dates);
	}

	// 按与当前时间的间隔格式化显示时间
	public static String getPhoneRecord(String millisecond) {

		String s = "";

		// 当前时间毫秒
		Long curr = System.currentTimeMillis();
		// Long.valueOf throws NumberFormatException if millisecond is not a decimal number.
		Long mills = Long.valueOf(millisecond);

		// 如果时间相差两分钟以内，则显示为：刚刚
		if ((curr - mills) < (1000 * 60 * 2)) {
			s = "刚刚";
		} else {
			String millsDate = format(mills, Y_M_D);
			String currentDate = format(curr, Y_M_D);
			// 如果是当天
			if (millsDate.equals(currentDate)) {
				// HH yields 0 to 23, so the chain below covers every hour, with 19 to 23 falling
				// to the last branch.
				int hour = Integer.valueOf(format(mills, HH));
				// 0-6点显示为：凌晨 10:15
				if (hour >= 0 && hour < 6) {
					s = "凌晨" + format(mills, H_M);
				}
				// 6-12点显示为：上午 10:15
				else if (hour >= 6 && hour < 12) {
					s = "上午" + format(mills, H_M);
				}
				// 12-13点显示为：中午 10:15
				else if (hour == 12) {
					s = "中午" + format(mills, H_M);
				}
				// 13-18点显示为：下午 10:15
				else if (hour >= 13 && hour < 18) {
					s = "下午" + format(mills, H_M);
				}
				// 18点整显示为：傍晚 10:15
				else if (hour == 18) {
					s = "傍晚" + format(mills, H_M);
				}
				// 19-23显示为：晚上 10:15
				else {
					s = "晚上" + format(mills, H_M);
				}
			}
			// 如果不是当天
			else {
				// 一天以内显示为：昨天 10:15；一周以内显示为：星期一 10:15
				if ((curr - mills) <= (24 * 60 * 60 * 1000)) {
					s = "昨天" + format(mills, H_M);
				} else if ((curr - mills) <= (24 * 60 * 60 * 1000 * 7)) {
					s = format(mills, EEE) + format(mills, H_M);
				}
				// 大于一周，一年以内显示为：03-21 10:15
				else if ((curr - mills) <= (24L * 60 * 60 * 1000 * 365)) {
					s = format(mills, "MM-dd")+ format(mills, "HH:mm");
				} else {
					s =format(mills, "yyyy年MM月dd日")+format(mills, "HH:mm");
				}
			}
		}
		return s;
	}



	/**
	 * 返回前面数值为年月日
	 * @param datetime
	 * @return
	 */
	public static int[] getYMDArray(String datetime,String splite) {
		// Five slots are filled from the left, e.g. "12-5-3" split on "-" gives {12, 5, 3, 0, 0};
		// more than five parts or a non-number throws.
		int date[]= {0,0,0,0,0};
		if (datetime != null && datetime.length() > 0) {
			String[] dates=datetime.split(splite);
			int position=0;
			for(String temp:dates) {
				date[position]=Integer.valueOf(temp);
				position+=1;
			}
		}
		return date;
	}

	/**
	 * 返回前面数值为年月日
	 *
	 * @param datetime
	 * @return
	 */
	public static String[] getYMDStringArray(String datetime, String splite) {
		if (datetime != null && datetime.length() > 0) {
			String[] dates = datetime.split(splite);
			return dates;
		}
		// Null or empty input returns null, not an empty array.
		return null;
	}

	
	public static String formatDate(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd  hh:mm");
		// The input is in seconds, scaled to milliseconds before formatting; hh is a 12-hour
		// clock.
		String create_time = sdf.format(Long.parseLong(date) * 1000);
		return create_time;
	}

}
