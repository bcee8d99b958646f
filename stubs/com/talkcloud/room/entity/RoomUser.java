// Stand-in for the room SDK's RoomUser (not served by any registry): the local user of the in-process room.
package com.talkcloud.room.entity;

import java.util.HashMap;
import java.util.Map;

public class RoomUser {
    private final String peerId;
    private final String nickName;
    private final int role;
    private int publishState;
    private String serverName = "";
    private final Map<String, Object> properties = new HashMap<>();

    public RoomUser(String peerId, String nickName, int role) {
        this.peerId = peerId;
        this.nickName = nickName;
        this.role = role;
    }

    public String getPeerId() {
        return peerId;
    }

    public String getNickName() {
        return nickName;
    }

    public int getRole() {
        return role;
    }

    public int getPublishState() {
        return publishState;
    }

    public void setPublishState(int publishState) {
        this.publishState = publishState;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public boolean isDisableVideo() {
        return Boolean.TRUE.equals(properties.get("disablevideo"));
    }
}
