// Stand-in for the EaseMob chat SDK 2.x (not served): common type of message bodies.
package com.easemob.chat;

public abstract class MessageBody {
}
