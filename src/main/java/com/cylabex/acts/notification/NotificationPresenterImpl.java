/*
 * Parses the tab stream line by line into TabInfo objects and passes the whole list to the view in
 * one call.
 */
package com.cylabex.acts.notification;

import com.cylabex.acts.BillingProvider;
import com.cylabex.acts.data.TabInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Reads the tab file, one "category_id|category_name|title" line per tab, and shows its tabs.
 */
public class NotificationPresenterImpl implements NotificationPresenter {

    private final NotificationView view;

    public NotificationPresenterImpl(BillingProvider provider, NotificationView view) {
        this.view = view;
    }

    @Override
    public void readTabs(InputStream stream) {
        ArrayList<TabInfo> tabs = new ArrayList<>();
        Scanner scanner = new Scanner(stream, "UTF-8");
        while (scanner.hasNextLine()) {
            String[] fields = scanner.nextLine().split("\\|");
            // Lines that do not split into exactly three fields, such as blank lines, are skipped.
            // A non-numeric first field makes parseInt throw NumberFormatException.
            if (fields.length == 3) {
                tabs.add(new TabInfo(Integer.parseInt(fields[0].trim()), fields[1].trim(), fields[2].trim()));
            }
        }
        scanner.close();
        view.loadTabs(tabs);
    }
}
