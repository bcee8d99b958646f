/*
 * Keeps its own copy of the line list and the current server name, which setData must fill before
 * the dialog is shown. onCreateDialog builds a single-choice AlertDialog from them. Each row shows
 * a bean's stringRes, and the row whose serviceName equals the current name starts checked.
 * Picking a row closes the dialog and hands that bean to the callback.
 */
package com.zalnotra.ui.view.changenetline;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.zalnotra.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the room's network lines, the current server's line marked, and reports the one picked.
 */
public class OptimalNetworkDialog extends DialogFragment {
    /**
     * The dialog's own list is cleared and refilled by setData, so later changes to the caller's
     * list do not reach the dialog.
     */
    private final List<ServiceBean> services = new ArrayList<>();
    private String currentServerName;
    private CallBack callBack;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void setData(List<ServiceBean> services, String currentServerName) {
        this.services.clear();
        this.services.addAll(services);
        this.currentServerName = currentServerName;
    }

    public void showDialog(FragmentManager manager, Bundle args, String tag) {
        setArguments(args);
        show(manager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] labels = new String[services.size()];
        // -1 means no row is checked. This happens when the list is empty or no serviceName
        // matches. With duplicate names the last match wins.
        int checked = -1;
        for (int i = 0; i < labels.length; i++) {
            labels[i] = services.get(i).stringRes;
            // equals is called on serviceName, so every bean needs a non-null serviceName. A null
            // currentServerName simply matches nothing.
            if (services.get(i).serviceName.equals(currentServerName)) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.tk_network_line)
                .setSingleChoiceItems(labels, checked, (dialog, which) -> {
                    // which is the tapped row's index, the same as the index in services. The
                    // dialog is dismissed before the callback runs.
                    dismiss();
                    callBack.onSelected(services.get(which));
                })
                .create();
    }

    public interface CallBack {
        void onSelected(ServiceBean bean);
    }
}
