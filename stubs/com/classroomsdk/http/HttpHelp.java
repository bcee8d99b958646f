// Stand-in for the classroom SDK's HttpHelp (not served by any registry): posts to the web API.
package com.classroomsdk.http;

import com.classroomsdk.thirdpartysource.http.RequestParams;

public class HttpHelp {
    private static volatile HttpHelp mInstance;

    public static HttpHelp getInstance() {
        if (mInstance == null) {
            synchronized (HttpHelp.class) {
                if (mInstance == null) {
                    mInstance = new HttpHelp();
                }
            }
        }
        return mInstance;
    }

    public void post(String url, RequestParams params, ResponseCallBack callBack) {
    }
}
