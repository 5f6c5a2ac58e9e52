/*
 * Checks the screen for bundled files. Given a map from tab title to path, it builds one tab per
 * entry, each listing its files. A tapped file opens ActivitySectionDetails with a ContentItem
 * extra that carries the title and the full text.
 */
package com.cylabex.acts.modules.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.FeedRows;
import com.cylabex.acts.data.ContentItem;
import com.cylabex.acts.sectiondetails.ActivitySectionDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class LocalFilesTest {

    @Test
    public void oneTabPerFolderAndAFileOpensWithItsText() {
        // HashMap iteration order is unspecified, so the test finds the Forms tab by its title
        // instead of assuming it is at index 0.
        HashMap<String, String> files = new HashMap<>();
        files.put("Forms", "local/forms");
        files.put("Rules", "local/rules");
        ActivityCommonModulesLocal screen = Robolectric.buildActivity(ActivityCommonModulesLocal.class,
                ActivityCommonModulesLocal.newIntent(RuntimeEnvironment.getApplication(), files)).setup().get();
        assertEquals(2, ((TabLayout) screen.findViewById(R.id.tabs)).getTabCount());
        ViewPager pager = screen.findViewById(R.id.pager);
        int forms = pager.getAdapter().getPageTitle(0).equals("Forms") ? 0 : 1;
        // Selecting the page and idling the main looper lets the pager create that page's view
        // before its list is read.
        pager.setCurrentItem(forms);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView list = pager.getChildAt(forms).findViewById(R.id.list);
        assertEquals("Form INC-22", list.getItemAtPosition(0).toString());
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivitySectionDetails.class.getName(), opened.getComponent().getClassName());
        // The item travels as the "section" Parcelable extra.
        ContentItem section = opened.getParcelableExtra("section");
        assertEquals("Form INC-22", section.getTitle());
        assertTrue(section.getText().startsWith("Form INC-22: notice of the situation"));
        ActivitySectionDetails details = Robolectric.buildActivity(ActivitySectionDetails.class, opened).setup().get();
        // The details screen must show the same text the extra carried, with the blank line
        // between title and body kept.
        assertTrue(FeedRows.text(details, R.id.tv_section_text).startsWith("Form INC-22: notice of the situation of the registered office\n"
                + "\nFiled within 30 days of incorporation or of a change of address.\nAttach proof"));
    }
}
