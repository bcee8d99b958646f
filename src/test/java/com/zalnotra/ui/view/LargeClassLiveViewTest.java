/*
 * Robolectric tests of the large-class room screen's live view, run on a 2400x1086 mdpi screen.
 * Each test calls open, which joins the test room in a role, changes one room setting and builds
 * the activity. It then starts and ends the class by delivering room messages as the teacher and
 * runs the main looper. Finally it checks layout margins, visibility, texts and how many times a
 * stream was started. close runs after every test and also from open, so a test may reopen the
 * screen in a loop.
 */
package com.zalnotra.ui.view;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talkcloud.room.TKRoomManager;
import com.zalnotra.Classroom;
import com.zalnotra.R;
import com.zalnotra.ui.activity.LargeClassRoomActivity;
import com.zalnotra.ui.live.TKLiveChatQAContainer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** The screen's live view; 1086 px less the 73 px title bar and the 23 px margin leave the worked examples' 990. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w2400dp-h1086dp-mdpi")
public class LargeClassLiveViewTest {
    /**
     * The room singleton outlives each screen; open writes the changed setting into whatever room
     * properties it currently holds.
     */
    private final TKRoomManager room = TKRoomManager.getInstance();
    private ActivityController<LargeClassRoomActivity> screen;
    private LargeClassRoomActivity a;
    private LargeClassLiveView v;

    // Closes the last screen; opens the test room's for the role, one room setting changed.
    private void open(int role, String key, Object value) throws Exception {
        // A test that reopens in a loop closes the earlier screen first, so each pass starts from
        // a fresh join and only one activity is alive.
        if (screen != null) close();
        Intent i = Classroom.join("447366666", role);
        // Written after the join and before the activity is built, so the screen reads the changed
        // value while it is set up.
        room.getRoomProperties().put(key, value);
        // setup() takes the activity through create, start and resume to visible before any check
        // runs.
        screen = Robolectric.buildActivity(LargeClassRoomActivity.class, i).setup();
        Classroom.idle();
        a = screen.get();
        v = a.liveView;
    }

    @After
    public void close() {
        screen.destroy();
        Classroom.leave();
    }

    /**
     * true publishes ClassBegin to everyone as the teacher with save set, so the room keeps it;
     * false deletes it. The room posts either event to the main looper, so callers must idle
     * before they check.
     */
    private void begin(boolean b) {
        if (b) room.deliverPubMsg("ClassBegin", "ClassBegin", "__all", "{}", true, "teacher");
        else room.deliverDelMsg("ClassBegin", "ClassBegin", "__all", null, "teacher");
    }

    /**
     * Example: "1760x990+320+0+0" is 1760 wide, 990 high, left margin 320, top 0, right 0; the
     * bottom margin is not included. The view's params must be RelativeLayout ones, or the cast
     * throws.
     */
    private String box(View view) {
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) view.getLayoutParams();
        return p.width + "x" + p.height + "+" + p.leftMargin + "+" + p.topMargin + "+" + p.rightMargin;
    }

    /**
     * Looks the id up inside the live view, not in the whole activity.
     */
    private String box(int id) {
        return box(v.findViewById(id));
    }

    private int vis(int id) {
        return v.findViewById(id).getVisibility();
    }

    private String text(int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Counts every TXCLog line so far in the test that mentions startPlay, so the checks compare
     * running totals.
     */
    private static long starts() {
        return ShadowLog.getLogsForTag("TXCLog").stream().filter(l -> l.msg.contains("startPlay")).count();
    }

    /**
     * Moves the paused main looper's clock on by ms and runs the tasks that fall due, which is how
     * the retry delays are stepped through.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void layoutStatesSizeTheLiveArea() throws Exception {
        // A 1760x990 video 320 px from the left, the chat 440 wide under a 330 high teacher.
        for (int layout : new int[]{1, 3, 2}) {
            // The video is 16:9 of the 990 px height (990 × 16 / 9 = 1760), and the side margin is
            // (2400 − 1760) / 2 = 320.
            open(2, "roomlayout", layout);
            assertEquals("1760x990+320+0+0", box(R.id.sv_live));
            // The chat fills the height under the teacher, 990 − 330 = 660. In layout 1 it sits at
            // the left margin of 320; in layouts 2 and 3 it sits at the right one.
            assertEquals("440x660+" + (layout == 1 ? 320 : 0) + "+330+" + (layout == 1 ? 0 : 320), box(R.id.rl_im));
            if (layout == 3) {
                // Layout 3 has no teacher window, so only the video and chat boxes are checked for
                // it.
                assertEquals(GONE, vis(R.id.rl_live_teabg));
            } else {
                // The background is the video less the 440 px column, 1760 − 440 = 1320. It starts
                // at 760 = 320 + 440 in layout 1, where the column is on the left, and at 320 in
                // layout 2.
                assertEquals("1320x990+" + (layout == 1 ? 760 : 320) + "+0+0", box(R.id.v_bg));
                // The 440x330 teacher window is 4:3. In layout 2 it starts at 1640 = 320 + 1760 −
                // 440, flush with the right margin.
                assertEquals(layout == 1 ? "440x330+320+0+0" : "440x330+1640+0+320", box(R.id.rl_live_teabg));
            }
        }
        // The publishing teacher's chat in layout 3: half the side margin wider, the wider teacher window's height less.
        open(0, "roomlayout", 3);
        // 600 = 440 + 320 / 2, and 540 = 990 − 450, where 450 is the 4:3 height of a 600 px
        // window.
        assertEquals("600x540+0+330+0", box(R.id.rl_im));
    }

    @Test
    public void classBeginPlaysTheStreamPausedWithTheScreen() throws Exception {
        // Role 0 so that the user can start the class from the title bar.
        open(0, "roomlayout", 1);
        a.titleBarView.txt_class_begin.performClick();
        // Runs a single main-looper task, so the loading state is seen before the rest of the
        // start settles.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(VISIBLE, vis(R.id.rl_loadding));
        assertEquals(a.getString(R.string.please_be_patient), text(R.id.tv_load));
        Classroom.idle();
        assertEquals(VISIBLE, vis(R.id.sv_live));
        assertEquals(GONE, vis(R.id.ll_live_status));
        // Pausing the activity hides the stream view; resuming shows it again and starts the
        // stream a second time.
        screen.pause();
        assertEquals(GONE, vis(R.id.sv_live));
        screen.resume();
        Classroom.idle();
        assertEquals(VISIBLE, vis(R.id.sv_live));
        // One start comes from class begin and one from the resume.
        assertEquals(2, starts());
    }

    @Test
    public void anErrorRetriesAfter1And2And3sUntilClassOver() throws Exception {
        // An address that cannot play makes every start fail, so each error schedules the next
        // retry.
        open(2, "liveRtmp", "udp://nowhere");
        begin(true);
        idleFor(100); // the error comes after the next frame
        for (int i = 1; i <= 3; i++) {
            // Trace: the error at 100 ms makes retry 1 due at 1100, so the count is still 1 at
            // 1000 and 2 at 1100. Retry 2 waits 2 s from 1100, giving checks at 3000 and 3100.
            // Retry 3 waits 3 s, giving checks at 6000 and 6100.
            idleFor(i * 1000 - 100);
            assertEquals(i, starts());
            idleFor(100);
            assertEquals(i + 1, starts());
        }
        // The retry already waiting does not start after class over.
        begin(false);
        // Ten seconds cover the next delay, yet the count stays at 4.
        idleFor(10000);
        assertEquals(4, starts());
    }

    @Test
    public void classBeginWithoutAStreamShowsBegun() throws Exception {
        // With an empty stream address there is nothing to play, so the status text is what shows
        // the class state.
        open(2, "liveRtmp", "");
        begin(true);
        Classroom.idle();
        assertEquals(a.getString(R.string.live_statue1), text(R.id.tv_live_status));
        begin(false);
        Classroom.idle();
        assertEquals(a.getString(R.string.live_statue2), text(R.id.tv_live_status));
    }

    @Test
    public void classOverWhileLoadingShowsClassNotBegun() throws Exception {
        open(2, "roomlayout", 1);
        begin(true);
        // Both messages are queued before the looper runs, so the screen handles class over while
        // the stream is still loading.
        begin(false);
        Classroom.idle();
        // The title bar's button returns to its class-begin text, and the tools bar is hidden.
        assertEquals(a.getString(R.string.tk_class_begin), a.titleBarView.txt_class_begin.getText().toString());
        assertEquals(GONE, a.toolsView.getVisibility());
        assertEquals(a.getString(R.string.live_statue2), text(R.id.tv_live_status));
    }

    @Test
    public void chatSitsInTheContainerInLayouts3And12() throws Exception {
        // Layout 1 puts the chat straight into rl_im; layouts 3 and 12 wrap it in a
        // TKLiveChatQAContainer that sits inside rl_im.
        for (int layout : new int[]{1, 3, 12}) {
            open(2, "roomlayout", layout);
            // The chat is looked up through the activity because it may not be under the live view
            // at all.
            View chat = a.findViewById(R.id.lin_bottom_chat), parent = (View) chat.getParent();
            assertEquals(layout != 1, parent instanceof TKLiveChatQAContainer);
            assertEquals(v.findViewById(R.id.rl_im), layout == 1 ? parent : parent.getParent());
        }
        // No chat list: the chat stays in the screen's layout.
        open(2, "isShowImList", false);
        // With the chat list turned off, the chat shares the live view's parent.
        assertEquals(v.getParent(), a.findViewById(R.id.lin_bottom_chat).getParent());
    }

    @Test
    public void ownVideoInThe1v1Layout() throws Exception {
        open(98, "roomlayout", 13);
        // Own window: 3/11 of 1760 at 4:3, under the teacher's, the pair centred in the 990 high video.
        assertEquals("480x360+0+495+320", box(((ViewGroup) v.findViewById(R.id.rl_live_videobg)).getChildAt(0)));
        // Child 1 of rel_group is the renderer whose visibility is swapped below.
        View renderer = ((ViewGroup) v.findViewById(R.id.rel_group)).getChildAt(1);
        assertEquals("Ann", text(R.id.txt_name));
        View back = v.findViewById(R.id.img_video_back);
        // Turning video off and then on again checks both directions of the swap between the
        // renderer and the back image.
        for (boolean off : new boolean[]{true, false}) {
            // The room accepts the change only for the local user's own peer id, and delivers it
            // through the looper, hence the idle.
            room.changeUserProperty(room.getMySelf().getPeerId(), "__all", "disablevideo", off);
            Classroom.idle();
            assertEquals(off ? GONE : VISIBLE, renderer.getVisibility());
            assertEquals(off ? VISIBLE : GONE, back.getVisibility());
        }
    }
}
