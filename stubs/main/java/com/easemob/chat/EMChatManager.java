// Stand-in for the EaseMob chat SDK 2.x (not served): login, conversations and sending, all in memory, no network.
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.Hashtable;

public class EMChatManager {
    private static final EMChatManager INSTANCE = new EMChatManager();

    private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
    private final EMChatOptions options = new EMChatOptions();
    private String currentUser = "";

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public void login(String userName, String password, EMCallBack callBack) {
        if (userName == null || userName.isEmpty()) {
            callBack.onError(-1, "empty user name");
            return;
        }
        if (!userName.equals(currentUser)) {
            conversations.clear();
        }
        currentUser = userName;
        callBack.onSuccess();
    }

    public void logout(EMCallBack callBack) {
        currentUser = "";
        conversations.clear();
        callBack.onSuccess();
    }

    /** The logged-in chat id, or "" when nobody is logged in. */
    public String getCurrentUser() {
        return currentUser;
    }

    /** Conversations live in memory only, so there is nothing to load. */
    public void loadAllConversations() {
    }

    public Hashtable<String, EMConversation> getAllConversations() {
        return conversations;
    }

    /** The conversation with a user or group id, created when first asked for. */
    public EMConversation getConversation(String userName) {
        EMConversation conversation = conversations.get(userName);
        if (conversation == null) {
            conversation = new EMConversation(userName);
            conversations.put(userName, conversation);
        }
        return conversation;
    }

    /** Stores the message in the receiver's conversation (CMD messages are not kept) and reports success. */
    public void sendMessage(EMMessage message, EMCallBack callBack) {
        if (message.getTo() == null || message.getTo().isEmpty()) {
            callBack.onError(-1, "no receiver");
            return;
        }
        if (message.getType() != EMMessage.Type.CMD) {
            getConversation(message.getTo()).addMessage(message);
        }
        callBack.onSuccess();
    }

    public EMChatOptions getChatOptions() {
        return options;
    }

    /** Empties a conversation's messages. */
    public void clearConversation(String userName) {
        EMConversation conversation = conversations.get(userName);
        if (conversation != null) {
            conversation.clear();
        }
    }

    void deleteConversation(String userName) {
        conversations.remove(userName);
    }

    public void deleteAllConversation() {
        conversations.clear();
    }
}
