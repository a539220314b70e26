package com.share.ibaby.modle.eventbus;

/**
 * Posted when locating is done, so the location client can stop.
 */
public class LoactionComplete {
}
