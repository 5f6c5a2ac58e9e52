package com.cylabex.acts.subjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.TestSession;
import com.cylabex.acts.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubjectsTest {

    @Test
    public void subjectsAreListed() throws Exception {
        AppHost.startBackend();
        TestSession.signIn();
        ActivitySubjects subjects = Robolectric.buildActivity(ActivitySubjects.class,
                ActivitySubjects.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView feed = subjects.findViewById(R.id.rv_feed);
        assertTrue(AppHost.settle(() -> feed.getChildCount() == 3, 5000));
        for (int i = 0; i < 3; i++) {
            assertEquals(new String[]{"Indirect taxes", "Corporate laws", "Direct taxes"}[i],
                    ((TextView) feed.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
    }
}
