/*
 * Plays checkers against the built-in AI in one headless Main, making each choice through
 * CheckersState's own ProcessPieceSelected and ProcessDestinationSelected on the application
 * thread. Every MoveMessage the program sends is recorded in sent and then handed back to
 * CommsManagerClient's handler, so the size of sent tells a test how many moves, the person's and
 * the AI's, have been applied. All tests share the same Main and static lists. Name order puts the
 * opening test first, so it sees the game launched in startGame, and every later test rebuilds its
 * own position with setBoard.
 */
package com.cyvonor.ClientStates;

import static com.cyvonor.ClientStates.HeadlessGame.clickText;
import static com.cyvonor.ClientStates.HeadlessGame.onApp;
import static com.cyvonor.ClientStates.HeadlessGame.useClient;
import static com.cyvonor.ClientStates.HeadlessGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvonor.ChatterGames.Main;
import com.cyvonor.Messages.MoveMessage;
import com.cyvonor.Messages.StartExistingGameMessage;
import com.cyvonor.Messages.StartNewGameMessage;
import com.jme3.network.Client;
import com.jme3.network.Message;
import com.jme3.network.MessageListener;
import com.jme3.scene.Geometry;
import com.jme3.scene.Spatial;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import tonegod.gui.core.Element;

/**
 * Checkers against the AI in a headless Main, started from the New Game window. The connection is
 * a loopback standing where the server would be: it answers StartNewGameMessage with a game ID and
 * echoes every MoveMessage into CommsManagerClient's own handler, as the server does, so moves take
 * effect and the AI is called exactly as in the running program. The first test plays from the
 * launched game's opening; the others set up their own positions.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CheckersStateTest {

    /**
     * The one application all tests act on, started once in startGame and stopped in stopGame.
     */
    private static Main main;
    /**
     * The program's own inbound handler, so that moves returned by the proxy take effect exactly
     * as server messages would.
     */
    private static MessageListener<Client> handler;
    /**
     * Every MoveMessage in the order it was sent. It is written from the thread that calls send
     * and read from the test thread, hence a CopyOnWriteArrayList.
     */
    private static final List<MoveMessage> sent = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startGame() throws Exception {
        main = HeadlessGame.start("[no-server]");
        handler = HeadlessGame.handler(main);
        Client[] loop = new Client[1];
        // The proxy takes every Client method. Only send is acted on; all other calls get a
        // default value.
        loop[0] = (Client) Proxy.newProxyInstance(Client.class.getClassLoader(), new Class<?>[]{Client.class}, (p, m, args) -> {
            if (m.getName().equals("send")) {
                // The message is always the last argument, whether or not send was given a channel
                // first.
                Message msg = (Message) args[args.length - 1];
                if (msg instanceof StartNewGameMessage) {
                    StartNewGameMessage s = (StartNewGameMessage) msg;
                    // Game start is answered at once with the ID "G1" and a fixed AI name as
                    // player 2, copying every other field from the request. Every game in this
                    // class therefore has the same ID.
                    handler.messageReceived(loop[0], new StartNewGameMessage("G1", s.GameType, s.Player1Name, "Derek The AI",
                            s.Player1QBID, s.Player2QBID, s.OpponentType, s.GamePosition, s.Platform));
                } else if (msg instanceof MoveMessage) {
                    // Recorded before it is echoed, so the person's move always comes before any
                    // AI reply that the echo leads to.
                    sent.add((MoveMessage) msg);
                    handler.messageReceived(loop[0], msg);
                }
                // send is void, so null is all it can return.
                return null;
            }
            Class<?> r = m.getReturnType();
            // A primitive return type cannot take null without an unboxing error, so such calls
            // get false, 0 or 0L; everything else gets null.
            return r == boolean.class ? Boolean.FALSE : r == int.class ? 0 : r == long.class ? 0L : null;
        });
        // From here on, everything CommsManagerClient sends goes to the proxy above.
        useClient(loop[0]);

        // New Game: AI Opponent, Checkers, Launch.
        Element win = main.getMenuState().StartGameWin;
        // GUI elements are only touched on the application thread, so even show goes through
        // onApp.
        onApp(main, () -> {
            win.show();
            return true;
        });
        clickText(main, win, "AI Opponent");
        clickText(main, win, "Checkers");
        clickText(main, win, "Launch New Game");
        // The launch is complete when the logic is a CheckersState, White is to move and all 24
        // men (12 a side) are on the piece node.
        waitFor(main, () -> main.logic instanceof CheckersState && "W".equals(main.getPlayerToGoNext()) && main.getPieceNode().getQuantity() == 24);
        // Waiting for the pieces to settle means the first select finds every piece on its square.
        waitFor(main, () -> !main.isAnyPieceMoving());
    }

    /** Waits a few seconds at most, so that an application killed by an error fails the run instead of hanging it. */
    @AfterClass
    public static void stopGame() throws Exception {
        main.stop(false);
        // Polls up to 100 times at 50 ms, about five seconds in all.
        for (int i = 0; i < 100 && main.getContext().isCreated(); i++) {
            Thread.sleep(50);
        }
    }

    /**
     * The listed pieces alone on the board of a fresh CheckersState, White to move: "W36" is a
     * white man on column 3, row 6, and "BK38" a black king.
     */
    private static void setBoard(String... pieces) throws Exception {
        // Clearing sent makes the totals passed to moveTo count from zero for the new position.
        sent.clear();
        onApp(main, () -> {
            // A fresh CheckersState is created first. Every piece then on the node, whether left
            // by the last test or placed by the new state, is removed below.
            main.createState("Checkers", "");
            for (Spatial s : main.getPieceNode().getChildren()) {
                // Each piece leaves the physics space as well as the scene node.
                main.getPhysicsSpace().remove(s);
            }
            main.getPieceNode().detachAllChildren();
            // Empties the square lookup, so at and select see only the pieces placed below.
            main.resetBoardArray();
            // n numbers the pieces in the order they are listed, which keeps their names unique.
            // In personMustCapture, "W25" comes first and becomes XXWCH1.
            int n = 0;
            for (String p : pieces) {
                // With "BK38" the second character is K, so bX is read from index 2 and bY from
                // index 3, giving 3 and 8. With "W36" they come from indices 1 and 2, giving 3 and
                // 6.
                boolean king = p.charAt(1) == 'K';
                int bX = p.charAt(king ? 2 : 1) - '0', bY = p.charAt(king ? 3 : 2) - '0';
                // A world position is 9 - 2·b on each axis, so square (3,6) lands at x 3, z -3.
                // The third character of the name is the colour, which at() relies on; kings are
                // type DOUBLE and men DISC.
                main.CreatePiece("XX" + p.charAt(0) + "CH" + (++n), 9 - 2 * bX, 0, 9 - 2 * bY, 0f, 0f, bX, bY, "" + p.charAt(0), king ? "DOUBLE" : "DISC", false);
            }
            // Whatever the previous test left, the new position has White to move and the game is
            // not over.
            main.setPlayerToGoNext("W");
            main.GameOver = false;
            return true;
        });
        waitFor(main, () -> !main.isAnyPieceMoving());
    }

    /** What stands on (column, row): " ", "W", "B", "WK" or "BK". */
    private static String at(int bX, int bY) throws Exception {
        return onApp(main, () -> {
            // The board array is indexed bX·10+bY, so (3,6) is entry 36. It holds a piece name, or
            // " " when the square is empty.
            String name = main.boardArray[bX * 10 + bY];
            if (name.equals(" ")) {
                return " ";
            }
            Spatial piece = main.getPieceNode().getChild(name);
            // The colour comes from the third character of the name, and "K" is added when the
            // piece's type user data is DOUBLE.
            return name.charAt(2) + ("DOUBLE".equals(piece.getUserData("type")) ? "K" : "");
        });
    }

    /** The squares whose destination tiles are lit, as "bXbY" strings, after selecting the piece on (column, row). */
    private static List<String> select(int bX, int bY) throws Exception {
        return onApp(main, () -> {
            // The piece is found by the name stored for its square, then selected through the same
            // call a tap on it makes.
            Geometry piece = (Geometry) main.getPieceNode().getChild(main.boardArray[bX * 10 + bY]);
            main.logic.ProcessPieceSelected(piece.getName(), piece);
            return lit();
        });
    }

    /**
     * A destination tile counts as lit only while its ID user data is "empty". Its name is the
     * square number, for example "45".
     */
    private static List<String> lit() {
        List<String> tiles = new ArrayList<>();
        for (Spatial t : main.destTilesNode.getChildren()) {
            if ("empty".equals(t.getUserData("ID"))) {
                tiles.add(t.getName());
            }
        }
        return tiles;
    }

    /** Taps the lit tile on (column, row) and waits until the move and any AI reply have been echoed. */
    private static void moveTo(int bX, int bY, int moves) throws Exception {
        onApp(main, () -> {
            // With confirmation off, the destination tap moves at once and no popup waits for an
            // answer.
            main.bConfirmMove = false;
            // The tile is looked up by its square number, so (4,5) is tile "45".
            main.logic.ProcessDestinationSelected((Geometry) main.destTilesNode.getChild("" + (bX * 10 + bY)));
            return true;
        });
        // moves is the total expected in sent, AI replies included. The opening test passes 2: the
        // person's step and the AI's answer.
        waitFor(main, () -> sent.size() >= moves);
        waitFor(main, () -> !main.isAnyPieceMoving());
    }

    @Test
    public void aiAnswersTheOpeningWithALegalStep() throws Exception {
        // The white man on (3,6) has only its two forward diagonals, 25 and 45.
        assertEquals(List.of("25", "45"), select(3, 6));
        moveTo(4, 5, 2);
        // Entry 0 is the person's step; entry 1 is the AI's reply.
        MoveMessage ai = sent.get(1);
        assertEquals("MOVE", ai.AuxCommand);
        assertEquals('B', ai.Name.charAt(2));
        int fX = Integer.parseInt(ai.frombX), fY = Integer.parseInt(ai.frombY), tX = Integer.parseInt(ai.destbX), tY = Integer.parseInt(ai.destbY);
        // A plain black step moves one column sideways and one row up in bY.
        assertEquals(1, Math.abs(tX - fX));
        assertEquals(fY + 1, tY);
        assertEquals(" ", at(fX, fY));
        assertEquals("B", at(tX, tY));
        assertEquals("W", onApp(main, () -> main.getPlayerToGoNext()));
        // Still 24 pieces, so neither side captured.
        assertEquals(24, (int) onApp(main, () -> main.getPieceNode().getQuantity()));
    }

    @Test
    public void aiMustCaptureGoesOnJumpingAndStopsWhenCrowned() throws Exception {
        // Black has one man on 34; White has men on 56, 47 and 27.
        setBoard("B34", "W56", "W47", "W27");
        assertEquals(List.of("45", "65"), select(5, 6));
        // White steps 56 to 45. The black man must jump 34 over 45 to 56, then 56 over 47 to 38,
        // where it is crowned. That is three messages: White's, the AI's first jump (DOUBLEJUMP)
        // and its last (MOVE).
        moveTo(4, 5, 3);
        assertEquals("DOUBLEJUMP", sent.get(1).AuxCommand);
        assertEquals("MOVE", sent.get(2).AuxCommand);
        // The new king stops on 38 even though W27 lies next to it, as the assertion on 27 shows.
        assertEquals("BK", at(3, 8));
        assertEquals(" ", at(4, 5));
        assertEquals(" ", at(4, 7));
        assertEquals("W", at(2, 7));
        assertEquals(2, (int) onApp(main, () -> main.getPieceNode().getQuantity()));
        assertEquals("W", onApp(main, () -> main.getPlayerToGoNext()));
    }

    @Test
    public void personMustCaptureJumpsOnIsCrownedAndWinsWhenBlackHasNoPieces() throws Exception {
        // The man on 25 can capture 34, so no other white piece is offered a move.
        setBoard("W25", "W87", "B34", "B52");
        assertEquals(List.of(), select(8, 7));
        // The only lit square is the jump over 34.
        assertEquals(List.of("43"), select(2, 5));
        // One message so far. White stays to move because a second jump is open from 43.
        moveTo(4, 3, 1);
        assertEquals("W", onApp(main, () -> main.getPlayerToGoNext()));
        assertEquals(List.of("61"), onApp(main, () -> lit()));
        // 43 over 52 to 61 reaches row 1 and takes Black's last piece: two messages in all.
        moveTo(6, 1, 2);
        // The board array is cleared when the game ends, so the crowned piece is read from the scene.
        assertEquals("DOUBLE 6 1", onApp(main, () -> {
            Spatial king = main.getPieceNode().getChild("XXWCH1");
            return king.getUserData("type") + " " + king.getUserData("bX") + " " + king.getUserData("bY");
        }));
        assertTrue(main.GameOver);
        assertEquals("Game Over - Black lost to White", main.GameOverMessage);
        // Black is next, so the AI is asked once the pieces settle; it finds no move and sends none.
        waitFor(main, () -> main.bAIMoveInProgress && main.fAITimer < 0);
        // sent is still 2, so no AI move was ever sent.
        assertEquals(2, sent.size());
    }

    @Test
    public void rankingCostsAStepNextToAManThatCanJumpItFromTheNorthEast() throws Exception {
        setBoard("W36", "B54");
        // The single move takes XXWCH1 from 36 to 45, diagonally next to the black man on 54. That
        // man could jump it and land on the 36 just vacated. The rank expected back is 40.
        assertEquals(40, (int) onApp(main, () -> main.logic.RankMoveArray(new String[]{"0:XXWCH1:3:6:4:5:0:0:0::50"}, 1)));
    }

    @Test
    public void reEnteringAGameWhereBlackHasNoPiecesEndsIt() throws Exception {
        setBoard("W25");
        // Delivered straight to the handler with no connection, as if the server were resuming
        // game G1 with the position set above, where Black has no piece.
        handler.messageReceived(null, new StartExistingGameMessage("G1", "Checkers", main.sMyName, "", "Derek The AI", "", "B", "AI",
                "null", "null", "null", "null", "null", "null", "null", ""));
        waitFor(main, () -> main.GameOver);
        assertEquals("Game Over - Black lost to White", main.GameOverMessage);
    }
}
