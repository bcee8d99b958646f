/*
 * Lazily created singleton. parentSerial is copied once when the room is joined, while every
 * getter reads the live room properties, so a missing number reads as 0 and a missing text as
 * empty.
 */
package com.zalnotra.room;

import com.talkcloud.room.TKRoomManager;

import org.json.JSONObject;

/**
 * Values of the joined room, read from the room properties.
 */
public class RoomInfo {
    private static volatile RoomInfo mInstance;
    public String parentSerial;

    public static RoomInfo getInstance() {
        if (mInstance == null) {
            synchronized (RoomInfo.class) {
                if (mInstance == null) {
                    mInstance = new RoomInfo();
                }
            }
        }
        return mInstance;
    }

    private JSONObject properties() {
        return TKRoomManager.getInstance().getRoomProperties();
    }

    /** Called when the room is joined. */
    public void setRoomInfo() {
        // Set from RoomClient.onRoomJoined, so it holds the last joined room's value until the
        // next join.
        parentSerial = properties().optString("parentserial");
    }

    public int getRoomType() {
        return properties().optInt("roomtype");
    }

    public String getSerial() {
        return properties().optString("serial");
    }

    /** Minutes the class may run past its scheduled end. */
    public int getDelayOverMin() {
        return properties().optInt("delayovermin");
    }

    public int getOldRoomLayout() {
        return properties().optInt("roomlayout");
    }

    /** Video ratio, "16:9" style, width part. */
    public int getWid_ratio() {
        // A missing videoratio falls back to "4:3", giving 4 here and 3 from getHid_ratio; "16:9"
        // gives 16.
        return Integer.parseInt(properties().optString("videoratio", "4:3").split(":")[0]);
    }

    public int getHid_ratio() {
        return Integer.parseInt(properties().optString("videoratio", "4:3").split(":")[1]);
    }

    public String getLiveRtmp() {
        return properties().optString("liveRtmp");
    }
}
