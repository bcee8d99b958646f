/*
 * Each switch reads the current room properties from TKRoomManager on every call, so the values
 * follow property changes. optBoolean gives false for a missing key or for a value that is neither
 * a boolean nor "true"/"false" text.
 */
package com.zalnotra.room;

import com.talkcloud.room.TKRoomManager;

/**
 * Room switches, read from the room properties.
 */
public class RoomControler {

    private static boolean is(String key) {
        return TKRoomManager.getInstance().getRoomProperties().optBoolean(key);
    }

    public static boolean allowStudentFocusRefreshRoom() {
        return is("allowStudentFocusRefreshRoom");
    }

    public static boolean allowStudentChangeNetLine() {
        return is("allowStudentChangeNetLine");
    }

    public static boolean isRemindClassEnd() {
        return is("isRemindClassEnd");
    }

    /** A post-class quit time is configured. */
    public static boolean haveTimeQuitClassroomAfterClass() {
        return is("haveTimeQuitClassroomAfterClass");
    }

    public static boolean haveTimeQuitClassroomShowDialog() {
        return is("haveTimeQuitClassroomShowDialog");
    }

    public static boolean isShowImList() {
        return is("isShowImList");
    }

    public static boolean isShowChatList() {
        return is("isShowChatList");
    }
}
