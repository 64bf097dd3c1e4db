package com.belvaren.tts.chat.others;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.TTSApplication;
import com.belvaren.tts.bean.MyGroupListBean;
import com.belvaren.tts.chat.domain.User;
import com.belvaren.tts.chat.fx.ChatActivity;
import com.belvaren.tts.utils.DateUtils;
import com.bumptech.glide.Glide;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.HashMap;
import java.util.List;

/**
 * The recent chats of the messages tab: a group chat shows the group (from the groups keyed by chat
 * group id), a one-to-one chat the friend (from the other side's usernick/useravatar, else the
 * contacts); each row shows the last message and opens the chat.
 */
public class ConversationAdapter extends BaseAdapter {

    private final Context context;
    private final List<EMConversation> conversations;
    private final HashMap<String, MyGroupListBean> groupMap;

    public ConversationAdapter(Context context, List<EMConversation> conversations, HashMap<String, MyGroupListBean> groupMap) {
        this.context = context;
        this.conversations = conversations;
        this.groupMap = groupMap;
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public EMConversation getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_conversation, parent, false);
        }
        EMConversation conversation = getItem(position);
        final String chatId = conversation.getUserName();
        EMMessage last = conversation.getLastMessage();
        final MyGroupListBean group = groupMap.get(chatId);
        final Intent intent = new Intent(context, ChatActivity.class);
        String name;
        String avatar;
        if (group != null || last.getChatType() == EMMessage.ChatType.GroupChat) {
            name = group != null ? group.getGroup_name() : chatId;
            avatar = group != null && group.getImg() != null ? group.getImg().split(";")[0] : "";
            intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
            intent.putExtra("groupId", chatId);
            intent.putExtra("groupName", name);
            if (group != null) {
                intent.putExtra("gId", group.getId());
                intent.putExtra("hGroupId_temp", group.getHuanxin_id());
                intent.putExtra("ewmImage", group.getQrcode());
                intent.putExtra("is_doctor", group.getIs_doctor());
                intent.putExtra("admin", group.getAdmin());
            }
        } else {
            EMMessage theirs = lastFromOtherSide(conversation);
            User contact = TTSApplication.getInstance().getContactList().get(chatId);
            if (theirs != null) {
                name = theirs.getStringAttribute("usernick", chatId);
                avatar = theirs.getStringAttribute("useravatar", "");
            } else if (contact != null) {
                name = contact.getNick();
                avatar = contact.getAvatar();
            } else {
                name = chatId;
                avatar = "";
            }
            intent.putExtra("userId", chatId);
            intent.putExtra("userNick", name);
            intent.putExtra("userAvatar", avatar);
            intent.putExtra("is_doc", "1");
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(name);
        ((TextView) convertView.findViewById(R.id.tv_message)).setText(ChatActivity.messageText(last));
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(
                DateUtils.format(last.getMsgTime(), "MM-dd HH:mm"));
        ImageView iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
        if (!TextUtils.isEmpty(avatar)) {
            Glide.with(context).load(avatar).placeholder(R.mipmap.default_h).into(iv_avatar);
        } else {
            iv_avatar.setImageResource(R.mipmap.default_h);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /** The latest message the other side sent, or null when all are mine. */
    private static EMMessage lastFromOtherSide(EMConversation conversation) {
        String me = EMChatManager.getInstance().getCurrentUser();
        List<EMMessage> messages = conversation.getAllMessages();
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (!me.equals(messages.get(i).getFrom())) {
                return messages.get(i);
            }
        }
        return null;
    }
}
