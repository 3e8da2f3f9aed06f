package com.cyvonor.ChatterGames;
import com.cyvonor.ClientStates.ChessGame;
import com.cyvonor.ClientStates.LogicInterface;
import com.cyvonor.ClientStates.MenuState;
import com.jme3.app.SimpleApplication;
import com.jme3.audio.AudioData;
import com.jme3.audio.AudioNode;
import com.jme3.bullet.collision.PhysicsCollisionListener;
import com.jme3.collision.MotionAllowedListener;
import com.jme3.font.BitmapFont;
import com.jme3.material.Material;
import com.jme3.scene.Geometry;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;
import com.jme3.system.JmeSystem;
import com.jme3.system.Platform;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.Logger;

import tonegod.gui.controls.windows.Panel;
import tonegod.gui.core.Element;
import tonegod.gui.core.Screen;
import tonegod.gui.core.utils.ScaleUtil;

public class Main extends SimpleApplication implements PhysicsCollisionListener,MotionAllowedListener {

    private static Material MatBlack,MatFire,MatGold,MatSilver,MatWhite,MatWood;

    public static String MaterialType = "Natural"; //FireAndIce,GoldAndSilver,WhiteAndWood,Connect4,Natural
    public static Boolean bDebugScreenMode;
   
    public AudioNode moveStart,moveEnd,moveSlide,dropAndRoll;

    public ChessGame game;
    public LogicInterface logic;
    public final static Node pieceNode;
    public final static Node boardNode;

    public CCHarness harness;
    private ScaleUtil scaleManager;
    private MenuState menuState;
    public Screen screen;
    public Platform thisPlatform;

    private Material lastMoveMaterial;
    String sStoredLastFrombX = "";
    String sStoredLastFrombY = "";
    String sStoredLastTobX = "";
    String sStoredLastTobY = "";
    String sStoredExtra = "";

    public Float timers[] = new Float[99];
    public Boolean bMaterialSelected;
    List<Long> linkedMovements;

    public CommsManagerClient commsManagerClient;
    public String sMessageQueue1,sMessageQueue2,sMessageQueue3,sMessageQueue4,sMessageQueue5,sMessageQueue6,sMessageQueue7,sMessageQueue8,
            sMessageQueue9,sMessageQueue10,sMessageQueue11,sMessageQueue12,sMessageQueue13,sMessageQueue14,sMessageQueue15,sMessageQueue16,
            sMessageQueue17,sMessageQueue18,sMessageQueue19,sMessageQueue20,sMessageQueue21,sMessageQueue22,sMessageQueue23,
            sMessageQueue24,sMessageQueue25,sMessageQueue26,sMessageQueue27,sMessageQueue28,sMessageQueue29,sMessageQueue30;
    
    public float tcount,fAITimer,fPWTimer,concount;
    public Boolean bAwaitingMove,bPopupVisible,bPleaseWaitPopupVisible,bEffectsActive,bMenuEffectsActive;
    public final Node showMoveNode;
    public String sMyColour,sLabelNextMove,sNextMoveName,Player1QBID,Player2QBID,sMyGameType,sMyGameID,sMyName,sOpponentName;
    public String sInviteToName,sInviteToID,sInviteFromName,sInviteFromID,sInviteGameID,sInvitedGameType;
    private final Node BlackBin;
    private final Node WhiteBin;
    public Node destTilesNode;
    private Boolean Reshaped;
    public Boolean bIsIOS;
    public Boolean bIsWindows;
    public Boolean bIsOSX;
    public Boolean bPanelLoaded;
    private int resW,resH,touchW,touchH;
    public Boolean bReconnectInProgress;
    public String Player1,Player2;
    public String tmpSourceName;
    public int tmpsourcebX,tmpsourcebY,tmpdestbX,tmpdestbY;
    public float tmpsourceX,tmpsourceY,tmpsourceZ,tmpdestX,tmpdestY,tmpdestZ;
    public String tmpPieceTaken;

    @Override
    /**
     * Preparation before the game launches
     *
     */
    public void simpleInitApp() {
        // bDebugScreenMode and bIsIOS are Boolean objects and must be set before init, or unboxing
        // throws.
        if (bDebugScreenMode)
        {
            Logger.getLogger(Globals.class.getName()).setLevel(Level.ALL);
        }
        Geometry Board;
        Board = (Geometry) assetManager.loadModel("Models/y/y.j3o");
        rootNode.attachChild(boardNode);
        
        System.out.println("=====================================================================");
        System.out.println("=====================================================================");
        System.out.println("=====================================================================");
        System.out.println("DEVELOPMENT MODE!!!!! - Listening on Ports: "+9143+" (TCP) and "+9144+" (UDP)");
        System.out.println("Server Protocol Version: "+"020371");
        System.out.println("Client Protocol Version: "+"020371");
        System.out.println("=====================================================================");
        System.out.println("=====================================================================");
        System.out.println("=====================================================================");
        
       

        // On iOS no Screen or ScaleUtil is created, so screen and scaleManager stay null there.
        if (!bIsIOS)
        {
            initScreen();
            scaleManager = new ScaleUtil(screen);
            scaleManager.initialize();
        }

        setDisplayFps(false);
        setDisplayStatView(false);
               
        DrawSky();
        InitGameStage2();
        if (bIsIOS)
        {
        }
         // Only timers 0 to 8 are given values, matching the slots simpleUpdate reads. Timer 0
         // starts at 5 seconds, so message effects begin about 5 seconds after launch.
         for (int i=0;i<=8;i++)
        {
            timers[i] = 0.0F;
        }
        timers[0] = 5.0F;
        
        
        
    }

    public void InitGameStage2()
    {
        rootNode.attachChild(pieceNode);
        rootNode.attachChild(BlackBin);
        rootNode.attachChild(WhiteBin);
        rootNode.attachChild(destTilesNode);
        rootNode.attachChild(showMoveNode);
        

        lastMoveMaterial = new Material(assetManager, "Common/MatDefs/Misc/Unshaded.j3md");
        lastMoveMaterial.setTexture("ColorMap", assetManager.loadTexture("Textures/shinywood.png"));

        boolean touchScreen = false;
        
        initKeys();

        GenerateMaterials();
        GenerateBoard();
        GenerateHighlightSqaures();
        
        CreateShowMoveSquares("From",0, 0, 0.0f, -0.22f, 0.0f);
        CreateShowMoveSquares("To",0, 0, 0.0f, -0.22f, 0.0f);

        {
            touchScreen = Screen.isAndroid();
        }

        // Platform flags are set only on non-touch, non-iOS systems. On Android and iOS bIsWindows
        // and bIsOSX stay unset.
        if (!touchScreen && !bIsIOS )
        {
            thisPlatform = JmeSystem.getPlatform();
            bIsWindows = false;
            bIsOSX = false;
            if (isItWindows()) bIsWindows = true;
            else if (isItOSX()) bIsOSX = true;
        }
        
        moveStart = new AudioNode(assetManager, "Sounds/move.wav", false);
        // Only the move-start sound loops. The other three play once per call.
        moveStart.setLooping(true);
        moveStart.setPositional(false);
        moveStart.setName("MoveStart");
        rootNode.attachChild(moveStart);

        moveEnd = new AudioNode(assetManager, "Sounds/move2.wav", false);
        moveEnd.setLooping(false);
        moveEnd.setPositional(false);
        moveEnd.setName("MoveEnd");
        rootNode.attachChild(moveEnd);

        moveSlide = new AudioNode(assetManager, "Sounds/slidesmall2.wav", AudioData.DataType.Buffer);
        moveSlide.setLooping(false);
        moveSlide.setPositional(false);
        moveSlide.setName("MoveSlide");
        rootNode.attachChild(moveSlide);

        dropAndRoll = new AudioNode(assetManager, "Sounds/move2.wav", AudioData.DataType.Buffer);
        dropAndRoll.setLooping(false);
        dropAndRoll.setPositional(false);
        dropAndRoll.setName("DropAndRoll");
        rootNode.attachChild(dropAndRoll);


        commsManagerClient = new CommsManagerClient(this);

        // The keyboard is scaled to two thirds of the screen width. For example, a screen 1200
        // wide gives wid = 800 and mulWid ≈ 0.667, so a key 90 wide at x = 300 becomes 60 wide at
        // x = 200.
        if (Screen.isAndroid()){
            // Calculate 2/3 screen width multiple...
            float wid = ((screen.getWidth() / 3f) * 2f);

            float mulWid = wid  / screen.getWidth();

            // Resize Android on screen Keyboard Controls By Hand
            for (int i = 0; i < screen.getVirtualKeyboard().getChildren().size(); i++){

                Spatial p = screen.getVirtualKeyboard().getChild(i);

                if (p instanceof Element){

                    // Found Element
                    Element elem = (Element) p;
                    String key = elem.getKey();

                    // Adjust Window Width
                    if (i == 0){
                        // Only the first child's parent window is resized, and it is set to the
                        // full scaled width.
                        elem.getElementParent().setWidth(wid);
                    }

                    // Resize Elements Manually
                    elem.setFontSize(15f * scaleManager.getFontScale());
                    elem.setDimensions(elem.getWidth() * mulWid, elem.getHeight());
                    elem.setX(elem.getX() * mulWid);
                    elem.setTextVAlign(BitmapFont.VAlign.Top);

                    // This later font size overrides the one set above.
                    elem.setFontSize(20 * scaleManager.getFontScale());
                }
                
            }
        }
        try
        {
            ChaseCamOn();
            CameraSpinSetup();
            CameraTiltSetup();
            CameraSpin();
            showCopyrightScreen();
            RandomizeMaterialsAndStyle();
        }
        catch (java.lang.Exception e)
        {
            if (getHarness() != null) getHarness().pressBackAndLogout();
        }
    }

    public void RandomizeMaterialsAndStyle()
    {
        int rand = 0;
       
        Random rn = new Random();
        // nextInt(n) + 1 gives a value from 1 to n. For example, nextInt(4) + 1 is in 1..4. The
        // piece style is always 2.
        rand = rn.nextInt(2) + 1;
        System.out.println("Rand: "+rand);
        ChangePieceStyle(2);

        rn = new Random();
        rand = rn.nextInt(4) + 1;
        System.out.println("Rand: "+rand);
        ChangeBoard(rand);

        rn = new Random();
        rand = rn.nextInt(4) + 1;
        System.out.println("Rand: "+rand);
        ChangeMaterial(rand);

        // Marks the random materials as not chosen by the user.
        bMaterialSelected = false;
    }
    
    
  
    /**
     * Per-frame update: popup and AI timers, message queue, message timers,
     * panel states and the reconnect timer.
     *
     * @param tpf
     */
    @Override
    public void simpleUpdate(float tpf) {
        
            if (bPleaseWaitPopupVisible)
            {
                // The popup stays up for at least 5 seconds of accumulated frame time. While any
                // piece is still moving, the count restarts from 0, so the popup only closes on a
                // frame with nothing moving.
                if (fPWTimer < 5)
                {
                    fPWTimer = fPWTimer + tpf;
                }
                else
                {
                    if (isAnyPieceMoving())
                    {
                        fPWTimer = 0.0F;
                    }
                    else
                    {
                        PleaseWaitPopup(false);
                        bPleaseWaitPopupVisible = false;
                    }
                }
                

            }
        

            // A positive fAITimer counts down to the AI move. If pieces are still moving when it
            // expires, it is re-armed for 3 seconds. Otherwise the move is made with the stored
            // last move, and -1 keeps it idle until something sets a positive value again.
            if (fAITimer > 0)
            {
                fAITimer = fAITimer - tpf;
                if (fAITimer <=0)
                {
                    if (isAnyPieceMoving())
                    {
                        fAITimer = 3.0F;
                    }
                    else
                    {
                        MakeAIMove(sStoredLastFrombX,sStoredLastFrombY,sStoredLastTobX,sStoredLastTobY,sStoredExtra);
                        fAITimer = -1;
                    }     
                }
            }
        
        
        if (bIsIOS)
        {
            // Reshaped makes the iOS reshape happen on one frame only. It must be non-null before
            // the first update on iOS.
            if (!Reshaped)
            {
                getHarness().reshapeGame(resW,resH,touchW,touchH);
                Reshaped = true;
            }
        }
        if (!bIsIOS)
        {
            bMenuEffectsActive = false;
            getMenuState().bClicked = false;
            if (bPanelLoaded)
            {
                // sMessageQueue1 is the head of a 30-slot FIFO where an empty string marks a free
                // slot. At most one message is shown per frame, and only while a next panel is
                // available. sMessageQueue1 must be non-null once bPanelLoaded is true, or equals
                // throws.
                if (!sMessageQueue1.equals("") && menuState.getNextPanel() != null)
                {
                    System.out.println(">>>>>>>>>>>>> --- "+sMessageQueue1);

                    GUIMessage(sMessageQueue1);
                    // The queue is shifted only if a panel is still free after GUIMessage.
                    // Otherwise the head stays in place and is shown again on a later frame.
                    if (menuState.getNextPanel() != null) ShuffleMessageQueue();
                }
                else
                {
                    bEffectsActive = false;
                }
            }
        
        }


        // Indices 0 to 8 are countdowns in seconds, reduced by tpf each frame, and a value of zero
        // or less means idle. When one reaches zero it is clamped to 0 so it fires only once: slot
        // 0 turns on bEffectsActive, and slots 1 to 8 hide GUI message of the same index. For
        // example, timers[0] = 5.0 at about 60 fps fires after roughly 300 frames. Slots from 9 up
        // are never read here.
        Boolean gotHit = false;
        for (int i=0;i<=8;i++)
        {
            try
            {
                tcount = timers[i];
                if (tcount > 0)
                {
                     tcount = tcount - tpf;
                     gotHit = true;
                     if (tcount <= 0)
                       {
                           if (i==0)
                           {
                               System.out.println("GO GO GADGET MESSAGE.......");
                               bEffectsActive = true;
                           }
                           else
                           {
                               hideGUIMessage(i);
                           }
                           
                           tcount = 0.0F;
                       }
                   }

                timers[i] = tcount;
            }
            catch (Exception e)
            {
                 
            }

        }
        if (!bIsIOS)
            {
                // Panels "PanelID=1" to "PanelID=8" must all exist and carry "State" user data, or
                // this throws. Once a fade or slide has finished, that state is settled to "Off"
                // or "On" according to visibility.
                for (int i = 1; i <= 8; i++)
                {
                    Panel myDialog = null;

                    myDialog = (Panel) screen.getElementById("PanelID="+i);
                    if (!myDialog.getIsVisible() && myDialog.getUserData("State").equals("Fading"))
                    {
                        myDialog.setUserData("State","Off");
                    }
                    if (myDialog.getIsVisible() && myDialog.getUserData("State").equals("Sliding"))
                    {
                        myDialog.setUserData("State","On");
                    }
            
                }
            }
              
        // Connection countdown in seconds. It stays at or below zero after expiring, so the
        // reconnect is attempted on only one frame. It is skipped if a reconnect is already in
        // progress.
        if (concount > 0)
        {
            System.out.println("================= Connection Timer Active: "+concount);
            concount = concount - tpf;
            if (concount <= 0)
            {
                System.out.println("=======------------------------------------------------------------------========== Connection Timer Complete and Fired Reconnect: "+concount);
                if (!bReconnectInProgress)
                {
                    System.out.println("================= Start Reconnection Process: "+bReconnectInProgress);
                    // The reconnecting flag is set before ReConnect is called.
                    setReconnecting(true);

                    System.out.println("================= RUNNING RECONNECT =====================");
                    System.out.println("================= RUNNING RECONNECT =====================");
                    System.out.println("================= RUNNING RECONNECT =====================");
                    commsManagerClient.ReConnect();
                    System.out.println("================= RECONNECT DONE =====================");
                    System.out.println("================= RECONNECT DONE =====================");
                    System.out.println("================= RECONNECT DONE =====================");
                }
            }
           
        }
         
    }

    public void UpdateHUD()
    {
        // Label changes are enqueued to run on the jME update thread, which lets this method be
        // called from other threads.
        Main.this.enqueue(new Callable<Void>() {
        @Override
        public Void call() throws Exception {
            if (sMyGameType.equals("Chess"))
            {
            }

            // Player 1 always means "W" and Player 2 "B". The local player's name goes in
            // whichever slot matches sMyColour.
            if (getPlayerToGoNext().equals("W"))
            {
                if (sMyColour.equals("W"))
                {
                    sLabelNextMove = "(" + sMyName + ") - Player 1 to move Next";
                    sNextMoveName = sMyName;
                }
                else
                {
                    sLabelNextMove = "(" + sOpponentName + ") - Player 1 to move Next";
                    sNextMoveName = sOpponentName;
                }
            }
            else
            {
                if (sMyColour.equals("B"))
                {
                    sLabelNextMove = "(" + sMyName + ") - Player 2 to move Next";
                    sNextMoveName = sMyName;
                }
                else
                {
                    sLabelNextMove = "(" + sOpponentName + ") - Player 2 to move Next";
                    sNextMoveName = sOpponentName;
                }
            }


            // Every game type except Othello shows plain names. Othello adds each side's current
            // piece count in brackets.
            if (!sMyGameType.equals("Othello"))
            {
                if (bIsIOS)
                {
                    harness.updateLabels(sLabelNextMove, Player1, Player2,sNextMoveName,Player1QBID,Player2QBID);
                }
                else
                {
                    if (sMyColour.equals("W"))
                    {
                        getMenuState().Player1Label.setText(sMyName);
                        getMenuState().Player2Label.setText(sOpponentName);
                        getMenuState().NextMoveLabel.setText(sLabelNextMove);
                    }
                    else
                    {
                        getMenuState().Player1Label.setText(sOpponentName);
                        getMenuState().Player2Label.setText(sMyName);
                        getMenuState().NextMoveLabel.setText(sLabelNextMove);
                    }
                    String sClockLabel = "Half Move Clock: " + game.position.getHalfMoveClock();
                    getMenuState().HalfMoveClockLabel.setText(sClockLabel);

                }
            }
            else
            {
                // Counts are taken at the time the enqueued call runs, not when UpdateHUD was
                // called.
                int white = CountPieces("W");
                int black = CountPieces("B");
                if (bIsIOS)
                {
                    harness.updateLabels(sLabelNextMove, Player1 + "["+white+"]", Player2 + "["+black+"]",sOpponentName,Player1QBID,Player2QBID);
                }
                else
                {
                    if (sMyColour.equals("W"))
                    {
                        getMenuState().Player1Label.setText(sMyName + "["+white+"]");
                        getMenuState().Player2Label.setText(sOpponentName + "["+black+"]");
                        getMenuState().NextMoveLabel.setText(sLabelNextMove);
                    }
                    else
                    {
                        getMenuState().Player1Label.setText(sOpponentName + "["+white+"]");
                        getMenuState().Player2Label.setText(sMyName + "["+black+"]");
                        getMenuState().NextMoveLabel.setText(sLabelNextMove);
                    }
                }
            }

            return null;
        }});

    }

    private int CountPieces(String colour)
    {
        int total = 0;
        // Every child of pieceNode must carry "colour" user data, or equals is called on null.
        for (int i=0;i<pieceNode.getQuantity();i++)
        {

            if (pieceNode.getChild(i).getUserData("colour").equals(colour))
            {
                total+=1;
            }

        }

        return total;
    }


    /**
     * Slot 1 is discarded, every other slot moves up by one, and slot 30 becomes empty. Nothing is
     * ever added past slot 30.
     */
    private void ShuffleMessageQueue()
    {
        sMessageQueue1  = sMessageQueue2;
        sMessageQueue2  = sMessageQueue3;
        sMessageQueue3  = sMessageQueue4;
        sMessageQueue4  = sMessageQueue5;
        sMessageQueue5  = sMessageQueue6;
        sMessageQueue6  = sMessageQueue7;
        sMessageQueue7  = sMessageQueue8;
        sMessageQueue8  = sMessageQueue9;
        sMessageQueue9  = sMessageQueue10;
        sMessageQueue10 = sMessageQueue11;
        sMessageQueue11  = sMessageQueue12;
        sMessageQueue12  = sMessageQueue13;
        sMessageQueue13  = sMessageQueue14;
        sMessageQueue14  = sMessageQueue15;
        sMessageQueue15  = sMessageQueue16;
        sMessageQueue16  = sMessageQueue17;
        sMessageQueue17  = sMessageQueue18;
        sMessageQueue18  = sMessageQueue19;
        sMessageQueue19  = sMessageQueue20;
        sMessageQueue20  = sMessageQueue21;
        sMessageQueue21  = sMessageQueue22;
        sMessageQueue22  = sMessageQueue23;
        sMessageQueue23  = sMessageQueue24;
        sMessageQueue24  = sMessageQueue25;
        sMessageQueue25  = sMessageQueue26;
        sMessageQueue26  = sMessageQueue27;
        sMessageQueue27  = sMessageQueue28;
        sMessageQueue28  = sMessageQueue29;
        sMessageQueue29  = sMessageQueue30;
        sMessageQueue30  = "";
    }

    public void UserConfirmedInvite(int choice)
    {
        
        System.out.println("Process Invite3");
        if (!bIsIOS) getMenuState().bClicked = false;
        // Only 1 accepts. Any other value declines.
        if (choice == 1) // YES
        {
            bAwaitingMove = true;

            if (!bIsIOS)
            {
                // The dialog is moved off screen to the left by its own width.
                float width = getMenuState().myDialog.getWidth();
                float height = getMenuState().myDialog.getHeight();
                getMenuState().myDialog.setX(-width);
            }

            System.out.println("Process Invite4");
            
            GUIMessage("Invite Was Accepted!");
            System.out.println("Process Invite5");
            
            bAwaitingMove = false;
            if (getMenuState() != null )
            {
                getMenuState().DoEffectWindow(getMenuState().StartGameWin,"zoomOut","linear" , false);
                getMenuState().DoEffectWindow(getMenuState().winMenu, "zoomOut", "linear", false);
                getMenuState().DoEffectWindow(getMenuState().lobbywin, "zoomOut", "linear", false);
                getMenuState().showHUDButtons(sInvitedGameType);
            }
            
            System.out.println("SYNC PIECES AFTER INVITE ACCEPTANCE");
            SendContinueMessage(sInviteGameID,sInviteToName,sInviteToID,"",sInvitedGameType);

        }
        else // NO
        {
            DeclinedInvite(sInviteGameID,sMyGameID,sMyName,sInviteFromID);
        }

        // Reset Invite Data
        bPopupVisible = false;
        
        // Invite data is cleared after both accept and decline. sInviteToName and sInviteToID are
        // kept.
        sInviteFromID = "";
        sInviteFromName = "";
        sInviteGameID = "";
        
    }
    
    public void UserConfirmedResults(int choice)
        {
            if (!bIsIOS) getMenuState().bClicked = false;
            logic.DebugOutputBoardArrary();
            // Only 1 confirms the pending move. Any other value reverts the moved piece to its
            // stored source position and taken-piece state.
            if (choice == 1) // YES
            {
                bAwaitingMove = true;
                if (!bIsIOS)
                {
                    float width = getMenuState().myDialog.getWidth();
                    float height = getMenuState().myDialog.getHeight();
                    getMenuState().myDialog.setX(-width);
                }

                logic.TransmitMovePT2();
                logic.ConfirmTrialMoves();
                
            }
            else // NO
            {
                
                linkedMovements.removeAll(linkedMovements);
                logic.RevertPhysicalPiece(tmpSourceName,tmpsourceX,tmpsourceY,tmpsourceZ,tmpPieceTaken);
                linkedMovements.removeAll(linkedMovements);
                
            }
            
            // Both branches reset the destination nodes and clear every pending-move field
            // afterwards.
            ResetDestNodes(false);
            logic.DebugOutputBoardArrary();
            // Reset pending move data
            bPopupVisible = false;
            
            tmpSourceName = "";
            tmpsourcebX = 0;
            tmpsourcebY = 0;
            tmpsourceX = 0;
            tmpsourceY = 0;
            tmpsourceZ = 0;
            tmpPieceTaken = "";
            tmpdestbX = 0;
            tmpdestbY = 0;
            tmpdestX = 0;
            tmpdestY = 0;
            tmpdestZ = 0;

        }
        
    public void resetGamesData() {
        // Remove games data
        for (int i = GamesData.getGames().size() - 1; i >= 0; i--) {
            GamesData.remove(((GamesData) GamesData.getGames().get(i)).getId());
        }
    }

    /**
     * "W" gets the first material of the pair, and any other colour gets the second. An unknown
     * MaterialType falls back to the Natural pair. MaterialType and Colour must be non-null.
     */
    public static Material getCurrentMaterial(String Colour)
        {
            Material currentMaterial = MatWhite;

            switch (MaterialType)
            {
                case "GoldAndSilver":
                    if (Colour.equals("W")) currentMaterial = MatGold;
                    else
                    {
                        currentMaterial = MatSilver;
                    }
                    break;

                case "Connect4":
                    if (Colour.equals("W")) currentMaterial = MatFire;
                    else
                    {
                        currentMaterial = MatGold;
                    }
                    break;

                case "FireAndIce":
                    if (Colour.equals("W")) currentMaterial = MatFire;
                    else
                    {
                        currentMaterial = MatSilver;
                    }
                    break;

                case "WhiteAndWood":
                    if (Colour.equals("W")) currentMaterial = MatWhite;
                    else
                    {
                        currentMaterial = MatWood;
                    }
                    break;

                case "Natural":
                    if (Colour.equals("W")) currentMaterial = MatWhite;
                    else
                    {
                        currentMaterial = MatBlack;
                    }
                    break;

                default:
                    if (Colour.equals("W")) currentMaterial = MatWhite;
                    else
                    {
                        currentMaterial = MatBlack;
                    }
            }
            return currentMaterial;
        }
    
}
