/*
 * host is written by RoomClient.joinRoom; the Kickout values are numbered 0 to 3.
 */
package com.zalnotra.room;

/**
 * Values of the current room connection and the kick-out reasons reported by the room SDK.
 */
public class RoomVariable {
    public static String host = "";

    public static final int Kickout_ChairmanKickout = 0;
    public static final int Kickout_Repeat = 1;
    public static final int Kickout_ClassFinsh = 2;
    public static final int Kickout_ClassCancel = 3;
}
