/*
 * Shows a remote list of members for the Member passed in the arguments. params adds that member's
 * id to the base request, each row shows name and qualification, and a tap opens the tapped
 * member's profile by id.
 */
package com.cylabex.acts.followers;

import android.os.Bundle;

import com.cylabex.acts.data.Member;
import com.cylabex.acts.modules.remote.RemoteListFragment;
import com.cylabex.acts.profile.ActivityProfile;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The members who follow the given member; a row opens that member's profile.
 */
public class FollowersFragment extends RemoteListFragment {

    public static FollowersFragment newInstance(Member member) {
        return withMember(new FollowersFragment(), member);
    }

    /**
     * Generic so that FollowingFragment's factory gets its own type back while sharing the same
     * argument key.
     */
    static <T extends FollowersFragment> T withMember(T fragment, Member member) {
        Bundle args = new Bundle();
        args.putParcelable("member", member);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String url() {
        return "followers.asp";
    }

    @Override
    protected HashMap<String, String> params() {
        HashMap<String, String> params = super.params();
        params.put("member_id", String.valueOf(((Member) getArguments().getParcelable("member")).getId()));
        return params;
    }

    @Override
    protected String[] lines(JSONObject member) {
        return new String[]{member.optString("name"), member.optString("qualification")};
    }

    @Override
    protected void onItemClick(JSONObject member) {
        // optLong yields 0 when the row has no id.
        startActivity(ActivityProfile.createIntent(member.optLong("id"), requireContext()));
    }
}
