package com.cylabex.acts;

/**
 * A fragment shown in the home screen's container that asks for the default list on back.
 */
public interface BackAwareFragment {

    boolean consumesBack();
}
