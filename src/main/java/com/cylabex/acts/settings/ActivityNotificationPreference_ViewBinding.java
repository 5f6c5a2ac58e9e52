/*
 * Binds the preference screen's views and click handler for ButterKnife and clears them again on
 * unbind. The constructor looks up the switch and the "all notifications" text in the given root
 * view and stores them in the activity's fields. It routes clicks on the text to
 * loadNotificationHistory, and unbind reverses each of these steps.
 */
package com.cylabex.acts.settings;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.interactivemedia.lawyersclubindia.R;

public class ActivityNotificationPreference_ViewBinding implements Unbinder {
  private ActivityNotificationPreference target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View allNotificationsView;

  public ActivityNotificationPreference_ViewBinding(final ActivityNotificationPreference target,
      View source) {
    this.target = target;

    View view;
    // The lookups are "required", so a layout without these ids fails here, with the field name
    // given in the message.
    target.mSwichNotiication = Utils.findRequiredViewAsType(source, R.id.switchNotification, "field 'mSwichNotiication'", Switch.class);
    view = Utils.findRequiredView(source, R.id.all_notifications, "field 'mTvAllNotifications' and method 'loadNotificationHistory'");
    target.mTvAllNotifications = Utils.castView(view, R.id.all_notifications, "field 'mTvAllNotifications'", TextView.class);
    allNotificationsView = view;
    // DebouncingOnClickListener ignores extra clicks that arrive just after the first, so a double
    // tap does not open the history twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loadNotificationHistory();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityNotificationPreference target = this.target;
    // A second unbind call throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwichNotiication = null;
    target.mTvAllNotifications = null;
    allNotificationsView.setOnClickListener(null);
    allNotificationsView = null;
  }
}
