// Stand-in for the classroom SDK's RequestParams (not served by any registry): the fields of a web API request,
// android-async-http's own (strings, numbers, lists, and files for uploads).
package com.classroomsdk.thirdpartysource.http;

import java.io.File;
import java.io.FileNotFoundException;

public class RequestParams extends com.loopj.android.http.RequestParams {
    @Override
    public void put(String key, File file) {
        try {
            super.put(key, file);
        } catch (FileNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
