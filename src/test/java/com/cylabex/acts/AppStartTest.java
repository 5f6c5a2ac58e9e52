/*
 * Checks that starting the backend leaves a nine-digit user id in the session and that dynamic
 * shortcuts are published. Each shortcut's intent is launched as a real activity. Its toolbar
 * title is collected next to the shortcut id into one string, which is compared at the end.
 */
package com.cylabex.acts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.widget.TextView;

import com.cylabex.acts.host.AppHost;
import com.interactivemedia.lawyersclubindia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    @SuppressWarnings("unchecked")
    public void startPublishesFourShortcutsThatOpenTheirScreens() throws Exception {
        AppHost.startBackend();
        assertTrue(new UserSession(RuntimeEnvironment.getApplication()).getUserId().matches("\\d{9}"));
        List<ShortcutInfo> shortcuts = new ArrayList<>(RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class).getDynamicShortcuts());
        // Sorting by id keeps the joined string independent of the order in which the shortcut
        // manager returns the shortcuts.
        shortcuts.sort(Comparator.comparing(ShortcutInfo::getId));
        StringBuilder titles = new StringBuilder();
        for (ShortcutInfo shortcut : shortcuts) {
            Intent intent = shortcut.getIntent();
            // The activity class is loaded by name from the intent's component, and setup takes it
            // through create, start and resume so the title view is filled.
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
            titles.append(shortcut.getId()).append('=').append(((TextView) activity.findViewById(R.id.tvTitle)).getText()).append(' ');
        }
        // Every entry is appended with a trailing space, hence the space after the last title.
        assertEquals("id1=Articles id2=News id3=Forum id4=Ask a Query ", titles.toString());
    }
}
