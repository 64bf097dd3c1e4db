package com.belvaren.tts.chat.others;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.belvaren.tts.adapter.ChatRoomShareAdapter;
import com.belvaren.tts.bean.MyGroupListBean;

import java.util.List;

/**
 * The user's groups for the group list screen: the same rows as the share list (name and one to
 * five member avatars, the nearby group with its own icon), built from the parsed list.
 */
public class ChatRoomAdapter extends ChatRoomShareAdapter {

    public ChatRoomAdapter(Context context, List<MyGroupListBean> groupList) {
        super(context, JSON.toJSONString(groupList));
    }
}
