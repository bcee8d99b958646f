/*
 * Static flags written by RoomClient's observer methods.
 */
package com.zalnotra.room;

/**
 * State of the room session, set from the room's events.
 */
public class RoomSession {
    public static boolean isInRoom;
    public static boolean isClassBegin;
}
