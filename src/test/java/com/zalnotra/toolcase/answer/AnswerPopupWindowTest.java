package com.zalnotra.toolcase.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talkcloud.room.TKRoomManager;
import com.talkcloud.room.TKRoomManagerObserver;
import com.zalnotra.R;
import com.zalnotra.room.RoomSession;
import com.zalnotra.toolcase.LayoutPopupWindow;
import com.zalnotra.toolcase.ToolCaseMgr;
import com.zalnotra.toolcase.ToolsPopupWindow;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.ui.activity.LargeClassRoomActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnswerPopupWindowTest {
    private final TKRoomManager room = TKRoomManager.getInstance();
    private final List<String> published = new ArrayList<>();
    private final List<String> deleted = new ArrayList<>();
    private final TKRoomManagerObserver recorder = new TKRoomManagerObserver() {
        @Override
        public void onRemotePubMsg(String id, String name, long ts, Object data, boolean inList, String fromID) {
            published.add(data.toString());
        }

        @Override
        public void onRemoteDelMsg(String id, String name, long ts, Object data, boolean inList, String fromID) {
            deleted.add(id);
        }
    };
    private Activity activity;
    private AnswerPopupWindow answer;
    private View pad;

    private void join(int role, Class<? extends Activity> screen) {
        Map<String, Object> params = new HashMap<>();
        params.put("serial", "447366666");
        params.put("nickname", "user" + role);
        params.put("userrole", role);
        assertEquals(0, room.joinRoom(params));
        room.addRoomObserver(recorder);
        ScreenScale.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(screen).setup().get();
        ToolCaseMgr.getInstance().setActivity(activity); // as the classroom screen's onCreate does
        idle();
        answer = AnswerPopupWindow.getInstance();
    }

    private void deliver(String name, String data) {
        room.deliverPubMsg(name, name.equals("Question") ? "Question_447366666" : name, "__all", data, true, "other");
        idle();
        pad = answer.getPopupWindow().getContentView();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) pad.findViewById(id)).getText().toString();
    }

    private CheckBox option(int i) {
        return (CheckBox) ((ViewGroup) pad.findViewById(R.id.ll_answer_options)).getChildAt(i);
    }

    private int timer() {
        String[] t = text(R.id.tv_answer_time).split(":");
        return Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1]);
    }

    @After
    public void tearDown() {
        // The stand-in room and the singletons outlive a test.
        room.removeRoomObserver(recorder);
        for (String id : new String[]{"Question_447366666", "PublishResult", "AnswerCommit_peer_user2"}) {
            room.deliverDelMsg("", id, "__all", "", "other");
        }
        ToolCaseMgr.getInstance().cleanData(false);
        room.leaveRoom();
        idle();
        answer.resetInstance();
        RoomSession.isClassBegin = false;
        LayoutPopupWindow.getInstance().layoutState = 1;
    }

    @Test
    public void teacherPublishesCountsEndsAndCloses() throws Exception {
        join(0, LargeClassRoomActivity.class);
        RoomSession.isClassBegin = true;
        // After merging: the title bar's cb_tool_case and re_top_right.
        View titleBar = new View(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(titleBar);
        ToolsPopupWindow.getInstance().showPopupWindow(titleBar, titleBar, 1);
        CheckBox answerBtn = (CheckBox) ToolsPopupWindow.getInstance().getToolsPopupWindow().getContentView();
        answerBtn.performClick();
        pad = answer.getPopupWindow().getContentView();
        option(1).performClick();
        pad.findViewById(R.id.btn_answer_publish).performClick();
        idle();

        // The echoed Question turns the pad into the statistics, timed from its start.
        assertEquals(View.GONE, answer.publishAnswerView.getVisibility());
        assertEquals(View.VISIBLE, answer.answerStatisticsView.getVisibility());
        int started = timer();
        assertTrue(started <= 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(started + 2, timer());

        // A student's later commit replaces the earlier one; commits to another question are left out.
        String quesID = new JSONObject(published.get(0)).getString("quesID");
        for (String commit : new String[]{"s1',options:[0]", "s2',options:[0]", "s1',options:[1,2]", "s3',options:[3],quesID:'old'"}) {
            room.deliverPubMsg("AnswerCommit", "c", "__all", new JSONObject("{quesID:'" + quesID + "',peerId:'" + commit + "}").toString(), false, "s");
        }
        idle();
        assertEquals("Answered: 2\nA: 1\nB: 1\nC: 1\nD: 0\nRight answer: B", text(R.id.tv_answer_result));

        pad.findViewById(R.id.btn_answer_end).performClick();
        idle();
        JSONObject state = new JSONObject(published.get(published.size() - 1)).getJSONObject("state");
        assertEquals("[1,1,1,0]", state.getJSONArray("result").toString());
        assertEquals(View.GONE, pad.findViewById(R.id.btn_answer_end).getVisibility());
        int ended = timer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(ended, timer());

        // The teacher closing during class deletes the question and its result for everyone.
        pad.findViewById(R.id.tools_img_close).performClick();
        idle();
        assertFalse(answer.isShowing());
        assertEquals("[Question_447366666, PublishResult]", deleted.toString());
        assertFalse(answerBtn.isChecked());
        assertTrue(answerBtn.isEnabled());
    }

    @Test
    public void studentAnswersSeesResultAndOnlyCloses() {
        join(2, Activity.class);
        // Without quesID the start block is skipped: the pad stays as built.
        deliver("Question", "{options:['A','B','C'],rightOptions:[1]}");
        assertTrue(answer.isShowing());
        assertEquals("Publish", text(R.id.btn_answer_publish));

        deliver("Question", "{quesID:'q1',options:['A','B','C'],rightOptions:[1]}");
        assertEquals("Choose one answer", text(R.id.tv_answer_hint));
        assertEquals(View.GONE, pad.findViewById(R.id.tools_img_close).getVisibility());
        option(0).setChecked(true);
        option(2).setChecked(true);
        assertFalse(option(0).isChecked());
        pad.findViewById(R.id.btn_answer_publish).performClick();
        idle();
        assertEquals("{\"quesID\":\"q1\",\"options\":[2],\"peerId\":\"peer_user2\"}", published.get(published.size() - 1));

        deliver("PublishResult", "{quesID:'q1',state:{result:[0,3,1],count:4,rightOptions:[1],time:42}}");
        assertEquals(View.VISIBLE, answer.answerStatisticsView.getVisibility());
        assertEquals("Answered: 4\nA: 0\nB: 3\nC: 1\nRight answer: B\nMy answer: C", text(R.id.tv_answer_result));
        assertEquals("00:42", text(R.id.tv_answer_time));

        RoomSession.isClassBegin = true;
        answer.closeAnswerPopup();
        idle();
        assertFalse(answer.isShowing());
        assertTrue(deleted.isEmpty());
    }

    @Test
    public void minimizeCollapsesAndRestoreReturnsToThreeFifths() {
        join(0, Activity.class);
        deliver("Question", "{quesID:'q1',options:['A','B'],rightOptions:[0]}");
        pad.findViewById(R.id.tk_iv_minimize).performClick();
        assertEquals(1, answer.getPopupWindow().getWidth());
        assertEquals(View.GONE, pad.getVisibility());

        ViewGroup bar = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        bar.getChildAt(0).performClick();
        assertEquals(ScreenScale.getScreenWidth() * 3 / 5, answer.getPopupWindow().getWidth());
        assertEquals(View.VISIBLE, pad.getVisibility());
        assertEquals(0, bar.getChildCount());
    }

    @Test
    public void hiddenByLayoutAndDismissedByDelete() throws Exception {
        join(0, Activity.class);
        deliver("Question", "{quesID:'q1',options:['A','B'],rightOptions:[0]}");
        assertTrue(answer.isShowing());
        room.deliverDelMsg("Question", "Question_447366666", "__all", "", "other");
        idle();
        assertFalse(answer.isShowing());

        int[][] roomTypeLayoutShown = {{0, 3, 0}, {0, 4, 1}, {3, 3, 0}, {3, 4, 0}, {3, 1, 1}, {4, 3, 1}, {7, 4, 1}};
        for (int[] c : roomTypeLayoutShown) {
            room.getRoomProperties().put("roomtype", c[0]);
            LayoutPopupWindow.getInstance().layoutState = c[1];
            answer.showPopupWindow(activity.getWindow().getDecorView());
            assertEquals(c[0] + "/" + c[1], c[2] == 1, answer.isShowing());
            answer.dismiss();
        }
    }
}
