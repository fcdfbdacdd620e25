/*
 * Callbacks for a screen to toggle loading and show error or message text.
 */
package com.lorvarix.master.mvp.internettesttingactivity;

public interface BaseView {
    void showLoading();
    void hideLoading();
    void onError(String message);
    void onMessage(String message);
}
