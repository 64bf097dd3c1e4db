// Stand-in for the EaseMob chat SDK 2.x (not served): chat options kept in memory.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMChatOptions {
    private List<String> noNotifyGroups = new ArrayList<String>();

    public void setReceiveNotNoifyGroup(List<String> groupIds) {
        noNotifyGroups = groupIds;
    }
}
