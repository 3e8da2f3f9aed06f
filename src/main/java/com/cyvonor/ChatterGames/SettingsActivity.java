/*
 * Shows the app's preference screen with a sign-out button. onCreate puts SettingsFragment, which
 * loads the root preferences, into the settings container and wires the button to onClick. A click
 * asks getLoggedInProvider which sign-in method the current Firebase user came through. It then
 * signs out of that provider's own SDK where one is used here, then out of Firebase. Finally it
 * closes the screen and broadcasts a player-change message so other parts of the app can react.
 */
package com.cyvonor.ChatterGames;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.preference.PreferenceFragmentCompat;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.cyvonor.ChatterGames.auth.BaseActivity;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SettingsActivity";
    private Button cmdSignOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sendFirebaseEvent("starting", "ActivityCreate", "SettingsActivity");
        setContentView(R.layout.settings_activity);
        // replace, not add, leaves a single SettingsFragment in the container even when onCreate
        // runs again after the activity is recreated.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.settings, new SettingsFragment())
                .commit();
        cmdSignOut = findViewById(R.id.cmdSignout);
        cmdSignOut.setOnClickListener(this);

        // The action bar can be absent under a theme without one, so the up arrow is only enabled
        // when it exists.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cmdSignout) {
            String loggedInProvider = getLoggedInProvider();
            // UNKNOWN means no signed-in user or no provider data, so nothing is signed out, but
            // the screen still closes and the broadcast is still sent.
            if (!loggedInProvider.equals("UNKNOWN")) {
                switch (loggedInProvider) {
                    case "Google Sign In":
                        // The client asks for an ID token for the web client id and the email, and
                        // its signOut clears the Google account this app signed in with.
                        GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(this,
                                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                        .requestIdToken(getString((R.string.default_web_client_id)))
                                        .requestEmail()
                                        .build());
                        googleSignInClient.signOut();
                        break;
                    case "Facebook Sign In":
                        LoginManager.getInstance().logOut();
                        break;
                    // Email, Twitter, Phone and any raw provider id returned unmatched need no
                    // SDK-specific step here; the Firebase sign-out below covers them.
                    case "Email Sign In":
                        break;
                    case "Twitter Sign In":
                        break;
                    default:
                        break;
                }
                FirebaseAuth.getInstance().signOut();
            }
            onBackPressed();

            // Runs after onBackPressed on a new thread. Receivers listen for action CG_MESSAGE
            // with extra TYPE set to PLAYER_CHANGE.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Intent sIntent = new Intent();
                        sIntent.setAction("CG_MESSAGE");
                        sIntent.putExtra("TYPE", "PLAYER_CHANGE");
                        sendBroadcast(sIntent);
                    } catch (Exception ex) {
                    } // Broadcast failures are ignored.
                }
            }).start();
        }
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.root_preferences, rootKey);
        }
    }

    private String getLoggedInProvider() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        String provider = "UNKNOWN";
        if (user != null) {
            // Keeps the first provider id that is not firebase. For example, [firebase,
            // google.com] gives google.com. [firebase] alone leaves firebase, which matches no
            // case below and is returned as is. An empty list leaves UNKNOWN.
            for (UserInfo userInfo : FirebaseAuth.getInstance().getCurrentUser().getProviderData()) {
                provider = userInfo.getProviderId();
                if (!userInfo.getProviderId().equals("firebase")) {
                    break;
                }
            }
            switch (provider) {
                case "password":
                    return "Email Sign In";
                case "facebook.com":
                    return "Facebook Sign In";
                case "google.com":
                    return "Google Sign In";
                case "twitter.com":
                    return "Twitter Sign In";
                case "phone":
                    return "Phone Sign In";
            }
        }
        // Reached with UNKNOWN when there is no user, or with the raw provider id when it matches
        // no case above.
        return provider;
    }
}
