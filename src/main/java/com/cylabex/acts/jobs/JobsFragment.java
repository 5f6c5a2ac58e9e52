/*
 * Shows the remote feed for the "jobs" module, built by the shared feed fragment from that module
 * name and the common feed address.
 */
package com.cylabex.acts.jobs;

import com.cylabex.acts.BillingProvider;
import com.cylabex.acts.modules.remote.RemoteFeedFragment;

/**
 * The job posts of the "jobs" feed.
 */
public class JobsFragment extends RemoteFeedFragment {

    public static JobsFragment newInstance() {
        JobsFragment fragment = new JobsFragment();
        fragment.setArguments(args("jobs", BillingProvider.FEED_URL));
        return fragment;
    }
}
