/*
 * Robolectric tests of the answer pad, driven by TKRoomManager publish and delete messages. open
 * joins the room with a role and adds an observer that records what gets published, keyed by
 * message name, and the ids that get deleted. deliver injects a remote message from another peer
 * and reads the pad's current view. The tests cover a teacher publishing, counting commits, ending
 * and closing; the labels when the pad is reopened; a student answering and reading the result;
 * and, before class, minimizing, closing and whether the pad shows for each room type and layout
 * state.
 */
package com.zalnotra.toolcase.answer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talkcloud.room.TKRoomManager;
import com.talkcloud.room.TKRoomManagerObserver;
import com.zalnotra.Classroom;
import com.zalnotra.R;
import com.zalnotra.toolcase.LayoutPopupWindow;
import com.zalnotra.toolcase.ToolsPopupWindow;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.ui.activity.LargeClassRoomActivity;
import com.zalnotra.ui.view.ClassRoomTitleBarView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnswerPopupWindowTest {
    /**
     * A question with options A, B and C whose right answer is index 1, shown as B.
     */
    private static final String Q = "{quesID:'q1',options:['A','B','C'],rightOptions:[1]}";
    private final TKRoomManager room = TKRoomManager.getInstance();
    /**
     * Latest data per message name; a later publish under the same name overwrites the earlier
     * one.
     */
    private final Map<String, String> published = new HashMap<>();
    /**
     * Ids of deleted messages in arrival order, each followed by a space.
     */
    private String deleted = "";
    private ActivityController<LargeClassRoomActivity> screen;
    private AnswerPopupWindow pop;
    private View pad;

    @Before
    public void setUp() {
        // The pad and the layout popup are singletons that outlive a test, so the pad is reset and
        // layoutState is fixed at 1 before each run.
        AnswerPopupWindow.getInstance().resetInstance();
        LayoutPopupWindow.getInstance().layoutState = 1;
    }

    @After
    public void tearDown() {
        screen.destroy();
        Classroom.leave();
    }

    private void open(int role) {
        screen = Classroom.open("447366666", role);
        // Added after joining, so only messages sent once the screen is open are recorded.
        room.addRoomObserver(new TKRoomManagerObserver() {
            @Override
            public void onRemotePubMsg(String id, String name, long ts, Object data, boolean l, String from) {
                published.put(name, data.toString());
            }

            @Override
            public void onRemoteDelMsg(String id, String name, long ts, Object data, boolean l, String from) {
                deleted += id + " ";
            }
        });
        pop = AnswerPopupWindow.getInstance();
    }

    private void deliver(String name, String data) {
        room.deliverPubMsg(name, name, "__all", data, true, "other");
        Classroom.idle();
        // The content view is read again after each delivery so text, click and option look at the
        // current pad.
        pad = pop.getPopupWindow().getContentView();
    }

    private String text(int id) {
        return ((TextView) pad.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        pad.findViewById(id).performClick();
        Classroom.idle();
    }

    private CheckBox option(int i) {
        return (CheckBox) ((ViewGroup) pad.findViewById(R.id.ll_answer_options)).getChildAt(i);
    }

    // Seconds the mm:ss timer goes on in 2 s.
    private int timer() {
        // Removing the colon turns "00:42" into 42; the difference is only right while both
        // readings fall in the same minute, since "00:59" to "01:01" would give 42.
        int t = Integer.parseInt(text(R.id.tv_answer_time).replace(":", ""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // So a running timer returns 2 and a stopped one 0.
        return Integer.parseInt(text(R.id.tv_answer_time).replace(":", "")) - t;
    }

    @Test
    public void teacherPublishesCountsEndsAndCloses() throws Exception {
        open(0);
        // Class is begun first; the close check at the end depends on it.
        screen.get().titleBarView.txt_class_begin.performClick();
        ClassRoomTitleBarView.cb_tool_case.performClick();
        Classroom.idle();
        // The tools popup's content view is itself the answer button.
        CheckBox answerBtn = (CheckBox) ToolsPopupWindow.getInstance().getToolsPopupWindow().getContentView();
        answerBtn.performClick();
        pad = pop.getPopupWindow().getContentView();
        // Ticks B, index 1, as the right answer before publishing.
        option(1).performClick();
        click(R.id.btn_answer_publish);
        // The echoed Question: the statistics, timed.
        assertEquals(2, timer());

        // A later commit replaces the earlier; one to another question is left out.
        String id = new JSONObject(published.get("Question")).getString("quesID");
        for (String c : new String[]{"s1',options:[0]", "s2',options:[0]", "s1',options:[1,2]", "s3',options:[3],quesID:'old'"}) {
            // Each string completes the JSON: "s1',options:[0]" gives
            // {quesID:'<id>',peerId:'s1',options:[0]}; the last repeats quesID as 'old' after its
            // peerId, tying that commit to another question.
            room.deliverPubMsg("AnswerCommit", "c", "__all", "{quesID:'" + id + "',peerId:'" + c + "}", false, "s");
        }
        Classroom.idle();
        // s2 keeps A, s1's later [1,2] replaces its A with B and C, and s3 is left out: 2
        // answered, A 1, B 1, C 1, D 0.
        assertEquals("Answered: 2\nA: 1\nB: 1\nC: 1\nD: 0\nRight answer: B", text(R.id.tv_answer_result));

        click(R.id.btn_answer_end);
        // Ending publishes the counts per listed option, A to D.
        assertTrue(published.get("PublishResult").contains("\"result\":[1,1,1,0]"));
        assertEquals(0, timer());

        // Closing during class deletes the question and its result.
        click(R.id.tools_img_close);
        assertFalse(pop.isShowing());
        // The question is deleted under an id carrying the room serial, then the result under its
        // name.
        assertEquals("Question_447366666 PublishResult ", deleted);
        assertFalse(answerBtn.isChecked());
    }

    @Test
    public void reopenedPadIsLabelled() {
        open(0);
        // Done twice so the second opening is checked after a close has run on the first.
        for (int i = 0; i < 2; i++) {
            ClassRoomTitleBarView.cb_tool_case.performClick();
            ToolsPopupWindow.getInstance().getToolsPopupWindow().getContentView().performClick();
            pad = pop.getPopupWindow().getContentView();
            assertEquals("Tick the right answers Publish", text(R.id.tv_answer_hint) + " " + text(R.id.btn_answer_publish));
            click(R.id.tools_img_close);
        }
    }

    @Test
    public void studentAnswersAndSeesTheResult() {
        open(2);
        // No quesID: the start block is skipped, the pad stays as built.
        deliver("Question", "{options:['A','B','C'],rightOptions:[1]}");
        assertTrue(pop.isShowing());
        assertEquals("Publish", text(R.id.btn_answer_publish));

        // With a quesID the start block runs, and the hint changes from the teacher's wording.
        deliver("Question", Q);
        assertEquals("Choose one answer", text(R.id.tv_answer_hint));
        option(2).performClick();
        click(R.id.btn_answer_publish);
        // The commit carries index 2 (C) and the peerId of the user who joined as Ann.
        assertEquals("{\"quesID\":\"q1\",\"options\":[2],\"peerId\":\"peer_Ann\"}", published.get("AnswerCommit"));

        // A result without its state is passed over.
        deliver("PublishResult", "{quesID:'q1'}");
        // Counts [0,3,1] for A to C with 4 answered; time 42 fills the timer as 00:42, and "My
        // answer: C" comes from the earlier commit of index 2.
        deliver("PublishResult", "{quesID:'q1',state:{result:[0,3,1],count:4,rightOptions:[1],time:42}}");
        assertEquals(View.VISIBLE, pop.answerStatisticsView.getVisibility());
        assertEquals("Answered: 4\nA: 0\nB: 3\nC: 1\nRight answer: B\nMy answer: C", text(R.id.tv_answer_result));
        assertEquals("00:42", text(R.id.tv_answer_time));
    }

    @Test
    public void beforeClassItMinimizesOnlyClosesAndHidesByLayout() throws Exception {
        open(0);
        deliver("Question", Q);
        // A moved pad keeps its place when hidden and shown again.
        pop.movePopupWindow(screen.get().getWindow().getDecorView(), 500, 300, false);
        // Holds the window's x after each hide-and-show round; equal values mean the moved
        // position was kept.
        int[] x = new int[2];
        for (int i = 0; i < 2; i++) {
            pop.setVisibility(View.GONE);
            pop.setVisibility(View.VISIBLE);
            x[i] = ((WindowManager.LayoutParams) pad.getRootView().getLayoutParams()).x;
        }
        assertEquals(x[0], x[1]);
        // Minimizing shrinks the pad to width 1 and adds an entry to a separate bar popup, which
        // becomes the latest popup.
        click(R.id.tk_iv_minimize);
        assertEquals(1, pop.getPopupWindow().getWidth());
        ViewGroup bar = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Tapping the bar's entry restores the pad to three fifths of the screen width and removes
        // the entry.
        bar.getChildAt(0).performClick();
        assertEquals(ScreenScale.getScreenWidth() * 3 / 5, pop.getPopupWindow().getWidth());
        assertEquals(View.VISIBLE, pad.getVisibility());
        assertEquals(0, bar.getChildCount());

        click(R.id.tools_img_close);
        assertFalse(pop.isShowing());
        // Before class, closing dismisses the pad without deleting any message.
        assertEquals("", deleted);

        // room type, layout, shown; a delete dismisses it
        for (int[] c : new int[][]{{0, 3, 0}, {0, 4, 1}, {3, 3, 0}, {3, 4, 0}, {4, 3, 1}, {7, 4, 1}}) {
            room.getRoomProperties().put("roomtype", c[0]);
            LayoutPopupWindow.getInstance().layoutState = c[1];
            deliver("Question", Q);
            // The failure message names the row, for example "0/4".
            assertEquals(c[0] + "/" + c[1], c[2] == 1, pop.isShowing());
            // A delete under the id Question dismisses the pad, so each row starts hidden.
            room.deliverDelMsg("Question", "Question", "__all", "", "other");
            Classroom.idle();
            assertFalse(pop.isShowing());
        }
    }
}
