/*
 * Drives LoginActivity offline so it shows the no-internet dialog, then checks the dialog's two
 * buttons. offlineLogin marks the default network inactive, fills the form, taps login and runs
 * the queued main-looper work. It then fetches the dialog by its fragment tag.
 */
package org.calvanex.android.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;

import org.calvanex.android.maktabandroid.LoginActivity;
import org.calvanex.android.maktabandroid.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DialogNoInternetTest {

    /**
     * JUnit creates a new instance of the class per test method, so each test gets a fresh
     * activity.
     */
    private final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();

    private DialogNoInternet offlineLogin() {
        // This is set before the click, so login sees the default network as inactive.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false);
        ((EditText) activity.findViewById(R.id.input_email)).setText("u@mail.example");
        ((EditText) activity.findViewById(R.id.input_password)).setText("123456");
        activity.findViewById(R.id.btn_login).performClick();
        // Fragment transactions are posted to the main looper; idling runs them so
        // findFragmentByTag can find the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogNoInternet) activity.getSupportFragmentManager().findFragmentByTag("noInternet");
    }

    @Test
    public void offlineLoginShowsItAndWifiButtonOpensWifiPicker() {
        DialogNoInternet dialog = offlineLogin();
        dialog.getView().findViewById(R.id.wifi_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(WifiManager.ACTION_PICK_WIFI_NETWORK, shadowOf(activity).getNextStartedActivity().getAction());
        // Besides opening the Wi-Fi picker, the button dismisses the dialog.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void dataButtonOnADeviceWithoutDataUsageSettingsOnlyDismisses() {
        // checkActivities(true) makes starting an activity that nothing resolves throw, as on a
        // real device. The data button must still dismiss the dialog in that case.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        DialogNoInternet dialog = offlineLogin();
        dialog.getView().findViewById(R.id.data_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isAdded());
    }
}
