/*
 * Screen side of DialogPresenter: it toggles loading, shows an error, or shows fetched content.
 */
package com.cylabex.acts.activitydialog;

public interface DialogView {

    void showLoading(boolean status);

    void showError(String msg);

    void loadContent(String content);
}
