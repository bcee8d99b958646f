// Stand-in for the classroom SDK's RoomControler (not served by any registry): whiteboard switches read from the room properties.
package com.classroomsdk.common;

import com.talkcloud.room.TKRoomManager;

public final class RoomControler {
    private RoomControler() {
    }

    public static boolean isHiddenPageFlipButton() {
        return TKRoomManager.getInstance().getRoomProperties().optBoolean("isHiddenPageFlipButton");
    }

    public static boolean isAllowedFlipButton() {
        return TKRoomManager.getInstance().getRoomProperties().optBoolean("isAllowedFlipButton");
    }
}
