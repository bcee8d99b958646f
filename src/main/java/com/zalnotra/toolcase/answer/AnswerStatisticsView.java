package com.zalnotra.toolcase.answer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.classroomsdk.bean.AnswerBean;
import com.zalnotra.viewutils.PlayBackSeekPopupWindow;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The answer pad's statistics: timer, answer counts and results.
 */
public class AnswerStatisticsView extends LinearLayout {
    private List<AnswerBean> answerList;
    private String questionId;
    private int answerCount;
    private JSONArray rightOptions;
    private StatisticsListener statisticsListener;
    private PlayBackSeekPopupWindow playBackSeekPopupWindow;

    public AnswerStatisticsView(Context context) {
        this(context, null);
    }

    public AnswerStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStatisticsListener(StatisticsListener statisticsListener) {
        this.statisticsListener = statisticsListener;
    }

    public void setAnswerList(List<AnswerBean> answerList) {
        this.answerList = answerList;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setLastAnswer(StringBuffer lastAnswer) {
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public void setRightOptions(JSONArray rightOptions) {
        this.rightOptions = rightOptions;
    }

    public void answerCount() {
    }

    public void initAnswerNumber() {
    }

    public void startTime(long time) {
    }

    public void getCount() {
    }

    public void answerEnd(JSONObject jsdata) throws JSONException {
    }

    public void publishResultOperation(boolean change) {
    }

    public void setQuestionCount(JSONObject jsonObject, boolean isShow) throws JSONException {
    }

    public void setPlayBackSeekPopupWindow(PlayBackSeekPopupWindow playBackSeekPopupWindow) {
        this.playBackSeekPopupWindow = playBackSeekPopupWindow;
    }

    public void setStuCommit(JSONObject jsdata) {
    }

    public void clear() {
    }

    public interface StatisticsListener {
        void endAnswerCallBack();
    }
}
