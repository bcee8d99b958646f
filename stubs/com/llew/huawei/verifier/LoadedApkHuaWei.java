// Stand-in for the Huawei verifier hook (not served by any registry): it only acts on that maker's framework.
package com.llew.huawei.verifier;

import android.content.Context;

public final class LoadedApkHuaWei {
    private LoadedApkHuaWei() {
    }

    public static void hookHuaWeiVerifier(Context context) {
    }
}
