/*
 * Exercises the sign-in screen: the intro pager, the sign-up link, the redirect of an already
 * signed-in member, Google and Facebook sign-in through activity results, refusal and offline
 * messages, and the email form. The static helpers are shared with ActivityUpdateProfileInfoTest.
 * start builds the activity and drains the main looper. signIn clicks a provider button and feeds
 * an account back as the result of the activity that button started. next waits for whatever
 * activity the screen launches and returns its class name, leaving the intent queued for the
 * caller.
 */
package com.cylabex.acts.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityLoginTest {

    static ActivityLogin start() {
        ActivityLogin activity = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        // Idling the main looper runs tasks posted during setup before the caller inspects the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String next(Activity activity) throws InterruptedException {
        // peekNextStartedActivity leaves the intent in the queue, so a caller can still take it
        // later with getNextStartedActivity, as the flag check and the profile test do.
        AppHost.settle(() -> shadowOf(activity).peekNextStartedActivity() != null, 5000);
        return shadowOf(activity).peekNextStartedActivity().getComponent().getClassName();
    }

    static ActivityLogin signIn(int button, Intent account) throws Exception {
        // Starts the backend before building the screen, so the sign-in request that follows the
        // result has a server to reach.
        AppHost.startBackend();
        ActivityLogin activity = start();
        activity.findViewById(button).performClick();
        // The account Intent is delivered as the RESULT_OK result of the activity the button
        // started, so the screen's result handling runs with these extras.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, account);
        return activity;
    }

    static ActivityLogin google(String email) throws Exception {
        // Google accounts carry email, id and display_name extras; an empty email makes the screen
        // refuse, as refusedOrOfflineSignInShowsWhy checks.
        return signIn(R.id.btn_google_sign_in, new Intent().putExtra("email", email).putExtra("id", "g1").putExtra("display_name", "Nina Rao"));
    }

    private static String snackbar(Activity activity) throws InterruptedException {
        // The Snackbar text view from the Material library only exists once a snackbar is shown,
        // so the helper waits for it before reading.
        AppHost.settle(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null, 5000);
        return ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void showsIntroPagesOpensSignUpLinkAndSendsSignedInMemberHome() throws Exception {
        // Only create is run here, so the sign-up link must already work before start and resume.
        ActivityLogin early = Robolectric.buildActivity(ActivityLogin.class).create().get();
        early.findViewById(R.id.tv_btn_email_sign_up).performClick();
        assertEquals("https://www.legalhub.example/user_register.asp", shadowOf(early).getNextStartedActivity().getDataString());
        ActivityLogin activity = start();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Bare acts", ((TextView) pager.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.indicator_pager)).getChildCount());
        activity.findViewById(R.id.tv_btn_email_sign_up).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://www.legalhub.example/user_register.asp", browser.getAction() + " " + browser.getData());
        // Once a session exists, a fresh screen must leave for MainActivity instead of showing the
        // intro.
        TestSession.signIn();
        ActivityLogin signedIn = start();
        assertEquals(MainActivity.class.getName(), next(signedIn));
        // Masking with the three flags checks that all of them are set while ignoring any other
        // flags the launch adds.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        assertEquals(flags, shadowOf(signedIn).getNextStartedActivity().getFlags() & flags);
    }

    @Test
    public void googleAccountOfNewMemberOpensProfileCompletion() throws Exception {
        // System.nanoTime makes the email unique per run, so the backend sees a member it has not
        // stored and the screen asks for profile completion.
        assertEquals(ActivityUpdateProfileInfo.class.getName(), next(google("nina." + System.nanoTime() + "@member.example")));
    }

    @Test
    public void facebookAccountOfCompleteMemberGoesHome() throws Exception {
        assertEquals(MainActivity.class.getName(), next(signIn(R.id.login_button_fb,
                new Intent().putExtra("id", "fb1").putExtra("name", "Asha Verma").putExtra("email", "asha@member.example"))));
    }

    @Test
    public void refusedOrOfflineSignInShowsWhy() throws Exception {
        assertEquals("Email not available from google", snackbar(google("")));
        // With no active network, a valid email must give the offline message instead of a
        // sign-in.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals("Please check your internet connection", snackbar(google("nina@member.example")));
    }

    @Test
    public void emailLoginRefusesEmptyShowsServerMessageAndGoesHome() throws Exception {
        ActivityLogin login = start();
        login.findViewById(R.id.tv_btn_email_login).performClick();
        ActivityLoginForm activity = Robolectric.buildActivity(ActivityLoginForm.class, shadowOf(login).getNextStartedActivity()).setup().get();
        EditText email = activity.findViewById(R.id.et_email);
        EditText pwd = activity.findViewById(R.id.et_password);
        InputMethodManager keyboard = activity.getSystemService(InputMethodManager.class);
        keyboard.showSoftInput(email, 0);
        // A touch dispatched to the activity must close the keyboard that was just shown for the
        // email field.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 2, 0));
        assertFalse(shadowOf(keyboard).isSoftInputVisible());

        email.setText("asha@member.example");
        // The password is still empty, so validation refuses locally; the backend is only started
        // afterwards.
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("Please enter email and password", ShadowToast.getTextOfLatestToast());
        AppHost.startBackend();
        pwd.setText("wrong");
        // A wrong password reaches the backend, and the server's error text must come back as a
        // toast.
        activity.findViewById(R.id.btn_login).performClick();
        assertTrue(AppHost.settle(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()), 5000));
        pwd.setText("secret1");
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals(MainActivity.class.getName(), next(activity));
    }
}
