// Stand-in for the EaseMob chat SDK 2.x (not served): friendships live with the app's backend, so deleting a contact only drops the chat with them.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

public class EMContactManager {
    private static final EMContactManager INSTANCE = new EMContactManager();

    public static EMContactManager getInstance() {
        return INSTANCE;
    }

    public void deleteContact(String userName) throws EaseMobException {
        EMChatManager.getInstance().deleteConversation(userName);
    }
}
