/*
 * Reaches into Main's game logic, board array, scene nodes and recorded sends, always through run
 * or onApp so that scene state is touched only on the app thread. All tests share one Main, one
 * recorder and one board. Each game starts with newGame, which clears the recorded list, and tests
 * that need an exact layout wipe the pieces first with clearBoard. Messages the game would send
 * are checked in the recorded list, and the server's side is played by passing those messages back
 * to the handler.
 */
package com.cyvonor.ClientStates;

import static com.cyvonor.ClientStates.HeadlessGame.onApp;
import static com.cyvonor.ClientStates.HeadlessGame.run;
import static com.cyvonor.ClientStates.HeadlessGame.useClient;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cyvonor.ChatterGames.Main;
import com.cyvonor.Messages.EndGameMessage;
import com.cyvonor.Messages.MoveMessage;
import com.cyvonor.Messages.StartNewGameMessage;
import com.cyvonor.Messages.SwitchPlayerMessage;
import com.jme3.network.Client;
import com.jme3.network.Message;
import com.jme3.network.MessageListener;
import com.jme3.scene.Geometry;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Plays Othello and Connect 4 on a headless Main as the program joins them: taps go to the game
 * state the way ProcessBoardTap hands them on, Yes is UserConfirmedResults(1), and the server's
 * replies go through CommsManagerClient's own message handler. The network client is a stand-in
 * that only records what is sent; the test plays the server by echoing it back.
 * The start is checked first (name order), before a game changes the scene.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BoardGamesTest {

    private static Main main;
    private static Client client;
    private static MessageListener<Client> handler;
    /**
     * Sends are recorded from the app thread, and in the AI test the test thread polls the list at
     * the same time, so a copy-on-write list lets both threads use it without locking.
     */
    private static final List<Message> sent = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startGame() throws Exception {
        main = HeadlessGame.start("[no-server]");
        // The proxy implements Client by recording the last argument of any send call. Every other
        // method returns Boolean.FALSE when its return type is boolean and null otherwise, so only
        // methods returning boolean or an object can be called on it.
        client = (Client) Proxy.newProxyInstance(Client.class.getClassLoader(), new Class<?>[]{Client.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("send")) sent.add((Message) args[args.length - 1]);
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        useClient(client);
        // The listener returned here is the one whose messageReceived echo calls to feed replies
        // into the game.
        handler = HeadlessGame.handler(main);
    }

    @AfterClass
    public static void stopGame() throws Exception {
        main.stop(true);
        // Clears the installed client so other test classes do not inherit it.
        useClient(null);
    }

    /** The server's reply reaches the handler; a second task waits for what the handler enqueued. */
    private static void echo(Message m) throws Exception {
        run(main, () -> handler.messageReceived(client, m));
        run(main, () -> { });
    }

    private static <T extends Message> T last(Class<T> type) {
        // Scans from the newest entry backwards and returns the latest message of the given type,
        // or null if none was sent.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (type.isInstance(sent.get(i))) return type.cast(sent.get(i));
        }
        return null;
    }

    /** Starts a game from the menu's call and echoes the start message with the server's game id. */
    private static void newGame(String type, String opponent) throws Exception {
        // The list is cleared so that last finds this game's start message and not one left from
        // an earlier test.
        sent.clear();
        run(main, () -> main.startNewGameWithSelectedOptions("", "Ann", "", "1000", "", type, opponent));
        run(main, () -> { });
        StartNewGameMessage start = last(StartNewGameMessage.class);
        // Setting GameID to 7 does the server's job of assigning an id, so every later Move,
        // Switch and End message is expected to carry "7".
        start.GameID = "7";
        echo(start);
    }

    private static Geometry piece(String name) throws Exception {
        return onApp(main, () -> (Geometry) main.getPieceNode().getChild(name));
    }

    private static String square(int bX, int bY) throws Exception {
        // Squares are indexed bX*10+bY, so (5,6) is index 56. A square holds a piece name such as
        // "XXB55", or " " when it is empty.
        return onApp(main, () -> main.boardArray[bX * 10 + bY]);
    }

    /** Places an Othello disc the way DrawPiecesOthello does: x = 9 - 2*bX, z = 9 - 2*bY. */
    private static void disc(String colour, int bX, int bY) throws Exception {
        // The disc is named "XX", then the colour, then bX and bY, so a white disc at (5,6) is
        // "XXW56". That is the same form the move names and square contents use.
        run(main, () -> main.CreatePiece("XX" + colour + bX + bY, 9 - 2 * bX, 0, 9 - 2 * bY, 0, 0, bX, bY, colour, "DISC", false));
    }

    /** What ProcessBoardTap does before it hands a tap on: in pass and play the turn is the local colour. */
    private static void tap(Runnable handOn) throws Exception {
        run(main, () -> {
            if (main.bPassAndPlay) main.sMyColour = main.getPlayerToGoNext();
            handOn.run();
        });
    }

    /** Taps a disc, then the highlighted square, and answers the confirm popup. */
    private static void othelloMove(String disc, int bX, int bY, int answer) throws Exception {
        tap(() -> {
            main.logic.ProcessPieceSelected(disc, (Geometry) main.getPieceNode().getChild(disc));
            // The destination tile is looked up by the name "" + bX + bY, for example "56". An
            // answer of 1 confirms the move and 0 cancels it.
            main.logic.ProcessDestinationSelected((Geometry) main.getDestTilesNode().getChild("" + bX + bY));
            main.UserConfirmedResults(answer);
        });
    }

    private static void clearBoard() throws Exception {
        run(main, () -> {
            main.getPieceNode().detachAllChildren();
            main.resetBoardArray();
        });
    }

    private static int count(String colour) throws Exception {
        return onApp(main, () -> (int) main.getPieceNode().getChildren().stream()
                .filter(s -> colour.equals(s.getUserData("colour"))).count());
    }

    /** Confirmed moves leave no disc, the first child included, that a later cancel would undo. */
    private static boolean noTrialFlags() throws Exception {
        return onApp(main, () -> main.getPieceNode().getChildren().stream()
                .noneMatch(s -> (Boolean) s.getUserData("trialnew") || (Boolean) s.getUserData("trialflip")));
    }

    @Test
    public void appStartDrawsSkyBoardAndLightsUnderTheLoginBox() throws Exception {
        assertTrue(onApp(main, () -> main.getStateManager().hasState(main.getMenuState())));
        assertTrue(onApp(main, () -> main.screen.getElementById("LoginBox").getIsVisible()));
        assertNotNull(onApp(main, () -> main.getRootNode().getChild("SKY")));
        assertNotNull(onApp(main, () -> Main.boardNode.getChild("board")));
        assertNotNull(onApp(main, () -> ((Geometry) main.getDestTilesNode().getChild("88")).getMaterial()));
        // After startup the root node holds three lights, and tile 88 already has a material.
        assertEquals(3, (int) onApp(main, () -> main.getRootNode().getLocalLightList().size()));
    }

    @Test
    public void othelloTrialFlipsCancelOrConfirmAndTheEchoAppliesTheMove() throws Exception {
        newGame("Othello", "Offline");
        // White (5,4) over black (5,5) to (5,6); No takes back the trial disc and flip, Yes sends the move.
        othelloMove("XXWCH9", 5, 6, 0);
        // After the cancel, white is back to the two discs of the starting layout.
        assertEquals(2, count("W"));
        assertEquals("XXB55", square(5, 5));
        assertEquals(" ", square(5, 6));
        assertTrue(sent.stream().noneMatch(m -> m instanceof MoveMessage));

        // On Yes the flip shows on the board straight away, but the turn stays with W until the
        // server's echo arrives.
        othelloMove("XXWCH9", 5, 6, 1);
        MoveMessage mm = last(MoveMessage.class);
        assertEquals("XXW56", mm.Name);
        assertEquals("7", mm.GameID);
        assertEquals("XXW55", square(5, 5));
        assertEquals("W", onApp(main, () -> main.getPlayerToGoNext()));

        echo(mm);
        // Applying the echo gives 2 + 1 placed + 1 flipped = 4 white and 2 − 1 = 1 black. The
        // player label shows the name and the count, "Ann[4]".
        assertEquals(4, count("W"));
        assertEquals(1, count("B"));
        assertEquals("B", onApp(main, () -> main.getPlayerToGoNext()));
        assertEquals("Ann[4]", onApp(main, () -> main.getMenuState().Player1Label.getText()));

        // Black's confirmed flip of the first disc on the board clears that disc's trial flag too.
        clearBoard();
        disc("W", 5, 5);
        disc("B", 5, 4);
        othelloMove("XXB54", 5, 6, 1);
        assertEquals("XXB55", square(5, 5));
        assertTrue(noTrialFlags());
    }

    @Test
    public void othelloForfeitIsRefusedWithAMoveLeftAndSwitchesTurnWithout() throws Exception {
        newGame("Othello", "Offline");
        // White (8,1) over black (8,2) has a move; the last white disc, (1,1), has none.
        clearBoard();
        disc("W", 8, 1);
        disc("B", 8, 2);
        disc("W", 1, 1);
        // SGPassPlay refuses the pass because white (8,1) can flank black (8,2). The turn stays W
        // and no switch is sent.
        run(main, main::SGPassPlay);
        assertEquals("W", onApp(main, () -> main.getPlayerToGoNext()));
        assertTrue(sent.stream().noneMatch(m -> m instanceof SwitchPlayerMessage));

        clearBoard();
        disc("W", 1, 1);
        disc("B", 3, 3);
        // Here white (1,1) and black (3,3) are not adjacent, so white has no move. The turn, the
        // local colour and the sent SwitchPlayerMessage all move to B.
        run(main, main::SGPassPlay);
        assertEquals("B", onApp(main, () -> main.getPlayerToGoNext()));
        assertEquals("B", main.sMyColour);
        SwitchPlayerMessage sp = last(SwitchPlayerMessage.class);
        assertEquals("7", sp.GameID);
        assertEquals("B", sp.NextMove);
    }

    @Test
    public void othelloEndsByCountWhenTheBoardIsFull() throws Exception {
        newGame("Othello", "Offline");
        clearBoard();
        for (int bX = 1; bX <= 8; bX++) {
            for (int bY = 1; bY <= 8; bY++) {
                // Rows bY 1–5 are black, 8 × 5 = 40 discs. Rows 6–8 are white, 24 − 1 = 23 discs,
                // with 88 left empty.
                if (bX * 10 + bY != 88) disc(bY <= 5 ? "B" : "W", bX, bY);
            }
        }
        assertFalse(main.GameOver);
        // The echoed white disc fills 88 and flips nothing, since its neighbours are white. The
        // full board then stands at 24 white to 40 black, so white loses.
        echo(new MoveMessage("7", "Ann", "XXW88", "8", "8", "-7.0", "0.0", "-7.0", "8", "8", "", "-7.0", "0.0", "-7.0", "MOVE", ""));

        assertTrue(main.GameOver);
        assertEquals("White Lost to Black", main.GameOverMessage);
        EndGameMessage end = last(EndGameMessage.class);
        assertEquals("White", end.WhoLost);
        assertEquals("Black", end.WhoWon);
    }

    @Test
    public void othelloAiAnswersTheEchoedMoveWithItsTopRankedCorner() throws Exception {
        newGame("Othello", "AI");
        // Black gets a corner (1,1) over white (2,1), next to four moves of one or three flips.
        disc("B", 3, 1);
        disc("W", 2, 1);
        disc("B", 5, 3);
        othelloMove("XXWCH9", 5, 6, 1);
        MoveMessage white = last(MoveMessage.class);
        echo(white);

        MoveMessage ai = null;
        // The loop waits up to 300 × 100 ms for a MoveMessage other than white's own. It compares
        // by reference, because last keeps returning the same object until a new one is recorded.
        for (int i = 0; i < 300 && (ai = last(MoveMessage.class)) == white; i++) {
            Thread.sleep(100);
        }
        assertEquals("XXB11", ai.Name);
        assertEquals("1", ai.destbX);
        assertEquals("1", ai.destbY);
        String corner = onApp(main, () -> {
            for (int i = 0; i < 999; i++) {
                // Fields 4 and 5 of each colon-separated entry are the destination's bX and bY.
                // The loop picks the corner (1,1) entry so its trailing value can be checked.
                String[] f = main.AIMoveArray[i].split(":");
                if (f.length > 10 && f[4].equals("1") && f[5].equals("1")) return main.AIMoveArray[i];
            }
            return null;
        });
        assertTrue(corner, corner.endsWith("::101"));

        echo(ai);
        // Applying the AI's echoed move turns the white disc at (2,1) black and gives the turn
        // back to W.
        assertEquals("XXB21", square(2, 1));
        assertEquals("W", onApp(main, () -> main.getPlayerToGoNext()));
    }

    @Test
    public void connect4ColumnTapDropsTheDiscOntoTheLowestFreeRow() throws Exception {
        newGame("4InARow", "Offline");
        for (String expected : new String[]{"XXW36", "XXB35"}) {
            // A tap on the column tile "3" chooses only the column. The row comes from the lowest
            // free one: 6 for the first disc, then 5 above it. The fifth character of the expected
            // name is that row.
            tap(() -> main.logic.ProcessDestinationSelected((Geometry) main.getDestTilesNode().getChild("3")));
            MoveMessage mm = last(MoveMessage.class);
            assertEquals(expected, mm.Name);
            echo(mm);
            assertEquals(expected, square(3, expected.charAt(4) - '0'));
            // The disc starts 15 above the frame and falls until it lands on its row's shelf.
            for (int i = 0; i < 100 && main.bPieceDropping; i++) {
                Thread.sleep(100);
            }
            assertFalse(main.bPieceDropping);
            // Row 6 gives 5.3 − 8.7 + 0.03 = −3.37, so the disc should rest near −2.72. Row 5
            // gives −1.92, so near −1.27.
            float shelfTop = 5.3f - (expected.charAt(4) - '0') * 1.45f + 0.03f;
            float y = piece(expected).getWorldTranslation().y;
            assertEquals(shelfTop + 0.65f, y, 0.3f);
        }
        assertTrue(noTrialFlags());
    }

    @Test
    public void connect4FourInARowEndsTheGame() throws Exception {
        newGame("4InARow", "Offline");
        // White builds the rising diagonal (1,6) (2,5) (3,4) (4,3); the last disc completes it.
        String[] moves = {"W16", "B26", "W25", "B36", "W46", "B35", "W34", "B45", "W56", "B44", "W43"};
        for (String move : moves) {
            assertFalse(main.GameOver);
            int column = move.charAt(1) - '0';
            // The x position follows the column, −6.5 + (column − 1) × 1.45, so column 4 gives
            // −2.15.
            echo(new MoveMessage("7", "Ann", "XX" + move, "0", "0", "0", "0", "0", "" + column, move.substring(2),
                    "" + column, "" + (-6.5f + (column - 1) * 1.45f), "0.7", "0.8", "MOVE", ""));
        }
        assertTrue(main.GameOver);
        // Connect 4 words its result differently from Othello's "White Lost to Black".
        assertEquals("Game Over - Black lost to White", main.GameOverMessage);
        EndGameMessage end = last(EndGameMessage.class);
        assertEquals("Black", end.WhoLost);
        assertEquals("White", end.WhoWon);
    }
}
