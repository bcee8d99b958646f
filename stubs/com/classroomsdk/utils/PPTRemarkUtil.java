// Stand-in for the classroom SDK's PPTRemarkUtil (not served by any registry): slide remarks shown on the classroom screen.
package com.classroomsdk.utils;

import android.app.Activity;

public class PPTRemarkUtil {
    private static volatile PPTRemarkUtil instance;

    public static PPTRemarkUtil getInstance() {
        if (instance == null) {
            synchronized (PPTRemarkUtil.class) {
                if (instance == null) {
                    instance = new PPTRemarkUtil();
                }
            }
        }
        return instance;
    }

    public void setActivity(Activity activity) {
    }

    public void setChangePPtRemarkIF(ChangePPtRemarkIF changePPtRemarkIF) {
    }

    public interface ChangePPtRemarkIF {
    }
}
