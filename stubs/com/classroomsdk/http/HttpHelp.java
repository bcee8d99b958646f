// Stand-in for the classroom SDK's HttpHelp (not served by any registry): posts to the web API through
// android-async-http; the JSON reply comes back on the calling (main) thread's looper.
package com.classroomsdk.http;

import com.classroomsdk.thirdpartysource.http.RequestParams;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

public class HttpHelp {
    private static volatile HttpHelp mInstance;
    private final AsyncHttpClient client = new AsyncHttpClient();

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

    public void post(String url, RequestParams params, final ResponseCallBack callBack) {
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                callBack.success(statusCode, response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callBack.failure(statusCode, throwable, errorResponse);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callBack.failure(statusCode, throwable, null);
            }
        });
    }
}
