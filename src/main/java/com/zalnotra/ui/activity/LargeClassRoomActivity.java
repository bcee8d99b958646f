/*
 * Runs the large-class room screen. onCreate builds the title bar, tools, pages, whiteboard
 * fragment and live view, then registers a room observer and replays the join step, plus the
 * class-begin steps if class already runs. The observer turns signalling into view changes:
 * publishing ClassBegin starts the stream and the begun status, deleting it stops play and shows
 * class over, and leaving or a kick-out destroys the room manager and finishes. Pause and resume
 * pause and resume the stream only while class runs outside speed mode. onDestroy unregisters the
 * observer before it releases the live view.
 */
package com.zalnotra.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.classroomsdk.Constant;
import com.classroomsdk.common.ToolsType;
import com.classroomsdk.fragment.WBFragment;
import com.talkcloud.room.TKRoomManager;
import com.talkcloud.room.TKRoomManagerObserver;
import com.talkcloud.room.entity.RoomUser;
import com.zalnotra.R;
import com.zalnotra.entity.CheckRoomBean;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomOperation;
import com.zalnotra.room.RoomSession;
import com.zalnotra.toolcase.LayoutPopupWindow;
import com.zalnotra.toolcase.ToolCaseMgr;
import com.zalnotra.tools.TKToast;
import com.zalnotra.tools.Tools;
import com.zalnotra.ui.view.LargeClassLiveView;
import com.zalnotra.ui.view.TKAllActionPopupView;
import com.zalnotra.viewutils.EyeProtectionUtil;

import java.util.Map;

import com.google.gson.Gson;

/**
 * The concrete large-class screen: the live view over the whiteboard, driven by the room's events.
 */
public class LargeClassRoomActivity extends LiveClassActivity implements TKAllActionPopupView.OnTKAllActionItemClickListener {
    /**
     * Set in onCreate from the layout before the observer is registered, because every callback
     * uses it.
     */
    public LargeClassLiveView liveView;

    /**
     * Room callbacks; added at the end of onCreate's setup and removed first in onDestroy so that
     * no event reaches a screen that is being torn down.
     */
    private final TKRoomManagerObserver roomObserver = new TKRoomManagerObserver() {
        @Override
        public void onRoomJoined() {
            // Also the end of a line switch.
            hideRefreshRoomLoading();
            // This is the same step onCreate runs directly, so a rejoin is handled the same way as
            // the first join.
            liveView.onRoomJoin();
        }

        @Override
        public void onRoomLeaved() {
            // Tears down the room manager and then closes this screen; a kick-out reuses this
            // path.
            TKRoomManager.getInstance().destroy();
            finish();
        }

        @Override
        public void onKickedout(int reason) {
            // Ends the room as leaving does.
            onRoomLeaved();
        }

        @Override
        public void onConnectionLost() {
            // The call is qualified because the observer's own onConnectionLost has the same name,
            // and an unqualified call would recurse.
            LargeClassRoomActivity.this.onConnectionLost();
        }

        @Override
        public void onRemotePubMsg(String id, String name, long ts, Object data, boolean inList, String fromID) {
            // ClassBegin starts the class whatever its data; names other than the two checked are
            // ignored.
            if ("ClassBegin".equals(name)) {
                onClassBegun();
            } else if ("studentGotoLookPlayback".equals(name) && TKRoomManager.getInstance().getMySelf().getRole() == 0) {
                TKToast.showToast(LargeClassRoomActivity.this, getString(R.string.tk_student_playback,
                        JSON.parseObject(data.toString()).getString("nickname")));
            }
        }

        @Override
        public void onRemoteDelMsg(String id, String name, long ts, Object data, boolean inList, String fromID) {
            // The live view's class over calls acceptSignalingClassOver.
            if ("ClassBegin".equals(name)) {
                // A deleted ClassBegin ends the class: the stream stops first, and then the view
                // is told it is not live and that the class is over.
                liveView.stopPlay();
                liveView.onLiveViewState(false);
                liveView.onClassOver(true);
                // Kept by the view while no stream played since the last not-begun status.
                ((TextView) findViewById(R.id.tv_live_status)).setText(R.string.live_statue2);
            }
        }

        @Override
        public void onUserPropertyChanged(RoomUser user, Map<String, Object> changed, String fromId) {
            // Acts only on this user's own disablevideo change, and only in layout state 13 with
            // role 98. The user is compared by reference with the manager's own object, and the
            // value may be a boolean, a number or text, which Tools.isTure reads.
            if (changed.containsKey("disablevideo") && user == TKRoomManager.getInstance().getMySelf()
                    && mLayoutState == 13 && user.getRole() == 98) {
                liveView.openMyVideo(Tools.isTure(changed.get("disablevideo")));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tk_activity_large_class_room);
        // The layout state comes from the room info and is copied to the layout popup so that both
        // use the same value.
        mLayoutState = RoomInfo.getInstance().getOldRoomLayout();
        LayoutPopupWindow.getInstance().layoutState = mLayoutState;
        // The base class's init methods wire up the title bar, tools and pages; titleBarView and
        // toolsView must exist before any event calls onClassBegun.
        initTitleBarView(findViewById(R.id.title_bar_view));
        initToolsView(findViewById(R.id.tools_view));
        initPagesView(findViewById(R.id.pages_view));
        initTitleControlView(this);

        wbFragment = new WBFragment();
        // commit is asynchronous, so the fragment's view exists only after this method returns.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_whiteboard, wbFragment).commit();
        setWhiteBoardView(findViewById(R.id.fl_whiteboard));

        // Read by the live view's first layout, posted after this one.
        titleBarView.post(() -> Constant.toolBarHeight = titleBarView.getHeight());
        liveView = findViewById(R.id.large_class_live_view);
        // No notch handling, so no status bar height.
        liveView.setActivity(this, mLayoutState, 0);
        // Starts in the not-begun status; onClassBegun later switches it to true.
        liveView.onStatus(false);
        // After the live view's first layout, posted on the same view: the chat is sized by it.
        findViewById(R.id.rl_loadding).post(() -> liveView.setImView(findViewById(R.id.lin_bottom_chat)));

        // Room properties are turned into text and parsed with Gson into CheckRoomBean only to
        // take its share data.
        shareBean = new Gson().fromJson(TKRoomManager.getInstance().getRoomProperties().toString(), CheckRoomBean.class).getShare();
        // The tool case manager keeps this activity; onDestroy closes its popups.
        ToolCaseMgr.getInstance().setActivity(this);
        TKRoomManager.getInstance().addRoomObserver(roomObserver);
        // The room was joined, and its kept messages handed over, before this screen listened.
        liveView.onRoomJoin();
        // If class began before this screen opened, the begun steps run now, because its
        // ClassBegin was handed over before the observer was added.
        if (RoomSession.isClassBegin) {
            onClassBegun();
        }
    }

    /**
     * Shared by the ClassBegin message and by onCreate: it sets the button to end, shows tools for
     * every role except 4, clears class over, and starts the stream unless speed mode is on.
     */
    private void onClassBegun() {
        titleBarView.txt_class_begin.setText(R.string.tk_class_end);
        if (TKRoomManager.getInstance().getMySelf().getRole() != 4) {
            toolsView.showTools(true);
        }
        liveView.onClassOver(false);
        liveView.setOnClickClassBegin(true);
        if (!isSpeedMode) {
            liveView.onPlayLive(RoomInfo.getInstance().getLiveRtmp(), false);
        }
        // After onPlayLive, which lifts the not-begun status the view keeps from the last class end;
        // with no stream started the view keeps it, so the begun text is set here.
        liveView.onStatus(true);
        ((TextView) findViewById(R.id.tv_live_status)).setText(R.string.live_statue1);
    }

    @Override
    public void onClickSpeedMode(boolean isChecked) {
        // super records isSpeedMode first; onPause and onResume then read it.
        super.onClickSpeedMode(isChecked);
        // Speed mode drops the live video.
        if (isChecked) {
            liveView.onPauseLive();
        } else if (RoomSession.isClassBegin) {
            liveView.onResumeLive();
        }
    }

    @Override
    public void onAllActionItemClick(int action) {
        // Publishes MuteAudio to everyone except the sender. mute is true only for
        // ACTION_ALL_MUTE; any other action sends the data {"mute":false}.
        TKRoomManager.getInstance().pubMsg("MuteAudio", "MuteAudio", "__allExceptSender",
                "{\"mute\":" + (action == TKAllActionPopupView.ACTION_ALL_MUTE) + "}", true, null, null);
    }

    @Override
    public void onSelectedTools(ToolsType toolsType) {
        // The whiteboard stand-in has no drawing tools.
    }

    @Override
    public void onPageViewClick(int action) {
        // The whiteboard stand-in shows a single page.
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume: the stream pauses only when it can be playing, that is when class has
        // begun and speed mode is off.
        if (RoomSession.isClassBegin && !isSpeedMode) {
            liveView.onPauseLive();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (RoomSession.isClassBegin && !isSpeedMode) {
            liveView.onResumeLive();
        }
    }

    @Override
    protected void onDestroy() {
        // The observer is removed first, so no room event reaches the views released below.
        TKRoomManager.getInstance().removeRoomObserver(roomObserver);
        ToolCaseMgr.getInstance().closePopupWindowWithClassBegin();
        EyeProtectionUtil.openSuspensionWindow(this, false);
        // The timer lives in a static field, so it is cancelled and cleared here, or it would
        // outlive the screen.
        if (RoomOperation.timerAddTime != null) {
            RoomOperation.timerAddTime.cancel();
            RoomOperation.timerAddTime = null;
        }
        // stopPlay comes before onRelease, the same order the ClassBegin deletion handler uses;
        // super runs last.
        liveView.stopPlay();
        liveView.onRelease();
        super.onDestroy();
    }
}
