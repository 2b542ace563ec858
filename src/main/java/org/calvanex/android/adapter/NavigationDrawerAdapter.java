/*
 * Feeds the navigation drawer's RecyclerView: position 0 is a header showing the email, and each
 * later position shows the title and icon at index position minus one. getItemViewType maps each
 * title string to an intermediate index, and convertType turns that index into a view type.
 * onCreateViewHolder inflates the header, divider or item layout for that type and stores the
 * parent's context in thisContext, which the ViewHolder's typeface fields read while it is
 * constructed. Each item ViewHolder fixes the activity it starts from its view type when created,
 * and onBindViewHolder only fills in text, icon or email.
 */
package org.calvanex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.calvanex.android.maktabandroid.AboutUsActivity;
import org.calvanex.android.maktabandroid.CategoryActivity;
import org.calvanex.android.maktabandroid.ContactUsActivity;
import org.calvanex.android.maktabandroid.DownloadActivity;
import org.calvanex.android.maktabandroid.LoginActivity;
import org.calvanex.android.maktabandroid.MyCoursesActivity;
import org.calvanex.android.maktabandroid.R;
import org.calvanex.android.maktabandroid.UserInformationActivity;

public class NavigationDrawerAdapter extends RecyclerView.Adapter<NavigationDrawerAdapter.ViewHolder> {
    //Variables
    private String[] mNavTitles;
    /**
     * Icon resource ids, read at the same index as mNavTitles, so it needs an entry for every
     * index whose title maps to an item row.
     */
    private int[] mIcons;
    /**
     * Shown only in the header row at position 0.
     */
    private String email;
    /**
     * Set on every onCreateViewHolder call before a ViewHolder is built; the ViewHolder's typeface
     * field initializers read it, so ViewHolders must only be created from onCreateViewHolder.
     */
    private Context thisContext;

    //Declaring Ids for routing Recycler View
    private static final int TYPE_HEADER = 0;
    /**
     * View type ids returned by getItemViewType; TYPE_HEADER is 0, and TYPE_LINE also serves as
     * the fallback for any title that matches no case.
     */
    private static final int TYPE_LOGIN = 1;
    private static final int TYPE_ABOUTUS = 2;
    private static final int TYPE_CONTACTUS = 3;
    private static final int TYPE_EDIT = 4;
    private static final int TYPE_MYCOURSES = 5;
    private static final int TYPE_ALLCOURSES = 6;
    private static final int TYPE_LINE = 7;
    private static final int TYPE_SOCIAL_NETWORK = 8;
    private static final int TYPE_MYVIDEOS = 9;

    /**
     * The arrays are kept by reference, not copied; the titles fix the row count, and the icons
     * are read alongside them.
     */
    public NavigationDrawerAdapter(String[] Titles, int[] Icons, String Email) {
        mNavTitles = Titles;
        mIcons = Icons;
        email = Email;
    }

    @Override
    public NavigationDrawerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                 int viewType) {
        // Captured before any ViewHolder is constructed, because the ViewHolder field initializers
        // load typefaces through this context.
        thisContext = parent.getContext();
        View v;
        // Header and divider rows get their own layouts; every other type, including types with no
        // click target, uses the shared item layout.
        if (viewType == TYPE_HEADER) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_navdrawer, parent, false);
            return new ViewHolder(v, viewType);
        } else if (viewType == TYPE_LINE) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_line_navdrawer, parent, false);
            return new ViewHolder(v, viewType);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_navdrawer, parent, false);
            return new ViewHolder(v, viewType);
        }
    }

    //	This event fires 2nd, binding the created view to a given position
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Holderid 1 marks an item row, and its data sits one index lower because the header takes
        // position 0, so position 1 reads mNavTitles[0] and mIcons[0]. Divider rows (Holderid 2)
        // have nothing to bind.
        if (holder.Holderid == 1) {
            holder.textView.setText(mNavTitles[position - 1]);
            holder.imageView.setImageResource(mIcons[position - 1]);
        } else if (holder.Holderid == 0) {
            holder.email.setText(email);
        }

    }

    //This method returns the number of items present in the list
    @Override
    public int getItemCount() {
        // One extra row for the header; with an empty title array the list holds just the header.
        return mNavTitles.length + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 keeps TYPE_HEADER; every other position is resolved from its title.
        int type = TYPE_HEADER;
        if (!isPositionHeader(position)) {
            // Titles are first mapped to an index, which convertType turns into the view type
            switch (mNavTitles[position - 1]) {
                case "درباره ی ما":
                    type = 1;
                    break;

                case "تماس با ما":
                    type = 2;
                    break;

                case "حساب کاربری":
                    type = 3;
                    break;

                case "ساختن حساب/ورود":
                    type = 0;
                    break;

                case "درس های من":
                    type = 4;
                    break;

                case "ویدیو های من":
                    type = 5;
                    break;

                case "همه درس ها":
                    type = 6;
                    break;

                case "شبکه های اجتماعی":
                    type = 7;
                    break;

                default:
                    // An unmatched title yields -1, which convertType maps to TYPE_LINE, so any
                    // unknown title is drawn with the divider layout and shows no text or icon.
                    type = -1;
                    break;

            }
            type = convertType(type);
        }
        return type;
    }

    /**
     * Indices 0 to 7 map one-to-one onto the TYPE_ constants, though not in the same order (index
     * 5 gives TYPE_MYVIDEOS, which is 9); anything else, such as -1, becomes TYPE_LINE.
     */
    private int convertType(int type) {
        switch (type) {
            case 0:
                type = TYPE_LOGIN;
                break;
            case 1:
                type = TYPE_ABOUTUS;
                break;
            case 2:
                type = TYPE_CONTACTUS;
                break;
            case 3:
                type = TYPE_EDIT;
                break;
            case 4:
                type = TYPE_MYCOURSES;
                break;
            case 5:
                type = TYPE_MYVIDEOS;
                break;
            case 6:
                type = TYPE_ALLCOURSES;
                break;
            case 7:
                type = TYPE_SOCIAL_NETWORK;
                break;
            default:
                type = TYPE_LINE;
                break;
        }
        return type;
    }

    private boolean isPositionHeader(int position) {
        // Only the first adapter position is the header.
        return position == 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView imageView;
        TextView email;
        /**
         * 0 for the header, 1 for item rows and 2 for divider rows; onBindViewHolder branches on
         * it.
         */
        int Holderid;

        /**
         * These initializers run on each construction, after super(itemView) and before the
         * constructor body, and read thisContext set by onCreateViewHolder, so every holder loads
         * its own five typefaces from the assets.
         */
        Typeface typeUltraLight = Typeface.createFromAsset(thisContext.getAssets(), "fonts/IRAN Sans UltraLight.ttf");
        Typeface typeLight = Typeface.createFromAsset(thisContext.getAssets(), "fonts/IRAN Sans Light.ttf");
        Typeface typeRegular = Typeface.createFromAsset(thisContext.getAssets(), "fonts/IRAN Sans.ttf");
        Typeface typeMedium = Typeface.createFromAsset(thisContext.getAssets(), "fonts/IRAN Sans Medium.ttf");
        Typeface typeBold = Typeface.createFromAsset(thisContext.getAssets(), "fonts/IRAN Sans Bold.ttf");

        public ViewHolder(View itemView, int ViewType) {
            super(itemView);


            // Only the views that exist in the inflated layout are looked up; the fields for other
            // row kinds stay null.
            if (ViewType == TYPE_HEADER) {
                email = (TextView) itemView.findViewById(R.id.email); // Creating TextView object with the id of email from header_navdrawer.xml
                Holderid = 0; // Setting holder id = 0 as the view is Header holder
            } else if (ViewType == TYPE_LINE) {
                Holderid = 2;
            } else {
                textView = (TextView) itemView.findViewById(R.id.rowText); // Creating TextView object with the id of rowText from list_item_navdrawer.xml
                textView.setTypeface(typeMedium);
                imageView = (ImageView) itemView.findViewById(R.id.rowIcon); // Creating ImageView object with the id of rowIcon from list_item_navdrawer.xml
                Holderid = 1;

                // The click target is chosen once here from the view type, and RecyclerView reuses
                // a holder only for the same view type, so the listener still matches after
                // rebinding. Types with no case below get no listener.
                switch (ViewType) {
                    case TYPE_MYVIDEOS:
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each listener starts its activity from the clicked view's
                                // context with a plain intent that carries no extras.
                                Intent intent = new Intent(v.getContext(), DownloadActivity.class);
                                v.getContext().startActivity(intent);
                            }
                        });
                        break;

                    case TYPE_EDIT:
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(v.getContext(), UserInformationActivity.class);
                                v.getContext().startActivity(intent);
                            }
                        });
                        break;

                    case TYPE_MYCOURSES:
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(v.getContext(), MyCoursesActivity.class);
                                v.getContext().startActivity(intent);
                            }
                        });
                        break;

                    case TYPE_ALLCOURSES:
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(v.getContext(), CategoryActivity.class);
                                v.getContext().startActivity(intent);

                            }
                        });
                        break;

                    case TYPE_LOGIN:
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(v.getContext(), LoginActivity.class);
                                v.getContext().startActivity(intent);
                            }
                        });
                        break;

                    case TYPE_CONTACTUS:
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(v.getContext(), ContactUsActivity.class);
                                v.getContext().startActivity(intent);
                            }
                        });
                        break;

                    case TYPE_ABOUTUS:
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(v.getContext(), AboutUsActivity.class);
                                v.getContext().startActivity(intent);
                            }
                        });
                        break;
                }
            }
        }
    }
}
