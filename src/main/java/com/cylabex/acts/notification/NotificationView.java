/*
 * Contract for the screen that receives the parsed tabs to display.
 */
package com.cylabex.acts.notification;

import com.cylabex.acts.data.TabInfo;

import java.util.ArrayList;

public interface NotificationView {

    void loadTabs(ArrayList<TabInfo> tabs);
}
