/*
 * Runs the answer-card popup of a classroom quiz as a singleton holding two child views:
 * PublishAnswerView for answering and AnswerStatisticsView for results. setActivity must come
 * first, and showPopupWindow then builds the window lazily through initPopupWindow and centres it,
 * applying any drag offset. setStartData shows the answer view for roles 2, 98 and 6 and the
 * statistics view for other roles, while setEndData switches to statistics. setVisibility hides
 * and restores the window at its last position, and doMinimizeEvent collapses it into the
 * minimized tools bar. dismiss tears the window down so the next show rebuilds it from scratch.
 */
package com.zalnotra.toolcase.answer;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.classroomsdk.bean.AnswerBean;
import com.classroomsdk.manage.RoomPubMsgToIdUtil;
import com.zalnotra.R;
import com.zalnotra.interfaces.ShowingPopupWindowInterface;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.toolcase.LayoutPopupWindow;
import com.zalnotra.toolcase.ToolsPopupWindow;
import com.zalnotra.toolcase.minimize.MinimizeToolsPopupWindow;
import com.zalnotra.toolcase.minimize.ToolsMinimizeType;
import com.zalnotra.tools.MovePopupwindowTouchListener;
import com.zalnotra.tools.PopupWindowTools;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.viewutils.PlayBackSeekPopupWindow;
import com.talkcloud.room.TKRoomManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerPopupWindow implements View.OnClickListener, View.OnTouchListener, AnswerStatisticsView.StatisticsListener, MovePopupwindowTouchListener.onMoveListener {
    private View contentView;
    private Activity mActivity;
    private PopupWindow popupWindow;
    /**
     * Read directly by showPopupWindow when it hides the window because of the room layout.
     */
    private static volatile AnswerPopupWindow instance = null;

    AnswerStatisticsView answerStatisticsView;
    PublishAnswerView publishAnswerView;
    private ImageView close;
    /**
     * One list is handed by reference to both child views; it outlives dismiss, since only the
     * views are rebuilt.
     */
    private List<AnswerBean> answerList = new ArrayList<>();
    private int answerCount = 0;
    private String quesID;
    JSONArray rightOptions;
    private ShowingPopupWindowInterface showingPopupWindowInterface;

    /**
     * Double-checked locking; the volatile field makes the new instance visible to other threads.
     */
    public static AnswerPopupWindow getInstance() {
        if (instance == null) {
            synchronized (AnswerPopupWindow.class) {
                if (instance == null) {
                    instance = new AnswerPopupWindow();
                }
            }
        }
        return instance;
    }

    private boolean isShow = false;

    private AnswerPopupWindow() {
        if (instance != null) {
            throw new RuntimeException("instance is exist!");
        }
    }

    public void resetInstance() {
        instance = null;
    }

    public void setActivity(Activity activity){
        mActivity = activity;
    }

    /**
     * Assumes initPopupWindow has run; answerStatisticsView is null before that.
     */
    public void setLastMyAnswer(StringBuffer stringBuffer){
        answerStatisticsView.setLastAnswer(stringBuffer);
    }

    private ImageView ivMinimize;
    /**
     * Builds the content, the child views and the window; showPopupWindow calls it only when
     * contentView is null, that is on the first show or after dismiss.
     */
    public void initPopupWindow() {

        contentView = LayoutInflater.from(mActivity).inflate(R.layout.tk_layout_tools_answer_pad, null);
        publishAnswerView = contentView.findViewById(R.id.publish_answer_view);
        answerStatisticsView = contentView.findViewById(R.id.answer_statistics_view);
        publishAnswerView.setAnswerList(answerList);
        answerStatisticsView.setAnswerList(answerList);
        close = contentView.findViewById(R.id.tools_img_close);
        close.setOnClickListener(this);
        ivMinimize = contentView.findViewById(R.id.tk_iv_minimize);
        // The minimize control is shown for every role except 4.
        if(TKRoomManager.getInstance().getMySelf().getRole() != 4){
            ivMinimize.setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.tk_tv_min).setVisibility(View.VISIBLE);
            ivMinimize.setOnClickListener((v)->doMinimizeEvent(true));
        }
        // Measuring with UNSPECIFIED gives the content's natural size, which the centring offsets
        // in showPopupWindow and setVisibility read back through getMeasuredWidth and
        // getMeasuredHeight.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        if (popupWindow == null) {
            popupWindow = new PopupWindow(mActivity);
        }
        popupWindow.setContentView(contentView);
        // Three fifths of the screen width; doMinimizeEvent restores this same width.
        popupWindow.setWidth(ScreenScale.getScreenWidth() * 3 / 5);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        contentView.setTag(1);
        // dismiss nulls this listener, so each rebuilt window gets a new listener bound to it.
        if(movePopupwindowTouchListener == null){
            movePopupwindowTouchListener = new MovePopupwindowTouchListener(popupWindow,mActivity);
            movePopupwindowTouchListener.setOnMoveListener(this);
            movePopupwindowTouchListener.setType(1);
        }

        contentView.setOnTouchListener(movePopupwindowTouchListener);

        // Any dismissal, including a hide through setVisibility(GONE), resets the answer button in
        // ToolsPopupWindow.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ToolsPopupWindow.getInstance().setAnswerBtnReset();
            }
        });
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    public void setVisibility(int visibility) {
        if (popupWindow != null) {
            // GONE dismisses but leaves isShow true, so a later VISIBLE shows the window again.
            if (visibility == View.GONE) {
                popupWindow.dismiss();
                popupWindow.setTouchable(false);
            } else if (visibility == View.VISIBLE) {
                // Restoring needs a known anchor and a window that dismiss has not cleared; isShow
                // is false only after dismiss.
                if (mRootView != null && isShow) {
                    showPopupWindow(mRootView);
                    // Subtracting (screen size - content size)/2 turns the stored value into a
                    // shift from the centred position. With a 1920 px screen, 1152 px content and
                    // moveX 500, the shift is 500 - 384 = 116.
                    if (moveX != 0 || moveY != 0) {
                        PopupWindowTools.movePopupWindow(popupWindow, mRootView, moveX - ((ScreenScale.getScreenWidth() - popupWindow.getContentView().getMeasuredWidth()) / 2), moveY - ((ScreenScale.getScreenHeight() - popupWindow.getContentView().getMeasuredHeight()) / 2), isHaiping);
                    }
                    // The drag offset from onMove is applied after the external move and converted
                    // the same way.
                    if (offsetX != 0 || offsetY != 0) {
                        PopupWindowTools.movePopupWindow(popupWindow, offsetX - ((ScreenScale.getScreenWidth() - popupWindow.getContentView().getMeasuredWidth()) / 2), offsetY - ((ScreenScale.getScreenHeight() - popupWindow.getContentView().getMeasuredHeight()) / 2));
                    }
                }
                popupWindow.setTouchable(true);
            }
            // Pushes the touchable change made above to the live window.
            popupWindow.update();
        }
    }

    public void setStartData(JSONObject jsdata, long time, boolean isListPub) {

        // Returns until the window has been built, so question data arriving before
        // showPopupWindow is dropped.
        if (jsdata == null || answerStatisticsView == null || publishAnswerView == null) {
            return;
        }

        JSONArray answerModes = null;
        try {
            quesID = jsdata.getString("quesID");
            answerStatisticsView.setQuestionId(quesID);
            publishAnswerView.setQuestionId(quesID);

            // Both "options" and "rightOptions" are required; a missing one throws and skips the
            // view setup, though the count request below still runs when isListPub is set.
            answerModes = jsdata.getJSONArray("options");
            rightOptions = jsdata.getJSONArray("rightOptions");

            // For these roles the answer view is reset with one slot per option and told how many
            // right options exist. Other roles see statistics, with a timer started from time.
            if (TKRoomManager.getInstance().getMySelf().getRole() == 2 || TKRoomManager.getInstance().getMySelf().getRole() == 98
                    || TKRoomManager.getInstance().getMySelf().getRole() == 6) {

                if (answerModes.length() > 0 && publishAnswerView != null) {
                    publishAnswerView.initData(true, answerModes.length());
                }

                answerStatisticsView.setVisibility(View.GONE);
                answerStatisticsView.clear();
                publishAnswerView.setRightAnswerSize(rightOptions.length());
                publishAnswerView.setVisibility(View.VISIBLE);
                publishAnswerView.setAnswerList(answerList);
                publishAnswerView.studentStartAnswer();
                updatePopSize();
            } else {
                publishAnswerView.setVisibility(View.GONE);
                answerStatisticsView.setVisibility(View.VISIBLE);

                answerStatisticsView.setAnswerCount(answerModes.length());
                answerStatisticsView.setRightOptions(rightOptions);
                answerStatisticsView.answerCount();
                answerStatisticsView.initAnswerNumber();
                updatePopSize();
                if (TKRoomManager.getInstance().getMySelf().getRole() != 2 && TKRoomManager.getInstance().getMySelf().getRole() != 98) {
                    answerStatisticsView.startTime(time);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // For a list-published question the current counts are requested, whatever happened in the
        // branch above.
        if (isListPub) {
            answerStatisticsView.getCount();
        }
    }

    public void setEndData(JSONObject jsdata, boolean isListPub) {
        if (jsdata == null) {
            return;
        }
        try {
            // The result array under "state" is optional and only sizes the answer view when
            // isListPub; "quesID" is required, and its absence is caught and printed.
            JSONObject stateJsonObject = jsdata.optJSONObject("state");
            JSONArray rightJsonArray = stateJsonObject == null ? null : stateJsonObject.optJSONArray("result");
            quesID = jsdata.getString("quesID");
            if (publishAnswerView != null && answerStatisticsView != null) {
                answerStatisticsView.setQuestionId(quesID);
                publishAnswerView.setQuestionId(quesID);

                if (isListPub && rightJsonArray != null) {
                    publishAnswerView.initData(true, rightJsonArray.length());
                }
                setEndAnswerUi(jsdata);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (ClassCastException e){
            e.printStackTrace();
        }
    }

    public void setEndAnswerUi(JSONObject jsdata) throws JSONException, ClassCastException {
        answerStatisticsView.answerEnd(jsdata);
        publishAnswerView.setVisibility(View.GONE);
        answerStatisticsView.setVisibility(View.VISIBLE);
        updatePopSize();
    }

    private void updatePopSize() {
    }

    public void publishResultOperation(boolean change) {
        if (answerStatisticsView != null) {
            answerStatisticsView.publishResultOperation(change);
        }
    }

    @Override
    public void endAnswerCallBack() {

    }

    private View mRootView;
    public void showPopupWindow(View view) {
        // Remembers the anchor and marks the popup as wanted before anything else, so
        // setVisibility can restore it later; a window already showing is left as it is.
        mRootView = view;
        isShow = true;
        if (contentView == null) {
            initPopupWindow();
        }
        if (popupWindow.isShowing()) {
            return;
        }

        // Only role 0 keeps the close control.
        if(TKRoomManager.getInstance().getMySelf().getRole() != 0){
                close.setVisibility(View.GONE);
                contentView.findViewById(R.id.tk_tv_close).setVisibility(View.GONE);
        }

        if(showingPopupWindowInterface != null){
            showingPopupWindowInterface.popupWindowShowing(1);
        }
        // The drag listener gets the anchor's root view.
        movePopupwindowTouchListener.setView(mRootView.getRootView());
        // Shows only on an activity that is neither finishing nor destroyed and that has a window.
        if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed() && mActivity.getWindow() != null) {
            // With CENTER gravity, x and y are shifts from the centre. A zero offset leaves the
            // popup centred; otherwise the drag position is converted as in setVisibility.
            popupWindow.showAtLocation(view.getRootView(), Gravity.CENTER,offsetX==0?0:offsetX -((ScreenScale.getScreenWidth() - popupWindow.getContentView().getMeasuredWidth()) / 2),offsetY==0?0:offsetY - ((ScreenScale.getScreenHeight() - popupWindow.getContentView().getMeasuredHeight()) / 2));
        }
        // In room type 0, layout state 3 hides the window at once; in other room types except 4
        // and 7, states 3 and 4 do. isShow stays true, so a later setVisibility(VISIBLE) can bring
        // it back, though the same check runs again then.
        if (RoomInfo.getInstance().getRoomType() == 0) {
            if (LayoutPopupWindow.getInstance().layoutState == 3) {
                instance.setVisibility(View.GONE);
            }

        } else {
            if (RoomInfo.getInstance().getRoomType() != 4 &&
                    RoomInfo.getInstance().getRoomType() != 7) {
                if (LayoutPopupWindow.getInstance().layoutState == 3 ||
                        LayoutPopupWindow.getInstance().layoutState == 4) {
                    instance.setVisibility(View.GONE);
                }
            }
        }

    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * Clears the child views only if the window was showing. It then drops window, content and
     * drag listener regardless, so the next showPopupWindow rebuilds everything, and removes the
     * answer entry from the minimized tools. Drag offsets are kept.
     */
    public void dismiss() {
        isShow = false;
        if (popupWindow != null && popupWindow.isShowing()) {
            clear();
            popupWindow.dismiss();
        }
        movePopupwindowTouchListener = null;
        contentView = null;
        popupWindow = null;
        MinimizeToolsPopupWindow.getInstance().removeMinimizeTool(ToolsMinimizeType.answer);
    }

    @Override
    public void onClick(View v) {
        //角色为-1时不处理点击
        if (TKRoomManager.getInstance().getMySelf().getRole() == -1) {
            return;
        }
        if (v.getId() == R.id.tools_img_close) {
            closeAnswerPopup();
        }
    }

    /**
     * Always closes locally. Only when class has begun and the local role is 0 are the
     * "Question_"+serial and "PublishResult" messages deleted through TKRoomManager.
     */
    public void closeAnswerPopup() {
        dismiss();
        if (!RoomSession.isClassBegin) {
            return;
        }
        if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {
            String serial = TKRoomManager.getInstance().getRoomProperties().optString("serial");
            TKRoomManager.getInstance().delMsg("Question", "Question_" + serial, RoomPubMsgToIdUtil.getInstance().getToExauditor(), new HashMap<>());
            TKRoomManager.getInstance().delMsg("PublishResult", "PublishResult", RoomPubMsgToIdUtil.getInstance().getToExauditor(), "");
        }
    }

    /**
     * Returns both views to their starting state, answer view visible and statistics hidden;
     * dismiss calls it only while the window is showing, so the views exist.
     */
    public void clear() {
        publishAnswerView.clear();
        answerStatisticsView.clear();
        publishAnswerView.setVisibility(View.VISIBLE);
        answerStatisticsView.setVisibility(View.GONE);
        updatePopSize();
    }

    public void setQuestionCount(JSONObject jsonObject) {
        // Ignored until the window has been built.
        if (jsonObject == null || answerStatisticsView == null) {
            return;
        }
        try {
            answerStatisticsView.setQuestionCount(jsonObject, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private double moveX;
    private double moveY;
    private boolean isHaiping;

    /**
     * Stores the move values so setVisibility can reapply them after a re-show.
     */
    public void movePopupWindow(View view, double moveX, double moveY, boolean isHaiping) {
        mRootView = view;
        this.moveX = moveX;
        this.moveY = moveY;
        this.isHaiping = isHaiping;
        PopupWindowTools.movePopupWindow(popupWindow, view, moveX, moveY, isHaiping);
    }

    public void setShowingPopupWindowInterface(ShowingPopupWindowInterface showingPopupWindowInterface) {
        this.showingPopupWindowInterface = showingPopupWindowInterface;
    }

    public void setPlayBackSeekPopupWindow(PlayBackSeekPopupWindow playBackSeekPopupWindow) {
        answerStatisticsView.setPlayBackSeekPopupWindow(playBackSeekPopupWindow);
    }

    private MovePopupwindowTouchListener movePopupwindowTouchListener;
    private int offsetX;
    private int offsetY;
    /**
     * Records the latest drag position; showPopupWindow and setVisibility use it to place the
     * window the next time it is shown.
     */
    @Override
    public void onMove(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * Assumes initPopupWindow has run.
     */
    public void setStuCommit(JSONObject jsdata) {
        answerStatisticsView.setStuCommit(jsdata);
    }

    private int saveHeight;
    private int saveWidth;

    /**
     * Acts only while showing. Minimizing stores the current size, shrinks the width to 1 px (-1
     * leaves the height as it is), hides the content and registers the answer tool with
     * MinimizeToolsPopupWindow. Restoring shows the content and resets the width to three fifths
     * of the screen, e.g. 1152 px on a 1920 px screen.
     */
    public void doMinimizeEvent(boolean isMinimize) {
        if(popupWindow != null && popupWindow.isShowing()){
            if (isMinimize) {
                saveWidth = contentView.getWidth();
                saveHeight = contentView.getHeight();
                popupWindow.update(1, -1);
                contentView.setVisibility(View.GONE);
                MinimizeToolsPopupWindow.getInstance().addMinimizeTool(mActivity, ToolsMinimizeType.answer,null,true);
            } else {
                contentView.setVisibility(View.VISIBLE);
                popupWindow.update(ScreenScale.getScreenWidth() * 3 / 5, -1);
            }
        }
    }
}
