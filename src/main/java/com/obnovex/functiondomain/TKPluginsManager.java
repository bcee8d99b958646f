/*
 * Lazily created singleton that supplies the share implementation. The setters return the manager
 * so calls chain, and init creates the SystemShareApi that getShareApi hands out.
 */
package com.obnovex.functiondomain;

import android.app.Application;

import com.obnovex.functiondomain.Share.SystemShareApi;
import com.obnovex.functiondomain.Share.TkShareApi;

/**
 * Holds the plug-ins the classroom uses: type 0, the only share type here, is the system share sheet;
 * no statistics plug-in is bundled.
 */
public class TKPluginsManager {
    private static volatile TKPluginsManager instance;

    private TkShareApi shareApi;

    /**
     * Double-checked locking: the volatile field lets the unlocked first read see a fully built
     * instance, and the lock keeps two threads from both creating one.
     */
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
        return this;
    }

    public TKPluginsManager setPluginShareType(int pluginShareType) {
        return this;
    }

    public TKPluginsManager setPluginStatisticsType(int pluginStatisticsType) {
        return this;
    }

    public void init() {
        shareApi = new SystemShareApi();
    }

    /**
     * Null until init has run; each init call replaces it with a new SystemShareApi.
     */
    public TkShareApi getShareApi() {
        return shareApi;
    }
}
