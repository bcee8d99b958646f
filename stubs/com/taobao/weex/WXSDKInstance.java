// Stand-in for the Weex host's WXSDKInstance (not served by any registry): the page instance a module is bound to.
package com.taobao.weex;

import android.content.Context;

public class WXSDKInstance {
    private final Context mContext;

    public WXSDKInstance(Context context) {
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
