/*
 * Builds a plain-text send intent whose subject is the title and whose text is the description and
 * the link on two lines. It opens the chooser titled with the title, then calls dismiss at once,
 * without waiting for the share.
 */
package com.obnovex.functiondomain.Share;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares through the system share sheet; the sheet closes itself, so dismiss() follows its start.
 */
public class SystemShareApi implements TkShareApi {

    @Override
    public void onShare(Activity activity, String link, String title, String pic, String description, CallBack callBack) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, description + "\n" + link);
        activity.startActivity(Intent.createChooser(send, title));
        callBack.dismiss();
    }
}
