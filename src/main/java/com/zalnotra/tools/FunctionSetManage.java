/*
 * A lazily created single holder for per-integration settings. It keeps the name that CrashHandler
 * writes at the head of each crash entry, which is null until setCarshEnterprise is called.
 */
package com.zalnotra.tools;

/**
 * Per-integration settings.
 */
public class FunctionSetManage {
    private static volatile FunctionSetManage instance;
    private String carshEnterprise;

    public static FunctionSetManage getInstance() {
        if (instance == null) {
            synchronized (FunctionSetManage.class) {
                if (instance == null) {
                    instance = new FunctionSetManage();
                }
            }
        }
        return instance;
    }

    public void setCarshEnterprise(String carshEnterprise) {
        this.carshEnterprise = carshEnterprise;
    }

    public String getCarshEnterprise() {
        return carshEnterprise;
    }
}
