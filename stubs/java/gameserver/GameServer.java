// Stands in for the Chatter Games game server (not part of this project): a plain jME SpiderMonkey
// server on TCP 9143 / UDP 9144 that keeps accounts, games and pieces in memory and answers the
// messages of com.cyvonor.Messages the way CommsManagerClient expects.
package gameserver;

import chesspresso.position.Position;
import com.cyvonor.ChatterGames.Globals;
import com.cyvonor.ChatterGames.Util;
import com.cyvonor.Messages.*;
import com.jme3.network.ConnectionListener;
import com.jme3.network.HostedConnection;
import com.jme3.network.Message;
import com.jme3.network.MessageListener;
import com.jme3.network.Network;
import com.jme3.network.Server;
import com.jme3.scene.Node;
import java.util.*;

public class GameServer implements MessageListener<HostedConnection>, ConnectionListener {

    /** The version a client must send in its handshake; older clients are told to update. */
    static final String VERSION = System.getProperty("gameserver.version", Globals.PROTOCOL_VERSION);
    static final String OUT_OF_DATE = "Your App is Out of Date.  Please Update.";
    static final String AI_NAME = "Derek The AI";

    static class Player {
        String id, email, pass, name, token;
        final List<BlockedInChatMessage> blocks = new ArrayList<>();
    }

    static class Piece {
        String name, type, colour;
        int bX, bY;
        float x, y, z;
        boolean taken, moved;
        Piece(String name, String type, String colour, int bX, int bY, float x, float y, float z) {
            this.name = name; this.type = type; this.colour = colour; this.bX = bX; this.bY = bY; this.x = x; this.y = y; this.z = z;
        }
    }

    static class Game {
        String id, type, p1, p1id, p2, p2id, opp, fen, status = "", next = "W";
        String LfrombX = "null", LfrombY = "null", LdestbX = "null", LdestbY = "null", Ldestx = "0.0", Ldesty = "0.0", Ldestz = "0.0";
        long started = System.currentTimeMillis();
        int moves;
        final Map<String, Piece> pieces = new LinkedHashMap<>();
        final Set<String> closedBy = new HashSet<>();
        boolean over() { return !status.isEmpty(); }
    }

    private final Server server;
    private final Util util = new Util();
    private final Node connected = new Node("ConnectedPlayers");
    private final Map<String, Player> byEmail = new HashMap<>(), byId = new HashMap<>();
    private final Map<String, Game> games = new LinkedHashMap<>();
    private int nextPlayer = 1000, nextGame = 1;

    GameServer(Server server) {
        this.server = server;
    }

    public static void main(String[] args) throws Exception {
        Server server = Network.createServer(9143, 9144);
        // Registered after createServer and before start, as the clients expect (see Util).
        Util.registerSerializers();
        GameServer gs = new GameServer(server);
        server.addMessageListener(gs);
        server.addConnectionListener(gs);
        server.start();
        System.out.println("Chatter Games server stand-in on TCP 9143 / UDP 9144, protocol " + VERSION);
        Runtime.getRuntime().addShutdownHook(new Thread(server::close));
        while (server.isRunning()) {
            Thread.sleep(500);
        }
    }

    static String s(String v) {
        return v == null ? "" : v;
    }

    @Override
    public synchronized void connectionAdded(Server s, HostedConnection conn) {
    }

    @Override
    public synchronized void connectionRemoved(Server s, HostedConnection conn) {
        // jME has already dropped conn from its list here, so the stored connection id is compared.
        Player p = conn.getAttribute("player");
        if (p != null && util.ExistsConnectedPlayer(connected, p.id) == 1
                && connected.getChild(p.id).getUserData("ID").equals(conn.getId())) {
            util.removeConnectedPlayer(connected, p.id);
        }
    }

    private HostedConnection connOf(String playerId) {
        if (playerId == null || playerId.isEmpty() || util.ExistsConnectedPlayer(connected, playerId) == 0) {
            return null;
        }
        Integer connId = connected.getChild(playerId).getUserData("ID");
        return server.getConnection(connId);
    }

    private void sendTo(String playerId, Message m) {
        HostedConnection c = connOf(playerId);
        if (c != null) {
            c.send(m);
        }
    }

    @Override
    public synchronized void messageReceived(HostedConnection conn, Message m) {
        if (conn.getAttribute("kicked") != null) {
            return;
        }
        System.out.println("<- " + m.getClass().getSimpleName() + " from connection " + conn.getId());
        try {
            Player me = conn.getAttribute("player");
            if (m instanceof HandshakeMessage) {
                HandshakeMessage hm = (HandshakeMessage) m;
                if (!VERSION.equals(hm.protocol_version) || !VERSION.equals(hm.client_version)) {
                    conn.setAttribute("kicked", true);
                    conn.close(OUT_OF_DATE + " Version " + VERSION + " is required.");
                } else {
                    conn.send(new HandshakeMessage(VERSION, VERSION, VERSION, s(hm.name)));
                }
            } else if (m instanceof ClientAuthenticateMessage) {
                authenticate(conn, (ClientAuthenticateMessage) m);
            } else if (me == null) {
                System.out.println("   ignored: connection not authenticated");
            } else if (m instanceof ClientJoinMessage) {
                conn.send(new ServerJoinMessage("false"));
                for (int i = 0; i < me.blocks.size(); i++) {
                    BlockedInChatMessage b = me.blocks.get(i);
                    conn.send(new BlockedInChatMessage(b.BlockerID, b.BlockerName, b.BlockeeID, b.BlockeeName, "BLOCKED",
                            i == 0 ? "YES" : "NO", i == me.blocks.size() - 1 ? "YES" : "NO"));
                }
            } else if (m instanceof BlockedInChatMessage) {
                BlockedInChatMessage b = (BlockedInChatMessage) m;
                me.blocks.removeIf(o -> o.BlockerID.equals(s(b.BlockerID)) && o.BlockeeID.equals(s(b.BlockeeID)));
                BlockedInChatMessage kept = new BlockedInChatMessage(s(b.BlockerID), s(b.BlockerName), s(b.BlockeeID), s(b.BlockeeName),
                        "BLOCKED".equals(b.BlockedOrUnblocked) ? "BLOCKED" : "UNBLOCKED", "NO", "NO");
                if (kept.BlockedOrUnblocked.equals("BLOCKED")) {
                    me.blocks.add(kept);
                }
                // Echoed so the blocker's list changes at once, as it would at the next log-in.
                conn.send(kept);
            } else if (m instanceof ClientGamesListRequest) {
                gamesList(conn, me, s(((ClientGamesListRequest) m).GameType));
            } else if (m instanceof StartNewGameMessage) {
                newGame(conn, me, (StartNewGameMessage) m);
            } else if (m instanceof EnterExistingGameMessage) {
                enterGame(conn, me, games.get(((EnterExistingGameMessage) m).GameID));
            } else if (m instanceof MoveMessage) {
                MoveMessage mm = (MoveMessage) m;
                Game g = games.get(mm.GameID);
                sendToGame(g, conn, mm);
                if (g != null) {
                    applyMove(g, mm);
                }
            } else if (m instanceof SwitchPlayerMessage) {
                SwitchPlayerMessage sp = (SwitchPlayerMessage) m;
                Game g = games.get(sp.GameID);
                if (g != null && sp.NextMove != null) {
                    g.next = sp.NextMove;
                    relayToOthers(g, me, sp);
                }
            } else if (m instanceof EndGameMessage) {
                endGame(conn, me, (EndGameMessage) m);
            } else if (m instanceof ClientNotificationMessage) {
                ClientNotificationMessage n = (ClientNotificationMessage) m;
                notify(me, byId.get(n.sMessageToID), n.sMessageType, n.sMessage, n.sMessageGameID, n.sInvitedGameType);
            } else if (m instanceof ClientAIMoveMessage) {
                conn.send(new ServerAIMoveMessage(Short.toString(chooseMove(((ClientAIMoveMessage) m).Position))));
            }
        } catch (Exception e) {
            System.out.println("   error handling " + m.getClass().getSimpleName() + ": " + e);
        }
    }

    private void authenticate(HostedConnection conn, ClientAuthenticateMessage am) {
        String type = s(am.sAuthType);
        Player p = null;
        String code = "Failed", text;
        if (type.equals("CREATE")) {
            if (s(am.sPlayerEmail).isEmpty() || s(am.sPlayerPassword).isEmpty() || s(am.sPlayerName).replace(":", "").trim().isEmpty()) {
                text = "Email, password and user name are all required.";
            } else if (byEmail.containsKey(am.sPlayerEmail.toLowerCase())) {
                text = "An account with that email already exists.";
            } else if (byName(am.sPlayerName.replace(":", "").trim()) != null) {
                // Clients tell the two seats of a game apart by name.
                text = "That user name is taken.";
            } else {
                p = new Player();
                p.id = String.valueOf(nextPlayer++);
                p.email = am.sPlayerEmail;
                p.pass = am.sPlayerPassword;
                // Names travel inside colon-separated notification strings, so colons are dropped.
                p.name = am.sPlayerName.replace(":", "").trim();
                p.token = UUID.randomUUID().toString();
                byEmail.put(p.email.toLowerCase(), p);
                byId.put(p.id, p);
                code = "User Created";
                text = "Welcome " + p.name;
            }
        } else if (type.equals("AUTHENTICATE")) {
            p = byEmail.get(s(am.sPlayerEmail).toLowerCase());
            if (p == null || !p.pass.equals(am.sPlayerPassword)) {
                p = null;
                text = "Incorrect email or password.";
            } else {
                code = "Authenticated";
                text = "Welcome back " + p.name;
            }
        } else if (type.equals("PRE-AUTHENTICATED")) {
            p = byId.get(s(am.sPlayerID));
            code = p == null ? "Failed" : "Authenticated";
            text = p == null ? "Unknown player." : "Welcome back " + p.name;
        } else {
            text = "Unknown authentication type.";
        }
        String now = new Date().toString();
        if (p == null) {
            conn.send(new ServerAuthenticateMessage(type, "", "", s(am.sPlayerEmail), "", "", code, text, "", "", "false", "false"));
            return;
        }
        if (util.ExistsConnectedPlayer(connected, p.id) == 1) {
            util.removeConnectedPlayer(connected, p.id);
        }
        util.addConnectedPlayer(connected, conn.getId(), p.id);
        conn.setAttribute("player", p);
        conn.send(new ServerAuthenticateMessage(type, p.id, p.name, p.email, "", p.token, code, text, now, now, "false", "false"));
    }

    private Player byName(String name) {
        for (Player p : byId.values()) {
            if (p.name.equalsIgnoreCase(name)) {
                return p;
            }
        }
        return null;
    }

    private void gamesList(HostedConnection conn, Player me, String type) {
        if (type.equals("PLAYERNAMESONLY")) {
            for (Player p : byId.values()) {
                conn.send(new ServerGamesListMessage("", "NAMEONLY", "", "", p.name, p.id, "", "", "", "", "0", "",
                        "false", "false", "false", "false", "false", "false", "", ""));
            }
        } else {
            for (Game g : games.values()) {
                boolean mine = me.id.equals(g.p1id) || me.id.equals(g.p2id);
                boolean show = type.equals("MYGAMES") ? mine
                        : type.equals("CLOSED") ? mine && g.over()
                        : type.equals("OPEN") && !mine && !g.over() && g.p2id.isEmpty() && g.opp.equals("Online");
                if (show && !g.closedBy.contains(me.id)) {
                    String status = g.over() ? g.status : g.p2.isEmpty() ? "Waiting For A Player" : "In Progress";
                    conn.send(new ServerGamesListMessage(g.id, g.type, status, g.next.equals("W") ? g.p1 : g.p2,
                            g.p1, g.p1id, g.p2, g.p2id, new Date(g.started).toString(),
                            (System.currentTimeMillis() - g.started) / 60000 + " mins", String.valueOf(g.moves), "W",
                            moved(g, "XXBK"), moved(g, "XXWK"), moved(g, "XXBKR"), moved(g, "XXWKR"), moved(g, "XXBQR"), moved(g, "XXWQR"),
                            g.opp, g.over() ? "1" : "0"));
                }
            }
        }
        conn.send(new ServerGamesListEndMessage());
    }

    private static String moved(Game g, String name) {
        Piece p = g.pieces.get(name);
        return String.valueOf(p != null && p.moved);
    }

    private void newGame(HostedConnection conn, Player me, StartNewGameMessage sm) {
        Game g = new Game();
        g.id = String.valueOf(nextGame++);
        g.type = s(sm.GameType);
        g.opp = s(sm.OpponentType);
        g.p1 = me.name;
        g.p1id = me.id;
        g.p2id = s(sm.Player2QBID);
        Player p2 = byId.get(g.p2id);
        g.p2 = p2 != null ? p2.name : g.opp.equals("AI") && s(sm.Player2Name).isEmpty() ? AI_NAME : s(sm.Player2Name);
        g.fen = s(sm.GamePosition);
        layout(g);
        games.put(g.id, g);
        conn.send(new StartNewGameMessage(g.id, g.type, g.p1, g.p2, g.p1id, g.p2id, g.opp, g.fen, s(sm.Platform)));
    }

    /** The start positions drawn by Main's DrawPiecesChess, DrawPiecesCheckers and DrawPiecesOthello. */
    private static void layout(Game g) {
        if (g.type.equals("Chess")) {
            String[] names = {"KR", "KK", "KB", "K", "Q", "QB", "QK", "QR"};
            String[] types = {"ROOK", "KNIGHT", "BISHOP", "KING", "QUEEN", "BISHOP", "KNIGHT", "ROOK"};
            for (String c : new String[]{"W", "B"}) {
                for (int i = 0; i < 8; i++) {
                    int file = 8 - i, row = c.equals("W") ? 1 : 8, pawnRow = c.equals("W") ? 2 : 7;
                    add(g, "XX" + c + names[i], types[i], c, row, file, c.equals("W") && i == 3 ? -10f : 0f);
                    add(g, "XX" + c + names[i] + "P", "PAWN", c, pawnRow, file, c.equals("W") && i == 0 ? -10f : 0f);
                }
            }
        } else if (g.type.equals("Checkers")) {
            for (int i = 0; i < 12; i++) {
                int row = i / 4, odd = row == 1 ? 1 : 0;
                add(g, "XXWCH" + (i + 1), "DISC", "W", 2 * (i % 4) + 1 + odd, 6 + row, 0f);
                add(g, "XXBCH" + (i + 1), "DISC", "B", 2 * (i % 4) + 2 - odd, 3 - row, 0f);
            }
        } else if (g.type.equals("Othello")) {
            add(g, "XXWCH9", "DISC", "W", 5, 4, 0f);
            add(g, "XXBCH10", "DISC", "B", 5, 5, 0f);
            add(g, "XXBCH1", "DISC", "B", 4, 4, 0f);
            add(g, "XXWCH2", "DISC", "W", 4, 5, 0f);
        }
    }

    private static void add(Game g, String name, String type, String colour, int bX, int bY, float y) {
        g.pieces.put(name, new Piece(name, type, colour, bX, bY, 9 - 2 * bX, y, 9 - 2 * bY));
    }

    private void enterGame(HostedConnection conn, Player me, Game g) {
        if (g == null) {
            return;
        }
        if (!me.id.equals(g.p1id) && !me.id.equals(g.p2id) && g.p2id.isEmpty() && !g.over()
                && (g.opp.equals("Online") || g.opp.equals("Invited"))) {
            g.p2 = me.name;
            g.p2id = me.id;
        }
        for (Piece p : g.pieces.values()) {
            conn.send(new ServerExisitingGameDetailsMessage(g.id, g.type, p.name, String.valueOf(p.bX), String.valueOf(p.bY),
                    p.type, p.colour, String.valueOf(p.x), String.valueOf(p.y), String.valueOf(p.z), "0.0", "", String.valueOf(p.taken)));
        }
        conn.send(new StartExistingGameMessage(g.id, g.type, g.p1, g.p1id, g.p2, g.p2id, g.next, g.opp,
                g.Ldestx, g.Ldesty, g.Ldestz, g.LfrombX, g.LfrombY, g.LdestbX, g.LdestbY, g.type.equals("Chess") ? g.fen : ""));
        relayToOthers(g, me, new ServerAddPlayerMessage(me.id, me.name, me.id, g.id));
    }

    /** Sends m once to each player seated in g (when there is one) and to the sender. */
    private void sendToGame(Game g, HostedConnection conn, Message m) {
        Set<HostedConnection> to = new LinkedHashSet<>();
        to.add(conn);
        if (g != null) {
            to.add(connOf(g.p1id));
            to.add(connOf(g.p2id));
        }
        to.remove(null);
        for (HostedConnection c : to) {
            c.send(m);
        }
    }

    private void relayToOthers(Game g, Player me, Message m) {
        for (String id : new String[]{g.p1id, g.p2id}) {
            if (!id.equals(me.id)) {
                sendTo(id, m);
            }
        }
    }

    /** Keeps the game's pieces, last move, side to move and position in step with a relayed move. */
    private static void applyMove(Game g, MoveMessage mm) {
        int bX = Integer.parseInt(mm.destbX), bY = Integer.parseInt(mm.destbY);
        String colour = mm.Name.substring(2, 3);
        Piece p = g.pieces.get(mm.Name);
        if (p == null) {
            p = new Piece(mm.Name, g.type.equals("4InARow") ? "C4DISC" : "DISC", colour, bX, bY, 0, 0, 0);
            g.pieces.put(p.name, p);
        }
        p.bX = bX;
        p.bY = bY;
        p.x = Float.parseFloat(mm.destx);
        p.y = Float.parseFloat(mm.desty);
        p.z = Float.parseFloat(mm.destz);
        p.moved = true;
        if (g.type.equals("Othello")) {
            flip(g, p);
        }
        Piece taken = g.pieces.get(s(mm.destName));
        if (taken != null && taken != p && (g.type.equals("Chess") || g.type.equals("Checkers"))) {
            taken.taken = true;
        }
        if (p.type.equals("PAWN") && bX == (colour.equals("W") ? 8 : 1)) {
            p.type = "QUEEN";
        }
        if (p.type.equals("DISC") && g.type.equals("Checkers") && bY == (colour.equals("W") ? 1 : 8)) {
            p.type = "DOUBLE";
        }
        if (g.type.equals("Chess") && !s(mm.GamePosition).isEmpty()) {
            g.fen = mm.GamePosition;
        }
        if (!"AUX".equals(mm.AuxCommand)) {
            g.moves++;
            g.LfrombX = mm.frombX;
            g.LfrombY = mm.frombY;
            g.LdestbX = mm.destbX;
            g.LdestbY = mm.destbY;
            g.Ldestx = mm.destx;
            g.Ldesty = mm.desty;
            g.Ldestz = mm.destz;
            // The client's own rule: the other colour moves next, and black again after a DOUBLEJUMP.
            g.next = "DOUBLEJUMP".equals(mm.AuxCommand) || colour.equals("W") ? "B" : "W";
        }
    }

    /** Othello: turns the opponent's discs enclosed between the new disc and another of its colour. */
    private static void flip(Game g, Piece d) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                List<Piece> line = new ArrayList<>();
                Piece q;
                int x = d.bX + dx, y = d.bY + dy;
                while ((dx != 0 || dy != 0) && (q = at(g, x, y)) != null && !q.colour.equals(d.colour)) {
                    line.add(q);
                    x += dx;
                    y += dy;
                }
                if (line.isEmpty() || at(g, x, y) == null) {
                    continue;
                }
                for (Piece f : line) {
                    g.pieces.remove(f.name);
                    f.colour = d.colour;
                    f.name = "XX" + d.colour + f.bX + f.bY;
                    g.pieces.put(f.name, f);
                }
            }
        }
    }

    private static Piece at(Game g, int bX, int bY) {
        for (Piece p : g.pieces.values()) {
            if (!p.taken && p.bX == bX && p.bY == bY) {
                return p;
            }
        }
        return null;
    }

    private void endGame(HostedConnection conn, Player me, EndGameMessage em) {
        Game g = games.get(em.GameID);
        if (g == null) {
            return;
        }
        String type = s(em.EndGameType), text = s(em.GameOverMessage);
        if (type.equals("Closed")) {
            g.closedBy.add(me.id);
            return;
        }
        g.status = type.equals("DeclinedInvite") ? "Invite Declined"
                : type.equals("StandardWin") && !text.startsWith("Game Over") ? "Game Over - " + text
                : text.isEmpty() ? "Game Over - " + type : text;
        EndGameMessage end = new EndGameMessage(g.id, s(em.WhoLost), s(em.WhoWon), type, text);
        if (type.equals("DeclinedInvite")) {
            relayToOthers(g, me, end);
            notify(me, byId.get(g.p1id), "InviteDeclined", me.name + " declined your invitation", g.id, g.type);
        } else {
            sendToGame(g, conn, end);
        }
    }

    private void notify(Player from, Player to, String type, String text, String gameId, String gameType) {
        if (to == null) {
            return;
        }
        Game g = games.get(s(gameId));
        String kind = s(gameType).isEmpty() && g != null ? g.type : s(gameType);
        sendTo(to.id, new ServerNotificationMessage(s(type), s(text), to.id, to.name, s(gameId), kind, from.id, from.name));
    }

    /**
     * Chess AI: a mating move if there is one, otherwise the move whose worst reply leaves the
     * most material; -32768 when there is no legal move.
     */
    static short chooseMove(String fen) {
        boolean white = fen.split(" ")[1].equals("w");
        short best = -32768;
        int bestScore = Integer.MIN_VALUE;
        for (short move : new Position(fen).getAllMoves()) {
            try {
                Position p = new Position(fen);
                p.doMove(move);
                if (p.isMate()) {
                    return move;
                }
                String after = p.getFEN();
                int worst = material(after, white);
                for (short reply : p.getAllMoves()) {
                    Position q = new Position(after);
                    q.doMove(reply);
                    worst = Math.min(worst, q.isMate() ? -100000 : material(q.getFEN(), white));
                }
                if (worst > bestScore) {
                    bestScore = worst;
                    best = move;
                }
            } catch (Exception e) {
                System.out.println("   skipped move " + move + ": " + e);
            }
        }
        return best;
    }

    private static int material(String fen, boolean white) {
        int score = 0;
        for (char c : fen.split(" ")[0].toCharArray()) {
            int v = "pnbrqk".indexOf(Character.toLowerCase(c));
            if (v >= 0) {
                score += new int[]{1, 3, 3, 5, 9, 0}[v] * (Character.isUpperCase(c) == white ? 1 : -1);
            }
        }
        return score;
    }
}
