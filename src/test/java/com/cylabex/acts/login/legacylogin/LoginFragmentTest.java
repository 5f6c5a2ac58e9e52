package com.cylabex.acts.login.legacylogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.cylabex.acts.MainActivity;
import com.cylabex.acts.UserSession;
import com.cylabex.acts.host.AppHost;
import com.interactivemedia.lawyersclubindia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    @Test
    public void emailLoginRefusesEmptyShowsServerMessageAndGoesHome() throws Exception {
        AppHost.startBackend();
        ActivityLoginForm activity = Robolectric.buildActivity(ActivityLoginForm.class).setup().get();
        EditText email = activity.findViewById(R.id.et_email);
        EditText pwd = activity.findViewById(R.id.et_password);
        View login = activity.findViewById(R.id.btn_login);

        InputMethodManager keyboard = activity.getSystemService(InputMethodManager.class);
        keyboard.showSoftInput(email, 0);
        activity.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 2, 2, 0));
        assertFalse(shadowOf(keyboard).isSoftInputVisible());

        email.setText("asha@member.example");
        login.performClick();
        assertEquals("Please enter email and password", ShadowToast.getTextOfLatestToast());
        pwd.setText("wrong");
        login.performClick();
        assertTrue(AppHost.settle(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()), 5000));
        pwd.setText("secret1");
        login.performClick();
        assertTrue(AppHost.settle(() -> shadowOf(activity).peekNextStartedActivity() != null, 5000));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Asha Verma", new UserSession(activity).getName());
    }
}
