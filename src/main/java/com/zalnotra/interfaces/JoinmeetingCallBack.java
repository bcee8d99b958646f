/*
 * joinRoom calls it with the code before starting any screen.
 */
package com.zalnotra.interfaces;

/**
 * Receives the result of joining a room: 0 for success, otherwise the SDK's error code.
 */
public interface JoinmeetingCallBack {
    void callBack(int errorCode);
}
