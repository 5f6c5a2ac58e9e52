/*
 * GST calculator screen that receives an HsnCode through its launch intent and hands it to a
 * CalculatorFragment. newIntent and onCreate must agree on the extra key "hsn", and a launch
 * without that extra passes null to the fragment.
 */
package com.cylabex.acts.calculator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.BaseActivity;
import com.cylabex.acts.data.HsnCode;

public class ActivityCalculator extends BaseActivity {

    public static Intent newIntent(Context packageContext, HsnCode hsn) {
        Intent intent = new Intent(packageContext, ActivityCalculator.class);
        intent.putExtra("hsn", hsn);
        return intent;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator);
        Toolbar toolbar = findViewById(R.id.appBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView toolbarTitle = toolbar.findViewById(R.id.tvTitle);
        toolbarTitle.setText("GST Calculator");

        HsnCode hsn = getIntent().getParcelableExtra("hsn");

        CalculatorFragment calculator = (CalculatorFragment) getSupportFragmentManager().findFragmentById(R.id.fr_calculator);
        // Only the first creation adds the fragment. After recreation, the restored fragment keeps
        // its own arguments and the intent is not reapplied.
        if (calculator == null) {
            addFragment(R.id.fr_calculator, CalculatorFragment.newInstance(hsn));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
