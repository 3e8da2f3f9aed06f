package com.cyvonor.ChatterGames;

import chesspresso.position.Position;
import com.cyvonor.ClientStates.ChessGame;
import com.cyvonor.ClientStates.MenuState;
import com.jme3.app.SimpleApplication;
import com.jme3.bullet.collision.PhysicsCollisionListener;
import com.jme3.bullet.control.RigidBodyControl;
import com.jme3.collision.MotionAllowedListener;
import com.jme3.input.ChaseCamera;
import com.jme3.material.Material;
import com.jme3.math.Vector3f;
import com.jme3.scene.Geometry;
import com.jme3.scene.Node;
import com.jme3.system.JmeSystem;
import com.jme3.system.Platform;
import java.util.concurrent.Callable;
import tonegod.gui.core.Screen;

public class Main extends SimpleApplication implements PhysicsCollisionListener, MotionAllowedListener{
    
	/** Platform and comms items **/
	public Platform thisPlatform;
	public CommsManagerClient commsManagerClient;
	public Boolean bIsIOS = false;
	public Boolean bIsAndroid = false;
	public Node StaticDataNode = new Node();
	private final Boolean bTestingOnIOS = false;

	/** Flags to handle consistency or moves etc **/
	private Boolean bAppIsOutOfDate = false;
	public Boolean bMaterialSelected = false;
	public boolean bInconsistencyError = false;
	public Boolean bGameLoading = true;
	public Boolean bMoveInProgress; 
	public Boolean bPieceTravelling;
	
	/** Flag to control offline and AI play **/
	public Boolean bPassAndPlay = false;
	
	/** Counter for final messages **/
	private int iFinalMessages = 0;
	
	/** Option to control auto move play **/
	public int iAIAutoPlay = 0;

	/** Flag to show the welcome message only once **/
	public Boolean bWelcomed = false;

    /** Important jme3 items **/
    private Node board;
    private Node nodeFloor;
    private Node connect4Frame;

	/** For Tiles and Highlighting **/
	public final Node showMoveNode = new Node();
	public Node destTilesNode;
	
    /** Misc Game Items **/
    public ChessGame game;
	public float piecescalefactor;
	public String[] boardArray;
	public Boolean bAIOn = false;
	
	public Node BlockedPlayers;

    /** Important Items for Player **/
	public String sGameTypeSelected;
	public String sMyColour;
	public char cMyColour;
	public String sMyGameType;
	public String sMyGameID;
	public String sMyName;
	public String sMyEmail;
	public String sMyQBID;
	public String sMyToken;
	private String sMyResultCode;
	private String sMyResultMessage;
	public String sOpponentName;
	
	/** Piece bins - WHITE and BLACK **/
	private final Node BlackBin = new Node();
	private final Node WhiteBin = new Node();
	
	/** Piece details to use when setting up and loading **/
	public static final Node pieceNode = new Node();
	public final  static Node boardNode = new Node();

	/** Menu State **/
	private MenuState menuState;
	
	/** To support chasecam view **/
	public ChaseCamera chaseCam;

    /** Screen **/
    public Screen screen;
	
	private static Material MatBlue;

	/** Forfeits the current turn when the player has no moves available **/
	/** ================================================================================================================= **/
	public void SGPassPlay() {
		String sNextMove = getPlayerToGoNext();
		
		// In pass-and-play sMyColour follows the turn, so one device plays both sides.
		if (!sMyColour.equals(sNextMove)) {
			GUIMessage("It's not your turn");
		} else {
			
			Boolean bPlayerCanMove = bCanPlayerMoveAnywhere(sNextMove);

			if (bPlayerCanMove) {
				GUIMessage("You can only forfeit if you have no moves available");
				
			} else {
				System.out.println("Forfeit Turn. (2)");
				// Flips W to B; any other value becomes W.
				if (getPlayerToGoNext().equals("W")) {
					setPlayerToGoNext("B");
				} else {
					setPlayerToGoNext("W"); 
				}
			
				if (bPassAndPlay) {
					sMyColour = getPlayerToGoNext();
				}
				// The server is told the player after the switch.
				commsManagerClient.switchPlayer(sMyGameID, sMyGameType, sMyName, sOpponentName, getPlayerToGoNext());
			}
		}
	}
	/** ================================================================================================================= **/
	
    public void setAppOutOfDate(){
    	bAppIsOutOfDate = true;
    	// The flag is kept even when no menu exists yet.
    	if (menuState != null){menuState.setAppOutOfDate();}
    }
    
    public String getMyUsername() {
        // On Android and iOS this returns the field, which may be null; elsewhere it reads the
        // stored user data and gives "" when absent.
        if (Screen.isAndroid() || bIsIOS) {
        	return sMyName;
        } else {
        	String sData = StaticDataNode.getUserData("Username");
            if (sData != null) {
                return sData;
            } else {
            	return "";
            }
        }
    }
    
    public String getMyUserEmail() {
        if (Screen.isAndroid() || bIsIOS) {
        	return sMyEmail;
        } else {
        	String sData = StaticDataNode.getUserData("Email");
            if (sData != null) {
                return sData;
            } else {
            	return "";
            }
        }
    }
    
    /**
     * Also refreshes thisPlatform; always false on iOS.
     */
    public Boolean isItOSX() {
    	thisPlatform = JmeSystem.getPlatform();
    	
    	if (!bIsIOS && (thisPlatform.equals(Platform.MacOSX32)
    	||  thisPlatform.equals(Platform.MacOSX64)
    	||	thisPlatform.equals(Platform.MacOSX_PPC32)
        ||	thisPlatform.equals(Platform.MacOSX_PPC64))) {
	    	return true;
    	} else {
    		return false;
    	}
    }
    
   public void SetMyUsername(String sUsername) {
	   StaticDataNode.setUserData("Username", sUsername);
	   this.sMyName = sUsername;
	   SaveGame();
   }
   
   public void SetMyEmail(String sEmail) {
	   StaticDataNode.setUserData("Email", sEmail);
	   this.sMyEmail = sEmail;
	   SaveGame();
   }
   
   public void setMyResultCode(String sResultCode) {
	   this.sMyResultCode = sResultCode;
   }
   
   public void setMyResultMessage(String sResultMessage) {
	   this.sMyResultMessage = sResultMessage;
   }

   public void SetMyQBID(String sQBID) {
	   StaticDataNode.setUserData("QBID", sQBID);
	   this.sMyQBID = sQBID;
	   SaveGame();
   }
   
   public void SetMyToken(String sToken) {
	   StaticDataNode.setUserData("Token", sToken);
	   this.sMyToken = sToken;
	   SaveGame();
   }

   public String getMyPassword() {
	   // Android never exposes the stored password.
	   if (Screen.isAndroid()) {
		   return "Hidden";
	   }
       String sData = StaticDataNode.getUserData("Password");
       if (sData != null) {
           return sData;
       } else {
       	return "";
       }
   }

   /**
    * Unlike the other setters this does not call SaveGame, so the value is only persisted by a
    * later save.
    */
   public void SetMyPassword(String sPassword) {
	   StaticDataNode.setUserData("Password", sPassword);
   }

	private void initScreen() {
		screen = new Screen(this, "tonegod/gui/style/atlasdef/style_map.gui.xml");
		screen.setUseTextureAtlas(true, "tonegod/gui/style/atlasdef/atlas.png");
		screen.setUseUIAudio(true);
		screen.setUseCustomCursors(true);
		screen.setUseCursorEffects(true);
		screen.setUseToolTips(true);
		guiNode.addControl(screen);

		// On iOS games and blocked players are not loaded here.
		if (!bIsIOS) {
			//
			// Load games and blocked players before the menu is shown.
			//
			LoadGames();
			LoadBlockedPlayers();
		}

	}
	
	/** Chat blocking functions **/
	public int BlockPlayerInChat(String sBlockerQBID, String sBlockerEmail,   String sBlockerName, String sBlockeeEmail) {
		commsManagerClient.SendBlockedMessage(sBlockerQBID, sBlockerEmail,   sBlockerName, sBlockeeEmail, "BLOCKED");
		
		return 1;
	}
	
	public int UnblockPlayerInChat(String sBlockerQBID, String sBlockerEmail,   String sBlockerName, String sBlockeeEmail) {
		commsManagerClient.SendBlockedMessage(sBlockerQBID, sBlockerEmail,   sBlockerName, sBlockeeEmail, "UNBLOCKED");
		return 1;
	}
	
	public int CheckIfPlayerBlockedInChat(String sBlockerQBID, String sBlockedName,   String sPlayerListQBID, String sPlayerListName ) {
		Boolean bFound = false;
		for (int i = 0; i < BlockedPlayers.getQuantity(); i++) { 
			Node BlockRecord = (Node) BlockedPlayers.getChild(i);
			// Only the blocker and blockee IDs are compared, in that direction. Each record must
			// be a Node holding both keys.
			if (BlockRecord.getUserData("BlockerID").equals(sBlockerQBID) && BlockRecord.getUserData("BlockeeID").equals(sPlayerListQBID)) {
				bFound = true;
				break;
			}
		}
		
		if (bFound == true) {
			return 1;
		} else {
			return 0;
		}
	}
	
	public void showCopyrightScreen() {
		bGameLoading = false;
		
		if (bIsIOS) {
			if (bWelcomed == false) {
				GUIMessage("Welcome " + sMyName);
				bWelcomed = true;
			}
		} else {

			if (bIsAndroid)  {
				if (bWelcomed == false) {
					GUIMessage("Welcome " + sMyName);
					bWelcomed = true;
				}
			}
			
			System.out.println("****** NOW STARTING TONEGOD GUI MENU!");
			System.out.println("Variables: GameID"+ sMyGameID);
			System.out.println("Variables: GameType" + sMyGameType);
			
			// The menu state is created once and reused; later calls just show the main menu again
			// once it is initialized.
			if (menuState == null) {
				menuState = new MenuState(this, screen, piecescalefactor);
				System.out.println("Variables: menuState IS null");
			} else {
				System.out.println("Variables: menuState is not null");
			}
			
		
			if (menuState.isInitialized() == false) {
				stateManager.attach(menuState);
			} else {
				menuState.showNonIOSMainMenu();
			}
		}
	}
	
	private void GenerateBoard() {
		DrawBoard();
		AddLights();
	}

	public void ChaseCamOn() {
		flyCam.setEnabled(true);
		flyCam.setMoveSpeed(30);
		flyCam.setDragToRotate(true);
		inputManager.setCursorVisible(true);

		chaseCam = new ChaseCamera(cam, boardNode, inputManager);
		chaseCam.setMaxDistance(200000);
		chaseCam.setDefaultDistance(20);
		chaseCam.setDefaultVerticalRotation(.75f);
		chaseCam.setInvertVerticalAxis(true);
		chaseCam.setZoomSensitivity(.2f);

		// Both cameras are disabled while the camera is placed, then only the chase camera is
		// turned back on.
		flyCam.setEnabled(false);
		chaseCam.setEnabled(false);
		cam.setLocation(new Vector3f(0.146f,18f,20f));
		chaseCam.setEnabled(true);
	}

	/**
	 * Returns a value without storing it; 4InARow and unknown types get 1.0.
	 */
	public float setScaleFactor(String sNewGameType) {
		float fReturnScaleFactor;
		
    	switch (sNewGameType) {
    	case "Chess":{fReturnScaleFactor = .03f;
    		break;
    	}
    	case "Checkers":{fReturnScaleFactor = 2.0f;
    		break;
    	}
    	case "Othello":{fReturnScaleFactor = .69f;
    		break;
    	}
    	default:{fReturnScaleFactor = 1.0f;}
    	
    	}
    	
    	return fReturnScaleFactor;
	}
	
	private void setupPlayingArea(String sNewGameType) {
		System.out.println("Setting up PLAYING AREA...: " + sNewGameType);

		
		// Connect Four drops the floor to -7 and swaps the board for the frame; highlight tiles
		// are cleared before the Connect Four ones are generated.
		if (sNewGameType.equals("4InARow")) {
			// FOR CONNECT FOUR set playing floor to -7
			nodeFloor.getControl(RigidBodyControl.class).setPhysicsLocation(new Vector3f(0, -7f, 0));
			
			connect4Frame.setMaterial(MatBlue);
			boardNode.attachChild(connect4Frame);
			boardNode.detachChild(board);
			
			/** Dispose and remove the destination and source highlight nodes **/
			destTilesNode.detachAllChildren();
			showMoveNode.detachAllChildren();
			
			/** Add the selection nodes ready for next game **/
			Connect4GenerateHighlightSqaures();
			
			if (bMaterialSelected == false) {ChangeMaterial(5);}
			showMoveNode.detachAllChildren();
		} else {
			// FOR OTHER GAMES set playing floor to zero and use board
			nodeFloor.getControl(RigidBodyControl.class).setPhysicsLocation(new Vector3f(0, 0, 0));
			
			GenerateHighlightSqaures();
			boardNode.detachChild(connect4Frame);
			boardNode.attachChild(board);

			// The From and To tiles are parked at the origin at -0.22, lower than the -0.19 used
			// when a move is shown.
			CreateShowMoveSquares("From",0,0,0,-0.22f,0);
			CreateShowMoveSquares("To",0,0,0,-0.22f,0);

			Geometry fromTile = (Geometry) showMoveNode.getChild("From");
			if (fromTile != null) {
				fromTile.setLocalTranslation(0,-0.22f,0);
			}

			Geometry toTile = (Geometry) showMoveNode.getChild("To");
			if (toTile != null) {
				toTile.setLocalTranslation(0,-0.22f,0);
			}
		}
	}

	/**
	 * The y arguments go to the z axis, since the board lies in the x-z plane. Tiles are created
	 * when missing, e.g. after Connect Four has cleared them.
	 */
	public void highlightLastMove(float fromX,float fromY,float toX,float toY) {
		Geometry fromTile = (Geometry) showMoveNode.getChild("From");
		if (fromTile == null) {
			CreateShowMoveSquares("From",0,0,0,-0.22f,0);
			fromTile = (Geometry) showMoveNode.getChild("From");
		}
		fromTile.setLocalTranslation(fromX, -.19f, fromY);

		Geometry toTile = (Geometry) showMoveNode.getChild("To");
		if (toTile == null) {
			CreateShowMoveSquares("To",0,0,0,-0.22f,0);
			toTile = (Geometry) showMoveNode.getChild("To");
		}
		toTile.setLocalTranslation(toX, -.19f, toY);
	}

	/** Resets the board and starts a new game with the selected options **/

	public void startNewGameWithSelectedOptions(String sGameID, String sPlayer1Name, String sPlayer2Name, String sPlayer1QBID, String sPlayer2QBID, String sNewGameType, String sPlayerType) {
		String sStartPosition = "";
		
		if (sPlayer1QBID == null) {sPlayer1QBID="";}
		if (sPlayer2QBID == null) {sPlayer2QBID="";}
    	
		if (sPlayerType.equals("Online"))
		{
			 bPassAndPlay = false;
			 bAIOn = false;
			 iAIAutoPlay = 0;
		}
		
		if (sPlayerType.equals("Offline"))
		{
			 bPassAndPlay = true;
			 bAIOn = false;
			 iAIAutoPlay = 0;
		}
		
		if (sPlayerType.equals("AI"))
		{
			 bPassAndPlay = true;
			 bAIOn = true;
			 iAIAutoPlay = 3;
		}
	    
		if (sPlayerType.equals("Invited"))
		{
			 bPassAndPlay = false;
			 bAIOn = false;
			 iAIAutoPlay = 0;
		}
	    
    	sMyGameType = sNewGameType;
    	iFinalMessages = 3;
    	
		// bTestingOnIOS is final false, so this reset always runs.
		if (bTestingOnIOS == false) {
			bMoveInProgress = false;
			bPieceTravelling = false;
	    	
			if (sMyGameType.equals("4InARow")) {if (bMaterialSelected == false) {ChangeMaterial(5);}} 
			
			resetVariables();
			ResetDestNodes(false);
			resetBoardArray();
			BlackBin.detachAllChildren();
			WhiteBin.detachAllChildren();
	    }
		
		sGameTypeSelected = sNewGameType;
		
		reCreatePhysicsSpace();
		setupPlayingArea(sNewGameType);

		// bPassAndPlay is decided again from sPlayerType, so any type other than AI or Offline
		// ends up false, including unknown types.
		if (sPlayerType.equals("AI") || sPlayerType.equals("Offline")) {
			bPassAndPlay = true;
		} else {
			bPassAndPlay = false;
		}

		// The local player always starts as White, so the branch below always runs.
		sMyColour = "W";
		cMyColour = 'W';

		if (sMyColour.equals("W"))
		{
			 sMyName = sPlayer1Name;
			 sMyQBID = sPlayer1QBID;
			 sOpponentName = sPlayer2Name;

			 if (pieceNode != null) {pieceNode.detachAllChildren();}
		}
	    
	    PleaseWaitPopup(true);
	    
    	switch (sNewGameType) {
    	case "Chess":{sStartPosition = "rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1"; DrawPiecesChess(sStartPosition);
    		break;
    	}
    	case "Checkers":{DrawPiecesCheckers();
    		break;
    	}
    	case "Othello":{DrawPiecesOthello();
    		break;
    	}
    	}
        
    	// Only Chess sends a start position; the other game types send "".
    	final String ssStartPos = sStartPosition;
        
        if (getMenuState() != null) {getMenuState().showHUDButtons(sGameTypeSelected);}

    	if (getMenuState() != null) {
    		getMenuState().showHUDButtons(sGameTypeSelected);
    	}
    	
    	// The QBID parameters are reassigned above, so final copies are needed to capture them in
    	// the queued callable; nulls have already become "".
    	final String sFinalPlayer1QBID = sPlayer1QBID; 
    	final String sFinalPlayer2QBID = sPlayer2QBID;
    	
    	// The start message is queued to run on a later update, after the pieces have been drawn
    	// and the HUD shown.
    	enqueue(new Callable<Void>() {
			public Void call() throws Exception {
			  commsManagerClient.sendStartMessage(sNewGameType, sPlayer1Name, sPlayer2Name, sFinalPlayer1QBID, sFinalPlayer2QBID, sPlayerType, ssStartPos);
	          return null;
			}
	    });
    }
	
	public Boolean AttemptFix(Position inPosition) {
		Position displayPosition;
		Integer index = 0;
		Integer[] positions =new Integer[999];
		Integer x = 1;
		Integer y = 1;
		Integer slot = 11;
		Boolean bError = false;
		String sCaptured = "";
		String sPos = "";
		String sBoardValue = "";
		int j = 0;
		
		System.out.println("Scanning board array");
		displayPosition = inPosition;
		Integer[] arr2 = positions;
		
		for (x=1;x<=8;x++) {
			for (y=1;y<=8;y++) {
				// Squares are stored at slot x*10+y with x and y in 1..8, so only 11..88 are used;
				// index runs 0..63 as (x-1)*8+(y-1), e.g. x=2, y=3 reads stone 10 into slot 23.
				slot = x*10+y;
				arr2[slot] = displayPosition.getStone(index);
				index = index + 1;
			}
		}
			
		for (x=1;x<=8;x++) {
			sPos = "";
			sCaptured = "";
		 	 for (y=8;y>=1;y--) {
		 		slot = x*10+y;
		 		int intValue = arr2[slot]; 
		 		index = index + 1;
		 		if (intValue != 0) {
		 			sPos =  LookupPieceTypeAndColor(intValue);
		 		} else {
		 			sPos =  "";
		 		}
			 			
		 		sBoardValue = boardArray[slot];
		 		if (sBoardValue.equals(" ") == false) {
		 			sCaptured = ConvertLivePiece(sBoardValue);
		 		} else {
		 			sCaptured = "";
		 		}
			 			
		 		if(sPos.equals(sCaptured) == false) {
		 			System.out.println("Error Found: ");
		 			System.out.println(sPos + " vs "  + sCaptured + "  at location: " + slot);
		 			bError = true;
		 			
		 			if (sBoardValue.equals(" ")) {
		 				System.out.println("Found empty slot with missing item."+ sPos);
		 				// Looks for a piece whose bX and bY user data equal this square; if
		 				// several match, the last one wins. Every child must be a Geometry
		 				// carrying int bX and bY.
		 				for (j=0;j<pieceNode.getQuantity();j++) {
		 					Geometry piece = (Geometry) pieceNode.getChild(j);
		 					int bX = (int) piece.getUserData("bX");
		 					int bY = (int) piece.getUserData("bY");
		 					if ((bX == x) && (bY == y)) {
		 						String sPieceName = piece.getName();
		 						boardArray[slot] = sPieceName;
		 					}
		 				}
		 			} else {
	 					// Squares holding a different piece are only logged; just empty slots are
	 					// refilled.
	 					System.out.println("Found item in wrong slot."+ sBoardValue);
		 			}
		 		}
		 	}
		 	
		 	// Prints only the last square compared in this row.
		 	System.out.println(sPos);
	 		System.out.println(sCaptured);
		 }
			
 		System.out.println("Showing Castles");
		System.out.println(displayPosition.getCastles());
			
 		System.out.println("Showing Ply Number?");
		System.out.println(displayPosition.getPlyNumber());
			
		System.out.println("Showing To Play");
		System.out.println(displayPosition.getToPlay());
		
		// Verifying also sets the next player from the position, 0 meaning White, so every
		// consistency check can change whose turn it is.
		if (displayPosition.getToPlay() == 0) {
			setPlayerToGoNext("W");
			System.out.println("Setting next player to White based on verification");
		} else {
			setPlayerToGoNext("B");
			System.out.println("Setting next player to Black based on verification");
		}
					 
		return bError;
	 }
	
	public Boolean verifyChessBoardArray(Position inPosition) {
		Position displayPosition;
		Integer index = 0;
		Integer[] positions =new Integer[999];
		Integer x = 1;
		Integer y = 1;
		Integer slot = 11;
		Boolean bError = false;
		String sRow1 = "";
		String sRow2 = "";
		String sPos = "";
		String sboardValue = "";
		int intValue;

		System.out.println("Showing board array");
		
		displayPosition = inPosition;
		Integer[] arr2 = positions;
		
		for (x=1;x<=8;x++) {
			for (y=1;y<=8;y++) {
				slot = x*10+y;
				arr2[slot] = displayPosition.getStone(index);
				index = index + 1;
			}
		}
			
		for (x=1;x<=8;x++) {
			sRow1 = "";
			sRow2 = "";
		 	 for (y=8;y>=1;y--) {
		 		slot = x*10+y;
		 		intValue = arr2[slot]; 
		 		index = index + 1;
		 		if (intValue != 0) {
		 			sPos =  LookupPieceTypeAndColor(intValue);
		 			sRow1 = sRow1 + String.format("|%15.15s|", String.valueOf(y)+String.valueOf(x) + "  " + sPos);
		 		} else {
		 			sPos =  "";
		 			sRow1 = sRow1 + String.format("|%15.15s|", "");
		 		}
			 			
		 		// boardArray must hold a string, " " for empty, at every slot 11..88 with y in
		 		// 1..8; a null there throws here.
		 		sboardValue = boardArray[slot];
		 		if (sboardValue.equals(" ") == false) {
		 			sPos = ConvertLivePiece(sboardValue);
		 			sRow2 = sRow2 + String.format("|%15.15s|", String.valueOf(y)+String.valueOf(x) + "  " + sPos);
		 		} else {
		 			sRow2 = sRow2 + String.format("|%15.15s|","");
		 		}
		 	}
		 	
		 	System.out.println(sRow1);
	 		System.out.println(sRow2);
	 		
	 		// Both rows use the same "yx  name" cells, so they match only when every square's
	 		// names agree; a live name matches only when its first three characters are "XX" plus
	 		// the colour letter that LookupPieceTypeAndColor produces.
	 		if (sRow1.equals(sRow2) == false) {
	 			bError = true;
	 		}
		 }
			
 		System.out.println("Showing Castles");
		System.out.println(displayPosition.getCastles());
			
 		System.out.println("Showing Ply Number?");
		System.out.println(displayPosition.getPlyNumber());
			
		System.out.println("Showing To Play");
		System.out.println(displayPosition.getToPlay());
		
		// Same turn side effect as in AttemptFix: 0 means White, anything else Black.
		if (displayPosition.getToPlay() == 0) {
			setPlayerToGoNext("W");
			System.out.println("Setting next player to White based on verification");
		} else {
			setPlayerToGoNext("B");
			System.out.println("Setting next player to Black based on verification");
		}
					 
		return bError;
	 }

	/**
	 * The name must have at least 3 characters. Its first three are kept and the last letter picks
	 * the rank, e.g. a 4-character name ending in "K" gives "-King" while any other length gives
	 * "-Knight".
	 */
	private String ConvertLivePiece(String sPieceName) {
		String sPName;
		String sRank1;
		String sRank;
		Integer iLen;
		
		sRank1 = sPieceName.substring(0,3);
		sRank = "";
		iLen = sPieceName.length();
		sRank = sPieceName.substring(iLen-1,iLen);
		
		iLen = sPieceName.length();
		
		if (iLen == 4) {
			switch (sRank) {
			case "R":{sRank = "-Rook";
				break;
			}
			case "Q":{sRank = "-Queen";
				break;
			}
			case "K":{sRank = "-King";
				break;
			}
			// An unknown letter gives "-????" for 4-character names but an empty rank otherwise;
			// neither matches a looked-up name.
			default:{sRank = "-????";
				break;
			}
			}
		} else {
			sRank = sPieceName.substring(iLen-1,iLen);
			switch (sRank) {
			case "R":{sRank = "-Rook";
				break;
			}
			case "P":{sRank = "-Pawn";
				break;
			}
			case "B":{sRank = "-Bishop";
				break;
			}
			case "K":{sRank = "-Knight";
				break;
			}
			default:{sRank = "";
				break;
			}
			}
		}
		
		sPName = sRank1 + sRank;
		return sPName;
	}
	
	/**
	 * Negative values are White and positive are Black, with magnitude 1..6 being Knight, Bishop,
	 * Rook, Queen, Pawn, King, e.g. -3 gives "XXW-Rook". Callers never pass 0.
	 */
	private String LookupPieceTypeAndColor(Integer intValue) {
		String sRank1;
		
        switch (intValue) { 
		case -1: { sRank1 = "XX" + "W" + "-Knight";
					break;
		 		   	}    
		case -2: { sRank1 = "XX" + "W" + "-Bishop";
		   			break;
		 			}    
		case -3: { sRank1 = "XX" + "W" + "-Rook";
		   			break;
		 			}    
		case -4: { sRank1 = "XX" + "W" + "-Queen";
		   			break;
		 			}    
		case -5: { sRank1 = "XX" + "W" + "-Pawn";
		   			break;
		 			}    
		case -6: { sRank1 = "XX" + "W" + "-King";
		   			break;
		 			}    
		case 1: {  sRank1 = "XX" +  "B" + "-Knight";
		   			break;
		 			}    
		case 2: {  sRank1 = "XX" +  "B" + "-Bishop";
		   			break;
		  		 	}    
		case 3: {   sRank1 = "XX" +  "B" + "-Rook";
		   			break;
		 			}    
		case 4: {  sRank1 = "XX" +  "B" + "-Queen";
		   			break;
		 			}    
		case 5: {   sRank1 = "XX" +  "B" + "-Pawn";
		   			break;
		 			}    
		case 6: {   sRank1 = "XX" +  "B" + "-King";
		   			break;
		 			}   
        default:{sRank1 = "XX?-????"; }  
       }  
        return sRank1;
	}

	public void CheckGameConsistency() {
		/** VERIFY OK! **/

		bInconsistencyError = verifyChessBoardArray(game.position);

		if (bInconsistencyError == true) {
			// These messages help identify the error in debug / crash logs
			System.out.println("===============================================================");
			System.out.println("===============================================================");
			System.out.println("=====                SERIOUS ERROR OCCURRED               =====");
			System.out.println("Inconsistency found in game structure.... Attempting to repair!");
			System.out.println("Inconsistency found in game structure.... Attempting to repair!");
			System.out.println("===============================================================");
			System.out.println("===============================================================");
			// VERIFY  REPAIR!
			bInconsistencyError = AttemptFix(game.position);
			bInconsistencyError = verifyChessBoardArray(game.position);

			if (bInconsistencyError == false) {
				System.out.println("===============================================================");
				System.out.println("=====                ISSUE FIXED                          =====");
				System.out.println("Inconsistency found in game structure.... FIXED NOW NEED TO SAVE!");
				System.out.println("Inconsistency found in game structure.... FIXED NOW NEED TO SAVE!");
				System.out.println("===============================================================");
				System.out.println("===============================================================");
				// Only Save if Fixed!!!!
				SaveGame();
			} else{
				System.out.println("===============================================================");
				System.out.println("=====                NOT FIXED - BIGGER ISSUE             =====");
				System.out.println("Inconsistency found in game structure.... Unable to repair!");
				System.out.println("Inconsistency found in game structure.... Unable to repair!");
				System.out.println("===============================================================");
				System.out.println("===============================================================");
			}
		} else {
			System.out.println("Game Verfied and no inconsistencies found in game structure");
		}
	}
}
