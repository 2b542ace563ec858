package org.calvanex.android.maktabandroid;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.calvanex.android.helper.UtilityRequest;
import org.calvanex.android.models.Profile;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInformationActivityBackendTest {
    @BeforeClass
    public static void backend() {
        Backend.server();
    }

    private UserInformationActivity open(String email, boolean active) {
        Backend.logIn(email, active);
        UserInformationActivity activity = Robolectric.buildActivity(UserInformationActivity.class).setup().get();
        Backend.await(() -> Backend.server().log.contains("sync " + email));
        return activity;
    }

    private static AlertDialog latestDialog() {
        shadowOf(getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void editName(UserInformationActivity activity, String name) {
        activity.findViewById(R.id.edit_name).performClick();
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.userName)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void savesAnEditedNameAndGrade() {
        UserInformationActivity activity = open("editor@example.com", true);
        editName(activity, "سارا");
        activity.findViewById(R.id.edit_grade).performClick();
        latestDialog().getListView().performItemClick(null, 2, 2);
        activity.findViewById(R.id.set_btn).performClick();
        Backend.await(() -> "سارا".equals(Backend.stored().getName()));
        assertEquals("g2", Backend.stored().getGradeSet());
        Backend.awaitToast(R.string.edit_success);
    }

    @Test
    public void aNameEditAfterASavedPasswordChangeIsSavedToo() {
        UserInformationActivity activity = open("rekeyed@example.com", true);
        activity.findViewById(R.id.edit_pass).performClick();
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.last_pass)).setText("secret1");
        ((EditText) dialog.findViewById(R.id.new_pass)).setText("ahaytaa22");
        ((EditText) dialog.findViewById(R.id.new_pass_re)).setText("ahaytaa22");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        activity.findViewById(R.id.set_btn).performClick();
        Backend.awaitToast(R.string.edit_success);
        editName(activity, "Nima Y.");
        activity.findViewById(R.id.set_btn).performClick();
        Backend.await(() -> "Nima Y.".equals(Backend.stored().getName()));
        Profile relogged = Backend.call(cb -> UtilityRequest.Login("rekeyed@example.com", "ahaytaa22", cb));
        assertTrue(relogged.getResult());
        assertEquals("Nima Y.", relogged.getName());
    }

    @Test
    public void asksBeforeLeavingWithUnsavedEdits() {
        UserInformationActivity activity = open("leaver@example.com", true);
        editName(activity, "Unsaved");
        activity.onBackPressed();
        AlertDialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.no_changes), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void logoutClearsTheLogin() {
        UserInformationActivity activity = open("leaving@example.com", true);
        shadowOf(activity).clickMenuItem(R.id.action_logout);
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.await(activity::isFinishing);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        assertFalse(sp.contains("isLogin"));
        assertFalse(sp.contains("profile"));
    }

    @Test
    public void confirmLinkOfAnUnactiveAccountResendsTheMail() {
        UserInformationActivity activity = open("unconfirmed@example.com", false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.when_deactive).getVisibility());
        activity.findViewById(R.id.confirm).performClick();
        Backend.awaitToast(R.string.confirm_success);
        assertTrue(Backend.server().log.contains("confirm unconfirmed@example.com"));
    }
}
