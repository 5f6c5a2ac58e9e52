/*
 * Signs a member in with email and password: the form sends both values and the device's Firebase
 * messaging token through the shared provider, and on success saves the session and opens
 * MainActivity through its createClearTopIntent. While a request runs, the progress view is shown
 * and the button disabled, so a second tap cannot send the same login twice. The host must be an
 * ActivityLoginForm, which reports touches outside the form so that the keyboard can be put away.
 */
package com.cylabex.acts.login.legacylogin;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.iid.FirebaseInstanceId;
import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.BillingProvider;
import com.cylabex.acts.MainActivity;
import com.cylabex.acts.UserSession;
import com.cylabex.acts.data.callbacks.ResponseCallback;

import java.util.HashMap;

/**
 * Email and password login against the server.
 */
public class LoginFragment extends Fragment implements ActivityLoginForm.OnOutsideTouchListener {

    private EditText emailEdit, passwordEdit;
    private View loginButton, progress;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        emailEdit = view.findViewById(R.id.et_email);
        passwordEdit = view.findViewById(R.id.et_password);
        loginButton = view.findViewById(R.id.btn_login);
        progress = view.findViewById(R.id.progress);
        loginButton.setOnClickListener(v -> attemptLogin());
        ((ActivityLoginForm) getActivity()).setOnOutsideTouchListener(view.findViewById(R.id.ll_form), this);
        return view;
    }

    private void attemptLogin() {
        // The email is trimmed, but the password is sent exactly as typed.
        String email = emailEdit.getText().toString().trim();
        String pwd = passwordEdit.getText().toString();
        if (email.isEmpty() || pwd.isEmpty()) {
            Toast.makeText(getActivity(), "Please enter email and password", Toast.LENGTH_LONG).show();
            return;
        }
        showProgress(true);
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("pwd", pwd);
        params.put("token", FirebaseInstanceId.getInstance().getToken());
        BillingProvider.getInstance(getActivity()).login(params, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                showProgress(false);
                // The reply is a '#'-separated string whose first field is "true" on success; on
                // failure the second field is shown as the message. The -1 limit keeps empty
                // trailing fields, so the array handed to saveLogin keeps every position.
                String[] split = response.split("#", -1);
                if (split[0].equalsIgnoreCase("true")) {
                    new UserSession(getActivity()).saveLogin(split);
                    startActivity(MainActivity.createClearTopIntent(getActivity()));
                } else {
                    onError(split[1]);
                }
            }

            @Override
            public void onError(String error) {
                showProgress(false);
                Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Switches the spinner and the button together, so they stay in step for the start of a
     * request and for both kinds of reply.
     */
    private void showProgress(boolean show) {
        progress.setVisibility(show ? View.VISIBLE : View.GONE);
        loginButton.setEnabled(!show);
    }

    @Override
    public void onOutsideTouch(View view, MotionEvent event) {
        // Hides the keyboard for the touched view's window and drops focus from it, so the field
        // does not keep the cursor.
        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        view.clearFocus();
    }
}
