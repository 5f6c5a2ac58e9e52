/*
 * Collects a user's profile details (mobile number, country, city, qualification, registration
 * number, designation and date of birth) and submits them, on a screen whose look and behaviour
 * depend on a theme extra. onCreate reads the theme before inflating, sets the mode flags, binds
 * the views, fills three searchable spinners from "id,name" string arrays and prefills the fields
 * from UserSession. Each spinner keeps parallel name and id lists, so a selected position maps
 * back to a numeric id. On Continue, submitProfile validates the input and sends a map through
 * ProfileService; a "#"-separated success reply is written back into the session. showLoading and
 * hideLoading animate the Continue button's width through collapseView and expandView, which share
 * the animator fields and widthBeforeCollapse.
 */
package com.cylabex.acts.login;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.interactivemedia.lawyersclubindia.R;
import com.interactivemedia.spinnerwithsearch.SearchableSpinner;
import com.cylabex.acts.AppUtils;
import com.cylabex.acts.BillingProvider;
import com.cylabex.acts.MainActivity;
import com.cylabex.acts.UserSession;
import com.cylabex.acts.adapters.CustomSpinnerAdapter;
import com.cylabex.acts.calendar.ActivityDatePicker;
import com.cylabex.acts.data.callbacks.ProfileService;
import com.cylabex.acts.data.callbacks.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityUpdateProfileInfo extends AppCompatActivity {

    private EditText mobileEdit, dobEdit, caRegEdit,designationEdit;
    private Button continueButton;
    private TextView uploadPicText;
    private UserSession session;
    /**
     * Raw "id,name" entries read from resources in onCreate; the setup methods split them into the
     * parallel name and id lists below.
     */
    private String[] cityIds, qualificationIds, countryList;
    private SearchableSpinner citySpinner, qualificationSpinner, countrySpinner;
    /**
     * Names and ids at the same index describe the same spinner entry; submitProfile relies on
     * this to turn a selected position into an id.
     */
    private ArrayList qualificationNames;
    private ArrayList<Integer> qualificationIdList;
    private ArrayList cityNames;
    private ArrayList<Integer> cityIdList;
    private ArrayList countryNames;
    private ArrayList<Integer> countryIdList;
    private ProfileService profileService;
    /**
     * When true, the back key and touches outside the window cannot close the screen.
     */
    private boolean dialogMode = false;
    private ProgressBar progressBar;
    /**
     * afterLogin is sent as after_login and becomes 0 in edit mode; spinnerLayout switches to the
     * light row layout for the two light themes.
     */
    private int afterLogin = 1,spinnerLayout = R.layout.custom_spinner_with_padding;
    private boolean lightTheme = false;
    private boolean goToMainOnSuccess = true;
    private boolean isEditMode = false;
    private ValueAnimator expandAnimator,collapseAnimator;
    /**
     * These values are captured in submitProfile, where -1 means no selection, and read again in
     * the success callback to save the profile.
     */
    private int selectedCountryId;
    private int selectedQualificationId;
    private String mobileNo;
    private int selectedCityId;
    private String caRegNo;
    /**
     * Set by every collapse animation frame; hideLoading expands the button only when it is true.
     */
    protected boolean isCollapsed=false;
    private String profilePic;

    /**
     * Each entry must hold a comma with a numeric id before it, because the parsing loop runs
     * outside the try and throws otherwise. After the adapter and listener are installed, the
     * saved country is selected, or the id 86 entry when the session has no usable id.
     */
    private void setupCountrySpinner(){
        countryNames = new ArrayList();
        countryIdList = new ArrayList<>();
        for (String s : countryList) {
            String[] split = s.split(",");
            String countryName =split[1];
            int id = Integer.parseInt(split[0]);
            countryNames.add(countryName);
            countryIdList.add(id);
        }

        countrySpinner.setTitle("Select Country");
        countrySpinner.setAdapter(new CustomSpinnerAdapter(this,countryNames,spinnerLayout));
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Any entry but the first, or any international build, hides the city list and
                    // forces the city spinner onto the id 440 entry.
                    if (position != 0 || AppUtils.isInternationalVersion()){
                        findViewById(R.id.llCityList).setVisibility(View.GONE);
                        citySpinner.setSelection(cityIdList.indexOf(440));
                    }else {
                        findViewById(R.id.llCityList).setVisibility(View.VISIBLE);
                        // With the first entry selected, the city adapter is installed again when
                        // the current or saved city is the 440 entry.
                        if (citySpinner.getSelectedItemPosition()!=-1 &&
                                (cityIdList.get(citySpinner.getSelectedItemPosition()) == 440 ||
                                "440".equals(session.getCityId()))){
                            citySpinner.setTitle("Select City");
                            citySpinner.setAdapter(new CustomSpinnerAdapter(ActivityUpdateProfileInfo.this,cityNames,spinnerLayout));
                        }
                    }

                    // Only international builds with an empty mobile field get a prefill: the dial
                    // code looked up from the lowercased country name.
                    if (AppUtils.isInternationalVersion() && mobileEdit.getText().toString().trim().isEmpty()){
                        mobileEdit.setText(AppUtils.getDialCode(countrySpinner.getSelectedItem().toString().toLowerCase()));
                    }
                }catch (Exception e){
                    // Any failure inside the listener is reported to Crashlytics and swallowed, so
                    // a selection change never closes the screen.
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        try{
            // Example: a saved id that is not in the list gives indexOf -1, which falls back to
            // the 86 entry; a non-numeric saved id throws in parseInt, is caught, and no selection
            // is set here.
            if(session.getCountryId()==null || session.getCountryId().equals("")){
                countrySpinner.setSelection(countryIdList.indexOf(86));
            }else{
                int pos = countryIdList.indexOf(Integer.parseInt(session.getCountryId()));
                if(pos<0){
                    countrySpinner.setSelection(countryIdList.indexOf(86));
                }else
                    countrySpinner.setSelection(pos);
            }
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * The theme is a style resource id. onCreate reads it before super.onCreate to choose the
     * layout and modes, and a value of 0 skips setTheme.
     */
    public static Intent createIntent(Context context, int theme) {
        Intent intent = new Intent(context,ActivityUpdateProfileInfo.class);
        intent.putExtra("theme",theme);
        return intent;
    }

    /**
     * Both phrases must appear in the tos_agreement_text resource exactly as written. A missing
     * phrase makes indexOf return -1, and setSpan then rejects the range.
     */
    private void setupTermsText()
    {
        String text = getResources().getString(R.string.tos_agreement_text);

        SpannableString termsAndConditions = new SpannableString(getResources().getString(R.string.tos_agreement_text));
        ClickableSpan clickableSpanTermsAndConditions = new ClickableSpan() {
            public void onClick(View textView) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.counselforum.example/terms_of_use.asp"));
                startActivity(intent);
            }
            // Links are drawn underlined in the white_semi colour rather than the default link
            // style.
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.white_semi));
                ds.setUnderlineText(true);
            }
        };
        ClickableSpan clickableSpanPrivacy = new ClickableSpan() {
            public void onClick(View textView) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.counselforum.example/privacy_policy.asp"));
                startActivity(intent);
            }
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.white_semi));
                ds.setUnderlineText(true);
            }
        };

        int p = text.indexOf("Terms of Service");
        termsAndConditions.setSpan(clickableSpanTermsAndConditions, p, p+"Terms of Service".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        p = text.indexOf("Privacy Policy");
        termsAndConditions.setSpan(clickableSpanPrivacy, p, p+"Privacy Policy".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView tvTerms = findViewById(R.id.tv_terms);
        tvTerms.setText(termsAndConditions);
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        tvTerms.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Same parsing pattern as the country spinner, but with no default entry: a missing or unknown
     * saved city calls clearSelection, and no listener is attached.
     */
    public void setupCitySpinner(){
        cityNames = new ArrayList();
        cityIdList = new ArrayList<>();
        for (String s : cityIds) {
            String[] split = s.split(",");
            String cityName =split[1];
            int id = Integer.parseInt(split[0]);
            cityNames.add(cityName);
            cityIdList.add(id);
        }

        citySpinner.setTitle("Select City");
        citySpinner.setAdapter(new CustomSpinnerAdapter(this,cityNames,spinnerLayout));

        try{
            if(session.getCityId()==null || session.getCityId().equals("")){
                citySpinner.clearSelection();
            }else{
                int pos = cityIdList.indexOf(Integer.parseInt(session.getCityId()));
                if(pos<0){
                    citySpinner.clearSelection();
                }else{
                    citySpinner.setSelection(pos);
                }
            }
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);

        }
    }

    public void setupQualificationSpinner(){
        // Build the qualification spinner data from "id,name" entries
        qualificationNames = new ArrayList();
        qualificationIdList = new ArrayList<>();
        for (String qualificationId : qualificationIds) {
            String[] split = qualificationId.split(",");
            String qualificationName = split[1];
            int id = Integer.parseInt(split[0]);
            qualificationNames.add(qualificationName);
            qualificationIdList.add(id);
        }

        qualificationSpinner.setTitle("Select qualification");
        qualificationSpinner.setAdapter(new CustomSpinnerAdapter(this,qualificationNames,spinnerLayout));

        // A saved id that is missing, unknown or non-numeric leaves the qualification without a
        // restored selection; parse failures go to Crashlytics.
        try{
            if(session.getQualificationId()==null || session.getQualificationId().equals("")){
                qualificationSpinner.clearSelection();
            }else{
                int pos = qualificationIdList.indexOf(Integer.parseInt(session.getQualificationId()));
                if(pos<0){
                    qualificationSpinner.clearSelection();
                }else{
                    qualificationSpinner.setSelection(pos);
                }
            }
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Checks run in this order: terms box, registration number, then mobile number, and each
     * failure shows a toast and returns before any request. Only a valid mobile number starts the
     * loading state and the network call.
     */
    void submitProfile() {

        CheckBox termsCheckBox = findViewById(R.id.checkbox_terms);
        // A hidden checkbox also blocks submission, because the box must be both visible and
        // checked.
        if (!(termsCheckBox.getVisibility() == View.VISIBLE && termsCheckBox.isChecked())){
            Toast.makeText(this, "You must agree to the Terms of Service and the Privacy Policy.", Toast.LENGTH_LONG).show();
            return;
        }

        mobileNo = mobileEdit.getText().toString().trim();
        boolean result = false;
        // A non-negative position is mapped through the parallel id list; -1 marks no selection,
        // and the matching key is then left out of the request.
        if (qualificationSpinner.getSelectedItemPosition() >= 0) {
            selectedQualificationId = qualificationIdList.get(qualificationSpinner.getSelectedItemPosition());
        } else {
            selectedQualificationId = -1;
        }
        if (citySpinner.getSelectedItemPosition() >= 0) {
            selectedCityId = cityIdList.get(citySpinner.getSelectedItemPosition());
        } else {
            selectedCityId = -1;
        }
        if (countrySpinner.getSelectedItemPosition() >= 0){
            selectedCountryId = countryIdList.get(countrySpinner.getSelectedItemPosition());
        }else{
            selectedCountryId = -1;
        }

        caRegNo = caRegEdit.getText().toString();

        // The registration number is checked only while its row is visible. Example: "" gives
        // "Please enter registration number", "12345" (five characters) gives the "valid" message,
        // and any six characters pass.
        if(findViewById(R.id.ll_reg_no).getVisibility() == View.VISIBLE) {
            String errorMsg = "";
            result = false;
            if (caRegNo.isEmpty()) {
                errorMsg += "Please enter registration number \n";
            } else if (caRegNo.length() != 6) {
                errorMsg += "Please enter a valid registration number \n";
            }else
                result = true;

            if (!result) {
                Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
                return;
            }
        }

        boolean isValidMobile = false;
        // Country id 86 is checked with the local mobile rule; every other id, including -1, uses
        // the international rule.
        if (selectedCountryId == 86){
            isValidMobile = AppUtils.isValidLocalMobile(mobileNo);
        }else{
            isValidMobile = AppUtils.isValidInternationalMobile(mobileNo);
        }
        if(isValidMobile){
            // Both callback paths call hideLoading, so the button is restored whether the request
            // succeeds or fails.
            showLoading();
            HashMap<String, String> map = new HashMap<>();
            map.put("member_id", String.valueOf((session.getMemberId())));
            map.put("mobile_no", mobileNo);
            if (selectedCityId != -1) {
                map.put("city_id", String.valueOf((selectedCityId)));
            }
            if (selectedQualificationId!=-1) {
                map.put("qualification_id", String.valueOf((selectedQualificationId)));
            }
            if (selectedCountryId != -1){
                map.put("country",String.valueOf(selectedCountryId));
            }

            // ca_reg is always present in the map and sent as an empty string when blank.
            if (caRegNo != null && !caRegNo.isEmpty()){
                map.put("ca_reg",caRegNo);
            }else{
                map.put("ca_reg","");
            }

            map.put("designation",designationEdit.getText().toString());
            map.put("dob",dobEdit.getText().toString());
            //Pass 1 for after_login=1 and 0 for after_login=0
            map.put("after_login",String.valueOf(afterLogin));
            map.put("token", FirebaseInstanceId.getInstance().getToken());

            profileService.updateProfile(map,new ResponseCallback() {
                @Override
                public void onSuccess(String response) {
                    try {
                        hideLoading();
                        // The reply is read as "flag#message#token". Example: "true#ok#abc"
                        // succeeds and stores auth token abc; "false#Bad number" shows "Bad
                        // number"; a bare "false" shows "Some error has occurred".
                        String[] split = response.split("#");
                        boolean success = Boolean.parseBoolean(split[0]);
                        if (success) {
                            session.setProfileUpdatePending(false);

                            // The stored auth token and Firebase token are replaced only when a
                            // non-empty third part is present.
                            if(split.length>2){
                                if (split[2]!= null && !split[2].equals("")){
                                    session.setAuthToken(split[2]);
                                    session.setTokenRegistered(true);
                                    session.setFirebaseToken(FirebaseInstanceId.getInstance().getToken());
                                }
                            }
                            // Ids are saved as strings, so a missing selection is stored as "-1";
                            // the date of birth is copied from the map that was sent.
                            session.saveProfile(String.valueOf(selectedCityId), String.valueOf(selectedQualificationId),String.valueOf(selectedCountryId), mobileNo, caRegNo, profilePic);
                            session.setDob(map.get("dob"));
                            // Both branches show the same toast; they differ only in whether
                            // MainActivity is started with a cleared back stack.
                            if(goToMainOnSuccess){
                                startActivity(MainActivity.createClearTopIntent(ActivityUpdateProfileInfo.this));
                                Toast.makeText(ActivityUpdateProfileInfo.this, "Profile updated successfully", Toast.LENGTH_LONG).show();
                            }else {
                                Toast.makeText(ActivityUpdateProfileInfo.this, "Profile updated successfully", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            Toast.makeText(ActivityUpdateProfileInfo.this, split.length > 1 ? split[1] : "Some error has occurred", Toast.LENGTH_LONG).show();
                        }
                    }catch (ArrayIndexOutOfBoundsException ex){
                        // Only index errors from parsing the reply are caught here; hideLoading
                        // has already run by this point.
                        FirebaseCrashlytics.getInstance().recordException(ex);
                    }
                }

                @Override
                public void onError(String error) {
                    hideLoading();
                    Toast.makeText(ActivityUpdateProfileInfo.this, error, Toast.LENGTH_LONG).show();
                }
            });

        } else {
            Toast.makeText(this, "Invalid mobile number", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * If a collapse frame ran, the button is expanded back to widthBeforeCollapse over 500 ms, and
     * it is enabled again.
     */
    public void hideLoading(){
        Log.d("ActivityUpdateProfileIn", "hideLoading: ");

        if(isCollapsed)
            expandView(continueButton,500,widthBeforeCollapse);
        continueButton.setEnabled(true);
        continueButton.setText("Continue");
        progressBar.setVisibility(View.GONE);
    }
    /**
     * widthBeforeCollapse holds the button's full width from before collapsing; being static, it
     * is shared across all instances of this screen.
     */
    private static int widthBeforeCollapse;

    public void showLoading(){
        Log.d("ActivityUpdateProfileIn", "showLoading: ");
        // Collapses the button to 200 px over 500 ms; the previous width is kept in
        // widthBeforeCollapse for hideLoading.
        collapseView(continueButton,500,200);
        continueButton.setText("Loading");

        // The button stays disabled while the request is pending, so it cannot be tapped to send a
        // second request.
        continueButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == Activity.RESULT_OK){
            int day = data.getIntExtra("day",0);
            int month = data.getIntExtra("month",0);
            month = month + 1;
            int year = data.getIntExtra("year",0);

            String dob;
            if(day > 9){
                dob = "" + day;
            }else{
                dob = "0" + day;
            }

            if(month > 9){
                dob += "/" + month;
            }else{
                dob += "/0" + month;
            }

            dob += "/" + year;
            dobEdit.setText(dob);
        }
    }

    @Override
    public void onBackPressed() {
        if(dialogMode){
            Toast.makeText(this, "Please enter the required information.", Toast.LENGTH_SHORT).show();
            return;
        }

        super.onBackPressed();
    }

    /**
     * Holds the style id from the intent extra; 0 when the extra is absent or empty. onCreate
     * compares it against the three profile themes.
     */
    private int theme;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme must be known and applied before super.onCreate and setContentView, because
        // setTheme has to run before the views are inflated.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        if(getIntent().hasExtra("theme")){
            theme = getIntent().getIntExtra("theme",0);

            // Below Jelly Bean the theme is forced to UpdateProfileInfoTheme, which also turns on
            // edit mode in the check just below.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                theme = R.style.UpdateProfileInfoTheme;

            if(theme!=0)
                setTheme(theme);

            // UpdateProfileInfoTheme gives the light look plus edit mode; the dialog theme gives
            // the light look plus dialog mode. Both keep goToMainOnSuccess true.
            if(theme==R.style.UpdateProfileInfoTheme){
                spinnerLayout=R.layout.custom_spinner_with_padding_light;
                lightTheme = true;
                goToMainOnSuccess = true;
                isEditMode = true;
            }

            if(theme==R.style.UpdateProfileInfoThemeDialog){
                spinnerLayout=R.layout.custom_spinner_with_padding_light;
                lightTheme = true;
                goToMainOnSuccess = true;
                dialogMode = true;
            }

        }

        super.onCreate(savedInstanceState);

        if(dialogMode)
            setFinishOnTouchOutside(false);

        // Only the dialog theme uses the dialog layout; every other value, including 0, uses the
        // full-screen layout.
        if(theme == R.style.UpdateProfileInfoThemeDialog)
            setContentView(R.layout.activity_update_profile_info_dialog);
        else
            setContentView(R.layout.activity_update_profile_info);

        session = new UserSession(this);
        mobileEdit = (EditText) findViewById(R.id.et_mobile);
        citySpinner = (SearchableSpinner) findViewById(R.id.spinnerCity);
        qualificationSpinner = (SearchableSpinner) findViewById(R.id.spinnerQualification);
        countrySpinner = (SearchableSpinner) findViewById(R.id.spinnerCountry);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        continueButton = (Button) findViewById(R.id.btn_continue);
        caRegEdit = (EditText) findViewById(R.id.et_ca_reg_number);
        dobEdit = (EditText) findViewById(R.id.et_dob);
        designationEdit = (EditText) findViewById(R.id.et_designation);
        uploadPicText = (TextView) findViewById(R.id.upload_profile_pic);

        if (lightTheme){
            qualificationSpinner.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_bottom_dark_gray));
            citySpinner.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_bottom_dark_gray));
            countrySpinner.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_bottom_dark_gray));
        }

        // UpdateProfileInfoTheme2 hides the designation field; on Jelly Bean and above it also
        // gives the three spinner popups the spinner_bg background.
        if(theme == R.style.UpdateProfileInfoTheme2){
            findViewById(R.id.parent_designation).setVisibility(View.GONE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                qualificationSpinner.setPopupBackgroundDrawable(getResources().getDrawable(R.drawable.spinner_bg));
                citySpinner.setPopupBackgroundDrawable(getResources().getDrawable(R.drawable.spinner_bg));
                countrySpinner.setPopupBackgroundDrawable(getResources().getDrawable(R.drawable.spinner_bg));
            }

        }

        // Edit mode shows the toolbar with an up button and an "Edit Profile" title, and sends
        // after_login as 0.
        if(isEditMode){
            Toolbar toolbar = findViewById(R.id.appBar);
            toolbar.setVisibility(View.VISIBLE);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            TextView tvTitle = toolbar.findViewById(R.id.tvTitle);
            tvTitle.setText("Edit Profile");
            afterLogin = 0;
        }

        cityIds = getResources().getStringArray(R.array.array_city_id);
        qualificationIds = getResources().getStringArray(R.array.array_qualification_ids);
        countryList = getResources().getStringArray(R.array.country_list);

        // The arrays must be loaded before the setup calls. The country spinner is built before
        // the city spinner, and its listener reads the city lists.
        setupQualificationSpinner();
        setupCountrySpinner();
		setupCitySpinner();
        setupTermsText();

        profileService = BillingProvider.getProfileService(this);

        if (session.getMobileNo() != null) {
            mobileEdit.setText(session.getMobileNo());
        }

        if (session.getCaRegNo() != null) {
            caRegEdit.setText(session.getCaRegNo());
        }

        if(session.getDob() != null){
            String dob = session.getDob();
            // Dashes in the saved date are turned into slashes to match the picker's format, for
            // example "05-01-1990" becomes "05/01/1990".
            dob = dob.replace("-","/");
            dobEdit.setText(dob);
        }


        continueButton.setOnClickListener(v -> {
            submitProfile();
        });

        // Setup Date Picker here
        dobEdit.setOnClickListener(v -> {
            Intent intent = new Intent(ActivityUpdateProfileInfo.this,ActivityDatePicker.class);
            // Request code 2 is the value onActivityResult checks before reading the picked date.
            startActivityForResult(intent,2);
        });

        // Setup upload picture click action
        uploadPicText.setOnClickListener(v -> {
            // When no app can open the web page, the failure is only logged and the tap does
            // nothing.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.counselforum.example/user_avatars.asp?mobile_check=1"));
                startActivity(intent);
            }catch (ActivityNotFoundException e){
                Log.d("ActivityUpdateProfileIn", "onClick: No activity found");
            }

        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button goes through onBackPressed, so the dialog-mode restriction also applies to
        // it.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A running expand is ended first so the two animators never write the width at once;
     * otherwise the starting width is recorded for the later expand.
     */
    public void collapseView(final View v, int duration, final int targetWidth) {
        if(expandAnimator != null && expandAnimator.isRunning()){
            expandAnimator.end();
        }else
            widthBeforeCollapse = v.getWidth();
        final int initialWidth = v.getWidth();
        Log.d("ActivityUpdateProfileIn", "collapse: " + widthBeforeCollapse);
        // The animation runs from the current on-screen width to targetWidth, writing each frame
        // into the layout params and requesting a new layout.
        collapseAnimator = ValueAnimator.ofInt(initialWidth, targetWidth);
        collapseAnimator.setInterpolator(new DecelerateInterpolator());
        collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

                int val = (Integer) valueAnimator.getAnimatedValue();
                v.getLayoutParams().width = val;
                v.requestLayout();
                // isCollapsed becomes true on the first frame and is not reset anywhere in this
                // class.
                isCollapsed = true;
            }
        });
        collapseAnimator.setInterpolator(new DecelerateInterpolator());
        // The DecelerateInterpolator is set again just before the duration; the later call is the
        // one in effect.
        collapseAnimator.setDuration(duration);
        collapseAnimator.start();
    }

    /**
     * Any running collapse is ended first so that only one animator writes the width. The view is
     * then animated from its current width to targetWidth and made visible.
     */
    public void expandView(final View v, int duration, final int targetWidth) {
        if(collapseAnimator != null && collapseAnimator.isRunning()){
            collapseAnimator.end();
        }

        final int initialWidth = v.getWidth();
        Log.d("ActivityUpdateProfileIn", "expand: " + initialWidth);
        v.setVisibility(View.VISIBLE);

        expandAnimator = ValueAnimator.ofInt(initialWidth, targetWidth);
        expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();
                // Each frame writes the width into the layout params and requests a layout, the
                // same way the collapse animation does.
                v.getLayoutParams().width = val;
                v.requestLayout();
            }
        });
        expandAnimator.setInterpolator(new DecelerateInterpolator());
        expandAnimator.setDuration(duration);
        expandAnimator.start();
    }
}
