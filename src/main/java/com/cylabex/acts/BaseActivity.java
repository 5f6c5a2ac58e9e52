package com.cylabex.acts;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

/**
 * Base of the app's screens: fragment helpers and the navigator that opens the other screens.
 */
public class BaseActivity extends AppCompatActivity {

    protected final Navigator navigator = new Navigator();

    /**
     * The toolbars show their title in their own tvTitle view.
     */
    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    public void addFragment(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().add(containerId, fragment).commit();
    }

    public void replaceFragment(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }

    /**
     * Adds the fragment to an empty container, or replaces what it holds.
     */
    public void showFragment(int containerId, Fragment fragment) {
        if (getSupportFragmentManager().findFragmentById(containerId) == null) {
            addFragment(containerId, fragment);
        } else {
            replaceFragment(containerId, fragment);
        }
    }

    public void removeFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().remove(fragment).commit();
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
