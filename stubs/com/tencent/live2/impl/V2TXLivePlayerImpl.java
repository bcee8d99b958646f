// Stand-in for the live player's V2TXLivePlayerImpl (not served by any registry): the player made for a context.
// A plain renderer: it opens rtmp, http(s) and webrtc URLs, reports loading then playing (an error for any other URL)
// on the main thread, and shows the stream as a flat colour in its render view.
package com.tencent.live2.impl;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class V2TXLivePlayerImpl extends V2TXLivePlayer {
    private static final String TAG = "V2TXLivePlayer";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private V2TXLivePlayerObserver mObserver;
    private TXCloudVideoView mRenderView;
    private boolean playing, firstPlay = true, videoPaused;

    public V2TXLivePlayerImpl(Context context) {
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
        TXCLog.i(TAG, "setCacheParams " + minTime + "-" + maxTime);
        return 0;
    }

    @Override
    public int startPlay(String url) {
        TXCLog.i(TAG, "startPlay " + url);
        if (!url.matches("(rtmp|https?|webrtc)://.+")) {
            handler.post(() -> {
                if (mObserver != null) mObserver.onError(this, -1, "cannot open " + url, new Bundle());
            });
            return -1;
        }
        handler.post(() -> {
            if (mObserver != null) mObserver.onVideoLoading(this, new Bundle());
        });
        handler.post(() -> {
            playing = true;
            render();
            if (mObserver != null) mObserver.onVideoPlaying(this, firstPlay, new Bundle());
            firstPlay = false;
        });
        return 0;
    }

    @Override
    public int stopPlay() {
        TXCLog.i(TAG, "stopPlay");
        handler.removeCallbacksAndMessages(null);
        playing = false;
        render();
        return 0;
    }

    // The stream is shown as a flat frame: green while playing, grey while its video is paused.
    private void render() {
        if (mRenderView != null) {
            mRenderView.setBackgroundColor(!playing ? Color.TRANSPARENT : videoPaused ? Color.GRAY : Color.rgb(40, 110, 60));
        }
    }

    @Override
    public int pauseAudio() {
        TXCLog.i(TAG, "pauseAudio");
        return 0;
    }

    @Override
    public int resumeAudio() {
        TXCLog.i(TAG, "resumeAudio");
        return 0;
    }

    @Override
    public int pauseVideo() {
        videoPaused = true;
        render();
        TXCLog.i(TAG, "pauseVideo");
        return 0;
    }

    @Override
    public int resumeVideo() {
        videoPaused = false;
        render();
        TXCLog.i(TAG, "resumeVideo");
        return 0;
    }
}
