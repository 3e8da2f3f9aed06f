package com.cyvonor.ChatterGames;
import com.cyvonor.ClientStates.MenuState;
import com.cyvonor.Messages.ClientNotificationMessage;
import com.jme3.app.SimpleApplication;
import com.jme3.app.state.AbstractAppState;
import com.jme3.asset.plugins.FileLocator;
import com.jme3.audio.AudioNode;
import com.jme3.bullet.collision.PhysicsCollisionEvent;
import com.jme3.bullet.collision.PhysicsCollisionListener;
import com.jme3.bullet.control.RigidBodyControl;
import com.jme3.collision.MotionAllowedListener;
import com.jme3.export.binary.BinaryExporter;
import com.jme3.math.Vector3f;
import com.jme3.scene.Geometry;
import com.jme3.scene.Node;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.Logger;

import tonegod.gui.controls.windows.Panel;
import tonegod.gui.core.Screen;

/**
 * Application root for the board games. It also receives physics collision callbacks, which end
 * piece drops and play the drop sound.
 */
public class Main extends SimpleApplication implements PhysicsCollisionListener, MotionAllowedListener {
    public static final Node pieceNode;
    public AudioNode dropAndRoll;
    public CCHarness harness;
    public AbstractAppState mainState;
    private MenuState menuState;
    public String sMyQBID;
    /**
     * Countdown per dialog, indexed by the number showDialogBox returns, so that number must stay
     * within 0..98. Invites get 99, other dialogs 12.
     */
    public Float[] timers = new Float[99];
    public String[] boardArray;
    public int iAIAutoPlay;
    public Boolean bAIOn;
    public String sLastSelectedName;
    /**
     * Physics object IDs that have already played the drop sound. Each body sounds once, however
     * often it collides afterwards.
     */
    List<Long> linkedMovements;
    /**
     * Thirty pending-message slots filled in order by AddToMessageQueue. An empty string marks a
     * free slot, so every slot must hold a non-null string before a message is queued.
     */
    public String sMessageQueue1;
    public String sMessageQueue2;
    public String sMessageQueue3;
    public String sMessageQueue4;
    public String sMessageQueue5;
    public String sMessageQueue6;
    public String sMessageQueue7;
    public String sMessageQueue8;
    public String sMessageQueue9;
    public String sMessageQueue10;
    public String sMessageQueue11;
    public String sMessageQueue12;
    public String sMessageQueue13;
    public String sMessageQueue14;
    public String sMessageQueue15;
    public String sMessageQueue16;
    public String sMessageQueue17;
    public String sMessageQueue18;
    public String sMessageQueue19;
    public String sMessageQueue20;
    public String sMessageQueue21;
    public String sMessageQueue22;
    public String sMessageQueue23;
    public String sMessageQueue24;
    public String sMessageQueue25;
    public String sMessageQueue26;
    public String sMessageQueue27;
    public String sMessageQueue28;
    public String sMessageQueue29;
    public String sMessageQueue30;
    public Boolean bChatActive;
    public Boolean bAppInBackground;
    public String sOpponentQBID;
    public String sMyGameType;
    public String sMyGameID;
    public String sOpponentName;
    public Node BlockedPlayers;
    private final Node BlackBin;
    private final Node WhiteBin;
    public Node destTilesNode;
    public Boolean bIsPhysicsOn;
    public Boolean bIsIOS;
    public Boolean bIsAndroid;
    public Node StaticDataNode;
    public Boolean bPanelLoaded;
    public Boolean bPieceDropping;
    public String sMyOpponentType;
    public Boolean bPassAndPlay;
    public Boolean bRandomOnlinePlayer;

    /**
     * Moves a captured piece to the bin of the opposite colour and clears its board square. An ID
     * with no matching child changes nothing, not even the board array.
     */
    public void CapturePiece(String sPieceToBeCapturedID) {

        Float fXSq;
        Float fZSq;

        //capture the piece
        Geometry spatialToBeCaptured = (Geometry) pieceNode.getChild(sPieceToBeCapturedID);
        if (spatialToBeCaptured != null) {

            if (spatialToBeCaptured.getUserData("colour").equals("B")) {
                WhiteBin.attachChild(spatialToBeCaptured);
                fXSq = 10f;  //bin location
                // Quantity is read after the attach, so it already counts this piece. First piece:
                // -1 + 0*2 - 10 = -11, second -9, and so on in steps of 2.
                fZSq = -1f + (WhiteBin.getQuantity() - 1) * 2f - 10f;  //next free slot in the bin
            } else {
                BlackBin.attachChild(spatialToBeCaptured);
                fXSq = -10f;  //bin location
                fZSq = -1f + (BlackBin.getQuantity() - 1) * 2f - 10f;  //next free slot in the bin
            }

            //clear the square on the main board array
            int iNewBinLoc = (Integer) spatialToBeCaptured.getUserData("bX") * 10 + (Integer) spatialToBeCaptured.getUserData("bY");
            // Board index is bX*10 + bY, e.g. bX 3, bY 5 gives 35. boardArray must be long enough
            // for the largest such index.
            boardArray[iNewBinLoc] = " ";


            if (spatialToBeCaptured.getUserData("colour").equals("W")) {

                if (bIsPhysicsOn) {
                    // The scene position is set first, then the physics body is placed 25 units
                    // above the slot so it falls into the bin.
                    spatialToBeCaptured.setLocalTranslation(fXSq, 0f, fZSq);  //move to bin location
                    spatialToBeCaptured.getControl(RigidBodyControl.class).setPhysicsLocation(new Vector3f(fXSq, 25f, fZSq));

                    // gravity while dropping into the bin
                    if (spatialToBeCaptured.getUserData("type").equals("DOUBLE") || spatialToBeCaptured.getUserData("type").equals("DISC"))
                        spatialToBeCaptured.getControl(RigidBodyControl.class).setGravity(new Vector3f(-1f, -25f, -1f));
                    else {
                        spatialToBeCaptured.getControl(RigidBodyControl.class).setGravity(new Vector3f(-1f, -25f, -1f));
                    }

                    // Wakes the body; a sleeping Bullet body would ignore the new location and
                    // gravity until disturbed.
                    spatialToBeCaptured.getControl(RigidBodyControl.class).activate();
                } else
                    spatialToBeCaptured.setLocalTranslation(fXSq, 0f, fZSq);  //move to bin location
            } else {
                if (bIsPhysicsOn) {
                    spatialToBeCaptured.setLocalTranslation(fXSq, 0f, fZSq);  //move to bin location
                    spatialToBeCaptured.getControl(RigidBodyControl.class).setPhysicsLocation(new Vector3f(fXSq, 25f, fZSq));

                    // gravity while dropping into the bin
                    if (spatialToBeCaptured.getUserData("type").equals("DOUBLE") || spatialToBeCaptured.getUserData("type").equals("DISC"))
                        spatialToBeCaptured.getControl(RigidBodyControl.class).setGravity(new Vector3f(-1f, -25f, -1f));
                    else {
                        spatialToBeCaptured.getControl(RigidBodyControl.class).setGravity(new Vector3f(-1f, -25f, -1f));
                    }

                    spatialToBeCaptured.getControl(RigidBodyControl.class).activate();
                } else
                    spatialToBeCaptured.setLocalTranslation(fXSq, 0f, fZSq);  //move to bin location
            }
        }
    }

    /**
     * Puts destination tiles back at their stored x/z, lowered to -0.2, and restores their square
     * material. Tile names are column*10+row, e.g. "35"; missing tiles are skipped.
     */
    public void ResetDestNodes(Boolean bPurge) {
        //bPurge resets every tile, not only the ones holding an ID

        for (int iColumn = 1; iColumn <= 8; iColumn++) {
            for (int iRow = 1; iRow <= 8; iRow++) {
                //put the destination tile back to its original position

                String sCurrentTile = String.valueOf(iColumn * 10 + iRow);
                Geometry tile = (Geometry) destTilesNode.getChild(sCurrentTile);


                if (tile != null) {
                    Float x = tile.getUserData("x");
                    Float z = tile.getUserData("z");


                    if (!(tile.getUserData("ID") == "") || bPurge == true) {
                        tile.setLocalTranslation((Float) x, -.2f, (Float) z);
                        tile.setUserData("ID", "");

                        if (tile.getUserData("squareColour").equals("White"))
                            tile.setMaterial(getSquareMaterial("White"));
                        else
                            tile.setMaterial(getSquareMaterial("Black"));
                    }

                }
            }
        }

        // Any selection is forgotten once the tiles are reset.
        sLastSelectedName = "";
    }

    public void setRandomPlayer(Boolean bValue) {
        bRandomOnlinePlayer = bValue;
    }

    public String getOpponent() {
        return sMyOpponentType;
    }

    /**
     * Sets the pass-and-play, AI and auto-play flags from the opponent type. Unrecognised values
     * leave the flags as they were; a null value throws.
     */
    public void setOpponent(String sValue) {
        sMyOpponentType = sValue;

        if (sMyOpponentType.equals("")) {
            bPassAndPlay = false;
            bAIOn = false;
            iAIAutoPlay = 0;
        }

        if (sMyOpponentType.equals("Online")) {
            bPassAndPlay = false;
            bAIOn = false;
            iAIAutoPlay = 0;
        }

        if (sMyOpponentType.equals("Offline")) {
            bPassAndPlay = true;
            bAIOn = false;
            iAIAutoPlay = 0;
        }

        if (sMyOpponentType.equals("AI")) {
            bPassAndPlay = true;
            bAIOn = true;
            iAIAutoPlay = 3;
        }

        if (sMyOpponentType.equals("Invited")) {
            bPassAndPlay = false;
            bAIOn = false;
            iAIAutoPlay = 0;
        }


    }

    public String getMyGameType() {
        return sMyGameType;
    }

    public void setMyGameType(String sValue) {
        sMyGameType = sValue;
    }

    /**
     * Detaches the states and cleans up before saving, so saving runs after state teardown. Only
     * desktop saves, and only non-Android stops the app. bIsIOS and bIsAndroid must be set, or
     * unboxing throws.
     */
    public void closeAll(String sAction) {
        if (mainState != null) stateManager.detach(mainState);

        if (menuState != null) {
            stateManager.detach(menuState);
        }

        stateManager.cleanup();

        if (!bIsIOS && !bIsAndroid) {
            SaveGame();
        }

        //on Android the app is not stopped here
        if (bIsAndroid != true) this.stopApp();
    }

    public void stopApp() {

        if (menuState != null) {
            stateManager.detach(menuState);
        }

        stateManager.cleanup();

        guiNode.detachAllChildren();
        // flush render buffers
        System.out.println("0");
        System.out.println("1");
        // Buffers are cleared and renderer state invalidated only when a renderer exists;
        // otherwise the app is stopped directly.
        if ((this.getRenderManager() != null) && (this.getRenderManager().getRenderer() != null)) {

            this.getRenderManager().getRenderer().clearBuffers(true, true, true);

            this.getRenderManager().getRenderer().invalidateState();

        }

        System.out.println("2");

        // false means this call does not wait for the app thread to finish.
        stop(false);


    }

    /**
     * Writes StaticDataNode as a j3o file under the user's home directory. Only Windows and OS X
     * choose a path. Other exceptions are swallowed without logging.
     */
    public void SaveGame() {
        try {
            final String sNewPath = System.getProperty("user.home");

            BinaryExporter exporter = BinaryExporter.getInstance();
            File file = null;

            if (isItWindows()) file = new File(sNewPath + "/Saved Games/StaticDataNode.j3o");
            if (isItOSX()) file = new File(sNewPath + "/StaticDataNode.j3o");


            try {
                exporter.save(StaticDataNode, file);
            } catch (IOException ex) {
                Logger.getLogger(Main.class.getName()).log(Level.SEVERE, "Error: Failed to save game!", ex);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Home is registered as an asset root, so the path "/Saved Games/..." resolves inside it.
     * Returns false and leaves BlockedPlayers unchanged when the file is absent.
     */
    public boolean LoadBlockedPlayers() {
        final String sNewPath = System.getProperty("user.home");


        assetManager.registerLocator(sNewPath, FileLocator.class);

        File file;
        file = new File(System.getProperty("user.home") + "/Saved Games/BlockedPlayers.j3o");


        if (file.exists()) {
            BlockedPlayers = (Node) assetManager.loadModel("/Saved Games/BlockedPlayers.j3o");
            return true;
        } else
            return false;


    }

    /**
     * Loads StaticDataNode from the same per-OS location SaveGame writes to. iOS is skipped, load
     * errors are only printed, and the result is false on every path.
     */
    public boolean LoadGames() {
        if (!bIsIOS) {
            try {


                final String sNewPath = System.getProperty("user.home");

                assetManager.registerLocator(sNewPath, FileLocator.class);

                File file;

                if (isItWindows()) {
                    file = new File(System.getProperty("user.home") + "/Saved Games/StaticDataNode.j3o");
                    StaticDataNode = (Node) assetManager.loadModel("/Saved Games/StaticDataNode.j3o");

                } else if (isItOSX()) {
                    file = new File(System.getProperty("user.home") + "/StaticDataNode.j3o");
                    StaticDataNode = (Node) assetManager.loadModel("/StaticDataNode.j3o");

                }


            } catch (Exception e) {
                System.out.println(e.getLocalizedMessage());
            }
        }
        return false;


    }

    public void SendNotificationToID(String sMessageType, String sMessage, String sOpponentQBID, String sInvitedGameID, String sInvitedGameType) {

        System.out.println("SendNotificationMessage: PAYLOAD=");
        System.out.println("MESSAGE TYPE" + sMessageType);
        System.out.println("MESSAGE TEXT" + sMessage);
        System.out.println("MESSAGE TO ID=" + sOpponentQBID);
        System.out.println("INVITED GAME ID=" + sInvitedGameID);
        System.out.println("INVITED GAME TYPE" + sInvitedGameType);


        // A Message Object is Created.
        ClientNotificationMessage message = new ClientNotificationMessage(sMessageType, sMessage, sOpponentQBID, sInvitedGameID, sInvitedGameType);
        // Sent as reliable so the notification is not dropped like an unreliable message could be.
        message.setReliable(true);
        //Message is Sent to the Server.
        CommsManagerClient.sendMessageViaServer(message);
        System.out.println("Message Sent....");
    }

    public String getMyQBID() {

        // On Android and iOS the ID comes from the field. On desktop it is stored in
        // StaticDataNode, and a missing value gives "".
        if (Screen.isAndroid() || bIsIOS) {
            return sMyQBID;

        } else {

            String qbID = StaticDataNode.getUserData("QBID");

            if (qbID != null) return qbID;
            else return "";

        }


    }

    public void sendChat() {

        Logger.getLogger(Main.class.getName()).log(Level.INFO, "Send chat message");
        this.enqueue(new Callable<Void>() {
            public Void call() throws Exception {
                return null;
            }
        });

    }

    public void setStatusText(String sErrorMsg) {

        if (bIsIOS) {
            getHarness().setStatusText(sErrorMsg);
        } else {
            final String sFinalMsg = sErrorMsg;
            // The GUI update is enqueued so it runs on the application update thread rather than
            // the caller's.
            this.enqueue(new Callable<Void>() {
                public Void call() throws Exception {
                    getMenuState().winLoginError.setText(sFinalMsg);
                    return null;
                }
            });
        }
    }

    /**
     * Shows a message now, or queues it when no panel is free or the app is in the background. A
     * null message is ignored, a message already on screen is not shown twice, and nothing is
     * shown or queued while the menu state is null.
     */
    public void GUIMessage(String sMessage) {

        // SAMPLE MESSAGES
        // "InviteMessage:Invitation to Play:user wants to play game:qbID123456789:ChatUser:Game:Capchat:qbGameid:player X:end"
        // "InviteMessage:Invitation to Play:user wants to play game:qbID123456789:ChatUser:Game:Chess:qbGameid:player X:end"
        // "InviteMessage:Invitation to Play:user wants to play game:qbID123456789:ChatUser:Game:Backgammon:qbGameid:player X:end"
        // "InviteMessage:Invitation to Play:user wants to play game:qbID123456789:ChatUser:Game:Draughts:qbGameid:player X:end"
        // "InviteMessage:Invitation to Play:user wants to play game:qbID123456789:ChatUser:Game:Cards:qbGameid:player X:end"
        // "JoinMessage:Join This Game:user has accepted your invitation to play game:qbID123456789:ChatUser:Game:Capchat:qbGameid:player X:end"
        // "simple message" - just show it or queue it if no panel is available...


        System.out.println("GUI MESSAGE.........................: " + sMessage);

        System.out.println("processing gui message................");

        if (sMessage == null) {
            System.out.println("skipping null gui message................");
            return;
        }

        final String sFinalMsg = sMessage;

        if (bIsIOS) {

            System.out.println("GUI Message: " + sMessage);
            harness.GUIMessageViaHarness(sMessage);

        } else {

            System.out.println("GUI MESSAGE - START.................");

            System.out.println("Checking Validity of Message and if we can show....................");

            System.out.println("========= is this a repeat of last message??..............");

            System.out.println("========= is menustate available?.............");
            if (getMenuState() != null) {

                if (getMenuState().IsAlreadyInVisiblePanel(sFinalMsg)) {
                    System.out.println("Message already visible.  Not showing again!");
                    return;
                }

                System.out.println("========= is panel available????..............");
                // Set to true right before the test below, so only a null panel or the background
                // flag cause queueing.
                bPanelLoaded = true;
                Panel currentPanel = getMenuState().getNextPanel();


                if (bPanelLoaded != true || currentPanel == null || bAppInBackground == true) {
                    //lets queue it for when the menu is availble and the App is in focus....
                    AddToMessageQueue(sMessage);
                    return;
                } else {
                    //lets show it

                    System.out.println("========= WE WILL DISPLAY MESSAGE ................");
                    System.out.println("MESSAGE QUEUE BEFORE SHOWING MESSAGE................");

                    // Any colon marks a structured message, which must have at least nine
                    // colon-separated fields or the split indexing throws inside the queued call.
                    if (sFinalMsg.contains(":")) {

                        System.out.println("showing meta message...................." + sFinalMsg);

                        this.enqueue(new Callable<Void>() {
                            public Void call() throws Exception {

                                String[] linesArray;
                                linesArray = sFinalMsg.split(":");

                                String sMessageType = linesArray[0];
                                String sTitle = linesArray[1];
                                String sMessage = linesArray[2];
                                String sOpponentQBID = linesArray[3];
                                String sOpponentName = linesArray[4];
                                String sOpponentGame = linesArray[5];
                                String sOpponentCategory = linesArray[6];
                                String sOpponentGameID = linesArray[7];
                                String sEnd = linesArray[8];

                                String sBtn1Text = "";
                                String sBtn2Text = "";
                                float fTime = 12f;

                                switch (sMessageType) {
                                    case "InviteMessage":
                                        sBtn1Text = "Accept";
                                        sBtn2Text = "Decline";
                                        fTime = 99f;
                                        break;
                                    case "JoinMessage":

                                        // The sender becomes the opponent only when none is set
                                        // yet. The field must not be null here.
                                        if (Main.this.sOpponentQBID.equals("")) {
                                            //no opponent yet: take the sender
                                            Main.this.sOpponentName = sOpponentName;
                                            Main.this.sOpponentQBID = sOpponentQBID;

                                            UpdateHUD();

                                            bChatActive = true;
                                        }


                                        // Joining is offered only for a game ID that is non-empty
                                        // and differs from the current game.
                                        if (sOpponentGameID.equals("") || sOpponentGameID.equals(sMyGameID)) {
                                            sBtn1Text = "";
                                        } else {
                                            sBtn1Text = "Join Game";
                                        }



                                        sBtn2Text = "Dismiss";
                                        break;
                                    default:
                                        // Besides empty and current IDs, "ID?" also counts as no
                                        // game to join here.
                                        if (sOpponentGameID.equals("ID?") || sOpponentGameID.equals("") || sOpponentGameID.equals(sMyGameID)) {
                                            sBtn1Text = "";
                                        } else {
                                            sBtn1Text = "Join Game";
                                        }
                                        sBtn2Text = "Dismiss";
                                        break;
                                }

                                System.out.println("showing message....................");
                                String sSimpleMessage = sMessage;


                                if (bIsIOS) {
                                    harness.GUIMessageViaHarness(sFinalMsg);
                                } else {
                                    int iDialog = getMenuState().showDialogBox(sFinalMsg, sTitle, sSimpleMessage, sBtn1Text, sBtn2Text);


                                    timers[iDialog] = fTime;
                                    System.out.println("MESSAGE AFTER SHOWING META MESSAGE................");
                                }


                                return null;
                            }
                        });
                    } else {
                        System.out.println("showing simple message...................." + sFinalMsg);
                        this.enqueue(new Callable<Void>() {
                            public Void call() throws Exception {
                                int iDialog = getMenuState().showDialogBox("Chat::::::", sFinalMsg, "", "", "Dismiss");
                                timers[iDialog] = 12f;
                                System.out.println("MESSAGE AFTER SHOWING SIMPLE MESSAGE................");
                                return null;
                            }
                        });
                    }
                }


            }
        }

    }


    /**
     * Writes into the first empty slot of the thirty. When all are full the message is dropped.
     */
    private void AddToMessageQueue(String sMessage) {
        //put the message in the first empty queue slot

        System.out.println("bPanelLoaded:" + bPanelLoaded);
        System.out.println("bAppInBackground:" + bAppInBackground);

        System.out.println("========= WE WILL QUEUE MESSAGE ................");
        System.out.println("MESSAGE QUEUE BEFORE QUEUING ANOTHER MESSAGE................");
        if (sMessageQueue1.equals("")) {
            sMessageQueue1 = sMessage;
        } else if (sMessageQueue2.equals("")) {
            sMessageQueue2 = sMessage;
        } else if (sMessageQueue3.equals("")) {
            sMessageQueue3 = sMessage;
        } else if (sMessageQueue4.equals("")) {
            sMessageQueue4 = sMessage;
        } else if (sMessageQueue5.equals("")) {
            sMessageQueue5 = sMessage;
        } else if (sMessageQueue6.equals("")) {
            sMessageQueue6 = sMessage;
        } else if (sMessageQueue7.equals("")) {
            sMessageQueue7 = sMessage;
        } else if (sMessageQueue8.equals("")) {
            sMessageQueue8 = sMessage;
        } else if (sMessageQueue9.equals("")) {
            sMessageQueue9 = sMessage;
        } else if (sMessageQueue10.equals("")) {
            sMessageQueue10 = sMessage;
        } else if (sMessageQueue11.equals("")) {
            sMessageQueue11 = sMessage;
        } else if (sMessageQueue12.equals("")) {
            sMessageQueue12 = sMessage;
        } else if (sMessageQueue13.equals("")) {
            sMessageQueue13 = sMessage;
        } else if (sMessageQueue14.equals("")) {
            sMessageQueue14 = sMessage;
        } else if (sMessageQueue15.equals("")) {
            sMessageQueue15 = sMessage;
        } else if (sMessageQueue16.equals("")) {
            sMessageQueue16 = sMessage;
        } else if (sMessageQueue17.equals("")) {
            sMessageQueue17 = sMessage;
        } else if (sMessageQueue18.equals("")) {
            sMessageQueue18 = sMessage;
        } else if (sMessageQueue19.equals("")) {
            sMessageQueue19 = sMessage;
        } else if (sMessageQueue20.equals("")) {
            sMessageQueue20 = sMessage;
        } else if (sMessageQueue21.equals("")) {
            sMessageQueue21 = sMessage;
        } else if (sMessageQueue22.equals("")) {
            sMessageQueue22 = sMessage;
        } else if (sMessageQueue23.equals("")) {
            sMessageQueue23 = sMessage;
        } else if (sMessageQueue24.equals("")) {
            sMessageQueue24 = sMessage;
        } else if (sMessageQueue25.equals("")) {
            sMessageQueue25 = sMessage;
        } else if (sMessageQueue26.equals("")) {
            sMessageQueue26 = sMessage;
        } else if (sMessageQueue27.equals("")) {
            sMessageQueue27 = sMessage;
        } else if (sMessageQueue28.equals("")) {
            sMessageQueue28 = sMessage;
        } else if (sMessageQueue29.equals("")) {
            sMessageQueue29 = sMessage;
        } else if (sMessageQueue30.equals("")) {
            sMessageQueue30 = sMessage;
        }

    }

    @Override
    public void collision(PhysicsCollisionEvent event) {

        // Both colliding objects are cast to RigidBodyControl, so any other kind of collision
        // object here throws.
        RigidBodyControl objA = (RigidBodyControl) event.getObjectA();
        RigidBodyControl objB = (RigidBodyControl) event.getObjectB();




        float fMassA = objA.getMass();

        // Bodies of mass 1 are removed from the physics space on their first contact, which also
        // ends the dropping state.
        if (fMassA == 1.0f) {
            bPieceDropping = false;
            getPhysicsSpace().remove(objA);
        }
        if (objB.getMass() == 1.0f) {
            bPieceDropping = false;
            getPhysicsSpace().remove(objB);
        }


        long physicsIdA = objA.getObjectId();

        // Sound plays only the first time a body collides; later collisions of the same body are
        // silent.
        if (!linkedMovements.contains(physicsIdA)) {
            linkedMovements.add(physicsIdA);
            if (bIsIOS) harness.IOSplaySound("move2");
            else dropAndRoll.playInstance(); //play drop sound
        }



        long physicsIdB = objB.getObjectId();
        if (!linkedMovements.contains(physicsIdB)) {
            linkedMovements.add(physicsIdB);
            if (bIsIOS) {
                harness.IOSplaySound("move2");
                bPieceDropping = false;
            } else dropAndRoll.playInstance(); //play drop sound
        }
    }

    @Override
    public void checkMotionAllowed(Vector3f position, Vector3f velocity) {
        System.out.println(position);
    }

    private void DebugDisplaySelectedPieceInfo(Geometry geom) {
    }

    public void AnalyseChessGamePosition(Boolean bCheckForStalemate) {

    }

    public void DetachAllStates() {

    }

    public void StartSpinning() {
    }

    public void StopSpinning() {
    }

    /**
     * Index 1..12 picks a named file; any other index, including 0 or negative, falls back to
     * "violentdays".
     */
    public String getFilename(int index) {
        switch (index) {
            case 1:
                return "clouds";
            case 2:
                return "sunset";
            case 3:
                return "thickcloudswater";
            case 4:
                return "tropicalsunnyday";
            case 5:
                return "cc";
            case 6:
                return "coward-cove";
            case 7:
                return "darkskies";
            case 8:
                return "frozen";
            case 9:
                return "portal" ;
            case 10:
                return "hell" ;
            case 11:
                return "orbital-element" ;
            case 12:
                return "po" ;
            default:
                return "violentdays";


        }
    }

    public void setRes(int index) {
    }

    public void restorePieceNode() {
    }
}
