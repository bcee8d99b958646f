package com.zalnotra.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.classroomsdk.Constant;
import com.classroomsdk.tools.ScreenScale;
import com.talkcloud.room.TKRoomManager;
import com.zalnotra.R;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.ui.activity.LargeClassRoomActivity;
import com.zalnotra.ui.live.TKLiveChatQAContainer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.tkwebrtc.SurfaceViewRenderer;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w2400dp-h1080dp-mdpi")
public class LargeClassLiveViewTest {
    private LargeClassRoomActivity activity;

    /** The classroom screen, counting the class-over signals the live view gives it. */
    public static class CountingScreen extends LargeClassRoomActivity {
        int classOvers;

        @Override
        public void acceptSignalingClassOver() {
            classOvers++;
            super.acceptSignalingClassOver();
        }
    }

    private void join(int role) {
        join(role, LargeClassRoomActivity.class);
    }

    // Joins the test room as the given role and opens the classroom screen; the toolbar is 90 px.
    private void join(int role, Class<? extends LargeClassRoomActivity> screen) {
        Map<String, Object> params = new HashMap<>();
        params.put("serial", "447366666");
        params.put("nickname", "Ann");
        params.put("userrole", role);
        assertEquals(0, TKRoomManager.getInstance().joinRoom(params));
        activity = Robolectric.buildActivity(screen).setup().get();
        Constant.toolBarHeight = 90 - ScreenScale.getScaleValueByWidth(10);
    }

    private LargeClassLiveView view(ViewGroup parent, int layoutState) {
        LargeClassLiveView view = new LargeClassLiveView(activity);
        if (parent == null) activity.addContentView(view, view.getLayoutParams()); else parent.addView(view);
        view.setActivity(activity, layoutState, 0);
        idleFor(100);
        view.onRoomJoin();
        return view;
    }

    private static RelativeLayout.LayoutParams lp(View v, int id) {
        return (RelativeLayout.LayoutParams) v.findViewById(id).getLayoutParams();
    }

    private static void assertBox(RelativeLayout.LayoutParams p, int w, int h, int left, int top) {
        assertEquals(w + "x" + h + "+" + left + "+" + top, p.width + "x" + p.height + "+" + p.leftMargin + "+" + p.topMargin);
    }

    private static int vis(View v, int id) {
        return v.findViewById(id).getVisibility();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static long starts() {
        return ShadowLog.getLogsForTag("TXCLog").stream().filter(l -> l.msg.contains("startPlay")).count();
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @After
    public void leave() {
        TKRoomManager.getInstance().leaveRoom();
        idleFor(0);
    }

    @Test
    public void layoutStatesSizeTheLiveArea() {
        join(2);
        // 2400x1080 less the 90 px toolbar: a 1760x990 video 320 px from the left, chat 440 wide.
        LargeClassLiveView one = view(null, 1), three = view(null, 3), other = view(null, 2);
        for (LargeClassLiveView v : new LargeClassLiveView[]{one, three, other}) {
            assertBox(lp(v, R.id.sv_live), 1760, 990, 320, 0);
            assertBox(lp(v, R.id.rl_im), 440, 660, v == one ? 320 : 0, 330);
        }
        assertBox(lp(one, R.id.v_bg), 1320, 990, 760, 0);
        assertBox(lp(one, R.id.rl_live_teabg), 440, 330, 320, 0);
        assertEquals(View.GONE, vis(three, R.id.rl_live_teabg));
        assertBox(lp(other, R.id.v_bg), 1320, 990, 320, 0);
        assertEquals(320, lp(other, R.id.rl_im).rightMargin);
        assertBox(lp(other, R.id.rl_live_teabg), 440, 330, 1640, 0);

        // A parent narrower than the screen: laid out again for its own width, the video centred vertically.
        FrameLayout narrow = new FrameLayout(activity);
        activity.addContentView(narrow, new ViewGroup.LayoutParams(1600, ViewGroup.LayoutParams.MATCH_PARENT));
        assertBox(lp(view(narrow, 2), R.id.sv_live), 1600, 900, 0, 45);
    }

    @Test
    public void playsTheLiveStreamAndPausesWithTheScreen() {
        join(2);
        LargeClassLiveView v = view(null, 2);
        v.onStatus(true);
        v.setOnClickClassBegin(true);
        v.onPlayLive(RoomInfo.getInstance().getLiveRtmp(), true);
        assertEquals(View.VISIBLE, vis(v, R.id.rl_loadding));
        assertEquals(activity.getString(R.string.help_loading), text(v, R.id.tv_load));
        idleFor(10);
        assertEquals(View.VISIBLE, vis(v, R.id.sv_live));
        assertEquals(View.GONE, vis(v, R.id.ll_live_status));
        assertEquals(View.GONE, vis(v, R.id.rl_loadding));

        v.onPauseLive();
        assertEquals(View.GONE, vis(v, R.id.sv_live));
        v.onResumeLive();
        idleFor(10);
        // Resuming plays the room's stream again.
        assertEquals(View.VISIBLE, vis(v, R.id.sv_live));
        assertEquals(2, starts());
    }

    @Test
    public void anErrorRetriesOnlyWhileClassBeginIsPending() {
        join(2);
        LargeClassLiveView v = view(null, 2);
        v.setOnClickClassBegin(true);
        v.onPlayLive("udp://nowhere", false);
        assertEquals(activity.getString(R.string.please_be_patient), text(v, R.id.tv_load));
        idleFor(999);
        assertEquals(1, starts());
        idleFor(1);
        assertEquals(2, starts());
        idleFor(2000);
        assertEquals(3, starts());
        idleFor(3000);
        assertEquals(4, starts());
        // The retry already waiting still runs; its error is not retried.
        v.setOnClickClassBegin(false);
        idleFor(10000);
        assertEquals(5, starts());
    }

    @Test
    public void classOverWhileLoadingTellsTheScreen() {
        join(2, CountingScreen.class);
        LargeClassLiveView v = view(null, 2);
        v.onPlayLive(RoomInfo.getInstance().getLiveRtmp(), true);
        v.onClassOver(true);
        assertEquals(1, ((CountingScreen) activity).classOvers);
        idleFor(10);
        // The stream's loading report, the class being over, is passed on once more.
        assertEquals(2, ((CountingScreen) activity).classOvers);
        assertEquals(activity.getString(R.string.live_statue2), text(v, R.id.tv_live_status));
    }

    @Test
    public void chatSitsInTheContainerInLayouts3And12() throws Exception {
        join(0);
        LargeClassLiveView v = view(null, 2);
        RelativeLayout rlIm = v.findViewById(R.id.rl_im), chat = new RelativeLayout(activity);
        v.setImView(chat);
        assertEquals(rlIm, chat.getParent());

        TKRoomManager.getInstance().getRoomProperties().put("roomlayout", 3);
        v.setImView(chat);
        assertTrue(chat.getParent() instanceof TKLiveChatQAContainer);
        assertEquals(rlIm, ((View) chat.getParent()).getParent());
        // The teacher publishes: the column widens by half the side margin, 600x540, flush right.
        assertEquals(600, rlIm.getLayoutParams().width);
        assertEquals(540, rlIm.getLayoutParams().height);
        assertEquals(0, lp(v, R.id.rl_im).rightMargin);

        TKRoomManager.getInstance().getRoomProperties().put("roomlayout", 12);
        v.setImView(chat);
        assertEquals(1, rlIm.getChildCount());
        assertEquals(rlIm, ((View) chat.getParent()).getParent());

        TKRoomManager.getInstance().getRoomProperties().put("isShowImList", false);
        RelativeLayout other = new RelativeLayout(activity);
        v.setImView(other);
        assertNull(other.getParent());
    }

    @Test
    public void ownVideoInThe1v1Layout() {
        join(98);
        LargeClassLiveView v = view(null, 13);
        ViewGroup videobg = v.findViewById(R.id.rl_live_videobg);
        assertEquals(1, videobg.getChildCount());
        // Own window: 3/11 of 1760 wide at 4:3, below the teacher's, the pair centred in the 990 high video.
        assertBox((RelativeLayout.LayoutParams) videobg.getChildAt(0).getLayoutParams(), 480, 360, 0, 495);
        View renderer = ((ViewGroup) v.findViewById(R.id.rel_group)).getChildAt(1);
        assertTrue(renderer instanceof SurfaceViewRenderer);
        assertEquals("Ann", text(v, R.id.txt_name));
        ImageView back = v.findViewById(R.id.img_video_back);

        v.openMyVideo(true);
        assertEquals(View.GONE, renderer.getVisibility());
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals(R.drawable.tk_icon_disable_camera, shadowOf(back.getDrawable()).getCreatedFromResId());
        v.openMyVideo(false);
        assertEquals(View.VISIBLE, renderer.getVisibility());
        assertEquals(View.GONE, back.getVisibility());
    }
}
