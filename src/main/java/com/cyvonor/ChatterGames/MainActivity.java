/*
 * Launcher activity that puts a JmeFragment into the window's content view.
 */
package com.cyvonor.ChatterGames;

import android.app.Activity;
import android.os.Bundle;

/**
 * Launcher: shows JmeFragment, whose harness creates and runs Main.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the earlier fragment itself, so adding one
        // again here would stack a second.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new JmeFragment()).commit();
        }
    }
}
