// Stand-in for the classroom SDK's Config (not served by any registry): the web API's scheme.
package com.classroomsdk;

public class Config {
    public static final String REQUEST_HEADERS = "https://";
}
