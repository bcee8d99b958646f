package com.obnovex.functiondomain;

import android.app.Application;

import com.obnovex.functiondomain.Share.SystemShareApi;
import com.obnovex.functiondomain.Share.TkShareApi;

/**
 * Holds the plug-ins the classroom uses, chosen by type: sharing and usage statistics.
 */
public class TKPluginsManager {
    private static volatile TKPluginsManager instance;

    private Application context;
    private int pluginShareType;
    private int pluginStatisticsType;
    private TkShareApi shareApi;

    public static TKPluginsManager getInstance() {
        if (instance == null) {
            synchronized (TKPluginsManager.class) {
                if (instance == null) {
                    instance = new TKPluginsManager();
                }
            }
        }
        return instance;
    }

    private TKPluginsManager() {
    }

    public TKPluginsManager setContext(Application context) {
        this.context = context;
        return this;
    }

    public TKPluginsManager setPluginShareType(int pluginShareType) {
        this.pluginShareType = pluginShareType;
        return this;
    }

    public TKPluginsManager setPluginStatisticsType(int pluginStatisticsType) {
        this.pluginStatisticsType = pluginStatisticsType;
        return this;
    }

    public void init() {
        shareApi = new SystemShareApi();
    }

    public TkShareApi getShareApi() {
        return shareApi;
    }
}
