// Stand-in for the room SDK's room observer (not served by any registry): the room's events, delivered on the main thread.
package com.talkcloud.room;

import com.talkcloud.room.entity.RoomUser;

import java.util.Map;

public interface TKRoomManagerObserver {
    default void onRoomJoined() {
    }

    default void onRoomLeaved() {
    }

    default void onKickedout(int reason) {
    }

    default void onConnectionLost() {
    }

    default void onRemotePubMsg(String id, String name, long ts, Object data, boolean inList, String fromID) {
    }

    default void onRemoteDelMsg(String id, String name, long ts, Object data, boolean inList, String fromID) {
    }

    default void onUserPropertyChanged(RoomUser user, Map<String, Object> changed, String fromId) {
    }
}
