// Stand-in for the classroom SDK's ResponseCallBack (not served by any registry): the reply of a web API request.
package com.classroomsdk.http;

import org.json.JSONObject;

public abstract class ResponseCallBack {
    public abstract void success(int statusCode, JSONObject response);

    public abstract void failure(int statusCode, Throwable error, JSONObject errorResponse);
}
