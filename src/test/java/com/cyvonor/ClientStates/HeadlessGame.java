/*
 * Starts a headless Main and gives tests a way onto its application thread, where scene and GUI
 * changes must happen. onApp enqueues a Callable and blocks for its result, and waitFor, click,
 * key and closeAlert are all built on it. Reflection reaches CommsManagerClient's private inner
 * ClientHandler and its static client field, so a test can both inject server messages and replace
 * the outgoing connection. Input reaches the tonegod Screen as the mouse and key events a window
 * would send, so GUI listeners run as in play.
 */
package com.cyvonor.ClientStates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvonor.ChatterGames.CommsManagerClient;
import com.cyvonor.ChatterGames.Main;
import com.jme3.app.LegacyApplication;
import com.jme3.audio.AudioRenderer;
import com.jme3.input.KeyInput;
import com.jme3.input.MouseInput;
import com.jme3.input.event.KeyInputEvent;
import com.jme3.input.event.MouseButtonEvent;
import com.jme3.math.Vector3f;
import com.jme3.network.Client;
import com.jme3.network.MessageListener;
import com.jme3.scene.Spatial;
import com.jme3.system.AppSettings;
import com.jme3.system.JmeContext;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import tonegod.gui.controls.windows.AlertBox;
import tonegod.gui.core.Element;

/**
 * What the tests of a headless Main share: starting it, reaching CommsManagerClient's private
 * parts, and acting on the application thread as a user's clicks and keys do.
 */
public final class HeadlessGame {

    /**
     * Only static helpers, so no instances.
     */
    private HeadlessGame() {
    }

    /** A headless Main reading the server host from chattergames.server, with its menu state up and silent sound. */
    public static Main start(String server) throws Exception {
        // The property is set before the Main is created and started.
        System.setProperty("chattergames.server", server);
        Main main = new Main();
        AppSettings settings = new AppSettings(true);
        settings.setResolution(1280, 720);
        main.setSettings(settings);
        main.setShowSettings(false);
        // start returns before the application has initialised, so the loop below polls.
        main.start(JmeContext.Type.Headless);
        // Up to 600 checks at 50 ms, about 30 seconds, for MenuState to exist and be initialised,
        // each check made on the application thread. A timeout is not reported here; the steps
        // that follow fail instead.
        for (int i = 0; i < 600 && onApp(main, () -> main.getMenuState() == null || !main.getMenuState().isInitialized()); i++) {
            Thread.sleep(50);
        }
        // A headless context has no sound device; the move and drop sounds of pieces go to a silent one.
        AudioRenderer silent = (AudioRenderer) Proxy.newProxyInstance(AudioRenderer.class.getClassLoader(),
                new Class<?>[]{AudioRenderer.class}, (p, m, args) -> m.getReturnType() == float.class ? 0f : null);
        // audioRenderer is a private field of LegacyApplication, so it is reached by reflection.
        Field audio = LegacyApplication.class.getDeclaredField("audioRenderer");
        audio.setAccessible(true);
        onApp(main, () -> {
            audio.set(main, silent);
            return true;
        });
        return main;
    }

    /** CommsManagerClient's own message handler, through which the server's messages reach the program. */
    @SuppressWarnings("unchecked")
    public static MessageListener<Client> handler(Main main) throws Exception {
        // ClientHandler is a non-static inner class, so its constructor takes the enclosing
        // CommsManagerClient, here main.commsManagerClient.
        Constructor<?> ctor = Class.forName(CommsManagerClient.class.getName() + "$ClientHandler").getDeclaredConstructor(CommsManagerClient.class);
        ctor.setAccessible(true);
        return (MessageListener<Client>) ctor.newInstance(main.commsManagerClient);
    }

    /** Makes client the connection that CommsManagerClient sends through. */
    public static void useClient(Client client) throws Exception {
        Field f = CommsManagerClient.class.getDeclaredField("client");
        f.setAccessible(true);
        // The field is static, so no instance is given.
        f.set(null, client);
    }

    public static <T> T onApp(Main main, Callable<T> task) throws Exception {
        // Blocks for at most 60 seconds. An exception thrown on the application thread comes back
        // as an ExecutionException, and a timeout as a TimeoutException.
        return main.enqueue(task).get(60, TimeUnit.SECONDS);
    }

    public static void run(Main main, Runnable task) throws Exception {
        onApp(main, () -> {
            task.run();
            return true;
        });
    }

    /** Polls done on the application thread for up to 20 seconds, then asserts it. */
    public static void waitFor(Main main, Callable<Boolean> done) throws Exception {
        // Up to 400 checks at 50 ms. The final check asserts, so a condition that never comes true
        // fails the test instead of hanging it.
        for (int i = 0; i < 400 && !onApp(main, done); i++) {
            Thread.sleep(50);
        }
        assertTrue(onApp(main, done));
    }

    /** Presses and releases the left button at the middle of e. */
    public static void click(Main main, Element e) throws Exception {
        run(main, () -> {
            Vector3f at = e.getWorldTranslation();
            // The middle is the element's world translation plus half its width and height.
            int x = (int) (at.x + e.getWidth() / 2), y = (int) (at.y + e.getHeight() / 2);
            // A press followed by a release, the pair a real click gives.
            main.screen.onMouseButtonEvent(new MouseButtonEvent(MouseInput.BUTTON_LEFT, true, x, y));
            main.screen.onMouseButtonEvent(new MouseButtonEvent(MouseInput.BUTTON_LEFT, false, x, y));
        });
    }

    public static void click(Main main, String uid) throws Exception {
        click(main, onApp(main, () -> main.screen.getElementById(uid)));
    }

    /** The first element below root showing text. */
    public static Element withText(Main main, Element root, String text) throws Exception {
        return onApp(main, () -> {
            List<Element> found = new ArrayList<>();
            // Every element whose text matches exactly is collected; get(0) throws when none
            // matches.
            root.depthFirstTraversal((Spatial s) -> {
                if (s instanceof Element && text.equals(((Element) s).getText())) found.add((Element) s);
            });
            return found.get(0);
        });
    }

    public static void clickText(Main main, Element root, String text) throws Exception {
        click(main, withText(main, root, text));
    }

    public static void key(Main main, int keyCode, char keyChar) throws Exception {
        run(main, () -> {
            // The key is pressed, then released, and keyChar carries the character typed.
            main.screen.onKeyEvent(new KeyInputEvent(keyCode, keyChar, true, false));
            main.screen.onKeyEvent(new KeyInputEvent(keyCode, keyChar, false, false));
        });
    }

    /** Types text into the focused field, one key at a time. */
    public static void type(Main main, String text) throws Exception {
        for (char c : text.toCharArray()) {
            // KEY_UNKNOWN with the character set lets a text field take any character without a
            // key code.
            key(main, KeyInput.KEY_UNKNOWN, c);
        }
    }

    /** Reads the one alert shown, closes it with its button and returns its message. */
    public static String closeAlert(Main main) throws Exception {
        // Only alerts that are visible are collected, walking the whole GUI node on the
        // application thread.
        List<AlertBox> shown = onApp(main, () -> {
            List<AlertBox> alerts = new ArrayList<>();
            main.getGuiNode().depthFirstTraversal(s -> {
                if (s instanceof AlertBox && ((AlertBox) s).getIsVisible()) alerts.add((AlertBox) s);
            });
            return alerts;
        });
        // Exactly one alert must be showing.
        assertEquals(1, shown.size());
        String msg = onApp(main, () -> shown.get(0).getContentArea().getText());
        // The OK button's UID is the alert's UID followed by ":btnOk".
        click(main, shown.get(0).getUID() + ":btnOk");
        assertFalse(onApp(main, () -> shown.get(0).getIsVisible()));
        return msg;
    }
}
