package com.cyvonor.ChatterGames;

import com.cyvonor.Messages.EnterExistingGameMessage;
import com.cyvonor.Messages.ServerGamesListMessage;
import com.jme3.app.SimpleApplication;
import com.jme3.audio.AudioNode;
import com.jme3.bullet.collision.PhysicsCollisionListener;
import com.jme3.bullet.control.RigidBodyControl;
import com.jme3.collision.MotionAllowedListener;
import com.jme3.input.MouseInput;
import com.jme3.input.TouchInput;
import com.jme3.input.controls.ActionListener;
import com.jme3.input.controls.AnalogListener;
import com.jme3.input.controls.MouseButtonTrigger;
import com.jme3.input.controls.TouchListener;
import com.jme3.input.controls.TouchTrigger;
import com.jme3.material.Material;
import com.jme3.math.ColorRGBA;
import com.jme3.scene.Geometry;
import com.jme3.scene.Node;
import com.jme3.scene.shape.Box;
import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.Logger;

import tonegod.gui.controls.windows.Panel;
import tonegod.gui.core.Screen;

public class Main extends SimpleApplication implements PhysicsCollisionListener, MotionAllowedListener {

    public CommsManagerClient commsManagerClient;
    public Screen screen;
    public AudioNode moveSlide;
    public Node destTilesNode;
    public Node shelvessNode;
    public AudioNode moveStart;
    public AudioNode moveEnd;
    public Geometry halo;
    /**
     * Static and final: one piece node shared by every game, cleared between games rather than
     * replaced.
     */
    public static final Node pieceNode;
    public CCHarness harness;
    public Boolean bIsIOS;
    public String Player2Password;
    private Material moveMaterial;
    private final ActionListener actionListener;
    private final TouchListener touchListener;
    public AnalogListener analogListener;
    public Boolean GameOver;
    public String GameOverMessage;
    public Boolean bOpponentResigned;
    public Boolean bMeResigned;
    public Boolean bOpponentLost;
    public Boolean bMeLost;
    public Boolean bMyInviteDeclined;
    public Boolean bOpponentInviteDeclined;
    public String sMyQBID;
    TouchTrigger touch_trigger;
    private int iFinalMessages;
    /**
     * Rows hold [0] player name and [1] QBID; iNumInvitedPlayers is the next free row.
     */
    public String[][] InvitePlayerList;
    public Integer iNumInvitedPlayers;
    public String sBoardType;
    public Boolean bConfirmMove;
    public Boolean bPieceTravelling;
    public Boolean bPopupVisible;
    public Boolean bPleaseWaitPopupVisible;
    public Boolean bOdd;
    public String sMyColour;
    public String Player1QBID;
    public String Player2QBID;
    public String sOpponentQBID;
    public String sMyGameType;
    public String sMyGameID;
    public String sMyName;
    public String sOpponentName;
    private final Node BlackBin;
    private final Node WhiteBin;
    public String Player1;
    public String Player2;
    public Boolean bMoveInProgress;

    private static Material blackmarble64;
    private static Material whitemarble64;
    private static Material jade64;
    private static Material greymarble64;
    private static Material wood64;
    private static Material redwood64;
    private static Material smoothwhite64;
    private static Material smoothblack64;
    private static Material MatGold;
    private static Material MatSilver;
    private static Material MatWhite;
    private static Material MatBlack;
    private static Material MatWood;
    private static Material MatBlue;
    private static Material MatFire;


    /**
     * These materials are static and shared by all geometry. This must run before
     * getSquareMaterial, CreateHalo or CreateShelves are used.
     */
    private void GenerateMaterials() {
        // load some materials
        whitemarble64 = new Material(assetManager, "Common/MatDefs/Misc/Unshaded.j3md");
        blackmarble64 = new Material(assetManager, "Common/MatDefs/Misc/Unshaded.j3md");
        jade64 = new Material(assetManager, "Common/MatDefs/Misc/Unshaded.j3md");
        greymarble64 = new Material(assetManager, "Common/MatDefs/Misc/Unshaded.j3md");
        wood64 = new Material(assetManager, "Common/MatDefs/Misc/Unshaded.j3md");
        redwood64 = new Material(assetManager, "Common/MatDefs/Misc/Unshaded.j3md");
        smoothwhite64 = new Material(assetManager, "Common/MatDefs/Misc/Unshaded.j3md");
        smoothblack64 = new Material(assetManager, "Common/MatDefs/Misc/Unshaded.j3md");


        whitemarble64.setTexture("ColorMap", assetManager.loadTexture("Textures/whitemarble64.png"));
        blackmarble64.setTexture("ColorMap", assetManager.loadTexture("Textures/blackmarble64.png"));
        jade64.setTexture("ColorMap", assetManager.loadTexture("Textures/jade64.jpg"));
        greymarble64.setTexture("ColorMap", assetManager.loadTexture("Textures/greymarble64.jpg"));
        wood64.setTexture("ColorMap", assetManager.loadTexture("Textures/wood64.png"));
        redwood64.setTexture("ColorMap", assetManager.loadTexture("Textures/redwood64.png"));
        smoothwhite64.setTexture("ColorMap", assetManager.loadTexture("Textures/smoothwhite64.png"));
        smoothblack64.setTexture("ColorMap", assetManager.loadTexture("Textures/smoothblack64.png"));

        MatGold = assetManager.loadMaterial("Materials/ShinyGold.j3m");
        MatWhite = assetManager.loadMaterial("Materials/ShinyWhite.j3m");
        MatSilver = assetManager.loadMaterial("Materials/ShinySilver.j3m");
        MatBlack = assetManager.loadMaterial("Materials/ShinyBlack.j3m");

        MatBlue = new Material(assetManager, "Common/MatDefs/Light/Lighting.j3md");
        MatBlue.setBoolean("UseMaterialColors", true);
        MatBlue.setColor("Diffuse", ColorRGBA.Blue);
        MatBlue.setColor("Specular", ColorRGBA.White);
        MatBlue.setFloat("Shininess", 64f);

        MatWood = new Material(assetManager, "Common/MatDefs/Light/Lighting.j3md");
        MatWood.setBoolean("UseMaterialColors", true);
        MatWood.setColor("Diffuse", ColorRGBA.Brown);
        MatWood.setColor("Specular", ColorRGBA.White);
        MatWood.setFloat("Shininess", 64f);
        MatFire = assetManager.loadMaterial("Materials/ShinyFire.j3m");
        moveMaterial = new Material(assetManager, "Common/MatDefs/Misc/Unshaded.j3md");
        moveMaterial.setTexture("ColorMap", assetManager.loadTexture("Textures/Bumpy.png"));
    }

    public Material getSquareMaterial(String squareColour) {
        // Switching on a null sBoardType throws NullPointerException. An unknown board type
        // returns null, which leaves the geometry with no material.
        switch (sBoardType) {
            case "wood":
                // Any colour other than "White" gets the darker material of the set.
                if (squareColour.equals("White")) {
                    return wood64;
                }else{
                    return redwood64;
                }

            case "smooth":
                if (squareColour.equals("White")) {
                    return smoothwhite64;
                }else{
                    return smoothblack64;
                }

            case "marble":
                if (squareColour.equals("White")) {
                    return whitemarble64;
                }else {
                    return blackmarble64;
                }
            case "jade":
                if (squareColour.equals("White")) {
                    return jade64;
                }else {
                    return greymarble64;
                }

            default:

                return null;
        }


    }


    public void GenerateHighlightSqaures() {

        // Detaching and re-attaching guarantees destTilesNode is attached to rootNode exactly once
        // before the tiles are rebuilt.
        rootNode.detachChild(destTilesNode);
        rootNode.attachChild(destTilesNode);

        destTilesNode.detachAllChildren();

        // Add to Gameboard squares

        float fCurrentX = -1;
        float fCurrentZ = -1;

        int iCBX;
        int iCBZ;


        // Board index i maps to world coordinate 9 - 2i: 1 gives 7 and 8 gives -7. Box
        // half-extents of 1 make each tile 2 units wide, so neighbouring tiles touch.
        for (iCBX = 1; iCBX <= 8; iCBX++) {

            switch (iCBX) {
                case 1:
                    fCurrentX = 7;
                    break;
                case 2:
                    fCurrentX = 5;
                    break;
                case 3:
                    fCurrentX = 3;
                    break;
                case 4:
                    fCurrentX = 1;
                    break;
                case 5:
                    fCurrentX = -1;
                    break;
                case 6:
                    fCurrentX = -3;
                    break;
                case 7:
                    fCurrentX = -5;
                    break;
                case 8:
                    fCurrentX = -7;
                    break;
            }




            for (iCBZ = 1; iCBZ <= 8; iCBZ++) {

                switch (iCBZ) {
                    case 1:
                        fCurrentZ = 7;
                        break;
                    case 2:
                        fCurrentZ = 5;
                        break;
                    case 3:
                        fCurrentZ = 3;
                        break;
                    case 4:
                        fCurrentZ = 1;
                        break;
                    case 5:
                        fCurrentZ = -1;
                        break;
                    case 6:
                        fCurrentZ = -3;
                        break;
                    case 7:
                        fCurrentZ = -5;
                        break;
                    case 8:
                        fCurrentZ = -7;
                        break;
                }


                // The tile name is column * 10 + row, so column 3, row 5 is named "35".
                CreateHalo(String.valueOf(iCBX * 10 + iCBZ), iCBX, iCBZ, fCurrentX, (float) 0, fCurrentZ, true, "", false);


            }


        }

        // Resetting after all 64 tiles means a later call colours the board from the same starting
        // state.
        bOdd = false;

    }


    public void Connect4GenerateHighlightSqaures() {

        destTilesNode.detachAllChildren();
        // After this, destTilesNode is no longer attached to rootNode by this method.
        rootNode.detachChild(destTilesNode);


        // Add to Gameboard squares

        float fCurrentX = -6.5f;
        float fCurrentZ = 0.79999995f;

        int iCBX;

        // Box takes half-extents, so each tile is 1 wide, 12 tall and 0.02 deep.
        float tileSizeX = 0.5f;
        float tileSizeY = 6f;
        float tileSizeZ = 0.01f;

        shelvessNode.detachAllChildren();


        // Ten column tiles named "1" to "10". x is -6.5 + i * 1.45, so column 1 sits at -6.5 and
        // column 10 at 6.55.
        for (iCBX = 0; iCBX < 10; iCBX++) {


            CreateHalo2(String.valueOf(iCBX + 1), iCBX + 1, iCBX + 1, fCurrentX + (float) iCBX * 1.45f, (float) 0.7, fCurrentZ, tileSizeX, tileSizeY, tileSizeZ);

        }

    }

    public int showInviteConfirm(String Message) {

        bPopupVisible = true;

        return 1;

    }

    public void PleaseWaitPopup(Boolean bOn) {

        bPleaseWaitPopupVisible = true;


        if (bIsIOS) {

            if (bOn) {
                harness.showProgress("Please Wait");
            } else {
                harness.hideProgress();
            }

        } else {

            if (bOn) {

                getMenuState().showPleaseWait("Please Wait");
            } else {
                getMenuState().myWait.getWidth();
                getMenuState().myWait.getHeight();
                getMenuState().hidePleaseWait("");
            }

        }

    }

    public void showPopupConfirm() {

        bPopupVisible = true;

        if (!bIsIOS) {

            // On Android the dialog is shown whatever bConfirmMove is set to.
            getMenuState().myDialog.setX(0);

            getMenuState().showDialog("Are you sure you want to move there?", 1);

        } else {

            if (bConfirmMove) {
                getHarness().showConfirmPopup();
            } else {
                // On iOS with move confirmation off, the move is confirmed at once with result 1
                // and no popup.
                UserConfirmedResults(1);
            }
        }

    }

    public Node getRoot() {

        return getRootNode();

    }


    public void CloseActiveGame() {

        pieceNode.detachAllChildren();

        reCreatePhysicsSpace();
        BlackBin.detachAllChildren();
        WhiteBin.detachAllChildren();

        // -1 is stored in iFinalMessages when a game is closed.
        this.iFinalMessages = -1;

    }

    public void SGResignGame() {

        // The local game-over flags are set before the end-game message is sent to the server.
        GameOver = true;
        bMeResigned = true;
        String myResignedMessage = "";

        myResignedMessage = sMyName + " Resigned";


        commsManagerClient.SendEndGameMessage(sMyGameID, sMyName, sOpponentName, "Resigned", myResignedMessage);

    }


    public void DeclinedInvite(String GameID, String sDeclinedByName, String sDeclinedByID, String sInvitee) {

        String myDeclinedMessage = "";

        System.out.println("GameID " + GameID);
        System.out.println("sDeclinedByName " + sDeclinedByName);
        System.out.println("sDeclinedByID " + sDeclinedByID);
        System.out.println("sInvitee " + sInvitee);
        System.out.println("sMyID " + sMyQBID);
        System.out.println("sOpponent " + sOpponentName);
        System.out.println("p1 " + Player1);
        System.out.println("p2 " + Player2);

        // sInvitee is compared against this player's QBID, not against a name.
        if (sInvitee.equals(sMyQBID)) {

            bMyInviteDeclined = true;
        } else {
            bOpponentInviteDeclined = true;
        }


        GameOver = true;

        myDeclinedMessage = sMyName + " declined your invitation";



        commsManagerClient.SendEndGameMessage(GameID, sMyName, sInvitee, "DeclinedInvite", myDeclinedMessage);

    }

    /**
     * Anything other than "Selected" or "Slide" plays the end-of-move sound. The sound is enqueued
     * onto the update thread.
     */
    public void PlayMovePieceSound(final String sWhich) {

        Callable<Void> mySound = new Callable<Void>() {
            public Void call() {
                {

                    if (bIsIOS) {

                        if (sWhich.equals("Selected")) {
                            harness.IOSplaySound("move");
                        } else {
                            if (sWhich.equals("Slide")) {
                                harness.IOSplaySound("slidesmall2");
                            } else {
                                harness.IOSplaySound("move2");
                            }
                        }
                    } else {

                        if (sWhich.equals("Selected")) {

                            moveStart.playInstance();
                        } else {
                            if (sWhich.equals("Slide")) {
                                moveSlide.playInstance();
                            } else {
                                moveEnd.playInstance();
                            }
                        }
                    }

                    return null;
                }

            }
        };


        enqueue(mySound);


    }


    public void hideGUIMessage(Integer iPanel) {

        if (!bIsIOS) {

            // Panels are looked up by id, so panel 3 is "PanelID=3". If no panel has that id, the
            // cast gives null and the next line throws.
            Panel winMyStatusP = (Panel) screen.getElementById("PanelID=" + iPanel);


            getMenuState().DoEffectPanel(winMyStatusP, "fadeOut", "linear", false);
            // Marks the panel as fading so other code can tell it is on its way out.
            winMyStatusP.setUserData("State", "Fading");

        }

    }

    public void CreateHalo(String ident, int curWalkBoardX, int curWalkBoardY, float curWalkX, float curWalkY, float curWalkZ,
                           Boolean bDestinationSquare, String castlingPiece, Boolean myDebug) {


        // each new board row starts on the opposite square colour
        if (curWalkBoardY == 1 && curWalkBoardX > 1) {
            if (this.bOdd) {
                this.bOdd = false;
            } else {
                this.bOdd = true;
            }
        }

        if (bDestinationSquare) {

            // true when the tile is newly created and still needs attaching
            Boolean bSecondRun = false;

            // Tiles are reused by name. An existing tile keeps the user data from when it was
            // made; only its material, squareColour and position are refreshed.
            Geometry destTile = (Geometry) destTilesNode.getChild(ident);

            if (destTile == null) {

                bSecondRun = true;
                Box tile = new Box(1f, 0.2f, 1f);   // create cube shape
                destTile = new Geometry(ident, tile);  // create cube geometry from the shape
                destTile.setName(ident);
                destTile.setUserData("ID", "");
                destTile.setUserData("x", curWalkX);
                destTile.setUserData("y", (float) 0);
                destTile.setUserData("z", curWalkZ);
                destTile.setUserData("bX", curWalkBoardX);
                destTile.setUserData("bY", curWalkBoardY);
                destTile.setUserData("colour", sMyColour);
                destTile.setUserData("type", "destination");
                destTile.setUserData("castlingpiece", castlingPiece);
            }


            // Tiles alternate colour along a row: one tile takes its colour from bOdd and then
            // flips bOdd for the next.
            if (bOdd) {

                destTile.setMaterial(getSquareMaterial("White"));

                destTile.setUserData("squareColour", "White");

                this.bOdd = false;


            } else {

                destTile.setMaterial(getSquareMaterial("Black"));
                destTile.setUserData("squareColour", "Black");

                this.bOdd = true;
            }

            destTile.setLocalTranslation(curWalkX, -0.2f, curWalkZ);


            // Only a newly built tile is attached; a reused one is already a child of
            // destTilesNode.
            if (bSecondRun) {
                destTilesNode.attachChild(destTile);
            }
        } else {


            // A new halo is made and attached on every call. The halo field only points at the
            // latest one; earlier halos stay attached until destTilesNode is cleared.
            Box displayTile = new Box(1f, 0.2f, 1f);   // create cube shape
            halo = new Geometry("HALO", displayTile);  // create cube geometry from the shape


            halo.setMaterial(moveMaterial);
            halo.setLocalTranslation(curWalkX, 0f, curWalkZ);


            destTilesNode.attachChild(halo);

        }


    }

    public void CreateHalo2(String ident, int curWalkBoardX, int curWalkBoardY, float curWalkX, float curWalkY, float curWalkZ,
                            float TileX, float TileY, float Tilez) {

        Geometry destTile3 = (Geometry) destTilesNode.getChild(ident);

        if (destTile3 == null) {

            Box tile3 = new Box(TileX, TileY, Tilez);   // create cube shape
            destTile3 = new Geometry(ident, tile3);  // create cube geometry from the shape
            destTile3.setName(ident);
            destTile3.setUserData("ID", ident);
            destTile3.setUserData("x", curWalkX);
            destTile3.setUserData("y", curWalkY);
            destTile3.setUserData("z", curWalkZ);
            destTile3.setUserData("bX", curWalkBoardX);
            destTile3.setUserData("bY", curWalkBoardY);
            destTile3.setUserData("colour", sMyColour);
            destTile3.setUserData("type", "destination");

        }

        destTile3.setMaterial(getSquareMaterial("White"));

        destTile3.setUserData("squareColour", "White");


        destTile3.setLocalTranslation(curWalkX, curWalkY, curWalkZ);


        destTilesNode.attachChild(destTile3);


    }

    public void CreateShelves(String paramString, float x, float y, float z, float tx, float ty, float tz) {

        Box shelf = new Box(x, y, z);   // create cube shape
        Geometry shelf2 = new Geometry(paramString, shelf);  // create cube geometry from the shape


        // Shelves use the board's light square material, so sBoardType must be set first.
        shelf2.setMaterial(getSquareMaterial("White"));
        shelf2.setLocalTranslation(tx, ty, tz);
        // Mass 0 makes the shelf a static rigid body that pieces collide with but cannot move.
        shelf2.addControl(new RigidBodyControl(0f));

        getPhysicsSpace().add(shelf2);


        shelvessNode.attachChild(shelf2);


    }

    public void AddToIOSGamesList(String GameID, String GameType, String Status, String Turn, String Player1, String Player2, String Player1QBID, String Player2QBID, String Started, String Items) {


        String Player11 = "";

        String Player22 = "";

        String GameID2  = "";

        String GameType2 = "";

        String Status2 = "";

        String Player1QBID2 = "";

        String Player2QBID2 = "";

        String Started2 = "";

        // Null fields are passed to the harness as empty strings. Items is forwarded as given,
        // null included.
        if (Player1 == null) {

            Player11 = "";
        } else {

            Player11 = Player1;
        }

        if (Player2 == null) {

            Player22 = "";
        } else {

            Player22 = Player2;
        }

        if (GameID == null) {

            GameID2 = "";
        } else {

            GameID2 = GameID;
        }


        if (GameType == null) {

            GameType2 = "";
        } else {

            GameType2 = GameType;
        }


        if (Status == null) {

            Status2 = "";
        } else {

            Status2 = Status;
        }

        if (Started == null) {

            Started2 = "";
        } else {

            Started2 = Started;
        }

        if (Player1QBID == null) {

            Player1QBID2 = "";
        } else {

            Player1QBID2 = Player1QBID;
        }
        if (Player2QBID == null) {

            Player2QBID2 = "";
        } else {

            Player2QBID2 = Player2QBID;
        }



        this.getHarness().AddIOSGamesListItem(GameID2, GameType2, Status2, Player11, Player22, Player1QBID2, Player2QBID2, Started2, Items);

    }

    public void AddIOSPlayerForInvite(String Player1, String Player1QBID, String Player2, String Player2QBID) {

        if (Player1.isEmpty()) {
            Player1 = "";
        }

        // An empty QBID is sent as "0", and an empty name is not added at all. Null arguments
        // throw NullPointerException.
        if (Player1QBID.isEmpty()) {
            Player1QBID = "0";
        }

        if (Player2.isEmpty()) {
            Player2 = "";
        }

        if (Player2QBID.isEmpty()) {
            Player2QBID = "0";
        }
        if (!Player1.equals("")) {
            this.getHarness().AddIOSPlayerToListForInvite(Player1, Player1QBID);
        }

        if (!Player2.equals("")) {
            this.getHarness().AddIOSPlayerToListForInvite(Player2, Player2QBID);
        }


    }

    public void updateGamesData(final ServerGamesListMessage msg) {


        // NAMEONLY messages carry only player names for the invite list and are never stored as
        // games.
        if (!msg.GameType.equals("NAMEONLY")) {

            // Items must parse as an int, or NumberFormatException is thrown here on the calling
            // thread before anything is enqueued. Boolean.parseBoolean gives false for null or for
            // any text other than "true", ignoring case.
            GamesData newgame = new GamesData(msg.GameID, msg.GameType, msg.Status, msg.Turn, msg.Player1, msg.Player2, msg.Player1QBID, msg.Player2QBID, msg.Started,Integer.parseInt(msg.Items),msg.Player1Colour,Boolean.parseBoolean(msg.XXBK),Boolean.parseBoolean(msg.XXWK),Boolean.parseBoolean(msg.XXBKR),Boolean.parseBoolean(msg.XXBQR),Boolean.parseBoolean(msg.XXWKR),Boolean.parseBoolean(msg.XXWQR),msg.OpponentType);

            GamesData.add(msg.GameID, newgame);
        }


        Logger.getLogger(Main.class.getName()).log(Level.INFO, "Updating games list data");

        // The GUI work is enqueued so it runs on the application's update thread, whatever thread
        // delivers the message.
        Callable<Void> doStuffNowCallable = new Callable<Void>() {
              public Void call() {

              {

                  System.out.println("bIsIOS = " + bIsIOS);
                  if (bIsIOS) {

                      if (!msg.GameType.equals("NAMEONLY")) {
                          System.out.println("============================================================");
                          System.out.println("Adding Lobby Items... IOS");
                          System.out.println("Player1: " + msg.Player1 + "     Player1QBID: " + msg.Player1QBID);
                          System.out.println("Player2: " + msg.Player2 + "     Player2QBID: " + msg.Player2QBID);
                          System.out.println("************************************************************");


                          AddToIOSGamesList(msg.GameID, msg.GameType, msg.Status, msg.Turn, msg.Player1, msg.Player2, msg.Player1QBID, msg.Player2QBID, msg.Started, msg.Items);
                      } else {


                          System.out.println("============================================================");
                          System.out.println("Adding Players For Inviting... IOS");
                          System.out.println("Player1: " + msg.Player1 + "     Player1QBID: " + msg.Player1QBID);
                          System.out.println("Player2: " + msg.Player2 + "     Player2QBID: " + msg.Player2QBID);




                          AddIOSPlayerForInvite(msg.Player1, msg.Player1QBID, msg.Player2, msg.Player2QBID);

                          System.out.println("************************************************************");

                      }

                  } else {
                      System.out.println("Android Lobby");


                      // On Android each game message redraws the whole lobby page, while names are
                      // added to the invite list one at a time.
                      if (!msg.GameType.equals("NAMEONLY")) {
                          DisplayPage();
                      } else {
                          AddToInviteList(msg.Player1, msg.Player1QBID);
                          AddToInviteList(msg.Player2, msg.Player2QBID);
                      }


                  }


              }


              return null;
              }


          };


            enqueue(doStuffNowCallable);



    }


    public void ClearInvitePlayerList() {

        // The list holds at most 100 players; adding a 101st throws
        // ArrayIndexOutOfBoundsException. Only columns 0 (name) and 1 (QBID) are filled here. This
        // must be called before AddToInviteList, which needs both fields set.
        InvitePlayerList = new String[100][4];
        iNumInvitedPlayers = 0;


    }

    private void AddToInviteList(String InviteName, String InviteQBID) {
        if (InviteName != null)
            if (!InviteName.equals("")) {

                // Skips the player's own name and the AI opponent. Duplicate names are not
                // filtered.
                if (!InviteName.equals(sMyName) && !InviteName.equals("Derek The AI")) {

                    InvitePlayerList[iNumInvitedPlayers][0] = InviteName;
                    InvitePlayerList[iNumInvitedPlayers][1] = InviteQBID;
                    iNumInvitedPlayers += 1;
                }
            }


    }

    public void resetVariables() {

        GameOver = false;
        GameOverMessage = "";
        bOpponentLost = false;
        bOpponentResigned = false;
        bMeLost = false;
        bMeResigned = false;
        bMyInviteDeclined = false;
        bOpponentInviteDeclined = false;
        Player2Password = "";
        Player2QBID = "";
        sOpponentQBID = "";
        sMyGameID = "";
        sOpponentName = "";

    }

    public void SendContinueMessage(String GameID, String myPlayerName, String myPlayerQBID, String myPlayerToken, String GameType) {


        System.out.println("Java: Send Continue Message To Server............");
        System.out.println("GameID:" + GameID);
        System.out.println("myPlayerName:" + myPlayerName);
        System.out.println("myPlayerQBID:" + myPlayerQBID);
        System.out.println("myPlayerToken:" + myPlayerToken);
        System.out.println("GameType:" + GameType);

        System.out.println("Java: Send Continue Message To Server............");


        // Everything from the previous game (physics, flags, bins, board, destination nodes,
        // pieces) is cleared before setupPlayingArea builds the new one.
        reCreatePhysicsSpace();
       // This clears sMyGameID and the opponent fields; the player's own fields are set again just
       // below.
       resetVariables();

        this.WhiteBin.detachAllChildren();
        this.BlackBin.detachAllChildren();

        this.resetBoardArray();

        this.ResetDestNodes(false);

        PleaseWaitPopup(true);

        final EnterExistingGameMessage myMsg = new EnterExistingGameMessage();
        myMsg.Name = myPlayerName;
        myMsg.GameID = GameID;
        myMsg.QBID = myPlayerQBID;


        bMoveInProgress = false;
        bPieceTravelling = false;

        this.sMyQBID = myPlayerQBID;
        this.sMyGameID = GameID;
        this.sMyName = myPlayerName;
        this.sMyGameType = GameType;


        pieceNode.detachAllChildren();


      setupPlayingArea(GameType);

        CameraSpin();


        // Reliable delivery so the enter-game request is not dropped.
        myMsg.setReliable(true);


         // Sending is enqueued, so the enter-game request goes out on the update thread after the
         // play area and camera are set up here. The please-wait popup stays up until something
         // hides it.
         enqueue(new Callable<Void>() {
                   @Override
                   public Void call() throws Exception {
                       commsManagerClient.sendEnterGame(myMsg);


                       return null;
                   }
               }
         );

    }


    @Override
    public void destroy() {
        // A failure while closing the client is logged, so super.destroy still runs.
        try {
            commsManagerClient.closeClient();
        } catch (Exception ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
        }
        super.destroy();
    }

    public void initKeys() {


        if (Screen.isAndroid() || bIsIOS) {

            inputManager.setSimulateKeyboard(false);
            // With mouse simulation on, touches also arrive as mouse events.
            inputManager.setSimulateMouse(true);
            this.touch_trigger = new TouchTrigger(TouchInput.ALL);
            inputManager.addMapping("touch", touch_trigger);
            inputManager.addListener(touchListener, "touch");

        } else {

            // This removes every input mapping, including the ones SimpleApplication registers by
            // default. Only the left-click mapping is left.
            inputManager.clearMappings();

            inputManager.addMapping("MouseClick", new MouseButtonTrigger(MouseInput.BUTTON_LEFT));
            // Both listeners receive the same click: the analog one while it is held, the action
            // one on press and release.
            inputManager.addListener(analogListener, "MouseClick");
            inputManager.addListener(actionListener, "MouseClick");


        }


    }

}
