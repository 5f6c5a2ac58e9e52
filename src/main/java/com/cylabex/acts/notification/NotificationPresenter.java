/*
 * Contract for a presenter that turns a stream of tab definitions into tabs.
 */
package com.cylabex.acts.notification;

import java.io.InputStream;

public interface NotificationPresenter {

    void readTabs(InputStream stream);
}
