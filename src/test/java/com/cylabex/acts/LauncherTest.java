/*
 * Checks the launch path. The package's launcher intent must name the splash screen, both splash
 * screens must start the login screen, and the older one must also finish itself.
 */
package com.cylabex.acts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cylabex.acts.login.ActivityLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /**
     * Runs the activity through setup and returns the class name of the next activity it started;
     * if none was started, next is null and the test fails with an exception.
     */
    private static String startedBy(Class<? extends Activity> type) {
        Activity activity = Robolectric.buildActivity(type).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void launcherAndNewSplashHandOnToLogin() {
        Intent launch = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(org.robolectric.RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(ActivitySplashScreen.class.getName(), launch.getComponent().getClassName());
        assertEquals(ActivityLogin.class.getName(), startedBy(ActivitySplashScreen.class));
        // A fresh splash instance is built here, because the one made inside startedBy is not
        // kept.
        assertTrue(Robolectric.buildActivity(ActivitySplashScreen.class).setup().get().isFinishing());
        assertEquals(ActivityLogin.class.getName(), startedBy(ActivitySplashNew.class));
    }
}
