/*
 * Plain holder: serviceName is compared with the current server, and stringRes is the text the row
 * shows.
 */
package com.zalnotra.ui.view.changenetline;

/**
 * One network line: the server name and its label.
 */
public class ServiceBean {
    public String serviceName;
    public String stringRes;
}
