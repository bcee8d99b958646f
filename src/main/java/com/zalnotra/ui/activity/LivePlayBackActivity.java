/*
 * Plays a recorded lesson from the domain and path extras, joined into one address, and shows the
 * title and the player's loading, playing or error state. The title comes from the share data when
 * present, else from recordtitle, else from a default string. Without a domain extra the screen
 * shows only the title and creates no player, so onDestroy checks for null before stopping.
 */
package com.zalnotra.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.live2.impl.V2TXLivePlayerImpl;
import com.zalnotra.R;
import com.zalnotra.entity.CheckRoomBean;
import com.zalnotra.viewutils.EyeProtectionUtil;

/**
 * Screen of a recorded lesson: plays the recording at its domain and path under its title, showing
 * the player's state. The classroom's playback list opens it with the room's share data and no recording.
 */
public class LivePlayBackActivity extends Activity {
    private V2TXLivePlayerImpl player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tk_activity_playback);
        Intent intent = getIntent();
        // The share bean is read as a Serializable extra; an intent without it gives null, and the
        // title falls back to recordtitle.
        CheckRoomBean.ShareBean shareBean = (CheckRoomBean.ShareBean) intent.getSerializableExtra("shareBean");
        String title = shareBean != null ? shareBean.getShare_title() : intent.getStringExtra("recordtitle");
        ((TextView) findViewById(R.id.tv_playback_title)).setText(title != null ? title : getString(R.string.tk_playback_title));
        // isEye defaults to false, so the eye-protection window opens only when the intent sets
        // it.
        if (intent.getBooleanExtra("isEye", false)) {
            EyeProtectionUtil.openSuspensionWindow(this, true);
        }
        if (intent.getStringExtra("domain") == null) {
            return;
        }
        TextView state = findViewById(R.id.tv_playback_state);
        player = new V2TXLivePlayerImpl(this);
        player.setRenderView(findViewById(R.id.sv_playback));
        // Each callback only rewrites the state text; the last event to arrive decides what shows.
        player.setObserver(new V2TXLivePlayerObserver() {
            @Override
            public void onError(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
                state.setText(R.string.tk_playback_error);
            }

            @Override
            public void onVideoLoading(V2TXLivePlayer player, Bundle extraInfo) {
                state.setText(R.string.help_loading);
            }

            @Override
            public void onVideoPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) {
                state.setText(R.string.tk_playback_playing);
            }
        });
        // Plain concatenation: domain "a/" and path "b" give "a/b", and a missing path appends the
        // text "null".
        player.startPlay(intent.getStringExtra("domain") + intent.getStringExtra("path"));
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            player.stopPlay();
        }
        super.onDestroy();
    }
}
