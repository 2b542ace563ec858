package org.calvanex.android.maktabandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * The program's start, outside the test run: Robolectric resolves the manifest's launcher intent,
 * SplashActivity hands over to MainActivity, the first page load finishes, and this prints what
 * the screen shows. Run it by name (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> splashClass =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(splashClass, launcher).setup().get();
        System.out.println("Application: " + context.getClass().getSimpleName());
        System.out.println("Screen: " + splashClass.getSimpleName());
        System.out.println("  version label: " + ((TextView) splash.findViewById(R.id.versionTextView)).getText());

        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> mainClass =
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(mainClass, next).setup().get();
        WebView webView = main.findViewById(R.id.web_view);
        ShadowWebView shadowWebView = shadowOf(webView);
        shadowWebView.getWebViewClient().onPageFinished(webView, shadowWebView.getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        WebAppInterface bridge = (WebAppInterface) shadowWebView.getJavascriptInterface(WebAppInterface.BridgeName);

        System.out.println("Screen: " + mainClass.getSimpleName());
        System.out.println("  WebView URL: " + shadowWebView.getLastLoadedUrl());
        System.out.println("  WebView shown: " + (webView.getVisibility() == View.VISIBLE)
                + ", splash gone: " + (main.findViewById(R.id.splashView).getVisibility() == View.GONE));
        System.out.println("  JavaScript run: " + shadowWebView.getLastEvaluatedJavascript());
        System.out.println("  Android.getStoreName(): " + bridge.getStoreName());
        System.out.println("  Android.getAppVersionName(): " + bridge.getAppVersionName());
    }
}
