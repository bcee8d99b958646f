/*
 * Shows the answer pad's statistics: an elapsed-time clock, how many students answered, each
 * option's count, the right options and the user's own answer. Callers set the shared AnswerBean
 * list, question id, option count and right options; answerCount then rebuilds the list.
 * setStuCommit records each commit by peer and getCount recounts them into setQuestionCount, which
 * writes the counts into the beans and rebuilds the text. answerEnd loads a published result and
 * stops the clock. The end button, shown only for role 0 before a result, publishes the current
 * counts with the right options and elapsed time.
 */
package com.zalnotra.toolcase.answer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.classroomsdk.bean.AnswerBean;
import com.classroomsdk.manage.RoomPubMsgToIdUtil;
import com.talkcloud.room.TKRoomManager;
import com.zalnotra.R;
import com.zalnotra.viewutils.PlayBackSeekPopupWindow;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The answer pad's statistics: timer, answer counts and results.
 */
public class AnswerStatisticsView extends LinearLayout implements View.OnClickListener {
    /**
     * Shared with the caller and indexed by option number, so it must hold one bean per option
     * before any counts are written.
     */
    private List<AnswerBean> answerList;
    private String questionId;
    private int answerCount;
    /** Empty until known: a student's pad also counts its own echoed commit. */
    private JSONArray rightOptions = new JSONArray();
    private PlayBackSeekPopupWindow playBackSeekPopupWindow;
    /**
     * Shown as the user's own answer only when not null.
     */
    private StringBuffer lastAnswer;
    /**
     * The last counts shown; onClick copies them into the published state, so setQuestionCount
     * must have run before the end button is tapped.
     */
    private JSONObject counts;
    /**
     * Elapsed seconds since the question started, advanced by tick.
     */
    private long seconds;
    /** Each student's last commit to this question, by peer id. */
    private final Map<String, JSONArray> commits = new HashMap<>();
    private final TextView tvTime, tvResult;
    private final View btnEnd;
    /**
     * Adds a second and posts itself again, so the clock runs until removeCallbacks(tick) in
     * publishResultOperation(true) or clear.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds++;
            showTime();
            postDelayed(this, 1000);
        }
    };

    public AnswerStatisticsView(Context context) {
        this(context, null);
    }

    public AnswerStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.tk_layout_answer_statistics, this, true);
        tvTime = findViewById(R.id.tv_answer_time);
        tvResult = findViewById(R.id.tv_answer_result);
        btnEnd = findViewById(R.id.btn_answer_end);
        btnEnd.setOnClickListener(this);
    }

    public void setAnswerList(List<AnswerBean> answerList) {
        this.answerList = answerList;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setLastAnswer(StringBuffer lastAnswer) {
        this.lastAnswer = lastAnswer;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public void setRightOptions(JSONArray rightOptions) {
        this.rightOptions = rightOptions;
    }

    /** The shared list then holds the question's options with their counts. */
    public void answerCount() {
        // Refills the list with answerCount beans lettered from A; for example, 3 gives A, B and
        // C, all with a zero count.
        answerList.clear();
        for (int i = 0; i < answerCount; i++) {
            answerList.add(new AnswerBean(PublishAnswerView.letter(i)));
        }
    }

    /**
     * Forgets earlier commits, shows all-zero counts and, for role 0, shows the end button again.
     */
    public void initAnswerNumber() {
        commits.clear();
        getCount();
        publishResultOperation(false);
    }

    /** time: when the question started, in the room's seconds. */
    public void startTime(long time) {
        // Example: server time 1000 and start 940 give 60 seconds, shown as 01:00. The pending
        // tick is removed first so two ticks never run together and double the rate.
        seconds = TKRoomManager.getInstance().getServerTime() - time;
        showTime();
        removeCallbacks(tick);
        postDelayed(tick, 1000);
    }

    private void showTime() {
        // Example: 125 seconds shows "02:05". Minutes are not capped at 59, so 6000 seconds shows
        // "100:00".
        tvTime.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }

    /** Counts the commits per option. */
    public void getCount() {
        // One slot per option. Each commit adds one to every option index it holds, and "count" is
        // the number of distinct peers rather than ticks. Example: p1 [0,2] and p2 [0] over four
        // options give result [2,0,1,0] and count 2.
        int[] result = new int[answerList.size()];
        for (JSONArray options : commits.values()) {
            for (int i = 0; i < options.length(); i++) {
                result[options.optInt(i)]++;
            }
        }
        try {
            setQuestionCount(new JSONObject().put("result", new JSONArray(result)).put("count", commits.size()), true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void answerEnd(JSONObject jsdata) throws JSONException {
        JSONObject state = jsdata.getJSONObject("state");
        // The result's length sets the option count, so the list is rebuilt to match before counts
        // are written into it. The clock then shows the published time instead of the local one.
        setRightOptions(state.getJSONArray("rightOptions"));
        setAnswerCount(state.getJSONArray("result").length());
        answerCount();
        setQuestionCount(state, true);
        seconds = state.optLong("time");
        showTime();
        publishResultOperation(true);
    }

    /** change: the result is out and the timer stops; else the teacher may end the question. */
    public void publishResultOperation(boolean change) {
        if (change) {
            removeCallbacks(tick);
        }
        // The end button is visible only before a result and only when the local role is 0.
        btnEnd.setVisibility(!change && TKRoomManager.getInstance().getMySelf().getRole() == 0 ? VISIBLE : GONE);
    }

    /** jsonObject: "result", the count of each option, and "count", the students who answered. */
    public void setQuestionCount(JSONObject jsonObject, boolean isShow) throws JSONException {
        counts = jsonObject;
        JSONArray result = jsonObject.getJSONArray("result");
        // Writes counts by position, so result must not be longer than answerList.
        for (int i = 0; i < result.length(); i++) {
            answerList.get(i).setCount(result.getInt(i));
        }
        StringBuilder text = new StringBuilder(getContext().getString(R.string.tk_answer_count, jsonObject.getInt("count")));
        for (AnswerBean bean : answerList) {
            text.append('\n').append(bean.getContent()).append(": ").append(bean.getCount());
        }
        StringBuilder right = new StringBuilder();
        // Right option indices become letters joined by commas; for example, [0,2] gives "A,C",
        // and an empty array gives an empty string.
        for (int i = 0; i < rightOptions.length(); i++) {
            right.append(i == 0 ? "" : ",").append(PublishAnswerView.letter(rightOptions.optInt(i)));
        }
        text.append('\n').append(getContext().getString(R.string.tk_answer_right, right));
        if (lastAnswer != null) {
            text.append('\n').append(getContext().getString(R.string.tk_answer_mine, lastAnswer));
        }
        tvResult.setText(text);
    }

    public void setPlayBackSeekPopupWindow(PlayBackSeekPopupWindow playBackSeekPopupWindow) {
        this.playBackSeekPopupWindow = playBackSeekPopupWindow;
    }

    public void setStuCommit(JSONObject jsdata) {
        // Commits to an earlier question are left out.
        if (jsdata.optString("quesID").equals(questionId)) {
            // Keyed by peer, so a student's later commit replaces the earlier one instead of being
            // counted twice.
            commits.put(jsdata.optString("peerId"), jsdata.optJSONArray("options"));
            getCount();
        }
    }

    /** Ends the question: everyone gets the result. */
    @Override
    public void onClick(View v) {
        try {
            // Copies counts through its string form, so adding rightOptions and time leaves the
            // shown counts object unchanged.
            JSONObject state = new JSONObject(counts.toString()).put("rightOptions", rightOptions).put("time", seconds);
            TKRoomManager.getInstance().pubMsg("PublishResult", "PublishResult", RoomPubMsgToIdUtil.getInstance().getToExauditor(),
                    new JSONObject().put("quesID", questionId).put("state", state).toString(), true, null, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the clock and forgets commits and the user's own answer; answerList and rightOptions
     * are kept.
     */
    public void clear() {
        removeCallbacks(tick);
        commits.clear();
        lastAnswer = null;
        tvTime.setText("");
        tvResult.setText("");
    }

    public interface StatisticsListener {
        void endAnswerCallBack();
    }
}
