/*
 * Same list, rows, member id parameter and click handling as FollowersFragment; only the endpoint
 * is changed.
 */
package com.cylabex.acts.followers;

import com.cylabex.acts.data.Member;

/**
 * The members whom the given member follows.
 */
public class FollowingFragment extends FollowersFragment {

    public static FollowingFragment newInstance(Member member) {
        return withMember(new FollowingFragment(), member);
    }

    @Override
    protected String url() {
        return "following.asp";
    }
}
