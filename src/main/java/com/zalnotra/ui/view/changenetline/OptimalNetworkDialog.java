package com.zalnotra.ui.view.changenetline;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the room's network lines and reports the one picked.
 */
public class OptimalNetworkDialog extends DialogFragment {
    private final List<ServiceBean> services = new ArrayList<>();
    private String currentServerName;
    private CallBack callBack;

    public OptimalNetworkDialog() {
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void setData(List<ServiceBean> services, String currentServerName) {
        this.services.clear();
        if (services != null) {
            this.services.addAll(services);
        }
        this.currentServerName = currentServerName;
    }

    public void showDialog(FragmentManager manager, Bundle args, String tag) {
    }

    public interface CallBack {
        void onSelected(ServiceBean bean);
    }
}
