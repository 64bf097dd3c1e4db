// Stand-in for the EaseMob chat SDK 2.x (not served): chat room, only used as a field type.
package com.easemob.chat;

public class EMChatRoom {
}
