// Stand-in for the EaseMob chat SDK 2.x (not served): groups kept locally; there is no server, membership lives with the app's backend.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {
    private static final EMGroupManager INSTANCE = new EMGroupManager();

    private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();

    public static EMGroupManager getInstance() {
        return INSTANCE;
    }

    /** The locally known group, or null. */
    public EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }

    /** No server: the locally known group, or a new record for this id. */
    public EMGroup getGroupFromServer(String groupId) throws EaseMobException {
        EMGroup group = groups.get(groupId);
        return group != null ? group : new EMGroup(groupId);
    }

    /** No server: the locally known groups. */
    public List<EMGroup> getGroupsFromServer() throws EaseMobException {
        return new ArrayList<EMGroup>(groups.values());
    }

    public void createOrUpdateLocalGroup(EMGroup group) {
        groups.put(group.getGroupId(), group);
    }

    public void blockGroupMessage(String groupId) throws EaseMobException {
        local(groupId).setMsgBlocked(true);
    }

    public void unblockGroupMessage(String groupId) throws EaseMobException {
        local(groupId).setMsgBlocked(false);
    }

    /** Members are not tracked here (the app's backend keeps them). */
    public void removeUserFromGroup(String groupId, String userName) throws EaseMobException {
    }

    /** Leaves the group: it and its conversation are dropped locally. */
    public void exitFromGroup(String groupId) throws EaseMobException {
        groups.remove(groupId);
        EMChatManager.getInstance().deleteConversation(groupId);
    }

    /** The owner dismisses the group: dropped locally like a leave. */
    public void exitAndDeleteGroup(String groupId) throws EaseMobException {
        exitFromGroup(groupId);
    }

    private EMGroup local(String groupId) {
        EMGroup group = groups.get(groupId);
        if (group == null) {
            group = new EMGroup(groupId);
            groups.put(groupId, group);
        }
        return group;
    }
}
