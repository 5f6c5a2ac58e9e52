package com.cylabex.acts.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cylabex.acts.MainActivity;
import com.cylabex.acts.TestSession;
import com.cylabex.acts.host.AppHost;
import com.cylabex.acts.login.legacylogin.ActivityLoginForm;
import com.interactivemedia.lawyersclubindia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityLoginTest {

    static ActivityLogin start() {
        ActivityLogin activity = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static Intent next(Activity activity) throws InterruptedException {
        AppHost.settle(() -> shadowOf(activity).peekNextStartedActivity() != null, 5000);
        return shadowOf(activity).getNextStartedActivity();
    }

    static ActivityLogin google(String email) throws Exception {
        AppHost.startBackend();
        ActivityLogin activity = start();
        activity.findViewById(R.id.btn_google_sign_in).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("email", email).putExtra("id", "g-" + email).putExtra("display_name", "Nina Rao"));
        return activity;
    }

    private static String snackbar(Activity activity) throws InterruptedException {
        AppHost.settle(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null, 5000);
        return ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void showsIntroPagesAndLinksAndSendsSignedInMemberHome() throws Exception {
        ActivityLogin activity = start();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Bare acts", ((TextView) pager.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(3, ((android.view.ViewGroup) activity.findViewById(R.id.indicator_pager)).getChildCount());
        activity.findViewById(R.id.tv_btn_email_sign_up).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://www.legalhub.example/user_register.asp", browser.getAction() + " " + browser.getData());
        activity.findViewById(R.id.tv_btn_email_login).performClick();
        assertEquals(ActivityLoginForm.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        TestSession.signIn();
        assertEquals(MainActivity.class.getName(), next(start()).getComponent().getClassName());
    }

    @Test
    public void googleAccountOfNewMemberOpensProfileCompletion() throws Exception {
        Intent next = next(google("nina." + System.nanoTime() + "@member.example"));
        assertEquals(ActivityUpdateProfileInfo.class.getName(), next.getComponent().getClassName());
        assertEquals(R.style.UpdateProfileInfoTheme2, next.getIntExtra("theme", 0));
    }

    @Test
    public void facebookAccountOfCompleteMemberGoesHome() throws Exception {
        AppHost.startBackend();
        ActivityLogin activity = start();
        activity.findViewById(R.id.login_button_fb).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("id", "fb-101").putExtra("name", "Asha Verma").putExtra("email", "asha@member.example"));
        assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());
        assertEquals("101", new com.cylabex.acts.UserSession(activity).getMemberId());
    }

    @Test
    public void refusedOrOfflineSignInShowsWhy() throws Exception {
        assertEquals("Email not available from google", snackbar(google("")));
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals("Please check your internet connection", snackbar(google("nina@member.example")));
    }
}
