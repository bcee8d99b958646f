// Stand-in for the room SDK's TKRoomManager (not served by any registry): one in-process room for the local user,
// with its properties from rooms.json beside this file; what the local user publishes comes back as the server would echo it.
package com.talkcloud.room;

import android.os.Handler;
import android.os.Looper;

import com.talkcloud.room.entity.RoomConfig;
import com.talkcloud.room.entity.RoomUser;

import org.json.JSONArray;
import org.tkwebrtc.RendererCommon;
import org.tkwebrtc.SurfaceViewRenderer;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

public class TKRoomManager {
    public static final int KICKOUT_REPEAT = 1;
    private static volatile TKRoomManager mInstance;
    private final List<TKRoomManagerObserver> observers = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Messages kept by the room (published with save = true), by id, as a late joiner gets them. */
    private final Map<String, Object[]> msgList = new LinkedHashMap<>();
    private final Map<String, Object> playing = new HashMap<>();
    private JSONObject roomProperties = new JSONObject();
    private RoomUser mySelf;
    private boolean inRoom, inBackGround, frontCamera = true, localCameraPaused;

    public static TKRoomManager getInstance() {
        if (mInstance == null) {
            synchronized (TKRoomManager.class) {
                if (mInstance == null) {
                    mInstance = new TKRoomManager();
                }
            }
        }
        return mInstance;
    }

    public void addRoomObserver(TKRoomManagerObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeRoomObserver(TKRoomManagerObserver observer) {
        observers.remove(observer);
    }

    private void post(java.util.function.Consumer<TKRoomManagerObserver> event) {
        handler.post(() -> {
            for (TKRoomManagerObserver observer : observers) {
                event.accept(observer);
            }
        });
    }

    /**
     * Joins the room named by params' "serial", keeping its messages only while the serial stays: 0 when joined, 4007 for a room the settings do not list, 4008 for a
     * wrong password. The same user joining again while in the room is kicked out of the earlier session first.
     */
    public int joinRoom(Map<String, Object> params) {
        JSONObject room = readRooms().optJSONObject(String.valueOf(params.get("serial")));
        if (room == null) {
            return 4007;
        }
        String password = room.optString("password");
        if (!password.isEmpty() && !password.equals(params.get("password"))) {
            return 4008;
        }
        String nickname = String.valueOf(params.get("nickname"));
        String peerId = "peer_" + nickname;
        if (inRoom && mySelf != null && mySelf.getPeerId().equals(peerId)) {
            // Only the earlier session's listeners hear it.
            List<TKRoomManagerObserver> earlier = new ArrayList<>(observers);
            handler.post(() -> earlier.forEach(o -> o.onKickedout(KICKOUT_REPEAT)));
        }
        if (!room.optString("serial").equals(roomProperties.optString("serial"))) {
            msgList.clear();
        }
        roomProperties = room;
        Object role = params.get("userrole");
        mySelf = new RoomUser(peerId, nickname, role instanceof Number ? ((Number) role).intValue() : 2);
        List<RoomConfig.CourseAddress> lines = getCourserList();
        mySelf.setServerName(lines.isEmpty() ? "" : lines.get(0).getName());
        JSONObject publish = room.optJSONObject("publishstate");
        mySelf.setPublishState(publish == null ? 0 : publish.optInt(String.valueOf(mySelf.getRole())));
        inRoom = true;
        joined();
        return 0;
    }

    /** Reports the room joined and hands over the messages the room keeps. */
    private void joined() {
        post(TKRoomManagerObserver::onRoomJoined);
        for (Object[] msg : new ArrayList<>(msgList.values())) {
            post(o -> o.onRemotePubMsg((String) msg[0], (String) msg[1], (Long) msg[2], msg[3], true, (String) msg[4]));
        }
    }

    private static JSONObject readRooms() {
        try (InputStream in = TKRoomManager.class.getResourceAsStream("rooms.json")) {
            return new JSONObject(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next());
        } catch (Exception e) {
            throw new IllegalStateException("rooms.json", e);
        }
    }

    public void leaveRoom() {
        if (inRoom) {
            inRoom = false;
            post(TKRoomManagerObserver::onRoomLeaved);
        }
    }

    /** Ends the in-process room: its listeners, kept messages and videos go; the camera is the front one again. */
    public void destroy() {
        inRoom = false;
        frontCamera = true;
        observers.clear();
        msgList.clear();
        playing.clear();
    }

    /** The room server's clock, in seconds. */
    public long getServerTime() {
        return System.currentTimeMillis() / 1000;
    }

    public RoomUser getMySelf() {
        return mySelf;
    }

    public JSONObject getRoomProperties() {
        return roomProperties;
    }

    /** The room's lines, a fresh list each call. */
    public List<RoomConfig.CourseAddress> getCourserList() {
        List<RoomConfig.CourseAddress> list = new ArrayList<>();
        JSONArray lines = roomProperties.optJSONArray("lines");
        for (int i = 0; lines != null && i < lines.length(); i++) {
            list.add(new RoomConfig.CourseAddress(lines.optString(i)));
        }
        return list;
    }

    /** Reconnects on the named line: the connection is lost, then the room is joined again on that line. */
    public void switchService(String serviceName) {
        if (!inRoom) {
            return;
        }
        mySelf.setServerName(serviceName);
        post(TKRoomManagerObserver::onConnectionLost);
        joined();
    }

    /** Echoes the message to the room's listeners unless it goes to everyone but the sender; save keeps it in the room. */
    public int pubMsg(String msgName, String msgId, String toId, Object data, boolean save, String associatedMsgID,
                      String associatedUserID) {
        if (!inRoom) {
            return -1;
        }
        deliverPubMsg(msgName, msgId, toId, data, save, mySelf.getPeerId());
        return 0;
    }

    public int delMsg(String msgName, String msgId, String toId, Object data) {
        if (!inRoom) {
            return -1;
        }
        deliverDelMsg(msgName, msgId, toId, data, mySelf.getPeerId());
        return 0;
    }

    /** What the server does with a message from fromId; a run calls it directly to deliver another user's message. */
    public void deliverPubMsg(String msgName, String msgId, String toId, Object data, boolean save, String fromId) {
        long ts = System.currentTimeMillis() / 1000;
        if (save) {
            msgList.put(msgId, new Object[]{msgId, msgName, ts, data, fromId});
        }
        if (!"__allExceptSender".equals(toId) || !fromId.equals(mySelf.getPeerId())) {
            post(o -> o.onRemotePubMsg(msgId, msgName, ts, data, false, fromId));
        }
    }

    public void deliverDelMsg(String msgName, String msgId, String toId, Object data, String fromId) {
        msgList.remove(msgId);
        long ts = System.currentTimeMillis() / 1000;
        post(o -> o.onRemoteDelMsg(msgId, msgName, ts, data, false, fromId));
    }

    /** What the server does when the room removes the local user; a run calls it directly. */
    public void deliverKickout(int reason) {
        inRoom = false;
        post(o -> o.onKickedout(reason));
    }

    public int changeUserProperty(String peerId, String toId, String key, Object value) {
        if (!inRoom || !mySelf.getPeerId().equals(peerId)) {
            return -1;
        }
        mySelf.getProperties().put(key, value);
        Map<String, Object> changed = new HashMap<>();
        changed.put(key, value);
        post(o -> o.onUserPropertyChanged(mySelf, changed, mySelf.getPeerId()));
        return 0;
    }

    public void selectCameraPosition(boolean isFront) {
        frontCamera = isFront;
    }


    public void pauseLocalCamera() {
        localCameraPaused = true;
    }

    public void resumeLocalCamera() {
        localCameraPaused = false;
    }


    public void setInBackGround(boolean isInBackGround) {
        inBackGround = isInBackGround;
    }


    public int playVideo(String peerId, SurfaceViewRenderer renderer, RendererCommon.ScalingType scalingType) {
        playing.put(peerId, renderer);
        return 0;
    }

    public int unPlayVideo(String peerId) {
        return playing.remove(peerId) != null ? 0 : -1;
    }
}
