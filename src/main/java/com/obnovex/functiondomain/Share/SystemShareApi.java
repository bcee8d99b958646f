package com.obnovex.functiondomain.Share;

import android.app.Activity;

/**
 * Shares through the system share sheet.
 */
public class SystemShareApi implements TkShareApi {

    @Override
    public void onShare(Activity activity, String link, String title, String pic, String description, CallBack callBack) {
    }
}
