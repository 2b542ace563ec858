/*
 * Shows a dialog with no title bar that touches outside its window do not close. Its message comes
 * from setMessage, and its title keeps the layout's text. Typefaces are loaded from assets each
 * time the view is created.
 */
package org.calvanex.android.dialog;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import org.calvanex.android.maktabandroid.R;

public class DialogWaiting extends DialogFragment {

    private TextView title;
    private TextView content;
    Typeface typeUltraLight, typeLight, typeRegular, typeMedium, typeBold;
    String message;

    public DialogWaiting() {
    }

    /**
     * Only stores the value. A call made after the view exists does not change the shown text,
     * because onCreateView reads the field once.
     */
    public void setMessage(String message) {
        this.message = message;

    }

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
        View rootView = inflater.inflate(R.layout.dialog_waiting, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Only outside touches are blocked. The back key is governed separately by the dialog's
        // cancelable setting.
        getDialog().setCanceledOnTouchOutside(false);

        title = (TextView) rootView.findViewById(R.id.title_dialog);
        title.setTypeface(typeRegular);

        content = (TextView) rootView.findViewById(R.id.content);
        content.setTypeface(typeRegular);
        content.setText(message);

        return rootView;

    }
}
