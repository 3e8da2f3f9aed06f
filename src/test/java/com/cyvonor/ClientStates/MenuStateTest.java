package com.cyvonor.ClientStates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cyvonor.ChatterGames.ChatBox;
import com.cyvonor.ChatterGames.LoginBox;
import com.cyvonor.ChatterGames.Main;
import com.cyvonor.ChatterGames.SignUpBox;
import com.jme3.input.KeyInput;
import com.jme3.input.MouseInput;
import com.jme3.input.event.KeyInputEvent;
import com.jme3.input.event.MouseButtonEvent;
import com.jme3.math.Vector3f;
import com.jme3.scene.Spatial;
import com.jme3.system.AppSettings;
import com.jme3.system.JmeContext;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import tonegod.gui.controls.windows.AlertBox;
import tonegod.gui.core.Element;
import tonegod.gui.core.Screen;

/**
 * Drives the menus of a headless Main as a user would: clicks go to the Screen at the middle of an
 * element, keys to the Screen one by one, both on the application thread. The server address is no
 * address at all, so every connect fails at once, with no network, and ends in MenuState's error
 * alert.
 */
public class MenuStateTest {

    private static Main main;
    private static Screen screen;

    @BeforeClass
    public static void startGame() throws Exception {
        System.setProperty("chattergames.server", "[no-server]");
        main = new Main();
        AppSettings settings = new AppSettings(true);
        settings.setResolution(1280, 720);
        main.setSettings(settings);
        main.setShowSettings(false);
        main.start(JmeContext.Type.Headless);
        for (int i = 0; i < 600 && onApp(() -> main.getMenuState() == null || !main.getMenuState().isInitialized()); i++) {
            Thread.sleep(50);
        }
        screen = main.screen;
    }

    @AfterClass
    public static void stopGame() {
        main.stop(true);
    }

    private static <T> T onApp(Callable<T> task) throws Exception {
        return main.enqueue(task).get(60, TimeUnit.SECONDS);
    }

    private static void run(Runnable task) throws Exception {
        onApp(() -> {
            task.run();
            return true;
        });
    }

    private static void click(Element e) throws Exception {
        run(() -> {
            Vector3f at = e.getWorldTranslation();
            int x = (int) (at.x + e.getWidth() / 2), y = (int) (at.y + e.getHeight() / 2);
            screen.onMouseButtonEvent(new MouseButtonEvent(MouseInput.BUTTON_LEFT, true, x, y));
            screen.onMouseButtonEvent(new MouseButtonEvent(MouseInput.BUTTON_LEFT, false, x, y));
        });
    }

    private static void click(String uid) throws Exception {
        click(onApp(() -> screen.getElementById(uid)));
    }

    private static void key(int keyCode, char keyChar) throws Exception {
        run(() -> {
            screen.onKeyEvent(new KeyInputEvent(keyCode, keyChar, true, false));
            screen.onKeyEvent(new KeyInputEvent(keyCode, keyChar, false, false));
        });
    }

    private static void type(String text) throws Exception {
        for (char c : text.toCharArray()) {
            key(KeyInput.KEY_UNKNOWN, c);
        }
    }

    /** The shown alert boxes, oldest first. */
    private static List<AlertBox> alerts() throws Exception {
        return onApp(() -> {
            List<AlertBox> shown = new ArrayList<>();
            main.getGuiNode().depthFirstTraversal(s -> {
                if (s instanceof AlertBox && ((AlertBox) s).getIsVisible()) shown.add((AlertBox) s);
            });
            return shown;
        });
    }

    /** Reads the one alert shown, closes it with its button and returns its message. */
    private static String closeAlert() throws Exception {
        List<AlertBox> shown = alerts();
        assertEquals(1, shown.size());
        String msg = onApp(() -> shown.get(0).getContentArea().getText());
        click(shown.get(0).getUID() + ":btnOk");
        assertTrue(alerts().isEmpty());
        return msg;
    }

    private static Element withText(Element root, String text) throws Exception {
        return onApp(() -> {
            List<Element> found = new ArrayList<>();
            root.depthFirstTraversal((Spatial s) -> {
                if (s instanceof Element && text.equals(((Element) s).getText())) found.add((Element) s);
            });
            return found.isEmpty() ? null : found.get(0);
        });
    }

    private static void fillLogin(String email, String password) throws Exception {
        run(() -> {
            LoginBox login = (LoginBox) screen.getElementById("LoginBox");
            login.setTextEmail("");
            login.setTextPassword("");
        });
        click("LoginBox:userEmail");
        type(email);
        click("LoginBoxpassword");
        type(password);
    }

    @Test
    public void loginWithAnEmptyFieldShowsAnAlertAndKeepsTheBox() throws Exception {
        assertTrue(onApp(() -> screen.getElementById("LoginBox").getIsVisible()));
        fillLogin("", "secret");
        click("LoginBox:btnOk");
        assertEquals("Enter a valid email address", closeAlert());

        fillLogin("ann@example.com", "");
        click("LoginBox:btnOk");
        assertEquals("Enter a password", closeAlert());
        assertTrue(onApp(() -> screen.getElementById("LoginBox").getIsVisible()));
    }

    @Test
    public void loginSendsTheTypedEmailAndPasswordToConnect() throws Exception {
        fillLogin("ann@example.com", "pw1");
        assertEquals("ann@example.com", onApp(() -> ((LoginBox) screen.getElementById("LoginBox")).getTextUserEmail()));
        click("LoginBox:btnOk");

        // connect sends what Main holds; with no server it fails and MenuState shows why.
        assertEquals("ann@example.com", onApp(() -> main.getMyUserEmail()));
        assertEquals("pw1", onApp(() -> main.getMyPassword()));
        assertEquals("AUTHENTICATE", main.sAuthType);
        assertFalse(main.bConnected);
        assertTrue(closeAlert().startsWith("[no-server]"));
        assertTrue(onApp(() -> screen.getElementById("LoginBox").getIsVisible()));
    }

    @Test
    public void signUpSendsTheTypedValuesToConnectAndBackReturnsToLogin() throws Exception {
        fillLogin("bob@example.com", "pw2");
        click("LoginBox:btnSignUp");
        SignUpBox signUp = onApp(() -> (SignUpBox) screen.getElementById("SignUpBox"));
        assertTrue(onApp(() -> signUp.getIsVisible() && !screen.getElementById("LoginBox").getIsVisible()));
        assertEquals("bob@example.com", onApp(() -> signUp.getTextEmail()));

        click("SignUpBox:btnOk");
        assertEquals("Enter a Username", closeAlert());
        click("SignUpBox:userName");
        type("Bob");
        click("SignUpBox:btnOk");

        assertEquals("Bob", onApp(() -> main.getMyUsername()));
        assertEquals("bob@example.com", onApp(() -> main.getMyUserEmail()));
        assertEquals("pw2", onApp(() -> main.getMyPassword()));
        assertEquals("CREATE", main.sAuthType);
        assertTrue(closeAlert().startsWith("[no-server]"));

        click("SignUpBox:btnCancel");
        assertTrue(onApp(() -> !signUp.getIsVisible() && screen.getElementById("LoginBox").getIsVisible()));
    }

    @Test
    public void chatSendKeyHandsTheTypedTextToOnSendMsg() throws Exception {
        ChatBox chat = main.getMenuState().chat;
        run(chat::show);
        click(chat.tfChatInput);
        assertTrue(onApp(() -> chat.getIsTyping()));
        type("hello");
        assertEquals("hello", onApp(() -> chat.tfChatInput.getText()));
        key(KeyInput.KEY_RETURN, '\0');

        // Without an opponent the handler answers in the log and gives the focus back.
        assertEquals("", onApp(() -> chat.tfChatInput.getText()));
        assertNotNull(withText(chat, "Chat Mode Not Active!"));
        assertTrue(onApp(() -> chat.getIsTyping()));
        run(chat::hide);
        assertFalse(onApp(() -> chat.getIsTyping()));
    }

    @Test
    public void newGameRadioGroupsSelectOpponentAndGameType() throws Exception {
        Element win = main.getMenuState().StartGameWin;
        run(win::show);
        click(withText(win, "AI Opponent"));
        assertEquals("AI", onApp(() -> main.getOpponent()));
        click(withText(win, "Pass And Play"));
        assertEquals("Offline", onApp(() -> main.getOpponent()));
        click(withText(win, "4InARow"));
        assertEquals("4InARow", onApp(() -> main.getMyGameType()));

        click(withText(win, "AI Opponent"));
        click(withText(win, "Launch New Game"));
        assertEquals("The 4InARow AI is not ready yet.  Coming soon....", closeAlert());
        run(win::hide);
    }
}
