/*
 * Checks that the jobs screen fills its RecyclerView from the test backend, that the first post
 * has the expected title, and that tapping that row starts the details activity the remote modules
 * also use.
 */
package com.cylabex.acts.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.TestSession;
import com.cylabex.acts.host.AppHost;
import com.cylabex.acts.modules.remote.detail.ActivityDetailsModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    @Test
    public void jobPostsListAndOneOpensItsDetails() throws Exception {
        AppHost.startBackend();
        TestSession.signIn();
        ActivityJobs jobs = Robolectric.buildActivity(ActivityJobs.class).setup().get();
        RecyclerView feed = jobs.findViewById(R.id.rv_feed);
        // getChildCount counts laid-out row views, not adapter items, so three bound rows are
        // awaited before child 0 is read.
        assertTrue(AppHost.settle(() -> feed.getChildCount() >= 3, 5000));
        TextView title = feed.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals("Compliance analyst", title.getText().toString());
        feed.getChildAt(0).performClick();
        Intent details = shadowOf(jobs).getNextStartedActivity();
        assertEquals(ActivityDetailsModule.class.getName(), details.getComponent().getClassName());
    }
}
