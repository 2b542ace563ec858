/*
 * Shows a dialog with no title bar and two tappable rows that send the user to system network
 * settings. The Wi-Fi row uses the standard picker action, and the data row names a settings
 * activity by package and class. Each row dismisses the dialog after starting its screen.
 * Typefaces are loaded from assets when the view is created and applied to the static texts and
 * row labels. This dialog does not call setCanceledOnTouchOutside, so the platform default for
 * outside touches applies.
 */
package org.calvanex.android.dialog;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.calvanex.android.maktabandroid.R;

public class DialogNoInternet extends DialogFragment {

    private TextView title;
    private TextView content;
    /**
     * The rows are RelativeLayouts that act as buttons. The label TextViews inside them are looked
     * up separately, only so their typeface can be set.
     */
    RelativeLayout wifiBtn, dataBtn;
    TextView wifiTxt, dataTxt;

    Typeface typeUltraLight, typeLight, typeRegular, typeMedium, typeBold;

    public DialogNoInternet() {
    }

    /**
     * Runs at the start of onCreateView and needs an attached activity to reach the assets.
     */
    private void initialTypeFace() {
        typeUltraLight = Typeface.createFromAsset(getActivity().getAssets(), "fonts/IRAN Sans UltraLight.ttf");
        typeLight = Typeface.createFromAsset(getActivity().getAssets(), "fonts/IRAN Sans Light.ttf");
        typeRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/IRAN Sans.ttf");
        typeMedium = Typeface.createFromAsset(getActivity().getAssets(), "fonts/IRAN Sans Medium.ttf");
        typeBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/IRAN Sans Bold.ttf");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initialTypeFace();
        View rootView = inflater.inflate(R.layout.dialog_no_internet, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // The title and content keep the text set in the layout; only their typeface changes here.
        title = (TextView) rootView.findViewById(R.id.title_dialog);
        title.setTypeface(typeRegular);

        content = (TextView) rootView.findViewById(R.id.content);
        content.setTypeface(typeRegular);

        wifiBtn = (RelativeLayout) rootView.findViewById(R.id.wifi_btn);
        wifiTxt = (TextView) rootView.findViewById(R.id.wifi_txt);
        wifiTxt.setTypeface(typeMedium);
        wifiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the picker through the fragment, then dismisses the dialog, so it is gone
                // when the user comes back from settings.
                startActivity(new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK));
                dismiss();
            }
        });

        dataBtn = (RelativeLayout) rootView.findViewById(R.id.data_btn);
        dataTxt = (TextView) rootView.findViewById(R.id.data_txt);
        dataTxt.setTypeface(typeMedium);
        dataBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Targets the settings activity by explicit package and class name rather than an
                // action. A device without that activity only gets the dialog dismissed.
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                }
                dismiss();
            }
        });

        return rootView;

    }

}
