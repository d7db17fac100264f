/*
 * Callback that receives a single boolean outcome from its caller.
 */
package com.telnevik.utils;

public interface OnReward {
    public void post(boolean rewarded);
}
