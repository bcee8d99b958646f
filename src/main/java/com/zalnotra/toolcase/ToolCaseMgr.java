/*
 * Routes the room's remote publish and delete messages to the answer popup. A "Question" publish
 * opens the popup over the activity's decor view and loads the question. "PublishResult" loads the
 * result, and "AnswerCommit" adds a student's commit once the popup window exists. Deleting
 * "Question" dismisses the popup. setActivity stores the activity the handlers use and registers
 * the observer, so it must run before any message is expected.
 */
package com.zalnotra.toolcase;

import android.app.Activity;

import com.talkcloud.room.TKRoomManager;
import com.talkcloud.room.TKRoomManagerObserver;
import com.zalnotra.toolcase.answer.AnswerPopupWindow;
import com.zalnotra.toolcase.minimize.MinimizeToolsPopupWindow;
import com.zalnotra.toolcase.minimize.ToolsMinimizeType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the tool case's popups and feeds them the room's messages.
 */
public class ToolCaseMgr {
    private static volatile ToolCaseMgr instance;
    private Activity mActivity;

    /**
     * Parses data through its String form, so a JSON string and a JSONObject both yield the same
     * object; malformed JSON stops handling at the failing step and only prints the trace.
     */
    private final TKRoomManagerObserver observer = new TKRoomManagerObserver() {
        @Override
        public void onRemotePubMsg(String id, String name, long ts, Object data, boolean inList, String fromID) {
            AnswerPopupWindow answer = AnswerPopupWindow.getInstance();
            try {
                // The popup is shown before setStartData and minimized only after the data is
                // loaded. takeReconnectStatus is reached only when inList is true and it consumes
                // the flag, so only the first such Question minimizes again.
                if ("Question".equals(name)) {
                    answer.setActivity(mActivity);
                    answer.showPopupWindow(mActivity.getWindow().getDecorView());
                    answer.setStartData(new JSONObject(String.valueOf(data)), ts, inList);
                    // Minimized again when the room is back after a lost connection.
                    if (inList && MinimizeToolsPopupWindow.getInstance().takeReconnectStatus(ToolsMinimizeType.answer)) {
                        answer.doMinimizeEvent(true);
                    }
                } else if ("PublishResult".equals(name)) {
                    answer.setEndData(new JSONObject(String.valueOf(data)), inList);
                } else if ("AnswerCommit".equals(name) && answer.getPopupWindow() != null) {
                    answer.setStuCommit(new JSONObject(String.valueOf(data)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRemoteDelMsg(String id, String name, long ts, Object data, boolean inList, String fromID) {
            if ("Question".equals(name)) {
                AnswerPopupWindow.getInstance().dismiss();
            }
        }
    };

    public static ToolCaseMgr getInstance() {
        if (instance == null) {
            synchronized (ToolCaseMgr.class) {
                if (instance == null) {
                    instance = new ToolCaseMgr();
                }
            }
        }
        return instance;
    }

    private ToolCaseMgr() {
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
        TKRoomManager.getInstance().addRoomObserver(observer);
    }

    public void cleanData(boolean isConnectionLost) {
        closePopupWindowWithClassBegin();
    }

    /**
     * Closes both the tools popup and the answer popup.
     */
    public void closePopupWindowWithClassBegin() {
        ToolsPopupWindow.getInstance().dismiss();
        AnswerPopupWindow.getInstance().dismiss();
    }
}
