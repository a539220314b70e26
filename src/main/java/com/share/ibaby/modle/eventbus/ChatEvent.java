package com.share.ibaby.modle.eventbus;

/**
 * Asks the chat screen to send again the message at a position of its conversation.
 */
public class ChatEvent {

    public int id;

    public ChatEvent(int id) {
        this.id = id;
    }
}
