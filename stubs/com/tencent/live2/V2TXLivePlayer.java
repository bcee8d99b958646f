// Stand-in for the live player's V2TXLivePlayer (not served by any registry): a player of one live stream.
package com.tencent.live2;

import com.tencent.rtmp.ui.TXCloudVideoView;

public abstract class V2TXLivePlayer {
    public abstract void setObserver(V2TXLivePlayerObserver observer);

    public abstract int setRenderView(TXCloudVideoView view);

    public abstract int setCacheParams(float minTime, float maxTime);

    public abstract int startPlay(String url);

    public abstract int stopPlay();

    public abstract int pauseAudio();

    public abstract int resumeAudio();

    public abstract int pauseVideo();

    public abstract int resumeVideo();
}
