/*
 * Holds a single string field, named the same as the class.
 */
package com.share.ibaby.entity;

public class LoveToRemind {
    public String LoveToRemind;
}
