/*
 * Checks profile editing against the running backend with the TestSession member signed in. A
 * saved designation must reach the session and show on the next open. An empty mobile number must
 * be refused without changing it. The date of birth field must fill from the calendar screen's
 * result.
 */
package com.cylabex.acts.editprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.TestSession;
import com.cylabex.acts.UserSession;
import com.cylabex.acts.calendar.ActivityCalendar;
import com.cylabex.acts.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    private static EditText field(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Fills only the designation and mobile fields and taps save; the other fields keep their
     * loaded values.
     */
    private static void save(Activity activity, String designation, String mobile) {
        field(activity, R.id.et_designation).setText(designation);
        field(activity, R.id.et_mobile).setText(mobile);
        activity.findViewById(R.id.btn_save).performClick();
    }

    @Test
    public void editedDesignationIsSavedAndShownAgain() throws Exception {
        AppHost.startBackend();
        UserSession session = TestSession.signIn();
        Activity first = Robolectric.buildActivity(ActivityEditProfile.class).setup().get();
        assertEquals("Partner", field(first, R.id.et_designation).getText().toString());
        save(first, "Managing Partner", "9800000101");
        // The session changes only after the save completes, so the test waits up to five seconds
        // for it.
        assertTrue(AppHost.settle(() -> "Managing Partner".equals(session.getDesignation()), 5000));

        Activity again = Robolectric.buildActivity(ActivityEditProfile.class).setup().get();
        assertEquals("Managing Partner", field(again, R.id.et_designation).getText().toString());
        save(again, "Partner", "");
        // An empty mobile is refused with a toast, and the session keeps the earlier designation.
        assertTrue(AppHost.settle(() -> "Mobile number is required".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("Managing Partner", session.getDesignation());
        save(again, "Partner", "9800000101");
        assertTrue(AppHost.settle(() -> "Partner".equals(session.getDesignation()), 5000));

        field(again, R.id.et_dob).performClick();
        ShadowActivity shadow = shadowOf(again);
        Intent calendar = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ActivityCalendar.class.getName(), calendar.getComponent().getClassName());
        // The calendar returns day, month and year; month 0 comes out as 01, so 5, 0, 1990 shows
        // as 05/01/1990.
        shadow.receiveResult(calendar, Activity.RESULT_OK, new Intent().putExtra("day", 5).putExtra("month", 0).putExtra("year", 1990));
        assertEquals("05/01/1990", field(again, R.id.et_dob).getText().toString());
    }
}
