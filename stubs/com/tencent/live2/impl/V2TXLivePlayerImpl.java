// Stand-in for the live player's V2TXLivePlayerImpl (not served by any registry): the player made for a context.
package com.tencent.live2.impl;

import android.content.Context;

import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class V2TXLivePlayerImpl extends V2TXLivePlayer {
    private final Context mContext;
    private V2TXLivePlayerObserver mObserver;
    private TXCloudVideoView mRenderView;

    public V2TXLivePlayerImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void setObserver(V2TXLivePlayerObserver observer) {
        this.mObserver = observer;
    }

    @Override
    public int setRenderView(TXCloudVideoView view) {
        this.mRenderView = view;
        return 0;
    }

    @Override
    public int setCacheParams(float minTime, float maxTime) {
        return 0;
    }

    @Override
    public int startPlay(String url) {
        return 0;
    }

    @Override
    public int stopPlay() {
        return 0;
    }

    @Override
    public int pauseAudio() {
        return 0;
    }

    @Override
    public int resumeAudio() {
        return 0;
    }

    @Override
    public int pauseVideo() {
        return 0;
    }

    @Override
    public int resumeVideo() {
        return 0;
    }
}
