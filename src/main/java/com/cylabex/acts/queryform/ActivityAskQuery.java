/*
 * Collects a query title, body, category and an optional country or course choice, checks them,
 * and sends them as form parameters through BillingProvider. onCreate wires the views and fills
 * the spinners from resource arrays. The submit button calls submitQuery, which disables the
 * button, then either shows a message listing the missing fields or builds a parameter map and
 * switches to the loading state. The reply string is split on '#'. A first part of "true" shows a
 * snackbar, opens a forum item built from the returned id and closes the screen; any other reply
 * shows its second part and re-enables the form.
 */
package com.cylabex.acts.queryform;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.AppUtils;
import com.cylabex.acts.BaseActivity;
import com.cylabex.acts.BillingProvider;
import com.cylabex.acts.UserSession;
import com.cylabex.acts.network.model.RequestError;
import com.cylabex.acts.data.FeedItem;
import com.cylabex.acts.data.callbacks.SubmitCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityAskQuery extends BaseActivity {

    private EditText titleField;
    private EditText bodyField;
    /**
     * Null unless the launch intent carried section_id; it is sent only when set.
     */
    private String sectionId;
    private UserSession userSession;
    /**
     * Ids that match the entries of category_array, indexed by spinner position; an entry of -1
     * marks a choice that fails the check.
     */
    private String[] categoryIds;
    private View progressBar;
    private View progressRoot;
    private Button submitButton;
    private Spinner categorySpinner;
    private RadioGroup categoryRadios;
    private Spinner countrySpinner;
    /**
     * Country ids in the same order as the country spinner labels; filled only when
     * setupCountrySpinner runs.
     */
    private ArrayList<String> countryIds;

    public static Intent createIntent(Context c) {
        return new Intent(c, ActivityAskQuery.class);
    }

    /**
     * Same as createIntent, but the section id is added to the submitted parameters.
     */
    public static Intent createIntentForSection(Context c, String sectionId) {
        Intent i = new Intent(c, ActivityAskQuery.class);
        i.putExtra("section_id", sectionId);
        return i;
    }

    private void setupCategorySpinner() {
        // Labels come from category_array, while onCreate reads the matching ids into categoryIds,
        // so both arrays must keep the same length and order.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.category_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(adapter);
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected view can be null; when present, its text is set again and its
                // padding is cleared so the closed spinner shows the label without the item
                // layout's padding.
                if (view != null) {
                    TextView v = view.findViewById(android.R.id.text1);
                    v.setText("" + v.getText());
                    view.setPadding(0, 0, 0, 0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * loading true shows progress and hides the button. loading false hides progress and restores
     * the button unless hideButton is set; the success path sets it because the screen is about to
     * finish.
     */
    private void setLoadingState(boolean loading, boolean hideButton) {

        if (loading) {
            progressBar.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.GONE);
        } else {
            if (!hideButton)
                submitButton.setVisibility(View.VISIBLE);

            progressBar.setVisibility(View.GONE);
        }

    }

    private void submitQuery() {

        String title, body;
        // The button is disabled before the check and enabled again on each path that leaves the
        // form usable: a failed check, a request error or a reply other than "true".
        submitButton.setEnabled(false);
        title = titleField.getText().toString().trim();
        body = bodyField.getText().toString().trim();
        boolean isValid = true;
        int cat_pos = categorySpinner.getSelectedItemPosition();
        // -2 stands for hidden radios. When they are visible, getCheckedRadioButtonId returns -1
        // for no selection, which the radioId < 0 test rejects.
        int radioId = -2;
        if (categoryRadios.getVisibility() == View.VISIBLE) {
            radioId = categoryRadios.getCheckedRadioButtonId();
        }
        String msg = "";
        // Example: an empty title and body with the spinner on an id -1 entry give "Enter
        // title,Enter body,Select category"; a comma is added before a part only when msg already
        // has text.
        if (body.equals("") || title.equals("") || (categorySpinner.getVisibility() == View.VISIBLE && Integer.parseInt(categoryIds[cat_pos]) == -1)
                || (categoryRadios.getVisibility() == View.VISIBLE && radioId < 0)) {

            if (title.equals("")) {
                msg += "Enter title";
            }
            if (body.equals("")) {
                msg += (msg.equals("")) ? "Enter body" : ",Enter body";
            }
            if (categorySpinner.getVisibility() == View.VISIBLE && Integer.parseInt(categoryIds[cat_pos]) == -1) {
                msg += (msg.equals("")) ? "Select category" : ",Select category";
            }
            if (categoryRadios.getVisibility() == View.VISIBLE && radioId == -1) {
                msg += (msg.equals("")) ? "Select category" : ",Select category";
            }

            Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG).show();
            setLoadingState(false, false);
            submitButton.setEnabled(true);
            isValid = false;
        }

        if (isValid) {

            setLoadingState(true, false);

            String cat_id = categoryIds[cat_pos];
            HashMap<String, String> params = new HashMap<>();
            params.put("msg_title", title);
            params.put("msg_body", body);
            // cat_id starts as the app_specific_cat_id string and is replaced below only when the
            // selected category id parses to a positive number, so ids 0 and -1 keep that value.
            params.put("cat_id", getResources().getString(R.string.app_specific_cat_id));
            params.put("member_id", userSession.getMemberId());

            if (cat_id != null && Integer.parseInt(cat_id) > 0) {
                params.put("cat_id", cat_id);
            }

            if (sectionId != null)
                params.put("section_id", sectionId);

            // The country id is taken by spinner position; a value of 0 or less sends no l_id.
            if (AppUtils.isCountryEnabled()) {
                String countryId = this.countryIds.get(countrySpinner.getSelectedItemPosition());
                if (Integer.parseInt(countryId) > 0) {
                    params.put("l_id", countryId);
                }
            }
            if (categoryRadios.getVisibility() == View.VISIBLE) {
                int checkedRadioButtonId = categoryRadios.getCheckedRadioButtonId();
                if (checkedRadioButtonId >= 0) {
                    // The course id sent is the content description of the checked radio button,
                    // not its text or view id.
                    params.put("course_id", findViewById(checkedRadioButtonId).getContentDescription().toString());
                }
            }

            Log.d("ActivityAskQuery", "submitQuery: " + params.toString());

            // The callbacks run when the request returns and use the title local captured here to
            // build the FeedItem.
            BillingProvider.getInstance(this).send(params, new SubmitCallback() {
                @Override
                public void onError(RequestError error) {
                    Log.d("ActivityAskQuery", "onError: ");
                    setLoadingState(false, false);
                    Toast.makeText(ActivityAskQuery.this, error.getMessage(), Toast.LENGTH_LONG).show();
                    submitButton.setEnabled(true);
                }

                @Override
                public void onResponse(String response) {
                    // hideButton is true so the button stays hidden while the screen finishes; the
                    // failure branch below calls setLoadingState again to bring it back.
                    setLoadingState(false, true);
                    Log.d("ActivityAskQuery", "onResponse: " + response);
                    // The limit of -1 keeps trailing empty parts. Example: a reply "true#x#42"
                    // gives a success with item id 42 from index 2; on failure the message is read
                    // from index 1.
                    String[] resp = response.split("#", -1);

                    // The success test ignores case, so "TRUE" and "True" also count.
                    if (resp[0].toLowerCase().equals("true")) {
                        Snackbar.make(findViewById(android.R.id.content), "Query Submitted, View in notification section", Snackbar.LENGTH_INDEFINITE).setAction("View", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                navigator.showNotifications(ActivityAskQuery.this);
                            }
                        }).show();
                        // A small forum item is built from the user name, the submitted title and
                        // the returned id, and is handed to openItemDetail with the type "forum".
                        FeedItem feedItem=new FeedItem();

                        feedItem.setAuthor(userSession.getUserName());
                        feedItem.setTitle(title);
                        feedItem.setItemId(Long.parseLong(resp[2]));
                        feedItem.setType("forum");
                        feedItem.setImageUrl(null);

                        if(userSession.getDisplayOption().equals(UserSession.DisplayOption.DO_NOT_DISPLAY.name())){

                        }
                        navigator.openItemDetail(ActivityAskQuery.this, "forum", feedItem, false);

                        // finish runs after the detail screen is started, so this form is removed
                        // from the back stack.
                        finish();

                    } else {
                        Toast.makeText(ActivityAskQuery.this, resp[1], Toast.LENGTH_LONG).show();
                        setLoadingState(false, false);
                        submitButton.setEnabled(true);
                    }

                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_query);

        userSession = new UserSession(this);


        // Without the extra, sectionId stays null and no section_id is sent.
        if (getIntent().hasExtra("section_id"))
            sectionId = getIntent().getStringExtra("section_id");

        Toolbar toolbar = findViewById(R.id.appBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView titleView = toolbar.findViewById(R.id.tvTitle);
        titleView.setText(getResources().getString(R.string.lbl_activity_ask_query));

        categorySpinner = (Spinner) findViewById(R.id.spinner_category);
        titleField = (EditText) findViewById(R.id.et_title);
        bodyField = (EditText) findViewById(R.id.et_query);
        submitButton = (Button) findViewById(R.id.btn_submit);
        progressBar = findViewById(R.id.progress);
        progressRoot = findViewById(R.id.activity_ask_query);
        categoryRadios = findViewById(R.id.radio_group_categories);

        // The radios are made visible only when that string resource parses as true; otherwise
        // their visibility stays as the layout sets it, and submitQuery reads it to decide whether
        // to check them.
        if (Boolean.parseBoolean(getResources().getString(R.string.enable_category_radios_ask_query_form))) {
            categoryRadios.setVisibility(View.VISIBLE);
        }

        setupCategorySpinner();
        // The country spinner is set up only under the same flag that submitQuery checks before it
        // reads countryIds.
        if (AppUtils.isCountryEnabled())
            setupCountrySpinner();

        // categoryIds is filled before the click listener is set, so it is ready for any submit.
        categoryIds = getResources().getStringArray(R.array.category_id_array);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitQuery();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow acts as back.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();

        return super.onOptionsItemSelected(item);
    }

    public void setupCountrySpinner() {
        countrySpinner = (Spinner) findViewById(R.id.spinner_country);

        // Each entry is "id,label"
        ArrayList<String> options = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();

        // Splitting fills two lists in step, so one spinner position gives both the label and its
        // id; "5,Label" adds Label to options and 5 to values.
        for (String val : getResources().getStringArray(R.array.country_list_for_ask_query)) {
            String[] args = val.split(",");
            options.add(args[1]);
            values.add(args[0]);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, options);

        // countryIds becomes the list of ids that submitQuery indexes by the selected position.
        countryIds = values;
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countrySpinner.setAdapter(adapter);
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (view != null) {
                    TextView v = (TextView) view.findViewById(android.R.id.text1);
                    v.setText("" + v.getText());
                    view.setPadding(0, 0, 0, 0);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


}
