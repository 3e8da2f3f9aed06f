/*
 * Drives ChessState in one headless Main through the same selection, destination and confirmation
 * calls that clicks make. A proxy Client answers game start, echoes moves back through
 * CommsManagerClient's handler, keeps EndGameMessages and serves AI answers from the aiMoves
 * queue. setBoard places the pieces of a FEN and rebuilds the state from it, so most tests share
 * one Pass And Play game with their own positions. Squares are numbered bX·10+bY both in the board
 * array and in tile names, so e2, rank 2 file 5, is 25.
 */
package com.cyvonor.ClientStates;

import static com.cyvonor.ClientStates.HeadlessGame.clickText;
import static com.cyvonor.ClientStates.HeadlessGame.onApp;
import static com.cyvonor.ClientStates.HeadlessGame.useClient;
import static com.cyvonor.ClientStates.HeadlessGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvonor.ChatterGames.Main;
import com.cyvonor.Messages.ClientAIMoveMessage;
import com.cyvonor.Messages.EndGameMessage;
import com.cyvonor.Messages.MoveMessage;
import com.cyvonor.Messages.ServerAIMoveMessage;
import com.cyvonor.Messages.StartNewGameMessage;
import com.jme3.network.Client;
import com.jme3.network.Message;
import com.jme3.network.MessageListener;
import com.jme3.scene.Geometry;
import com.jme3.scene.Spatial;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import tonegod.gui.core.Element;

/**
 * Chess in a headless Main, started from the New Game window. The connection is a loopback
 * standing where the server would be: it answers StartNewGameMessage with a game ID, echoes every
 * MoveMessage into CommsManagerClient's own handler as the server does, records EndGameMessages,
 * and answers ClientAIMoveMessage with the next scripted AI move as a ServerAIMoveMessage.
 * Squares are (bX, bY) = (rank, file), as ChessState names them.
 */
public class ChessStateTest {

    /**
     * The standard starting FEN; newGame waits until the launched game's position equals it.
     */
    private static final String START = "rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1";
    private static Main main;
    private static MessageListener<Client> handler;
    private static final List<MoveMessage> sent = new CopyOnWriteArrayList<>();
    private static final List<EndGameMessage> ended = new CopyOnWriteArrayList<>();
    /**
     * The positions the program sent when asking for an AI move, in order.
     */
    private static final List<String> askedAI = new CopyOnWriteArrayList<>();
    /**
     * Answers handed back one per ClientAIMoveMessage, in order. A test must queue one before
     * making the move that asks, since remove fails on an empty queue.
     */
    private static final Queue<Short> aiMoves = new ConcurrentLinkedQueue<>();

    @BeforeClass
    public static void startGame() throws Exception {
        main = HeadlessGame.start("[no-server]");
        handler = HeadlessGame.handler(main);
        Client[] loop = new Client[1];
        loop[0] = (Client) Proxy.newProxyInstance(Client.class.getClassLoader(), new Class<?>[]{Client.class}, (p, m, args) -> {
            if (m.getName().equals("send")) {
                Message msg = (Message) args[args.length - 1];
                if (msg instanceof StartNewGameMessage) {
                    StartNewGameMessage s = (StartNewGameMessage) msg;
                    // System.nanoTime gives every launch its own game ID.
                    handler.messageReceived(loop[0], new StartNewGameMessage("G" + System.nanoTime(), s.GameType, s.Player1Name, "Derek The AI",
                            s.Player1QBID, s.Player2QBID, s.OpponentType, s.GamePosition, s.Platform));
                } else if (msg instanceof MoveMessage) {
                    sent.add((MoveMessage) msg);
                    handler.messageReceived(loop[0], msg);
                } else if (msg instanceof EndGameMessage) {
                    ended.add((EndGameMessage) msg);
                } else if (msg instanceof ClientAIMoveMessage) {
                    // The position asked about is kept for the test, and the next queued short
                    // goes back as its decimal string.
                    askedAI.add(((ClientAIMoveMessage) msg).Position);
                    handler.messageReceived(loop[0], new ServerAIMoveMessage(Short.toString(aiMoves.remove())));
                }
                return null;
            }
            Class<?> r = m.getReturnType();
            return r == boolean.class ? Boolean.FALSE : r == int.class ? 0 : r == long.class ? 0L : null;
        });
        useClient(loop[0]);
    }

    /** Tests other than the AI one play both sides in one Pass And Play game. */
    @Before
    public void passAndPlay() throws Exception {
        // A new game is launched only when the current logic is not chess or iAIAutoPlay is
        // non-zero. Otherwise the running game is reused and setBoard replaces its position.
        if (!(main.logic instanceof ChessState) || main.iAIAutoPlay != 0) {
            newGame("Pass And Play");
        }
    }

    @AfterClass
    public static void stopGame() {
        // stop(true) blocks until the application has stopped.
        main.stop(true);
    }

    /** New Game window: the opponent button ("Pass And Play" or "AI Opponent"), Chess, Launch. */
    private static void newGame(String opponent) throws Exception {
        // Both lists are cleared, so index 0 refers to this game's first message.
        sent.clear();
        ended.clear();
        Element win = main.getMenuState().StartGameWin;
        onApp(main, () -> {
            win.show();
            return true;
        });
        clickText(main, win, opponent);
        clickText(main, win, "Chess");
        clickText(main, win, "Launch New Game");
        // The launch is complete once the logic is chess, a game object exists with the START
        // position, and all 32 pieces are on the node.
        waitFor(main, () -> main.logic instanceof ChessState && main.game != null && START.equals(main.game.position.getFEN())
                && main.getPieceNode().getQuantity() == 32);
        waitFor(main, () -> !main.isAnyPieceMoving());
    }

    /**
     * Replaces the pieces by those of the FEN and rejoins it the way Main does for a game read back
     * from the server (createState). Kings and rooks on their home squares get the names castling
     * uses.
     */
    private static void setBoard(String fen) throws Exception {
        sent.clear();
        ended.clear();
        onApp(main, () -> {
            for (Spatial s : main.getPieceNode().getChildren()) {
                main.getPhysicsSpace().remove(s);
            }
            main.getPieceNode().detachAllChildren();
            main.resetBoardArray();
            // Only the placement field is read here; side to move, castling rights, en passant
            // square and clocks reach the state through createState.
            String rows = fen.split(" ")[0];
            // A FEN lists rank 8 first and file a first, so bX starts at 8 and drops at each '/',
            // where bY goes back to 1.
            int bX = 8, bY = 1;
            for (char c : rows.toCharArray()) {
                if (c == '/') {
                    bX--;
                    bY = 1;
                } else if (Character.isDigit(c)) {
                    // A digit skips that many empty files, so in "3p4" the pawn lands on bY 4.
                    bY += c - '0';
                } else {
                    String colour = Character.isUpperCase(c) ? "W" : "B";
                    // The type is found by the letter's position in "pnbrqk", so 'N' gives index
                    // 1, KNIGHT, and its capital makes it white.
                    String type = new String[]{"PAWN", "KNIGHT", "BISHOP", "ROOK", "QUEEN", "KING"}["pnbrqk".indexOf(Character.toLowerCase(c))];
                    boolean home = bX == (colour.equals("W") ? 1 : 8);
                    // Kings are XXWK or XXBK. A rook on its home rank and file 1 or 8 gets QR or
                    // KR. Any other piece gets colour, the type's first letter and its square, so
                    // a white pawn on (2,5) is XXWP25. That name stays with the pawn after it
                    // moves.
                    String name = type.equals("KING") ? "XX" + colour + "K"
                            : type.equals("ROOK") && home && (bY == 1 || bY == 8) ? "XX" + colour + (bY == 1 ? "QR" : "KR")
                            : "XX" + colour + type.charAt(0) + bX + bY;
                    main.CreatePiece(name, 9 - 2 * bX, 0, 9 - 2 * bY, -20f, 0f, bX, bY, colour, type, false);
                    bY++;
                }
            }
            // The state is built last, from the whole FEN, once every piece is on the node and in
            // the board array.
            main.createState("Chess", fen);
            return true;
        });
        waitFor(main, () -> !main.isAnyPieceMoving());
    }

    /** The name on (bX, bY) in the board array, " " when empty. */
    private static String at(int bX, int bY) throws Exception {
        // Unlike the checkers helper, this returns the raw piece name.
        return onApp(main, () -> main.boardArray[bX * 10 + bY]);
    }

    /** Selects the piece on (bX, bY) for the side to move and returns the lit destination tiles ("bXbY"). */
    private static List<String> select(int bX, int bY) throws Exception {
        return onApp(main, () -> {
            // In Pass And Play, the player's colour is set to the side to move, so a piece of
            // either colour can be selected.
            if (main.bPassAndPlay) {
                main.sMyColour = main.getPlayerToGoNext();
            }
            Geometry piece = (Geometry) main.getPieceNode().getChild(main.boardArray[bX * 10 + bY]);
            main.logic.ProcessPieceSelected(piece.getName(), piece);
            List<String> tiles = new ArrayList<>();
            for (Spatial t : main.destTilesNode.getChildren()) {
                // Tiles with an empty ID or HALO are skipped; the rest are destinations. They are
                // sorted so comparisons with List.of do not depend on creation order.
                if (!"".equals(t.getUserData("ID")) && !"HALO".equals(t.getUserData("ID"))) {
                    tiles.add(t.getName());
                }
            }
            tiles.sort(null);
            return tiles;
        });
    }

    /** Taps the lit tile on (bX, bY), confirms in the popup and waits for the echoes (total MoveMessages sent). */
    private static void moveTo(int bX, int bY, int moves) throws Exception {
        onApp(main, () -> {
            // The tap is followed at once by 1, the confirming answer of the popup.
            main.logic.ProcessDestinationSelected((Geometry) main.destTilesNode.getChild("" + (bX * 10 + bY)));
            main.UserConfirmedResults(1);
            return true;
        });
        // moves is the total expected in sent. Castling, for example, adds two: an AUX message for
        // the rook and a MOVE message.
        waitFor(main, () -> sent.size() >= moves);
        waitFor(main, () -> !main.isAnyPieceMoving());
    }

    private static void move(int fromX, int fromY, int toX, int toY, int moves) throws Exception {
        // The destination must be lit before it is tapped. (4,5) has to appear as "45".
        assertTrue(select(fromX, fromY).contains("" + (toX * 10 + toY)));
        moveTo(toX, toY, moves);
    }

    @Test
    public void litSquaresAreTheLegalOnesAndAConfirmedMoveIsMadeOnEcho() throws Exception {
        setBoard(START);
        // The e2 pawn may go to e3 (35) or e4 (45).
        assertEquals(List.of("35", "45"), select(2, 5));
        // The g1 knight may go to f3 (36) or h3 (38).
        assertEquals(List.of("36", "38"), select(1, 7));
        // The b1 knight attacks c3 even while the g1 knight is selected.
        assertTrue(onApp(main, () -> ((ChessState) main.logic).IsSquareUnderAttack("W", 3, 3)));
        move(2, 5, 4, 5, 1);
        // After e4 the FEN has Black to move and e3 as the en passant square.
        assertEquals("rnbqkbnr/pppppppp/8/8/4P3/8/PPPP1PPP/RNBQKBNR b KQkq e3 0 1", sent.get(0).GamePosition);
        assertEquals("XXWP25", at(4, 5));
        assertEquals(" ", at(2, 5));
        assertEquals("B", main.getPlayerToGoNext());
        // The echoed move was applied: the game's position equals the one that was sent.
        assertEquals(sent.get(0).GamePosition, main.game.position.getFEN());
    }

    @Test
    public void pinnedPieceKingIntoCheckAndCastlingThroughCheckAreNotOffered() throws Exception {
        setBoard("4k3/4r3/8/8/8/7b/4N3/R3K2R w KQ - 0 1");
        // The black rook on e7 pins the e2 knight to the king on e1, so it gets no moves. The
        // bishop on h3 covers f1, which leaves the king only c1 (queenside castling), d1, d2 and
        // f2.
        assertEquals(List.of(), select(2, 5));
        // f1 is attacked by the h3 bishop: neither a king step there nor castling across it.
        assertEquals(List.of("13", "14", "24", "26"), select(1, 5));
    }

    @Test
    public void castlingMovesTheRookByAnAuxMove() throws Exception {
        setBoard("r3k2r/8/8/8/8/8/8/R3K2R w KQkq - 0 1");
        // Both castles are lit: c1 (13) and g1 (17).
        assertTrue(select(1, 5).containsAll(List.of("13", "17")));
        // Queenside castling sends the rook's AUX message first, then the king's MOVE carrying the
        // final FEN.
        move(1, 5, 1, 3, 2);
        assertEquals("AUX", sent.get(0).AuxCommand);
        assertEquals("MOVE", sent.get(1).AuxCommand);
        assertEquals("r3k2r/8/8/8/8/8/8/2KR3R b kq - 1 1", sent.get(1).GamePosition);
        assertEquals("XXWK", at(1, 3));
        assertEquals("XXWQR", at(1, 4));
        assertEquals(" ", at(1, 1));
        // Black castles kingside, e8 to g8, adding two more messages for four in all; XXBKR ends
        // on f8.
        move(8, 5, 8, 7, 4);
        assertEquals("XXBK", at(8, 7));
        assertEquals("XXBKR", at(8, 6));
        assertEquals(" ", at(8, 8));
        assertEquals("W", main.getPlayerToGoNext());
    }

    @Test
    public void enPassantTakesThePawnAlongside() throws Exception {
        // Black has a pawn on d7 (7,4) and White a pawn on e5 (5,5).
        setBoard("4k3/3p4/8/4P3/8/8/8/4K3 b - - 0 1");
        // The double step d7 to d5 opens en passant for the e5 pawn.
        move(7, 4, 5, 4, 1);
        // The e5 pawn may go to e6 (65) or take en passant on d6 (64).
        assertEquals(List.of("64", "65"), select(5, 5));
        move(5, 5, 6, 4, 2);
        // The capturing pawn keeps its name XXWP55. The d5 pawn, still named after its d7 start,
        // is gone from the square and from the scene.
        assertEquals("XXWP55", at(6, 4));
        assertEquals(" ", at(5, 4));
        assertEquals(null, main.getPieceNode().getChild("XXBP74"));
        assertEquals("4k3/8/3P4/8/8/8/8/4K3 b - - 0 2", main.game.position.getFEN());
    }

    @Test
    public void promotionGivesAQueenAndTheCheckIsAnnounced() throws Exception {
        setBoard("4k3/1P6/8/8/8/8/8/4K3 w - - 0 1");
        // b7 to b8 promotes in a single message.
        move(7, 2, 8, 2, 1);
        String queen = at(8, 2);
        assertEquals("QUEEN", onApp(main, () -> main.getPieceNode().getChild(queen).getUserData("type")));
        assertEquals("1Q2k3/8/8/8/8/8/8/4K3 b - - 0 1", main.game.position.getFEN());
        // On b8 the queen checks the e8 king along rank 8; the check shows as a panel, and the
        // game does not end.
        waitFor(main, () -> main.getMenuState().IsAlreadyInVisiblePanel("Black is in Check"));
        assertTrue(ended.isEmpty());
    }

    @Test
    public void checkmateStalemateAndTheFiftyMoveRuleEndTheGame() throws Exception {
        setBoard("r5k1/8/8/8/8/8/5PPP/6K1 b - - 0 1");
        // The rook goes from a8 to a1 behind White's f2, g2 and h2 pawns: back-rank mate.
        move(8, 1, 1, 1, 1);
        assertEquals("CheckMate", ended.get(0).EndGameType);
        assertEquals("Checkmate.  Black Wins", ended.get(0).GameOverMessage);
        // WhoWon is the player-2 name from the proxy's game-start answer, since Black won.
        assertEquals("Derek The AI", ended.get(0).WhoWon);
        // The queen goes from f6 to g6. The h8 king is not in check but has no legal move.
        setBoard("7k/8/5Q2/8/8/8/8/6K1 w - - 0 1");
        move(6, 6, 7, 6, 1);
        assertEquals("StaleMate", ended.get(0).EndGameType);
        // The halfmove clock starts at 98.
        setBoard("4k3/8/8/8/8/8/8/R3K3 w - - 98 60");
        // The rook move makes it 99, and nothing ends.
        move(1, 1, 2, 1, 1);
        assertTrue(ended.isEmpty());
        // The king move makes it 100. The fifty-move rule ends the game, reported as StaleMate.
        move(8, 5, 8, 4, 2);
        assertEquals("StaleMate", ended.get(0).EndGameType);
    }

    @Test
    public void aiMovesFromTheServerAreAppliedWithTheTakenPawnOrTheRookAndResigningEndsTheGame() throws Exception {
        // An AI game is launched first; setBoard then replaces its position.
        newGame("AI Opponent");
        setBoard("r3k2r/8/8/8/3p4/8/4P3/R3K2R w KQkq - 0 1");
        // Queued before e2 to e4, the move whose AI request takes it.
        aiMoves.add((short) (27 | 20 << 6));
        // e4 and the AI's answer make two messages. The last position asked about is the FEN after
        // e4.
        move(2, 5, 4, 5, 2);
        assertEquals("r3k2r/8/8/8/3pP3/8/8/R3K2R b KQkq e3 0 1", askedAI.get(askedAI.size() - 1));
        // Going by the assertions, the AI took en passant: XXBP44 stands on e3, e4 is empty and
        // XXWP25 is gone.
        assertEquals("XXBP44", at(3, 5));
        assertEquals(" ", at(4, 5));
        assertEquals(null, main.getPieceNode().getChild("XXWP25"));
        // The rook move from a1 to b1 brings the total to five: two earlier, White's move, and the
        // AI's castling as AUX plus MOVE.
        aiMoves.add((short) 32700);
        move(1, 1, 2, 1, 5);
        assertEquals("AUX", sent.get(3).AuxCommand);
        assertEquals("XXBK", at(8, 7));
        assertEquals("XXBKR", at(8, 6));
        assertEquals(" ", at(8, 8));
        assertEquals("W", main.getPlayerToGoNext());
        // After b1 to c1 (six messages), this answer ends in an EndGameMessage of type Resigned
        // whose WhoLost is the first word of the AI's name.
        aiMoves.add((short) -32768);
        move(2, 1, 3, 1, 6);
        // The end message can come after the move echoes, so the test waits for it.
        waitFor(main, () -> ended.size() == 1);
        assertEquals("Resigned", ended.get(0).EndGameType);
        assertEquals("Derek", ended.get(0).WhoLost);
    }
}
