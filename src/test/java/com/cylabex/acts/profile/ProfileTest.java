/*
 * Signs in, opens the profile of member 101 and checks the name and the follower and following
 * counts once the backend reply has filled them. It then follows the path a user takes. Tapping
 * the follower count starts the followers/following list, and that intent is used to build the
 * list screen. Tapping the second follower must start another profile carrying that follower's
 * member id.
 */
package com.cylabex.acts.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.TestSession;
import com.cylabex.acts.followers.ActivityFollowersFollowing;
import com.cylabex.acts.host.AppHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void profileShowsCountsAndFollowersOpenTheirProfiles() throws Exception {
        AppHost.startBackend();
        TestSession.signIn();
        Application app = RuntimeEnvironment.getApplication();
        ActivityProfile profile = Robolectric.buildActivity(ActivityProfile.class, ActivityProfile.createIntent(101, app)).setup().get();
        TextView followers = profile.findViewById(R.id.tv_followers);
        // The wait's result is not asserted; if the followers text stays empty, the count
        // assertions below report it.
        AppHost.settle(() -> followers.getText().length() > 0, 5000);
        assertEquals("Asha Verma", ((TextView) profile.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Asha Verma", ((TextView) profile.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("2 Followers", followers.getText().toString());
        assertEquals("1 Following", ((TextView) profile.findViewById(R.id.tv_following)).getText().toString());

        followers.performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(ActivityFollowersFollowing.class.getName(), next.getComponent().getClassName());
        // Robolectric only records started activities, so the captured intent is used to build the
        // next screen by hand.
        ActivityFollowersFollowing lists = Robolectric.buildActivity(ActivityFollowersFollowing.class, next).setup().get();
        ListView list = lists.findViewById(R.id.list);
        AppHost.settle(() -> list.getCount() == 2, 5000);
        assertEquals("Rohan Mehta", ((JSONObject) list.getItemAtPosition(0)).getString("name"));
        assertEquals("Priya Nair", ((JSONObject) list.getItemAtPosition(1)).getString("name"));

        // Position 1 is the second row, and the profile intent it starts must carry member id 103
        // under member_id.
        list.performItemClick(null, 1, 1);
        Intent opened = shadowOf(lists).getNextStartedActivity();
        assertEquals(ActivityProfile.class.getName(), opened.getComponent().getClassName());
        assertEquals(103, opened.getLongExtra("member_id", 0));
    }
}
