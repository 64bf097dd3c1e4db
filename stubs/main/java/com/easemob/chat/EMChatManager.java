// Stand-in for the EaseMob chat SDK 2.x (not served): login, conversations and sending, all in memory, no network.
// What the server would push (CMD messages, the connection's state) comes only from a test's own calls.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class EMChatManager {
    private static final EMChatManager INSTANCE = new EMChatManager();

    private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
    private final EMChatOptions options = new EMChatOptions();
    private String currentUser = "";
    private final List<EMEventListener> eventListeners = new ArrayList<EMEventListener>();
    private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();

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

    /** New CMD messages are the only events here, so every listener gets them. */
    public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        eventListeners.add(listener);
    }

    public void unregisterEventListener(EMEventListener listener) {
        eventListeners.remove(listener);
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /** For tests: a CMD message arrives from the server; it goes to the event listeners and is not kept. */
    public void receiveCmdMessage(EMMessage message) {
        for (EMEventListener listener : new ArrayList<EMEventListener>(eventListeners)) {
            listener.onEvent(new EMNotifierEvent(message));
        }
    }

    /** For tests: the connection to the server is lost; error is an EMError code. */
    public void connectionLost(int error) {
        for (EMConnectionListener listener : new ArrayList<EMConnectionListener>(connectionListeners)) {
            listener.onDisconnected(error);
        }
    }

    /** For tests: the connection to the server is back. */
    public void connectionRestored() {
        for (EMConnectionListener listener : new ArrayList<EMConnectionListener>(connectionListeners)) {
            listener.onConnected();
        }
    }
}
