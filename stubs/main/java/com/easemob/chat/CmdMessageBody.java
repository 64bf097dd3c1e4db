// Stand-in for the EaseMob chat SDK 2.x (not served): command body (an action name, never shown).
package com.easemob.chat;

public class CmdMessageBody extends MessageBody {
    public final String action;

    public CmdMessageBody(String action) {
        this.action = action;
    }
}
