package com.belvaren.tts.chat.others;

/**
 * A chat pinned to the top of the message list, keyed by its chat id in
 * TTSApplication.getTopUserList().
 */
public class TopUser {
}
