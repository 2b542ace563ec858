/*
 * Shows the signed-in user's stored profile and lets them edit it, change their password, resend
 * an activation mail or log out. The profile is read as JSON from the default shared preferences
 * under "profile"; edits change the in-memory Profile, and go to the server only through
 * UtilityRequest.edit, from the save button or the back-press prompt. On each successful edit,
 * sync or logout, the same preferences are rewritten or cleared. While the activity is resumed, a
 * Handler polls the server every mInterval ms and restarts the activity when the server copy
 * differs from the stored one. checkChanges is the comparison used by both the poll and the
 * back-press save prompt.
 */
package org.calvanex.android.maktabandroid;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import org.calvanex.android.dialog.DialogNoInternet;
import org.calvanex.android.dialog.DialogWaiting;
import org.calvanex.android.helper.AnalyticHelper;
import org.calvanex.android.helper.Utility;
import org.calvanex.android.helper.UtilityRequest;
import org.calvanex.android.models.Profile;

/**
 * Its profile field, its shared preferences and the two password fields are shared by the view
 * listeners, the dialogs and the network callbacks.
 */
public class UserInformationActivity extends AppCompatActivity {

    private final String TAG = UserInformationActivity.class.getSimpleName();
    private SharedPreferences SP;
    private AnalyticHelper analyticHelper;
    private TextView birth, name, grade, certif, field, confirm;
    private RelativeLayout editName, editGrade, editCertif, editField, editPass;
    private LinearLayout when_active, when_deactive;


    /**
     * Placeholder shown in place of an empty name and for item 0 of the grade, certificate and
     * field pickers.
     */
    private String emptyStr = "برای وارد کردن اینجا را لمس کنید";
    FragmentManager fm;
    Profile profile;
    CardView setBtn;
    TextView setText;
    Typeface typeUltraLight, typeLight, typeRegular, typeMedium, typeBold;

    private Handler mHandler;
    /**
     * Delay between profile syncs in milliseconds, so 13000 means one sync every 13 seconds while
     * resumed.
     */
    private int mInterval = 13000;

    final Context context = this;
    /**
     * Old and new password waiting to be sent. Both stay empty until the password dialog accepts
     * input, and every edit request sends whatever they hold.
     */
    String last_pass_send = "", new_pass_send = "";

    /**
     * Loads the five font weights from assets. It must run before onCreate applies typefaces to
     * views, or they get null.
     */
    private void initialTypeFace() {
        typeUltraLight = Typeface.createFromAsset(getAssets(), "fonts/IRAN Sans UltraLight.ttf");
        typeLight = Typeface.createFromAsset(getAssets(), "fonts/IRAN Sans Light.ttf");
        typeRegular = Typeface.createFromAsset(getAssets(), "fonts/IRAN Sans.ttf");
        typeMedium = Typeface.createFromAsset(getAssets(), "fonts/IRAN Sans Medium.ttf");
        typeBold = Typeface.createFromAsset(getAssets(), "fonts/IRAN Sans Bold.ttf");
    }

    /**
     * Syncs and then schedules itself again on mHandler, so each run queues the next. The loop
     * ends only when stopRepeatingTask removes the pending post.
     */
    Runnable mStatusChecker = new Runnable() {
        @Override
        public void run() {
            syncInfo();
            mHandler.postDelayed(mStatusChecker, mInterval);
        }
    };

    /**
     * Calls run directly, not postDelayed, so the first sync happens at once on resume instead of
     * 13 seconds later.
     */
    void startRepeatingTask() {
        mStatusChecker.run();
    }

    /**
     * Removes the queued poll so no sync runs while paused. Without it, the loop would keep
     * finishing and restarting the activity in the background.
     */
    void stopRepeatingTask() {
        mHandler.removeCallbacks(mStatusChecker);
    }

    @Override
    protected void onResume() {
        super.onResume();
        analyticHelper.screenView("UserInformation", "");
        startRepeatingTask();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the start in onResume, so each resume starts exactly one polling loop.
        stopRepeatingTask();
    }

    /**
     * Asks the server for the current profile using the stored email and key. It does nothing when
     * offline, and nothing on a failed request or a false result flag.
     */
    public void syncInfo() {
        if (Utility.isConnectToInternet(context))
            UtilityRequest.sync(profile.getEmail(), profile.getKey(), new UtilityRequest.OnHttpResponseCallback() {
                @Override
                public void onHttpResponse(final Profile mProfile, Boolean result) {
                    // Both the transport result and the profile's own result flag must be true
                    // before the response is trusted.
                    if(result && mProfile.getResult()) {
                        Gson gson = new Gson();
                        analyticHelper.sendEvent("SuccessfulRequest", "SyncUserInfo", profile.getEmail());
                        // checkChanges compares the server copy with the stored one, not with the
                        // in-memory profile. On a mismatch the server copy replaces the stored
                        // one, and the activity rebuilds from it, which drops any unsaved local
                        // edits.
                        if(checkChanges(mProfile)) {
                            SP.edit().putString("profile", gson.toJson(mProfile)).apply();
                            SP.edit().putBoolean("isLogin", true).apply();

                            // Restarting with the same intent reruns onCreate, so the views and
                            // the active or inactive branch are rebuilt from the new stored
                            // profile.
                            final Intent intent = getIntent();
                            finish();
                            startActivity(intent);
                        }
                    }
                }
            });
    }

    /**
     * Returns true when p1 differs from the stored profile in status, name, grade, certificate or
     * field. Other fields are ignored. A field counts only when it is non-null on both sides, so
     * null never counts as a change.
     */
    public boolean checkChanges (Profile p1) {
        Gson gson = new Gson();
        Profile p2 = gson.fromJson(SP.getString("profile", ""), Profile.class);
        // Example: stored grade "g1" and p1 grade "g2" gives true. A p1 grade of null makes that
        // clause false whatever is stored.
        return ((p1.getStatus() != null && p2.getStatus() != null && !p1.getStatus().equals(p2.getStatus())) ||
                (p1.getName() != null && p2.getName() != null && !p1.getName().equals(p2.getName())) ||
                (p1.getGrade() != null && p2.getGrade() != null && !p1.getGrade().equals(p2.getGrade())) ||
                (p1.getCertif() != null && p2.getCertif() != null && !p1.getCertif().equals(p2.getCertif())) ||
                (p1.getField() != null && p2.getField() != null && !p1.getField().equals(p2.getField())));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_information_activity);

        initialTypeFace();

        analyticHelper = new AnalyticHelper();
        fm = getSupportFragmentManager();
        when_active = (LinearLayout)findViewById(R.id.when_active);
        when_deactive = (LinearLayout)findViewById(R.id.when_deactive);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setTitle(null);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The stored profile JSON is read once here into the profile field. From then on, dialogs
        // edit that object rather than the preferences.
        SP = PreferenceManager.getDefaultSharedPreferences(this);
        Gson gson = new Gson();
        profile = gson.fromJson(SP.getString("profile",""), Profile.class);

        // Created before onResume runs, because the polling loop posts on it. It binds to the
        // thread that runs onCreate.
        mHandler = new Handler();

        // The status decides which of the two layouts is shown, and only the matching branch looks
        // up and wires its views. The other branch's view fields stay null.
        if(profile.getStatus().equals("active")) {
            when_deactive.setVisibility(View.GONE);
            when_active.setVisibility(View.VISIBLE);

            setBtn = (CardView) findViewById(R.id.set_btn);
            setText = (TextView) findViewById(R.id.set_text);
            setText.setTypeface(typeMedium);
            name = (TextView) findViewById(R.id.name);
            name.setTypeface(typeMedium);
            grade = (TextView) findViewById(R.id.grade);
            grade.setTypeface(typeMedium);
            certif = (TextView) findViewById(R.id.certif);
            certif.setTypeface(typeMedium);
            field = (TextView) findViewById(R.id.field);
            field.setTypeface(typeMedium);

            TextView name_head = (TextView) findViewById(R.id.name_head);
            name_head.setTypeface(typeLight);
            TextView grade_head = (TextView) findViewById(R.id.grade_head);
            grade_head.setTypeface(typeLight);
            TextView certif_head = (TextView) findViewById(R.id.certif_head);
            certif_head.setTypeface(typeLight);
            TextView field_head = (TextView) findViewById(R.id.field_head);
            field_head.setTypeface(typeLight);

            TextView changePass = (TextView) findViewById(R.id.change_pass);
            changePass.setTypeface(typeMedium);

            editName = (RelativeLayout) findViewById(R.id.edit_name);
            editGrade = (RelativeLayout) findViewById(R.id.edit_grade);
            editCertif = (RelativeLayout) findViewById(R.id.edit_certif);
            editField = (RelativeLayout) findViewById(R.id.edit_field);
            editPass = (RelativeLayout) findViewById(R.id.edit_pass);

            // An empty name is shown as the placeholder so the row still has text to tap.
            if (profile.getName().length() != 0) {
                name.setText(profile.getName());
            } else name.setText(emptyStr);

            // These three show the stored values as they are, without mapping them back to a
            // picker label.
            grade.setText(profile.getGrade());
            certif.setText(profile.getCertif());
            field.setText(profile.getField());

            editName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LayoutInflater li = LayoutInflater.from(context);
                    View promptView = li.inflate(R.layout.user_name_dialog, null);

                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                    alertDialogBuilder.setView(promptView);

                    final EditText input = (EditText) promptView.findViewById(R.id.userName);

                    // The dialog opens with the current name, and the cursor is moved to its end.
                    input.setText(profile.getName());
                    input.setSelection(input.getText().length());

                    // Accepting changes only the in-memory profile and the label. Nothing is saved
                    // until an edit request succeeds.
                    alertDialogBuilder.setPositiveButton("ثبت", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    profile.setName(input.getText().toString());
                                    name.setText(input.getText());
                                }
                            })
                            .setNegativeButton("بیخیال", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alertD = alertDialogBuilder.create();

                    alertD.show();
                }
            });

            editGrade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item index becomes the stored code, so the order of this array defines
                    // the codes.
                    final CharSequence[] items = {"انتخاب نشده", "دانش آموز", "دانشجو", "فارغ التحصیل"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            if(item == 0)
                                grade.setText(emptyStr);
                            else grade.setText(items[item]);
                            // Example: picking the third item (index 2) sets grade "g2". Index 0
                            // sets "g0" and shows the placeholder. The certificate and field
                            // pickers below use the same rule with "c" and "f".
                            profile.setGrade("g" + Integer.toString(item));
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });

            editCertif.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CharSequence[] items = {"انتخاب نشده", "دیپلم", "کاردانی", "کارشناسی", "کارشناسی ارشد", "دکترا"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            if(item == 0)
                                certif.setText(emptyStr);
                            else certif.setText(items[item]);
                            profile.setCertif("c" + Integer.toString(item));
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });

            editField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CharSequence[] items = {"انتخاب نشده", "مهندسی", "علوم پزشکی", "علوم انسانی", "علوم پایه", "سایر"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            if(item == 0)
                                field.setText(emptyStr);
                            else field.setText(items[item]);
                            profile.setField("f" + Integer.toString(item));
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });

            editPass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LayoutInflater li = LayoutInflater.from(context);
                    View promptView = li.inflate(R.layout.user_pass_dialog, null);

                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                    alertDialogBuilder.setView(promptView);
                    final EditText last_pass = (EditText) promptView.findViewById(R.id.last_pass);
                    final EditText new_pass = (EditText) promptView.findViewById(R.id.new_pass);
                    final EditText new_pass_re = (EditText) promptView.findViewById(R.id.new_pass_re);

                    // Passing null here still adds the button. Its real handler is attached in
                    // onShow, once the button exists.
                    alertDialogBuilder.setPositiveButton("ثبت", null)
                            .setNegativeButton("بیخیال", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    final AlertDialog alertD = alertDialogBuilder.create();

                    // The positive button is wired here so the dialog stays open on invalid input
                    alertD.setOnShowListener(new DialogInterface.OnShowListener() {

                        @Override
                        public void onShow(DialogInterface dialog) {

                            // getButton returns the button only after the dialog is shown, which
                            // is why this lookup sits inside the show listener.
                            Button b = alertD.getButton(AlertDialog.BUTTON_POSITIVE);
                            b.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    // Checks run in order: mismatch first, then length. Example:
                                    // "abc12" typed twice passes the match but fails the length
                                    // check at 5, under 6. Two empty fields also fail on length.
                                    // The old password is not checked.
                                    if(!new_pass.getText().toString().equals(new_pass_re.getText().toString()))
                                        new_pass_re.setError("تکرار رمز عبور اشتباه است");
                                    else if(new_pass.getText().toString().length() < 6)
                                        new_pass_re.setError("رمز عبور حداقل باید ۶ حرف باشد");
                                    else {
                                        // Valid values are only stored here for the next edit
                                        // request. The dialog closes without any network call.
                                        last_pass_send = last_pass.getText().toString();
                                        new_pass_send = new_pass.getText().toString();
                                        alertD.dismiss();
                                    }
                                }
                            });
                        }
                    });
                    // Showing Alert Message
                    alertD.show();
                }
            });

            // Sends the in-memory profile and any pending passwords. A waiting dialog stays up
            // until the callback runs.
            setBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(Utility.isConnectToInternet(context)) {
                        final DialogWaiting dialogFragment = new DialogWaiting();
                        dialogFragment.show(fm, "userChangeInformation");

                        dialogFragment.setMessage(getString(R.string.edit_dialog));

                        // Inside this callback, profile is the server's response, which shadows
                        // the activity field.
                        UtilityRequest.edit(profile, last_pass_send, new_pass_send, new UtilityRequest.OnHttpResponseCallback() {
                            @Override
                            public void onHttpResponse(final Profile profile, Boolean result) {
                                // On success the server's copy is stored. The activity's profile
                                // field is left as edited.
                                if (result && profile.getResult()) {
                                    Gson gson = new Gson();
                                    SP.edit().putString("profile", gson.toJson(profile)).apply();
                                    SP.edit().putBoolean("isLogin", true).apply();
                                    // Clearing the pending passwords keeps a later save from
                                    // sending the same password change again.
                                    last_pass_send = new_pass_send = "";
                                    analyticHelper.sendEvent("SuccessfulRequest", "UserInfoEdit", profile.getEmail());
                                    Toast.makeText(getBaseContext(), R.string.edit_success, Toast.LENGTH_SHORT).show();

                                } else {
                                    Toast.makeText(context, R.string.internal_error, Toast.LENGTH_SHORT).show();
                                    analyticHelper.sendEvent("ServerError", "UserInfoEdit", "");
                                }

                                dialogFragment.dismiss();

                            }
                        });
                    } else {
                        final DialogNoInternet dialogFragment = new DialogNoInternet();
                        dialogFragment.show(fm, "noInternet");
                    }
                }
            });

        } else {
            // Inactive accounts see only the activation message and the resend button.
            when_active.setVisibility(View.GONE);
            when_deactive.setVisibility(View.VISIBLE);

            TextView notActive = (TextView)findViewById(R.id.not_active_message);
            notActive.setTypeface(typeMedium);

            confirm = (TextView) findViewById(R.id.confirm);
            confirm.setTypeface(typeRegular);

            // Asks the server to send the activation mail again to the stored email address.
            confirm.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (Utility.isConnectToInternet(context)) {

                        final DialogWaiting dialogFragment = new DialogWaiting();
                        dialogFragment.show(fm, "confirmMail");

                        dialogFragment.setMessage("درحال ارسال ایمیل فعال سازی.");

                        UtilityRequest.confirm(profile.getEmail(), new UtilityRequest.OnHttpResponseCallback() {
                            @Override
                            public void onHttpResponse(final Profile profile, Boolean result) {

                                // Only the transport result is checked here, not the response's
                                // own result flag as the other callbacks do.
                                if (result) {
                                    analyticHelper.sendEvent("SuccessfulRequest", "RepeatConfimMail", "");
                                    Toast.makeText(getBaseContext(), R.string.confirm_success, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, R.string.internal_error, Toast.LENGTH_SHORT).show();
                                    analyticHelper.sendEvent("ServerError", "RepeatConfimMail", "");
                                }

                                dialogFragment.dismiss();

                            }
                        });
                    } else {
                        final DialogNoInternet dialogFragment = new DialogNoInternet();
                        dialogFragment.show(fm, "noInternet");
                    }
                }
            });
        }
    }

    /**
     * Builds a display string from the non-empty parts, each converted by
     * Utility.englishNumToArabic with its own label. Example: year "1370", empty month and day "5"
     * give the year part followed by the day part. All three empty returns "".
     */
    String getBirth (String year, String month, String day) {
        String result = "";

        // The year part starts the string with plain assignment. Month and day are appended, so
        // each part depends only on its own input being non-empty.
        if (year.length() != 0)
            result = "سال: " + Utility.englishNumToArabic(year);

        if (month.length() != 0)
            result +=  "    ماه: " +Utility.englishNumToArabic(month);

        if (day.length() != 0)
            result += "    روز: " + Utility.englishNumToArabic(day);

        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_user_information_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // Unsaved edits are found by comparing the in-memory profile with the stored copy. With
        // none, the activity closes normally.
        if (checkChanges(profile)) {
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            // The yes answer saves before leaving. With no connection it shows the
                            // no-internet dialog, and the user stays on the screen.
                            if (Utility.isConnectToInternet(context)) {
                                final ProgressDialog progressDialog = new ProgressDialog(UserInformationActivity.this, R.style.AppTheme_Dark_Dialog);
                                progressDialog.setIndeterminate(true);
                                progressDialog.setMessage(getString(R.string.edit_dialog));
                                progressDialog.show();

                                UtilityRequest.edit(profile, last_pass_send, new_pass_send, new UtilityRequest.OnHttpResponseCallback() {
                                    @Override
                                    public void onHttpResponse(final Profile profile, Boolean result) {
                                        if (result && profile.getResult()) {
                                            Gson gson = new Gson();
                                            SP.edit().putString("profile", gson.toJson(profile)).apply();
                                            SP.edit().putBoolean("isLogin", true).apply();
                                            analyticHelper.sendEvent("SuccessfulRequest", "UserInfoEdit", profile.getEmail());
                                            Toast.makeText(getBaseContext(), R.string.edit_success, Toast.LENGTH_SHORT).show();
                                            // The activity finishes only after a successful save.
                                            // On failure it stays open so the edits are not lost.
                                            finish();
                                        } else {
                                            Toast.makeText(context, R.string.internal_error, Toast.LENGTH_SHORT).show();
                                            analyticHelper.sendEvent("ServerError", "UserInfoEdit", "");
                                        }

                                        progressDialog.dismiss();
                                    }
                                });
                            } else {
                                final DialogNoInternet dialogFragment = new DialogNoInternet();
                                dialogFragment.show(fm, "noInternet");
                            }
                            break;

                        // The no answer leaves without saving, discarding the in-memory edits.
                        case DialogInterface.BUTTON_NEGATIVE:
                            //No button clicked
                            finish();
                            break;

                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Any other way of closing this dialog runs neither branch, so the activity stays
            // open.
            builder.setMessage(R.string.no_changes).setPositiveButton("بله", dialogClickListener)
                    .setNegativeButton("خیر", dialogClickListener).show();

        } else super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handle = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow goes through the same unsaved-changes prompt as the back
                // key.
                onBackPressed();
                break;

            case R.id.action_logout:
                if(Utility.isConnectToInternet(context)) {
                    // Only the positive answer is handled. The negative answer falls through the
                    // switch and just closes the dialog.
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    final ProgressDialog progressDialog = new ProgressDialog(UserInformationActivity.this, R.style.AppTheme_Dark_Dialog);
                                    progressDialog.setIndeterminate(true);
                                    progressDialog.setMessage(getString(R.string.logout_dialog));
                                    progressDialog.show();

                                    UtilityRequest.logout(profile.getEmail(), profile.getKey(), new UtilityRequest.OnHttpResponseCallback() {
                                        @Override
                                        public void onHttpResponse(final Profile profile, Boolean result) {
                                            if (result && profile.getResult()) {
                                                // Removing both keys leaves no stored profile and no
                                                // login flag. The activity then finishes only on
                                                // success.
                                                SP.edit().remove("isLogin").apply();
                                                SP.edit().remove("profile").apply();
                                                Toast.makeText(context, R.string.logout_success, Toast.LENGTH_SHORT).show();
                                                analyticHelper.sendEvent("SuccessfulRequest", "LogOut", profile.getEmail());
                                                finish();

                                            } else {
                                                Toast.makeText(context, R.string.internal_error, Toast.LENGTH_SHORT).show();
                                                analyticHelper.sendEvent("ServerError", "LogOut", "");
                                            }

                                            progressDialog.dismiss();
                                        }
                                    });

                                    break;
                            }
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(R.string.logout_confirm).setPositiveButton("بله", dialogClickListener)
                            .setNegativeButton("خیر", dialogClickListener).show();
                } else {
                    final DialogNoInternet dialogFragment = new DialogNoInternet();
                    dialogFragment.show(fm, "noInternet");
                }

                break;

            default:
                // Menu items not handled here are passed to the superclass, and its answer is
                // returned.
                handle = super.onOptionsItemSelected(item);

        }

        return handle;
    }
}
