/*
 * End-to-end tests that start the game server in a child JVM, drive a headless Main signed up as
 * Ann, and use Bob, a bare jME client, as her opponent. All tests share the one Main, server and
 * Bob set up in signUpAnnAndBob, and every GUI read or write goes through HeadlessGame's run,
 * onApp, click and type on the application thread. Bob's inbox collects every server message, and
 * next takes out the first one of a wanted type, so the checks work whatever order unrelated
 * messages arrive in.
 */
package com.cyvonor.ChatterGames;

import static com.cyvonor.ClientStates.HeadlessGame.click;
import static com.cyvonor.ClientStates.HeadlessGame.clickText;
import static com.cyvonor.ClientStates.HeadlessGame.closeAlert;
import static com.cyvonor.ClientStates.HeadlessGame.onApp;
import static com.cyvonor.ClientStates.HeadlessGame.run;
import static com.cyvonor.ClientStates.HeadlessGame.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cyvonor.ClientStates.HeadlessGame;
import com.cyvonor.Messages.ClientAuthenticateMessage;
import com.cyvonor.Messages.ClientGamesListRequest;
import com.cyvonor.Messages.ClientNotificationMessage;
import com.cyvonor.Messages.EndGameMessage;
import com.cyvonor.Messages.EnterExistingGameMessage;
import com.cyvonor.Messages.HandshakeMessage;
import com.cyvonor.Messages.MoveMessage;
import com.cyvonor.Messages.ServerAddPlayerMessage;
import com.cyvonor.Messages.ServerAuthenticateMessage;
import com.cyvonor.Messages.ServerGamesListEndMessage;
import com.cyvonor.Messages.ServerGamesListMessage;
import com.cyvonor.Messages.ServerJoinMessage;
import com.cyvonor.Messages.ServerNotificationMessage;
import com.cyvonor.Messages.StartExistingGameMessage;
import com.cyvonor.Messages.StartNewGameMessage;
import com.jme3.input.KeyInput;
import com.jme3.input.event.KeyInputEvent;
import com.jme3.network.Client;
import com.jme3.network.Message;
import com.jme3.network.Network;
import com.jme3.scene.Geometry;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import tonegod.gui.core.Element;
import tonegod.gui.core.Screen;

/**
 * A headless Main against the game server stand-in, started in its own JVM on localhost. Main
 * signs up as Ann through the sign-up box; Bob, the other player, is a plain jME client in this
 * JVM that speaks the same messages (two Mains cannot share one JVM: CommsManagerClient's client
 * is static).
 */
public class CommsManagerClientTest {

    /**
     * Shared by every test, so each test starts from whatever state the previous one left.
     */
    static Main main;
    static Screen screen;
    private static Process server;
    private static Bob bob;

    /** Starts gameserver.GameServer in a new JVM and waits until it listens. */
    static Process startServer(String... options) throws Exception {
        // Same Java binary and classpath as this JVM; options are JVM arguments and go before the
        // main class name.
        List<String> cmd = new ArrayList<>();
        cmd.add(System.getProperty("java.home") + "/bin/java");
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        for (String o : options) cmd.add(o);
        cmd.add("gameserver.GameServer");
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
        String line;
        // Output lines before the listening banner are echoed; if the process ends first, readLine
        // gives null and the assertion below fails.
        while ((line = out.readLine()) != null && !line.startsWith("Chatter Games server stand-in on")) {
            System.out.println("server: " + line);
        }
        assertNotNull("server ended before listening", line);
        // Drains the rest of the output so the child never blocks on a full pipe. It is a daemon
        // thread so it does not keep this JVM alive.
        Thread drain = new Thread(() -> out.lines().forEach(l -> System.out.println("server: " + l)));
        drain.setDaemon(true);
        drain.start();
        return p;
    }

    static void stopServer(Process p) throws Exception {
        // destroy is followed by a wait of at most 10 s, so a server that will not stop does not
        // hang the tear-down.
        p.destroy();
        p.waitFor(10, TimeUnit.SECONDS);
    }

    /** A headless Main pointed at localhost, with its menu state up. */
    static void startGame() throws Exception {
        main = HeadlessGame.start("localhost");
        screen = main.screen;
    }

    @BeforeClass
    public static void signUpAnnAndBob() throws Exception {
        // The server must be listening before Main connects to it.
        server = startServer();
        startGame();
        // The sign-up box creates the account and the main menu follows.
        fillLogin("ann@example.com", "pw-ann");
        click(main, "LoginBox:btnSignUp");
        // Only the user name is typed into the sign-up box.
        click(main, "SignUpBox:userName");
        type(main, "Ann");
        click(main, "SignUpBox:btnOk");
        assertTrue(main.bConnected && main.bAuthenticated);
        assertTrue(onApp(main, () -> main.getMenuState().winMenu.getIsVisible()));
        assertEquals("Ann", main.sMyName);
        bob = new Bob("bob@example.com", "Bob");
        // Bob's account must differ from the Main player's, or the games below would pit a player
        // against himself.
        assertNotEquals(bob.id, main.getMyQBID());
    }

    @AfterClass
    public static void stopAll() throws Exception {
        // Bob's client and Main disconnect before the server is stopped.
        bob.client.close();
        main.stop(true);
        stopServer(server);
    }

    /** Polls a condition on the application thread for up to 20 seconds. */
    static void await(String what, Callable<Boolean> condition) throws Exception {
        // Up to 400 × 50 ms = 20 s, with each check run through onApp on the application thread.
        for (int i = 0; i < 400; i++) {
            if (onApp(main, condition)) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    static void fillLogin(String email, String password) throws Exception {
        run(main, () -> {
            LoginBox login = (LoginBox) screen.getElementById("LoginBox");
            // Both fields are emptied first so that, when typing starts, they hold no text left by
            // an earlier test.
            login.setTextEmail("");
            login.setTextPassword("");
        });
        click(main, "LoginBox:userEmail");
        type(main, email);
        // The password field's id has no colon, as LoginBox builds it.
        click(main, "LoginBoxpassword");
        type(main, password);
    }

    /** The shown message panel whose text or colon-joined meta text contains text, else null. */
    static Element panel(String text) {
        // Looks at the eight panels PanelID=1 to 8. A panel whose State is "Off" is skipped; any
        // other is matched on its Meta data and the text of its child "MP1" + ID, joined by a
        // space.
        for (int i = 1; i <= 8; i++) {
            Element p = screen.getElementById("PanelID=" + i);
            Object id = p.getUserData("ID");
            String shown = p.getUserData("Meta") + " " + p.getChildElementById("MP1" + id).getText();
            if (!"Off".equals(p.getUserData("State")) && shown.contains(text)) return p;
        }
        return null;
    }

    /** Waits for a message panel containing text, then presses its button 1 or 2 (0: none). */
    static void awaitPanel(String text, int button) throws Exception {
        await("message " + text, () -> panel(text) != null);
        // The button's id is "MB", the button number and the panel's ID; it is looked up on the
        // application thread and then clicked.
        if (button > 0) click(main, onApp(main, () -> panel(text).getChildElementById("MB" + button + panel(text).getUserData("ID"))));
    }

    /** Starts a new game from the New Game window, as a player does. */
    static void launch(String opponent, String gameType) throws Exception {
        Element win = main.getMenuState().StartGameWin;
        run(main, win::show);
        clickText(main, win, opponent);
        clickText(main, win, gameType);
        // The id is cleared first so that the wait below sees the new game's id, not an earlier
        // one.
        run(main, () -> main.sMyGameID = "");
        clickText(main, win, "Launch New Game");
        await("the new game's id", () -> !main.sMyGameID.isEmpty());
    }

    /** Ann picks a piece and its destination tile and confirms, as her clicks do (in pass and play for the side to move). */
    static void annMoves(String piece, int toX, int toY) throws Exception {
        run(main, () -> {
            // In pass and play the program's colour is switched to the side to move, so one
            // program can play both sides.
            if (main.bPassAndPlay) main.sMyColour = main.getPlayerToGoNext();
        });
        // The piece is named as in pieceNode, and the destination tile's name is x followed by y,
        // so (4, 5) is "45"; 1 confirms the move.
        run(main, () -> main.logic.ProcessPieceSelected(piece, (Geometry) Main.pieceNode.getChild(piece)));
        run(main, () -> main.logic.ProcessDestinationSelected((Geometry) main.destTilesNode.getChild("" + toX + toY)));
        run(main, () -> main.UserConfirmedResults(1));
    }

    @Test
    public void logInChecksThePasswordAndARefusalLeavesTheLoginBox() throws Exception {
        // Back to the login box of a program just started.
        main.commsManagerClient.closeClient();
        // Closing the client and clearing bAuthenticated puts Main back in the state of a program
        // that has not logged in.
        main.bAuthenticated = false;
        run(main, () -> screen.getElementById("LoginBox").show());

        fillLogin("ann@example.com", "wrong");
        click(main, "LoginBox:btnOk");
        // closeAlert returns the alert's text and dismisses it.
        assertEquals("Failed\nIncorrect email or password.", closeAlert(main));
        assertFalse(main.bAuthenticated);
        // A join the server rejects leaves the program offline.
        HeadlessGame.handler(main).messageReceived(null, new ServerJoinMessage("true"));
        assertFalse(main.bConnected);
        assertTrue(onApp(main, () -> screen.getElementById("LoginBox").getIsVisible()));

        fillLogin("ann@example.com", "pw-ann");
        click(main, "LoginBox:btnOk");
        // The correct password connects and authenticates again, ready for the tests after this
        // one.
        assertTrue(main.bConnected && main.bAuthenticated);
        assertEquals("Ann", main.sMyName);
        assertFalse(onApp(main, () -> screen.getElementById("LoginBox").getIsVisible()));
    }

    /** Bob, a second program, reduced to its messages. */
    static class Bob {
        final Client client;
        final List<Message> inbox = new ArrayList<>();
        final String id, name;

        Bob(String email, String name) throws Exception {
            // Connects to the server's TCP port 9143 and UDP port 9144.
            client = Network.connectToServer("localhost", 9143, 9144);
            Util.registerSerializers();
            // The listener runs on the network thread, so every inbox access locks the list.
            client.addMessageListener((c, m) -> {
                synchronized (inbox) {
                    inbox.add(m);
                }
            });
            client.start();
            for (int i = 0; i < 400 && !client.isConnected(); i++) Thread.sleep(50);
            // Bob creates his account with a handshake followed by a CREATE authentication; the id
            // and name come from the server's reply.
            client.send(new HandshakeMessage("020371", "020371", "020371", name));
            ClientAuthenticateMessage auth = new ClientAuthenticateMessage();
            auth.sAuthType = "CREATE";
            auth.sPlayerEmail = email;
            auth.sPlayerPassword = "pw";
            auth.sPlayerName = name;
            client.send(auth);
            ServerAuthenticateMessage reply = next(ServerAuthenticateMessage.class, m -> true);
            assertEquals("User Created", reply.sResultCode);
            id = reply.sPlayerID;
            this.name = reply.sPlayerName;
        }

        /** Takes the first received message of that type matching test, waiting up to 20 s. */
        <T extends Message> T next(Class<T> type, Predicate<T> test) throws Exception {
            // Scans in arrival order and removes only the first match; returning right after the
            // remove ends the loop, so the iteration is never resumed over a changed list. Other
            // messages stay for later calls.
            for (int i = 0; i < 400; i++) {
                synchronized (inbox) {
                    for (Message m : inbox) {
                        if (type.isInstance(m) && test.test(type.cast(m))) {
                            inbox.remove(m);
                            return type.cast(m);
                        }
                    }
                }
                Thread.sleep(50);
            }
            throw new AssertionError("Bob got no " + type.getSimpleName());
        }

        void notify(String type, String text, String toId, String gameId, String gameType) {
            client.send(new ClientNotificationMessage(type, text, toId, gameId, gameType));
        }

        /** The rows of one lobby list, up to its end message. */
        List<ServerGamesListMessage> list(String type) throws Exception {
            // Once the end marker has arrived, every row of this list is already in the inbox. The
            // rows are taken from a copy of the inbox so that removing them does not disturb the
            // loop.
            client.send(new ClientGamesListRequest(id, "*", type, "1", "999"));
            next(ServerGamesListEndMessage.class, m -> true);
            List<ServerGamesListMessage> rows = new ArrayList<>();
            synchronized (inbox) {
                for (Message m : new ArrayList<>(inbox)) {
                    if (m instanceof ServerGamesListMessage) {
                        rows.add((ServerGamesListMessage) m);
                        inbox.remove(m);
                    }
                }
            }
            return rows;
        }
    }

    @Test
    public void onlineGameRelaysJoinMovesChatAndResignBetweenTwoPlayers() throws Exception {
        launch("Online Opponent", "Chess");
        String gameId = main.sMyGameID;

        // Bob finds the open game in his lobby and joins it.
        ServerGamesListMessage open = bob.list("OPEN").stream().filter(g -> g.GameID.equals(gameId)).findFirst().get();
        assertEquals("Ann", open.Player1);
        bob.client.send(new EnterExistingGameMessage(gameId, "Bob", bob.id, ""));
        StartExistingGameMessage start = bob.next(StartExistingGameMessage.class, m -> true);
        assertEquals("Bob", start.Player2Name);
        // White moves first in the joined chess game.
        assertEquals("W", start.NextMove);
        awaitPanel("Bob just joined your game", 0);
        // Main learns its opponent's id from the join.
        assertEquals(bob.id, main.sOpponentQBID);

        // Ann's move reaches Bob, with the YourMove notification her client sends from the echo.
        annMoves("XXWKP", 4, 5);
        MoveMessage annMove = bob.next(MoveMessage.class, m -> true);
        assertEquals("XXWKP", annMove.Name);
        assertEquals("4", annMove.destbX);
        // Only a YourMoveMessage notification is taken, so other notifications stay queued.
        ServerNotificationMessage yourMove = bob.next(ServerNotificationMessage.class, m -> m.sMessageType.equals("YourMoveMessage"));
        assertEquals("Ann", yourMove.sMessageFromName);
        assertEquals(gameId, yourMove.sMessageGameID);

        // Bob's reply is applied to Ann's board.
        bob.client.send(new MoveMessage(gameId, "Bob", "XXBKP", "7", "5", "-5.0", "0.0", "-1.0", "5", "5", "",
                "-1.0", "0.0", "-1.0", "MOVE", "rnbqkbnr/pppp1ppp/8/4p3/4P3/8/PPPP1PPP/RNBQKBNR w KQkq e6 0 2"));
        // Done when the position is at ply 2 and boardArray index 55 names Bob's piece.
        await("Bob's move on Ann's board", () -> main.game.position.getPlyNumber() == 2 && "XXBKP".equals(main.boardArray[55]));

        // Chat both ways.
        ChatBox chat = main.getMenuState().chat;
        run(main, chat::show);
        click(main, chat.tfChatInput);
        type(main, "hello Bob");
        // A RETURN press sent through the screen reaches the focused chat input, which sends only
        // when RETURN is its send key.
        run(main, () -> screen.onKeyEvent(new KeyInputEvent(KeyInput.KEY_RETURN, '\0', true, false)));
        ServerNotificationMessage said = bob.next(ServerNotificationMessage.class, m -> m.sMessageType.equals("ChatMessage"));
        assertEquals("hello Bob", said.sMessage);
        assertEquals("Ann", said.sMessageFromName);
        run(main, chat::hide);
        // Bob's chat, addressed to Main's player, shows as the panel text "Bob said hi Ann".
        bob.notify("ChatMessage", "hi Ann", main.getMyQBID(), "", "");
        awaitPanel("Bob said hi Ann", 0);

        // Bob resigns: Ann's game is over, and the lobby lists it with that status.
        bob.client.send(new EndGameMessage(gameId, "Bob", "Ann", "Resigned", "Bob Resigned"));
        await("game over", () -> main.GameOver && "Bob Resigned".equals(main.GameOverMessage));
        // Selecting lobby tab 0 reloads the player's games into GamesData, where the resigned game
        // must show the end text as its Status.
        run(main, () -> main.getMenuState().rbLobby.setSelected(0));
        await("Ann's games", () -> GamesData.getGames().stream().anyMatch(g -> gameId.equals(((GamesData) g).getId())
                && "Bob Resigned".equals(((GamesData) g).getStringData("Status"))));
    }

    @Test
    public void aMateInPassAndPlayEndsTheGameAndAWonConnect4GameStaysOverWhenReEntered() throws Exception {
        launch("Pass And Play", "Chess");
        // All 32 pieces must be placed and at rest before the first move.
        await("the pieces", () -> Main.pieceNode.getQuantity() == 32 && !main.isAnyPieceMoving());
        String[][] foolsMate = {{"XXWKBP", "36"}, {"XXBKP", "55"}, {"XXWKKP", "47"}, {"XXBQ", "48"}};
        for (int ply = 0; ply < 4; ply++) {
            String[] m = foolsMate[ply];
            // The destination string's two digits become x and y: "36" gives (3, 6).
            annMoves(m[0], m[1].charAt(0) - '0', m[1].charAt(1) - '0');
            int played = ply + 1;
            // After an odd ply black is to move, after an even one white.
            String next = played % 2 == 0 ? "W" : "B";
            await("ply " + played, () -> main.game.position.getPlyNumber() == played && next.equals(main.getPlayerToGoNext())
                    && !main.isAnyPieceMoving());
        }
        // The mate ends the game only once the server's end message has come back.
        await("the mate's end message back from the server", () -> main.GameOver);
        awaitPanel(main.GameOverMessage, 0);

        // White drops four discs into column 3, black into column 4; Options then re-synchronises the pieces.
        launch("Pass And Play", "4InARow");
        // Even drops go to column 3 and odd ones to column 4, so white's fourth disc in column 3
        // lands on drop 7 and completes the row.
        for (int drop = 0; drop < 7; drop++) {
            String column = drop % 2 == 0 ? "3" : "4";
            int dropped = drop + 1;
            run(main, () -> main.sMyColour = main.getPlayerToGoNext());
            run(main, () -> main.logic.ProcessDestinationSelected((Geometry) main.destTilesNode.getChild(column)));
            // Each disc must be counted and its drop finished before the next is ordered.
            await("disc " + dropped, () -> Main.pieceNode.getQuantity() == dropped && !main.bPieceDropping);
        }
        await("four in a row", () -> main.GameOver);
        // Re-entering the finished game rebuilds its 7 discs and must keep it over, with the same
        // end message.
        run(main, () -> main.SendContinueMessage(main.sMyGameID, main.sMyName, main.sMyQBID, main.sMyToken, main.sMyGameType));
        await("the re-entered game", () -> Main.pieceNode.getQuantity() == 7 && main.GameOver);
        assertEquals("Game Over - Black lost to White", main.GameOverMessage);
    }

    @Test
    public void anInvitationCanBeAcceptedOrDeclined() throws Exception {
        // Bob invites Ann to checkers, as his program does after its StartNewGameMessage comes back.
        bob.client.send(new StartNewGameMessage("", "Checkers", "Bob", "Ann", bob.id, main.getMyQBID(), "Invited", "", "LINUX"));
        // The game id comes from the server's echo of Bob's StartNewGameMessage.
        String gameId = bob.next(StartNewGameMessage.class, m -> true).GameID;
        bob.notify("InviteMessage", "", main.getMyQBID(), gameId, "Checkers");
        // The invitation panel's button 1 accepts it.
        awaitPanel("InviteMessage", 1);

        // Accepting tells Bob and seats Ann as black with the pieces the server keeps.
        assertEquals(gameId, bob.next(ServerNotificationMessage.class, m -> m.sMessageType.equals("InviteAccepted")).sMessageGameID);
        assertEquals("Ann", bob.next(ServerAddPlayerMessage.class, m -> true).name);
        // Accepting seats the player as black in Bob's game with its 24 checkers pieces.
        await("Ann in Bob's game", () -> gameId.equals(main.sMyGameID) && "B".equals(main.sMyColour) && Main.pieceNode.getQuantity() == 24);

        // A second invitation is declined, and Bob is told.
        bob.client.send(new StartNewGameMessage("", "Othello", "Bob", "Ann", bob.id, main.getMyQBID(), "Invited", "", "LINUX"));
        String second = bob.next(StartNewGameMessage.class, m -> true).GameID;
        bob.notify("InviteMessage", "", main.getMyQBID(), second, "Othello");
        // The panel is found by the ":" + game id + ":Othello" part of its Meta data, and button 2
        // declines.
        awaitPanel(":" + second + ":Othello", 2);
        assertEquals("DeclinedInvite", bob.next(EndGameMessage.class, m -> m.GameID.equals(second)).EndGameType);
        assertEquals("Ann", bob.next(ServerNotificationMessage.class, m -> m.sMessageType.equals("InviteDeclined")).sMessageFromName);
        // The declined game stays in Bob's MYGAMES list with the status "Invite Declined".
        assertTrue(bob.list("MYGAMES").stream().anyMatch(g -> g.GameID.equals(second) && g.Status.equals("Invite Declined")));
    }

    @Test
    public void chessAiAnswersWithALegalMoveAndTheGameSurvivesAReconnect() throws Exception {
        launch("AI Opponent", "Chess");
        annMoves("XXWKP", 4, 5);
        // The AI's move has passed the client's legality check and come back as black's move.
        await("the AI's move", () -> main.game.position.getPlyNumber() == 2);
        String fen = onApp(main, () -> main.game.position.getFEN());
        // " w " in the FEN means white is to move again, so the AI's reply has been applied.
        assertTrue(fen, fen.contains(" w "));

        // A dropped connection (as the network layer reports it) is followed by ReConnect, which
        // logs in again and re-creates the game from the server.
        Client dropped = main.commsManagerClient.getClient();
        // getDeclaredMethod looks only at the client's own class, where handleError is declared.
        // setAccessible allows calling it, so the network layer's own error path runs with a
        // connection reset.
        java.lang.reflect.Method fail = dropped.getClass().getDeclaredMethod("handleError", Throwable.class);
        fail.setAccessible(true);
        fail.invoke(dropped, new SocketException("Connection reset"));
        // Done when a new client object is connected and authenticated and the game is rebuilt
        // with all 32 pieces.
        await("a new connection", () -> main.commsManagerClient.getClient() != dropped && main.bConnected && main.bAuthenticated
                && Main.pieceNode.getQuantity() == 32 && main.game != null);
        await("the resynchronised position", () -> fen.equals(main.game.position.getFEN()));
        // No "reconnect in 4 seconds" panel means the first reconnection attempt succeeded.
        assertFalse("the first attempt logged in", onApp(main, () -> panel("reconnect in 4 seconds") != null));
    }

    @Test
    public void blocksAreEchoedAndPushedAgainAtLogIn() throws Exception {
        // Main's player blocks Bob; the server's echo adds the block to BlockedPlayers.
        run(main, () -> main.BlockPlayerInChat(main.getMyQBID(), "ann@example.com", "Ann", "bob@example.com"));
        await("the block", () -> main.BlockedPlayers.getQuantity() == 1);

        // The next log-in of a program just started gets the stored list.
        main.commsManagerClient.closeClient();
        // With the local list emptied, a block found after logging in again can only have come
        // from the server.
        run(main, () -> main.BlockedPlayers.detachAllChildren());
        main.sAuthType = "AUTHENTICATE";
        main.bAuthenticated = false;
        // Connects again with auth type AUTHENTICATE, as a freshly started program would.
        main.commsManagerClient.connect("", "", "", false);
        assertTrue(main.bAuthenticated);
        await("the stored block", () -> main.BlockedPlayers.getQuantity() == 1);
        // The stored block's BlockeeName must be Bob's e-mail.
        assertEquals("bob@example.com", onApp(main, () -> main.BlockedPlayers.getChild(0).getUserData("BlockeeName")));

        // Unblocking empties the list again, so later runs start with no blocks.
        run(main, () -> main.UnblockPlayerInChat(main.getMyQBID(), "ann@example.com", "Ann", "bob@example.com"));
        await("the unblock", () -> main.BlockedPlayers.getQuantity() == 0);
    }
}
