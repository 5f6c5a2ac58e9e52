/*
 * Login screen that offers Google, Facebook and email sign-in, shows a swipeable pager of module
 * pages, and opens a sign-up page whose address comes from Firebase Remote Config. The Google and
 * Facebook flows both end by building a parameter map and passing it to attemptSocialLogin, which
 * adds the push token, calls BillingProvider.socialLogin and, on a response starting with "true",
 * saves the session and opens either the profile-completion screen or the main screen.
 * onActivityResult sends request code 1 to the Google handler and every other code to the Facebook
 * callback manager, which exists only after the Facebook button has been pressed. A local
 * broadcast receiver, registered in onStart and unregistered in onStop, switches the view between
 * login buttons, spinner and inline error. onResume forwards an already logged-in session straight
 * to the main screen.
 */
package com.cylabex.acts.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.AppUtils;
import com.cylabex.acts.BillingProvider;
import com.cylabex.acts.MainActivity;
import com.cylabex.acts.UserSession;
import com.cylabex.acts.adapters.ModulePagerAdapter;
import com.cylabex.acts.data.ModuleDetail;
import com.cylabex.acts.data.callbacks.ResponseCallback;
import com.cylabex.acts.login.legacylogin.ActivityLoginForm;

import java.util.Arrays;
import java.util.HashMap;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLogin extends AppCompatActivity {

    //FB
    com.facebook.CallbackManager facebookCallbackManager;
    //Google
    private GoogleApiClient googleApiClient;
    private ProgressBar progressBar;
    private UserSession sessionManager;
    /**
     * Container of the sign-in buttons; its visibility is switched together with progressBar and
     * inlineError so that one of the three is showing at a time.
     */
    private ViewGroup loginActions;
    private LinearLayout inlineError;
    private CircleIndicator pagerIndicator;
    private TextView emailLoginButton;
    private TextView signUpButton;
    private FirebaseRemoteConfig remoteConfig;
    /**
     * Filled first with the Remote Config default and later with the fetched value; the sign-up
     * button reads it at click time.
     */
    private String signUpLink = "";

    /**
     * Handles "fcm_reg_server" broadcasts while the activity is started, deciding whether the
     * buttons, the spinner or an error panel should be visible.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("KBR", "Got message");
            boolean success = intent.getBooleanExtra("success", false);
            // A successful message shows the buttons only when the session reports setup done and
            // already holds a registration id; otherwise the spinner stays up until a later
            // broadcast.
            if (success) {
                //setUp already done
                if (sessionManager.isSetupDone() && sessionManager.getRegId() != null) {
                    Log.d("ActivityLoginSpecial", "onCreate: setUpActions" + sessionManager.getRegId() + "----" + sessionManager.isSetupDone());
                    showLoginActions();
                } else {
                    Log.d("ActivityLoginSpecial", "onCreate: show loader");
                    showProgress(true);
                }
            } else {
                String error = intent.getStringExtra("error");
                // A missing or blank "error" extra falls back to a generic message so the panel
                // has text to show.
                if (error == null || error.equals("")) {
                    error = "Some error occurred during initial setup";
                }
                showError(error);
            }
        }
    };

    /**
     * Hides both the buttons and the spinner with GONE and writes the message into the tv_err
     * child; tapping the panel, wired in onCreate, acts as a retry.
     */
    private void showError(String error) {
        loginActions.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        ((TextView) inlineError.findViewById(R.id.tv_err)).setText(error);
        inlineError.setVisibility(View.VISIBLE);
    }

    /**
     * Builds one ModuleFragment per ModuleDetails entry, resolving the title from its string
     * resource and giving each page an empty tab title.
     */
    private void setupPager() {
        ViewPager pager = findViewById(R.id.pager);

        ModulePagerAdapter pagerAdapter = new ModulePagerAdapter(getSupportFragmentManager());

        for (ModuleDetail moduleDetail : ModuleDetails.INSTANCE.getList()) {
            pagerAdapter.addFragment(

                    com.cylabex.acts.login.ModuleFragment.newInstance(
                            getResources().getString(moduleDetail.getTitleRes()),
                            moduleDetail.getContent()
                    ),
                    ""
            );
        }

        pager.setAdapter(pagerAdapter);
        // The indicator is bound to the pager only when there is more than one page.
        if (ModuleDetails.INSTANCE.getList().size() > 1) {
            pagerIndicator.setViewPager(pager);
        }
    }

    /**
     * Showing progress hides the error and makes the buttons INVISIBLE, so they keep their layout
     * space; hiding it restores the buttons but leaves the error panel's visibility as it was.
     */
    private void showProgress(final boolean show) {
        if (show) {
            inlineError.setVisibility(View.GONE);
            loginActions.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            loginActions.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Raw map so both callers can pass their own value types; the network check comes first, and
     * without a connection only a snackbar is shown and no request is made.
     */
    private void attemptSocialLogin(HashMap params) {
        if (!new AppUtils().isNetworkAvailable()) {
            //noinspection ConstantConditions
            Snackbar.make(findViewById(android.R.id.content), "Please check your internet connection", Snackbar.LENGTH_LONG).show();
        } else {
            Log.d("ActivityLoginSpecial", "attemptSocialLogin: ");
            showProgress(true);
            // The current instance token is added here, so neither the Google nor the Facebook
            // caller has to fetch it.
            params.put("token", FirebaseInstanceId.getInstance().getToken());
            BillingProvider.getInstance(this).socialLogin(params, new ResponseCallback() {
                @Override
                public void onSuccess(String cbResponse) {
                    Log.d("ActivityLoginSpecial", "onLoginSuccess: ");
                    showProgress(false);
                    // The server reply is '#'-separated and the -1 limit keeps trailing empty
                    // fields, e.g. "true#a##" gives ["true","a","",""], so saveLogin receives
                    // fixed positions; for "false#Bad account" field 1, "Bad account", becomes the
                    // snackbar text.
                    String response[] = cbResponse.split("#", -1);
                    if (response[0].toLowerCase().equals("true")) {
                        sessionManager.saveLogin(response);
                        // After saving, an incomplete profile leads to the update-profile screen
                        // with its own theme; otherwise the main screen opens with a clear-top
                        // intent.
                        if (sessionManager.isProfileIncomplete()) {
                            startActivity(ActivityUpdateProfileInfo.createIntent(ActivityLogin.this, R.style.UpdateProfileInfoTheme2));
                        } else {
                            startActivity(MainActivity.createClearTopIntent(ActivityLogin.this));
                        }
                    } else {
                        //noinspection ConstantConditions
                        Snackbar.make(findViewById(android.R.id.content), response[1], Snackbar.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onError(String error) {
                    showProgress(false);
                    //noinspection ConstantConditions
                    Snackbar.make(findViewById(android.R.id.content), error, Snackbar.LENGTH_LONG).show();
                }
            });
        }

    }

    /**
     * Reads the default sign_up_link at once so the button has a target before any network fetch,
     * then fetches newer values in the background.
     */
    private void setUpRemoteConfig() {
        // Get Remote Config instance.
        remoteConfig = FirebaseRemoteConfig.getInstance();

        com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder configSettingsBuilder = new com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder();
        configSettingsBuilder.setDeveloperModeEnabled(false);
        com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings configSettings =
                configSettingsBuilder.build();
        remoteConfig.setConfigSettings(configSettings);
        remoteConfig.setDefaults(R.xml.remote_config);
        signUpLink = remoteConfig.getString("sign_up_link");

        /* Cached values are kept for 3600 seconds, or not at all in developer mode. */
        long cacheExpiration = 3600;

        // Developer mode is switched off just above, so the 3600-second cache expiry is the one
        // that applies.
        if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }
        // The listener is bound to this activity, so its callback is dropped once the activity
        // stops.
        remoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(this, new com.google.android.gms.tasks.OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            // Fetched values become visible to getString only after activation,
                            // which is why the link is read again afterwards.
                            remoteConfig.activateFetched();

                            signUpLink = remoteConfig.getString("sign_up_link");
                            if(!signUpLink.equals("")){
                            }
                        }
                    }
                });
    }

    public static Intent getStartIntent(Context context) {
        return new Intent(context, ActivityLogin.class);
    }

    /**
     * NEW_TASK with CLEAR_TASK starts a fresh task with this screen as its only activity.
     */
    public static Intent getClearTaskIntent(Context context) {
        Intent intent = new Intent(context, ActivityLogin.class);
        intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * Null or unsuccessful Google results are ignored without any message to the user.
     */
    private void handleGoogleResult(com.google.android.gms.auth.api.signin.GoogleSignInResult result) {
        // Logs in on the server with the details of the signed in Google account.
        if (result != null && result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();

            HashMap<String, String> params = new HashMap<>();
            params.put("provider", "google");
            params.put("femail", acct.getEmail());
            params.put("fbid", String.valueOf(acct.getId()));
            params.put("fbfullname", acct.getDisplayName());
            // The photo URL gets a size query appended; an account without a photo sends an empty
            // string.
            params.put("profilepic", acct.getPhotoUrl() == null ? "" : acct.getPhotoUrl() + "?sz=110");
            // The Facebook path leaves out regId when the session has none, whereas here the value
            // is always converted to a string.
            params.put("regId", String.valueOf(sessionManager.getRegId()));

            attemptSocialLogin(params);
        }

    }

    /**
     * A new callback manager is created on every press, before the login dialog starts, so that
     * onActivityResult has a manager to forward the Facebook result to.
     */
    private void loginWithFacebook() {
        facebookCallbackManager = com.facebook.CallbackManager.Factory.create();
        com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
        com.facebook.login.LoginManager.getInstance().registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // After Facebook login, a Graph "me" request asks only for id, name and email; the
                // server login is attempted only when that request returns without error.
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                if (response.getError() == null) {
                                    try {
                                        HashMap params = new HashMap<>();
                                        params.put("provider", "facebook");
                                        // JSONObject.get throws JSONException when a field is
                                        // absent, for example email not granted, and the catch
                                        // below turns that into a toast instead of a login
                                        // attempt.
                                        params.put("femail", response.getJSONObject().get("email"));
                                        params.put("fbid", String.valueOf(response.getJSONObject().get("id")));
                                        params.put("fbfullname", response.getJSONObject().get("name"));
                                        params.put("profilepic", "https://graph.facebook.com/" + response.getJSONObject().get("id") + "/picture??width=110&height=110");
                                        if (sessionManager.getRegId() != null)
                                            params.put("regId", sessionManager.getRegId());
                                        attemptSocialLogin(params);
                                    } catch (JSONException e) {
                                        Toast.makeText(ActivityLogin.this, "Some error has occurred", Toast.LENGTH_LONG).show();
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email");
                request.setParameters(parameters);
                request.executeAsync();

            }

            // Cancel and error are only logged, so the screen stays as it was with no message.
            @Override
            public void onCancel() {
                Log.d("ActivityLoginSpecial", "onCancel: ");
            }

            @Override
            public void onError(FacebookException error) {
                Log.d("ActivityLoginSpecial", "onError: ");
            }
        });
    }
    private void showLoginActions(){
        showProgress(false);
        loginActions.setVisibility(View.VISIBLE);
    }

    /**
     * Only RESULT_OK results are handled; any other result code is dropped before either handler
     * sees it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == 1) {
                    handleGoogleResult(com.google.android.gms.auth.api.Auth.GoogleSignInApi.getSignInResultFromIntent(data));
                } else {
                    if (facebookCallbackManager != null)
                        facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
                }
            } catch (Exception e) {
                // Any exception from parsing or handling a result is reported to Crashlytics
                // instead of crashing the screen.
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Views are looked up before setupPager, which needs pagerIndicator, and before
     * showLoginActions, which touches the button container.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        sessionManager = new UserSession(this);

        // Set up the login form.
        progressBar = findViewById(R.id.progress_bar);
        loginActions = findViewById(R.id.login_actions);
        inlineError = findViewById(R.id.inline_error);
        pagerIndicator = findViewById(R.id.indicator_pager);
        emailLoginButton = findViewById(R.id.tv_btn_email_login);
        signUpButton = findViewById(R.id.tv_btn_email_sign_up);

        setupPager();
        setUpRemoteConfig();

        // Tapping the error panel requests a fresh instance token, stores it through AppUtils and
        // shows the spinner, waiting for a later broadcast to decide what appears next.
        inlineError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(ActivityLogin.this, new com.google.android.gms.tasks.OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        String newToken = instanceIdResult.getToken();
                        AppUtils.saveFcmToken(newToken);
                        Log.e("newToken", newToken);

                    }
                });
                showProgress(true);
            }
        });

        // Buttons are shown straight away, without waiting for the registration broadcast.
        showLoginActions();

        // Configure sign-in on top of the default sign-in options.
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        // enableAutoManage ties the client's connection to this activity's lifecycle; a failed
        // connection only produces a toast.
        builder.enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult connectionResult) {
                Toast.makeText(ActivityLogin.this, "Sing in error", Toast.LENGTH_LONG).show();
            }
        });
        builder.addApi(com.google.android.gms.auth.api.Auth.GOOGLE_SIGN_IN_API, googleSignInOptions);
        googleApiClient = builder.build();
        googleApiClient.connect();

        findViewById(R.id.btn_google_sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent signInIntent = com.google.android.gms.auth.api.Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                // Request code 1 is the value onActivityResult checks to pick the Google handler.
                startActivityForResult(signInIntent, 1);

            }
        });
        findViewById(R.id.login_button_fb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWithFacebook();
            }
        });
        emailLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ActivityLoginForm.newIntent(ActivityLogin.this));
            }
        });
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // signUpLink is read when the button is clicked, so a completed fetch is picked up
                // without rebuilding the listener.
                i.setData(Uri.parse(signUpLink));
                startActivity(i);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

    /**
     * Runs on every return to the screen, but only when Play Services is available.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Check device for Play Services APK.
        if (checkPlayServices(this)) {
            if (googleApiClient != null && googleApiClient.isConnected()) {
                // Clearing the default account makes the next Google sign-in ask which account to
                // use instead of reusing the previous one.
                googleApiClient.clearDefaultAccountAndReconnect();
            }
            if (sessionManager == null) {
                sessionManager = new UserSession(this);
            }
            // A session that is already logged in skips this screen and goes straight to the main
            // screen.
            if (sessionManager.isLoggedIn()) {
                startActivity(MainActivity.createClearTopIntent(ActivityLogin.this));
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration here is paired with the unregister in onStop, so broadcasts are handled
        // only while the activity is started.
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter("fcm_reg_server"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS; a user-resolvable error also shows the Play
     * Services dialog with request code 2404, and in every failure case onResume skips its
     * redirect.
     */
    public boolean checkPlayServices(Activity activity) {
        final int PLAY_SERVICES_RESOLUTION_REQUEST = 2404;
        int resultCode;
        com.google.android.gms.common.GoogleApiAvailability googleAPI = com.google.android.gms.common.GoogleApiAvailability.getInstance();
        resultCode = googleAPI.isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(resultCode))
                googleAPI.getErrorDialog(
                        activity,
                        resultCode,
                        PLAY_SERVICES_RESOLUTION_REQUEST)
                        .show();
            return false;
        }
        return true;
    }

}
