// Stand-in for the classroom SDK's PPTRemarkUtil (not served by any registry): slide remarks shown on the classroom screen.
package com.classroomsdk.utils;

import android.app.Activity;

public class PPTRemarkUtil {
    private static volatile PPTRemarkUtil instance;
    private Activity activity;
    private ChangePPtRemarkIF changePPtRemarkIF;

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
        this.activity = activity;
    }

    public void setChangePPtRemarkIF(ChangePPtRemarkIF changePPtRemarkIF) {
        this.changePPtRemarkIF = changePPtRemarkIF;
    }

    public interface ChangePPtRemarkIF {
    }
}
