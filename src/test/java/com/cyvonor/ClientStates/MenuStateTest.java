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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import tonegod.gui.controls.windows.AlertBox;
import tonegod.gui.core.Element;
import tonegod.gui.core.Screen;

/**
 * Drives the menus of a headless Main as a user would: clicks go to the Screen at the middle of an
 * element, keys to the Screen one by one, both on the application thread. The server address is no
 * address at all, so every connect fails at once, with no network, and ends in MenuState's error
 * alert. The tests run in job order, because the last one exits the game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuStateTest {

    private static Main main;
    private static MenuState menu;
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
        menu = main.getMenuState();
        screen = main.screen;
    }

    @AfterClass
    public static void stopGame() {
        main.stop(false);
    }

    private static <T> T onApp(Callable<T> task) throws Exception {
        return main.enqueue(task).get(20, TimeUnit.SECONDS);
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

    private static Element withText(Element root, String text) throws Exception {
        return onApp(() -> {
            List<Element> found = new ArrayList<>();
            root.depthFirstTraversal((Spatial s) -> {
                if (s instanceof Element && text.equals(((Element) s).getText())) found.add((Element) s);
            });
            return found.get(0);
        });
    }

    private static void clickText(Element root, String text) throws Exception {
        click(withText(root, text));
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

    private static boolean shown(String uid) throws Exception {
        return onApp(() -> screen.getElementById(uid).getIsVisible());
    }

    /** Reads the one alert shown, closes it with its button and returns its message. */
    private static String closeAlert() throws Exception {
        List<AlertBox> shown = onApp(() -> {
            List<AlertBox> alerts = new ArrayList<>();
            main.getGuiNode().depthFirstTraversal(s -> {
                if (s instanceof AlertBox && ((AlertBox) s).getIsVisible()) alerts.add((AlertBox) s);
            });
            return alerts;
        });
        assertEquals(1, shown.size());
        String msg = onApp(() -> shown.get(0).getContentArea().getText());
        click(shown.get(0).getUID() + ":btnOk");
        assertFalse(onApp(() -> shown.get(0).getIsVisible()));
        return msg;
    }

    /** Shows the login box as the program does and types into its empty fields. */
    private static void fillLogin(String email, String password) throws Exception {
        run(() -> {
            LoginBox login = (LoginBox) screen.getElementById("LoginBox");
            login.setTextEmail("");
            login.setTextPassword("");
            login.showAsModal(true);
        });
        click("LoginBox:userEmail");
        type(email);
        click("LoginBoxpassword");
        type(password);
    }

    @Test
    public void job02SignUpAlertsOnAnEmptyFieldThenConnectsWithTheTypedValues() throws Exception {
        fillLogin("bob@example.com", "pw2");
        click("LoginBox:btnSignUp");
        assertTrue(shown("SignUpBox") && !shown("LoginBox"));
        assertEquals("bob@example.com", onApp(() -> ((SignUpBox) screen.getElementById("SignUpBox")).getTextEmail()));

        click("SignUpBox:btnOk");
        assertEquals("Enter a Username", closeAlert());
        click("SignUpBox:userName");
        type("Bob");
        click("SignUpBox:btnOk");

        // connect authenticates with what Main holds; with no server it fails and says why.
        assertEquals("Bob", onApp(() -> main.getMyUsername()));
        assertEquals("bob@example.com", onApp(() -> main.getMyUserEmail()));
        assertEquals("pw2", onApp(() -> main.getMyPassword()));
        assertEquals("CREATE", main.sAuthType);
        assertTrue(closeAlert().startsWith("[no-server]"));

        click("SignUpBox:btnCancel");
        assertTrue(!shown("SignUpBox") && shown("LoginBox"));
    }

    @Test
    public void job03aLoginWithAnEmptyFieldShowsAnAlert() throws Exception {
        fillLogin("ann@example.com", "");
        click("LoginBox:btnOk");
        assertEquals("Enter a password", closeAlert());
        assertTrue(shown("LoginBox"));
    }

    @Test
    public void job03bLoginConnectsWithTheTypedEmailAndPassword() throws Exception {
        fillLogin("ann@example.com", "pw1");
        click("LoginBox:btnOk");

        assertEquals("ann@example.com", onApp(() -> main.getMyUserEmail()));
        assertEquals("pw1", onApp(() -> main.getMyPassword()));
        assertEquals("AUTHENTICATE", main.sAuthType);
        assertFalse(main.bConnected);
        assertTrue(closeAlert().startsWith("[no-server]"));
        assertTrue(shown("LoginBox"));
    }

    /** Shows the new game window where the main menu's New Game button puts it. */
    private static void showNewGameWindow() throws Exception {
        run(() -> {
            menu.StartGameWin.centerToParent();
            menu.StartGameWin.show();
        });
    }

    @Test
    public void job04LaunchRefusesAMissingChoiceAndThe4InARowAIThenStartsTheChosenGame() throws Exception {
        Element win = menu.StartGameWin;
        showNewGameWindow();
        clickText(win, "Launch New Game");
        assertTrue(onApp(() -> menu.IsAlreadyInVisiblePanel("Please choose player type and game type")));

        clickText(win, "AI Opponent");
        clickText(win, "4InARow");
        clickText(win, "Launch New Game");
        assertEquals("The 4InARow AI is not ready yet.  Coming soon....", closeAlert());
        assertTrue(onApp(win::getIsVisible));

        clickText(win, "Pass And Play");
        clickText(win, "Checkers");
        clickText(win, "Launch New Game");
        assertEquals("Checkers", main.sGameTypeSelected);
        assertTrue(main.bPassAndPlay);
        assertTrue(!onApp(win::getIsVisible) && shown("ChatButton1"));
    }

    @Test
    public void job14ChatSendKeyHandsTheTypedTextToOnSendMsgAndClearsTheInput() throws Exception {
        ChatBox chat = menu.chat;
        run(chat::show);
        click(chat.tfChatInput);
        type("hello");
        assertEquals("hello", onApp(() -> chat.tfChatInput.getText()));
        key(KeyInput.KEY_RETURN, '\0');

        // Without an opponent the handler answers in the log and gives the focus back.
        assertEquals("", onApp(() -> chat.tfChatInput.getText()));
        assertEquals("Chat Mode Not Active!", onApp(() -> chat.getChildElementById("myChatBox:log").getText()));
        assertTrue(onApp(() -> chat.getIsTyping()));
        run(chat::hide);
    }

    /** Opens the options from the HUD button, picks the tab and presses the option it then shows. */
    private static void chooseOption(String tab, Callable<Element> option) throws Exception {
        run(menu.SGOptions::show);
        click(menu.SGOptions);
        clickText(menu.optionsWindow, tab);
        click(onApp(option));
        assertFalse(onApp(menu.optionsWindow::getIsVisible));
    }

    @Test
    public void job16OptionsChangeThePiecesBoardMaterialSkyAndMoveConfirmation() throws Exception {
        chooseOption("Pieces", () -> menu.bSelection3);
        Field set = Main.class.getDeclaredField("sSelectedSet");
        set.setAccessible(true);
        assertEquals("Set3", set.get(main));
        chooseOption("Board", () -> menu.bSelection1);
        assertEquals("marble", main.sBoardType);
        chooseOption("Material", () -> menu.bSelection2);
        assertEquals("FireAndIce", Main.MaterialType);
        chooseOption("Location", () -> menu.bSelection4);
        assertEquals("tropicalsunnyday", main.sName);
        assertNotNull(main.sky.getParent());

        boolean confirm = main.bConfirmMove;
        click(menu.SGOptions);
        click(withText(menu.optionsWindow, "Ask For Confirmation Of Each Move").getElementParent());
        clickText(menu.optionsWindow, "Close Options");
        assertEquals(!confirm, main.bConfirmMove);
    }

    @Test
    public void job17BackToMenuThenExitStopsTheGame() throws Exception {
        showNewGameWindow();
        clickText(menu.StartGameWin, "Back To Menu");
        assertTrue(!onApp(menu.StartGameWin::getIsVisible) && onApp(menu.winMenu::getIsVisible));
        assertFalse(onApp(menu.SGOptions::getIsVisible));
        assertEquals("", main.sMyGameID);

        clickText(menu.winMenu, "Exit");
        for (int i = 0; i < 100 && main.getContext().isCreated(); i++) {
            Thread.sleep(50);
        }
        assertFalse(main.getContext().isCreated());
    }
}
