/*
 * Shows the jobs list in a JobsFragment under a toolbar with a back arrow and a fixed title from
 * resources. The fragment is added only when fr_container is empty, so recreation does not stack a
 * second one.
 */
package com.cylabex.acts.jobs;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.BaseActivity;

public class ActivityJobs extends BaseActivity {

    private Toolbar toolbar;
    /**
     * Only onCreate calls this, after toolbar has been assigned. Calling it earlier would find no
     * toolbar.
     */
    private void setToolbarTitle(String name)
    {
        TextView textViewTitle = toolbar.findViewById(R.id.tvTitle);
        textViewTitle.setText(name);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jobs);

        toolbar = findViewById(R.id.appBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setToolbarTitle(getResources().getString(R.string.lbl_activity_jobs));
        if(getSupportFragmentManager().findFragmentById(R.id.fr_container)==null) {
            JobsFragment jobFragment = JobsFragment.newInstance();
            addFragment(R.id.fr_container, jobFragment);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow behaves like back, and super still supplies the returned value.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
