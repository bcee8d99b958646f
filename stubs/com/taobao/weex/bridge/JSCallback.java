// Stand-in for the Weex host's JSCallback (not served by any registry): a result handed back to the JS page.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
