/*
 * Process-wide static state: a counter, a list of Activity references and a list of DndBean items,
 * readable and writable from anywhere.
 */
package com.belvaren.tts.photo.utils;

import android.app.Activity;

import com.belvaren.tts.bean.DndBean;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {
	public static int num = 0;
	public static List<Activity> activityList = new ArrayList<Activity>();
	public static List<DndBean> dnd = new ArrayList<DndBean>();
}
