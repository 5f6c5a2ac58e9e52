/*
 * Hosts the edit-profile screen. It installs the toolbar with an up button and the screen title,
 * and adds an EditProfileFragment to the container the first time it is created. The up button is
 * treated as a back press.
 */
package com.cylabex.acts.editprofile;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.BaseActivity;

public class ActivityEditProfile extends BaseActivity {

  private Toolbar toolbar;

  /**
   * Reads the toolbar field, so it must run after onCreate assigns it.
   */
  private void setToolbarTitle(String title) {
    TextView toolbarTitle = toolbar.findViewById(R.id.tvTitle);
    toolbarTitle.setText(title);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_edit_profile);
    toolbar = (Toolbar) findViewById(R.id.appBar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    setToolbarTitle(getResources().getString(R.string.lbl_activity_edit_profile));
    // Skipped when the fragment manager has restored the fragment after recreation, which keeps a
    // single EditProfileFragment in the container.
    if (getSupportFragmentManager().findFragmentById(R.id.fr_container) == null)
      replaceFragment(R.id.fr_container, EditProfileFragment.newInstance());
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }
}
