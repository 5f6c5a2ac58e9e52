/*
 * Lets the user turn notifications on or off and open the notification history. The switch state
 * lives under "notify_me" in the private preferences file "act_pref", which defaults to on.
 * Turning the switch on saves true at once. Turning it off first asks for confirmation in a dialog
 * that cannot be cancelled, and only the dialog's buttons decide what is saved.
 */
package com.cylabex.acts.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.dialogs.NotificationOffDialog;
import com.cylabex.acts.notifications.ActivityNotificationsLocal;

public class ActivityNotificationPreference extends AppCompatActivity {

    /**
     * Keeps the confirmation dialog that is showing, so a new toggle can dismiss it before showing
     * another.
     */
    private NotificationOffDialog notificationOffDialog;

    public static Intent createIntent(Context context) {

        return new Intent(context, ActivityNotificationPreference.class);
    }

    @BindView(R.id.switchNotification)
    Switch mSwichNotiication;

    @BindView(R.id.all_notifications)
    TextView mTvAllNotifications;

    /**
     * ButterKnife wires this to taps on the "all notifications" text, which opens the local
     * notification list.
     */
    @OnClick(R.id.all_notifications)
    public void loadNotificationHistory(){

        startActivity(ActivityNotificationsLocal.createIntent(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_preference);

        ButterKnife.bind(this);

        Toolbar  toolbar = (Toolbar) findViewById(R.id.appBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        TextView tvTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
        tvTitle.setText("Notification Settings");

        // A user who never changed the setting reads true, so the switch starts checked.
        boolean isNotificationOn = getSharedPreferences("act_pref", MODE_PRIVATE).getBoolean("notify_me", true);
        mSwichNotiication.setChecked(isNotificationOn);
        mSwichNotiication.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (!b){

                    // A dialog still attached from an earlier toggle is dismissed first, so two
                    // dialogs never stack.
                    if (notificationOffDialog != null && notificationOffDialog.isAdded()){

                        notificationOffDialog.dismiss();
                    }

                    // confirm before turning notifications off
                    notificationOffDialog = NotificationOffDialog.newInstance("notification_off",  getResources().getString(R.string.notification_off_title), getResources().getString(R.string.notification_off_msg));
                    // Being non-cancelable forces a choice, so the saved value and the switch
                    // cannot be left unresolved.
                    notificationOffDialog.setCancelable(false);
                    notificationOffDialog.setListener(new NotificationOffDialog.NotificationOffListener() {
                        @Override
                        public void onPositiveClick() {

                            // commit() writes the preference synchronously before the method
                            // returns.
                            getSharedPreferences("act_pref", MODE_PRIVATE).edit().putBoolean("notify_me", false).commit();
                        }

                        @Override
                        public void onNegativeClick() {

                            // Re-checking the switch fires this listener again with true, which
                            // saves true a second time and shows no dialog.
                            getSharedPreferences("act_pref", MODE_PRIVATE).edit().putBoolean("notify_me", true).commit();
                            mSwichNotiication.setChecked(true);
                        }
                    });
                    notificationOffDialog.show(getSupportFragmentManager(), "Notification Off");

                } else {

                    // Turning the switch on needs no confirmation.
                    getSharedPreferences("act_pref", MODE_PRIVATE).edit().putBoolean("notify_me", true).commit();
                }

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
