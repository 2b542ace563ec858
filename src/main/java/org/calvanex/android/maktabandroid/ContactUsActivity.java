/*
 * Shows a contact form whose send button copies the three inputs into fields, validates them and,
 * when a connection is available, posts the message with the app's version name, version code and
 * local database version. A waiting dialog covers the request and is dismissed in the response
 * callback. A toast reports success or a server error, and analytics events record both. On
 * creation the stored login flag is read, and a logged-in user's saved profile fills and locks the
 * email field. Fonts are loaded from assets before any view is styled.
 */
package org.calvanex.android.maktabandroid;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import org.calvanex.android.dialog.DialogNoInternet;
import org.calvanex.android.dialog.DialogWaiting;
import org.calvanex.android.helper.AnalyticHelper;
import org.calvanex.android.helper.Utility;
import org.calvanex.android.helper.UtilityRequest;
import org.calvanex.android.models.DB;
import org.calvanex.android.models.Profile;

public class ContactUsActivity extends AppCompatActivity {
    private final String TAG = ContactUsActivity.class.getSimpleName();

    Typeface typeUltraLight;
    Typeface typeLight;
    Typeface typeRegular;
    Typeface typeMedium;
    Typeface typeBold;
    Context context = this;
    AnalyticHelper analyticHelper;
    FragmentManager fm;
    DB db;
    EditText emailInput;
    EditText subjectInput;
    EditText contentInput;
    CardView sendBtn;
    boolean isLogin;
    private SharedPreferences SP;
    TextView emailHeader;
    TextView subjectHeader;
    TextView contentHeader;
    TextView sendText;
    /**
     * Filled by getInfo on each click and read by validate and the request; they stay null until
     * the first click.
     */
    String mail;
    String subject;
    String content;

    /**
     * Stays unset if the package lookup in onCreate throws.
     */
    PackageInfo pInfo;


    Profile profile;



    /**
     * Each font must exist before onCreate applies it to the views; every call reads all five
     * files again from the app's assets.
     */
    private void initialTypeFace() {
        typeUltraLight = Typeface.createFromAsset(getAssets(),
                "fonts/IRAN Sans UltraLight.ttf");
        typeLight = Typeface.createFromAsset(getAssets(),
                "fonts/IRAN Sans Light.ttf");
        typeRegular = Typeface.createFromAsset(getAssets(),
                "fonts/IRAN Sans.ttf");
        typeMedium = Typeface.createFromAsset(getAssets(),
                "fonts/IRAN Sans Medium.ttf");
        typeBold = Typeface.createFromAsset(getAssets(),
                "fonts/IRAN Sans Bold.ttf");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.contactus_activity);

        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        db = DB.getInstance(this);

        // Must run before the views below are styled, since setTypeface receives these fields.
        initialTypeFace();

        analyticHelper = new AnalyticHelper();

        fm = getSupportFragmentManager();

        setTitle(null);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        // Enables the up arrow whose home id onOptionsItemSelected turns into a back press.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        emailHeader = (TextView) findViewById(R.id.email_header);
        emailHeader.setTypeface(typeMedium);

        emailInput = (EditText) findViewById(R.id.email_input);
        emailInput.setTypeface(typeRegular);

        subjectHeader = (TextView) findViewById(R.id.subject_header);
        subjectHeader.setTypeface(typeMedium);

        subjectInput = (EditText) findViewById(R.id.subject_input);
        subjectInput.setTypeface(typeRegular);

        contentHeader = (TextView) findViewById(R.id.content_header);
        contentHeader.setTypeface(typeMedium);

        contentInput = (EditText) findViewById(R.id.content_input);
        contentInput.setTypeface(typeRegular);

        sendBtn = (CardView) findViewById(R.id.send_btn);

        sendText = (TextView) findViewById(R.id.send_text);
        sendText.setTypeface(typeBold);

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Copies the inputs into fields first, because validate and the request read those
                // fields, not the views.
                getInfo();

                if (validate()) {

                    if (Utility.isConnectToInternet(context)) {

                        final DialogWaiting dialogFragment = new DialogWaiting();
                        dialogFragment.show(fm, "sendMessage");
                        dialogFragment.setMessage("در حال ارسال پیام");

                        // Version values are turned into strings here, when the request is built,
                        // so the database version is read before the click handler finishes.
                        UtilityRequest.ContactUs(subject, mail, content, pInfo.versionName, Integer.toString(pInfo.versionCode), Long.toString(db.getcurrentDBversion()), new UtilityRequest.OnHttpResponseCallback() {
                            @Override
                            public void onHttpResponse(Profile profile, Boolean result) {
                                // A false result means the call itself failed; when it succeeds
                                // but the profile's result is false, no toast or event is shown
                                // and only the dialog is closed.
                                if (result) {

                                    if (profile.getResult()) {
                                        analyticHelper.sendEvent("SuccessfulRequest", "ContactUs", mail);

                                        // Only subject and body are cleared; the email stays for
                                        // another message.
                                        subjectInput.setText("");
                                        contentInput.setText("");

                                        Toast.makeText(context, R.string.mail_sent,
                                                Toast.LENGTH_SHORT).show();

                                    }

                                } else {
                                    Toast.makeText(context, R.string.internal_error,
                                            Toast.LENGTH_SHORT).show();

                                    analyticHelper.sendEvent("ServerError", "ContactUs", mail);
                                }

                                // Reached on every response path, so the waiting dialog is closed
                                // whether the send succeeded or not.
                                dialogFragment.dismiss();
                            }
                        });
                    } else {
                        DialogNoInternet dialogFragment = new DialogNoInternet();
                        dialogFragment.show(fm, "noInternet");
                    }

                    // Runs right after the request is started or the offline dialog is shown,
                    // without waiting for a response, and only when validation passed.
                    db.close();
                }
            }
        });

        SP = PreferenceManager.getDefaultSharedPreferences(this);

        // Read before fillForm, which depends on it; a missing key counts as logged out.
        isLogin = SP.getBoolean("isLogin", false);

        fillForm();

    }

    @Override
    protected void onResume() {
        super.onResume();

        analyticHelper.screenView("ContactUs", "");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Checks email, then subject, then body, stopping at the first failure, which gets the error
     * and focus; fields after it keep whatever error they had. The subject already carries the
     * suffix added in getInfo, so its length includes it. Body example: 6 characters fails, 7
     * passes.
     */
    public boolean validate() {
        boolean flag = false;

        if (!(mail.isEmpty()) && Patterns.EMAIL_ADDRESS.matcher(mail).matches()) {
            emailInput.setError(null);

            if (subject.length() <= 11) {
                subjectInput.setError("موضوع را وارد نکردید.");
                subjectInput.requestFocus();
            } else {
                subjectInput.setError(null);

                if (content.length() <= 6) {

                    contentInput.setError("متن پیام کوتاه است.");
                    contentInput.requestFocus();
                } else {
                    contentInput.setError(null);
                    flag = true;
                }
            }
        } else {
            emailInput.setError(getString(R.string.not_email));
            emailInput.requestFocus();
        }

        return flag;
    }

    private void fillForm() {
        if (isLogin) {
            Gson gson = new Gson();
            // Parses the profile JSON stored in preferences; the email field is then disabled so a
            // logged-in user sends from the stored address.
            profile = gson.fromJson(SP.getString("profile", ""), Profile.class);
            emailInput.setText(profile.getEmail());
            emailInput.setEnabled(false);
        }
    }

    private void getInfo() {
        mail = emailInput.getText().toString();

        subject = subjectInput.getText().toString();
        // The fixed suffix is appended to every subject before validation sees it.
        subject = subject + " - (موبایل)";

        content = contentInput.getText().toString();
    }
}
