package com.cyvonor.ChatterGames;

import com.cyvonor.ClientStates.CheckersState;
import com.cyvonor.ClientStates.ChessGame;
import com.cyvonor.ClientStates.ChessState;
import com.cyvonor.ClientStates.Connect4State;
import com.cyvonor.ClientStates.LogicInterface;
import com.cyvonor.ClientStates.MenuState;
import com.cyvonor.ClientStates.OthelloState;
import com.cyvonor.Messages.ClientGamesListRequest;
import com.jme3.app.SimpleApplication;
import com.jme3.bullet.collision.PhysicsCollisionListener;
import com.jme3.collision.MotionAllowedListener;
import com.jme3.light.AmbientLight;
import com.jme3.light.DirectionalLight;
import com.jme3.light.SpotLight;
import com.jme3.material.Material;
import com.jme3.math.ColorRGBA;
import com.jme3.math.Vector3f;
import com.jme3.post.FilterPostProcessor;
import com.jme3.post.filters.BloomFilter;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;
import com.jme3.texture.Texture;
import com.jme3.util.SkyFactory;
import java.util.Random;
import tonegod.gui.core.Screen;

public class Main extends SimpleApplication  implements PhysicsCollisionListener, MotionAllowedListener {
    
// Statics
public static final Node boardNode;
public static final Node pieceNode;    
private static Material MatWood;    // global for reuse

   private Node board;
   public Screen screen;
   public ChessGame game;
   public LogicInterface logic;
   public CCHarness harness;
   private Node connect4Frame;
   public Spatial sky; 
   public String sName;
   public boolean bInconsistencyError;
   public String[] boardArray;   // The Game State
   public String[] AIMoveArray;   // AI moves
   public String sAuthType;         // Authentication type, e.g. PRE-AUTHENTICATED
   public String[][] InvitePlayerList;
   public Integer iNumInvitedPlayers;
   public int iSelectedArena;
   public String sMyQBID; // Save it here
   private MenuState menuState;
   public String sOptionsType;  // PIECES/MATERIAL/LOCATION/BOARD
   /**
    * Number of lobby rows shown on one page; it also sets where each page begins.
    */
   public int iMaxButtons;  // max games to show on lobby win at any one time ie: page
   public Boolean bNewGameOption;
   public Boolean bConfirmMove;
   public int iButtonNow;  // used to place a new lobby button correct y
   /**
    * Pages start at 1, so page 1 begins at entry 0.
    */
   public int iPage;  // current lobby page, starting at 1
   public String sHarnessEmail;
   public String sHarnessUsername;
   public String sHarnessPassword;      // not used
   public String sMyName; 
   public String sMyEmail;
   public String sMyToken;
   public Boolean bIsPhysicsOn;
   public Boolean bIsIOS;
   public Boolean bIsAndroid;
   public Boolean bIsWindows;
   public Boolean bIsOSX;
   private float IOSScaleFactorX;
   private float IOSScaleFactorY;
   private int resW;
   private int resH;
   private int touchW;
   private int touchH;
   private final Boolean bTestingOnIOS; // skip loading the board models
    
    public CommsManagerClient commsManagerClient;
    public Boolean bConnected;
    public String Player1;
    public String Player2;
        
    public void createState(String sGameType, String sGame) {

        // The flag is cleared for every game type, but only Chess runs the consistency check. An
        // unknown sGameType leaves logic as it was.
        bInconsistencyError = false;
        switch (sGameType) {
            case "Chess":
                game = new ChessGame(sGame);
                logic = new ChessState(this, screen, game);
                CheckGameConsistency();
                break;
            case "4InARow":
                logic = new Connect4State(this, screen);
                break;
            case "Checkers":
                logic = new CheckersState(this, screen);
                break;
            case "Othello":
                logic = new OthelloState(this, screen);
                break; 
        }
    }
    
        public void setBoardArray(int iCell, String sMark)
    {
        boardArray[iCell] = sMark;
    }
           
    /**
     * Every cell from 0 to 198 is reset to a single space, so boardArray must hold at least 199
     * entries. Any entries past 198 keep their old marks.
     */
    public void resetBoardArray(){
        for (int i = 0; i < 199; i++)
            boardArray[i] = " ";
    }
    
     /**
      * Every cell from 0 to 998 is reset to a single space, so AIMoveArray must hold at least 999
      * entries.
      */
     public void resetAIMoveArray(){
        for (int i = 0; i < 999; i++)
            AIMoveArray[i] = " ";
     }
     
     public void ShowLobby(final int iYes, int iYes2, int iYes3) {
         
        iButtonNow=0;
        
        // bIsIOS is a Boolean set only in setHarnessListener. Calling this before that unboxes
        // null and throws NullPointerException.
        if (bIsIOS==false) {
            // Show tips
            if (iYes == 1) {
                getMenuState().lblLobbyInfo1.setText("Click 'My Games' to show games you are already involved with.");
                getMenuState().lblLobbyInfo2.setText("Click 'Open Games' to show games that are waiting for a player to join.");
                getMenuState().lblLobbyInfo3.setText("Click 'Ended Games' to show games that you played and have finished");
            }else {
                getMenuState().lblLobbyInfo1.setText("");
                getMenuState().lblLobbyInfo2.setText("");
                getMenuState().lblLobbyInfo3.setText("");
            }    
   
            getMenuState().lobbywin.centerToParent();
            getMenuState().DoEffectWindow(getMenuState().winMenu, "zoomOut", "linear", false);        // hide menu
            getMenuState().DoEffectWindow(getMenuState().lobbywin, "zoomIn", "linear", true); // show lobby
            getMenuState().rbLobby.setSelected(getMenuState().rDummy);
        }
        
        iButtonNow = 0;
    }

      
    public void RefreshLobby(int iMode,int iYes2, String sParam3) {
        
        // commsManagerClient must already exist. When the client is not connected, no request is
        // sent and the lobby keeps its old list.
        if (commsManagerClient.getClient().isConnected()) {
    
        iButtonNow=0;
        
         System.out.println("Getting Games List for " + this.getMyUserEmail() + " " + this.getMyUsername());
            
        // The arguments are my QBID, the "*" wildcard, sParam3, page "1", and iYes2 converted to
        // text.
        ClientGamesListRequest test = new ClientGamesListRequest(
                getMyQBID(),
                "*",
                sParam3,
                String.valueOf(1),
                String.valueOf(iYes2)
        );
        
        // Marked reliable so the request is not dropped the way an unreliable message can be.
        test.setReliable(true);
        commsManagerClient.getClient().send(test);
        }else
        {
            System.out.println("Cant get lobby games - Not connected");
        }
    }
    
 

     public void DisplayPage(){
         
            iButtonNow = 0;
            // Zero-based index of the page's first entry. With iPage 2 and iMaxButtons 8 this is
            // 8.
            int  iCount = (iPage-1)* iMaxButtons;   // first entry of the current page
         
            if (bIsIOS==false) {        
                getMenuState().PageLeft.setIsVisible();
                getMenuState().PageRight.setIsVisible();
                getMenuState().PageRight.show();
                getMenuState().PageRight.show();
                
                if (iPage <= 1){
                    menuState.PageLeft.hide();
                }else
                    menuState.PageLeft.show();
                
                // The right arrow is hidden once this page reaches the end. With 8 buttons per
                // page and 16 games, page 2 gives 16 >= 16, so it hides.
                if ((iPage * iMaxButtons)>=GamesData.getGames().size())
                    menuState.PageRight.hide();
                else
                   menuState.PageRight.show(); 
            }
         
            iButtonNow = 0;
                
            int iNow =1;      
            // bNewGameOption is unboxed here, so it must be set before a page is displayed.
            if (bNewGameOption){    // New Game - invite list
                
                 // This check sits outside the iOS guard, so it runs on every platform. For the
                 // invite list it overrides the right-arrow choice made from the games list.
                 if (iPage * iMaxButtons >= iNumInvitedPlayers)
                     menuState.PageRight.hide();
                else
                     menuState.PageRight.show();
                    
                    // The loop runs from the first entry of the page to the end of the invite
                    // list, not just iMaxButtons rows. InvitePlayerList needs iNumInvitedPlayers
                    // rows of at least 4 columns: name, email, QBID and status.
                    for  (int i=iCount;i<iNumInvitedPlayers;i++) {
                    String sPlayerName =   InvitePlayerList[i][0];
                    String sPlayerEmail =   InvitePlayerList[i][1];
                    String sPlayerQBID =   InvitePlayerList[i][2];
                    String sPlayerStatus =   InvitePlayerList[i][3];
                     
                    getMenuState().UpdateInviteButton(sPlayerName, sPlayerEmail,sPlayerQBID,sPlayerStatus);
                    iNow +=1;
                    }  
                
                    
            }else{  // Normal - Lobby List or Active Games List

                for  (int i=iCount;i<GamesData.getGames().size();i++) {      

                     GamesData game = (GamesData) GamesData.getGames().get(i);
                     String sStatusReal = game.getStringData("Status");
                     String sPlayer1 = game.getStringData("Player1");
                     String sPlayer2 = game.getStringData("Player2");
                     String sGameType = game.getStringData("GameType");
                     String sId = game.getId();

                     getMenuState().UpdateGameButton("",sId,sPlayer1,sPlayer2,sStatusReal,sGameType);
                     iNow +=1; 
                }        
                       
            }
            
                    //  Hide unused top buttons to dynamically change window size
                    for (int i=iNow;i<9;i++){  
                        // Lobby buttons use the ids "1" to "8", and iNow is one more than the
                        // number of rows filled. With 3 rows, buttons 4 to 8 are hidden. With 8 or
                        // more rows nothing is hidden.
                        getMenuState().lobbywin.getChildElementById(String.valueOf(i)).setIsVisible(false);
                    }
     }
     
     public CCHarness getHarness() {
        return harness;
    }

  public void setHarnessListener(CCHarness harness_in, String sType, String Username,String MyQBID,String Email, String Token) {
        this.harness = harness_in;
 
        // Initialize to false...
        bIsIOS = false;
        bIsAndroid = false;
        bIsWindows = false;
        bIsOSX = false;
        
        System.out.println("HARNESS SET....... ("+ sType +")");
        
        // A null sType throws NullPointerException here, after the platform flags have already
        // been cleared.
        if (sType.equals("IOS"))
        {
        bIsIOS=true;    
        bIsIOS=true;    
             System.out.println("IOS IN");
        }
        else if (sType.equals("ANDROID"))
        {
        bIsAndroid=true;  
        }
        
        // On iOS the identity fields are left as they were; sMyQBID is filled later by
        // IOSConnectToServer. bIsWindows and bIsOSX are always false after this method.
        if (!bIsIOS) {
        sHarnessUsername = Username;
        sHarnessPassword = "";
        sMyQBID = MyQBID;
        sHarnessEmail = Email;
        sMyName = Username;   
        sMyEmail = Email;    
        sMyToken = Token;
        }
        
        System.out.println("===============================================");
        System.out.println("User is: " + sMyName);
        System.out.println("Password is: HIDDEN");
        // This prints the MyQBID argument, which differs from the sMyQBID field on iOS because the
        // field is not assigned there.
        System.out.println("MyID: " + MyQBID);
        System.out.println("Email: " + sMyEmail);
        System.out.println("Type: " + sType);
        System.out.println("===============================================");
        System.out.println("sMyQBID: " + sMyQBID);
        System.out.println("sHarnessUsername: " + sHarnessUsername);
        System.out.println("sHarnessEmail: " + sHarnessEmail);
        System.out.println("sToken: HIDDEN");
        System.out.println("===============================================");

    }
  public Boolean isItWindows()
  {
      if (Screen.isWindows())
           return true;
      else
          return false;
  }
  
  // Scale factor from GL coordinates to iOS touch coordinates
public void setIOSScaleFactor(float scaleX, float scaleY, int rW, int rH, int tW, int tH) {
        System.out.println("SCALE FACTOR SET TO....... " + scaleX + " x " + scaleY);
        IOSScaleFactorX = scaleX;
        IOSScaleFactorY = scaleY;
        resW = rW;
        resH = rH;
        touchW = tW;
        touchH = tH;  
    }  

    public String jGetPlayerName(int Player)
    {
        // Any value other than 1 returns Player2.
        if (Player==1)
            return Player1;
        else
            return Player2;
    }
    
    public  int IOSConnectToServer(String sUserQBID,String sEmail)
    {
        sMyQBID = sUserQBID;
        sAuthType="PRE-AUTHENTICATED";
        
        String sUsername="";
        String sPassword="";

        // The user and password are empty because the auth type is PRE-AUTHENTICATED; the QBID
        // identifies the user. The reply must have at least one element.
        String[] sReply = commsManagerClient.connect(sUserQBID,sUsername,sPassword,false);
        
        // Only an "OK" first element counts as success. bConnected is cleared on failure but never
        // set to true here.
        if (sReply[0].equals("OK"))
        {
           return 1; //Ok
        }
        
        bConnected = false;
        return 0; //Error
        
    }
    
     public void DrawSky(){
         
         int iArena = iSelectedArena;

         // Zero or a negative arena means no choice was made, so one is picked at random.
         if (iArena <=0)
             iArena = new Random().nextInt(13)+1;  // 1 to 13
         LoadBackground(iArena);
      
     }
     
     public String getButtonIconFilename(int iIndex){
        String sFile = "";
        String sName2 = "";
        
        // An sOptionsType outside the four cases returns an empty path. A null sOptionsType throws
        // NullPointerException in the switch.
        switch(sOptionsType){ 
            case "PIECES":
                sFile = "Textures/pieces/" +iIndex+".jpg"; 
                break;
            case "MATERIAL":
                sFile = "Textures/materials/" +iIndex+".jpg"; 
                break;
            case "BOARD":
                sFile = "Textures/board/" +iIndex+".jpg"; 
                break;
            case "LOCATION":
                sName2 = getFilename(iIndex);
                // Location icons follow the same split as LoadBackground: indices up to 4 come
                // from Textures/Sky, higher ones from Textures/skybox.
                if (iIndex <=4)
                    sFile = "Textures/Sky/" +  sName2 + "/icon.jpg";
                else
                    sFile = "Textures/skybox/" +  sName2 + "/icon.jpg";
                break;
        } 
        return sFile;
     }

     /**
      * Hover images always follow the location layout, whatever sOptionsType is, and show the back
      * face of the sky.
      */
     public String getButtonHoverFilename(int iIndex){
        String sFile = "";
        String sName2 = "";
                        
            sName2 = getFilename(iIndex);
                if (iIndex <=4)
                    sFile = "Textures/Sky/" +  sName2 + "/back512.jpg";
                else
                    sFile = "Textures/skybox/" +  sName2 + "/" + sName2+"_bk"+".jpg";
        
        return sFile;
     }
     
      public void setConfirm(int x) {      
        // Any value other than 1 turns move confirmation off.
        if (x==1)
            bConfirmMove=true;
        else
            bConfirmMove=false;   
    }
            
     public void LoadBackground(int iLoad) {
        // The old sky is detached first so that only one sky is ever attached to rootNode.
        if (sky !=  null) {
            rootNode.detachChild(sky);
          
        }
        sky = null;
    
        sName = getFilename(iLoad);
          Texture rt = null;
          Texture lf = null;
          Texture up = null;
          Texture dn = null;     
          Texture ft = null;
          Texture bk = null;   
     
          // Arenas 1 to 4 use the Textures/Sky layout with "<face>512.jpg" files. Higher numbers
          // use Textures/skybox with "<name>_<face>.jpg" files.
          if (iLoad <=4) {

              lf =  assetManager.loadTexture("Textures/Sky/" + sName +"/left512.jpg");
              rt =  assetManager.loadTexture("Textures/Sky/" + sName +"/right512.jpg");
              ft =  assetManager.loadTexture("Textures/Sky/" + sName +"/front512.jpg");
              bk =  assetManager.loadTexture("Textures/Sky/" + sName +"/back512.jpg");

              dn =  assetManager.loadTexture("Textures/Sky/" + sName +"/down512.jpg");
              up =  assetManager.loadTexture("Textures/Sky/" + sName +"/up512.jpg");

            } else {

              lf =  assetManager.loadTexture("Textures/skybox/" + sName +"/" + sName+"_lf"+".jpg");
              rt =  assetManager.loadTexture("Textures/skybox/" + sName +"/" + sName+"_rt"+".jpg");
              ft =  assetManager.loadTexture("Textures/skybox/" + sName +"/" + sName+"_ft"+".jpg");
              bk =  assetManager.loadTexture("Textures/skybox/" + sName +"/" + sName+"_bk"+".jpg");

              dn =  assetManager.loadTexture("Textures/skybox/" + sName +"/" + sName+"_dn"+".jpg");
              up =  assetManager.loadTexture("Textures/skybox/" + sName +"/" + sName+"_up"+".jpg");

            }

            // SkyFactory takes the faces as west, east, north, south, up, down, so the back image
            // becomes north and the front image south.
            sky = SkyFactory.createSky(assetManager, lf, rt, bk, ft, up, dn);
            sky.setName("SKY");
            rootNode.attachChild(sky);
    }
     
    public void DrawBoard() {
     
        // When testing on iOS an empty Node stands in for the board so the naming and attaching
        // below still work. connect4Frame is not loaded in that case.
        if (bTestingOnIOS==false) {
            board =  (Node)assetManager.loadModel("Models/board_base_reduced2.j3o");
            connect4Frame =  (Node)assetManager.loadModel("Models/Connect4Frame.j3o");
        }else{
              board  = new Node();
        }
             
             board.setName("board");
             // MatWood is static and shared, so changing it affects every board that uses it.
             board.setMaterial(MatWood);
             boardNode.attachChild(board);
 
            if (bIsPhysicsOn) {
            }
    }    
    
     public void AddLights5() {
         
        FilterPostProcessor fpp = new FilterPostProcessor(assetManager);
       // GlowMode.Objects blooms only geometries whose material has a glow colour or glow map.
       BloomFilter bloom = new BloomFilter(BloomFilter.GlowMode.Objects);
       bloom.setBloomIntensity(2.3f);
       bloom.setExposurePower(0.6f);
       fpp.addFilter(bloom);

        DirectionalLight sun = new DirectionalLight();
        sun.setDirection(new Vector3f(0f,1f,5f));
        rootNode.addLight(sun);

        viewPort.addProcessor(fpp);
     }
          
     public void AddLights9() {
        
        SpotLight spot = new SpotLight();
        spot.setColor( ColorRGBA.White.mult(1f));
        spot.setPosition(new Vector3f(1.2074411f, 10.686891f, 4.1489987f));
        // Negating the position aims the spot at the origin. Both cone angles are in radians,
        // which makes the beam very narrow.
        spot.setDirection(spot.getPosition().mult(-1f));
        spot.setSpotOuterAngle(0.1f);
        spot.setSpotInnerAngle(0.004f);
        rootNode.addLight(spot);
        
     }
    
     public void AddLights() {
            
            Vector3f dirLight = new Vector3f(-0.8719428f,-0.46824604f,0.14304268f);
            Vector3f dirLight2 = new Vector3f(0.70518064f,0.5902297f,-0.39287305f);
            Vector3f dirLight3 = new Vector3f(6.7051806f,6.5902295f,-7.3928733f);
            
            //DirectionalLight 1
            DirectionalLight sun = new DirectionalLight();
            sun.setColor(new ColorRGBA(1f, 0.92f, 0.75f, 1.0f));
            sun.setDirection(dirLight);
            
            //DirectionalLight 2
            DirectionalLight sun2 = new DirectionalLight();
            sun2.setColor(new ColorRGBA(0.7f, 0.85f, 1.0f, 1.0f));
            sun2.setDirection(dirLight2);
            
               //DirectionalLight 3
            DirectionalLight sun3 = new DirectionalLight();
            sun3.setColor(new ColorRGBA(0.7f, 0.85f, 1.0f, 1.0f));
            sun3.setDirection(dirLight3);
            
            rootNode.addLight(sun);
            rootNode.addLight(sun2);
            rootNode.addLight(sun3);
            
     }
     
    public void AddLights555() {
        
        Vector3f dirLight = new Vector3f(6.7051806f,6.5902295f,-7.3928733f);
 
        //DirectionalLight 1
        DirectionalLight sun = new DirectionalLight();
        sun.setColor(new ColorRGBA(0.7f, 0.85f, 1.0f, 1.0f));
        sun.setDirection(dirLight);

        AmbientLight ambient = new AmbientLight();
        ambient.setColor(ColorRGBA.LightGray);
        
        rootNode.addLight(ambient);    
        rootNode.addLight(sun);
     }
     
    public void DrawPiecesChess(String sType) { 

        float fRotX = 0f;
        float fRotY = 0f;
        
        // Each call replaces logic with a fresh ChessState and clears the board before the pieces
        // are placed.
        logic = new ChessState(this, screen, game);
        
        resetBoardArray(); // Game State

        // Pieces
        float fWhiteOffset = 7f;
        // Columns are 2 units apart along z, at z = 9 - 2 * column: column 1 is at 7, column 8 at
        // -7. The two numbers after the rotations are row then column. Rows 1 and 2 are White,
        // rows 7 and 8 are Black.
        float fBlackOffset = -7f;
        // Pawns sit one step toward the centre: White pawns at 7 - 2 = 5, Black pawns at -7 + 2 =
        // -5.
        float fPawnOffset = 2f;

        // Draw White Pawns
            CreatePiece("XXWKRP",1f*fWhiteOffset-fPawnOffset, -10f, -7f, fRotX, fRotY, 2, 8,"W","PAWN",false);
            CreatePiece("XXWKKP", 1f*fWhiteOffset-fPawnOffset, 0f, -5f, fRotX, fRotY, 2, 7,"W","PAWN",false);    
            CreatePiece("XXWKBP", 1f*fWhiteOffset-fPawnOffset, 0f, -3f, fRotX, fRotY, 2, 6,"W","PAWN",false); 
            CreatePiece("XXWKP", 1f*fWhiteOffset-fPawnOffset, 0f, -1f, fRotX, fRotY, 2, 5,"W","PAWN",false); 
            CreatePiece("XXWQP", 1f*fWhiteOffset-fPawnOffset, 0f, 1f, fRotX, fRotY, 2, 4,"W","PAWN",false); 
            CreatePiece("XXWQBP", 1f*fWhiteOffset-fPawnOffset, 0f, 3f, fRotX, fRotY, 2, 3,"W","PAWN",false);
            CreatePiece("XXWQKP",1f*fWhiteOffset-fPawnOffset, 0f, 5f, fRotX, fRotY, 2, 2,"W","PAWN",false);
            CreatePiece("XXWQRP",1f*fWhiteOffset-fPawnOffset, 0f, 7f, fRotX, fRotY, 2, 1,"W","PAWN",false); 
  
          // Draw White Pieces
            CreatePiece("XXWKR",1f*fWhiteOffset, 0f, -7f, fRotX, fRotY,1,8,"W","ROOK",false); 
            CreatePiece("XXWKK", 1f*fWhiteOffset, 0f, -5f, fRotX, fRotY,1, 7,"W","KNIGHT",false);    
            CreatePiece("XXWKB",1f*fWhiteOffset, 0f, -3f, fRotX, fRotY,1,6,"W","BISHOP",false); 
            CreatePiece("XXWK", 1f*fWhiteOffset, -10f, -1f, fRotX, fRotY,1,5,"W","KING",false); 
            CreatePiece("XXWQ",1f*fWhiteOffset, 0f, 1f, fRotX, fRotY,1,4,"W","QUEEN",false); 
            CreatePiece("XXWQB", 1f*fWhiteOffset, 0f, 3f, fRotX, fRotY,1,3,"W","BISHOP",false);
            CreatePiece("XXWQK", 1f*fWhiteOffset, 0f, 5f, fRotX, fRotY,1,2,"W","KNIGHT",false);
            CreatePiece("XXWQR", 1f*fWhiteOffset, 0f, 7f, fRotX, fRotY,1,1,"W","ROOK",false); 
        
         // Draw Black Pieces
            CreatePiece("XXBKR",1f*fBlackOffset, 0f, -7f, fRotX, fRotY,8,8,"B","ROOK",false);
            CreatePiece("XXBKK",1f*fBlackOffset, 0f, -5f, fRotX, fRotY,8, 7,"B","KNIGHT",false);    
            CreatePiece("XXBKB",1f*fBlackOffset, 0f, -3f, fRotX, fRotY,8,6,"B","BISHOP",false);
            CreatePiece("XXBK",1f*fBlackOffset, 0f, -1f, fRotX, fRotY,8,5,"B","KING",false); 
            CreatePiece("XXBQ",1f*fBlackOffset, 0f, 1f, fRotX, fRotY,8,4,"B","QUEEN",false);
            CreatePiece("XXBQB",1f*fBlackOffset, 0f, 3f, fRotX, fRotY,8,3,"B","BISHOP",false); 
            CreatePiece("XXBQK",1f*fBlackOffset, 0f, 5f, fRotX, fRotY,8,2,"B","KNIGHT",false); 
            CreatePiece("XXBQR",1f*fBlackOffset, 0f, 7f, fRotX, fRotY,8,1,"B","ROOK",false); 
          // Draw Black Pawns
            CreatePiece("XXBKRP",1f* fBlackOffset+fPawnOffset, 0f, -7f, fRotX, fRotY,7,8,"B","PAWN",false); 
            CreatePiece("XXBKKP", 1f* fBlackOffset+fPawnOffset, 0f, -5f, fRotX, fRotY,7,7,"B","PAWN",false); 
            CreatePiece("XXBKBP", 1f* fBlackOffset+fPawnOffset, 0f, -3f, fRotX, fRotY,7,6,"B","PAWN",false); 
            CreatePiece("XXBKP", 1f* fBlackOffset+fPawnOffset, 0f, -1f, fRotX, fRotY,7,5,"B","PAWN",false); 
            CreatePiece("XXBQP", 1f* fBlackOffset+fPawnOffset, 0f, 1f, fRotX, fRotY,7,4,"B","PAWN",false); 
            CreatePiece("XXBQBP", 1f* fBlackOffset+fPawnOffset, 0f, 3f, fRotX, fRotY,7,3,"B","PAWN",false);
            CreatePiece("XXBQKP", 1f* fBlackOffset+fPawnOffset, 0f, 5f, fRotX, fRotY,7,2,"B","PAWN",false);
            CreatePiece("XXBQRP",1f* fBlackOffset+fPawnOffset, 0f, 7f, fRotX, fRotY,7,1,"B","PAWN",false);
    
        // The name is set again on every call to the shared static node.
        pieceNode.setName("Pieces");

     }   

}
