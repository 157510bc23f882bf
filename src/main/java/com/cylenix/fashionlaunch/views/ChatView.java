/*
 * Chat screen contract that replaces the message list, appends one message, and reports whether
 * the activity is stopped.
 */
package com.cylenix.fashionlaunch.views;

import com.cylenix.fashionlaunch.models.pojos.ChatMessage;

import java.util.List;

public interface ChatView extends BaseView {
    void setMessagesList(List<ChatMessage> messagesList);
    void addMessage(ChatMessage chatMessage);
    boolean getIsActivityStopped();
}
