/*
 * Edits designation, mobile number, registration number and date of birth. The fields start from
 * UserSession, the date comes from ActivityCalendar as an activity result, and save posts all four
 * with the member id through the profile service. The session is updated only when the server's
 * reply starts with true.
 */
package com.cylabex.acts.editprofile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.BillingProvider;
import com.cylabex.acts.UserSession;
import com.cylabex.acts.calendar.ActivityCalendar;
import com.cylabex.acts.data.callbacks.ResponseCallback;

import java.util.HashMap;
import java.util.Locale;

/**
 * The member's editable fields from the session; saving sends them to the server and, once it
 * accepts them, keeps them in the session.
 */
public class EditProfileFragment extends Fragment {

    /**
     * Request code that ties ActivityCalendar's result back to the date field.
     */
    private static final int REQUEST_DOB = 1;

    private UserSession session;
    private EditText designation, mobile, caReg, dob;

    public static EditProfileFragment newInstance() {
        return new EditProfileFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        session = new UserSession(requireContext());
        designation = view.findViewById(R.id.et_designation);
        mobile = view.findViewById(R.id.et_mobile);
        caReg = view.findViewById(R.id.et_ca_reg);
        dob = view.findViewById(R.id.et_dob);
        designation.setText(session.getDesignation());
        mobile.setText(session.getMobileNo());
        caReg.setText(session.getCaRegNo());
        dob.setText(session.getDob());
        // Tapping the date opens ActivityCalendar for a result rather than relying on typed input.
        dob.setOnClickListener(v -> startActivityForResult(new Intent(getActivity(), ActivityCalendar.class), REQUEST_DOB));
        view.findViewById(R.id.btn_save).setOnClickListener(v -> save());
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes and cancelled picks, leaving the field unchanged.
        if (requestCode == REQUEST_DOB && resultCode == Activity.RESULT_OK) {
            // Month arrives zero-based, so 1 is added: day 5, month 0, year 1990 gives 05/01/1990.
            // Missing extras fall back to day 1, month 0 and year 0.
            dob.setText(String.format(Locale.US, "%02d/%02d/%d", data.getIntExtra("day", 1),
                    data.getIntExtra("month", 0) + 1, data.getIntExtra("year", 0)));
        }
    }

    private void save() {
        // The application context outlives this fragment, so the toasts in the callback still have
        // a context if the reply arrives after the screen is gone.
        final Context context = requireContext().getApplicationContext();
        final HashMap<String, String> params = new HashMap<>();
        params.put("member_id", session.getMemberId());
        params.put("designation", designation.getText().toString().trim());
        params.put("mobile_no", mobile.getText().toString().trim());
        params.put("ca_reg", caReg.getText().toString().trim());
        // Sent as shown; unlike the typed fields, the date is not trimmed.
        params.put("dob", dob.getText().toString());
        BillingProvider.getProfileService(context).updateProfile(params, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // The reply is read as flag#message. For example, "true#Saved" stores the values
                // in the session and shows Saved. Any first part other than true, in any letter
                // case, only shows the message.
                String[] split = response.split("#");
                if (Boolean.parseBoolean(split[0])) {
                    session.setDesignation(params.get("designation"));
                    session.setDob(params.get("dob"));
                    // City, qualification and country ids are passed back from the session
                    // unchanged, so only the mobile and registration numbers are replaced here.
                    session.saveProfile(session.getCityId(), session.getQualificationId(), session.getCountryId(),
                            params.get("mobile_no"), params.get("ca_reg"), null);
                }
                Toast.makeText(context, split[1], Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(String error) {
                Toast.makeText(context, error, Toast.LENGTH_LONG).show();
            }
        });
    }
}
