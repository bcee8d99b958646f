/*
 * Contract for sharing a link; implementations call CallBack.dismiss when their own share UI is
 * done.
 */
package com.obnovex.functiondomain.Share;

import android.app.Activity;

/**
 * Shares a room link.
 */
public interface TkShareApi {
    void onShare(Activity activity, String link, String title, String pic, String description, CallBack callBack);

    interface CallBack {
        void dismiss();
    }
}
