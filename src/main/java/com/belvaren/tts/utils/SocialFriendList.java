/*
 * Holds three static lists shared across the process: praised users, replies and chat room ids,
 * each readable and replaceable by any class.
 */
package com.belvaren.tts.utils;

import com.belvaren.tts.bean.PraiseUserBean;
import com.belvaren.tts.bean.ReplyBean;

import java.util.ArrayList;
import java.util.List;

public class SocialFriendList {
	public static List<PraiseUserBean> goodArray = new ArrayList<PraiseUserBean>();//点赞列表
	public static List<ReplyBean> commentArray = new ArrayList<ReplyBean>();//评论列表
	public static List<String> chatRoomId = new ArrayList<String>(); //聊天室id
}
