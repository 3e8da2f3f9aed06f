// Stands in for jME's Android harness com.jme3.app.AndroidHarnessFragment (jme3-android): keeps the
// settings its subclass sets and, on create, makes the application class named in appClass by name,
// as the harness does. It makes no GL surface and does not start the application.
package com.jme3.app;

import android.app.Fragment;
import android.os.Bundle;

import com.jme3.system.AppSettings;

public class AndroidHarnessFragment extends Fragment {

    protected int eglBitsPerPixel = 24;
    protected int eglAlphaBits = 0;
    protected int eglDepthBits = 16;
    protected int eglSamples = 0;
    protected int eglStencilBits = 0;
    protected int frameRate = -1;
    protected String appClass = "jme3test.android.Test";
    /**
     * maxResolutionDimension, finishOnAppStop, handleExitHook, the exit dialog texts and
     * splashPicID are kept but never read in this stub, whereas jME's harness uses them to limit
     * the surface size, to finish the activity, to show the exit dialog and to show a splash
     * image.
     */
    protected int maxResolutionDimension = -1;
    protected boolean finishOnAppStop = true;
    protected boolean handleExitHook = true;
    protected String exitDialogTitle = "Do you want to exit?";
    protected String exitDialogMessage = "Use your home key to bring this app into the background or exit to terminate it.";
    protected int splashPicID = 0;

    protected LegacyApplication app = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSettings settings = new AppSettings(true);
        settings.setBitsPerPixel(eglBitsPerPixel);
        settings.setAlphaBits(eglAlphaBits);
        settings.setDepthBits(eglDepthBits);
        settings.setSamples(eglSamples);
        settings.setStencilBits(eglStencilBits);
        settings.setFrameRate(frameRate);
        try {
            app = (LegacyApplication) Class.forName(appClass).newInstance();
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("Cannot create " + appClass, ex);
        }
        app.setSettings(settings);
    }

    public LegacyApplication getJmeApplication() {
        return app;
    }
}
