/*
 * Builds a static about screen. It loads five asset fonts, fills the heading and body text views
 * from string resources in medium or regular weight, loads four partner logos from the network,
 * and wires the contact button and the social icons to open external pages. Every click handler
 * first sends an analytics event through analyticHelper, then launches a VIEW intent. The
 * Facebook, Instagram and Twitter handlers try the native app first and fall back to a web page.
 * initialTypeFace must run before any setTypeface call, and onResume records a screen view.
 */
package org.calvanex.android.maktabandroid;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;

import org.calvanex.android.helper.AnalyticHelper;

public class AboutUsActivity extends AppCompatActivity {
    private final String TAG = AboutUsActivity.class.getSimpleName();
    /**
     * Holds the activity itself, so the anonymous click listeners and Picasso can reach a Context
     * without qualifying this.
     */
    private Context context = this;

    TextView aboutUs, aboutUsBody, free, freeBody, coUni, coUniBody, socialNet, coVal, coValBody,
            sharifText, tehranText, amirkabirText, olumText;
    ImageView sharifImage, facebook, tehranImage, amirkabirImage, olumImage;
    ImageView telegChannel, instagram, twitter, aparat, blog;
    Button contactUsButton;

    /**
     * Filled by initialTypeFace. A setTypeface call made before that would receive null and keep
     * the default font.
     */
    Typeface typeUltraLight, typeLight, typeRegular, typeMedium, typeBold;

    private Tracker mTracker;
    private AnalyticHelper analyticHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, which would otherwise return
        // null.
        setContentView(R.layout.aboutus_activity);

        // Created before any listener is attached, because every click handler sends an event
        // through it.
        analyticHelper = new AnalyticHelper();

        // Runs before the text views are styled, so the typeface fields already hold fonts when
        // they are read below.
        initialTypeFace();

        aboutUs = (TextView) findViewById(R.id.about_us);
        aboutUs.setText(R.string.about_us);
        aboutUs.setTypeface(typeMedium);
        aboutUsBody = (TextView) findViewById(R.id.about_us_body);
        aboutUsBody.setText(R.string.about_us_body);
        aboutUsBody.setTypeface(typeRegular);
        free = (TextView) findViewById(R.id.free);
        free.setText(R.string.free);
        free.setTypeface(typeMedium);
        freeBody = (TextView) findViewById(R.id.free_body);
        freeBody.setText(R.string.free_body);
        freeBody.setTypeface(typeRegular);
        coUni = (TextView) findViewById(R.id.co_uni);
        coUni.setText(R.string.co_uni);
        coUni.setTypeface(typeMedium);
        coUniBody = (TextView) findViewById(R.id.co_uni_body);
        coUniBody.setText(R.string.co_uni_body);
        coUniBody.setTypeface(typeRegular);
        sharifText = (TextView) findViewById(R.id.sharif_text);
        // The partner name labels only get a typeface. Their text comes from the layout, unlike
        // the headings above, which are set from string resources.
        sharifText.setTypeface(typeRegular);
        sharifImage = (ImageView) findViewById(R.id.sharif_image);
        // Picasso fetches and decodes the logo off the main thread and sets it on the view when
        // ready, so onCreate does not wait for the network.
        Picasso.with(context).load("http://courses.example/static/Images/sharif.png").into(sharifImage);
        tehranText = (TextView) findViewById(R.id.tehran_text);
        tehranText.setTypeface(typeRegular);
        tehranImage = (ImageView) findViewById(R.id.tehran_image);
        Picasso.with(context).load("http://courses.example/static/Images/tehran.png").into(tehranImage);
        amirkabirText = (TextView) findViewById(R.id.amirkabir_text);
        amirkabirText.setTypeface(typeRegular);
        amirkabirImage = (ImageView) findViewById(R.id.amirkabir_image);
        Picasso.with(context).load("http://courses.example/static/Images/amirkabir.png").into(amirkabirImage);
        olumText = (TextView) findViewById(R.id.olum_text);
        olumText.setTypeface(typeRegular);
        olumImage = (ImageView) findViewById(R.id.olum_image);
        Picasso.with(context).load("http://courses.example/static/Images/tums.png").into(olumImage);
        coVal = (TextView) findViewById(R.id.co_val);
        coVal.setText(R.string.co_val);
        coVal.setTypeface(typeMedium);
        coValBody = (TextView) findViewById(R.id.co_val_body);
        coValBody.setText(R.string.co_val_body);
        coValBody.setTypeface(typeRegular);
        contactUsButton = (Button) findViewById(R.id.contact_us);
        contactUsButton.setTypeface(typeMedium);
        // Opens the website's about page in a browser rather than an in-app form.
        contactUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticHelper.sendEvent("AboutUs", "SiteAboutUs", "");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://courses.example/aboutus"));
                startActivity(intent);
            }
        });
        socialNet = (TextView) findViewById(R.id.social_network);
        socialNet.setText(R.string.social_net);
        socialNet.setTypeface(typeMedium);

        telegChannel = (ImageView) findViewById(R.id.telegram_channel);
        telegChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticHelper.sendEvent("AboutUs", "SocialNetwork", "Telegram");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://telegram.me/examplecourses"));
                startActivity(intent);
            }
        });
        facebook = (ImageView) findViewById(R.id.facebook);
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticHelper.sendEvent("AboutUs", "SocialNetwork", "Facebook");
                Intent intent;
                // getPackageInfo throws when the named package is not installed. That exception
                // sends control to the catch block, which picks the web address instead.
                try {
                    // open the page in the Facebook app when it is installed
                    context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000"));
                } catch (Exception e) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplecourses"));
                }
                startActivity(intent);
            }
        });
        instagram = (ImageView) findViewById(R.id.instagram);
        instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticHelper.sendEvent("AboutUs", "SocialNetwork", "Instagram");
                Uri uri = Uri.parse("http://instagram.com/_u/examplecourses");
                Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
                // Restricting the intent to one package makes startActivity throw
                // ActivityNotFoundException when that app is absent, which triggers the browser
                // fallback below.
                likeIng.setPackage("com.instagram.android");
                try {
                    startActivity(likeIng);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://instagram.com/examplecourses")));
                }
            }
        });
        twitter = (ImageView) findViewById(R.id.twitter);
        twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticHelper.sendEvent("AboutUs", "SocialNetwork", "Twitter");
                try {
                    // If no installed app handles this URI scheme, startActivity throws, and the
                    // catch block opens the web profile instead.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=examplecourses"));
                    startActivity(intent);
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://twitter.com/examplecourses")));
                }
            }
        });
        aparat = (ImageView) findViewById(R.id.aparat);
        aparat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticHelper.sendEvent("AboutUs", "SocialNetwork", "Aparat");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.aparat.com/examplecourses"));
                startActivity(intent);
            }
        });
        blog = (ImageView) findViewById(R.id.blog);
        blog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticHelper.sendEvent("AboutUs", "SocialNetwork", "Blog");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://blog.courses.example/"));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from an opened link or app logs another screen
        // view.
        analyticHelper.screenView("AboutUs", "");


    }

    /**
     * Loads all five weights from the assets folder. The file names must match the asset files
     * exactly, spaces included.
     */
    private void initialTypeFace() {
        typeUltraLight = Typeface.createFromAsset(getAssets(), "fonts/IRAN Sans UltraLight.ttf");
        typeLight = Typeface.createFromAsset(getAssets(), "fonts/IRAN Sans Light.ttf");
        typeRegular = Typeface.createFromAsset(getAssets(), "fonts/IRAN Sans.ttf");
        typeMedium = Typeface.createFromAsset(getAssets(), "fonts/IRAN Sans Medium.ttf");
        typeBold = Typeface.createFromAsset(getAssets(), "fonts/IRAN Sans Bold.ttf");

    }

}
