/*
 * Handles log-in, sign-up and forgotten-password requests from one screen. Each action checks the
 * input locally and then checks connectivity, showing DialogNoInternet when offline. Only then
 * does it call UtilityRequest with a callback that receives a Profile and a success flag. A
 * successful log-in or sign-up stores the profile as JSON, sets isLogin and resets downCount to 0
 * in default shared preferences, then finishes the activity. Other outcomes report through toasts
 * or field errors and send analytics events, using the SP and analyticHelper fields that are set
 * at the end of onCreate.
 */
package org.calvanex.android.maktabandroid;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import org.calvanex.android.dialog.DialogNoInternet;
import org.calvanex.android.dialog.DialogWaiting;
import org.calvanex.android.helper.AnalyticHelper;
import org.calvanex.android.helper.Utility;
import org.calvanex.android.helper.UtilityRequest;
import org.calvanex.android.models.Profile;

public class LoginActivity extends AppCompatActivity {
    private static final String TAG = LoginActivity.class.getSimpleName();
    private static final int REQUEST_SIGNUP = 0;
    /**
     * Holds the activity itself, so the anonymous listeners and callbacks below can use it as a
     * Context.
     */
    private final Context context = this;
    /**
     * Default shared preferences, written only after a successful log-in or sign-up response.
     */
    private SharedPreferences SP;
    /**
     * Used to show the no-internet and sign-up waiting dialog fragments.
     */
    FragmentManager fm;
    EditText emailText,passwordText;
    TextView forgetPass;
    Button loginButton,signupButton;
    AnalyticHelper analyticHelper;
    Typeface typeUltraLight;
    Typeface typeLight;
    Typeface typeRegular;
    Typeface typeMedium;
    Typeface typeBold;
    private void initialTypeFace() {
        typeUltraLight = Typeface.createFromAsset(getAssets(), "fonts/IRAN Sans UltraLight.ttf");
        typeLight = Typeface.createFromAsset(getAssets(), "fonts/IRAN Sans Light.ttf");
        typeRegular = Typeface.createFromAsset(getAssets(), "fonts/IRAN Sans.ttf");
        typeMedium = Typeface.createFromAsset(getAssets(), "fonts/IRAN Sans Medium.ttf");
        typeBold = Typeface.createFromAsset(getAssets(), "fonts/IRAN Sans Bold.ttf");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        // Must run before the setTypeface calls below, or they would receive null typefaces.
        initialTypeFace();
        fm = getSupportFragmentManager();
        emailText = (EditText) findViewById(R.id.input_email);
        passwordText = (EditText) findViewById(R.id.input_password);
        loginButton = (Button) findViewById(R.id.btn_login);
        loginButton.setTypeface(typeMedium);
        signupButton = (Button) findViewById(R.id.btn_signup);
        signupButton.setTypeface(typeMedium);
        forgetPass = (TextView) findViewById(R.id.forget_pass);
        forgetPass.setTypeface(typeRegular);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signup();
            }
        });

        // Opens a dialog that asks for an email address and requests a new password for it.
        forgetPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater li = LayoutInflater.from(context);
                View promptView = li.inflate(R.layout.forget_pass_dialog, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setView(promptView);
                final EditText forgetMail = (EditText) promptView.findViewById(R.id.forget_mail);
                // The positive button is given no listener here; its real click handler is
                // attached in onShow, so the default auto-dismiss does not run and the dialog
                // stays open after invalid input or a failed request.
                alertDialogBuilder.setPositiveButton("ارسال رمز جدید",null)
                        .setNegativeButton("بیخیال",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                final AlertDialog alertD = alertDialogBuilder.create();
                alertD.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // getButton is called inside the show listener because the dialog's
                        // buttons only exist once it has been shown.
                        Button b = alertD.getButton(AlertDialog.BUTTON_POSITIVE);
                        b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!((forgetMail.getText().toString().isEmpty()) || (!Patterns.EMAIL_ADDRESS.matcher(forgetMail.getText().toString()).matches()))) {
                                    if (Utility.isConnectToInternet(context)) {
                                        final ProgressDialog progressDialog = new ProgressDialog(LoginActivity.this,R.style.AppTheme_Dark_Dialog);
                                        progressDialog.setIndeterminate(true);
                                        progressDialog.setMessage(getString(R.string.login_dialog));
                                        progressDialog.show();
                                        // The progress dialog shown above is dismissed in this
                                        // callback in every outcome.
                                        UtilityRequest.forgetPass(forgetMail.getText().toString(), new UtilityRequest.OnHttpResponseCallback() {
                                            @Override
                                            public void onHttpResponse(Profile profile, Boolean success) {
                                                // success false is handled as a server or transport
                                                // error; success true with getResult false means the
                                                // server did not recognise the address.
                                                if (success) {
                                                    if (profile.getResult()) {
                                                        analyticHelper.sendEvent("SuccessfulRequest", "ForgetPass", forgetMail.getText().toString());
                                                        Toast.makeText(context, "رمز عبور جدید به پست الکترونیکی شما ارسال شد.", Toast.LENGTH_SHORT).show();
                                                        // The dialog is closed only here, after the server
                                                        // accepts the reset; on rejection it stays open so
                                                        // the address can be corrected.
                                                        alertD.dismiss();
                                                    } else {
                                                        Toast.makeText(context, "این پست الکترونیکی ثبت نشده است.", Toast.LENGTH_SHORT).show();
                                                    }
                                                } else {
                                                    Toast.makeText(context, R.string.internal_error, Toast.LENGTH_SHORT).show();
                                                    analyticHelper.sendEvent("ServerError", "ForgetPass", "");
                                                }
                                                progressDialog.dismiss();
                                            }
                                        });
                                    } else {
                                        DialogNoInternet dialogFragment = new DialogNoInternet();
                                        dialogFragment.show(fm, "noInternet");
                                    }
                                } else {
                                    // Invalid input only marks the field with an error; no request
                                    // is sent.
                                    forgetMail.setError(getString(R.string.not_email));
                                }
                            }
                        });
                    }
                });
                alertD.show();
            }
        });
        // SP and analyticHelper are created after the listeners are registered, which works
        // because the listeners run only on user clicks after onCreate has returned.
        SP =  PreferenceManager.getDefaultSharedPreferences(this);
        analyticHelper = new AnalyticHelper();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Records a Login&Signup screen view on every resume.
        analyticHelper.screenView("Login&Signup","");
    }
    /**
     * Sends the entered credentials to the server after validate passes and a connection is
     * present, with a progress dialog shown for the duration of the request.
     */
    public void login() {
        if (!validate()) {
            loginButton.setEnabled(true);
        } else {
            // Without a connection no request is made, and the no-internet dialog is shown under
            // the tag noInternet.
            if (Utility.isConnectToInternet(context)) {
                final ProgressDialog progressDialog = new ProgressDialog(LoginActivity.this,R.style.AppTheme_Dark_Dialog);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage(getString(R.string.login_dialog));
                progressDialog.show();
                String email = emailText.getText().toString();
                String password = passwordText.getText().toString();

                UtilityRequest.Login(email, password, new UtilityRequest.OnHttpResponseCallback() {
                    @Override
                    public void onHttpResponse(Profile profile, Boolean success) {
                        if (success) {
                            // On acceptance the whole Profile is serialised with Gson under
                            // "profile", isLogin is set to true and downCount is reset to 0; each
                            // value is written by its own apply call.
                            if (profile.getResult()) {
                                Gson gson = new Gson();
                                SP.edit().putString("profile", gson.toJson(profile)).apply();
                                SP.edit().putBoolean("isLogin", true).apply();
                                SP.edit().putInt("downCount",0).apply();
                                analyticHelper.sendEvent("SuccessfulRequest","Login",profile.getEmail());
                                onLoginSuccess();
                            } else {
                                // The profile's type names the field the server rejected and is
                                // passed on to choose the message; the same type is also sent as
                                // the analytics label.
                                onLoginFailed(profile.getType());
                                analyticHelper.sendEvent("UserInputProblem", "Login" ,profile.getType());
                            }
                        } else {
                            Toast.makeText(context, R.string.internal_error , Toast.LENGTH_SHORT).show();
                            analyticHelper.sendEvent("ServerError","Login","");
                        }
                        // Dismissed in every branch, so the progress dialog never outlives the
                        // request.
                        progressDialog.dismiss();
                    }
                });
            } else {
                DialogNoInternet dialogFragment = new DialogNoInternet();
                dialogFragment.show(fm, "noInternet");
            }
        }
    }
    /**
     * Follows the same steps as login but calls UtilityRequest.Signup and shows a DialogWaiting
     * fragment, tagged signupDialog, instead of a ProgressDialog.
     */
    public void signup() {
        if (!validate()) {
            signupButton.setEnabled(true);
        } else {
            if (Utility.isConnectToInternet(context)) {
                final DialogWaiting dialogFragment = new DialogWaiting();
                dialogFragment.show(fm, "signupDialog");
                // The message is set after show has been requested; the fragment's view is created
                // later, when the transaction runs.
                dialogFragment.setMessage(getString(R.string.signup_dialog));
                String email = emailText.getText().toString();
                String password = passwordText.getText().toString();

                UtilityRequest.Signup(email, password, new UtilityRequest.OnHttpResponseCallback() {
                    @Override
                    public void onHttpResponse(Profile profile, Boolean success) {
                        if (success) {
                            // A successful sign-up stores the same preference keys as a log-in, so
                            // the user ends up logged in straight away.
                            if (profile.getResult()) {
                                Gson gson = new Gson();
                                SP.edit().putString("profile", gson.toJson(profile)).apply();
                                SP.edit().putBoolean("isLogin", true).apply();
                                SP.edit().putInt("downCount",0).apply();
                                analyticHelper.sendEvent("SuccessfulRequest", "Signup", profile.getEmail());
                                onSignupSuccess();
                            } else {
                                onSignupFailed(profile.getType());
                                analyticHelper.sendEvent("UserInputProblem", "Signup" ,profile.getType());
                            }
                        } else {
                            Toast.makeText(context, R.string.internal_error, Toast.LENGTH_SHORT).show();
                            analyticHelper.sendEvent("ServerError", "Signup", "");
                        }
                        // Dismisses the waiting fragment whatever the response was.
                        dialogFragment.dismiss();
                    }
                });
            } else {
                DialogNoInternet dialogFragment = new DialogNoInternet();
                dialogFragment.show(fm, "noInternet");
            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Finishing the activity returns the user to the screen that opened it; the stored preferences
     * carry the logged-in state.
     */
    public void onLoginSuccess() {
        loginButton.setEnabled(true);
        Toast.makeText(getBaseContext(), R.string.login_success , Toast.LENGTH_SHORT).show();
        finish();
    }
    public void onSignupSuccess() {
        signupButton.setEnabled(true);
        Toast.makeText(getBaseContext(), R.string.signup_success , Toast.LENGTH_SHORT).show();
        finish();
    }
    /**
     * A type of "email" or "password" picks the matching toast; any other value shows no message,
     * but the button is still re-enabled.
     */
    public void onLoginFailed(String string) {
        if (string.equals("email")) {
            Toast.makeText(getBaseContext(), R.string.login_wrong_mail , Toast.LENGTH_SHORT).show();
        } else if (string.equals("password")) {
            Toast.makeText(getBaseContext(), R.string.login_wrong_pass , Toast.LENGTH_SHORT).show();
        }
        loginButton.setEnabled(true);
    }
    /**
     * Only an "email" type produces a toast, using the signup_repeated_mail text.
     */
    public void onSignupFailed(String string) {
        if (string.equals("email")) {
            Toast.makeText(getBaseContext(), R.string.signup_repeated_mail , Toast.LENGTH_SHORT).show();
        }
        signupButton.setEnabled(true);
    }
    public boolean validate() {
        boolean valid = true;
        String email = emailText.getText().toString();
        String password = passwordText.getText().toString();
        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailText.setError(getString(R.string.not_email));
            valid = false;
        } else {
            emailText.setError(null);
        }
        if (password.isEmpty() || password.length() < 6) {
            passwordText.setError(getString(R.string.not_pass));
            valid = false;
        } else {
            passwordText.setError(null);
        }
        return valid;
    }
}
