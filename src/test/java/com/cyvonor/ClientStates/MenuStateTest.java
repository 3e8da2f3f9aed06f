/*
 * Exercises MenuState's login, sign-up, new-game, chat and options windows in one headless Main.
 * Elements are reached by UID or by their text, and text is typed into whichever field a click
 * focused. Each test checks both the values Main ends up holding and what the screen then shows.
 * The tests share the windows, so one test's leftovers, such as typed text, can still be there for
 * the next.
 */
package com.cyvonor.ClientStates;

import static com.cyvonor.ClientStates.HeadlessGame.click;
import static com.cyvonor.ClientStates.HeadlessGame.clickText;
import static com.cyvonor.ClientStates.HeadlessGame.closeAlert;
import static com.cyvonor.ClientStates.HeadlessGame.key;
import static com.cyvonor.ClientStates.HeadlessGame.onApp;
import static com.cyvonor.ClientStates.HeadlessGame.run;
import static com.cyvonor.ClientStates.HeadlessGame.type;
import static com.cyvonor.ClientStates.HeadlessGame.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cyvonor.ChatterGames.ChatBox;
import com.cyvonor.ChatterGames.LoginBox;
import com.cyvonor.ChatterGames.Main;
import com.cyvonor.ChatterGames.SignUpBox;
import com.jme3.input.KeyInput;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import tonegod.gui.core.Element;
import tonegod.gui.core.Screen;

/**
 * Drives the menus of a headless Main as a user would: clicks go to the Screen at the middle of an
 * element, keys to the Screen one by one, both on the application thread. The server address is no
 * address at all, so every connect fails at once, with no network, and ends in MenuState's error
 * alert. The tests run in name order, because the last one exits the game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuStateTest {

    private static Main main;
    private static MenuState menu;
    private static Screen screen;

    @BeforeClass
    public static void startGame() throws Exception {
        // "[no-server]" is also the start of every connection-error alert the login tests read.
        main = HeadlessGame.start("[no-server]");
        menu = main.getMenuState();
        screen = main.screen;
    }

    @AfterClass
    public static void stopGame() {
        main.stop(false);
    }

    private static boolean shown(String uid) throws Exception {
        return onApp(main, () -> screen.getElementById(uid).getIsVisible());
    }

    /** Shows the login box as the program does and types into its empty fields. */
    private static void fillLogin(String email, String password) throws Exception {
        run(main, () -> {
            LoginBox login = (LoginBox) screen.getElementById("LoginBox");
            // Both fields are emptied first, because typed keys go on after any text an earlier
            // test left there.
            login.setTextEmail("");
            login.setTextPassword("");
            login.showAsModal(true);
        });
        click(main, "LoginBox:userEmail");
        type(main, email);
        click(main, "LoginBoxpassword");
        type(main, password);
    }

    @Test
    public void aSignUpAlertsOnAnEmptyFieldThenConnectsWithTheTypedValues() throws Exception {
        fillLogin("bob@example.com", "pw2");
        // Sign Up hides the login box and carries the typed email into the sign-up box.
        click(main, "LoginBox:btnSignUp");
        assertTrue(shown("SignUpBox") && !shown("LoginBox"));
        assertEquals("bob@example.com", onApp(main, () -> ((SignUpBox) screen.getElementById("SignUpBox")).getTextEmail()));

        // OK with no username gives an alert and no connect.
        click(main, "SignUpBox:btnOk");
        assertEquals("Enter a Username", closeAlert(main));
        click(main, "SignUpBox:userName");
        type(main, "Bob");
        click(main, "SignUpBox:btnOk");

        // connect authenticates with what Main holds; with no server it fails and says why.
        assertEquals("Bob", onApp(main, () -> main.getMyUsername()));
        assertEquals("bob@example.com", onApp(main, () -> main.getMyUserEmail()));
        assertEquals("pw2", onApp(main, () -> main.getMyPassword()));
        // Signing up sets the auth type to CREATE; logging in sets AUTHENTICATE.
        assertEquals("CREATE", main.sAuthType);
        assertTrue(closeAlert(main).startsWith("[no-server]"));

        // Cancel brings the login box back.
        click(main, "SignUpBox:btnCancel");
        assertTrue(!shown("SignUpBox") && shown("LoginBox"));
    }

    @Test
    public void bLoginWithAnEmptyFieldShowsAnAlert() throws Exception {
        fillLogin("ann@example.com", "");
        // An empty password is refused before any connect.
        click(main, "LoginBox:btnOk");
        assertEquals("Enter a password", closeAlert(main));
        assertTrue(shown("LoginBox"));
    }

    @Test
    public void cLoginConnectsWithTheTypedEmailAndPassword() throws Exception {
        fillLogin("ann@example.com", "pw1");
        click(main, "LoginBox:btnOk");

        assertEquals("ann@example.com", onApp(main, () -> main.getMyUserEmail()));
        assertEquals("pw1", onApp(main, () -> main.getMyPassword()));
        // The connect attempt ran and failed, so bConnected stays false.
        assertEquals("AUTHENTICATE", main.sAuthType);
        assertFalse(main.bConnected);
        assertTrue(closeAlert(main).startsWith("[no-server]"));
        assertTrue(shown("LoginBox"));
    }

    /** Shows the new game window where the main menu's New Game button puts it. */
    private static void showNewGameWindow() throws Exception {
        run(main, () -> {
            // The window is centred on its parent before it is shown.
            menu.StartGameWin.centerToParent();
            menu.StartGameWin.show();
        });
    }

    @Test
    public void dLaunchRefusesAMissingChoiceAndThe4InARowAIThenStartsTheChosenGame() throws Exception {
        Element win = menu.StartGameWin;
        showNewGameWindow();
        // Launching with no opponent and no game chosen only shows a panel message.
        clickText(main, win, "Launch New Game");
        assertTrue(onApp(main, () -> menu.IsAlreadyInVisiblePanel("Please choose player type and game type")));

        clickText(main, win, "AI Opponent");
        clickText(main, win, "4InARow");
        clickText(main, win, "Launch New Game");
        // Picking the 4InARow AI is refused with an alert, and the window stays open.
        assertEquals("The 4InARow AI is not ready yet.  Coming soon....", closeAlert(main));
        assertTrue(onApp(main, win::getIsVisible));

        // Pass And Play with Checkers launches: the window closes and ChatButton1 shows.
        clickText(main, win, "Pass And Play");
        clickText(main, win, "Checkers");
        clickText(main, win, "Launch New Game");
        assertEquals("Checkers", main.sGameTypeSelected);
        assertTrue(main.bPassAndPlay);
        assertTrue(!onApp(main, win::getIsVisible) && shown("ChatButton1"));
    }

    @Test
    public void eChatSendKeyHandsTheTypedTextToOnSendMsgAndClearsTheInput() throws Exception {
        ChatBox chat = menu.chat;
        run(main, chat::show);
        click(main, chat.tfChatInput);
        type(main, "hello");
        assertEquals("hello", onApp(main, () -> chat.tfChatInput.getText()));
        // Return sends the typed text.
        key(main, KeyInput.KEY_RETURN, '\0');

        // Without an opponent the handler answers in the log and gives the focus back.
        assertEquals("", onApp(main, () -> chat.tfChatInput.getText()));
        assertEquals("Chat Mode Not Active!", onApp(main, () -> chat.getChildElementById("myChatBox:log").getText()));
        assertTrue(onApp(main, () -> chat.getIsTyping()));
        run(main, chat::hide);
    }

    /** Opens the options from the HUD button, picks the tab and presses the option it then shows. */
    private static void chooseOption(String tab, Callable<Element> option) throws Exception {
        // The HUD options button is shown, then clicked to open the options window.
        run(main, menu.SGOptions::show);
        click(main, menu.SGOptions);
        clickText(main, menu.optionsWindow, tab);
        // The option is fetched through its Callable only after the tab has been chosen.
        click(main, onApp(main, option));
        // Choosing an option also closes the window.
        assertFalse(onApp(main, menu.optionsWindow::getIsVisible));
    }

    @Test
    public void fOptionsChangeThePiecesBoardMaterialSkyAndMoveConfirmation() throws Exception {
        chooseOption("Pieces", () -> menu.bSelection3);
        // sSelectedSet is private in Main, so it is read by reflection.
        Field set = Main.class.getDeclaredField("sSelectedSet");
        set.setAccessible(true);
        assertEquals("Set3", set.get(main));
        chooseOption("Board", () -> menu.bSelection1);
        assertEquals("marble", main.sBoardType);
        chooseOption("Material", () -> menu.bSelection2);
        assertEquals("FireAndIce", Main.MaterialType);
        chooseOption("Location", () -> menu.bSelection4);
        assertEquals("tropicalsunnyday", main.sName);
        // The new sky is attached to the scene.
        assertNotNull(main.sky.getParent());

        // The value before the click is kept, so the test can check the checkbox flips it either
        // way.
        boolean confirm = main.bConfirmMove;
        click(main, menu.SGOptions);
        // The element showing the text is the label; its parent takes the click.
        click(main, withText(main, menu.optionsWindow, "Ask For Confirmation Of Each Move").getElementParent());
        clickText(main, menu.optionsWindow, "Close Options");
        assertEquals(!confirm, main.bConfirmMove);
    }

    @Test
    public void gBackToMenuThenExitStopsTheGame() throws Exception {
        showNewGameWindow();
        clickText(main, menu.StartGameWin, "Back To Menu");
        assertTrue(!onApp(main, menu.StartGameWin::getIsVisible) && onApp(main, menu.winMenu::getIsVisible));
        assertFalse(onApp(main, menu.SGOptions::getIsVisible));
        // Going back to the menu leaves no game ID.
        assertEquals("", main.sMyGameID);

        clickText(main, menu.winMenu, "Exit");
        // Polls up to 100 times at 50 ms for Exit to destroy the context.
        for (int i = 0; i < 100 && main.getContext().isCreated(); i++) {
            Thread.sleep(50);
        }
        assertFalse(main.getContext().isCreated());
    }
}
