package com.share.ibaby.modle.eventbus;

/**
 * Posted when a note, report or reply has been saved, so the lists reload.
 */
public class ReplySuccessEvent {
}
