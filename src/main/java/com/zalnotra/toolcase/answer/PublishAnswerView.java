package com.zalnotra.toolcase.answer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.classroomsdk.bean.AnswerBean;

import java.util.List;

/**
 * The answer pad's option view: the teacher's publish view and the student's answering view.
 */
public class PublishAnswerView extends LinearLayout {
    private List<AnswerBean> answerList;
    private String questionId;
    private int rightAnswerSize;

    public PublishAnswerView(Context context) {
        this(context, null);
    }

    public PublishAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnswerList(List<AnswerBean> answerList) {
        this.answerList = answerList;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void initData(boolean isStudent, int optionCount) {
    }

    public void setRightAnswerSize(int rightAnswerSize) {
        this.rightAnswerSize = rightAnswerSize;
    }

    public void studentStartAnswer() {
    }

    public void clear() {
    }
}
