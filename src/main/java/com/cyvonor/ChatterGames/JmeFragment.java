/*
 * Configures a jMonkeyEngine Android harness fragment that runs the game class named in appClass.
 * The constructor sets rendering, exit-dialog and splash-screen fields inherited from
 * AndroidHarnessFragment. The lifecycle overrides only add debug logging around the parent's work.
 */
package com.cyvonor.ChatterGames;

import android.os.Bundle;
import android.util.Log;

import com.jme3.app.AndroidHarnessFragment;

import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * Everything is already done, but we just collect some settings.
 *
 */
public class JmeFragment extends AndroidHarnessFragment {

    public JmeFragment() {
        
        // These are assigned in the constructor so the inherited fields already hold them before
        // any lifecycle callback, onCreate included, can read them.
        eglBitsPerPixel 	= 24;
        eglAlphaBits 		= 0;
        eglDepthBits 		= 16;
        eglSamples 			= 0;
        eglStencilBits 		= 0;
        frameRate 			= -1;
        appClass 			= "com.cyvonor.ChatterGames.Main";
        maxResolutionDimension = -1;

        finishOnAppStop 	= false;
        handleExitHook 		= true;
        exitDialogTitle 	= "Do you want to go back to main screen?";
        exitDialogMessage 	= "Use your home key to bring this app into the background or YES to go to main screen.";
        splashPicID 		= R.drawable.bg_image;


    	// Setting the root java.util.logging level to INFO affects every logger in the process
    	// that inherits its level, dropping messages finer than INFO.
    	Logger root = LogManager.getLogManager().getLogger("");
    	root.setLevel(Level.INFO);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A null bundle means a fresh start; a non-null one means the fragment is being recreated
        // from saved state.
        if (null == savedInstanceState) {
            Log.d(this.getClass().getSimpleName(), "JmeFragment OnCreate: New Instance");
        } else {
            Log.d(this.getClass().getSimpleName(), "JmeFragment OnCreate: OLD Instance");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The parent tears down first, so the log line marks completed destruction.
        super.onDestroy();
        Log.d(this.getClass().getSimpleName(), "JmeFragment DESTROY");
    }
}
