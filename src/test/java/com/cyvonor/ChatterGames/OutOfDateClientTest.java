/*
 * Starts a server process with a gameserver.version property and launches the client. It then
 * submits the login box and checks that the client stays unauthenticated, marks the app as out of
 * date, shows the update panel and leaves the login box visible. The finally block stops the
 * client and then the server process even when an assertion fails, so a later test does not meet a
 * leftover server.
 */
package com.cyvonor.ChatterGames;

import static com.cyvonor.ChatterGames.CommsManagerClientTest.awaitPanel;
import static com.cyvonor.ChatterGames.CommsManagerClientTest.fillLogin;
import static com.cyvonor.ChatterGames.CommsManagerClientTest.screen;
import static com.cyvonor.ClientStates.HeadlessGame.click;
import static com.cyvonor.ClientStates.HeadlessGame.closeAlert;
import static com.cyvonor.ClientStates.HeadlessGame.onApp;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A server that needs a newer client than this one (020371) closes its connection. */
public class OutOfDateClientTest {

    @Test
    public void anOutOfDateClientIsToldToUpdate() throws Exception {
        Process server = CommsManagerClientTest.startServer("-Dgameserver.version=020400");
        try {
            CommsManagerClientTest.startGame();
            fillLogin("ann@example.com", "pw-ann");
            Main main = CommsManagerClientTest.main;
            click(main, "LoginBox:btnOk");
            // The alert raised by the rejected login is closed before the test waits for the panel
            // text.
            closeAlert(main);
            awaitPanel("Your App is Out of Date.  Please Update.", 0);
            assertFalse(main.bAuthenticated);
            assertTrue(main.getMenuState().bAppIsOutOfDate);
            // The visibility check goes through onApp, so the screen is read on the app thread.
            assertTrue(onApp(main, () -> screen.getElementById("LoginBox").getIsVisible()));
        } finally {
            CommsManagerClientTest.main.stop(true);
            CommsManagerClientTest.stopServer(server);
        }
    }
}
