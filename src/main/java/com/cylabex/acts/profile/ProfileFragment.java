/*
 * Loads one member's profile by id from the server and fills the layout when the reply arrives.
 * The request is posted as soon as the view is created. The reply is parsed into a Member and
 * shown only if the fragment is still attached. Network failures and unreadable replies both end
 * in a toast. Showing the profile also sets the host's title, so the host activity must implement
 * ProfileHost.
 */
package com.cylabex.acts.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.NetworkImageView;
import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.AppController;
import com.cylabex.acts.BillingProvider;
import com.cylabex.acts.data.Member;
import com.cylabex.acts.data.callbacks.ResponseListener;
import com.cylabex.acts.followers.ActivityFollowersFollowing;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * A member's profile from the server; the counts open the member's followers and following.
 */
public class ProfileFragment extends Fragment {

    public interface ProfileHost {
        void setTitle(String title);
    }

    /**
     * The id is kept in the arguments so it survives the system recreating the fragment.
     */
    public static ProfileFragment newInstance(long memberId) {
        Bundle args = new Bundle();
        args.putLong("member_id", memberId);
        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is final so the response callback can fill it later, and it is returned before
        // any data arrives.
        final View view = inflater.inflate(R.layout.fragment_profile, container, false);
        HashMap<String, String> params = new HashMap<>();
        params.put("member_id", String.valueOf(getArguments().getLong("member_id")));
        BillingProvider.getInstance(requireContext()).postRequest(BillingProvider.API + "member_profile.asp", params, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                try {
                    Member member = Member.fromJson(new JSONObject(response).getJSONObject("member"));
                    // The reply may arrive after the user has left the screen, and isAdded
                    // prevents touching a detached fragment, whose getActivity would be null.
                    if (isAdded()) {
                        show(view, member);
                    }
                } catch (JSONException e) {
                    // A parse failure reuses onError, so the member sees the JSON exception's
                    // message in the same toast.
                    onError(e.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                if (isAdded()) {
                    Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
                }
            }
        });
        return view;
    }

    private void show(View view, final Member member) {
        ((ProfileHost) getActivity()).setTitle(member.getName());
        ((NetworkImageView) view.findViewById(R.id.iv_photo)).setImageUrl(member.getPhoto(), AppController.getInstance().getImageLoader());
        ((TextView) view.findViewById(R.id.tv_name)).setText(member.getName());
        ((TextView) view.findViewById(R.id.tv_designation)).setText(member.getDesignation());
        ((TextView) view.findViewById(R.id.tv_qualification)).setText(member.getQualification());
        ((TextView) view.findViewById(R.id.tv_city)).setText(member.getCity());
        TextView followers = view.findViewById(R.id.tv_followers);
        TextView following = view.findViewById(R.id.tv_following);
        // getString fills the format placeholder of each string resource with the count.
        followers.setText(getString(R.string.str_followers_count, member.getFollowers()));
        following.setText(getString(R.string.str_following_count, member.getFollowing()));
        // Both counts open the same followers and following screen, built from this Member object.
        View.OnClickListener openFollowers = v -> startActivity(ActivityFollowersFollowing.newIntent(member, requireContext()));
        followers.setOnClickListener(openFollowers);
        following.setOnClickListener(openFollowers);
    }
}
