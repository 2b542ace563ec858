/*
 * Shows a dialog with no title bar that touches outside its window do not close. Its title and
 * message come from setTitle and setMessage, and onCreateView reads them only once, so both
 * setters must run before the dialog is shown. Typefaces are loaded from the app assets when the
 * view is created and applied to the texts and buttons. One button opens CategoryActivity, and the
 * other finishes the host activity.
 */
package org.calvanex.android.dialog;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import org.calvanex.android.maktabandroid.CategoryActivity;
import org.calvanex.android.maktabandroid.R;

public class DialogEmptyMy extends DialogFragment {

    private TextView title;
    private TextView content;
    /**
     * These fields hold the setter values until onCreateView copies them into the text views; a
     * null value gives an empty view.
     */
    String mTitle, message;
    Button allCourses, dismiss;

    Typeface typeUltraLight, typeLight, typeRegular, typeMedium, typeBold;

    public DialogEmptyMy() {
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.mTitle = title;

    }

    /**
     * Needs an attached activity, because getActivity() supplies the asset manager. It runs first
     * in onCreateView so the fields are set before any view uses them.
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
        View rootView = inflater.inflate(R.layout.dialog_empty_my, container, false);
        // Removes the dialog's own title bar so only the layout's title view shows. The window
        // feature has to be requested before the dialog's content is added, which is why this runs
        // inside onCreateView.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);

        title = (TextView) rootView.findViewById(R.id.title_dialog);
        title.setTypeface(typeRegular);
        title.setText(mTitle);

        content = (TextView) rootView.findViewById(R.id.content);
        content.setTypeface(typeRegular);
        content.setText(message);

        allCourses = (Button) rootView.findViewById(R.id.all_courses_btn);
        allCourses.setTypeface(typeMedium);
        allCourses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the clicked view's context to start the activity, and leaves this dialog
                // and its host as they are.
                Intent intent = new Intent(v.getContext(), CategoryActivity.class);
                v.getContext().startActivity(intent);
            }
        });

        dismiss = (Button) rootView.findViewById(R.id.dismiss);
        dismiss.setTypeface(typeMedium);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the host activity rather than just dismissing, so the dialog closes
                // together with the screen behind it.
                getActivity().finish();
            }
        });

        return rootView;

    }

}
