/*
 * Callback pair for a page load, passing the raw response text on success and no details on
 * failure.
 */
package com.zendalia.stategy.ui.fragment;

public interface PageStateCallback {

    void onLoadSuccess(String responseStr);
    void onLoadFailed();
}
