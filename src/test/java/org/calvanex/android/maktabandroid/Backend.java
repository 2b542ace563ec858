/*
 * Starts one in-process BackendServer per JVM and lets tests sign up and log in through the real
 * UtilityRequest calls. call and awaitToast block by polling, idling the main looper between polls
 * so posted replies run. logIn stores the returned profile and login flag the way the app reads
 * them, and stored reads the profile back.
 */
package org.calvanex.android.maktabandroid;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import org.calvanex.android.helper.UtilityRequest;
import org.calvanex.android.models.Profile;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The backend stand-in for this JVM, where UtilityRequest.URI points: the maktab.backend.uri the build set, else a free port. */
final class Backend {
    private static BackendServer server;

    static synchronized BackendServer server() {
        if (server == null) {
            String uri = System.getProperty("maktab.backend.uri");
            try {
                // Port 0 lets the server choose a free port, while a given URI fixes the port.
                server = new BackendServer(uri == null ? 0 : java.net.URI.create(uri).getPort());
                server.start();
                // The URI is published only when none was given, so later readers of the property
                // see the chosen port.
                if (uri == null) System.setProperty("maktab.backend.uri", server.uri());
                Field f = UtilityRequest.class.getDeclaredField("URI");
                f.setAccessible(true);
                // Reads the private static URI field and requires it to equal the server's URI, so
                // UtilityRequest calls reach this server.
                assertEquals("UtilityRequest.URI was read before the stand-in started", server.uri(), f.get(null));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        return server;
    }

    /** Lets the requests' replies reach the main looper until done holds, for at most 10 s. */
    static void await(BooleanSupplier done) {
        // done is checked before the first sleep, so a condition that already holds returns at
        // once. Otherwise up to 500 sleeps of 20 ms bound the wait.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("no answer from the backend stand-in", i < 500);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Profile call(Consumer<UtilityRequest.OnHttpResponseCallback> request) {
        Profile[] reply = new Profile[1];
        // The one-slot array lets the lambda store the reply. A null profile never ends the wait,
        // so a reply without one runs into the time limit.
        request.accept((profile, success) -> reply[0] = profile);
        await(() -> reply[0] != null);
        return reply[0];
    }

    static void signup(String email) {
        // Makes sure the server is running before the first request.
        server();
        call(cb -> UtilityRequest.Signup(email, "secret1", cb));
    }

    /** A new account, logged in on this device the way LoginActivity stores it. */
    static Profile logIn(String email, boolean active) {
        signup(email);
        if (active) server.activate(email);
        Profile p = call(cb -> UtilityRequest.Login(email, "secret1", cb));
        // The profile is stored as Gson JSON under "profile" with "isLogin" true. apply writes to
        // disk in the background, but the in-memory preferences change at once.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("profile", new Gson().toJson(p)).putBoolean("isLogin", true).apply();
        return p;
    }

    static Profile stored() {
        String json = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("profile", null);
        // With no stored profile, json is null and Gson's fromJson returns null.
        return new Gson().fromJson(json, Profile.class);
    }

    static void awaitToast(int text) {
        String expected = RuntimeEnvironment.getApplication().getString(text);
        // The wait ends once the latest toast's text equals the resource; an earlier toast with
        // the same text already satisfies it.
        await(() -> expected.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }
}
