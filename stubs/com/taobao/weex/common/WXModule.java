// Stand-in for the Weex host's WXModule (not served by any registry): base class of a native module.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
