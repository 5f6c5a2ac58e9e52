/*
 * Tests the profile-completion screen. The first test signs a brand-new Google member in through
 * ActivityLoginTest and opens the screen from the intent the login started. It sets the birth date
 * through ActivityDatePicker's result, fills the form, and then reads the stored member back from
 * the backend over HTTP. The second test builds the screen directly for a saved login and walks
 * the validation messages in order until a request reaches the server.
 */
package com.cylabex.acts.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import com.cylabex.acts.MainActivity;
import com.cylabex.acts.UserSession;
import com.cylabex.acts.calendar.ActivityDatePicker;
import com.cylabex.acts.host.AppHost;
import com.interactivemedia.lawyersclubindia.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class ActivityUpdateProfileInfoTest {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String submit(Activity activity) throws InterruptedException {
        // The toast shadow is reset first, so the wait can only end on a toast raised by this
        // click, not on an earlier one.
        ShadowToast.reset();
        activity.findViewById(R.id.btn_continue).performClick();
        AppHost.settle(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void newMemberPicksBirthDateCompletesProfileAndBackendHoldsIt() throws Exception {
        ActivityLogin login = ActivityLoginTest.google("ravi." + System.nanoTime() + "@member.example");
        // Waits for the redirect to profile completion; the intent stays queued and is taken on
        // the next line.
        ActivityLoginTest.next(login);
        ActivityUpdateProfileInfo activity = Robolectric.buildActivity(ActivityUpdateProfileInfo.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        activity.findViewById(R.id.et_dob).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        ActivityDatePicker picker = Robolectric.buildActivity(ActivityDatePicker.class, pick).setup().get();
        ((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(1990, 2, 5);
        // The picker's result code and data are handed back as this screen's activity result, as
        // the system would after the picker finishes.
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("05/03/1990", ((EditText) activity.findViewById(R.id.et_dob)).getText().toString());

        type(activity, R.id.et_mobile, "9812345678");
        ((Spinner) activity.findViewById(R.id.spinnerCity)).setSelection(2);
        ((Spinner) activity.findViewById(R.id.spinnerQualification)).setSelection(1);
        activity.findViewById(R.id.checkbox_terms).performClick();
        assertEquals("Profile updated successfully", submit(activity));
        assertEquals(MainActivity.class.getName(), ActivityLoginTest.next(activity));
        // backend.url is a system property holding the test backend's base address; the member id
        // comes from the session that sign-in saved.
        JSONObject member = new JSONObject(new String(new URL(System.getProperty("backend.url")
                + "/api/common/member_profile.asp?member_id=" + new UserSession(activity).getMemberId()).openStream().readAllBytes())).getJSONObject("member");
        // Mobile, city, qualification, country and birth date are joined with spaces, so one
        // assertion checks all five stored fields.
        assertEquals("9812345678 3 2 86 05/03/1990", member.getString("mobile_no") + " " + member.getString("city_id") + " "
                + member.getString("qualification_id") + " " + member.getString("country_id") + " " + member.getString("dob"));
        // The birth date must also be written to the local session, not only sent to the backend.
        assertEquals("05/03/1990", new UserSession(activity).getDob());
    }

    @Test
    public void refusesUntilTermsRegistrationAndMobileAreValidThenShowsServerAnswer() throws Exception {
        AppHost.startBackend();
        // A login is saved for member 999, which the backend does not hold, so the last valid
        // submit ends in "Member not found".
        new UserSession(RuntimeEnvironment.getApplication()).saveLogin(new String[]{"true", "999"});
        ActivityUpdateProfileInfo activity = Robolectric.buildActivity(ActivityUpdateProfileInfo.class, ActivityUpdateProfileInfo
                .createIntent(RuntimeEnvironment.getApplication(), R.style.UpdateProfileInfoThemeDialog)).setup().get();
        // Back is refused while the form is incomplete, and a toast asks for the required
        // information.
        activity.onBackPressed();
        assertEquals("Please enter the required information.", ShadowToast.getTextOfLatestToast());
        assertEquals("You must agree to the Terms of Service and the Privacy Policy.", submit(activity));
        activity.findViewById(R.id.checkbox_terms).performClick();
        // The registration row is made visible by hand so that its check runs: five digits are
        // refused and six pass.
        activity.findViewById(R.id.ll_reg_no).setVisibility(View.VISIBLE);
        type(activity, R.id.et_ca_reg_number, "12345");
        assertEquals("Please enter a valid registration number \n", submit(activity));
        type(activity, R.id.et_ca_reg_number, "123456");
        // Five digits are refused as a mobile number; the ten-digit number below passes.
        type(activity, R.id.et_mobile, "12345");
        assertEquals("Invalid mobile number", submit(activity));
        type(activity, R.id.et_mobile, "9812345678");
        assertEquals("Member not found", submit(activity));
    }
}
