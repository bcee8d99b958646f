/*
 * Lets the teacher build a question from lettered options and publish it, and lets a student tick
 * options and submit an answer. The AnswerBean list is shared with the caller. initData refills it
 * and showOptions draws one check box per bean, each writing its ticked state back into its bean.
 * For the teacher, publishing sends a "Question" with a new id, every option letter and the ticked
 * indices as right options. For a student, it sends an "AnswerCommit" with the question id, the
 * ticked indices and the student's peer id, and passes the letters to the answer popup as the last
 * answer.
 */
package com.zalnotra.toolcase.answer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.classroomsdk.bean.AnswerBean;
import com.classroomsdk.manage.RoomPubMsgToIdUtil;
import com.talkcloud.room.TKRoomManager;
import com.zalnotra.R;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.tools.TKToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The answer pad's option view: the teacher sets up and publishes a question, a student answers it.
 */
public class PublishAnswerView extends LinearLayout implements View.OnClickListener {
    private List<AnswerBean> answerList;
    private String questionId;
    private int rightAnswerSize;
    private boolean isStudent;
    private final TextView tvHint;
    private final LinearLayout llOptions;
    private final Button btnAdd, btnPublish;

    public PublishAnswerView(Context context) {
        this(context, null);
    }

    public PublishAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.tk_layout_publish_answer, this, true);
        tvHint = findViewById(R.id.tv_answer_hint);
        llOptions = findViewById(R.id.ll_answer_options);
        btnAdd = findViewById(R.id.btn_answer_add);
        btnPublish = findViewById(R.id.btn_answer_publish);
        btnAdd.setOnClickListener(this);
        btnPublish.setOnClickListener(this);
    }

    /**
     * Maps an option index to a capital letter: 0 gives "A", 2 gives "C", 7 gives "H".
     */
    static String letter(int option) {
        return String.valueOf((char) ('A' + option));
    }

    /** An empty list starts as the teacher's four options. */
    public void setAnswerList(List<AnswerBean> answerList) {
        // A non-empty list keeps its beans and ticks and is only redrawn using the current
        // isStudent.
        this.answerList = answerList;
        if (answerList.isEmpty()) {
            clear();
        } else {
            setMode();
            showOptions();
        }
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    /**
     * Replaces the shared list's content with optionCount fresh beans, so earlier ticks are lost.
     */
    public void initData(boolean isStudent, int optionCount) {
        this.isStudent = isStudent;
        answerList.clear();
        for (int i = 0; i < optionCount; i++) {
            answerList.add(new AnswerBean(letter(i)));
        }
        setMode();
        showOptions();
    }

    /**
     * For a student the add button is hidden and the button reads as submit rather than publish.
     */
    private void setMode() {
        btnAdd.setVisibility(isStudent ? GONE : VISIBLE);
        btnPublish.setText(isStudent ? R.string.tk_answer_submit : R.string.tk_answer_publish);
        tvHint.setText(R.string.tk_answer_teacher_hint);
    }

    private void showOptions() {
        llOptions.removeAllViews();
        for (AnswerBean bean : answerList) {
            CheckBox option = new CheckBox(getContext());
            option.setText(bean.getContent());
            option.setTextColor(Color.WHITE);
            option.setChecked(bean.isChecked());
            // Unticking another box from code also fires that box's listener, which keeps every
            // bean in step with its box.
            option.setOnCheckedChangeListener((button, isChecked) -> {
                bean.setChecked(isChecked);
                // With one right answer a student picks one option: ticking it clears the others.
                for (int i = 0; isChecked && isStudent && rightAnswerSize == 1 && i < llOptions.getChildCount(); i++) {
                    if (llOptions.getChildAt(i) != button) {
                        ((CheckBox) llOptions.getChildAt(i)).setChecked(false);
                    }
                }
            });
            llOptions.addView(option);
        }
    }

    public void setRightAnswerSize(int rightAnswerSize) {
        this.rightAnswerSize = rightAnswerSize;
    }

    public void studentStartAnswer() {
        tvHint.setText(rightAnswerSize == 1 ? R.string.tk_answer_single : R.string.tk_answer_multiple);
    }

    /** Add: up to option H. Publish: the teacher's question with the ticked right answers, or the student's ticked answer. */
    @Override
    public void onClick(View v) {
        if (v == btnAdd) {
            // Appends the next letter; once there are 8 options (A to H), further taps do nothing.
            if (answerList.size() < 8) {
                answerList.add(new AnswerBean(letter(answerList.size())));
                showOptions();
            }
            return;
        }
        // ticked holds the chosen indices for the message, letters holds the same choices as text
        // such as "A,C", and options holds every letter of the question.
        JSONArray ticked = new JSONArray();
        StringBuffer letters = new StringBuffer();
        JSONArray options = new JSONArray();
        for (int i = 0; i < answerList.size(); i++) {
            options.put(answerList.get(i).getContent());
            if (answerList.get(i).isChecked()) {
                ticked.put(i);
                letters.append(letters.length() == 0 ? "" : ",").append(answerList.get(i).getContent());
            }
        }
        TKRoomManager room = TKRoomManager.getInstance();
        try {
            if (!isStudent) {
                // The teacher's question is sent even with nothing ticked; its id is "ques_"
                // followed by the current time in milliseconds.
                room.pubMsg("Question", "Question_" + RoomInfo.getInstance().getSerial(), RoomPubMsgToIdUtil.getInstance().getToAll(),
                        new JSONObject().put("quesID", "ques_" + System.currentTimeMillis()).put("options", options).put("rightOptions", ticked).toString(), true, null, null);
            } else if (ticked.length() > 0) {
                // One id per student: a later commit replaces the earlier one.
                String peerId = room.getMySelf().getPeerId();
                // Reached only when at least one box is ticked, so an empty answer sends nothing
                // and shows no toast.
                room.pubMsg("AnswerCommit", "AnswerCommit_" + peerId, RoomPubMsgToIdUtil.getInstance().getToExauditor(),
                        new JSONObject().put("quesID", questionId).put("options", ticked).put("peerId", peerId).toString(), true, null, null);
                AnswerPopupWindow.getInstance().setLastMyAnswer(letters);
                TKToast.showToast(getContext(), getContext().getString(R.string.tk_answer_submitted));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Back to the teacher's four options. */
    public void clear() {
        // Resets rightAnswerSize so ticking no longer clears other boxes, then returns to teacher
        // mode with options A to D.
        rightAnswerSize = 0;
        initData(false, 4);
    }
}
