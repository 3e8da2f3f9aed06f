/*
 * Robolectric tests of the Android screens. They start the launcher, open settings and press Sign
 * out for nobody signed in and then for each sign-in provider. Each time they expect the activity
 * to finish and exactly one CG_MESSAGE broadcast with TYPE "PLAYER_CHANGE".
 */
package com.cyvonor.ChatterGames;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import androidx.preference.PreferenceFragmentCompat;
import com.facebook.internal.FacebookInitProvider;
import com.google.firebase.auth.FirebaseAuth;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidScreensTest {

    @Test
    public void launcherAddsJmeFragmentWhoseHarnessCreatesMain() {
        // setup drives the activity through create, start and resume, so its fragment transaction
        // has been committed by the time of the lookup.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment fragment = activity.getFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(fragment instanceof JmeFragment);
        // Main is the application object the fragment holds.
        assertTrue(((JmeFragment) fragment).getJmeApplication() instanceof Main);
    }

    @Test
    public void settingsShowPreferencesAndSignOutWithNobodySignedInStillClosesAndBroadcasts() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        androidx.fragment.app.Fragment fragment =
                activity.getSupportFragmentManager().findFragmentById(R.id.settings);
        // The preferences fragment is expected in the container with id settings.
        assertTrue(fragment instanceof SettingsActivity.SettingsFragment);
        assertNotNull(((PreferenceFragmentCompat) fragment).getPreferenceScreen());
        assertTrue(activity.getSupportActionBar().isShowing());

        List<Intent> received = signOut(activity);
        assertTrue(activity.isFinishing());
        assertEquals("PLAYER_CHANGE", received.get(0).getStringExtra("TYPE"));
    }

    @Test
    public void signOutEndsTheSessionOfAnEmailGoogleOrFacebookUser() {
        // Android starts the manifest's providers with the app; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.cyvonor.ChatterGames.FacebookInitProvider");
        // Each pass signs in with one provider id and opens a fresh settings activity, then checks
        // that signing out clears the current user.
        for (String provider : new String[]{"password", "google.com", "facebook.com"}) {
            FirebaseAuth.getInstance().signInForTest(provider);
            SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

            List<Intent> received = signOut(activity);
            assertNull(provider, FirebaseAuth.getInstance().getCurrentUser());
            assertTrue(provider, activity.isFinishing());
            assertEquals("PLAYER_CHANGE", received.get(0).getStringExtra("TYPE"));
        }
    }

    /** Clicks Sign out and waits for the CG_MESSAGE broadcast the click sends from its own thread. */
    private static List<Intent> signOut(SettingsActivity activity) {
        List<Intent> received = new ArrayList<>();
        // Registered on the application context; RECEIVER_NOT_EXPORTED keeps the receiver to
        // broadcasts from within the app.
        activity.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("CG_MESSAGE"), Context.RECEIVER_NOT_EXPORTED);
        activity.findViewById(R.id.cmdSignout).performClick();
        // Polls for up to 500 × 10 ms = 5 s. Each pass idles the main looper, because with
        // Robolectric the broadcast reaches the receiver only when that looper runs.
        for (int i = 0; i < 500 && received.isEmpty(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one broadcast is expected, so a repeated send also fails.
        assertEquals(1, received.size());
        return received;
    }
}
