package com.cylabex.acts.sections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cylabex.acts.BillingProvider;
import com.cylabex.acts.Chapters.ActivityChapters;
import com.cylabex.acts.TestSession;
import com.cylabex.acts.data.Chapter;
import com.cylabex.acts.data.ContentItem;
import com.cylabex.acts.host.AppHost;
import com.cylabex.acts.igst.ActivityIGST;
import com.cylabex.acts.queryform.ActivityAskQuery;
import com.cylabex.acts.sectiondetails.ActivitySectionDetailsWithVP;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.interactivemedia.lawyersclubindia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    static ListView list(Activity activity) throws InterruptedException {
        ListView list = activity.findViewById(R.id.list);
        AppHost.settle(() -> list.getAdapter().getCount() > 0, 5000);
        return list;
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent opened(Activity activity, int position) throws InterruptedException {
        ListView list = list(activity);
        list.performItemClick(null, position, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void chaptersOfTheDefaultActOpenTheirSections() throws Exception {
        ActivityChapters activity = start(ActivityChapters.class, new Intent());
        assertEquals(2, list(activity).getCount());
        Intent next = opened(activity, 1);
        assertEquals(ActivitySections.class.getName(), next.getComponent().getClassName());
        assertEquals("Chapter II - Incorporation of Company", ((Chapter) next.getParcelableExtra("chapter")).getTitle());
        assertEquals(1, next.getIntExtra("section_code", 0));
    }

    @Test
    public void chapterSectionsOpenInThePagerAndFabAsksAQuery() throws Exception {
        Chapter chapter = BillingProvider.getDatabase(app).getChapters(1).get(0);
        ActivitySections activity = start(ActivitySections.class,
                ActivitySections.createIntentWithChapter(app, chapter, 1, chapter.getTitle()));
        assertEquals(chapter.getTitle(), ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(2, list(activity).getCount());
        Intent next = opened(activity, 1);
        assertEquals(ActivitySectionDetailsWithVP.class.getName(), next.getComponent().getClassName());
        assertEquals(102, ((ContentItem) next.getParcelableExtra("section")).getId());
        assertEquals(chapter.getId(), ((Chapter) next.getParcelableExtra("chapter")).getId());
        activity.findViewById(R.id.fab).performClick();
        assertEquals(ActivityAskQuery.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void yellowStripMatchesTheSectionCodeAndPdfSectionsOpenTheDocument() throws Exception {
        FirebaseRemoteConfig.getInstance().setDefaults(R.xml.remote_config);
        ActivitySections act = start(ActivitySections.class, ActivitySections.createIntentWithSection(app, 1));
        View strip = act.findViewById(R.id.view_yellow_strip);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals("Read the new rules on registration", ((TextView) act.findViewById(R.id.tv_oc_ad)).getText().toString());
        strip.performClick();
        assertEquals("https://www.legalhub.example/news/details.asp?id=1012",
                shadowOf(act).getNextStartedActivity().getDataString());

        ActivitySections igst = start(ActivitySections.class, ActivitySections.createIntentWithSection(app, 110));
        assertEquals("IGST notices are updated", ((TextView) igst.findViewById(R.id.tv_oc_ad)).getText().toString());
        assertFalse(igst.findViewById(R.id.view_yellow_strip).performClick());
        ActivitySections other = start(ActivitySections.class, ActivitySections.createIntentWithSection(app, 2));
        assertEquals(View.GONE, other.findViewById(R.id.view_yellow_strip).getVisibility());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ListView sections = list(act);
        assertEquals(7, sections.getCount());
        sections.performItemClick(null, 5, 0);
        assertEquals("application/pdf", shadowOf(app).getNextStartedActivity().getType());
    }

    @Test
    public void igstShowsChaptersToUserTypeTwoAndSectionsToOthers() throws Exception {
        ActivityIGST guest = start(ActivityIGST.class, new Intent());
        assertEquals(6, list(guest).getCount());
        Intent section = opened(guest, 1);
        assertEquals(201, ((ContentItem) section.getParcelableExtra("section")).getId());
        assertEquals(110, section.getIntExtra("section_code", 0));

        TestSession.signIn();
        ActivityIGST member = start(ActivityIGST.class, new Intent());
        assertEquals(2, list(member).getCount());
        Intent chapter = opened(member, 0);
        assertEquals(ActivitySections.class.getName(), chapter.getComponent().getClassName());
        assertEquals(3, ((Chapter) chapter.getParcelableExtra("chapter")).getId());
        assertEquals(110, chapter.getIntExtra("section_code", 0));
    }
}
