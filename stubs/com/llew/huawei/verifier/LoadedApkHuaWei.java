// Stand-in for the Huawei verifier hook (not served by any registry): it only acts on that maker's framework.
package com.llew.huawei.verifier;

import android.content.Context;

public final class LoadedApkHuaWei {
    private LoadedApkHuaWei() {
    }

    /** The receiver verifier it works around exists only in Huawei's framework; on any other (Robolectric's too) it does nothing. */
    public static void hookHuaWeiVerifier(Context context) {
    }
}
