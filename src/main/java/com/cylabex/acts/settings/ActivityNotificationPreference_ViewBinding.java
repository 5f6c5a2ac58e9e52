package com.cylabex.acts.settings;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.b_2;
import butterknife.b.c_2;

import com.interactivemedia.lawyersclubindia.R;

/**
 * Assigns the target's fields directly, so they must not be private. Clicks on all_notifications
 * call loadNotificationHistory.
 */
public class ActivityNotificationPreference_ViewBinding implements Unbinder {
  private ActivityNotificationPreference target;

  private View allNotificationsView;

  public ActivityNotificationPreference_ViewBinding(final ActivityNotificationPreference target,
      View source) {
    this.target = target;

    View view;
    target.mSwichNotiication = c_2.c(source, R.id.switchNotification, "field 'mSwichNotiication'", Switch.class);
    view = c_2.b(source, R.id.all_notifications, "field 'mTvAllNotifications' and method 'loadNotificationHistory'");
    target.mTvAllNotifications = c_2.a(view, R.id.all_notifications, "field 'mTvAllNotifications'", TextView.class);
    allNotificationsView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.loadNotificationHistory();
      }
    });
  }
}
