/*
 * Shows a draggable singleton popup that lists the languages available for translation and
 * remembers the user's choice. A caller first passes the anchor view and activity to
 * setViewAndActivity, then calls showPopupWindow. That call throws away any earlier popup,
 * rebuilds the content through initPopupWindow and places it over the anchor. Building the content
 * sends a POST for the language list. When the server answers with result 0, the list is marked
 * from the saved "languageCode" preference and bound to the RecyclerView. Tapping an item moves
 * the check mark and writes the code and name back to shared preferences.
 */
package com.zalnotra.toolcase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.classroomsdk.http.HttpHelp;
import com.classroomsdk.http.ResponseCallBack;
import com.classroomsdk.thirdpartysource.http.RequestParams;
import com.zalnotra.R;
import com.zalnotra.adapter.TranslationLanguageAdapter;
import com.zalnotra.entity.TranslationLanguageBean;
import com.zalnotra.room.RoomClient;
import com.zalnotra.tools.MovePopupwindowTouchListener;
import com.zalnotra.tools.PopupWindowTools;
import com.zalnotra.utils.SharePreferenceUtil;

import java.util.Locale;

import org.json.JSONObject;

import com.google.gson.Gson;

public class TranslationLanguagePopupWindow implements View.OnTouchListener, MovePopupwindowTouchListener.onMoveListener, TranslationLanguageAdapter.onClickListener {
    private View contentView;
    private Activity mActivity;
    private PopupWindow popupWindow;
    /**
     * resetInstance clears this when the popup is closed, so the next getInstance call builds a
     * fresh object with no anchor or activity set.
     */
    private static volatile TranslationLanguagePopupWindow instance = null;

    private ImageView translate_language_close;
    private RecyclerView translate_language_rv;


    /**
     * Built once when the class is initialised, so the host taken from RoomClient.webServer is
     * fixed from that moment on.
     */
    private static final String GETTRANSLATELIST = "https://" + RoomClient.webServer + "/ClientAPI/getTranslateList";
    private Gson gson;
    private TranslationLanguageAdapter translationLanguageAdapter;
    private TranslationLanguageBean translationLanguageBean;


    /**
     * Double-checked locking on the class; the volatile field makes the object created inside the
     * lock visible to other threads.
     */
    public static TranslationLanguagePopupWindow getInstance() {
        if (instance == null) {
            synchronized (TranslationLanguagePopupWindow.class) {
                if (instance == null) {
                    instance = new TranslationLanguagePopupWindow();
                }
            }
        }
        return instance;
    }

    private boolean isShow = false;

    /**
     * Rejects a second construction while an instance is registered, so getInstance stays the only
     * way to obtain one.
     */
    private TranslationLanguagePopupWindow() {
        if (instance != null) {
            throw new RuntimeException("instance is exist!");
        }
    }

    /**
     * Needs mActivity, since it inflates with it; every call inflates a new content view.
     */
    public void initPopupWindow() {
        contentView = LayoutInflater.from(mActivity).inflate(R.layout.translation_language_popupwindow, null);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        // The drag listener is made once and reused across shows; showPopupWindow rebinds it
        // because the PopupWindow captured here is replaced on every show.
        if (this.movePopupwindowTouchListener == null) {
            this.movePopupwindowTouchListener = new MovePopupwindowTouchListener(popupWindow, mActivity);
            this.movePopupwindowTouchListener.setOnMoveListener(this);
        }
        contentView.setOnTouchListener(this.movePopupwindowTouchListener);


        translate_language_close = contentView.findViewById(R.id.translate_language_close);
        translate_language_rv = contentView.findViewById(R.id.translate_language_rv);

        initClick();
        initData();
    }

    private void initData() {
        // Only sends the request; the adapter is attached later in the success callback.
        getTranslateList();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        translate_language_rv.setLayoutManager(linearLayoutManager);

    }

    private void initClick() {
        translate_language_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPop();
            }
        });
    }

    /**
     * Consumes every touch event passed to it.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        return true;
    }

    /**
     * 拖动的view
     */
    private View mRootView;

    /**
     * @param rootView view
     * @param activity activity
     */
    public void setViewAndActivity(View rootView, Activity activity) {
        this.mRootView = rootView;
        this.mActivity = activity;
    }

    /**
     * 显示pop
     */
    public void showPopupWindow() {
        // Without both the anchor and the activity there is nothing to size against or inflate
        // with, so the call does nothing.
        if (mRootView == null || mActivity == null) {
            return;
        }
        isShow = true;
        // Drops the old content and dismisses the previous window, so each show starts from a
        // newly inflated view and a new PopupWindow.
        contentView = null;
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        initPopupWindow();
        // Integer division runs before the multiplication: an anchor 700 px tall gives 700/10*9 =
        // 630, and one 1000 px wide gives 1000/7*3 = 426.
        popupWindow.setHeight(mRootView.getMeasuredHeight() / 10 * 9);
        popupWindow.setWidth(mRootView.getMeasuredWidth() / 7 * 3);
        movePopupwindowTouchListener.setPopupWindow(popupWindow, mActivity);
        movePopupwindowTouchListener.setView(mRootView);

        int[] location = new int[2];
        mRootView.getLocationOnScreen(location);
        int locationX = location[0];
        int locationY = location[1];
        int lastViewWidth = mRootView.getMeasuredWidth();
        int lastViewHeight = mRootView.getMeasuredHeight();
        // With those sizes freeWidth is 574 and freeHeight is 70. The popup therefore sits 287 px
        // in from the anchor's left edge, which centres it horizontally, and 17 px down, a quarter
        // of the spare height.
        int freeWidth = lastViewWidth - popupWindow.getWidth();
        int freeHeight = lastViewHeight - popupWindow.getHeight();
        // The popup is only placed while the activity is not finishing.
        if (mActivity != null && !mActivity.isFinishing()) {
            popupWindow.showAtLocation(mRootView, Gravity.NO_GRAVITY, locationX + freeWidth / 2, locationY + freeHeight / 4);
        }
    }

    /**
     * 重置instance
     */
    public void resetInstance() {
        instance = null;
    }

    /**
     * 关闭pop
     */
    public void dismissPop() {
        // Clears the singleton before dismissing, so a later getInstance returns a new object that
        // needs setViewAndActivity again; nothing happens if the popup is not showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            resetInstance();
            popupWindow.dismiss();
        }
    }

    /**
     * 判断pop是否在显示
     *
     * @return 是否在显示
     */
    public boolean isShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        } else {
            return false;
        }
    }

    private MovePopupwindowTouchListener movePopupwindowTouchListener;
    private int offsetX;
    private int offsetY;

    @Override
    public void onMove(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    private double moveX;
    private double moveY;
    private boolean isHaiping;

    /**
     * 处理PopupWindow的移动问题
     *
     * @param rootView  view
     * @param moveX     x轴移动距离
     * @param moveY     y轴移动距离
     * @param isHaiping 是否是海屏
     */
    public void movePopupWindow(View rootView, double moveX, double moveY, boolean isHaiping) {
        this.mRootView = rootView;
        this.moveX = moveX;
        this.moveY = moveY;
        this.isHaiping = isHaiping;
        PopupWindowTools.movePopupWindow(popupWindow, rootView, moveX, moveY, isHaiping);
    }

    /**
     * 获取支持翻译的语种列表
     */
    public void getTranslateList() {
        RequestParams requestParams = new RequestParams();
        // The request carries only the device's current language code, under "lang".
        requestParams.put("lang", Locale.getDefault().getLanguage());

        HttpHelp.getInstance().post(GETTRANSLATELIST, requestParams, new ResponseCallBack() {
            @Override
            public void failure(int statusCode, Throwable error, JSONObject errorResponse) {

            }

            @Override
            public void success(int statusCode, JSONObject response) {
                try {
                    // Only a response whose "result" is 0 builds an adapter; any other result
                    // leaves the list empty. Exceptions from parsing or from a missing data list
                    // are caught and only printed.
                    if (response.optInt("result") == 0) {
                        gson = new Gson();
                        translationLanguageBean = gson.fromJson(response.toString(),TranslationLanguageBean.class);
                        translationLanguageAdapter = new TranslationLanguageAdapter(mActivity, translationLanguageBean.getData(), R.layout.translation_language_item);
                        // Check flags are set before the adapter is attached, so the first drawing
                        // already shows the saved choice.
                        initCheckedData();
                        translationLanguageAdapter.setOnClickListener(TranslationLanguagePopupWindow.this);
                        translate_language_rv.setAdapter(translationLanguageAdapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 初始化选中数据
     */
    private void initCheckedData(){
        // An empty saved code checks the first item and clears the rest. Otherwise exactly the
        // items whose code equals the saved one are checked, so a code no longer in the list
        // leaves none checked. For example, saved "en" with codes [zh, en, ja] checks only index
        // 1.
        String savedCode = SharePreferenceUtil.getString(mActivity, "languageCode", "");
        if (TextUtils.isEmpty(savedCode)){
            for (int i = 0; i < translationLanguageBean.getData().size(); i++) {
                if (i == 0) {
                    translationLanguageBean.getData().get(i).setCheck(true);
                } else {
                    translationLanguageBean.getData().get(i).setCheck(false);
                }

            }
        }else {
            for (int i = 0; i < translationLanguageBean.getData().size(); i++) {
                if (savedCode.equals(translationLanguageBean.getData().get(i).getCode())){
                    translationLanguageBean.getData().get(i).setCheck(true);
                }else {
                    translationLanguageBean.getData().get(i).setCheck(false);
                }
            }
        }

    }

    /**
     * 选中的语种
     */
    @Override
    public void SelectedLanguage(String languageCode, String languageName, int position) {
        // Clears every flag and checks the tapped position, which must be a valid index into the
        // data list. It then redraws the whole list and persists code and name under
        // "languageCode" and "languageName", which initCheckedData reads on the next load.
        for (int i = 0; i < translationLanguageBean.getData().size(); i++) {
            translationLanguageBean.getData().get(i).setCheck(false);
        }
        translationLanguageBean.getData().get(position).setCheck(true);
        translationLanguageAdapter.notifyDataSetChanged();
        SharePreferenceUtil.putString(mActivity, "languageCode",languageCode);
        SharePreferenceUtil.putString(mActivity,"languageName",languageName);
    }
}
