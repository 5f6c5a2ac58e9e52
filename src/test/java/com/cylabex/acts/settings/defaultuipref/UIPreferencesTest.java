package com.cylabex.acts.settings.defaultuipref;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.widget.ListView;

import com.interactivemedia.lawyersclubindia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UIPreferencesTest {

    private static ListView open(Application app) {
        return Robolectric.buildActivity(ActivityUIPreferences.class, ActivityUIPreferences.createIntent(app))
                .setup().get().findViewById(R.id.list);
    }

    @Test
    public void chosenHomeTabIsSavedAndReadBack() {
        Application app = RuntimeEnvironment.getApplication();
        ListView list = open(app);
        assertEquals("Sections", list.getItemAtPosition(list.getCheckedItemPosition()));
        list.performItemClick(null, 2, 2);
        assertEquals(1, app.getSharedPreferences("act_pref", Context.MODE_PRIVATE).getInt("default_tab", 0));
        ListView again = open(app);
        assertEquals("News", again.getItemAtPosition(again.getCheckedItemPosition()));
    }
}
