/*
 * Connects the game client to the play server, logs the player in, and turns incoming server
 * messages into changes to the shared Main app and its scene. connect starts a jME network client
 * and registers one ClientHandler as its message, state and error listener. It then polls in 15 ms
 * steps, first until the link is up and then until the handler has stored an authentication result
 * code on the app. On connection, the handler sends the handshake and the login request; on each
 * message it branches on the message type, and most scene or game-logic work is queued with
 * app.enqueue rather than done on the network thread. The client and handler are static, so all
 * instances share one connection, and every send helper needs connect to have assigned it first.
 * handleError closes the link after an error, and ReConnect calls connect again with the reconnect
 * flag, which resends the open game's join and uses a shorter login wait.
 */
package com.cyvonor.ChatterGames;

import com.cyvonor.Messages.BlockedInChatMessage;
import com.cyvonor.Messages.ClientAIMoveMessage;
import com.cyvonor.Messages.ClientAuthenticateMessage;
import com.cyvonor.Messages.ClientGamesListRequest;
import com.cyvonor.Messages.ClientJoinMessage;
import com.cyvonor.Messages.ClientNotificationMessage;
import com.cyvonor.Messages.ClientPresenceMessage;
import com.cyvonor.Messages.EndGameMessage;
import com.cyvonor.Messages.EnterExistingGameMessage;
import com.cyvonor.Messages.HandshakeMessage;
import com.cyvonor.Messages.MoveMessage;
import com.cyvonor.Messages.ServerAIMoveMessage;
import com.cyvonor.Messages.ServerAddPlayerMessage;
import com.cyvonor.Messages.ServerAuthenticateMessage;
import com.cyvonor.Messages.ServerExisitingGameDetailsMessage;
import com.cyvonor.Messages.ServerGamesListEndMessage;
import com.cyvonor.Messages.ServerGamesListMessage;
import com.cyvonor.Messages.ServerJoinMessage;
import com.cyvonor.Messages.ServerNotificationMessage;
import com.cyvonor.Messages.ServerPresenceMessage;
import com.cyvonor.Messages.ServerRemovePlayerMessage;
import com.cyvonor.Messages.StartExistingGameMessage;
import com.cyvonor.Messages.StartNewGameMessage;
import com.cyvonor.Messages.SwitchPlayerMessage;
import com.jme3.input.event.MouseButtonEvent;
import com.jme3.math.Vector2f;
import com.jme3.network.Client;
import com.jme3.network.ClientStateListener;
import com.jme3.network.ErrorListener;
import com.jme3.network.Message;
import com.jme3.network.MessageListener;
import com.jme3.network.Network;
import com.jme3.scene.Geometry;
import com.jme3.scene.Node;
import com.jme3.system.JmeSystem;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.Logger;

import tonegod.gui.controls.windows.AlertBox;

/**
 * Instances wrap one Main app and read or write its public fields and setters throughout. Apart
 * from the connection, the out-of-date flag and the few strings kept by the setters, all session,
 * game and UI state lives on that app.
 */
public class CommsManagerClient {

    /**
     * Static, so connecting through any instance replaces the connection used by every instance
     * and by sendMessageViaServer. It stays null until connect reaches Network.connectToServer.
     */
    private static Client client;
    /**
     * The one listener object for messages, connection state and errors. A new one is created on
     * each connect and registered only on the client created in that call.
     */
    private static ClientHandler handler;
    /**
     * These four strings are written only by the setters near the end and read back by getName and
     * getPass. AuthenticateUser takes the credentials it sends from the app, not from these
     * fields.
     */
    private String name = "";
    private String pass = "";
    private String QBID = "";
    private String Email = "";
    /**
     * The Main instance whose fields every handler branch reads and writes; set once in the
     * constructor.
     */
    private final Main app;
    /**
     * Public counter that this file only resets to zero, during the reconnect branch of connect.
     */
    public int iOutstandingPresenceRequest = 0;

    /**
     * Set by clientDisconnected when the server's disconnect reason starts with the out-of-date
     * text. Both wait loops in connect poll it so they can return at once instead of running out
     * their tries. Nothing in this file sets it back to false.
     */
    private Boolean bAppIsOutOfDate = false;

    public CommsManagerClient(Main UIparentapp) {
        this.app = UIparentapp;
    }

    //call this method to send a message via the server
    public static void sendMessageViaServer(Message message) {
        // Sends through the static client, so a successful connect must come first; with no client
        // yet the call throws a NullPointerException.
        client.send(message);
    }

    /**
     * Opens the connection and blocks the caller until a login result is known or a wait runs out,
     * then returns the three status strings. The credentials actually sent are read from the app
     * by AuthenticateUser, not from the email, pass and sName arguments. With bReconnect true it
     * also rebuilds the open game and allows a far shorter login wait. For example, an out-of-date
     * rejection during the first wait returns "Error", "App Out Of Date" and the update text.
     */
    public String[] connect(String email, String pass, String sName, Boolean bReconnect) {
        // The banner is printed from literal text on every call, reconnects included; the ports
        // actually used are the Globals constants passed to connectToServer below.
        System.out.println("=====================================================================");
        System.out.println("=====================================================================");
        System.out.println("=====================================================================");
        System.out.println("DEVELOPMENT MODE!!!!! - Listening on Ports: 9143 (TCP) and 9144 (UDP)");
        System.out.println("Server Protocol Version: 020371");
        System.out.println("Client Protocol Version: 020371");
        System.out.println("=====================================================================");
        System.out.println("=====================================================================");
        System.out.println("=====================================================================");

        //Result array  [0] = Main Connection Result
        //              [1] = Connection Status
        //              [2] = Authentication Result

        String[] results = new String[3];
        // The catch below handles the IOException that Network.connectToServer can throw when the
        // server cannot be reached.
        try {
            // The host comes from the chattergames.server system property, or its default when the
            // property is unset, and both ports come from the Globals development constants.
            // Serializers and listeners are set up between this call and start(), so they are in
            // place before any message can be handled.
            client = Network.connectToServer(System.getProperty("chattergames.server", "play-server.example"), Globals.DEFAULT_PORT_TCP_DEVS, Globals.DEFAULT_PORT_UDP_DEVS);
            Util.registerSerializers();
            handler = new ClientHandler();
            // One handler is registered for every listed class, and messageReceived then branches
            // with instanceof. A class left out of this list never reaches the handler. Listed
            // classes with no branch there, such as ClientJoinMessage or
            // ServerRemovePlayerMessage, are received and then ignored.
            client.addMessageListener(handler, ClientJoinMessage.class, EnterExistingGameMessage.class,
                    HandshakeMessage.class, MoveMessage.class, ServerJoinMessage.class, StartNewGameMessage.class,
                    StartExistingGameMessage.class, SwitchPlayerMessage.class, ServerExisitingGameDetailsMessage.class,
                    ServerGamesListMessage.class, ServerGamesListEndMessage.class, ClientGamesListRequest.class,
                    EndGameMessage.class, ServerAddPlayerMessage.class, ServerRemovePlayerMessage.class,
                    ServerPresenceMessage.class, ClientPresenceMessage.class, BlockedInChatMessage.class,
                    ServerAIMoveMessage.class, ClientAIMoveMessage.class, ClientAuthenticateMessage.class,
                    ServerAuthenticateMessage.class, ClientNotificationMessage.class, ServerNotificationMessage.class);
            // setup listeners
            System.out.println("Adding State Listener");
            // clientConnected on this listener is what sends the handshake and the login request
            // once the link is up.
            client.addClientStateListener(handler);
            System.out.println("Adding Error Listener");
            // Connection errors go to handleError, which closes the client and queues the
            // lost-connection display.
            client.addErrorListener(handler);

            /**
             * ** STARTING THE CLIENT INVOKES HANDSHAKE EVENT ****
             */
            // The result code is cleared before start, so the wait loop below needs a fresh result
            // code from ServerAuthenticateMessage to end early, and a fast reply is not wiped.
            app.setMyResultCode("");
            // The message is cleared with the code, so slot 2 of the result cannot carry text from
            // an earlier login.
            app.setMyResultMessage("");
            System.out.println("Starting network client....");
            // From here on the network thread can call clientConnected and messageReceived at any
            // time, so the result code may already be set while this thread is still in the wait
            // loops below.
            client.start();
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, "CLIENT STARTED 1", client);

            // The labels switch to "Connected" as soon as start returns, before the isConnected
            // wait below has confirmed anything.
            if (app.bIsIOS) {
                app.harness.updateLabels(app.sLabelNextMove, app.sMyName,
                        app.sOpponentName, app.getPlayerToGoNext(), app.Player1QBID, app.Player2QBID);

            } else {
                app.getMenuState().Player1Presence.setText("Connected");
                app.getMenuState().Player2Presence.setText("Connected");
                app.getMenuState().connectionLink.setText("Connected");
            }

            // The reconnect path first rebuilds the open game, then clears the move markers and
            // the presence counter.
            if (bReconnect) {
                System.out.println("RECONNECT PROCESS - RESYNC");
                //GAME: DO A RESYNC in case something happened whilst we were away.
                if (!app.sMyGameID.equalsIgnoreCase("")) {//Existing Game In Progress
                    app.GUIMessage("Re-synchronising Pieces.....");
                    // The piece node is emptied before the continue message is resent, so any
                    // pieces created afterwards from server game details start on an empty node.
                    app.pieceNode.detachAllChildren();
                    app.SendContinueMessage(app.sMyGameID, app.sMyName, app.sMyQBID,
                            app.sMyToken, app.sMyGameType);//Resend message to join game
                }
                System.out.println("RESETTING DESTINATION NODES");
                // This runs on every reconnect, with or without an open game.
                app.ResetDestNodes(false);
                iOutstandingPresenceRequest = 0;
            }

            System.out.println("DISABLE RECONNECTING NOW");
            // The reconnecting flag is cleared here before the login result is known; ReConnect
            // clears it again if the attempt fails.
            app.setReconnecting(false);

            //Waiting Names
            results[1] = "Not Connected";
            // Every later return overwrites all three slots, so these defaults are not what the
            // caller sees.
            results[2] = "Not Authenticated";

            Integer tries = 0;
            // Polls isConnected up to 1000 times with a 15 ms sleep, so the wait is about 15
            // seconds at most. The out-of-date check inside lets a rejection during the handshake
            // end the wait at once.
            while (!client.isConnected() && tries < 1000) {
                if (bAppIsOutOfDate) {
                    System.out.println("FAILED TO CONNECT");
                    results[0] = "Error";
                    results[1] = "App Out Of Date";
                    results[2] = "App Out Of Date - Please update to continue.\n   Goto https://www.boardplay.example";

                    return results;
                }

                System.out.println("WAITING TO BE CONNECTED.......  " + tries);
                try {
                    // An interrupt is only logged and the count still advances, so interrupting
                    // the thread does not shorten the wait.
                    Thread.sleep(15);
                } catch (InterruptedException ex) {
                    Logger.getLogger(CommsManagerClient.class.getName()).log(Level.SEVERE, null, ex);
                }
                tries++;
            }

            // The out-of-date flag is checked again because the disconnect callback can set it
            // between the last loop check and this line.
            if ((!client.isConnected()) || (bAppIsOutOfDate)) {
                app.bConnected = false;
                System.out.println("FAILED TO CONNECT");
                results[0] = "Error";
                results[1] = "Failed To Connect";
                results[2] = "Failed To Connect";

                return results;

            } else {
                // clientConnected may already have set this; setting it here also covers a link
                // that is up before that callback has run.
                app.bConnected = true;
                System.out.println("NOW CONNECTED");
            }

            // The default allows 1000 tries of 15 ms, about 15 seconds, for a login or signup. A
            // reconnect allows 50 tries, about 0.75 seconds.
            Integer waits = 0;
            Integer defaultTimeout = 1000;
            Integer iAuthTimeout = defaultTimeout;

            if (bReconnect) {
                iAuthTimeout = 50;
            }

            // The loop ends once the ServerAuthenticateMessage branch stores a non-empty result
            // code from the network thread. The try limit is checked before each sleep.
            while (app.getMyResultCode().equals("")) {

                if (waits >= iAuthTimeout) {
                    break;
                }

                if (app.sAuthType.equals("CREATE")) {
                    System.out.println("WAITING FOR USER SIGNUP.......  " + waits);
                } else {
                    System.out.println("WAITING TO BE AUTHENTICATED.......  " + waits);
                }
                try {
                    Thread.sleep(15);
                } catch (InterruptedException ex) {
                    Logger.getLogger(CommsManagerClient.class.getName()).log(Level.SEVERE, null, ex);
                }

                waits++;

                // An out-of-date rejection during the login wait returns the same "Authentication
                // Timed Out" text as a real timeout. The out-of-date state itself is recorded on
                // the app by clientDisconnected.
                if (bAppIsOutOfDate) {//Send Client back to updater screen
                    app.bAuthenticated = false;
                    results[0] = "Failed";
                    results[1] = "Failed";
                    results[2] = "Authentication Timed Out";

                    return results;
                }
            }

            // Running out of waits, 1000 for a login or 50 on reconnect, reports a timeout.
            if (waits >= iAuthTimeout) {
                // The client is closed on timeout, so a login reply that arrives late cannot go on
                // to send a ClientJoinMessage after failure has been reported.
                app.bAuthenticated = false;
                results[0] = "Failed";
                results[1] = "Failed";
                results[2] = "Authentication Timed Out";

                if (client.isConnected()) {
                    client.close();
                }
                return results;
            }

            // Slots 0 and 1 both get the stored code, for example "Authenticated". On a refused
            // login the handler replaces the server's code with "Failed", so the caller can see
            // "Failed" here instead.
            results[0] = app.getMyResultCode();
            results[1] = app.getMyResultCode();

            results[2] = app.getMyResultMessage();

            //If failed to authenticate we need to disconnect.
            if ((!app.getMyResultCode().equals("Authenticated")) && (!app.getMyResultCode().equals("User Created"))) {
                // Only "Authenticated" and "User Created" count as success, the same two codes the
                // handler accepts before it sends ClientJoinMessage; any other code drops the
                // connection and clears both flags.
                app.bConnected = false;
                app.bAuthenticated = false;

                if (client.isConnected()) {
                    client.close();
                }
            } else {
                app.bAuthenticated = true;
            }

        } catch (IOException ex) {
            // getMessage() can return null, and then the literal "Null" is reported instead. Slot
            // 2 stays null on this path.
            String sErrorMessage;
            System.out.println("!!!!!!!! EXCEPTION: " + ex.getMessage());

            if (ex.getMessage() == null) {
                sErrorMessage = "Null";
            } else {
                sErrorMessage = ex.getMessage();
            }

            results[0] = "Error";
            results[1] = sErrorMessage;
        }

        return results;
    }

    /**
     * An inner class, so its callbacks reach the enclosing instance's app and the static client
     * directly. The network library calls these callbacks on its own threads, not on the render
     * thread.
     */
    private class ClientHandler implements MessageListener<Client>, ClientStateListener, ErrorListener {

        /**
         * The whole body runs under the handler's lock, so messages are handled one at a time.
         * Field updates made directly in a branch happen on the network thread, while work wrapped
         * in a Callable runs later on the render thread through app.enqueue. A branch's direct
         * updates can therefore be visible before its queued work runs.
         */
        @Override
        public void messageReceived(Client source, Message m) {
            synchronized (this) {

                m.isReliable();

                // The only effect is clearing bReconnectInProgress; the join is sent later, after
                // a successful ServerAuthenticateMessage, not here.
                if (m instanceof HandshakeMessage) {
                    HandshakeMessage hm = (HandshakeMessage) m;
                    Logger.getLogger(ClientHandler.class.getName()).log(Level.INFO, "Got handshake message back");

                    Logger.getLogger(ClientHandler.class.getName()).log(Level.INFO, "Got handshake - Now sending Client Join");
                    app.bReconnectInProgress = false;

                } else if (m instanceof ServerAuthenticateMessage) {
                    // The first setMyResultCode here stores a non-empty code, and that alone can
                    // end connect's login wait on the other thread before the player details below
                    // are copied.
                    ServerAuthenticateMessage sm = (ServerAuthenticateMessage) m;
                    app.setMyResultCode(sm.sResultCode);
                    app.setMyResultMessage(sm.sResultMessage);
                    System.out.println("=====================================");
                    System.out.println("Message From Server:");
                    System.out.println("Result Code: " + sm.sResultCode);
                    System.out.println("Result Message: " + sm.sResultMessage);
                    System.out.println("Name: " + sm.sPlayerName);
                    System.out.println("Email: " + sm.sPlayerEmail);
                    System.out.println("ID: " + sm.sPlayerID);
                    System.out.println("Token: " + (sm.sPlayerToken == null ? "null" : "<hidden>"));
                    System.out.println("=====================================");

                    app.SetMyUsername(sm.sPlayerName);
                    app.SetMyEmail(sm.sPlayerEmail);
                    // A null token keeps the stored one, so a reply without a token does not wipe
                    // a token saved earlier.
                    if (sm.sPlayerToken != null) {
                        app.SetMyToken(sm.sPlayerToken);
                    } else {
                        System.out.println("Server Sent Null Token so remaining unchanged");
                    }
                    app.SetMyQBID(sm.sPlayerID);
                    app.setMyResultCode(sm.sResultCode);
                    app.setMyResultMessage(sm.sResultMessage);

                    // SaveGame runs after the server's name, email, token and ID have been copied
                    // into the app, and before the join is sent.
                    if ((sm.sResultCode.equals("Authenticated")) || (sm.sResultCode.equals("User Created"))) {

                        app.SaveGame();

                        //Genuine authenticated user.
                        String sPLatform = JmeSystem.getPlatform().toString();

                        // The join is built from the app's sMyName, sMyPassword, sMyQBID and
                        // sMyToken fields plus the platform name from JmeSystem.
                        ClientJoinMessage hello = new ClientJoinMessage(app.sMyName, app.sMyPassword,
                                app.sMyQBID, app.sMyToken, sPLatform);
                        hello.setReliable(true);
                        Logger.getLogger(CommsManagerClient.class.getName()).log(Level.INFO, "Sent Client Join.");

                        client.send(hello);

                    } else {//Authentication failed
                        // The server's code is replaced with "Failed" after it was stored, so
                        // connect reports "Failed" if it reads the code after this line.
                        app.bConnected = false;
                        app.bAuthenticated = false;
                        app.setMyResultCode("Failed");

                        // When started from the harness, a failed login goes back, logs out and
                        // stops the app; otherwise connect returns the refusal for the login box.
                        if (app.getHarness() != null) {
                            System.out.println("2-Launched from harness but authentication failed.");
                            System.out.println("We should go back to harness and re-login again.");
                            app.getHarness().pressBackAndLogout();

                            app.stop();
                        }
                    }

                } else if (m instanceof ServerJoinMessage) {
                    ServerJoinMessage sjm = (ServerJoinMessage) m;

                    // rejected is a string: only "true", in any case, counts as a rejection, while
                    // null or any other text counts as accepted.
                    if (Boolean.parseBoolean(sjm.rejected)) {
                        Logger.getLogger(CommsManagerClient.class.getName()).log(Level.INFO, "Server ditched us! Cant login.");
                        app.bConnected = false;
                    } else {
                        Logger.getLogger(CommsManagerClient.class.getName()).log(Level.INFO, "Got login message back, we're in");
                        app.bConnected = true;
                    }

                } else if (m instanceof StartNewGameMessage) {
                    // In a new game this client always takes the Player1 seat and White, and the
                    // opponent fields come from Player2. Building the game state is queued, while
                    // the fields below are set at once on the network thread.
                    final StartNewGameMessage hm = (StartNewGameMessage) m;
                    final String sGameID = hm.GameID;

                    // The game state is built on the render thread, as for an existing game, not on
                    // the network thread that delivers messages.
                    app.enqueue(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            // createState runs on the render thread with the game type and
                            // starting position from the message.
                            app.createState(hm.GameType, hm.GamePosition);
                            return null;
                        }
                    });

                    // The opponent is taken from Player2 because this client assigns itself
                    // sMyPlayerNumber 1 further down.
                    app.sOpponentName = hm.Player2Name;
                    app.sOpponentQBID = hm.Player2QBID;
                    app.sSpinningStop = "WHITE";

                    System.out.println("Start New Game Message Received.   GAMEID =: " + hm.GameID + " Started by " + hm.Player1Name + " vs " + hm.Player2Name);
                    System.out.println("COMMSMANAGERCLIENT:::StartNewGame-Msg ");
                    System.out.println("GameID: " + hm.GameID);
                    System.out.println("   Position: " + hm.GamePosition);
                    System.out.println("   GameType: " + hm.GameType);
                    System.out.println("   P1 ID: " + hm.Player1QBID);
                    System.out.println("   P2 ID: " + hm.Player2QBID);
                    System.out.println("   P1 NAME: " + hm.Player1Name);
                    System.out.println("   P2 NAME: " + hm.Player2Name);
                    System.out.println("   MY ID: " + app.sMyQBID);
                    System.out.println("   MY Name: " + app.sMyName);
                    System.out.println("   Oppenent ID" + app.sOpponentQBID);
                    System.out.println("   Oppenent Name" + app.sOpponentName);
                    System.out.println("   OpponentType: " + hm.OpponentType);

                    app.sMyColour = "W";
                    app.sMyGameID = hm.GameID;
                    // White always moves first in a new game here, so the label and sNextMoveName
                    // below name this player.
                    app.setPlayerToGoNext("W");
                    app.sSpinningStop = "WHITE";
                    app.Player1 = hm.Player1Name;
                    app.Player2 = hm.Player2Name;
                    app.Player1QBID = hm.Player1QBID;
                    app.Player2QBID = hm.Player2QBID;
                    app.sMyPlayerNumber = 1;
                    app.sMyColour = "W";
                    app.sMyGameID = sGameID;
                    app.sLabelNextMove = "Next Move is " + app.sMyName;
                    app.sNextMoveName = app.sMyName;

                    //Only invite the opponent when playing a human online
                    if ((hm.Player2QBID.equals("")) || (hm.OpponentType.equals("AI")) || (hm.OpponentType.equals("Offline"))) {//Offline game or against computer
                    } else {//Real Game Against A Human - send an invite notification to my opponent
                        // Player2QBID and OpponentType are dereferenced, so both must be non-null
                        // in the message. An empty Player2QBID alone is enough to skip the
                        // InviteMessage notification.
                        app.SendNotificationToID("InviteMessage", "", hm.Player2QBID, hm.GameID, hm.GameType);
                    }
                    // UpdateHUD is called directly on the network thread, not through enqueue.
                    app.UpdateHUD();

                } else if (m instanceof ServerAIMoveMessage) {

                    // The move text is parsed as a short inside the queued call, so a non-numeric
                    // or out-of-range value throws on the render thread rather than here.
                    final ServerAIMoveMessage sm = (ServerAIMoveMessage) m;

                    app.enqueue(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {

                            app.logic.ProcessAIMoveFromServer(Short.parseShort(sm.Move));

                            app.logic.DebugOutputBoardArrary();
                            return null;
                        }
                    });

                } else if (m instanceof BlockedInChatMessage) {
                    // The blocked list is rebuilt from a run of these messages: the one whose
                    // bFirstMessage is "YES" empties the node, and each "BLOCKED" entry then adds
                    // a child Node carrying the four IDs and names as user data.
                    BlockedInChatMessage sm = (BlockedInChatMessage) m;
                    if (sm.bFirstMessage.equals("YES")) {
                        app.BlockedPlayers.detachAllChildren();
                    }

                    // Any value other than "BLOCKED" is handled as an unblock.
                    if (sm.BlockedOrUnblocked.equals("BLOCKED")) {
                        Node RetrievedBlockedPlayer = new Node();
                        RetrievedBlockedPlayer.setUserData("BlockerID", sm.BlockerID);
                        RetrievedBlockedPlayer.setUserData("BlockerName", sm.BlockerName);
                        RetrievedBlockedPlayer.setUserData("BlockeeID", sm.BlockeeID);
                        RetrievedBlockedPlayer.setUserData("BlockeeName", sm.BlockeeName);
                        app.BlockedPlayers.attachChild(RetrievedBlockedPlayer);
                    } else {//Unblock Person
                        Node BlockedPerson;
                        // Every child with matching blocker and blockee IDs is removed, so
                        // duplicates are all cleared. For example, with three children and a match
                        // at index 1, the loop checks 2, detaches 1, then checks 0. Each child
                        // must be a Node with both ID keys set, as the entries added above are.
                        int NumberBlocked = app.BlockedPlayers.getQuantity();
                        //Walk backwards so detaching does not shift the entries still to check
                        for (int i = NumberBlocked - 1; i >= 0; i--) {
                            BlockedPerson = (Node) app.BlockedPlayers.getChild(i);
                            if ((BlockedPerson.getUserData("BlockerID").equals(sm.BlockerID))
                                    && ((BlockedPerson.getUserData("BlockeeID").equals(sm.BlockeeID)))) {
                                app.BlockedPlayers.detachChild(BlockedPerson);
                            }
                        }
                    }

                } else if (m instanceof StartExistingGameMessage) {
                    System.out.println("Start Existing Game Message Received from Server.......");
                    final StartExistingGameMessage msg = (StartExistingGameMessage) m;

                    // The literal text "null" is turned into an empty ID, so the non-empty checks
                    // that enable chat further down treat it as missing.
                    if (msg.Player1QBID.equals("null")) {
                        msg.Player1QBID = "";
                    }
                    if (msg.Player2QBID.equals("null")) {
                        msg.Player2QBID = "";
                    }

                    app.Player1 = msg.Player1Name;
                    app.Player1QBID = msg.Player1QBID;
                    app.Player2 = msg.Player2Name;
                    app.Player2QBID = msg.Player2QBID;

                    // The seat is chosen by display name: if Player1's name equals this player's
                    // name, this client is Player1 and White, otherwise Player2 and Black. sMyQBID
                    // and sMyName are then overwritten from the message.
                    if (msg.Player1Name.equals(app.sMyName)) {
                        app.sMyColour = "W";
                        app.sOpponentName = msg.Player2Name;
                        app.sOpponentQBID = msg.Player2QBID;
                        app.sMyPlayerNumber = 1;
                        app.sMyQBID = msg.Player1QBID;
                        app.sMyName = msg.Player1Name;
                        app.sSpinningStop = "WHITE";
                    } else {
                        app.sMyColour = "B";
                        app.sOpponentName = msg.Player1Name;
                        app.sMyPlayerNumber = 2;
                        app.sOpponentQBID = msg.Player1QBID;
                        app.sMyQBID = msg.Player2QBID;
                        app.sMyName = msg.Player2Name;
                        app.sSpinningStop = "BLACK";
                    }

                    //Set the player to go next from the server
                    app.setPlayerToGoNext(msg.NextMove);

                    //Reset these to the online defaults
                    app.bPassAndPlay = false;
                    app.bAIOn = false;
                    app.iAIAutoPlay = 0;

                    //Check opponent type for pass and play or AI game
                    app.sMyOpponentType = msg.OpponentType;
                    // Only these four opponent types change the flags; any other value keeps the
                    // online defaults set just above. For "AI", an iAIAutoPlay of 3 is the mode
                    // that the move handler checks when it lets the AI answer with Black to move.
                    if (app.sMyOpponentType.equals("Online")) {
                        app.bPassAndPlay = false;
                        app.bAIOn = false;
                        app.iAIAutoPlay = 0;
                    }
                    if (app.sMyOpponentType.equals("Offline")) {//Passandplay local
                        app.bPassAndPlay = true;
                        app.bAIOn = false;
                        app.iAIAutoPlay = 0;

                    }
                    if (app.sMyOpponentType.equals("AI")) {//Vs Computer
                        app.bPassAndPlay = true;
                        app.bAIOn = true;
                        app.iAIAutoPlay = 3; //AI plays black
                    }

                    if (app.sMyOpponentType.equals("Invited")) {//Sent a notification to a username
                        app.bPassAndPlay = false;
                        app.bAIOn = false;
                        app.iAIAutoPlay = 0;
                    }

                    //In pass and play the local player always takes the colour that moves next
                    if (app.bPassAndPlay) {
                        // For example, with NextMove "B" in a pass-and-play game, sMyColour
                        // becomes "B" even for Player1. AI games also take this path because they
                        // set bPassAndPlay too.
                        app.sMyColour = msg.NextMove;
                    }
                    // Everything inside runs later on the render thread and reads the same message
                    // object, including the IDs normalised above.
                    app.enqueue(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            System.out.println("Creating Game State for: " + msg.GameType);

                            // A null position is passed to createState as an empty string.
                            String sGamePosition = "";
                            if (msg.GamePosition != null) {
                                sGamePosition = msg.GamePosition;
                            }

                            System.out.println("Existing Game: " + msg.GameID + "   Position: " + msg.GamePosition);
                            app.createState(msg.GameType, sGamePosition);

                            // Both markers are first parked at (0, -0.22, 0), so a game without a
                            // recorded last move does not show them on an old square.
                            Geometry showfrom = (Geometry) app.showMoveNode.getChild("From");
                            if (showfrom != null) {
                                showfrom.setLocalTranslation(0.0f, -0.22f, 0.0f);
                            }

                            Geometry showDest = (Geometry) app.showMoveNode.getChild("To");
                            if (showDest != null) {
                                showDest.setLocalTranslation(0.0f, -0.22f, 0.0f); //x,y,z
                            }

                            if (app.showMoveNode != null) {
                                // A last move is drawn only when both origin fields hold something
                                // other than the text "null".
                                if ((!msg.LfrombX.equals("null")) && (!msg.LfrombY.equals("null"))) {
                                    // The destination column and row are combined as column * 10 +
                                    // row, so LdestbX "3" and LdestbY "4" read boardArray[34]. The
                                    // destination fields have no "null" check of their own here,
                                    // so they must be numeric whenever the origin fields are.
                                    int arrayPosition = (Integer.parseInt(msg.LdestbX) * 10) + Integer.parseInt(msg.LdestbY);

                                    String sSquareToParse = app.boardArray[arrayPosition];
                                    System.out.println("===========================\nDisplaying move dest because sometimes \n"
                                            + "it give array out of bounds when accessing \n"
                                            + "the 3rd character which should depict colour..." + sSquareToParse + "\n"
                                            + "===========================");
                                    // The third character of that square's entry is read as a
                                    // colour letter, so the entry must have at least three
                                    // characters.
                                    char c = sSquareToParse.charAt(2);

                                    // Outside chess, the next player is derived from that letter:
                                    // 'B' gives White, any other character gives Black, replacing
                                    // the NextMove set earlier.
                                    if (!msg.GameType.equals("Chess")) {//Ignore for chess
                                        if (c == 'B') {
                                            app.setPlayerToGoNext("W");
                                            System.out.println("SETTING NEXT MOVE TO: WHITE");
                                        } else {
                                            app.setPlayerToGoNext("B");
                                            System.out.println("SETTING NEXT MOVE TO: BLACK");
                                        }
                                    }

                                    // This replaces the colour chosen earlier, including the
                                    // pass-and-play choice taken from NextMove, whenever a last
                                    // move is shown.
                                    if (app.Player1.equals(app.sMyName)) {
                                        app.sMyColour = "W";
                                        System.out.println("SETTING MY COLOUR TO: WHITE");
                                    } else {
                                        app.sMyColour = "B";
                                        System.out.println("SETTING MY COLOUR TO: BLACK");
                                    }

                                    // These defaults are used only if a board index falls outside
                                    // 1 to 8.
                                    float BoardCentreX = -1.0f;
                                    float BoardCenterZ = -1.0f;
                                    float xpos = 0.0f;
                                    float ypos = 0.0f;

                                    if (msg.LfrombX.equals("null")) {
                                        xpos = -1;
                                        ypos = -1;
                                    } else {

                                        xpos = BoardCentreX;

                                        // Board indexes 1 to 8 map to scene coordinates 9 - 2n,
                                        // two units apart: square 1 lies at 7, square 4 at 1 and
                                        // square 8 at -7. Any other value leaves the board-centre
                                        // default of -1.
                                        for (int i = 1; i <= 8; i++) {
                                            switch (Integer.parseInt(msg.LfrombX)) {
                                                case 1:
                                                    xpos = 7;
                                                    break;
                                                case 2:
                                                    xpos = 5;
                                                    break;
                                                case 3:
                                                    xpos = 3;
                                                    break;
                                                case 4:
                                                    xpos = 1;
                                                    break;
                                                case 5:
                                                    xpos = -1;
                                                    break;
                                                case 6:
                                                    xpos = -3;
                                                    break;
                                                case 7:
                                                    xpos = -5;
                                                    break;
                                                case 8:
                                                    xpos = -7;
                                                    break;
                                            }

                                        }
                                        // The row uses the same mapping, so for example LfrombY
                                        // "6" places the marker at -3.
                                        ypos = BoardCenterZ;

                                        for (int i = 1; i <= 8; i++) {
                                            switch (Integer.parseInt(msg.LfrombY)) {
                                                case 1:
                                                    ypos = 7;
                                                    break;
                                                case 2:
                                                    ypos = 5;
                                                    break;
                                                case 3:
                                                    ypos = 3;
                                                    break;
                                                case 4:
                                                    ypos = 1;
                                                    break;
                                                case 5:
                                                    ypos = -1;
                                                    break;
                                                case 6:
                                                    ypos = -3;
                                                    break;
                                                case 7:
                                                    ypos = -5;
                                                    break;
                                                case 8:
                                                    ypos = -7;
                                                    break;
                                            }

                                        }

                                        Geometry FromMoveNode = (Geometry) app.showMoveNode.getChild("From");
                                        if (FromMoveNode != null) {
                                            // Markers are placed at height -0.19, above the -0.22
                                            // used when they are parked.
                                            FromMoveNode.setLocalTranslation(xpos, -0.19f, ypos);
                                        }
                                    }

                                    // The destination uses the same 9 - 2n mapping. If a
                                    // destination index is outside 1 to 8, xpos or ypos keeps the
                                    // value computed for the origin.
                                    if (!msg.LdestbX.equals("null")) {

                                        for (int i = 1; i <= 8; i++) {
                                            switch (Integer.parseInt(msg.LdestbX)) {
                                                case 1:
                                                    xpos = 7;
                                                    break;
                                                case 2:
                                                    xpos = 5;
                                                    break;
                                                case 3:
                                                    xpos = 3;
                                                    break;
                                                case 4:
                                                    xpos = 1;
                                                    break;
                                                case 5:
                                                    xpos = -1;
                                                    break;
                                                case 6:
                                                    xpos = -3;
                                                    break;
                                                case 7:
                                                    xpos = -5;
                                                    break;
                                                case 8:
                                                    xpos = -7;
                                                    break;
                                            }

                                        }
                                        for (int i = 1; i <= 8; i++) {
                                            switch (Integer.parseInt(msg.LdestbY)) {
                                                case 1:
                                                    ypos = 7;
                                                    break;
                                                case 2:
                                                    ypos = 5;
                                                    break;
                                                case 3:
                                                    ypos = 3;
                                                    break;
                                                case 4:
                                                    ypos = 1;
                                                    break;
                                                case 5:
                                                    ypos = -1;
                                                    break;
                                                case 6:
                                                    ypos = -3;
                                                    break;
                                                case 7:
                                                    ypos = -5;
                                                    break;
                                                case 8:
                                                    ypos = -7;
                                                    break;
                                            }

                                        }

                                        Geometry ToMoveNode = (Geometry) app.showMoveNode.getChild("To");
                                        if (ToMoveNode != null) {
                                            ToMoveNode.setLocalTranslation(xpos, -0.19f, ypos);
                                        }

                                    }
                                }
                            }

                            // Null IDs are turned into empty strings so the equals checks below
                            // cannot throw.
                            if (app.sMyQBID == null) {
                                app.sMyQBID = "";
                            }
                            if (app.sOpponentQBID == null) {
                                app.sOpponentQBID = "";
                            }

                            // The server's NextMove is passed here, not any colour derived from
                            // the board above.
                            app.logic.CheckIfGameOver(msg.NextMove);
                            app.UpdateHUD();

                            //Send join notification to the opponent
                            System.out.println("********************************************************");
                            System.out.println("********************************************************");
                            System.out.println("********************************************************");

                            System.out.println("MyID:" + app.sMyQBID);
                            System.out.println("Opponent ID:" + app.sOpponentQBID);

                            // The JoinMessage notification is sent and chat is switched on only
                            // when both IDs are non-empty; otherwise chat is marked off.
                            if ((!app.sMyQBID.equals("")) && (!app.sOpponentQBID.equals(""))) {
                                System.out.println("Sending Push That I've Joined to: " + app.sOpponentQBID);
                                app.SendNotificationToID("JoinMessage", "", app.sOpponentQBID, msg.GameID, msg.GameType);
                                if (!app.bIsIOS) {
                                    app.getMenuState().connectionLink.setText("Connected - Chat Mode Active");
                                }
                                app.bChatActive = true;
                            } else {
                                if (!app.bIsIOS) {
                                    app.getMenuState().connectionLink.setText("Connected - Chat Disabled");
                                }
                                app.bChatActive = false;
                            }
                            return null;
                        }
                    });

                } else if (m instanceof ServerExisitingGameDetailsMessage) {
                    //When someone resumes a game this message comes with details
                    //of the pieces on the board so we can display them.
                    final ServerExisitingGameDetailsMessage sm = (ServerExisitingGameDetailsMessage) m;

                    System.out.println("GAME DETAIL: " + sm.Name);
                    System.out.println("           : " + sm.x);
                    System.out.println("           : " + sm.y);
                    System.out.println("           : " + sm.z);
                    System.out.println("           : " + sm.bX);
                    System.out.println("           : " + sm.bY);
                    System.out.println("           : " + sm.PieceType);
                    System.out.println("           : " + sm.PieceType);

                    app.enqueue(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {

                            // For this game type, positions are computed from the board indexes
                            // instead of the sent coordinates. For example, bX 3 and bY 2 give x =
                            // -6.5 + 2 * 1.45 = -3.6 and y = 5.3 - 2 * 1.45 = 2.4.
                            if (sm.GameType.equals("4InARow")) {

                                float ftempy = 5.3f;
                                ftempy = ftempy - ((Integer.parseInt(sm.bY)) * 1.45f);

                                float spaceStartDistance = -6.5f;

                                float ftempx = spaceStartDistance + ((Integer.parseInt(sm.bX) - 1) * 1.45f);

                                // A shelf is created at the same column and row position for every
                                // piece message of this game type.
                                app.CreateShelves("1", 0.7f, 0.03f, 1f, ftempx, ftempy, 0.3499999f);

                                float startingYTop = 0.0F;
                                // Continuing the example, the piece is created at height 2.4 + 0.3
                                // = 2.7, with (2.4 - 5) + 0.6 = -2.0 as the fifth argument.
                                app.CreatePiece(sm.Name, spaceStartDistance + ((Integer.parseInt(sm.bX) - 1) * 1.45f),
                                        ftempy + 0.3f, startingYTop, (ftempy - 5) + 0.6f,
                                        Float.parseFloat(sm.spin),
                                        Integer.parseInt(sm.bX), Integer.parseInt(sm.bY),
                                        sm.Colour, sm.PieceType, Boolean.parseBoolean(sm.PieceTaken));

                            } else {
                                // Other game types use the sent x, y and z directly, with 0 as the
                                // fifth argument.
                                app.CreatePiece(sm.Name, Float.parseFloat(sm.x), Float.parseFloat(sm.y), Float.parseFloat(sm.z), 0.0f,
                                        Float.parseFloat(sm.spin), Integer.parseInt(sm.bX), Integer.parseInt(sm.bY),
                                        sm.Colour, sm.PieceType, Boolean.parseBoolean(sm.PieceTaken));
                            }
                            return null;
                        }
                    });
                } else if (m instanceof ServerAddPlayerMessage) {
                    ServerAddPlayerMessage msg = (ServerAddPlayerMessage) m;

                    // Only a join to the game currently shown updates the player fields; a join to
                    // another game only shows a message.
                    if (msg.gameID.equals(app.sMyGameID)) {
                        app.sOpponentName = msg.name;

                        // If this player holds the Player1 seat, the newcomer becomes Player2, and
                        // otherwise Player1. In both cases the opponent fields end up pointing at
                        // the newcomer.
                        if (app.Player1.equals(app.sMyName)) {
                            app.Player2 = msg.name;
                            app.Player1 = app.sMyName;
                            app.Player2QBID = msg.QBID;
                            app.sOpponentName = app.Player2;
                            app.sOpponentQBID = app.Player2QBID;

                        } else {
                            app.Player2 = app.sMyName;
                            app.Player1 = msg.name;
                            app.Player1QBID = msg.QBID;
                            app.sOpponentName = app.Player1;
                            app.sOpponentQBID = app.Player1QBID;
                        }

                        app.enqueue(new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {

                                //App UpdateHUD updates labels on multi platforms:
                                //iOS, Android, Desktop
                                app.UpdateHUD();

                                app.GUIMessage(msg.name + " just joined your game");

                                //Start Chat
                                System.out.println("MyID:" + app.sMyQBID);
                                System.out.println("Opponent ID:" + app.sOpponentQBID);

                                // On iOS none of these branches change the label or bChatActive,
                                // so the chat flag keeps its previous value there; with a null ID
                                // it is also left unchanged on other platforms.
                                if ((app.sMyQBID == null) || (app.sOpponentQBID == null)) {
                                    if (!app.bIsIOS) {
                                        app.getMenuState().connectionLink.getText();
                                        app.getMenuState().connectionLink.setText("Connected - Chat Disabled");
                                    }
                                } else {
                                    if ((!app.sMyQBID.equals("")) && (!app.sOpponentQBID.equals(""))) {
                                        if (!app.bIsIOS) {//Not For iOS
                                            // The chat link is set up through the harness only
                                            // when one exists; the desktop label and chat flag are
                                            // updated either way.
                                            if (app.harness != null) {
                                                System.out.println("Establishing Chat From: " + app.sMyQBID + " with " + app.sOpponentQBID);
                                                app.harness.EstablishChatLink(app.sMyEmail, app.sMyName, app.sMyQBID, "PASSWORD", app.sOpponentName, app.sOpponentQBID);
                                            }
                                            String sDesktopLinkName = app.getMenuState().connectionLink.getText();
                                            app.getMenuState().connectionLink.setText("Connected - Chat Mode Active");
                                            app.bChatActive = true;
                                        }
                                    } else {
                                        if (!app.bIsIOS) {
                                            String sDesktopLinkName = app.getMenuState().connectionLink.getText();
                                            app.getMenuState().connectionLink.setText("Connected - Chat Disabled");
                                            app.bChatActive = false;
                                        }
                                    }
                                }

                                return null;
                            }
                        });
                    } else {
                        // GUIMessage is called here directly on the network thread.
                        app.GUIMessage("Someone joined one of your other games.");
                    }

                } else if (m instanceof EnterExistingGameMessage) {
                    // Only the game ID and opponent name are set; no game state is created for
                    // this message.
                    EnterExistingGameMessage msg = (EnterExistingGameMessage) m;
                    app.sMyGameID = msg.GameID;
                    app.sOpponentName = msg.Name;

                } else if (m instanceof ServerPresenceMessage) {
                    //Presence message from the opponent carrying their last move markers
                    ServerPresenceMessage psm = (ServerPresenceMessage) m;
                    // Unlike most scene changes in this handler, the markers are moved directly on
                    // the network thread. The z value is parsed whenever the matching x is
                    // non-null, so both must be numeric, and the named marker must already exist.
                    if (app.showMoveNode != null) {
                        if (psm.Lfromx != null) {
                            Geometry FromMoveNode = (Geometry) app.showMoveNode.getChild("From");
                            FromMoveNode.setLocalTranslation(Float.parseFloat(psm.Lfromx), -0.19f, Float.parseFloat(psm.Lfromz));
                        }

                        if (psm.Ldestx != null) {
                            Geometry ToMoveNode = (Geometry) app.showMoveNode.getChild("To");
                            ToMoveNode.setLocalTranslation(Float.parseFloat(psm.Ldestx), -0.19f, Float.parseFloat(psm.Ldestz));
                        }

                    }
                } else if (m instanceof EndGameMessage) {
                    final EndGameMessage msg = (EndGameMessage) m;
                    // For the game shown, the game-over text and flag are set on the render
                    // thread; an end to any other game only shows a message.
                    if (msg.GameID.equals(app.sMyGameID)) {//message for the current visible game
                        app.enqueue(new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                app.GameOverMessage = msg.GameOverMessage;
                                app.GUIMessage(app.GameOverMessage);
                                app.GameOver = true;
                                return null;
                            }
                        });
                    } else {//message for a different game
                        app.GUIMessage("One of your other games ended.");
                    }
                } else if (m instanceof ServerNotificationMessage) {//Receive this as a notification from the server

                    final ServerNotificationMessage msg = (ServerNotificationMessage) m;

                    final String MY_INVITES_GAME_MESSAGE_DEFAULT = "ERROR: Unrecognised Message=";

                    String MY_INVITES_GAME_MESSAGE = MY_INVITES_GAME_MESSAGE_DEFAULT;
                    String OTHER_INVITES_GAME_MESSAGE = MY_INVITES_GAME_MESSAGE_DEFAULT;
                    Boolean bSimpleMessage = true;

                    System.out.println("processIncomingNotificationMessage: PAYLOAD=");
                    System.out.println("SendNotificationMessage: PAYLOAD=");
                    System.out.println("MESSAGE TYPE" + msg.sMessageType);
                    System.out.println("MESSAGE TEXT" + msg.sMessage);
                    System.out.println("MESSAGE TO ID=" + msg.sMessageToID);
                    System.out.println("MESSAGE FROM ID=" + msg.sMessageFromID);
                    System.out.println("MESSAGE GAME ID=" + msg.sMessageGameID);
                    System.out.println("INVITED GAME TYPE" + msg.sInvitedGameType);
                    System.out.println("PERSON MESSAGE FROM " + msg.sMessageFromName);
                    System.out.println("PERSON MESSAGE TO" + msg.sMessageToName);

                    // The text is mapped to a number first, and the second switch builds the
                    // display texts from that number. An unknown type stays at -1 and yields the
                    // error prefix followed by the type. A null type throws at the string switch.
                    int iMessageType = -1;
                    switch (msg.sMessageType) {
                        case "JoinMessage":
                            iMessageType = 0;
                            break;
                        case "ChatMessage":
                            iMessageType = 1;
                            break;
                        case "LeaveMessage":
                            iMessageType = 2;
                            break;
                        case "InviteMessage":
                            iMessageType = 3;
                            break;
                        case "InviteDeclined":
                            iMessageType = 4;
                            break;
                        case "InviteAccepted":
                            iMessageType = 5;
                            break;
                        case "YourMoveMessage":
                            iMessageType = 6;
                            break;
                        default:
                            iMessageType = -1;
                            break;
                    }

                    // bSimpleMessage true means only the text is shown; false means the full
                    // record is shown. The default case leaves it true.
                    switch (iMessageType) {
                        case 0: // "JoinMessage":
                            MY_INVITES_GAME_MESSAGE = msg.sMessageFromName + " just joined this game";
                            OTHER_INVITES_GAME_MESSAGE = msg.sMessageFromName + " just joined one of your games";
                            bSimpleMessage = false;
                            break;
                        case 1: //"ChatMessage":
                            bSimpleMessage = true;
                            MY_INVITES_GAME_MESSAGE = msg.sMessageFromName + " said " + msg.sMessage;
                            OTHER_INVITES_GAME_MESSAGE = MY_INVITES_GAME_MESSAGE;
                            break;
                        case 2: //"LeaveMessage":
                            bSimpleMessage = true;
                            MY_INVITES_GAME_MESSAGE = msg.sMessageFromName + " just left this game";
                            OTHER_INVITES_GAME_MESSAGE = msg.sMessageFromName + " just left one of your games";
                            break;
                        case 3: //"InviteMessage":
                            bSimpleMessage = false;
                            MY_INVITES_GAME_MESSAGE = "You have been invited to play a game of " + msg.sInvitedGameType
                                    + " with " + msg.sMessageFromName;
                            OTHER_INVITES_GAME_MESSAGE = MY_INVITES_GAME_MESSAGE;
                            break;
                        case 4://"InviteDeclined":
                            bSimpleMessage = true;
                            MY_INVITES_GAME_MESSAGE = msg.sMessageFromName + " Declined Your Invitatiom";
                            OTHER_INVITES_GAME_MESSAGE = msg.sMessageFromName + " Declined Your Invitatiom";
                            break;
                        case 5: //"InviteAccepted":
                            bSimpleMessage = false;
                            MY_INVITES_GAME_MESSAGE = msg.sMessageFromName + " Accepted Your Invitatiom";
                            OTHER_INVITES_GAME_MESSAGE = msg.sMessageFromName + " Accepted Your Invitatiom";
                            break;
                        case 6: //"YourMoveMessage":
                            bSimpleMessage = false;
                            MY_INVITES_GAME_MESSAGE = "Your Move";
                            OTHER_INVITES_GAME_MESSAGE = msg.sMessageFromName + " just made a move in one of your games";
                            break;
                        default:
                            MY_INVITES_GAME_MESSAGE = MY_INVITES_GAME_MESSAGE_DEFAULT + msg.sMessageType;
                            OTHER_INVITES_GAME_MESSAGE = MY_INVITES_GAME_MESSAGE_DEFAULT + msg.sMessageType;
                            break;
                    }

                    if (msg.sMessageGameID.equals(app.sMyGameID)) {
                        //Message about the current game
                        if (!MY_INVITES_GAME_MESSAGE.equals("")) {
                            // The chosen text replaces msg.sMessage, so for a chat message in the
                            // current game the shown text becomes the sender's name, " said ",
                            // then the original text.
                            msg.sMessage = MY_INVITES_GAME_MESSAGE;
                        }
                    } else {//Message about another game eg: Joined Other Game, Left Other Game
                        if (!OTHER_INVITES_GAME_MESSAGE.equals("")) {
                            msg.sMessage = OTHER_INVITES_GAME_MESSAGE;
                        }
                    }

                    // A final copy is taken so the anonymous Callable can read the flag.
                    final Boolean bSimpleMessageResult = bSimpleMessage;
                    app.enqueue(new Callable<Void>() {

                        @Override
                        public Void call() throws Exception {
                            //Ignore Decline Message
                            if (!msg.sMessageType.equals("DeclineInvite")) {
                                // Simple messages show only the text. Others show the type, the
                                // text, then after "::" the sender ID, sender name, receiver ID,
                                // receiver name, game ID and game type, each joined by ":".
                                // Messages whose type is "DeclineInvite" show nothing.
                                if (bSimpleMessageResult) {
                                    app.GUIMessage(msg.sMessage);
                                } else {
                                    app.GUIMessage(msg.sMessageType + ":" + msg.sMessage + "::"
                                            + msg.sMessageFromID + ":" + msg.sMessageFromName + ":"
                                            + msg.sMessageToID + ":" + msg.sMessageToName + ":"
                                            + msg.sMessageGameID + ":" + msg.sInvitedGameType);
                                }
                            } else {
                                //ignore decline
                            }

                            return null;
                        }
                    });

                } else if (m instanceof MoveMessage) {
                    final MoveMessage msg = (MoveMessage) m;
                    // Moves for any other game are dropped without notice. For the current game,
                    // the last-move fields are stored at once on the network thread, before the
                    // queued move runs.
                    if (msg.GameID.equals(app.sMyGameID)) {
                        app.LfrombX = msg.frombX;
                        app.LfrombY = msg.frombY;
                        app.LdestbX = msg.destbX;
                        app.LdestbY = msg.destbY;
                        app.Ldestx = msg.destx;
                        app.Ldesty = msg.desty;
                        app.Ldestz = msg.destz;

                        app.enqueue(new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {

                                int iFromBoardX = Integer.parseInt(msg.frombX);
                                int iFromBoardY = Integer.parseInt(msg.frombY);

                                // On non-iOS platforms, the waiting dialog is faded out once, the
                                // first time a move arrives while bAwaitingMove is set.
                                if (!app.bIsIOS) {
                                    if (app.bAwaitingMove) {//Status Effect For Map View
                                        app.bAwaitingMove = false;
                                        app.getMenuState().DoEffectWindow(app.getMenuState().myDialog,
                                                "fadeOut", "linear", true);
                                    }
                                }

                                Boolean bMoveResult;
                                // PerformMove's result decides below whether the turn passes,
                                // whether the opponent is notified, and so affects the AI step.
                                bMoveResult = app.logic.PerformMove(msg.Name, msg.destName, Integer.parseInt(msg.frombX),
                                        Integer.parseInt(msg.frombY),
                                        Float.parseFloat(msg.fromx), Float.parseFloat(msg.fromy),
                                        Float.parseFloat(msg.fromz),
                                        Integer.parseInt(msg.destbX), Integer.parseInt(msg.destbY),
                                        Float.parseFloat(msg.destx), Float.parseFloat(msg.desty),
                                        Float.parseFloat(msg.destz),
                                        msg.AuxCommand,
                                        msg.GamePosition);

                                if (app.bIsIOS) {
                                    app.getHarness().hideProgress();
                                }

                                // An "AUX" command still goes through PerformMove, but it never
                                // changes the player to move, sends no notification and skips the
                                // AI step below.
                                if (msg.AuxCommand.equals("AUX")) {//Informational message
                                    bMoveResult = false;//Dont continue onto next player on the client side
                                } else {

                                    //Alert the opponent via notification that it is their move
                                    if (app.bAIOn || app.bPassAndPlay) {//Comp Or Offline No Move Needed
                                    } else {//regular online game, send my move only when I've moved
                                        // The YourMoveMessage notification is sent only when this
                                        // player made the move (PlayerName equals sMyName) and
                                        // PerformMove succeeded; moves by the opponent send
                                        // nothing.
                                        if ((!app.bPassAndPlay) && (msg.PlayerName.equals(app.sMyName))) {
                                            if (bMoveResult) {//Only If I made the move
                                                app.SendNotificationToID("YourMoveMessage", "", app.sOpponentQBID, app.sMyGameID, app.sMyGameType);
                                            }
                                        }
                                    }
                                }

                                //SET UP NEXT PLAYER
                                String PlayerToGoNext;

                                // The third character of the piece name picks the side: "W" hands
                                // the turn to Black, anything else to White. The name must have at
                                // least three characters, or substring throws.
                                if (msg.Name.substring(2, 3).equals("W")) {
                                    PlayerToGoNext = "B";
                                } else {
                                    PlayerToGoNext = "W";
                                }

                                // The new colour is applied only when PerformMove returned true; a
                                // rejected move leaves the current player in place.
                                if (bMoveResult) {
                                    if (app.bPassAndPlay) {
                                        app.setPlayerToGoNext(PlayerToGoNext);
                                    } else {
                                        app.setPlayerToGoNext(PlayerToGoNext);
                                    }
                                }
                                // The in-progress flag is cleared whatever the result, so a
                                // rejected or informational move does not leave it set.
                                app.bMoveInProgress = false;

                                app.UpdateHUD();

                                if (!msg.AuxCommand.equals("AUX")) {
                                    //A double jump forces black to move again
                                    if (msg.AuxCommand.equals("DOUBLEJUMP")) {
                                        // This runs after UpdateHUD, so the HUD keeps the colour
                                        // set above until its next refresh.
                                        app.setPlayerToGoNext("B");
                                    }

                                    // An iAIAutoPlay of 2 makes the AI answer after every non-AUX
                                    // move, 3 only when Black is next, and 4 only when White is
                                    // next. Any other value makes no AI move. The move just
                                    // received is passed on to MakeAIMove.
                                    if (app.iAIAutoPlay == 2) {
                                        app.MakeAIMove(msg.frombX, msg.frombY, msg.destbX, msg.destbY, msg.AuxCommand);
                                    } else {
                                        if (app.iAIAutoPlay == 3) {//AI plays black
                                            if (app.getPlayerToGoNext().equals("B")) {//turn to move
                                                app.MakeAIMove(msg.frombX, msg.frombY, msg.destbX, msg.destbY, msg.AuxCommand);
                                            }
                                        } else {
                                            if (app.iAIAutoPlay == 4) {//AI plays white
                                                if (app.getPlayerToGoNext().equals("W")) {
                                                    app.MakeAIMove(msg.frombX, msg.frombY, msg.destbX, msg.destbY, msg.AuxCommand);
                                                }
                                            }
                                        }
                                    }
                                }
                                app.logic.DebugOutputBoardArrary();

                                return null;
                            }
                        });

                    }//if Matching GameID

                } else if (m instanceof SwitchPlayerMessage) {
                    // The cast, the player change and the marker reset all run on the render
                    // thread, with the message captured from the method parameter.
                    app.enqueue(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            SwitchPlayerMessage msg = (SwitchPlayerMessage) m;

                            app.setPlayerToGoNext(msg.NextMove);
                            if (app.getPlayerToGoNext().equals("W")) {
                                app.GUIMessage("Passed over.  Player to go next is White");
                            } else {
                                app.GUIMessage("Passed over.  Player to go next is Black");
                            }

                            app.ResetDestNodes(false);

                            return null;
                        }
                    });
                } else if (m instanceof ServerGamesListEndMessage) {
                    // The end marker resets the menu to the first game and closes the progress
                    // display: on iOS through the harness, elsewhere by refreshing the menu page
                    // and hiding the progress label.
                    final ServerGamesListEndMessage msg = (ServerGamesListEndMessage) m;

                    app.enqueue(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            app.iMenuPosition = 1;//Force Reset To First Game

                            if (app.bIsIOS) {
                                app.harness.hideProgress();
                            } else {//END PROGRESS DIALOG
                                app.DisplayPage();//Update Menu labels
                                app.getMenuState().lblProgress.setIsVisible(false);
                            }
                            return null;
                        }
                    });
                } else if (m instanceof ServerGamesListMessage) {
                    // updateGamesData runs directly on the network thread for each list message,
                    // while the display refresh waits for ServerGamesListEndMessage.
                    final ServerGamesListMessage msg = (ServerGamesListMessage) m;

                    app.updateGamesData(msg);

                }
            }
        }

        /**
         * The handshake goes out first, then the login request. "CREATE" always sends one, while
         * other types send one only when the app is not yet authenticated. ReConnect clears
         * bAuthenticated first, so a reconnect sends credentials again.
         */
        @Override
        public void clientConnected(Client c) {
            HandshakeMessage HandMsg = new HandshakeMessage(Globals.PROTOCOL_VERSION, Globals.CLIENT_VERSION,
                    Globals.SERVER_VERSION, app.sMyName);

            HandMsg.setReliable(true);
            c.send(HandMsg);

            app.bConnected = true;
            System.out.println("AUTH TYPE:  " + app.sAuthType);

            if (app.sAuthType.equals("CREATE")) {
                System.out.println("Sending Signup Message");
                AuthenticateUser();
            } else {
                if (!app.bAuthenticated) {
                    System.out.println("Sending Authenticate Message");
                    AuthenticateUser();
                }
            }
        }

        /**
         * Which fields are filled depends on the app's sAuthType. An empty type sends nothing, so
         * connect's login wait runs out and reports a timeout. An unrecognised non-empty type
         * still sends a message with only the type and platform set.
         */
        public void AuthenticateUser() {

            String sAuthID = app.getMyQBID();
            String sAuthEmail = app.getMyUserEmail();
            String sAuthPassword = app.getMyPassword();
            String sAuthName = app.getMyUsername();
            String sAuthType = app.sAuthType;
            String sPlatform = JmeSystem.getPlatform().toString();

            System.out.println("ID: " + sAuthID + "\n"
                    + "EMAIL: " + sAuthEmail + "\n"
                    + "PASS: <hidden>\n"
                    + "NAME: " + sAuthName + "\n"
                    + "TYPE: " + sAuthType);

            if (sAuthType.equals("")) {//Unknown Warning
                System.out.println("Unknown Authentication Type");
                System.out.println("Will Return Error: Unknown Authentication Type");

            } else {
                ClientAuthenticateMessage message = new ClientAuthenticateMessage();
                message.setReliable(true);
                message.sAuthType = app.sAuthType;
                message.sPlatform = sPlatform;

                switch (sAuthType) {
                    case "AUTHENTICATE":
                        System.out.println("AUTHENTICATE USER WITH: " + "Email: " + sAuthEmail
                                + "   Password: <hidden>");
                        System.out.println("WILL RETURN: Authentication Error or Success along with PlayerID, PlayerToken, PlayerName");

                        // "AUTHENTICATE" sends the ID, email, password, name and stored token.
                        message.sPlayerID = sAuthID;
                        message.sPlayerEmail = sAuthEmail;
                        message.sPlayerPassword = sAuthPassword;
                        message.sPlayerName = sAuthName;
                        message.sPlayerToken = app.sMyToken;
                        break;
                    case "CREATE":
                        System.out.println("CREATE USER WITH: " + "Email: " + sAuthEmail
                                + "   Password: <hidden>"
                                + "   Player Name: " + sAuthName);
                        System.out.println("WILL RETURN: User Creation Error or Success along with Player ID and Player Token");

                        // "CREATE" sends email, password and name, with no ID or token.
                        message.sPlayerEmail = sAuthEmail;
                        message.sPlayerPassword = sAuthPassword;
                        message.sPlayerName = sAuthName;
                        break;
                    case "PRE-AUTHENTICATED":
                        System.out.println("PRE-AUTHENTICATED USER WITH: ID: " + sAuthID);
                        System.out.println("WILL RETURN: User Lookup Error or Success along with Email, PlayerName, PlayerID, PlayerToken");

                        // "PRE-AUTHENTICATED" sends only the stored ID and token.
                        message.sPlayerID = sAuthID;
                        message.sPlayerToken = app.sMyToken;
                        break;
                    default:
                        System.out.println("Unknown Authentication Type");
                        System.out.println("Will Return Error: Unknown Authentication Type");

                        break;
                }
                client.send(message);
            }
        }

        /**
         * bConnected is always cleared; everything else depends on a non-null DisconnectInfo and
         * its reason text.
         */
        @Override
        public void clientDisconnected(Client c, ClientStateListener.DisconnectInfo info) {
            app.bConnected = false;
            if (info != null) {
                System.out.println("CLIENT DISCONNECTED EVENT......." + info.reason);
                // A prefix match on the reason sets the flag that ends connect's wait loops and
                // marks the app as out of date.
                if (info.reason.startsWith("Your App is Out of Date.  Please Update.")) {
                    bAppIsOutOfDate = true;
                    app.setAppOutOfDate();
                    app.GUIMessage(info.reason);

                } else {
                    app.GUIMessage(info.reason);
                    // A reason starting "Another connection" queues an alert on the render thread,
                    // except on Android, and then closes everything with closeAll. The alert's
                    // button later ends the app through EndApp.
                    if (info.reason.startsWith("Another connection")) {//Close App
                        app.enqueue(new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                app.bConnected = false;
                                if (!app.bIsAndroid) {
                                    ShowAlert("Disconnected", "You were disconnected \n"
                                            + "on this device because \n"
                                            + "your account was just \n"
                                            + "logged in on another device.", 0, 0, "");
                                }//Android Dont Display Alert
                                app.closeAll("");
                                return null;
                            }
                        });
                    }
                }
            }
        }

        /**
         * Called only from the alert's OK button. It closes the network client first, then closes
         * the app's screens and stops the app.
         */
        private void EndApp() {
            closeClient();
            app.closeAll("");
            app.stopApp();
        }

        /**
         * Builds a 500 by 500 AlertBox at the origin, with a minimum size of 150 by 180, clipped
         * to itself and centred in its parent. The x, y and extra arguments are not read. Pressing
         * the button runs EndApp before the box hides.
         */
        public void ShowAlert(String sheading, String sMessage, int x, int y, String extra) {

            AlertBox alert = new AlertBox(app.screen, Vector2f.ZERO, new Vector2f(500, 500)) {//position, initial size
                @Override
                public void onButtonOkPressed(MouseButtonEvent evt, boolean toggled) {
                    EndApp();
                    hideWithEffect(); // Hide the dialog box on Ok
                }
            };
            alert.setWindowTitle(sheading);
            alert.setMsg(sMessage);
            alert.setButtonOkText("Close");

            alert.setlockToParentBounds(true);

            alert.setClippingLayer(alert);
            alert.setMinDimensions(new Vector2f(150, 180));
            app.screen.addElement(alert);

            alert.centerToParent();
        }

        /**
         * The error text is captured on the network thread, and may be null; the cleanup runs on
         * the render thread. It closes the client, marks both presence labels as lost, and sets
         * app.concount to 3 alongside a message announcing a retry in 3 seconds.
         */
        @Override
        public void handleError(Object source, Throwable t) {
            System.out.println("ERROR MESSAGE EVENT.......");
            System.out.println("Error Message " + t.getMessage());

            String sErrorMessage = t.getMessage();

            app.enqueue(new Callable<Void>() {
                @Override
                public Void call() throws Exception {

                    app.bConnected = false;

                    if (app.bIsIOS) {
                        app.harness.updateLabels("Lost Connection", "Lost Connection", "Lost Connection", "Lost Connection", "", "");
                    } else {
                        app.getMenuState().connectionLink.setText("Lost Connection - Attempt to reconnect in 3 seconds...");
                    }

                    // The client is closed here even if it is no longer connected, unlike
                    // closeClient, which checks first.
                    if (client != null) {
                        client.close();
                    }

                    if (app.bIsIOS) {
                        app.harness.updateLabels("Lost Connection", "Lost Connection", "Lost Connection", "Lost Connection", "", "");
                    } else {
                        app.getMenuState().Player1Presence.setText("Lost Connection");
                        app.getMenuState().Player2Presence.setText("Lost Connection");
                    }

                    app.concount = 3f;
                    System.out.println("Will Retry in 3 seconds");
                    app.GUIMessage(sErrorMessage);

                    app.bConnected = false;

                    System.out.println("Error Message................ ");

                    return null;
                }
            });
        }
    }

    /**
     * Like every send helper below, this needs connect to have assigned the static client.
     */
    public void switchPlayer(final String sGameID, final String sGameType, final String Player1Name, final String Player2Name, String NextMove) {
        SwitchPlayerMessage hello = new SwitchPlayerMessage(sGameID, sGameType, Player1Name, Player2Name, NextMove);
        hello.setReliable(true);
        client.send(hello);

    }

    public void SendBlockedMessage(String sBlockerID, String sBlockerName, String sBlockeeID, String sBlockeeName, String sBlockType) {
        BlockedInChatMessage hello = new BlockedInChatMessage();
        hello.BlockedOrUnblocked = sBlockType;
        hello.BlockerID = sBlockerID;
        hello.BlockerName = sBlockerName;
        hello.BlockeeID = sBlockeeID;
        hello.BlockeeName = sBlockeeName;
        // Both flags are "NO"; on the receiving side above, only a "YES" first flag empties the
        // blocked list.
        hello.bFirstMessage = "NO";
        hello.bLastMessage = "NO";

        hello.setReliable(true);
        client.send(hello);
    }

    public void closeClient() {
        // A missing or already disconnected client is left alone, so calling this more than once
        // does no harm.
        if ((client != null) && (client.isConnected())) {
            client.close();
        }
    }

    public void sendEnterGame(EnterExistingGameMessage hello) {

        // The caller's message object is marked reliable in place before it is sent.
        hello.setReliable(true);
        client.send(hello);
    }

    public Client getClient() {
        // Returns the shared static client, which is null before the first connect.
        return this.client;
    }

    public void SendEndGameMessage(String sGameID, String sWhoLost, String sWhoWon, String sEndGameType, String sGameOverMessage) {
        // The board array is reset before the message is built, so it is cleared even if the send
        // then throws.
        app.resetBoardArray();//reset for other games it is game specific
        EndGameMessage hello = new EndGameMessage();
        hello.GameID = sGameID;
        hello.WhoWon = sWhoWon;
        hello.WhoLost = sWhoLost;
        hello.EndGameType = sEndGameType;
        hello.GameOverMessage = sGameOverMessage;

        hello.setReliable(true);
        client.send(hello);
    }

    public void sendStartMessage(String gametype, String player1, String player2, String player1qbid,
            String player2qbid, String opponentType, String startingposition) {
        System.out.println("PROC: SendStartMessage");
        System.out.println("GAME TYPE" + gametype);
        System.out.println("P1" + player1);
        System.out.println("P2" + player2);
        System.out.println("QBID1=" + player1qbid);
        System.out.println("QBID2=" + player2qbid);

        System.out.println("Sending Start Message To Server........");

        String thisPlatform = JmeSystem.getPlatform().toString();

        // The game ID is left empty; the StartNewGameMessage handler above takes the game ID from
        // the message it receives.
        StartNewGameMessage hello = new StartNewGameMessage("", gametype, player1, player2,
                player1qbid, player2qbid, opponentType, startingposition, thisPlatform);

        hello.setReliable(true);
        client.send(hello);

        System.out.println("Message Sent....");
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // The name is also pushed to the app, which is where AuthenticateUser reads it from.
        this.app.SetMyUsername(name);
        this.name = name;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public void setQBID(String ID) {
        QBID = ID;
    }

    public void setEmail(String lemail) {
        Email = lemail;
    }

    /**
     * Calls connect on the calling thread, which blocks for up to about 15 seconds for the link
     * and 0.75 seconds for the login. With a harness it logs in as "PRE-AUTHENTICATED", sending
     * the stored ID and token; otherwise it uses "AUTHENTICATE" with the stored email and
     * password.
     */
    public void ReConnect() {

        String sReconnectMessage = "";

        String sEmail = app.getMyUserEmail();
        String sPassword = "hidden";
        String sName = app.getMyUsername();
        String sID = app.getMyQBID();

        // app.concount is 6 during the attempt, then 0 on success, or 4 on failure alongside the
        // "4 seconds" message.
        app.concount = 6f;
        if (app.getHarness() != null) {//Launched from harness
            app.sAuthType = "PRE-AUTHENTICATED";
        } else {//Desktop
            app.sAuthType = "AUTHENTICATE";
        }
        // The new connection has to log in again.
        app.bAuthenticated = false;

        String[] partsResult = connect(sEmail, sPassword, sName, true);

        // Success needs both flags, because connect can leave bConnected true while the login
        // result reports failure.
        if ((app.bConnected) && (app.bAuthenticated)) {
            sReconnectMessage = "Connection Established....";
            app.GUIMessage(sReconnectMessage);

            app.concount = 0f;

            if (app.bIsIOS) {
                app.bAwaitingMove = false;
            } else {
                if (app.bAwaitingMove) {//Status Effect
                    app.bAwaitingMove = false;
                    app.getMenuState().DoEffectWindow(app.getMenuState().myDialog, "fadeOut", "linear", true);
                }
            }

        } else {
            sReconnectMessage = "Lost Connection - Attempt to reconnect in 4 seconds...";
            app.GUIMessage(sReconnectMessage);
            app.bConnected = false;

            // The reconnecting flag is cleared on failure as well, matching the clear inside
            // connect.
            app.setReconnecting(false);

            if (app.bIsIOS) {
                app.harness.updateLabels("Lost Connection", "Lost Connection", "Lost Connection", "Lost Connection", "", "");
            } else {
                app.getMenuState().connectionLink.setText(sReconnectMessage);
                app.getMenuState().Player1Presence.setText("Lost Connection");
                app.getMenuState().Player2Presence.setText("Lost Connection");
            }

            app.concount = 4f;

        }

    }
}
