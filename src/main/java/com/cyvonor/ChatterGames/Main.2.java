package com.cyvonor.ChatterGames;
import com.cyvonor.ClientStates.MenuState;
import com.jme3.app.SimpleApplication;
import com.jme3.bullet.collision.PhysicsCollisionListener;
import com.jme3.cinematic.MotionPath;
import com.jme3.collision.MotionAllowedListener;
import com.jme3.input.controls.ActionListener;
import com.jme3.input.controls.AnalogListener;
import com.jme3.input.controls.TouchListener;
import com.jme3.input.event.TouchEvent;
import com.jme3.math.ColorRGBA;
import com.jme3.scene.Geometry;
import com.jme3.scene.Node;
import com.jme3.scene.shape.Box;
import com.jme3.system.AppSettings;
import com.jme3.system.JmeSystem;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import javax.imageio.ImageIO;
import tonegod.gui.core.utils.ScaleUtil;

/**
 * This is the application entry point. It holds game, session, UI and input state as mostly public
 * fields that other classes read and write directly.
 */
public class Main extends SimpleApplication implements PhysicsCollisionListener,MotionAllowedListener {
    
 public boolean bInconsistencyError = false;
 
     public Boolean bMaterialSelected = false;
     
     /**
      * These are fixed sizes, and an index outside them throws ArrayIndexOutOfBoundsException.
      */
     public String[] boardArray = new String[199];
     public String[] AIMoveArray = new String[999];
     public String[] selectedMoveArray = new String[10];
     public Boolean bAIMoveInProgress = false;
     public Boolean bAIThinking = false;
     public float fX=0f;
     public float fZ=0f;
     public String IOSOrientation="";
     public String sAuthType="";
     public Boolean bAuthenticated = false;
     private float shelvey = -3.35f;

     private Boolean bAppIsOutOfDate = false;
     private int iFinalMessages=5;
     public int iAIAutoPlay = 0;
     private boolean bTest = true;
     public String sSpinningStop = "";
     public String sLast = "";
     private String sSelectedSet = "Set2";
     private String sLiveSet = "";
     public String  sMyDialogID = "";
     public Boolean bAIOn = false;
     public Node backupPieceNodes = null;
     
     /**
      * There is room for 100 invited players with 4 strings each.
      */
     public String InvitePlayerList[][] = new String[100][4];
     public Integer iNumInvitedPlayers = 0;
     
     public String sLastPieceCreated = "";
     
     public String sLastSelectedName = "";
     public String sLastSelectedDestination = "";
     public String sLastCapturePiece = "";
     private int icol = 0;
     List<Long> linkedMovements = new LinkedList<Long>();
     
     public Boolean bWelcomed = false;
    
     public String sBoardType = "smooth";
    
     public int iSelectedArena = -1;
     public String sLobbyGameType = "OPEN";
     
     public String sOptionsType = "LOCATION";
     
     public String LfrombX = "";
     public String LfrombY = "";
     public String LdestbX = "";
     public String LdestbY = "";
     
     public Boolean bMainOptionsVisible = false;
     public int iMaxButtons = 8;
     
     public String sMessageQueue1 = "";
     public String sMessageQueue2 = "";
     public String sMessageQueue3 = "";
     public String sMessageQueue4 = "";
     public String sMessageQueue5 = "";
     public String sMessageQueue6 = "";
     public String sMessageQueue7 = "";
     public String sMessageQueue8 = "";
     public String sMessageQueue9 = "";
     public String sMessageQueue10 = "";
     public String sMessageQueue11 = "";
     public String sMessageQueue12 = "";
     public String sMessageQueue13 = "";
     public String sMessageQueue14 = "";
     public String sMessageQueue15 = "";
     public String sMessageQueue16 = "";
     public String sMessageQueue17 = "";
     public String sMessageQueue18 = "";
     public String sMessageQueue19 = "";
     public String sMessageQueue20 = "";
     public String sMessageQueue21 = "";
     public String sMessageQueue22 = "";
     public String sMessageQueue23 = "";
     public String sMessageQueue24 = "";
     public String sMessageQueue25 = "";
     public String sMessageQueue26 = "";
     public String sMessageQueue27 = "";
     public String sMessageQueue28 = "";
     public String sMessageQueue29 = "";
     public String sMessageQueue30 = "";
     
     
     
     public Boolean bMessageQueue1 = false;
     public Boolean bMessageQueue2 = false;
     public Boolean bMessageQueue3 = false;
     public Boolean bMessageQueue4 = false;
     public Boolean bMessageQueue5 = false;
     public Boolean bMessageQueue6 = false;
     public Boolean bMessageQueue7 = false;
     public Boolean bMessageQueue8 = false;
     public Boolean bMessageQueue9 = false;
     public Boolean bMessageQueue10 = false;
     
     
     
      public Boolean bNewGameOption = false;
      
      public Boolean bConfirmMove = true;
      
      public Boolean bBoardMoved = false;
      
      public String Ldestx = "";
      public String Ldesty = "";
      public String Ldestz = "";
      public int iButtonNow = 0;
      public int iTotalMovingPieces = 0;
      
      private float time = 0;
      
      public Boolean bGameLoading = true;
      public float tcount = -1f;
      public float fAITimer = -1f;
      public float fPWTimer = 0f;
      public float fMovingTimer = 0f;
      public Boolean bAbortThinkingMessage = false;
      public float concount = -1;
      public float presencecount = 10f;

      public Node StoreNode = new Node();
      
      public MotionPath piecePath = new MotionPath();
      public Boolean bPieceTravelling = false;
      public Boolean bThisPiecePhysicsMoving = false;
      public Boolean bCancelMove = false;
      public String sTravellingPiece = "";
      public Boolean bAwaitingMove = false;
      public Boolean bPopupVisible = false;
      public Boolean bPleaseWaitPopupVisible = false;

      
      public Boolean bChatVisible = false;
      public Boolean bOptionsVisible = false;
      public Boolean bChatActive = false;
      public int iPage = 1;
      public boolean bFirstTimeIn = true;
      
      public Boolean bOdd = false;
      
      private final Node primNode = new Node();
      
      public Boolean bEffectsActive = false;
      public Boolean bMenuEffectsActive = false;
      public Boolean bNewGameEffectsActive = false;
      
      public Boolean bAppInBackground = false;
      
      /**
       * The initial value -1 means no reset size has been recorded yet.
       */
      public int resetWidth=-1;
      public int resetHeight=-1;
      
      
      public final Node showMoveNode = new Node();
      
         
      public String sLastMoveFrom = "";
      public String sLastMoveTo = "";
    
        /**
         * The constructor only resets fields and builds the input listeners. Flags copied from
         * bTestingOnIOS all take its value, which is false as set just above, so it must be
         * assigned first.
         */
        public Main(){
            destTilesNode = new Node();
            shelvessNode = new Node();
            suspendNode = new Node();
            bdebugShowDebugButtons = false;
            bDebugSkipIntro = false;
            bDebugDisableNetwork = false;
            bDebugDontChangeSides = false;
            bdebugMultiColours = false;
            bAttackOnly = false;
            multiColour = ColorRGBA.Black;
            Reshaped = false;
            bLoggedIn = false;
            bIsPhysicsOn = true;
            bIsPhysicsInitialised = false;
            bIsIOS = false;
            bIsAndroid = false;
            bIsWindows = false;
            bIsOSX = false;
            freemovement = false;
            autorotate = false;
            tmrcount = 0f;
            Boxes = new Box[40];
            xStart = 0;
            yStart = 0;
            zStart = 10;
            StaticDataNode = new Node();
            GameOver = false;
            GameOverMessage = "";
            bOpponentResigned = false;
            bMeResigned = false;
            bOpponentLost = false;
            bMeLost = false;
            bMyInviteDeclined = false;
            bOpponentInviteDeclined = false;
            iMenuPosition = 1;
            bPanelLoaded = false;
            bDebugSuppressPawnAttack = false;
            bDebugTestTakePiece = false;
            bDebugSuppressRookAttack = false;
            bDebugSuppressKnightAttack = false;
            bDebugSuppressBishopAttack = false;
            bDebugSuppressQueenAttack = false;
            bDebugSuppressKingAttack = false;
            IOSScaleFactorX = 1f;
            IOSScaleFactorY = 1f;
            resW = -1;
            resH = -1;
            touchW = -1;
            touchH = -1;
            bTestingOnIOS = false;
            bConnected = bTestingOnIOS;
            bReconnectInProgress = bTestingOnIOS;
            piecescalefactor = 0.69f;
            discscalefactor = 0.69f;
            C4Scalefactor = 0.69f;
            setYOffset = 0.0f;
            doublepiecescalefactor = 0.99f;
            Player1 = "";
            Player2 = "";
            StopAtWaypoint = -1;
            bMoveInProgress = bTestingOnIOS;
            bPieceDropping = bTestingOnIOS;
            bMouseReleased = true;
            bMouseDown = bTestingOnIOS;
            bWindows = bTestingOnIOS;
            bOSX = bTestingOnIOS;
            bLinux = bTestingOnIOS;
            iAndroidLoadingStatus = 0;
            bChatShow = bTestingOnIOS;
            defWidth = 720f;
            defHeight = 480f;
            defSlotWidth = 60f;
            defSlotHeight = 50f;
            isPaused = true;
            sMyOpponentType = "";
            bPassAndPlay = bTestingOnIOS;
            bRandomOnlinePlayer = bTestingOnIOS;

        actionListener = new ActionListener() {
            public void onAction(String name, boolean isPressed, float tpf) {
            
             // While bInconsistencyError is set, every action runs the consistency check and
             // ignores clicks entirely.
             if (bInconsistencyError){
                 CheckGameConsistency();
                 GUIMessage("Inconsistency found in game structure.... Attempting to repair!");
                 
             }
             else
             {

                // On iOS mouse clicks are ignored, because taps arrive through touchListener
                // instead.
                if ("MouseClick".equals(name) && !bIsIOS) {

                if (isPressed) {
                    // A held button produces one tap. Further presses are ignored until a release
                    // clears bMouseDown.
                    if (!bMouseDown){

                        //ON SCREEN TOUCH
                        bMouseDown = true;
                        bMouseReleased = true;
                        
              
                        ProcessBoardTap();
                    
                    }
                  } else {
                    
                    System.out.println("Mouse Released.....");
                    
                    bMouseDown = false;
                    
                    bMouseReleased = true;
                
                }
            }
            

            }
            }
        };
        
        
        touchListener = new TouchListener() {
            public void onTouch(String name, TouchEvent event, float tpf) {
                
                // Touches are ignored until a game ID is set.
                if (sMyGameID != null){
                if (sMyGameID != ""){
                
                // The event type name is compared as a string. Only "UP" processes a tap, and
                // bBoardMoved records whether a drag happened since the last "DOWN".
                switch (event.getType().toString()) {
                    case "UP":
                            bMouseReleased = true;
                        ProcessBoardTap();
                        break;
                    case "DOWN":
                        bBoardMoved = false;
                        break;
                    case "MOVE":
                        bBoardMoved = true;
                        break;
                    default:
                        break;
                }
                
                }
                }
            }
        };
        
        analogListener = new AnalogListener() {
            public void onAnalog(String name, float value, float tpf) {
            }
        };

        }
    
        public static void main(String[] args) {
        app = new Main();
        
        AppSettings settings = new AppSettings(true);
        
        // If an icon fails to load, the IOException is swallowed and no custom icons are set, so
        // startup continues.
        try {
    settings.setIcons(new BufferedImage[]{
                        ImageIO.read(Main.class.getResourceAsStream("/Interface/icons/logoicon256.png")),
                        ImageIO.read(Main.class.getResourceAsStream("/Interface/icons/logoicon128.png")),
                        ImageIO.read(Main.class.getResourceAsStream("/Interface/icons/logoicon32.png")),
                        ImageIO.read(Main.class.getResourceAsStream("/Interface/icons/logoicon16.png")),
                        
                    });
        
} catch (IOException ioex) {
    
}      
        
  // The size chosen here is replaced below. Windowed 1280x720 is applied after this branch in both
  // modes.
  if (Main.bDebugScreenMode){
        settings.setResolution(800, 600);
        }
   else
   {
        settings.setFullscreen(true);  
        settings.setResolution(-1,-1);
        settings.setHeight(-1);
        settings.setWidth(-1);  
    }
        
        JmeSystem.getPlatform();
        
        // This runs after the mode branch, so it overrides the fullscreen and resolution set
        // there.
        settings.setFullscreen(false);
        settings.put("Width", 1280);
        settings.put("Height", 720);
        
        app.setSettings(settings);
        
        // Show the settings dialog only in debug screen mode
        if (Main.bDebugScreenMode){
        // The jME settings dialog appears only in debug screen mode. Otherwise the settings above
        // are used directly.
        app.setShowSettings(true);
        }
        else
        {
        app.setShowSettings(false);
        }
        settings.setRenderer("LWJGL-OpenGL3");
        settings.put("Title","Chatter Games");
        
        // This blocks into the jME application lifecycle, so all settings must be applied before
        // it.
        app.start();

    }
    
  public MenuState getMenuState() {
  
    return menuState;
  }
  
  public String getMyResultCode() {
    return this.sMyResultCode;
  }
  
  public String getMyResultMessage() {
    return this.sMyResultMessage;
  }
    
    /**
     * This holds the colour whose turn it is, starting at "W".
     */
    private String sNextMove="W";
    public String sMyColour="W";
    
    public String sLabel2 = "";
    public String sLabelNextMove = "";
    public String sNextMoveName = "";
      
    
    public String Player1QBID = "";
    public String Player2QBID = "";

    
     public void setPlayerToGoNext(String sNextMove){
     this.sNextMove = sNextMove;
 }
     
    public String getPlayerToGoNext(){
    return sNextMove;  
    }

    public String sOpponentQBID="";
    public char cMyColour = 'W';

    public String sMyGameType = "";
    public String sMyGameID = "";
    public String sMyName = "";
    public String sMyPassword = "";
    public String sMyEmail = "";
    public String sMyToken = "";
    
    private String sMyResultCode = "";
    private String sMyResultMessage = "";
    
    public String sOpponentName="";
    public Node BlockedPlayers = new Node();
    
    public String sInviteToName="";
    public String sInviteToID="";
    public String sInviteFromName="";
    public String sInviteFromID="";
    public String sInviteGameID="";
    public String sInvitedGameType="";
           
    private final Node highlightOpponent = new Node();
        
    /**
     * Both start at -99.
     */
    public int selectedbX = -99;
    public int selectedbY = -99;
    

      
     private final Node BlackBin = new Node();
     private final Node WhiteBin = new Node();
    
    public void ChangeBackground(int iChoice){
        
        LoadBackground(iChoice);

    }
    
      public void startAdvertisement() {
      
      // Advertisements load only on Android. Other platforms do nothing.
      if (bIsAndroid){
        
          getHarness().loadAdvertisement();

      }
      
    }
      
      //Accepts 1,2,3 and sets the matching piece set
    public void ChangePieceStyle(int iStyle){

  // A value of 0 or anything outside 1 to 3 keeps the current set.
  switch (iStyle){
      case 0:
            break;
    case 1:
        sSelectedSet = "Set1";
       break;
    case 2:
        sSelectedSet = "Set2";
       break;
    case 3:
        sSelectedSet = "Set3";
       break;
    default:
}

 // The resync runs only on iOS and only inside a game. Existing pieces are detached before the
 // continue message is sent, so old pieces are not left in the scene.
 if (bIsIOS){
   
  if (!sMyGameID.equals("")){  //Don't resync if we're not in a game!
   
    // RESYNC PIECES WHEN CALLED
    GUIMessage("Re-synchronising Pieces.....");
 
      pieceNode.detachAllChildren();
      System.out.println("RESYNC PIECES FOR GAME IN PROGRESS!!");
      
    SendContinueMessage(sMyGameID, sMyName, sMyQBID, sMyToken, sMyGameType);
     
  }
  
    }
 
}
    
        
    public void ChangeMaterial(int iMaterial){

            // Every value below 5 marks a material as chosen, including 0 and negatives. 5
            // (Connect4) does not.
            if (iMaterial < 5){
                bMaterialSelected = true;
            }

 // A value of 0 or anything outside 1 to 5 keeps the current MaterialType.
 switch (iMaterial){
    case 0:
            break;
    case 1:
        MaterialType = "GoldAndSilver";
       break;
    case 2:
        MaterialType = "FireAndIce";
       break;
    case 3:
        MaterialType = "WhiteAndWood";
       break;
    case 4:
        MaterialType = "Natural";
       break;
    case 5:
        MaterialType ="Connect4";
       break;
    default:
}

  if (bIsIOS){
   
  // Connect4 never triggers a piece resync, even on iOS during a game.
  if ((iMaterial != 5) && (!sMyGameID.equals(""))){  //Don't resync if we're not in a game!
   
    // RESYNC PIECES WHEN CALLED
    GUIMessage("Re-synchronising Pieces.....");
 
      pieceNode.detachAllChildren();
      
       System.out.println("IOS ONLY: RESYNC PIECES FOR GAME IN PROGRESS!!");
       
     SendContinueMessage(sMyGameID, sMyName, sMyQBID, sMyToken, sMyGameType);
     
  }
        }

      }
    
    
    public void ChangeBoard(int iBoard){
    
 // A value of 0 or anything outside 1 to 4 keeps the current board type.
 switch (iBoard){
    case 0:
      break;
    case 1:
       sBoardType = "marble";
      break;
    case 2:
       sBoardType = "jade";
      break;
    case 3:
       sBoardType = "wood";
      break;
    case 4:
       sBoardType = "smooth";
      break;
    default:
        }
    
 
    //RESET THE DEST NODE
  ResetDestNodes(true);
    
  }
    
    
    /**
     * Both pieces must be Geometry children of pieceNode, and the attacker must carry an int
     * "Score". Otherwise the cast, the null from getChild or the unboxing throws. A missing
     * counter starts at 0. For example, an attacker with Score 3 on a target with AttackedScore 5
     * and UnderAttack 1 leaves 8 and 2.
     */
    private void UpdatePieceWithMyAttack(String pieceAttackingName, String pieceToBeTakenName){

        Geometry pieceToBeTaken = (Geometry) pieceNode.getChild(pieceToBeTakenName);
        Geometry pieceAttacking = (Geometry) pieceNode.getChild(pieceAttackingName);
        if (pieceToBeTaken.getUserData("UnderAttack") == null) pieceToBeTaken.setUserData("UnderAttack", 0);
        pieceToBeTaken.setUserData("UnderAttack", ((int) pieceToBeTaken.getUserData("UnderAttack")) + 1 );
       
        if (pieceToBeTaken.getUserData("AttackedScore") == null) pieceToBeTaken.setUserData("AttackedScore", 0);
        pieceToBeTaken.setUserData("AttackedScore", ((int) pieceToBeTaken.getUserData("AttackedScore")) + (int) pieceAttacking.getUserData("Score") );
       
        System.out.println(pieceToBeTakenName + " is under attack by " + pieceAttackingName);
    
    }
    
    /**
     * This mirrors the attack update for defenders and has the same preconditions. A defender with
     * Score 5 on a piece with DefenceScore 0 leaves DefenceScore 5 and BeingDefended 1.
     */
    private void UpdatePieceWithMyDefence(String pieceDefendingName, String pieceBeingDefendedName){

        Geometry pieceBeingDefended = (Geometry) pieceNode.getChild(pieceBeingDefendedName);
        Geometry pieceDefending = (Geometry) pieceNode.getChild(pieceDefendingName);
        if (pieceBeingDefended.getUserData("BeingDefended") == null) pieceBeingDefended.setUserData("BeingDefended", 0);
        pieceBeingDefended.setUserData("BeingDefended", ((int) pieceBeingDefended.getUserData("BeingDefended")) + 1 );
       
        if (pieceBeingDefended.getUserData("DefenceScore") == null) pieceBeingDefended.setUserData("DefenceScore", 0);
        pieceBeingDefended.setUserData("DefenceScore", ((int) pieceBeingDefended.getUserData("DefenceScore")) + (int) pieceDefending.getUserData("Score") );
       
        System.out.println(pieceBeingDefendedName + " is being defended by " + pieceDefendingName);
    
    }
    
    /**
     * The arguments are stored before the moving-piece check, so they are still held when the move
     * is deferred.
     */
    public void MakeAIMove(String LastFrombX, String LastFrombY, String LastTobX, String LastTobY, String Extra)
{
    sStoredLastFrombX = LastFrombX;
    sStoredLastFrombY = LastFrombY;
    sStoredLastTobX = LastTobX;
    sStoredLastTobY = LastTobY;
    sStoredExtra = Extra;
    
   // No AI move starts while any piece is still moving. fAITimer is set to 3 and bAIMoveInProgress
   // is left unchanged.
   if (isAnyPieceMoving()){

    fAITimer = 3f;  //Delay this a few seconds
    return;  //not allowed to make AI move until all pieces fully dropped
   }
   
    // Flags that calculations for this move are in progress
    bAIMoveInProgress = true;
    
    System.out.println("My Game Tyoe=" + sMyGameType);
    System.out.println("My Colour=" + sMyColour);
    
    bAbortThinkingMessage = false;
    
    if (bIsIOS){
            getHarness().showProgress("Thinking -- Please Wait......");
    }
          
    System.out.println("*************************************************");
    System.out.println("*************************************************");
    System.out.println("*************************************************");
    System.out.println("*************************************************");
    System.out.println("*************************************************");
    System.out.println("*************************************************");
    System.out.println("*************************************************");
    System.out.println("*************************************************");
    
        // Only Chess asks the server for its move. Every other game type is computed locally from
        // the stored last move.
        if (sMyGameType.equals("Chess")){
    
    // Chess moves are requested from the server
    logic.RequestAIMoveFromServer();
         
        }
        else
        {
        logic.MakeBestMove(sStoredLastFrombX, sStoredLastFrombY, sStoredLastTobX, sStoredLastTobY, sStoredExtra);
        
        //RESET STORED VARIABLES
        sStoredLastFrombX = "";
        sStoredLastFrombY = "";
        sStoredLastTobX = "";
        sStoredLastTobY = "";
        
        }
  
    
}

     public ScaleUtil getScaleManager() {
    return this.scaleManager;
  }

    }
