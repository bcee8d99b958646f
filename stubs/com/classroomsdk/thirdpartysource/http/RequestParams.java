// Stand-in for the classroom SDK's RequestParams (not served by any registry): the fields of a web API request.
package com.classroomsdk.thirdpartysource.http;

import java.io.File;
import java.util.List;

public class RequestParams {
    public void put(String key, String value) {
    }

    public void put(String key, int value) {
    }

    public void put(String key, long value) {
    }

    public void put(String key, List<String> value) {
    }

    public void put(String key, File file) {
    }
}
