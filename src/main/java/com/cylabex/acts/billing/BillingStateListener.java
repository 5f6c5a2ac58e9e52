/*
 * BillingUpdatesHandler calls updateAdLayout to refresh the ad layout after purchases change.
 */
package com.cylabex.acts.billing;

public interface BillingStateListener {

    void updateAdLayout();
}
