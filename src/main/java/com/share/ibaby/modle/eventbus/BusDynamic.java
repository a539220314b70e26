package com.share.ibaby.modle.eventbus;

/**
 * Posted when a doctor's dynamic (a post) was changed, so the dynamic lists reload.
 */
public class BusDynamic {
}
