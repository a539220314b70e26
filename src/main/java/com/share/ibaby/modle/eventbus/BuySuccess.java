package com.share.ibaby.modle.eventbus;

/**
 * Posted when a purchase has been paid.
 */
public class BuySuccess {
}
