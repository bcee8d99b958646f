/*
 * Connects a Weex script page to the room client. Script calls set up the environment, join a live
 * or playback room, or open device testing. The module also receives the room client's join result
 * and room events, as the registered callback and notifier. onCreakTalk must run first, because it
 * registers this instance with RoomClient and stores the script callback that onLeftRoomComplete
 * fires later. Join errors and kick-outs are shown to the user as toasts built from string
 * resources, not reported back to the script.
 */
package com.obnovex;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.classroomsdk.utils.TKLog;
import com.zalnotra.interfaces.JoinmeetingCallBack;
import com.zalnotra.interfaces.MeetingNotify;
import com.zalnotra.room.RoomClient;
import com.zalnotra.room.RoomVariable;
import com.zalnotra.tools.CrashHandler;
import com.zalnotra.tools.FunctionSetManage;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.TKToast;
import com.zalnotra.tools.Tools;
import com.llew.huawei.verifier.LoadedApkHuaWei;
import com.talkcloud.demo.R;
import com.obnovex.functiondomain.TKPluginsManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class TalkModule extends WXModule implements JoinmeetingCallBack, MeetingNotify {
    String TAG = "TalkModule";
    /**
     * Script callback kept from onCreakTalk. It stays null if that call received no callback or
     * never ran, and onLeftRoomComplete then does nothing.
     */
    private JSCallback mJsCallback;



    /**
     * Runs on the UI thread. It sets up screen scaling and the plugin manager (share and
     * statistics type 0) from the application context, then answers the script once with a fixed
     * message under "code". After that it enables logging, installs the crash handler and
     * registers this module for room callbacks. The crash handler casts the instance context to
     * Activity, so the page must be hosted in an activity.
     */
    @JSMethod(uiThread = true)
    public void onCreakTalk(JSONObject options, JSCallback callback) {
        Log.e(TAG, "testAsyncFunc--" + options);
        ScreenScale.init((Application) mWXSDKInstance.getContext().getApplicationContext());
        TKPluginsManager.getInstance().setContext((Application) mWXSDKInstance.getContext().getApplicationContext()).setPluginShareType(0).setPluginStatisticsType(0).init();
        if(!Tools.phoneIsSony((Application) mWXSDKInstance.getContext().getApplicationContext())) {
            LoadedApkHuaWei.hookHuaWeiVerifier((Application) mWXSDKInstance.getContext().getApplicationContext());
        }
        LoadedApkHuaWei.hookHuaWeiVerifier((Application) mWXSDKInstance.getContext().getApplicationContext());
        // invokeAndKeepAlive leaves the callback usable, which is why it can be stored here and
        // fired again when the room is left.
        if (callback != null) {
            JSONObject objects=new JSONObject();
            objects.put("code","\u521d\u59cb\u5316\u6559\u5ba4\u6210\u529f");
            // 模拟触发一个Success方法
            callback.invokeAndKeepAlive(objects);
            this.mJsCallback = callback;
        }
        TKLog.enableLog(true);//打开日志

        FunctionSetManage.getInstance().setCarshEnterprise("uniapp");
        new CrashHandler((Activity) mWXSDKInstance.getContext());//捕获异常

        // Registration comes last, so room events reach this instance only after all the setup
        // above has finished.
        RoomClient.getInstance().regiestInterface(this, this);
    }

    /**
     * Runs off the UI thread and returns its result to the script synchronously, as a JSONObject
     * whose "code" holds a message. The join itself goes through RoomClient, and its outcome
     * arrives later in callBack. The port is fixed at 443 and the host is taken from
     * RoomClient.webServer.
     */
    @JSMethod(uiThread = false)
    public JSONObject onCheckRoom(JSONObject options){
        JSONObject returnObject=new JSONObject();
        HashMap<String, Object> param = new HashMap<String, Object>();
        Integer port= 443;
        // A serial counts only when the key exists and its string is non-empty, so {"serial":""}
        // or null options fall to the else branch. Missing nickname, userrole or password keys put
        // null values into the map.
        if (options!=null && options.containsKey("serial") && !TextUtils.isEmpty( options.getString("serial"))) {
            param.put("port", port);
            param.put("host", RoomClient.webServer);
            param.put("serial", options.getString("serial"));
            param.put("nickname", options.getString("nickname"));
            param.put("userrole", options.getLong("userrole"));
            param.put("password", options.getString("password"));
            param.put("clientType", "2");
            RoomClient.getInstance().joinRoom((Activity) mWXSDKInstance.getContext(), param);
            returnObject.put("code","\u8fdb\u5165"+options.get("serial")+"\u6559\u5ba4");
        }else{
            // 未指定教室号时进入测试教室
            param.put("host", RoomClient.webServer);
            param.put("port", port);
            param.put("serial", "447366666");
            param.put("nickname", "oooooo");
            param.put("clientType", "2");
            param.put("userrole", 2);
            RoomClient.getInstance().joinRoom((Activity) mWXSDKInstance.getContext(), param);
            returnObject.put("code","\u8fdb\u5165\u6d4b\u8bd5\u6559\u5ba4");
        }
        return returnObject;
    }

    /**
     * Joins a playback room with a fixed host and type 3. Options must not be null, since every
     * field is read from it without a check.
     */
    @JSMethod(uiThread = true)
    public void onTestPlayBlackRoom(JSONObject options){
        Map<String, Object> param = new HashMap<String, Object>();

        param.put("host", "playback.classroom.example");
        param.put("domain", options.getString("domain"));
        param.put("path", options.getString("path"));
        param.put("serial", options.getString("serial"));
        param.put("type", 3);

        param.put("recordtitle", options.get("recordtitle"));

        RoomClient.getInstance().joinPlayBackRoom((Activity) mWXSDKInstance.getContext(), param);
    }

    /**
     * Opens device testing, passing two empty strings as the extra arguments.
     */
    @JSMethod(uiThread = true)
    public void onDeviceTest(){
        RoomClient.getInstance().joinDynamicDeviceTesting((Activity) mWXSDKInstance.getContext(),"","");
    }


    /**
     * Receives the result of the join started by onCheckRoom. A code of 0 shows nothing, and each
     * listed code maps to its own message, with 4008 and 4012 sharing one. Codes -1, 3, 11 and
     * 1502 show the waiting-for-network text alone. Any unlisted code is appended to that text;
     * for example, 5000 gives the text followed by "(5000)".
     */
    @Override
    public void callBack(int errorCode) {
        if (0 == errorCode) {
        } else {
            if (101 == errorCode) {
                TKToast.showToast(mWXSDKInstance.getContext(), mWXSDKInstance.getContext().getResources().getString(R.string.checkmeeting_error_5005));
            } else if (4008 == errorCode || 4012 == errorCode) {
                TKToast.showToast(mWXSDKInstance.getContext(), mWXSDKInstance.getContext().getResources().getString(R.string.checkmeeting_error_4008));
            } else if (4007 == errorCode) {
                TKToast.showToast(mWXSDKInstance.getContext(), mWXSDKInstance.getContext().getResources().getString(R.string.checkmeeting_error_4007));
            } else if (3001 == errorCode) {
                TKToast.showToast(mWXSDKInstance.getContext(), mWXSDKInstance.getContext().getResources().getString(R.string.checkmeeting_error_3001));
            } else if (3002 == errorCode) {
                TKToast.showToast(mWXSDKInstance.getContext(), mWXSDKInstance.getContext().getResources().getString(R.string.checkmeeting_error_3002));
            } else if (3003 == errorCode) {
                TKToast.showToast(mWXSDKInstance.getContext(), mWXSDKInstance.getContext().getResources().getString(R.string.checkmeeting_error_3003));
            } else if (4109 == errorCode) {
                TKToast.showToast(mWXSDKInstance.getContext(), mWXSDKInstance.getContext().getResources().getString(R.string.checkmeeting_error_4109));
            } else if (4103 == errorCode) {
                TKToast.showToast(mWXSDKInstance.getContext(), mWXSDKInstance.getContext().getResources().getString(R.string.checkmeeting_error_4103));
            } else if(4112 == errorCode){
                TKToast.showToast(mWXSDKInstance.getContext(), mWXSDKInstance.getContext().getResources().getString(R.string.checkmeeting_error_4112));
            } else if(4020 == errorCode){
                TKToast.showToast(mWXSDKInstance.getContext(), mWXSDKInstance.getContext().getResources().getString(R.string.checkmeeting_error_4020));
            } else if(4113 == errorCode){
                TKToast.showToast(mWXSDKInstance.getContext(), mWXSDKInstance.getContext().getResources().getString(R.string.checkmeeting_error_4113));
            } else if (-1 == errorCode || 3== errorCode || 11 == errorCode || 1502 == errorCode) {
                TKToast.showToast(mWXSDKInstance.getContext(), mWXSDKInstance.getContext().getResources().getString(R.string.WaitingForNetwork));
            } else {
                TKToast.showToast(mWXSDKInstance.getContext(), mWXSDKInstance.getContext().getResources().getString(R.string.WaitingForNetwork) + "(" + errorCode + ")");
            }
        }
    }

    @Override
    public void onClassBegin() {

    }

    @Override
    public void joinRoomComplete() {

    }

    @Override
    public void onEnterRoomFailed(int code, String msg) {

    }

    /**
     * Shows a long toast for the four kick-out types defined in RoomVariable. Any other type is
     * ignored, and the serial argument is never used.
     */
    @Override
    public void onKickOut(int type, String serial) {
        if (type == RoomVariable.Kickout_Repeat) {
            TKToast.showToast(mWXSDKInstance.getContext(), mWXSDKInstance.getContext().getResources().getString(R.string.kick_out_tip), Toast.LENGTH_LONG);
        }else if (type == RoomVariable.Kickout_ChairmanKickout){
            TKToast.showToast(mWXSDKInstance.getContext(), mWXSDKInstance.getContext().getResources().getString(R.string.chairman_kick_out), Toast.LENGTH_LONG);
        }else if (type == RoomVariable.Kickout_ClassFinsh){
            TKToast.showToast(mWXSDKInstance.getContext(), mWXSDKInstance.getContext().getResources().getString(R.string.chairman_class_finsh), Toast.LENGTH_LONG);
        }else if (type == RoomVariable.Kickout_ClassCancel){
            TKToast.showToast(mWXSDKInstance.getContext(), mWXSDKInstance.getContext().getResources().getString(R.string.chairman_class_cancel), Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onOpenEyeProtection(boolean isProtectionOpen) {

    }

    @Override
    public void onCameraDidOpenError() {

    }

    @Override
    public void onWarning(int type) {

    }

    @Override
    public void onClassDismiss() {

    }

    /**
     * Fires the stored script callback twice, first with "1" and then with "2". The keep-alive
     * call lets the same callback receive both values.
     */
    @Override
    public void onLeftRoomComplete() {
        if (mJsCallback == null) {
            return;
        }
        mJsCallback.invokeAndKeepAlive("1");
        mJsCallback.invokeAndKeepAlive("2");
    }
}
