/*
 * Shows a class's live stream inside a 16:9 frame that fits the parent, with a chat column, a
 * teacher backdrop tile, status text and a loading panel, and in layout state 13 for role 98 a
 * tile with the user's own camera. setActivity must run first: it inflates the views and posts the
 * layout pass, which sizes everything from the parent's measured height and then applies the
 * parameters on a later frame. Flags shared by the public calls and the player callbacks (isPlay,
 * isPause, isLive, isClassOver, isClickClassbegin) decide whether a stream starts, retries after
 * an error or stops. onPlayLive creates the player on first use and starts the URL; onRelease
 * stops it and drops it.
 */
package com.zalnotra.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.classroomsdk.Constant;
import com.classroomsdk.tools.ScreenScale;
import com.classroomsdk.utils.TKLog;
import com.zalnotra.R;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.tools.SkinTool;
import com.zalnotra.tools.TkVideoViewCatchUtils;
import com.zalnotra.ui.activity.LargeClassRoomActivity;
import com.zalnotra.ui.activity.LiveClassActivity;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.live.TKLiveChatQAContainer;
import com.talkcloud.room.TKRoomManager;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.live2.impl.V2TXLivePlayerImpl;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.json.JSONObject;
import org.tkwebrtc.RendererCommon;

/**
 * 大班直播view
 */

public class LargeClassLiveView extends RelativeLayout {

    private LargeClassRoomActivity largeClassRoomActivity;
    private Context mContext;
    private View contentView;
    private TXCloudVideoView txCloudVideoView;
    private View v_bg;
    private RelativeLayout rlLiveTeabg;
    private RelativeLayout rlLiveVideobg;
    private ImageView ivTeaBg;
    private LinearLayout llLiveStatus;
    private TextView tvLiveStatus;
    private ImageView loadingImageView;
    private TextView tv_load;
    private RelativeLayout rlIm;
    private RelativeLayout rl_loadding;
    private int mLayoutState;

    /**
     * isPostFinish turns true only once the posted layout runnable has applied its parameters;
     * until then onLiveViewState only stores isLive, and the runnable applies it afterwards.
     */
    boolean isPostFinish, isLive;
    /**
     * isDelClassBegin is a latch: once onStatus(false) sets it, later onStatus calls return at
     * once until onPlayLive(url, cdn) clears it. isLiveError and isLiveLoading make sure each
     * failure or loading streak uploads one log line, and onVideoPlaying resets both.
     */
    private boolean isDelClassBegin, isPlay, isPause, isClickClassbegin, isClassOver, isLiveError, isLiveLoading;
    private int wid, hid;
    private int mVideoWid;
    private int mVideoLeft;//视频起点的left
    private int mVideoTop;//视频起点的top
    int mTeaVideoHid;//老师视频的高
    private int imWidth;//聊天的宽
    private int imHeight;//聊天的高
    private boolean isHaiping;
    private int heightStatusBar;
    private int reStartCount;
    private int toolBarHeight;
    /**
     * Created only by on1v1LayoutInit, so methods that use it (openMyVideo, the self-video branch
     * of the layout) assume that layout has already run.
     */
    private VideoItemToMany videoItem;
    /**
     * Created lazily by the first onPlayLive and set back to null by onRelease; the retry runnable
     * in onError checks for null, so retries still pending after release do nothing.
     */
    private V2TXLivePlayerImpl mLivePlayer;

    public LargeClassLiveView(Context context) {
        this(context, null);
    }

    public LargeClassLiveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LargeClassLiveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fills the parent by default; initWH later reads the parent's measured height, not this
        // view's, to size the video frame.
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mContext = context;
    }

    /**
     * Must be called before any other public method, since every view field is assigned in
     * initView(Context).
     */
    public void setActivity(LargeClassRoomActivity largeClassRoomActivity, int mLayoutState, int heightStatusBar) {
        this.largeClassRoomActivity = largeClassRoomActivity;
        this.mLayoutState = mLayoutState;
        this.heightStatusBar = heightStatusBar;
        initView(mContext);
    }

    private void initView(Context context) {
        // With a non-null root, inflate attaches the layout to this view and returns the root, so
        // contentView is this view, and contentView.getWidth() later is this view's own width.
        contentView = LayoutInflater.from(context).inflate(R.layout.tk_layout_large_class_live, this);
        txCloudVideoView = contentView.findViewById(R.id.sv_live);
        v_bg = contentView.findViewById(R.id.v_bg);
        ivTeaBg = contentView.findViewById(R.id.iv_live_teabg);
        rlLiveTeabg = contentView.findViewById(R.id.rl_live_teabg);
        rlLiveVideobg = contentView.findViewById(R.id.rl_live_videobg);
        llLiveStatus = contentView.findViewById(R.id.ll_live_status);
        tvLiveStatus = contentView.findViewById(R.id.tv_live_status);

        loadingImageView = contentView.findViewById(R.id.loadingImageView);
        SkinTool.getmInstance().setLoadingSkin(mContext, loadingImageView);
        tv_load = contentView.findViewById(R.id.tv_load);
        rlIm = contentView.findViewById(R.id.rl_im);

        rl_loadding = contentView.findViewById(R.id.rl_loadding);
        // Deferred so that it runs after the view is attached and measured, because initWH reads
        // the parent's measured height.
        rl_loadding.post(new Runnable() {
            @Override
            public void run() {
                initView(isHaiping ? heightStatusBar : 0 + ScreenScale.getScreenWidth());
            }
        });
        // Starts from a known state: the latch is cleared and the first status string is shown.
        // isLive is then set to false, and it takes effect on screen only when the posted layout
        // finishes.
        onStatus(true);
        onLiveViewState(false);
    }

    /**
     * Parameters of the video surface, kept so that the later branches and the posted runnable can
     * read the computed height.
     */
    RelativeLayout.LayoutParams videoParams;
    /**
     * Height of a self-video tile widened by half the side margin; only setUpStageChatQaView sets
     * it, to shrink the chat panel.
     */
    private int xmHei;

    /**
     * Works out every size in one pass from the width given (wids) and the parent height.
     * Parameters that depend on measured child widths are set in a posted runnable, which calls
     * this method again if the real width turns out different.
     */
    private void initView(final int wids) {
        initWH(wids);
        videoParams = (RelativeLayout.LayoutParams) txCloudVideoView.getLayoutParams();
        videoParams.width = mVideoWid;
        // 16:9 frame, e.g. a 1600 px width gives 900 px height.
        videoParams.height = videoParams.width * 9 / 16;
        videoParams.topMargin = mVideoTop;
        videoParams.leftMargin = mVideoLeft;
        txCloudVideoView.setLayoutParams(videoParams);

        // Chat fills the video height left under the teacher tile, e.g. 900 - 300 = 600.
        imHeight = videoParams.height - mTeaVideoHid;
        rlImParams = (RelativeLayout.LayoutParams) rlIm.getLayoutParams();
        rlImParams.width = imWidth;
        rlImParams.height = imHeight;
        rlImParams.topMargin = mTeaVideoHid + mVideoTop;

        // The self-video tile must exist before the branch below sets its layout parameters
        // through videoItem.parent.
        if (mLayoutState == 13 && TKRoomManager.getInstance().getMySelf().getRole() == 98) {
            on1v1LayoutInit();
        }

        RelativeLayout.LayoutParams rlTeaBgParams = (RelativeLayout.LayoutParams) rlLiveTeabg.getLayoutParams();
        rlTeaBgParams.width = rlImParams.width;
        rlTeaBgParams.height = mTeaVideoHid;
        RelativeLayout.LayoutParams v_bgParam = (RelativeLayout.LayoutParams) v_bg.getLayoutParams();
        // In these states the teacher backdrop is hidden and the chat sits on the left with no
        // background.
        if ((TKRoomManager.getInstance().getMySelf().getRole() == 4 && RoomInfo.getInstance().getOldRoomLayout() == 8)
                || mLayoutState == 4 || mLayoutState == 3) {
            rlIm.setBackground(null);
            rlLiveTeabg.setVisibility(View.GONE);
            rlImParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else if (mLayoutState == 1) {
            // State 1 puts the chat on the left, so the backdrop covers the remaining three
            // quarters: e.g. 1600 - 400 = 1200 wide, starting at mVideoLeft + 400.
            v_bgParam.width = mVideoWid - rlImParams.width;
            v_bgParam.height = mVideoWid * 9 / 16;
            v_bgParam.leftMargin = mVideoLeft + imWidth;
            v_bgParam.topMargin = mVideoTop;
            rlImParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rlImParams.leftMargin = mVideoLeft;

            rlTeaBgParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rlTeaBgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rlTeaBgParams.leftMargin = mVideoLeft;
            rlTeaBgParams.topMargin = mVideoTop;
        } else if (mLayoutState == 13 && TKRoomManager.getInstance().getMySelf().getRole() == 98) {
            // Own tile is 3/11 of the frame width in int arithmetic, e.g. 1600 * 3 / 11 = 436, and
            // its height follows the room ratio, e.g. 436 * 3 / 4 = 327 at a 3:4 ratio.
            myVideoWid = (mVideoWid * 3) / 11;
            myVideoHid = (myVideoWid * RoomInfo.getInstance().getHid_ratio() / RoomInfo.getInstance().getWid_ratio());// 窗口高
            // Centres a two-tile column (teacher over self) vertically in the frame: e.g.
            // mVideoTop + (900 - 654) / 2 = mVideoTop + 123, which puts the self tile at 123 + 327
            // = 450.
            rlTeaBgParams.topMargin = mVideoTop + (int) ((videoParams.height - (myVideoHid * 2)) / 2f);
            v_bgParam.width = (int) (mVideoWid - myVideoWid);
            v_bgParam.height = (int) (myVideoHid * 2);
            v_bgParam.leftMargin = mVideoLeft;
            v_bgParam.addRule(RelativeLayout.CENTER_VERTICAL);
            // 聊天
            rlImParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rlImParams.leftMargin = mVideoLeft;

            RelativeLayout.LayoutParams myVideoParams = new RelativeLayout.LayoutParams((int) myVideoWid, (int) myVideoHid);
            myVideoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rlTeaBgParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rlTeaBgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            myVideoParams.width = rlTeaBgParams.width = (int) myVideoWid;
            myVideoParams.height = rlTeaBgParams.height = (int) myVideoHid;
            myVideoParams.topMargin = (int) (rlTeaBgParams.topMargin + myVideoHid);
            myVideoParams.rightMargin = rlTeaBgParams.rightMargin = mVideoLeft;
            videoItem.parent.setLayoutParams(myVideoParams);
            // Run after the surface has been laid out; if the user's camera is disabled, a fixed
            // camera-disabled icon replaces the surface and nothing is played.
            videoItem.sf_video.post(() -> {
                if (TKRoomManager.getInstance().getMySelf().isDisableVideo()) {
                    videoItem.sf_video.setVisibility(GONE);
                    videoItem.img_video_back.setVisibility(VISIBLE);
                    videoItem.img_video_back.setImageResource(R.drawable.tk_icon_disable_camera);
                } else {
                    TKRoomManager.getInstance().playVideo(TKRoomManager.getInstance().getMySelf().getPeerId(), videoItem.sf_video, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
                }
            });
        } else {
            // Default: chat on the right, backdrop across the left three quarters, and the teacher
            // tile in the right quarter column, e.g. leftMargin 200 + 400 * 3 = 1400.
            rlImParams.rightMargin = mVideoLeft;
            rlImParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            v_bgParam.width = mVideoWid - rlImParams.width;
            v_bgParam.height = mVideoWid * 9 / 16;
            v_bgParam.leftMargin = mVideoLeft;
            v_bgParam.topMargin = mVideoTop;

            rlTeaBgParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rlTeaBgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rlTeaBgParams.rightMargin = mVideoLeft;
            rlTeaBgParams.leftMargin = mVideoLeft + (rlImParams.width * 3);
            rlTeaBgParams.topMargin = mVideoTop;
        }

        RelativeLayout.LayoutParams ivTeaBgParams = (RelativeLayout.LayoutParams) ivTeaBg.getLayoutParams();
        ivTeaBgParams.width = rlImParams.width;
        // Teacher image takes three fifths of the tile height, e.g. 300 * 3 / 5 = 180.
        ivTeaBgParams.height = mTeaVideoHid * 3 / 5;
        // Posted so that the status and loading views have been measured; their measured widths
        // centre them over the video part of each layout.
        llLiveStatus.post(new Runnable() {
            @Override
            public void run() {
                rlIm.setLayoutParams(rlImParams);
                rlLiveTeabg.setLayoutParams(rlTeaBgParams);
                v_bg.setLayoutParams(v_bgParam);

                RelativeLayout.LayoutParams statusParams = (RelativeLayout.LayoutParams) llLiveStatus.getLayoutParams();
                RelativeLayout.LayoutParams loadingParams = (RelativeLayout.LayoutParams) rl_loadding.getLayoutParams();

                if ((TKRoomManager.getInstance().getMySelf().getRole() == 4 && RoomInfo.getInstance().getOldRoomLayout() == 8)
                        || mLayoutState == 4 || mLayoutState == 3) {
                    // Centred on the whole frame, since no chat column takes space in these
                    // states.
                    statusParams.leftMargin = mVideoLeft + mVideoWid / 2 - llLiveStatus.getMeasuredWidth() / 2;
                    loadingParams.leftMargin = mVideoLeft + mVideoWid / 2 - rl_loadding.getMeasuredWidth() / 2;
                } else if (mLayoutState == 1) {
                    // Centre of the three quarters right of a left chat column: 1/4 + 3/8 = 5/8 of
                    // the width.
                    loadingParams.leftMargin = mVideoLeft + (mVideoWid / 8 * 5) - rl_loadding.getMeasuredWidth() / 2;
                    statusParams.leftMargin = mVideoLeft + (mVideoWid / 8 * 5) - llLiveStatus.getMeasuredWidth() / 2;
                } else if (mLayoutState == 13 && TKRoomManager.getInstance().getMySelf().getRole() == 98) {
                    // Centred within the frame width minus the 3/11 strip taken by the tile
                    // column.
                    loadingParams.leftMargin = (mVideoLeft + ((mVideoWid - ((mVideoWid / 11 * 3) + rl_loadding.getMeasuredWidth())) / 2));
                    statusParams.leftMargin = mVideoLeft + ((mVideoWid - ((mVideoWid / 11 * 3) + llLiveStatus.getMeasuredWidth())) / 2);
                } else {
                    // Centre of the left three quarters when the chat is on the right: 3/8 of the
                    // width.
                    loadingParams.leftMargin = mVideoLeft + (mVideoWid / 8 * 3) - rl_loadding.getMeasuredWidth() / 2;
                    statusParams.leftMargin = mVideoLeft + (mVideoWid / 8 * 3) - llLiveStatus.getMeasuredWidth() / 2;
                }

                llLiveStatus.setLayoutParams(statusParams);
                rl_loadding.setLayoutParams(loadingParams);
                isPostFinish = true;

                // Applies the isLive value that any earlier onLiveViewState call stored before
                // this runnable ran.
                txCloudVideoView.setVisibility(isLive ? View.VISIBLE : View.GONE);
                rlLiveTeabg.setVisibility(isLive || (TKRoomManager.getInstance().getMySelf().getRole() == 4 && RoomInfo.getInstance().getOldRoomLayout() == 8)
                        || mLayoutState == 4 || mLayoutState == 3 ? View.GONE : View.VISIBLE);
                ivTeaBg.setVisibility(isLive ? View.GONE : View.VISIBLE);
                v_bg.setVisibility(isLive ? View.GONE : View.VISIBLE);
                llLiveStatus.setVisibility(isLive ? View.GONE : View.VISIBLE);
                rlIm.setVisibility(View.VISIBLE);

                // 实际宽度与计算时的宽度相差较大时重新布局
                if (contentView.getWidth() > 100 && Math.abs(wids - contentView.getWidth()) > 10) {
                    initView(contentView.getWidth());
                }
            }
        });
    }

    /**
     * Places the chat into this view's chat panel, so the panel gets the stage-chat sizing in
     * setUpStageChatQaView.
     */
    public void setImView(RelativeLayout lin_bottom_chat) {
        setUpStageChatQaView(rlIm, lin_bottom_chat);
    }

    /**
     * Builds the self-video tile only once; later calls only reset the surface to fill its tile.
     */
    private void on1v1LayoutInit() {
        rlIm.setBackground(null);
        if (videoItem == null) {
            videoItem = new VideoItemToMany((Activity) mContext);
            videoItem.lin_gift.setVisibility(GONE);
            videoItem.img_video_back.setVisibility(View.GONE);
            videoItem.bg_img_pen.setVisibility(GONE);
            videoItem.rlyt_video_back.setVisibility(View.GONE);
            rlLiveVideobg.setVisibility(VISIBLE);

            // Surface comes from a shared renderer cache keyed by the user's peer id, inserted at
            // index 1 of the tile group and drawn as a media overlay above other surfaces.
            videoItem.sf_video = TkVideoViewCatchUtils.getmInstance().getRenderer(mContext, TKRoomManager.getInstance().getMySelf().getPeerId(), 0);
            videoItem.rel_group.addView(videoItem.sf_video, 1);
            videoItem.sf_video.setZOrderMediaOverlay(true);
            videoItem.sf_video.setVisibility(View.VISIBLE);
            videoItem.txt_name.setText(TKRoomManager.getInstance().getMySelf().getNickName());
            rlLiveVideobg.addView(videoItem.parent);
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        videoItem.sf_video.setLayoutParams(params);
    }

    /**
     * Fits a 16:9 frame into the parent height minus the toolbar. Example with 900 px usable
     * height: on a 2000 px width, 1600 fits, so mVideoWid=1600, mVideoLeft=200, mVideoTop=0; on a
     * 1400 px width, 1600 overflows, so mVideoWid=1400, mVideoLeft=0, mVideoTop=(900 - 787) / 2 =
     * 56.
     */
    private void initWH(int wids) {
        this.wid = wids;
        // Needs the parent to be a View that has been measured; before the first layout this would
        // read 0.
        this.hid = ((View) getParent()).getMeasuredHeight();

        toolBarHeight = Constant.toolBarHeight + ScreenScale.getScaleValueByWidth(10);
        mVideoWid = (hid - toolBarHeight) * 16 / 9 > wid ? wid : (hid - toolBarHeight) * 16 / 9;
        mVideoLeft = (hid - toolBarHeight) * 16 / 9 > wid ? 0 : (wid - (hid - toolBarHeight) * 16 / 9) / 2;
        mVideoTop = (hid - toolBarHeight) * 16 / 9 > wid ? (hid - toolBarHeight - (mVideoWid * 9 / 16)) / 2 : 0;

        // Teacher tile is a quarter of the frame width, scaled by the room's height/width ratio,
        // e.g. 400 * 3 / 4 = 300.
        mTeaVideoHid = mVideoWid / 4 * RoomInfo.getInstance().getHid_ratio() / RoomInfo.getInstance().getWid_ratio();
        imWidth = mVideoWid / 4;

    }

    //自己视频的高
    private float myVideoHid;
    //自己视频的宽
    private float myVideoWid;

    /**
     * Puts the chat view into a container view, either wrapped in the chat/QA container for room
     * layouts 3 and 12 or added directly; it does nothing when the IM list is hidden.
     */
    public void setUpStageChatQaView(RelativeLayout rel_control_layout, RelativeLayout lin_bottom_chat) {
        if (!RoomControler.isShowImList()) {
            return;
        }

        // The chat view is removed from its current parent first, because a view with a parent
        // cannot be added to another.
        ViewParent parent = lin_bottom_chat.getParent();

        if (parent != null) {
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(lin_bottom_chat);
            }
        }

        JSONObject roomPropertiesMap = TKRoomManager.getInstance().getRoomProperties();
        int mode_video;
        if (roomPropertiesMap == null) {
            mode_video = 3;
        } else {
            mode_video = roomPropertiesMap.optInt("roomlayout");
        }
        // Null room properties always lead to the else branch, so in that case the chat view is
        // added directly.
        if (roomPropertiesMap != null && (3 == mode_video || 12 == mode_video)) {
            if (rel_control_layout != rlIm) {
                rel_control_layout.setBackgroundColor(Color.parseColor("#4D000000"));
            }
            // The container is created once, reused by later calls and detached from its previous
            // parent before it is added again.
            if (container == null) {
                container = new TKLiveChatQAContainer(mContext);
            }
            if (RoomControler.isShowChatList()) {
                container.setChatView(lin_bottom_chat);
            }
            ViewParent parent1 = container.getParent();
            if (parent1 instanceof ViewGroup) {
                ((ViewGroup) parent1).removeView(container);
            }
            // Stays null until the first layout pass has run, so a call made earlier skips
            // resizing.
            if (rlImParams != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rel_control_layout.getLayoutParams();
                if (3 == mode_video) {
                    // When the user publishes (state above 0), the side margin drops to 0 and the
                    // panel widens by half of it.
                    rlImParams.rightMargin = TKRoomManager.getInstance().getMySelf().getPublishState() <= 0 ? mVideoLeft : 0;
                } else {
                    rlImParams.leftMargin = TKRoomManager.getInstance().getMySelf().getPublishState() <= 0 ? mVideoLeft : 0;
                }
                if (rel_control_layout == rlIm) {
                    rlImParams.width = TKRoomManager.getInstance().getMySelf().getPublishState() <= 0 ? imWidth : (imWidth + mVideoLeft / 2);
                    // Example: imWidth 400 and mVideoLeft 200 give a 500 px tile, so xmHei is 375
                    // at 3:4, and the chat height becomes 600 - (375 - 300) = 525.
                    xmHei = (imWidth + mVideoLeft / 2) * RoomInfo.getInstance().getHid_ratio() / RoomInfo.getInstance().getWid_ratio();
                    rlImParams.height = TKRoomManager.getInstance().getMySelf().getPublishState() <= 0 ? imHeight : imHeight - (xmHei - mTeaVideoHid);
                } else {
                    rlImParams.height = layoutParams.height;
                }
                rel_control_layout.setLayoutParams(rlImParams);
            }
            rel_control_layout.addView(container);
        } else {
            if (RoomControler.isShowChatList()) {
                rel_control_layout.addView(lin_bottom_chat);
            }
        }
    }

    private TKLiveChatQAContainer container;
    private RelativeLayout.LayoutParams rlImParams;

    /**
     * Ensures the self video starts only once from onRoomJoin.
     */
    boolean playvideo;

    /**
     * Starts the self video only when the tile has been built; if the room is joined before the
     * tile exists, nothing is played here.
     */
    public void onRoomJoin() {
        roomjoin = true;
        if (!playvideo && videoItem != null && videoItem.sf_video != null) {
            playvideo = true;
            videoItem.sf_video.post(() -> TKRoomManager.getInstance().playVideo(TKRoomManager.getInstance().getMySelf().getPeerId(), videoItem.sf_video, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED));
        }
    }

    /**
     * Showing the stream hides the backdrop, the status and the teacher image; hiding it reverses
     * that. The chat panel stays visible either way.
     */
    public void onLiveViewState(boolean isLive) {
        this.isLive = isLive;
        if (isPostFinish) {
            txCloudVideoView.setVisibility(isLive ? View.VISIBLE : View.GONE);
            rlLiveTeabg.setVisibility(isLive || (TKRoomManager.getInstance().getMySelf().getRole() == 4 && RoomInfo.getInstance().getOldRoomLayout() == 8)
                    || mLayoutState == 4 || mLayoutState == 3 ? View.GONE : View.VISIBLE);
            ivTeaBg.setVisibility(isLive ? View.GONE : View.VISIBLE);
            v_bg.setVisibility(isLive ? View.GONE : View.VISIBLE);
            llLiveStatus.setVisibility(isLive ? View.GONE : View.VISIBLE);
            rlIm.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starting shows the first status string. Ending hides the stream, shows the second string and
     * locks further calls out until a new play begins.
     */
    public void onStatus(boolean isClassBegin) {
        if (isDelClassBegin) {
            return;
        }
        isDelClassBegin = !isClassBegin;
        if (isDelClassBegin) {
            txCloudVideoView.setVisibility(View.GONE);
        }
        tvLiveStatus.setText(mContext.getString(isClassBegin ? R.string.live_statue1 : R.string.live_statue2));
    }

    /**
     * Does nothing for an empty URL or while isPlay is set. onVideoLoading, stopPlay, onRelease
     * and onPauseLive clear isPlay, so a new call can start again.
     */
    public void onPlayLive(String live_url, boolean cdn) {
        if (TextUtils.isEmpty(live_url)) {
            return;
        }
        if (isPlay) {
            return;
        }

        isDelClassBegin = false;
        isPlay = true;
        // Loading text depends on whether the source is a CDN stream.
        tv_load.setText(mContext.getResources().getString(cdn ? R.string.help_loading : R.string.please_be_patient));
        isVideoLoadding(true);
        llLiveStatus.setVisibility(GONE);
        onPlayLive(live_url);
    }


    boolean roomjoin;
    /**
     * Latest URL passed to onPlayLive; retries scheduled by onError replay this value, not the one
     * from the first call.
     */
    private String liveUrl;

    private void onPlayLive(String live_url) {
        liveUrl = live_url;
        // Forwards the player library's log tag and message to logcat under "TXCLog"; the level is
        // dropped, and onRelease clears the listener.
        TXCLog.setListener(new TXCLog.a() {


            @Override
            public void a(int level, String tag, String log) {
                Log.i("TXCLog", tag + log);
            }


        });

        // Checked on each call, but the cache setting below is applied only when the player is
        // created, so only the first URL's scheme counts.
        boolean isRTC = live_url.startsWith("webrtc");

        // The player is created once; every retry from onError restarts the URL of the latest call.
        if (mLivePlayer == null) {
            mLivePlayer = new V2TXLivePlayerImpl(mContext);

            mLivePlayer.setRenderView(txCloudVideoView);

            if (!isRTC) {
                // Only non-"webrtc" URLs get the player's cache bounds of 1 and 5.
                mLivePlayer.setCacheParams(1, 5);
            }

            mLivePlayer.setObserver(new V2TXLivePlayerObserver() {


                @Override
                public void onError(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
                    super.onError(player, code, msg, extraInfo);

                    // Retries only while a class-begin click is pending and the class is not over;
                    // onVideoPlaying clears the click flag, so a later error after a good start is
                    // not retried unless setOnClickClassBegin(true) runs again.
                    if (isClickClassbegin && !isClassOver) {
                        if (!isLiveError) {
                            TKLog.uploadLog("TxLargeClassLivePlayer-onError:code:" + code + "-:msg" + msg);
                        }
                        isLiveError = true;
                        LargeClassLiveView.this.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reStartCount++;
                                if (mLivePlayer != null && !isClassOver) {
                                    mLivePlayer.startPlay(liveUrl);
                                }
                            }
                        }, (reStartCount % 3 + 1) * 1000);
                    }


                }

                @Override
                public void onWarning(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
                    super.onWarning(player, code, msg, extraInfo);
                }

                @Override
                public void onConnected(V2TXLivePlayer player, Bundle extraInfo) {
                    super.onConnected(player, extraInfo);
                }

                @Override
                public void onVideoLoading(V2TXLivePlayer player, Bundle extraInfo) {
                    super.onVideoLoading(player, extraInfo);
                    if (!isLiveLoading) {
                        TKLog.uploadLog("TxLargeClassLivePlayer-onVideoLoading");
                    }
                    isLiveLoading = true;

                    // When the class has ended, loading triggers the class-over signal and ends
                    // the status; otherwise clearing isPlay lets a later onPlayLive restart.
                    if (isClassOver) {
                        ((LiveClassActivity) mContext).acceptSignalingClassOver();
                        onStatus(false);
                    } else {
                        isPlay = false;
                    }
                }

                @Override
                public void onVideoPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) {
                    super.onVideoPlaying(player, firstPlay, extraInfo);
                    // The first frame ends the retry window and the loading state, switches to the
                    // live view and clears both logging latches.
                    isClickClassbegin = false;
                    isVideoLoadding(false);
                    onLiveViewState(true);
                    TKLog.uploadLog("TxLargeClassLivePlayer-onVideoPlaying:firstPlay:" + firstPlay);
                    isPlay = true;
                    isLiveError = false;
                    isLiveLoading = false;
                }

                @Override
                public void onPlayoutVolumeUpdate(V2TXLivePlayer player, int volume) {
                    super.onPlayoutVolumeUpdate(player, volume);
                }

                @Override
                public void onStatisticsUpdate(V2TXLivePlayer player, V2TXLiveDef.V2TXLivePlayerStatistics statistics) {
                    super.onStatisticsUpdate(player, statistics);
                }

                @Override
                public void onSnapshotComplete(V2TXLivePlayer player, Bitmap image) {
                    super.onSnapshotComplete(player, image);
                }

                @Override
                public void onRenderVideoFrame(V2TXLivePlayer player, V2TXLiveDef.V2TXLiveVideoFrame videoFrame) {
                    super.onRenderVideoFrame(player, videoFrame);
                }

                @Override
                public void onReceiveSeiMessage(V2TXLivePlayer player, int payloadType, byte[] data) {
                    super.onReceiveSeiMessage(player, payloadType, data);
                }
            });
         }


        // Start result is uploaded along with the URL for diagnosis.
        int result = mLivePlayer.startPlay(live_url);

        TKLog.uploadLog("TxLargeClassLivePlayer-startPlay:" + live_url + "result:" + result);


    }

    /**
     * Stops without releasing, so a later onPlayLive reuses the same player and observer.
     */
    public void stopPlay() {
        if (mLivePlayer != null) mLivePlayer.stopPlay();
        isPlay = false;
        isVideoLoadding(false);
    }

    /**
     * Stops playback and detaches the observer before dropping the player, so no callback reaches
     * this view afterwards, and retries already queued find it null.
     */
    public void onRelease() {
        if (txCloudVideoView != null) {
            txCloudVideoView.onDestroy();
        }
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay();
            mLivePlayer.setObserver(null);
            mLivePlayer = null;
        }
        TXCLog.setListener(null);

        isPlay = false;
        isVideoLoadding(false);

        TKLog.i("TxLargeClassLivePlayer", "onReleaseVideo");
    }

    /**
     * Pauses without stopping and clears isPlay, so onResumeLive can call onPlayLive again.
     */
    public void onPauseLive() {
        isPause = true;
        isPlay = false;
        if (mLivePlayer != null) {
            mLivePlayer.pauseAudio();
            mLivePlayer.pauseVideo();
        }

        txCloudVideoView.setVisibility(View.GONE);
    }

    /**
     * After a pause, the room's RTMP URL goes through onPlayLive (non-CDN text); the player exists
     * by then, so only startPlay runs before video and audio resume.
     */
    public void onResumeLive() {
        if (isPause) {
            onPlayLive(RoomInfo.getInstance().getLiveRtmp(), false);
        }

        txCloudVideoView.setVisibility(View.VISIBLE);

        if (mLivePlayer != null) {
            mLivePlayer.resumeVideo();
            mLivePlayer.resumeAudio();
        }
        isPause = false;

    }

    /**
     * The teacher backdrop is shown with the loading panel except in layout state 4, and the
     * status text is hidden while loading.
     */
    public void isVideoLoadding(boolean isLoading) {
        rl_loadding.setVisibility(isLoading ? VISIBLE : GONE);
        rlLiveTeabg.setVisibility(isLoading && mLayoutState != 4 ? VISIBLE : GONE);

        tvLiveStatus.setVisibility(isLoading ? GONE : VISIBLE);

    }

    public void setOnClickClassBegin(boolean isClassBegin) {
        isClickClassbegin = isClassBegin;
    }

    /**
     * The class-over signal is sent only when the context is a LiveClassActivity; the flag is
     * stored either way and stops further retries.
     */
    public void onClassOver(boolean isClassOver) {
        this.isClassOver = isClassOver;
        if (isClassOver && mContext instanceof LiveClassActivity) {
            ((LiveClassActivity) mContext).acceptSignalingClassOver();
            onStatus(false);
        }
    }

    /**
     * Expects the self-video tile from on1v1LayoutInit. Disabling stops the user's stream and
     * shows the camera-disabled icon; enabling replays it on the same surface.
     */
    public void openMyVideo(boolean disable) {
        if (disable) {
            TKRoomManager.getInstance().unPlayVideo(TKRoomManager.getInstance().getMySelf().getPeerId());
            videoItem.sf_video.setVisibility(GONE);
            videoItem.img_video_back.setVisibility(VISIBLE);
            videoItem.img_video_back.setImageResource(R.drawable.tk_icon_disable_camera);
        } else {
            videoItem.img_video_back.setVisibility(GONE);
            videoItem.img_video_back.setImageResource(R.drawable.tk_icon_camera_close);
            TKRoomManager.getInstance().playVideo(TKRoomManager.getInstance().getMySelf().getPeerId(), videoItem.sf_video, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
            videoItem.sf_video.setVisibility(VISIBLE);
        }
    }

    public enum LiveState {
        start,
        pause,
        stop,
        resume,
        release
    }
}
