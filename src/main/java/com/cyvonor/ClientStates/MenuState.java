/*
 * Builds and drives the game's whole on-screen interface as a jMonkeyEngine app state on a
 * tonegodGUI Screen: login and sign-up boxes, the main menu, a new-game window, a lobby of game
 * rows, an options window, in-game buttons, a yes/no dialog, eight sliding message panels and a
 * chat box. The constructor builds the message panels, the lobby and the options window, and
 * initialize builds everything else and then starts the login flow, so initialize must run before
 * any method that touches those later windows. Handlers mostly pass work to Main, which owns
 * networking, the board scene and shared flags such as bMenuEffectsActive and bOptionsVisible.
 * Lobby rows and message panels are found again by UID strings and carry their data as element
 * user data, and one bClicked flag guards many handlers against re-entry.
 */
package com.cyvonor.ClientStates;

import com.cyvonor.ChatterGames.ChatBox;
import com.cyvonor.ChatterGames.CommsManagerClient;
import com.cyvonor.ChatterGames.LoginBox;
import com.cyvonor.ChatterGames.Main;
import com.cyvonor.ChatterGames.SignUpBox;
import com.jme3.app.Application;
import com.jme3.app.state.AbstractAppState;
import com.jme3.app.state.AppStateManager;
import com.jme3.font.BitmapFont;
import com.jme3.font.LineWrapMode;
import com.jme3.input.KeyInput;
import com.jme3.input.event.MouseButtonEvent;
import com.jme3.math.ColorRGBA;
import com.jme3.math.Vector2f;
import com.jme3.math.Vector4f;
import com.jme3.scene.Spatial;

import java.time.LocalDateTime;

import tonegod.gui.controls.buttons.Button;
import tonegod.gui.controls.buttons.ButtonAdapter;
import tonegod.gui.controls.buttons.CheckBox;
import tonegod.gui.controls.buttons.RadioButton;
import tonegod.gui.controls.buttons.RadioButtonGroup;
import tonegod.gui.controls.text.Label;
import tonegod.gui.controls.windows.AlertBox;
import tonegod.gui.controls.windows.DialogBox;
import tonegod.gui.controls.windows.Panel;
import tonegod.gui.controls.windows.Window;
import tonegod.gui.core.Element;
import tonegod.gui.core.Screen;
import tonegod.gui.effects.Effect;
import tonegod.gui.framework.animation.Interpolation;

public class MenuState extends AbstractAppState{

    public static DialogBox dialog;

    public ButtonAdapter AnalyseGamePosition;
    public ButtonAdapter BB1;
    public ButtonAdapter BB10;
    public ButtonAdapter BB2;
    public ButtonAdapter BB3;
    public ButtonAdapter BB4;
    public ButtonAdapter BB5;
    public ButtonAdapter BB6;
    public ButtonAdapter BB7;
    public ButtonAdapter BB8;
    public ButtonAdapter BB9;
    private ButtonAdapter CancelButton;
    public ButtonAdapter CloseButton;
    public Label HalfMoveClockLabel;
    public ButtonAdapter InAppPurchasesButton;
    public Label InfoLabel;
    public Label LastMoveLabel;
    private ButtonAdapter LaunchGame;
    public ButtonAdapter LoginButton;
    public ButtonAdapter MB10A;
    public ButtonAdapter MB10B;
    public ButtonAdapter MB1A;
    public ButtonAdapter MB1B;
    public ButtonAdapter MB2A;
    public ButtonAdapter MB2B;
    public ButtonAdapter MB3A;
    public ButtonAdapter MB3B;
    public ButtonAdapter MB4A;
    public ButtonAdapter MB4B;
    public ButtonAdapter MB5A;
    public ButtonAdapter MB5B;
    public ButtonAdapter MB6A;
    public ButtonAdapter MB6B;
    public ButtonAdapter MB7A;
    public ButtonAdapter MB7B;
    public ButtonAdapter MB8A;
    public ButtonAdapter MB8B;
    public ButtonAdapter MB9A;
    public ButtonAdapter MB9B;
    public Panel MP1;
    public Panel MP10;
    public Panel MP2;
    public Panel MP3;
    public Panel MP4;
    public Panel MP5;
    public Panel MP6;
    public Panel MP7;
    public Panel MP8;
    public Panel MP9;
    public ButtonAdapter MainOptionsButton;
    public Label MsgLabel;
    public ButtonAdapter NewGameButton;
    public Label NextMoveLabel;
    private ButtonAdapter OKButton;
    public Panel PP1;
    public Panel PP10;
    public Panel PP2;
    public Panel PP3;
    public Panel PP4;
    public Panel PP5;
    public Panel PP6;
    public Panel PP7;
    public Panel PP8;
    public Panel PP9;
    public ButtonAdapter PageLeft;
    public ButtonAdapter PageRight;
    public Label Player1Label;
    public Label Player1Presence;
    public Label Player2Label;
    public Label Player2Presence;
    public Label PopupLabel;
    public ButtonAdapter QuitButton;
    private ButtonAdapter SGBackward;
    public ButtonAdapter SGChat;
    private ButtonAdapter SGCloseButton1;
    private ButtonAdapter SGCloseButton2;
    private ButtonAdapter SGCloseButton3;
    private ButtonAdapter SGDown;
    private ButtonAdapter SGForward;
    private ButtonAdapter SGLeft;
    public ButtonAdapter SGOptions;
    private ButtonAdapter SGOptionsClose;
    private ButtonAdapter SGPassMove;
    private ButtonAdapter SGResign;
    private ButtonAdapter SGRight;
    private ButtonAdapter SGRollBackward;
    private ButtonAdapter SGRollForward;
    private ButtonAdapter SGRollLeft;
    private ButtonAdapter SGRollRight;
    private ButtonAdapter SGUp;
    private RadioButtonGroup SGrbg;
    private RadioButtonGroup SGrbg2;
    public ButtonAdapter SelectGame;
    private ButtonAdapter ShowBlackAttacks;
    public ButtonAdapter ShowBoardArray;
    private ButtonAdapter ShowWhiteAttacks;
    public Window StartGameWin;
    ButtonAdapter bSelection1;
    ButtonAdapter bSelection2;
    ButtonAdapter bSelection3;
    ButtonAdapter bSelection4;
    private ButtonAdapter btnCallOpponent;
    public ButtonAdapter buttonContinue;
    public ButtonAdapter buttonJoin;
    public ChatBox chat;
    private CheckBox chkConfirmMove;
    private CheckBox chkDemoTakePiece;
    private CheckBox chkFineTune;
    private CheckBox chkFullScreen;
    private CheckBox chkJoysticks;
    private CheckBox chkPieceAttack;
    private CheckBox chkPieceAttack1;
    private CheckBox chkPieceAttack2;
    private CheckBox chkPieceAttack3;
    private CheckBox chkPieceAttack4;
    private CheckBox chkPieceAttack5;
    private CheckBox chkPieceAttack6;
    private CheckBox chkTakeTurns;
    public Panel connectionLink;
    private Effect eff;
    private Effect fadeIn;
    private Effect fadeOut;
    /**
     * Counts lobby rows built by AddGameButton. After each increment it is the new row's UID, and
     * the check there stops it at 10.
     */
    private int iButtonNo;
    private int iWhichDialog; // 1=move results, 2=resign, 3=invite
    public Label lblLobbyInfo1;
    public Label lblLobbyInfo2;
    public Label lblLobbyInfo3;
    public Label lblProgress;
    public Window lobbywin;
    private LoginBox login;
    public Window myDialog;
    public Window myWait;
    public ButtonAdapter oPageLeft;
    public ButtonAdapter oPageRight;
    public Window optionsWindow;
    private ButtonAdapter rAI;
    public ButtonAdapter rAdvanced;
    public ButtonAdapter rBoard;
    private ButtonAdapter rCheckers;
    private ButtonAdapter rChess;
    private ButtonAdapter rConnect4;
    public ButtonAdapter rDummy;
    public ButtonAdapter rEndedGames;
    private ButtonAdapter rInvite;
    public ButtonAdapter rInvitePlayer;
    public ButtonAdapter rLocation;
    public ButtonAdapter rMaterial;
    public ButtonAdapter rMyGames;
    private ButtonAdapter rOffline;
    private ButtonAdapter rOnline;
    public ButtonAdapter rOpenGames;
    private ButtonAdapter rOthello;
    public ButtonAdapter rPieces;
    private ButtonAdapter rb1;
    private ButtonAdapter rb2;
    private ButtonAdapter rb3;
    private ButtonAdapter rb4;
    public RadioButtonGroup rbLobby;
    public RadioButtonGroup rbOO;
    private RadioButtonGroup rbOptions;
    public RadioButtonGroup rbg2;
    private ButtonAdapter rbg2a;
    private CheckBox rbg2b;
    private RadioButton rbg2c;
    public RadioButtonGroup rbgType;
    private SignUpBox signUp;
    private SignUpBox signUpBox;
    private Spatial sky;
    private Effect slideIn;
    private Effect slideOut;
    public Panel topPanel;
    public Window winLoginError;
    public Window winMenu;
    public Window winPopupMsg;
    private Effect zoomIn;
    private Effect zoomOut;
    /**
     * Set to true by the opponent radio group in initialize and not cleared anywhere in this
     * class; CheckIfWeCanLaunch needs both this and bGameTypeSelected to be true before a game can
     * start.
     */
    private Boolean bPlayerTypeSelected = false;
    private Boolean bGameTypeSelected = false;
    String sGameType="";
    /**
     * Set by setAppOutOfDate. While it is true, the New Game, Game Lobby and Options buttons show
     * an update message instead of acting, but Exit still works because its handler does not test
     * it.
     */
    public Boolean bAppIsOutOfDate = false;
    public int iGamesDataSize=0;
    private String userName="";
    /**
     * First background number offered on the Location tab of the options window. The page arrows
     * move it by one, each tab change resets it to 1, and RefreshOptions shows the right arrow
     * only below 10 and the left arrow only above 1, so through those buttons it stays between 1
     * and 10.
     */
    public int iBackPos=1;
    float iTotalButtons=10;
    float iTotalInDisplay=4;
    /**
     * RefreshOptions overwrites this with 50 before it lays out the selection buttons, so that is
     * the gap the options window gets.
     */
    float iGap=20;
    /**
     * Holds the effect most recently built by DoEffectPanel or DoEffectWindow. Each call replaces
     * it, so it does not stay tied to any one element.
     */
    public Effect windoweffect=null;
    /**
     * Shared re-entry guard for many button handlers: a handler sets it, does its work and clears
     * it, so a press that arrives while the work runs is ignored. Resign and New Game set it
     * without clearing it; the dialog's Yes and No handlers, and LaunchGame after a successful
     * launch, clear it later.
     */
    public Boolean bClicked=false;
    public float GUIScaleFactor=3.0f;
    private final Window optionswindow=null;
    private final String sFont="Interface/Fonts/ArialBlack.fnt";
    private final String sFont2="Interface/Fonts/ArialBlack_1.fnt";
    private final String sFont3="Interface/Fonts/ArialBlack_1_1.fnt";
    private final String sFontNarrow="Interface/Fonts/ArialNarrow.fnt";

    private final Screen screen;

    private final Main main;

    private final float scalefactor;

    /**
     * Keeps the Main and Screen references, then builds the parts that need only those through
     * initTest; the windows that depend on login state wait for initialize.
     */
    public MenuState(Main main, Screen screen, float scalefactor) {

        this.screen = screen;

        this.main = main;

        this.scalefactor = scalefactor;

        // Running initTest here means the message panels, the lobby and the options window exist
        // as soon as the object does, before the state is attached to the AppStateManager.
        initTest();
    }

    /**
     * Creates the six effect templates that the DoEffect methods clone, then builds the message
     * panels, the lobby and the options window in that order. LoadOptionsWindow comes last, so its
     * progress label is the one left in lblProgress when this returns.
     */
    private void initTest() {
        fadeIn = new Effect(Effect.EffectType.FadeIn, Effect.EffectEvent.Show, 0.65f);
        fadeOut = new Effect(Effect.EffectType.FadeOut, Effect.EffectEvent.Hide, 0.65f);
        slideIn = new Effect(Effect.EffectType.SlideIn, Effect.EffectEvent.Show, 0.65f);
        slideOut = new Effect(Effect.EffectType.SlideOut, Effect.EffectEvent.Hide, 0.65f);
        zoomIn = new Effect(Effect.EffectType.ZoomIn, Effect.EffectEvent.Show, 0.65f);
        zoomOut = new Effect(Effect.EffectType.ZoomOut, Effect.EffectEvent.Hide, 0.65f);

        LoadMessageBoxes();
        LoadLobbyMenuOptions();
        LoadOptionsWindow();
    }

    public void setAppOutOfDate(){
    	bAppIsOutOfDate=true;
    }

    /**
     * Rebuilds the body of the options window for the tab named in main.sOptionsType: two check
     * boxes for ADVANCED, three picture buttons for PIECES, or four for LOCATION, BOARD and
     * MATERIAL. Picture buttons take their icons from main.getButtonIconFilename, starting at
     * iBackPos. It is called on every tab change, page turn and opening of the window.
     */
    public void RefreshOptions(){
    	// Clearing first is what lets the page arrows and tabs call this again without stacking
    	// duplicate buttons. It also hides both arrows, which only the LOCATION branch at the end
    	// shows again.
    	clearOptionButtons();
    	lblProgress.show();
        lblProgress.setIsVisible(true);

    	// Height is the window height less the tab row, the close button (as tall as the page
    	// buttons) and two 30-unit margins. For example, 540 - 90 - 30 - 90 - 30 = 300.
    	float fButtonHeight=optionsWindow.getHeight()-rPieces.getHeight()-30
                    -oPageLeft.getHeight()-30;
        // The width reuses the height expression, so each picture button is square; in the example
        // above each one is 300 by 300.
        float fButtonWidth=optionsWindow.getHeight()-rPieces.getHeight()-30-
                    oPageLeft.getHeight()-30;
        // Picture buttons start 60 units below the tab height; with tabs 30 high, as at a game
        // scale of 1, they start at y = 90.
        float YPos=rPieces.getHeight()+60;
        iGap=50;

        // Check boxes are 25 units square times the game scale, so at a game scale of 2 they are
        // 50 by 50.
        float m_fX=25*main.getScaleManager().getGameScale();float m_fY=25*main.getScaleManager().getGameScale();

        // The full-screen box sits a quarter of the way across and one box height below the tab
        // height; the confirm box sits at three box heights plus 40 below it, so the two do not
        // overlap.
        chkFullScreen=new CheckBox(screen,new Vector2f(
		    		optionsWindow.getWidth()/4,rAdvanced.getHeight()+(m_fY*1)),
		            new Vector2f(m_fX,m_fY));

        chkConfirmMove=new CheckBox(screen,new Vector2f(
		    		optionsWindow.getWidth()/4,rAdvanced.getHeight()+(m_fY*3)+40),
		            new Vector2f(m_fX,m_fY));
	    if(Main.bDebugMode){
	        chkFullScreen.setIsChecked(true);
	    }else{
	        chkFullScreen.setIsChecked(false);
	    }
	    // The confirm box starts from main.bConfirmMove; SGToggleOptions copies its state back
	    // when the window closes, and showDialog reads that flag to decide whether to ask before a
	    // move is accepted.
	    if(main.bConfirmMove){
	   	 	chkConfirmMove.setIsChecked(true);
	    }else{
	   	 	chkConfirmMove.setIsChecked(false);
	    }
    	// The full-screen box ends up matching Main.bFullScreen as the window opens;
    	// SGToggleOptions writes the box state back to that flag on close.
    	if(Main.bFullScreen){
	    	chkFullScreen.setIsChecked(true);
	    }else{
	    	chkFullScreen.setIsChecked(false);
	    }

    	// On the ADVANCED tab only chkConfirmMove is attached to the window. chkFullScreen is
    	// still built and labelled, and SGToggleOptions reads it on close, so it must exist even
    	// though it is not shown.
    	if (main.sOptionsType.equals("ADVANCED"))
    	{
            	optionsWindow.addChild(chkConfirmMove);

                chkFullScreen.setLabelText("Fullscreen Mode");
		   	 	chkFullScreen.getLabel().setFontSize(20*main.getScaleManager().getFontScale());
		   	 	chkFullScreen.getLabel().setTextAlign(BitmapFont.Align.Left);
		   	 	chkFullScreen.getLabel().setWidth(optionsWindow.getWidth());
		   	 	chkFullScreen.getLabel().setY(chkFullScreen.getLabel().getY()+25);

		   	 	chkConfirmMove.setLabelText("Ask For Confirmation Of Each Move");
		   	 	chkConfirmMove.getLabel().setFontSize(20*main.getScaleManager().getFontScale());
		   	 	chkConfirmMove.getLabel().setTextAlign(BitmapFont.Align.Left);
		   	 	chkConfirmMove.getLabel().setWidth(optionsWindow.getWidth());
		   	 	chkConfirmMove.getLabel().setY(chkConfirmMove.getLabel().getY()+25);
    	}
    	else
    	{
            // Picture buttons are placed at x = k × width + (k + 1) × iGap for k from 0 to 3. With
            // a width of 300 and a gap of 50 they sit at x = 50, 400, 750 and 1100.
            bSelection1=new ButtonAdapter(screen, new Vector2f(
			                 0*(fButtonWidth)+0+(iGap*1),YPos),
			            new Vector2f(fButtonWidth,fButtonHeight),
			            Vector4f.ZERO,
			            main.getButtonIconFilename(iBackPos))
                {
                    @Override
			        public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled){
		                // Each picture handler applies the choice through Main, then calls
		                // SGToggleOptions, which closes the window and re-requests the open game
		                // so the pieces are rebuilt. LOCATION reads iBackPos when clicked, so this
		                // button loads background iBackPos; PIECES, BOARD and MATERIAL pass the
		                // fixed slot number whatever the page.
		                if (!bClicked)
		                {
				                bClicked=true;
				                switch(main.sOptionsType)
				                {
				                    case "PIECES":
				                        main.ChangePieceStyle(1);
				                        break;
				                    case "LOCATION":
				                        main.LoadBackground(iBackPos);
				                        break;
				                    case "BOARD":
				                        main.ChangeBoard(1);
				                        break;
				                    case "MATERIAL":
				                        main.ChangeMaterial(1);
				                        break;
				                }
				                SGToggleOptions();
				                bClicked = false;
		                    }
                        }
                };

            bSelection2=new ButtonAdapter(screen, new Vector2f(
			                 1*(fButtonWidth)+0+(iGap*2),YPos),
			            new Vector2f(fButtonWidth,fButtonHeight),
			            Vector4f.ZERO,
			            main.getButtonIconFilename(iBackPos+1))
                {
			        @Override
			        public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled)
                    {
			            if (!bClicked)
			            {
			                bClicked=true;
			                switch(main.sOptionsType)
			                {
			                    case "PIECES":
			                        main.ChangePieceStyle(2);
			                        break;
			                    case "LOCATION":
			                        main.LoadBackground(iBackPos+1);
			                        break;
			                    case "BOARD":
			                        main.ChangeBoard(2);
			                        break;
			                    case "MATERIAL":
			                        main.ChangeMaterial(2);
			                        break;
			                }
			                SGToggleOptions();
			                bClicked = false;
			            }
			        }
			    };

    		// PIECES gets a third button and no fourth; the next block gives the other three
    		// picture tabs a third and a fourth.
    		if (main.sOptionsType.equals("PIECES"))
    		{
    			bSelection3=new ButtonAdapter(screen, new Vector2f(
				                 2*(fButtonWidth)+0+(iGap*3),YPos),
				            new Vector2f(fButtonWidth,fButtonHeight),
				            Vector4f.ZERO,
				            main.getButtonIconFilename(iBackPos+2))
                        {
				        @Override
                        public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled){
				                if (!bClicked)
				                {
				                    bClicked=true;
				                    switch(main.sOptionsType)
				                    {
				                        case "PIECES":
				                            main.ChangePieceStyle(3);
				                            break;
				                        case "LOCATION":
				                            main.LoadBackground(iBackPos+2);
				                            break;
				                        case "BOARD":
				                            main.ChangeBoard(3);
				                            break;
				                        case "MATERIAL":
				                            main.ChangeMaterial(3);
				                            break;
				                    }
				                    SGToggleOptions();
				                    bClicked = false;
				                }
				            }
			            };
    		}

    		// Same third button as the PIECES version, built for the three tabs that also get a
    		// fourth button.
    		if (main.sOptionsType.equals("LOCATION") || main.sOptionsType.equals("BOARD") || main.sOptionsType.equals("MATERIAL"))
    		{
    			bSelection3=new ButtonAdapter(screen, new Vector2f(
				                 2*(fButtonWidth)+0+(iGap*3),YPos),
				            new Vector2f(fButtonWidth,fButtonHeight),
				            Vector4f.ZERO,
				            main.getButtonIconFilename(iBackPos+2))
                        {
				        @Override
                        public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled){
				                if (!bClicked)
				                {
				                    bClicked=true;
				                    switch(main.sOptionsType)
				                    {
				                        case "PIECES":
				                            main.ChangePieceStyle(3);
				                            break;
				                        case "LOCATION":
				                            main.LoadBackground(iBackPos+2);
				                            break;
				                        case "BOARD":
				                            main.ChangeBoard(3);
				                            break;
				                        case "MATERIAL":
				                            main.ChangeMaterial(3);
				                            break;
				                    }
				                    SGToggleOptions();
				                    bClicked = false;
				                }
				            }
			            };

    			// For LOCATION the fourth button loads background iBackPos + 3, so with iBackPos
    			// at 7 it loads background 10.
    			bSelection4=new ButtonAdapter(screen, new Vector2f(
				                 3*(fButtonWidth)+0+(iGap*4),YPos),
				            new Vector2f(fButtonWidth,fButtonHeight),
				            Vector4f.ZERO,
				            main.getButtonIconFilename(iBackPos+3))
                        {
				        @Override
                        public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled){
				                if (!bClicked)
				                {
				                    bClicked=true;
				                    switch(main.sOptionsType)
				                    {
				                        case "PIECES":
				                            main.ChangePieceStyle(4);
				                            break;
				                        case "LOCATION":
				                            main.LoadBackground(iBackPos+3);
				                            break;
				                        case "BOARD":
				                            main.ChangeBoard(4);
				                            break;
				                        case "MATERIAL":
				                            main.ChangeMaterial(4);
				                            break;
				                    }
				                    SGToggleOptions();
				                    bClicked = false;
				                }
				            }
			            };
    		}
            // Buttons are attached only after all of them are built. The type checks here mirror
            // the creation blocks, so a button is attached only on a tab that created it and no
            // null button is added.
            optionsWindow.addChild(bSelection1);
            optionsWindow.addChild(bSelection2);
            if (main.sOptionsType.equals("PIECES"))
            {
                optionsWindow.addChild(bSelection3);
            }

            if (main.sOptionsType.equals("LOCATION"))
            {
                optionsWindow.addChild(bSelection3);
                optionsWindow.addChild(bSelection4);
            }

            if (main.sOptionsType.equals("MATERIAL"))
            {
                optionsWindow.addChild(bSelection3);
                optionsWindow.addChild(bSelection4);
            }

            if (main.sOptionsType.equals("BOARD"))
            {
                optionsWindow.addChild(bSelection3);
                optionsWindow.addChild(bSelection4);
            }
    	}
    	// LOCATION is the only tab with paging. With iBackPos at 1 only the right arrow shows; at
    	// 10, where backgrounds 10 to 13 are listed, only the left arrow shows.
    	if (main.sOptionsType.equals("LOCATION")){
	    	oPageLeft.setIsVisible();
	    	oPageRight.setIsVisible();

            if(iBackPos<10){
	     	   oPageRight.show();
            }else{
	     	   oPageRight.hide();
            }

            if(iBackPos>1){
                oPageLeft.show();
            }else{
	            oPageLeft.hide();
            }
		}
		lblProgress.setIsVisible(false);
    }

	/**
	 * Builds ten 50-unit camera buttons on a three-column grid at the screen's top-left corner and
	 * adds them straight to the screen rather than to a window. Each passes a direction name to
	 * main.camMove, except the Right button, which calls main.ChaseCamOn.
	 */
	private void DrawDebugControls()
	{
        // Top
		SGUp = new ButtonAdapter(screen, new Vector2f(
				                        50,0),
			                    new Vector2f(50,50)) {

			@Override
			public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
                    main.camMove("UP");
			}
		};
		SGUp.setText("Up");

        // Bottom
		SGDown = new ButtonAdapter(screen, new Vector2f(
				                        50,100),
			                    new Vector2f(50,50)) {

			@Override
			public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
                    main.camMove("DOWN");
			}
		};
		SGDown.setText("Down");

		// Left
		SGLeft = new ButtonAdapter(screen, new Vector2f(
				                        0,50),
			                    new Vector2f(50,50)) {

			@Override
			public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
                    main.camMove("LEFT");
			}
		};
		SGLeft.setText("Left");

		// Right: switches the chase camera on
		SGRight = new ButtonAdapter(screen, new Vector2f(
				                        100,50),
			                    new Vector2f(50,50)) {

			@Override
			public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
                main.ChaseCamOn();
			}
		};
		SGRight.setText("Right");

		// Forward
		SGForward = new ButtonAdapter(screen, new Vector2f(
				                        0,0),
			                    new Vector2f(50,50)) {

			@Override
			public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
                    main.camMove("FORWARD");
			}
		};
		SGForward.setText("Fwd");

        // Backward
		SGBackward = new ButtonAdapter(screen, new Vector2f(
				                        100,0),
			                    new Vector2f(50,50)) {

			@Override
			public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
                    main.camMove("BACKWARD");
			}
		};
		SGBackward.setText("Back");

		// Roll left
		SGRollLeft = new ButtonAdapter(screen, new Vector2f(
				                        0,100),
			                    new Vector2f(50,50)) {

			@Override
			public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
                    main.camMove("ROLLLEFT");
			}
		};
		SGRollLeft.setText("RLeft");

		// Roll Right
		SGRollRight = new ButtonAdapter(screen, new Vector2f(
				                        100,100),
			                    new Vector2f(50,50)) {

			@Override
			public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
                    main.camMove("ROLLRIGHT");
			}
		};
		SGRollRight.setText("RRight");

		// Roll backward
		SGRollBackward = new ButtonAdapter(screen, new Vector2f(
				                        0,150),
			                    new Vector2f(50,50)) {

			@Override
			public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
                    main.camMove("ROLLBACKWARD");
			}
		};
		SGRollBackward.setText("RBack");

		// Roll forward
		SGRollForward = new ButtonAdapter(screen, new Vector2f(
				                        100,150),
			                    new Vector2f(50,50)) {

			@Override
			public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
                    main.camMove("ROLLFORWARD");
			}
		};
		SGRollForward.setText("RFwd");

		    screen.addElement(SGUp,false);
		    screen.addElement(SGDown,false);
		    screen.addElement(SGLeft,false);
		    screen.addElement(SGRight,false);
		    screen.addElement(SGBackward,false);
		    screen.addElement(SGForward,false);

		    screen.addElement(SGRollBackward,false);
		    screen.addElement(SGRollForward,false);
		    screen.addElement(SGRollLeft,false);
		    screen.addElement(SGRollRight,false);
	}

    /**
     * Builds the in-game buttons along the bottom of the screen, 80 by 30 units times the game
     * scale, and adds them to the screen; showHUDButtons and hideHUDButtons toggle them later. It
     * runs from initialize, so the SG button fields are null before then, which the null checks in
     * SGBackToMenu allow for.
     */
    public void addHUDButtons(){
        float aBWidth= main.getScaleManager().getGameScale() * 80.0F;
        float aBHeight= main.getScaleManager().getGameScale() * 30.0F;

        // With a game scale of 1 the row pitch is 35, so Forfeit Turn sits four rows up, at y =
        // screen height − 140.
        float bgap=aBHeight+5;
        SGPassMove = new ButtonAdapter(screen, new Vector2f(5, screen.getHeight()-bgap*4),
                                        new Vector2f(aBWidth,aBHeight)) {
            @Override
            public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
                if (!bClicked){
                    bClicked=true;
                    main.SGPassPlay();
                    bClicked=false;
                }
			}
        };
        SGPassMove.setText("Forfeit Turn");
        SGPassMove.setTextWrap(LineWrapMode.Word);
		SGPassMove.setScaleEW(true);
		SGPassMove.setFontSize(15*main.getScaleManager().getFontScale());
        screen.addElement(SGPassMove,true);

        // Options sits two button widths plus 20 from the right edge, and Resign one width plus 5;
        // at width 80 on a 1280-wide screen that is x = 1100 and x = 1195.
        SGOptions = new ButtonAdapter(screen, new Vector2f(screen.getWidth()-(aBWidth*2)-20, screen.getHeight()-aBHeight-5),
            new Vector2f(aBWidth,aBHeight)) {
            @Override
            public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
                if (!bClicked){
					bClicked=true;
					SGToggleOptions();
					bClicked=false;
                }
			}
        };
        SGOptions.setText("Options");
		SGOptions.setScaleEW(true);
        SGOptions.setTextWrap(LineWrapMode.Word);
		SGOptions.setFontSize(15*main.getScaleManager().getFontScale());
        screen.addElement(SGOptions,true);

        SGResign = new ButtonAdapter(screen, new Vector2f(screen.getWidth()-(aBWidth)-5, screen.getHeight()-aBHeight-5), new Vector2f(aBWidth,aBHeight)) {
            @Override
            public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
                // Resign leaves bClicked set while the confirmation is open, and the dialog's Yes
                // and No handlers clear it. Dialog type 2 makes the Yes button call
                // main.SGResignGame.
                if (!bClicked){
                    bClicked=true;
                    myDialog.setX(0);
				    showDialog("Are you sure you want to Resign this game?",2);
                }
			}
        };
        SGResign.setText("Resign Game");
        SGResign.setScaleEW(true);
        SGResign.setTextWrap(LineWrapMode.Word);
		SGResign.setFontSize(15*main.getScaleManager().getFontScale());
        screen.addElement(SGResign,true);

        float backToMenuY=screen.getHeight()-bgap*1;
        float backToMenuX=5;

        // In debug mode Back To Menu moves to a second row on the right, above Options: with a
        // height of 30 it goes to y = screen height − 80.
        if(Main.bDebugMode){
		   backToMenuX=screen.getWidth()-(aBWidth*2)-20;
		   backToMenuY=screen.getHeight()-(aBHeight*2)-20;
        }

        // Chat normally sits just right of the left column, at x = 100 with a width of 80; in
        // debug mode it moves above Resign.
        float chatX=aBWidth+20;
        float chatY=screen.getHeight()-aBHeight-5;
        if(Main.bDebugMode){
		   chatX=screen.getWidth()-aBWidth-5;
		   chatY=screen.getHeight()-(aBHeight*2)-20;
        }

	        SGChat = new ButtonAdapter(screen, new Vector2f(chatX, chatY), new Vector2f(aBWidth,aBHeight)) {
	            @Override
	            public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
	                if (!bClicked){
                        bClicked=true;
                        SGToggleChat();
                        bClicked=false;
		            }
		        }
		    };

		    SGChat.setText("Chat");
	        SGChat.setTextWrap(LineWrapMode.Word);
		    // The UID lets SGToggleChat find this button through screen.getElementById and read
		    // its caption, which holds the open or closed state.
		    SGChat.setUID("ChatButton1");
		    SGChat.setScaleEW(true);
			SGChat.setFontSize(15*main.getScaleManager().getFontScale());
		    screen.addElement(SGChat,true);

        SGCloseButton2 = new ButtonAdapter(screen, new Vector2f(backToMenuX, backToMenuY), new Vector2f(aBWidth,aBHeight)) {
        		@Override
        		public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
        			if (!bClicked){
    					bClicked=true;
    					main.ResetDestNodes(true);
    					SGBackToMenu();
    					bClicked=false;
    				}
        		}
        };

        SGCloseButton2.setText("Back To Menu");
        SGCloseButton2.setTextWrap(LineWrapMode.Word);
		SGCloseButton2.setFontSize(15*main.getScaleManager().getFontScale());
        screen.addElement(SGCloseButton2,true);

		// Analyse and Display sit in the lower-left column, two and four button heights above the
		// bottom. They are attached to the screen only in debug mode, and neither acts while
		// main.bMenuEffectsActive is true.
		AnalyseGamePosition = new ButtonAdapter(screen, new Vector2f(0,screen.getHeight()-(aBHeight*2.0f)-5),new Vector2f(aBWidth,aBHeight)) {
		    @Override
		    public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
		    	if(!main.bMenuEffectsActive){
				main.ZoomOut();
	            }
	        }
		};

		AnalyseGamePosition.setText("Analyse");
        AnalyseGamePosition.setScaleEW(true);
      	AnalyseGamePosition.setFontSize(15*main.getScaleManager().getFontScale());
        AnalyseGamePosition.setFont("Interface/Fonts/ArialBlack.fnt");

		ShowBoardArray = new ButtonAdapter(screen, new Vector2f(0,screen.getHeight()-(aBHeight*4.0f)-5),new Vector2f(aBWidth,aBHeight)) {
		    @Override
		    public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
		    	if(!main.bMenuEffectsActive){
				main.ZoomIn();
	            }
	       }
		};

		ShowBoardArray.setText("Display");
        ShowBoardArray.setScaleEW(true);
      	ShowBoardArray.setFontSize(15*main.getScaleManager().getFontScale());
        ShowBoardArray.setFont("Interface/Fonts/ArialBlack.fnt");

        if (Main.bDebugMode)
        {
		    screen.addElement(AnalyseGamePosition,true);
		    screen.addElement(ShowBoardArray,true);
        }
    }

    /**
     * Hides only the buttons that are currently visible. ShowBoardArray is hidden inside the
     * Analyse check, so its own visibility is not tested, and Options and Back To Menu are left as
     * they are.
     */
    public void hideHUDButtons(){
        if (SGChat.getIsVisible())
            SGChat.hide();
        if (SGPassMove.getIsVisible())
            SGPassMove.hide();
        if (SGResign.getIsVisible())
            SGResign.hide();
        if (AnalyseGamePosition.getIsVisible())
        {
        	AnalyseGamePosition.hide();
            ShowBoardArray.hide();
        }
    }

    /**
     * Clones one of the six effect templates by name and plays it on the chat box: the three names
     * ending in In show it and the three ending in Out hide it. Callers must pass one of those six
     * names, since eff starts as null; an interpolation name not in the switch leaves the clone
     * with its own interpolation.
     */
    public void DoEffectChat(ChatBox box,String effect,String interpolation)
    {
        Effect eff=null;
        String showorhidden="Show";

        // Cloning means the templates from initTest are not attached to any element themselves,
        // and each show or hide works on its own effect instance.
        if("fadeIn".equals(effect)) {
            eff=fadeIn.clone();
        } else if("slideIn".equals(effect)) {
            eff=slideIn.clone();
        } else if("zoomIn".equals(effect)) {
            eff=zoomIn.clone();
        } else if ("fadeOut".equals(effect)) {
            eff=fadeOut.clone();
            showorhidden="Hide";
        } else if ("zoomOut".equals(effect)) {
            eff=zoomOut.clone();
            showorhidden="Hide";
        } else if ("slideOut".equals(effect)) {
            eff=slideOut.clone();
            showorhidden="Hide";
        }

        switch(interpolation) {
            case "bounceIn":
                eff.setInterpolation(Interpolation.bounceIn);
                break;
            case "swingIn":
                eff.setInterpolation(Interpolation.swingIn);
                break;
            case "circleIn":
                eff.setInterpolation(Interpolation.circleIn);
                break;
            case "exp5Out":
                eff.setInterpolation(Interpolation.exp5Out);
                break;
            case "exp5In":
                eff.setInterpolation(Interpolation.exp5In);
                break;
            case "bounceOut":
                eff.setInterpolation(Interpolation.bounceOut);
                break;
            case "linear":
                eff.setInterpolation(Interpolation.linear);
                break;
            case "elasticOut":
                eff.setInterpolation(Interpolation.elasticOut);
                break;
            case "swingOut":
                eff.setInterpolation(Interpolation.swingOut);
                break;
            case "elasticIn":
                eff.setInterpolation(Interpolation.elasticIn);
                break;
            case "circleOut":
                eff.setInterpolation(Interpolation.circleOut);
                break;
        }

        // The effect is registered under the matching event before showWithEffect or
        // hideWithEffect is called, which is what makes that call play it.
        if(showorhidden.equals("Show"))
        {
            box.addEffect(Effect.EffectEvent.Show, eff);
            box.showWithEffect();
        }
        else
        {
            box.addEffect(Effect.EffectEvent.Hide, eff);
            box.hideWithEffect();
        }
    }

    /**
     * The button's own caption holds the state: "Hide Chat" means the chat is open and anything
     * else means closed. The first press after addHUDButtons sees "Chat", so it opens the chat,
     * sets main.bChatVisible and zeroes main.iUnreadMessages.
     */
    private void SGToggleChat()
    {
        if (screen.getElementById("ChatButton1").getText().equals("Hide Chat"))
        {
            SGChat.setText("Show Chat");
		    DoEffectChat(chat,"fadeOut","linear");
            main.bChatVisible = false;
        }
        else
        {
            SGChat.setText("Hide Chat");
        	DoEffectChat(chat,"slideIn","bounceOut");
            main.bChatVisible = true;
            main.iUnreadMessages = 0;
        }
    }

    /**
     * Opens or closes the options window according to main.bOptionsVisible. Closing saves both
     * check-box settings into Main, reopens the main menu when the window was opened from there,
     * and re-requests an open game so its pieces are rebuilt. Opening always starts on the
     * Advanced tab.
     */
    private void SGToggleOptions()
    {
        if (main.bOptionsVisible)
        {
            // The close path reads chkFullScreen and chkConfirmMove, so it relies on
            // RefreshOptions having built them when the window opened; clearOptionButtons sets
            // both to null and only RefreshOptions creates them again.
            DoEffectWindow(optionsWindow,"fadeOut","linear",false);
                  main.bOptionsVisible = false;
                  if (main.bMainOptionsVisible)
                  {
                      // bMainOptionsVisible is set by the main menu's Options button, so a close
                      // from there returns to the menu; it is then cleared so a later close during
                      // a game does not.
                      showNonIOSMainMenu();
                  }
                  main.bMainOptionsVisible = false;

                  if (chkFullScreen.getIsChecked())
                  {
                      Main.bFullScreen=true;
                  }
                  else
                  {
                      Main.bFullScreen=false;
                  }
                  // Resend current position so pieces get recreated if
                  // the user changed piece options

               if (!main.sMyGameID.equals(""))
               {
                  // A non-empty sMyGameID means a game is open. Its pieces are detached and,
                  // except on iOS, the game is requested again through SendContinueMessage so Main
                  // can place them afresh.
                  main.GUIMessage("Re-synchronising Pieces.....");
                  Main.pieceNode.detachAllChildren();
                  if (main.bIsIOS==false)
                  {
                    main.SendContinueMessage(main.sMyGameID,main.sMyName,main.sMyQBID,main.sMyToken,main.sMyGameType);
                    main.ResetDestNodes(true);
                  }
               }

                  // Get new setting for confirm moves
                  if (chkConfirmMove.getIsChecked())
                  {
                	  main.bConfirmMove=true;
                  	}
                  else
                  {
                	  main.bConfirmMove=false;
                  	}
        }
        else
        {
        	// Selecting the first tab and setting ADVANCED make the window open on the Advanced
        	// tab. RefreshOptions runs before the slide-in so the window is already filled when it
        	// appears.
        	rbOptions.setSelected(0);
        	main.sOptionsType="ADVANCED";
        	RefreshOptions();

            DoEffectWindow(optionsWindow,"slideIn","bounceOut",true);
            main.bOptionsVisible = true;
        }
    }

    /**
     * Shows the in-game buttons for the given game type: Forfeit Turn only for "Othello", and
     * Chat, Resign, Back To Menu and Options on every call. The analysis buttons are made visible
     * only for one hard-coded player name, and they reach the screen only if addHUDButtons
     * attached them in debug mode.
     */
    public void showHUDButtons(String sPlay){
            if (sPlay.equals("Othello"))
                    SGPassMove.setIsVisible(true);
            else
                    SGPassMove.setIsVisible(false);

            SGChat.setIsVisible(true);
            SGResign.setIsVisible(true);
            SGCloseButton2.setIsVisible(true);
            SGOptions.setIsVisible(true);

            if (main.sMyName.equals("Avery"))
            {
                AnalyseGamePosition.setIsVisible(true);
                ShowBoardArray.setIsVisible(true);
            }
    }

	/**
	 * Shows the yes/no dialog, or skips it for move results when confirmation is off. With
	 * dialogType 1 and bConfirmMove false the move is accepted at once through
	 * UserConfirmedResults(1) and bCancelMove is cleared; otherwise bCancelMove is set until the
	 * user answers, and iWhichDialog tells the Yes and No handlers which action to take.
	 */
	public void showDialog(String text,int dialogType){
		if (dialogType==1 && main.bConfirmMove==false)
		{
			main.bCancelMove=false;

            main.UserConfirmedResults(1);
		}
		else
		{
			main.bCancelMove=true;
			myDialog.setText(text);
			this.iWhichDialog=dialogType;

            DoEffectWindow(myDialog,"slideIn","bounceOut",true);
			}
    }

    /**
     * Slides in the modal Please Wait window built in initialize; its caption stays "Please Wait".
     */
    public void showPleaseWait(String text)
    {
        DoEffectWindow(myWait,"slideIn","bounceOut",true);
    }

    /**
     * Fades the Please Wait window out. On the hide path DoEffectWindow ignores the modal flag, so
     * passing true here has no effect.
     */
    public void hidePleaseWait(String text)
    {
        DoEffectWindow(myWait,"fadeOut","linear",true);
    }

	/**
	 * Turns off the element's own east-west and north-south scaling and instead multiplies its
	 * size and position by the game scale, sets its font to the given size times the font scale,
	 * and docks it on all four sides. For example, at a game scale of 1.5 a 100 by 40 element at
	 * (10, 20) becomes 150 by 60 at (15, 30). A second call would scale it again, so each element
	 * should pass through once.
	 */
	private void ScaleElement(Element theElement,Float theFontSize)
	{
		float wRatio=main.getScaleManager().getGameScale();
		float hRatio=main.getScaleManager().getGameScale();

		theElement.setScaleEW(false);
		theElement.setScaleNS(false);
		theElement.setFontSize(theFontSize * main.getScaleManager().getFontScale());
		theElement.setDimensions((theElement.getDimensions().x * wRatio),(theElement.getDimensions().y * hRatio));
		theElement.setPosition(new Vector2f(theElement.getPosition().x * wRatio,theElement.getPosition().y * hRatio) );
		theElement.setDockN(true);
		theElement.setDockE(true);
		theElement.setDockS(true);
		theElement.setDockW(true);
	}

    /**
     * Same show and hide logic as DoEffectWindow, but for a Panel; showDialogBox uses it to slide
     * message panels in. It also sets main.bEffectsActive first and stores the clone in
     * windoweffect.
     */
    public void DoEffectPanel(Panel window,String effect,String interpolation,Boolean modal)
    {
    	main.bEffectsActive=true;

        String showorhidden="Show";

        if ("fadeIn".equals(effect))
        {
            windoweffect=fadeIn.clone();
        } else if("slideIn".equals(effect)) {
            windoweffect=slideIn.clone();
        } else if("zoomIn".equals(effect)) {
            windoweffect=zoomIn.clone();
        } else if ("fadeOut".equals(effect)) {
            windoweffect=fadeOut.clone();
          	showorhidden="Hide";
        } else if ("zoomOut".equals(effect)) {
            windoweffect=zoomOut.clone();
          	showorhidden="Hide";
        } else if ("slideOut".equals(effect)) {
            windoweffect=slideOut.clone();
          	showorhidden="Hide";
        }

        switch(interpolation) {
            case "bounceIn":
                windoweffect.setInterpolation(Interpolation.bounceIn);
                break;
            case "swingIn":
                windoweffect.setInterpolation(Interpolation.swingIn);
                break;
            case "circleIn":
                windoweffect.setInterpolation(Interpolation.circleIn);
                break;
            case "exp5Out":
                windoweffect.setInterpolation(Interpolation.exp5Out);
                break;
            case "exp5In":
                windoweffect.setInterpolation(Interpolation.exp5In);
                break;
            case "bounceOut":
                windoweffect.setInterpolation(Interpolation.bounceOut);
                break;
            case "linear":
                windoweffect.setInterpolation(Interpolation.linear);
                break;
            case "elasticOut":
                windoweffect.setInterpolation(Interpolation.elasticOut);
                break;
            case "swingOut":
                windoweffect.setInterpolation(Interpolation.swingOut);
                break;
            case "elasticIn":
                windoweffect.setInterpolation(Interpolation.elasticIn);
                break;
            case "circleOut":
                windoweffect.setInterpolation(Interpolation.circleOut);
                break;
        }

		if(showorhidden.equals("Show")){
			window.addEffect(Effect.EffectEvent.Show, windoweffect);
			// With modal true the panel is shown through showAsModal instead of showWithEffect; on
			// the hide path modal plays no part.
			if (modal==false)
			{
				window.showWithEffect();
			}
			else
			{
		        window.showAsModal(true);
			}
		}else{
	        window.addEffect(Effect.EffectEvent.Hide, windoweffect);
	        window.hideWithEffect();
		}
    }

    /**
     * Picks an effect template by name, clones it, applies the named interpolation and plays it on
     * the window. "fadeIn", "slideIn" and "zoomIn" show it, using showAsModal when modal is true;
     * "fadeOut", "zoomOut" and "slideOut" hide it and ignore modal. Callers pass one of these six
     * names. main.bEffectsActive is set on every call before the effect starts.
     */
    public void DoEffectWindow(Window window,String effect,String interpolation,Boolean modal)
    {
    	main.bEffectsActive=true;

        String showorhidden="Show";

        if ("fadeIn".equals(effect))
        {
            windoweffect=fadeIn.clone();
        } else if("slideIn".equals(effect)) {
            windoweffect=slideIn.clone();
        } else if("zoomIn".equals(effect)) {
            windoweffect=zoomIn.clone();
        } else if ("fadeOut".equals(effect)) {
            windoweffect=fadeOut.clone();
          	showorhidden="Hide";
        } else if ("zoomOut".equals(effect)) {
            windoweffect=zoomOut.clone();
          	showorhidden="Hide";
        } else if ("slideOut".equals(effect)) {
            windoweffect=slideOut.clone();
          	showorhidden="Hide";
        }

        switch(interpolation) {
            case "bounceIn":
                windoweffect.setInterpolation(Interpolation.bounceIn);
                break;
            case "swingIn":
                windoweffect.setInterpolation(Interpolation.swingIn);
                break;
            case "circleIn":
                windoweffect.setInterpolation(Interpolation.circleIn);
                break;
            case "exp5Out":
                windoweffect.setInterpolation(Interpolation.exp5Out);
                break;
            case "exp5In":
                windoweffect.setInterpolation(Interpolation.exp5In);
                break;
            case "bounceOut":
                windoweffect.setInterpolation(Interpolation.bounceOut);
                break;
            case "linear":
                windoweffect.setInterpolation(Interpolation.linear);
                break;
            case "elasticOut":
                windoweffect.setInterpolation(Interpolation.elasticOut);
                break;
            case "swingOut":
                windoweffect.setInterpolation(Interpolation.swingOut);
                break;
            case "elasticIn":
                windoweffect.setInterpolation(Interpolation.elasticIn);
                break;
            case "circleOut":
                windoweffect.setInterpolation(Interpolation.circleOut);
                break;
        }

		if(showorhidden.equals("Show")){
			window.addEffect(Effect.EffectEvent.Show, windoweffect);
			if (modal==false)
			{
				window.showWithEffect();
			}
			else
			{
		        window.showAsModal(true);
			}
		}else{
	        window.addEffect(Effect.EffectEvent.Hide, windoweffect);
	        window.hideWithEffect();
		}
    }

    /**
     * Shows a button with a fresh fade, slide or zoom-in effect, so the effect name must be
     * "fadeIn", "slideIn" or "zoomIn"; there is no hide path. Unlike the other DoEffect methods it
     * builds its own local templates on each call, and those locals hide the fields of the same
     * names.
     */
    public void DoEffectButton(ButtonAdapter button,String effect,String interpolation)
    {
        Effect fadeIn = new Effect(Effect.EffectType.FadeIn, Effect.EffectEvent.Show, 0.65f);

        Effect fadeOut = new Effect(Effect.EffectType.FadeOut, Effect.EffectEvent.Hide, 0.65f);

        Effect slideIn = new Effect(Effect.EffectType.SlideIn, Effect.EffectEvent.Show, 0.65f);

        Effect slideOut = new Effect(Effect.EffectType.SlideOut, Effect.EffectEvent.Hide, 0.65f);

        Effect zoomIn = new Effect(Effect.EffectType.ZoomIn, Effect.EffectEvent.Show, 0.65f);

        Effect zoomOut = new Effect(Effect.EffectType.ZoomOut, Effect.EffectEvent.Hide, 0.65f);

        Effect eff=null;

        if ("fadeIn".equals(effect))
        {
            eff=fadeIn.clone();
        }

        if ("slideIn".equals(effect)) {
            eff=slideIn.clone();
        }

        if ("zoomIn".equals(effect)){
            eff=zoomIn.clone();
        }

        switch(interpolation) {
            case "bounceIn":
                eff.setInterpolation(Interpolation.bounceIn);
                break;
            case "swingIn":
                eff.setInterpolation(Interpolation.swingIn);
                break;
            case "circleIn":
                eff.setInterpolation(Interpolation.circleIn);
                break;
            case "exp5Out":
                eff.setInterpolation(Interpolation.exp5Out);
                break;
            case "exp5In":
                eff.setInterpolation(Interpolation.exp5In);
                break;
            case "bounceOut":
                eff.setInterpolation(Interpolation.bounceOut);
                break;
            case "linear":
                eff.setInterpolation(Interpolation.linear);
                break;
            case "elasticOut":
                eff.setInterpolation(Interpolation.elasticOut);
                break;
            case "swingOut":
                eff.setInterpolation(Interpolation.swingOut);
                break;
            case "elasticIn":
                eff.setInterpolation(Interpolation.elasticIn);
                break;
            case "circleOut":
                eff.setInterpolation(Interpolation.circleOut);
                break;
        }

        button.addEffect(Effect.EffectEvent.Show, eff);
        button.showWithEffect();
    }

	/**
	 * Opens a new 500 by 500 alert box with the given title and message and a Close button that
	 * fades it out. Each call adds another box to the screen, with a minimum size of 150 by 180.
	 */
	public void ShowAlert(String aTitle,String aMsg,int aAction,int aValue,String aOption){
	    AlertBox alertBox = new AlertBox(screen, Vector2f.ZERO,new Vector2f(500,500)) {

	        @Override
	        public void onButtonOkPressed(MouseButtonEvent evt, boolean toggled) {
	            hideWithEffect();
	        }
		};

        alertBox.setWindowTitle(aTitle);
        alertBox.setMsg(aMsg);
        alertBox.setButtonOkText("Close");
        alertBox.setlockToParentBounds(true);
        alertBox.setClippingLayer(alertBox);
        alertBox.setMinDimensions(new Vector2f(150, 180));

        screen.addElement(alertBox);
        // Centring happens after addElement, once the box belongs to the screen.
        alertBox.centerToParent();
	}

	/**
	 * Tries to sign in without asking: on desktop with the saved email and password, or on a phone
	 * with a QBID already set. On success it saves through main.SaveGame, shows the main menu and
	 * returns; otherwise it falls through to showing the login box as a modal window. When
	 * launched from a harness and the automatic sign-in fails, the harness is asked to log out.
	 */
	public void showNonIOSLoginScreen(){

		Boolean bConnectionOpen=false;
        // The desktop path is taken when the app is neither iOS nor Android. Credentials come from
        // Main's stored values, and a null or empty email skips the connect and goes straight to
        // the login box.
        if (!main.bIsIOS && !main.bIsAndroid)
        {
            System.out.println("UserEmail is..."+main.getMyUserEmail());
            main.sMyName=main.getMyUsername();
            main.sMyPassword=main.getMyPassword();
            main.sMyEmail=main.getMyUserEmail();
            main.sMyQBID=main.getMyQBID();

            if (main.sMyEmail!=null && !main.sMyEmail.equals(""))
            {
                login.setTextEmail(main.sMyEmail);
                login.setTextPassword(main.sMyPassword);

                main.sAuthType="AUTHENTICATE";
                // Success is judged from main.bConnected and main.bAuthenticated right after
                // connect returns; the returned array is not read on this path.
                main.commsManagerClient.connect(main.sMyEmail,main.sMyPassword,"",bConnectionOpen);
                if (main.bConnected && main.bAuthenticated)
                {
                    main.SaveGame();
                    showNonIOSMainMenu();
                    return;
                }
                if (main.getHarness()!=null){
                    System.out.println("1-Launched from harness but authentication failed.");
                    System.out.println("We should go back to harness and re-login again.");
                    main.getHarness().pressBackAndLogout();
                }
            }
        }
        else if (main.sMyQBID!=null && !main.sMyQBID.equals(""))
        {
            // Phone path with a QBID already set: connects with that ID alone, no password, as
            // PRE-AUTHENTICATED.
            main.sAuthType="PRE-AUTHENTICATED";
            System.out.println("******* AUTHENTICATE FROM HARNESS: "+main.sAuthType +"    ID: " + main.sMyQBID);
            main.commsManagerClient.connect(main.sMyQBID,"","",bConnectionOpen);
            if (main.bConnected && main.bAuthenticated)
            {
                main.SaveGame();
                showNonIOSMainMenu();
                return;
            }
        }
        else if (main.getHarness()!=null)
        {
            // Phone path with no QBID: a harness, when present, is told to go back and log out;
            // without one the login box is shown below.
            System.out.println("3-Launched from harness but authentication failed.");
            System.out.println("We should go back to harness and re-login again.");
            main.getHarness().pressBackAndLogout();
        }

        // Both boxes are centred, but only the login box is shown; the sign-up box appears later
        // from the login box's Sign Up button.
        login.centerToParent();
        signUp.centerToParent();
        DoEffectWindow(login,"zoomIn","linear",true);
        // Slot 0 of main.timers is set to 10; message panels use slots 1 to 8, which
        // MessageButtonCallBack zeroes.
        main.timers[0]=10f;
    }

    /**
     * Leaves a game or the new-game window: hides StartGameWin and the HUD buttons, closes the
     * game through Main, clears GameOver and sMyGameID so SGToggleOptions no longer treats a game
     * as open, restarts the camera spin and shows the main menu. The null checks let it run before
     * addHUDButtons has built the buttons.
     */
    private void SGBackToMenu()
    {
        DoEffectWindow(StartGameWin,"zoomOut","linear",false);
        if (SGPassMove!=null)
            SGPassMove.setIsVisible(false);
        if (SGResign!=null)
            SGResign.setIsVisible(false);
        if (SGOptions!=null)
            SGOptions.setIsVisible(false);
        if (SGCloseButton2!=null)
            SGCloseButton2.setIsVisible(false);
        if (SGChat!=null)
            SGChat.setIsVisible(false);
        main.CloseActiveGame();
        main.GameOver=false;
        main.sMyGameID="";
        main.sSpinningStop="";
        main.CameraSpin();
        showNonIOSMainMenu();
    }

	/**
	 * Centres the main menu and zooms it in as a modal window. The greeting with the player's name
	 * is shown once, guarded by main.bWelcomed.
	 */
	public void showNonIOSMainMenu()
	{
		    winMenu.centerToParent();
		    DoEffectWindow(winMenu,"zoomIn","linear",true);

		if (main.bWelcomed==false)
		{
			main.GUIMessage("Welcome "+main.sMyName);
			main.bWelcomed=true;
		}
    }

	/**
	 * Handles a press on one of a message panel's two buttons, chosen by the button's caption. The
	 * button's "index" user data gives the panel number 1 to 8, and the panel's "Meta" string,
	 * stored by showDialogBox, is split on ':' and read by position: 0 is the message name, 3 the
	 * name notified on Accept, 7 the game ID and 8 the game type.
	 */
	private void MessageButtonCallBack(String theButton)
	{
		ButtonAdapter thePressedButton;
		thePressedButton=((ButtonAdapter)screen.getElementById(theButton));

			Integer iPanel=thePressedButton.getUserData("index");
			// The panel's own slot in main.timers is zeroed as soon as one of its buttons is
			// pressed.
			main.timers[iPanel]=0f;

			Panel thePanel=((Panel)screen.getElementById("PanelID="+iPanel));
			String sGameStates=thePanel.getUserData("Meta");

			// Join Game, and Decline or Accept on an invite, read up to index 8, so their Meta
			// string needs at least nine fields; Dismiss reads only index 0.
			String[] aGameStates=sGameStates.split(":");

			String sMessageName=aGameStates[0];

			// The caption decides the action, so captions given to showDialogBox must match these
			// case labels exactly; a button with any other caption does nothing here.
			switch(thePressedButton.getText())
			{
				// Join Game closes the new-game window, the menu and the lobby, shows the HUD for
				// the game type, and asks Main to continue that game as this user before hiding
				// the panel.
				case "Join Game":
				{
					String aGameID=aGameStates[7];
					String aRequestName=aGameStates[6];
					String aQBID=aGameStates[5];
					String aGameType=aGameStates[8];

					DoEffectWindow(StartGameWin,"zoomOut","linear",false);
					DoEffectWindow(winMenu,"zoomOut","linear",false);
					DoEffectWindow(lobbywin,"zoomOut","linear",false);
					showHUDButtons(aGameType);

					main.SendContinueMessage(aGameID, main.getMyUsername(), main.getMyQBID(), main.sMyToken, aGameType);
					main.hideGUIMessage(iPanel);
					break;
				}

				case "Decline":
				{
					// Decline and Accept act only on InviteMessage panels; for any other message
					// name they leave the panel open.
					if (!sMessageName.equals("InviteMessage"))
					{
						break;
					}
					String aGameID1=aGameStates[7];
					String aRequestName1=aGameStates[6];
					String aQBID1=aGameStates[5];
					String aGameType1=aGameStates[8];

					main.DeclinedInvite(aGameID1,main.sMyGameID,main.sMyName,main.sInviteFromID);
					main.hideGUIMessage(iPanel);
					break;
				}

				case "Dismiss":
					main.hideGUIMessage(iPanel);
					break;

				case "Accept":
				{
					if (!sMessageName.equals("InviteMessage"))
					{
						break;
					}
					String aGameID1=aGameStates[7];
					String aRequestName1=aGameStates[6];
					String aQBID1=aGameStates[5];
					String aGameType1=aGameStates[8];
					String aToName=aGameStates[3];

			        DoEffectWindow(StartGameWin,"zoomOut","linear",false);
			        DoEffectWindow(winMenu,"zoomOut","linear",false);
			        DoEffectWindow(lobbywin,"zoomOut","linear",false);
			        showHUDButtons(aGameType1);

			        // The name in Meta field 3 is told the invite was accepted before this client
			        // asks to continue the game.
			        main.SendNotificationToID("InviteAccepted",main.sMyName+" Accepted Your Invitation",aToName,aGameID1,aGameType1);

					main.SendContinueMessage(aGameID1, main.getMyUsername(), main.getMyQBID(), main.sMyToken, aGameType1);
					main.hideGUIMessage(iPanel);
					break;
				}
	        }
	}

	/**
	 * Handles the action button of a lobby row. theButton is the row panel's UID, and the row's
	 * user data, written by UpdateGameButton or UpdateInviteButton, decides the path: a non-empty
	 * SelectedGameID joins or removes an existing game, while an empty or null one starts a new
	 * game against the row's player.
	 */
	private void ButtonCallBack(String theButton)
	{
		Element thePressedButton;
		thePressedButton=lobbywin.getChildElementById(theButton);

		String theSelectedGameID=thePressedButton.getUserData("SelectedGameID");

		// Join an existing game from the lobby
		if (theSelectedGameID!=null && !theSelectedGameID.equals(""))
		{
			String theP1=thePressedButton.getUserData("SelectedPlayer1");
			String theP2=thePressedButton.getUserData("SelectedPlayer2");
			String theStatus=thePressedButton.getUserData("SelectedStatus");
			String theGameType=thePressedButton.getUserData("SelectedGameType");

			// A status beginning "Game Over" asks the server to close the game and blanks a row;
			// the row blanked is the one whose UID equals main.iButtonNow. It then returns to the
			// menu.
			if (theStatus.startsWith("Game Over"))
			{
		        main.GUIMessage("This game is finished!  It will be removed.");
		        main.commsManagerClient.SendEndGameMessage(theSelectedGameID,"","","Closed","This game is finished!  It will be removed.");
                Element theButton1=lobbywin.getChildElementById(String.valueOf(main.iButtonNow));
	            theButton1.setText("   ");
	            theButton1.setFont("Interface/Fonts/ArialBlack.fnt");
	            theButton1.setFontSize(15*main.getScaleManager().getFontScale());

                // The game ID is set to null rather than "", and the check above treats both as
                // empty, so a press on this row takes the new-game path.
                theButton1.setUserData("SelectedGameID",null);
	            theButton1.setUserData("SelectedPlayer1","");
	            theButton1.setUserData("SelectedPlayer2","");
	            theButton1.setUserData("SelectedStatus","");
	            theButton1.setUserData("SelectedGameType","");

	            BackToMenu();
	       	}
	       	else
	       	{
				// Joining hides the lobby and rows 0 to 8 and shows the loading label before the
				// continue request is sent.
				lobbywin.hideWindow();
				lobbywin.setIsVisible(false);
				showHUDButtons(theGameType);

				lblProgress.setIsVisible(true);

			    if (lobbywin!=null)
			    {
				    // IDs 0 to 8 are tried and the null check skips any with no child;
				    // AddGameButton numbers its rows from 1.
				    for (int i=0;i<9;i++) {
	                    Element eButton= lobbywin.getChildElementById(String.valueOf(i));
	                    if ( eButton != null)
	                    {
	                    	eButton.setIsVisible(false);
	                    }
	                }
			    }

				main.SendContinueMessage(theSelectedGameID, main.sMyName, main.sMyQBID, main.sMyToken, theGameType);
	        }
		}
		else
		{
	        // New-game path: this user becomes Player1, the row's SelectedPlayer1 becomes Player2
	        // and its SelectedPlayer2 becomes Player2QBID, and the game starts with an empty game
	        // ID.
	        lobbywin.hideWindow();
	        lobbywin.setIsVisible(false);

			String theP1=thePressedButton.getUserData("SelectedPlayer1");
			String theP2=thePressedButton.getUserData("SelectedPlayer2");

	        // thePressedButton here is the row panel, not the action button, which disabled itself
	        // in its own handler.
	        thePressedButton.setIsEnabled(true);

	        main.Player1=main.sMyName;
	        main.Player1QBID=main.sMyQBID;
	        main.Player2=theP1;
	        main.Player2QBID=theP2;

			main.startNewGameWithSelectedOptions("", main.Player1, main.Player2, main.Player1QBID, main.Player2QBID, main.sMyGameType,main.sMyOpponentType);
		}
	}

	/**
	 * Fills the next free lobby row with a game. main.iButtonNow is advanced first and then names
	 * the row, so rows fill in increasing order; once it reaches iMaxButtons the call does
	 * nothing. For example, with iMaxButtons at 8 and iButtonNow at 7, row 8 is filled and the
	 * next call returns at once. The row's labels and button are found by UIDs built from the row
	 * number.
	 */
	public void UpdateGameButton(String sOpponent,String sGameID,String sWhite,String sBlack,String sStatus,String sGameType)
	{
        if(main.iButtonNow<=main.iMaxButtons-1)
        {
		    main.iButtonNow++;

		    final Element theButton=lobbywin.getChildElementById(String.valueOf(main.iButtonNow));

		    theButton.setUserData("SelectedGameID", sGameID);
		    theButton.setUserData("SelectedPlayer1", sWhite);
		    theButton.setUserData("SelectedPlayer2", sBlack);
		    theButton.setUserData("SelectedStatus", sStatus);
		    theButton.setUserData("SelectedGameType", sGameType);

		    theButton.setIsVisible();
	        theButton.setIsEnabled(true);
	        theButton.show();

            Element P1 = theButton.getChildElementById("P1"+main.iButtonNow);
            P1.setText(sWhite);

            Element P2 = theButton.getChildElementById("P2"+main.iButtonNow);
            P2.setText(sBlack);

            Element VS = theButton.getChildElementById("VS"+main.iButtonNow);
            VS.setText("");

            Element aGameType = theButton.getChildElementById("GameType"+main.iButtonNow);
            aGameType.setText(sGameType);

            Element Status = theButton.getChildElementById("Status"+main.iButtonNow);
            Status.setText(sStatus);

            Element aGameID = theButton.getChildElementById("GameID"+main.iButtonNow);
            // The ID label shows "ID" followed directly by the game ID, with no space.
            aGameID.setText("ID"+sGameID);

            Element actionButton=theButton.getChildElementById("B"+main.iButtonNow);
            actionButton.setText("Join Game");

            // Finished games get their action button moved off screen
            if (sStatus.endsWith("Resigned") || sStatus.startsWith("Invite Declined") || sStatus.startsWith("Stalemate") || sStatus.startsWith("Checkmate") || sStatus.startsWith("Game Over"))
            {
            	// The "Resigned" test matches the end of the status and the other four match its
            	// start.
            	actionButton.setX(screen.getWidth()+10);
            }
            else
            {
                // Active games move the button back to the x saved in user data "X" by
                // AddGameButton, undoing an earlier off-screen move when a row is reused.
                actionButton.setX(actionButton.getUserData("X"));
            }
        }
	}

    /**
     * Fills the next free lobby row with a player to invite, using the same iButtonNow counter and
     * limit as UpdateGameButton. The labels are blanked except for the opponent's name, and the
     * button reads "Invite Player".
     */
    public void UpdateInviteButton(String sOpponent,String sThisPlayer,String sP1QBID,String sP2QBID)
    {
        if(main.iButtonNow<=main.iMaxButtons-1)
        {
		    main.iButtonNow++;
		    final Element theButton=lobbywin.getChildElementById(String.valueOf(main.iButtonNow));

		    // An empty game ID sends a later press on this row down the new-game path in
		    // ButtonCallBack.
		    theButton.setUserData("SelectedGameID", "");

		    theButton.setUserData("SelectedPlayer1", sOpponent);

		    theButton.setUserData("SelectedPlayer2", sThisPlayer);

		    theButton.setUserData("P1QBID", sP1QBID);

		    theButton.setUserData("P2QBID", sP2QBID);

		    theButton.setIsVisible(false);

	        theButton.setIsVisible();
	        theButton.setIsEnabled(true);
	        theButton.show();

		    Element P1 = theButton.getChildElementById("P1"+main.iButtonNow);
		    P1.setText(sOpponent);

		    Element P2 = theButton.getChildElementById("P2"+main.iButtonNow);
		    P2.setText("");

		    Element aGameType = theButton.getChildElementById("GameType"+main.iButtonNow);
		    aGameType.setText("");

		    Element Status = theButton.getChildElementById("Status"+main.iButtonNow);
		    Status.setText("");

		    Element aGameID = theButton.getChildElementById("GameID"+main.iButtonNow);
		    aGameID.setText("ID");

		    Element actionButton=theButton.getChildElementById("B"+main.iButtonNow);

	        actionButton.setText("Invite Player");

            // Invite rows have no finished state, so the button is put back at its saved x on
            // every call.
            actionButton.setX(actionButton.getUserData("X"));
        }
    }

	/**
	 * Builds one message panel numbered aID with two lines of text and two buttons, and adds it to
	 * the screen. Its UID is "PanelID=" plus the ID and its State starts as "Off", which is how
	 * getNextPanel finds it free. Buttons get UIDs "MB1" and "MB2" plus the ID and the labels
	 * "MP1" and "MP2" plus the ID, the names showDialogBox and IsAlreadyInVisiblePanel look up.
	 */
	public void AddMessageBox(float b_left1, float b_top1, float b_width, float b_height,float aGap,int aID)
	{
	    Panel pMessage1;

	    // The gap insets the panel on the left and top and trims both sides; on a 1400-wide screen
	    // with a gap of 7 the panel is 1386 wide and starts at x = 7.
	    pMessage1 = new Panel(screen, new Vector2f(b_left1+aGap, b_top1+aGap), new Vector2f(b_width-(aGap*2), b_height)) {
        };

	    pMessage1.setIsMovable(false);
	    pMessage1.setIsResizable(false);

	    pMessage1.setUserData("ID", aID);
	    pMessage1.setUID("PanelID="+aID);
	    pMessage1.setUserData("State","Off");

        // Each button is a seventh of the panel width: 198 for a 1386 panel, placing the first at
        // x = 986 and the second at x = 1184, 4 from the right edge.
        float abWidth= pMessage1.getWidth()/7;

        ButtonAdapter MB1A;

	    MB1A=new ButtonAdapter(screen,new Vector2f(pMessage1.getWidth()-(abWidth*2)-4,3),
                             new Vector2f(abWidth,pMessage1.getHeight()-6))
        {
        	@Override
        	public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled){
				// The button disables itself while the callback runs and enables itself again
				// afterwards; together with bClicked this keeps a second press from running the
				// callback while the first is still in progress.
				if (!bClicked){
                    bClicked=true;
                    this.setIsEnabled(false);
	            	MessageButtonCallBack(this.getUID());
                    this.setIsEnabled(true);
                    bClicked = false;
                }
            }
        };

        MB1A.setUID("MB1"+aID);

        MB1A.setTextAlign(BitmapFont.Align.Center);
        MB1A.setScaleEW(true);
        MB1A.setFontSize(10*main.getScaleManager().getFontScale());
        MB1A.setFont("Interface/Fonts/ArialBlack.fnt");

        MB1A.setUserData("X", MB1A.getX());

	    // "index" links the button back to its panel number, which MessageButtonCallBack uses to
	    // find the panel and its timer slot.
	    MB1A.setUserData("index", aID);

	    ButtonAdapter MB1B;

	    MB1B=new ButtonAdapter(screen,new Vector2f(pMessage1.getWidth()-abWidth-4,3),
                new Vector2f(abWidth,pMessage1.getHeight()-6))
        {
            @Override
            public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled){
			if (!bClicked){
             	bClicked=true;
             	this.setIsEnabled(false);
             	    MessageButtonCallBack(this.getUID());

                    this.setIsEnabled(true);
                    bClicked = false;
                }
            }
        };

    	MB1B.setUID("MB2"+aID);
    	// The second button starts as Dismiss; the first has no caption until showDialogBox gives
    	// it one.
    	MB1B.setText("Dismiss");
        MB1B.setTextAlign(BitmapFont.Align.Center);
        MB1B.setScaleEW(true);
        MB1B.setFontSize(10*main.getScaleManager().getFontScale());
        MB1B.setFont("Interface/Fonts/ArialBlack.fnt");

        MB1B.setUserData("X", MB1B.getX());

	    MB1B.setUserData("index", aID);

	    pMessage1.setFontSize(12*main.getScaleManager().getFontScale());
	    pMessage1.setFont("Interface/Fonts/ArialBlack.fnt");

	    float aLinePartWidth=((pMessage1.getWidth())/4);
	    float aTimeWidth=((pMessage1.getWidth())/6);

	    // Both labels are later set to the panel width less 50, which replaces the width worked
	    // out here.
	    float aRealWidth=(pMessage1.getWidth()-aLinePartWidth-aTimeWidth-45-abWidth)-20;

	    Label line1 = new Label(screen, new Vector2f(10,0-6), new Vector2f(aRealWidth,(pMessage1.getHeight()/2)+20));
		Label line2 = new Label(screen, new Vector2f(10,(pMessage1.getHeight()/2)-6), new Vector2f(aRealWidth,pMessage1.getHeight()/2));

		line1.setFontSize(12*main.getScaleManager().getFontScale());
		line1.setFont("Interface/Fonts/ArialBlack.fnt");
		line1.setUID("MP1"+aID);

		line2.setFontSize(9*main.getScaleManager().getFontScale());
		line2.setFont("Interface/Fonts/ArialBlack.fnt");
	    line2.setUID("MP2"+aID);

	    line1.setWidth(pMessage1.getWidth()-50);
	    line2.setWidth(pMessage1.getWidth()-50);

	    line1.setFontColor(ColorRGBA.Yellow);
	    line2.setFontColor(ColorRGBA.Cyan);

	    pMessage1.addChild(line1);
	    pMessage1.addChild(line2);

	    pMessage1.addChild(MB1A,true);
	    pMessage1.addChild(MB1B);

	    screen.addElement(pMessage1,true);
	}

	/**
	 * Builds one lobby row inside lobbywin, up to ten in all: a panel whose UID is the row number,
	 * labels for both players, the game type, the ID and the status, and an action button whose
	 * UID is "B" plus the row number. UpdateGameButton and UpdateInviteButton later find these by
	 * the same number and fill them in.
	 */
	public void AddGameButton(String aPlayer,float b_left1, float b_top1, float b_width, float b_height,float aGap,ButtonAdapter MB1A,Panel MP1)
	{
		if(iButtonNo<10)
		{
		    iButtonNo++;

		    Panel pMessage1;
		    pMessage1 = new Panel(screen, new Vector2f(b_left1+aGap, b_top1+aGap), new Vector2f(b_width-(aGap*2), b_height))
                    {};

	        pMessage1.setText(aPlayer);
	        pMessage1.setIsMovable(false);
	        pMessage1.setIsResizable(false);

	        float abWidth= pMessage1.getWidth()/7;

	        ButtonAdapter actionButton;
	        actionButton=new ButtonAdapter(screen,new Vector2f(pMessage1.getWidth()-abWidth-4,3),
                    new Vector2f(abWidth,pMessage1.getHeight()-6))
                {
                	@Override
                	public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled){
                    if (!bClicked){
                     	bClicked=true;
                    	this.setIsEnabled(false);

	                  	// The panel UID is the button UID without its leading "B"
	                  	ButtonCallBack(this.getUID().substring(1));

                        bClicked = false;
                    }
                }
            };

	        pMessage1.setUID(String.valueOf(iButtonNo));
    		actionButton.setUID("B"+iButtonNo);

	    	pMessage1.setFontSize(12*main.getScaleManager().getFontScale());
    		// The caption comes from main.sMyOpponentType at build time, but UpdateGameButton and
    		// UpdateInviteButton set it again whenever a row is filled.
    		if (main.sMyOpponentType.equals("Invited"))
    			actionButton.setText("Invite Player");
    		else
    			actionButton.setText("Join Game");

	        actionButton.setTextAlign(BitmapFont.Align.Center);
	        actionButton.setScaleEW(true);
	        actionButton.setFontSize(10*main.getScaleManager().getFontScale());
	        actionButton.setFont("Interface/Fonts/ArialBlack.fnt");
            pMessage1.setFont("Interface/Fonts/ArialBlack.fnt");

	        // Saves the on-screen x so UpdateGameButton can put the button back after moving it
	        // off screen for a finished game.
	        actionButton.setUserData("X", actionButton.getX());

	        float aLinePartWidth=((pMessage1.getWidth())/4);
	        float aTimeWidth=((pMessage1.getWidth())/6);

	        // Example: for a 1386-wide row the left column is 346.5 wide, the status column 231
	        // and the button 198, so aRealWidth is 1386 − 346.5 − 231 − 45 − 198 − 20 = 545.5 and
	        // the player labels start at x = 391.5.
	        float aRealWidth=(pMessage1.getWidth()-aLinePartWidth-aTimeWidth-45-abWidth)-20;

	        float aLinePartLeft=aLinePartWidth+45;

	        Label line1 = new Label(screen, new Vector2f(aLinePartLeft,0-6), new Vector2f(aRealWidth,(pMessage1.getHeight()/2)));
			Label line2 = new Label(screen, new Vector2f(aLinePartLeft,(pMessage1.getHeight()/2)-6), new Vector2f(aRealWidth,pMessage1.getHeight()/2));

			line1.setText("Player1");
			line1.setFontSize(12*main.getScaleManager().getFontScale());
			line1.setFont("Interface/Fonts/ArialBlack.fnt");
		    line1.setUID("P1"+iButtonNo);

			line2.setText("Player1");
			line2.setFontSize(12*main.getScaleManager().getFontScale());
			line2.setFont("Interface/Fonts/ArialBlack.fnt");
		    line2.setUID("P2"+iButtonNo);

		    line1.setFontColor(ColorRGBA.Yellow);
		    line2.setFontColor(ColorRGBA.Yellow);

		    pMessage1.addChild(line1);
		    pMessage1.addChild(line2);

	        Label lineGameType = new Label(screen, new Vector2f(2,0-6), new Vector2f(aLinePartWidth,pMessage1.getHeight()/2));
	        Label lineVS = new Label(screen, new Vector2f(aLinePartWidth,pMessage1.getHeight()/4), new Vector2f(aRealWidth,pMessage1.getHeight()/2-pMessage1.getHeight()/4));
	        lineGameType.setText("GAME TYPE");
	        lineGameType.setFontSize(13*main.getScaleManager().getFontScale());
	        lineGameType.setFont("Interface/Fonts/ArialBlack.fnt");
	        lineVS.setText("");
			lineVS.setUID("VS"+iButtonNo);
	        lineVS.setFontSize(11*main.getScaleManager().getFontScale());
	        lineVS.setFont("Interface/Fonts/ArialBlack.fnt");

	        lineGameType.setUID("GameType"+iButtonNo);

	        Label lineGameID = new Label(screen, new Vector2f(2,pMessage1.getHeight()/2), new Vector2f(aLinePartWidth,pMessage1.getHeight()/2));
	        lineGameID.setText("ID: ");
	        lineGameID.setFontSize(9*main.getScaleManager().getFontScale());
	        lineGameID.setFont("Interface/Fonts/ArialBlack.fnt");
	        lineGameID.setUID("GameID"+iButtonNo);

			// The status label starts where the player labels end: in that example at 391.5 +
			// 545.5 = 937.
			Label lineStatus = new Label(screen, new Vector2f(line1.getWidth()+aLinePartLeft,pMessage1.getHeight()/4), new Vector2f(aLinePartLeft+line1.getWidth()-abWidth,pMessage1.getHeight()/2-pMessage1.getHeight()/4));
			lineStatus.setText("STATUS");
			lineStatus.setFontSize(11*main.getScaleManager().getFontScale());
			lineStatus.setFont("Interface/Fonts/ArialBlack.fnt");
		    lineStatus.setUID("Status"+iButtonNo);
	        lineStatus.setTextWrap(LineWrapMode.Word);

	        lineGameType.setFontColor(ColorRGBA.Cyan);
	        lineVS.setFontColor(ColorRGBA.Yellow);
	        lineStatus.setFontColor(ColorRGBA.Cyan);

	        pMessage1.addChild(lineStatus);
	        pMessage1.addChild(lineGameType);
	        pMessage1.addChild(lineVS);
	        pMessage1.addChild(lineGameID);

	        pMessage1.addChild(actionButton);

	        lobbywin.addChild(pMessage1,true);
		}
	}

	/**
	 * Builds the lobby window with eight game rows, three info labels, page arrows, a Back To Menu
	 * button, a loading label and the list tabs. Each tab resets main.iPage to 1 and asks Main to
	 * refresh the lobby for one list type, after which rows are filled through UpdateGameButton or
	 * UpdateInviteButton. The window is added to the screen here and later shown and hidden by the
	 * menu and lobby handlers.
	 */
	private void LoadLobbyMenuOptions()
	{
	    iButtonNo=0;

        float lobbyWindowWidth = screen.getWidth()-100;
        float lobbyWindowHeight = screen.getHeight()-100;

	    // Placed at (150, 50), with width and height each 100 less than the screen.
	    lobbywin = new Window(screen, new Vector2f(150, 50), new Vector2f(lobbyWindowWidth,lobbyWindowHeight));

	    lobbywin.setMinDimensions(new Vector2f(200,200));

	    lobbywin.setIsResizable(false);
	    lobbywin.setlockToParentBounds(true);
	    lobbywin.setFontSize(36);
	    lobbywin.setIsMovable(true);

        float iBWidth= screen.getWidth();
        float iBHeight= screen.getHeight();

        ButtonAdapter email1 = new ButtonAdapter(screen,new Vector2f(iBWidth,iBHeight));
        lobbywin.addChild(email1);

	    lobbywin.addEffect(new Effect(Effect.EffectType.ZoomIn, Effect.EffectEvent.Show, 0.65f));
        screen.addElement(lobbywin,true);

	    float iBWidth1= lobbywin.getWidth();

	    // Row height is an eleventh of the window height, and rows are stacked from one row height
	    // plus 7 down, each one height plus 7 below the last. For a 770-high window rows are 70
	    // high, their top arguments run 77, 154, 231 and so on, and each panel sits 7 lower
	    // because AddGameButton adds the gap again.
	    float iBHeight1= lobbywin.getHeight()/11;

	    float iBTop1 = iBHeight1+7;

       // The three info labels stack 300, 200 and 100 units above the bottom row of buttons, each
       // 100 high and the window width less 40.
       lblLobbyInfo1 = new Label(screen, new Vector2f(20, lobbywin.getHeight()-iBHeight1-10-300),
			            new Vector2f(lobbywin.getWidth()-40, 100));

        lblLobbyInfo1.setFontSize(15*main.getScaleManager().getFontScale());

        lblLobbyInfo1.setFont("Interface/Fonts/ArialBlack.fnt");

       lblLobbyInfo2 = new Label(screen, new Vector2f(20, lobbywin.getHeight()-iBHeight1-10-200),
			            new Vector2f(lobbywin.getWidth()-40, 100));

        lblLobbyInfo2.setFontSize(15*main.getScaleManager().getFontScale());

        lblLobbyInfo2.setFont("Interface/Fonts/ArialBlack.fnt");

       lblLobbyInfo3 = new Label(screen, new Vector2f(20, lobbywin.getHeight()-iBHeight1-10-100),
			            new Vector2f(lobbywin.getWidth()-40, 100));

        lblLobbyInfo3.setFontSize(15*main.getScaleManager().getFontScale());

        lblLobbyInfo3.setFont("Interface/Fonts/ArialBlack.fnt");

	    lblLobbyInfo1.setTextAlign(BitmapFont.Align.Center);
	    lblLobbyInfo2.setTextAlign(BitmapFont.Align.Center);
	    lblLobbyInfo3.setTextAlign(BitmapFont.Align.Center);

	    // Ignoring mouse and touch keeps these labels from taking presses meant for the rows
	    // behind them.
	    lblLobbyInfo1.setIgnoreTouch(true);
	    lblLobbyInfo1.setIgnoreTouchEvents(true);
	    lblLobbyInfo1.setIgnoreMouse(true);
	    lblLobbyInfo2.setIgnoreTouch(true);
	    lblLobbyInfo2.setIgnoreTouchEvents(true);
	    lblLobbyInfo2.setIgnoreMouse(true);
	    lblLobbyInfo3.setIgnoreTouch(true);
	    lblLobbyInfo3.setIgnoreTouchEvents(true);
	    lblLobbyInfo3.setIgnoreMouse(true);

	    lobbywin.addChild(lblLobbyInfo1);
	    lobbywin.addChild(lblLobbyInfo2);
	    lobbywin.addChild(lblLobbyInfo3);

	    float rowTop=iBTop1;
	    AddGameButton("   ",0,rowTop,iBWidth1,iBHeight1,7,BB1,PP1);
	    rowTop=rowTop+iBHeight1+7;
	    AddGameButton("   ",0,rowTop,iBWidth1,iBHeight1,7,BB2,PP2);
	    rowTop=rowTop+iBHeight1+7;
	    AddGameButton("   ",0,rowTop,iBWidth1,iBHeight1,7,BB3,PP3);
	    rowTop=rowTop+iBHeight1+7;
	    AddGameButton("   ",0,rowTop,iBWidth1,iBHeight1,7,BB4,PP4);
	    rowTop=rowTop+iBHeight1+7;
	    AddGameButton("   ",0,rowTop,iBWidth1,iBHeight1,7,BB5,PP5);
	    rowTop=rowTop+iBHeight1+7;
	    AddGameButton("   ",0,rowTop,iBWidth1,iBHeight1,7,BB6,PP6);
	    rowTop=rowTop+iBHeight1+7;
	    AddGameButton("   ",0,rowTop,iBWidth1,iBHeight1,7,BB7,PP7);
	    // The eighth row is placed one more step down without updating rowTop.
	    AddGameButton("   ",0,rowTop+iBHeight1+7,iBWidth1,iBHeight1,7,BB8,PP8);

	    float pageButtonWidth=lobbywin.getWidth()/6;

		PageLeft=new ButtonAdapter(screen,new Vector2f(10,lobbywin.getHeight()-iBHeight1-10),
	                                new Vector2f(pageButtonWidth,iBHeight1)){
            @Override
	        public void onButtonMouseLeftUp(MouseButtonEvent evt,boolean toggled){
                // PageLeft lowers main.iPage and puts it back if it would reach 0, so the page
                // stays at 1 or more and DisplayPage runs only on a real page change. PageRight
                // below has no upper limit in this class.
                if(!bClicked){
	             bClicked=true;
	             main.iPage=main.iPage-1;
		         if (main.iPage <= 0){
	        		 main.iPage=main.iPage+1;
	        	 }else{
                     main.DisplayPage();
	             }
		         bClicked=false;
                }
	        }
        };

	    PageLeft.setText("<");

        PageLeft.setScaleEW(true);
        PageLeft.setFontSize(25*main.getScaleManager().getFontScale());
        PageLeft.setFont("Interface/Fonts/ArialBlack.fnt");
        PageLeft.setTextWrap(LineWrapMode.Word);

        lobbywin.addChild(PageLeft);

	    PageRight=new ButtonAdapter(screen,new Vector2f(lobbywin.getWidth()-10-pageButtonWidth,lobbywin.getHeight()-iBHeight1-10),
	                                new Vector2f(pageButtonWidth,iBHeight1)){
            @Override
	        public void onButtonMouseLeftUp(MouseButtonEvent evt,boolean toggled){
                if (!bClicked){
                 	bClicked=true;
        	    main.iPage=main.iPage+1;
        	    main.DisplayPage();

        	    bClicked=false;
                }
	        }
		};

        PageRight.setText(">");
        PageRight.setFontSize(25*main.getScaleManager().getFontScale());
        PageRight.setFont("Interface/Fonts/ArialBlack.fnt");
        PageRight.setTextWrap(LineWrapMode.Word);

        lobbywin.addChild(PageRight);

        // Back To Menu is half the window wide and centred: for a 1200-wide window it is 600 wide
        // at x = 300.
        CloseButton = new ButtonAdapter(screen, new Vector2f(
                lobbywin.getWidth()/2-(lobbywin.getWidth()/2)/2,lobbywin.getHeight()-iBHeight1-10),
                new Vector2f(lobbywin.getWidth()/2,iBHeight1)){
	        @Override
	        public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {

                if (!bClicked)
                {
                    bClicked=true;
                    BackToMenu();
                    bClicked = false;
                }
	        }
        };

		        CloseButton.setText("Back To Menu");
		        CloseButton.setScaleEW(true);
		        CloseButton.setFontSize(25*main.getScaleManager().getFontScale());
		        CloseButton.setFont("Interface/Fonts/ArialBlack.fnt");
		        CloseButton.setTextWrap(LineWrapMode.Word);

		        lobbywin.addChild(CloseButton);

	    // Add Loading Screen label
	    lblProgress=new Label(screen,
	    		new Vector2f(0,(lobbywin.getHeight()/2)-50),
	    		new Vector2f(lobbywin.getWidth(),100));

	    // The lobby's loading label spans the window width, centred halfway down over the rows.
	    lblProgress.setText("Loading Game List - Please Wait");

	    lblProgress.setTextAlign(BitmapFont.Align.Center);

	    lblProgress.setFont("Interface/Fonts/ArialBlack.fnt");

		lblProgress.setFontSize(30*main.getScaleManager().getFontScale());

	    lobbywin.addChild(lblProgress,true);

	    // Tabs are a quarter of the window wide, the first starting an eighth in; for a 1200-wide
	    // window they sit at x = 150, 450, 750 and 1050.
	    rMyGames = new ButtonAdapter(screen, new Vector2f(
                lobbywin.getWidth()/4/2+(lobbywin.getWidth()/4*0),10),
        new Vector2f(lobbywin.getWidth()/4,iBHeight1)){
                };

		rMyGames.setText("My Games");
		rMyGames.setFontSize(18*main.getScaleManager().getFontScale());
		rMyGames.setFont("Interface/Fonts/ArialBlack.fnt");

		rOpenGames = new ButtonAdapter(screen, new Vector2f(
                lobbywin.getWidth()/4/2+(lobbywin.getWidth()/4*1),10),
        new Vector2f(lobbywin.getWidth()/4,iBHeight1)){
                };

		rOpenGames.setText("Open Games");
		rOpenGames.setFontSize(18*main.getScaleManager().getFontScale());
		rOpenGames.setFont("Interface/Fonts/ArialBlack.fnt");

		rEndedGames = new ButtonAdapter(screen, new Vector2f(
                lobbywin.getWidth()/4/2+(lobbywin.getWidth()/4*2),10),
        new Vector2f(lobbywin.getWidth()/4,iBHeight1)){
                };

		rEndedGames.setText("Ended Games");
		rEndedGames.setFontSize(18*main.getScaleManager().getFontScale());
		rEndedGames.setFont("Interface/Fonts/ArialBlack.fnt");

		rInvitePlayer = new ButtonAdapter(screen, new Vector2f(
                lobbywin.getWidth()/4/2+(lobbywin.getWidth()/4*3),10),
        new Vector2f(lobbywin.getWidth()/4,iBHeight1)){
                };

		rInvitePlayer.setText("Invite Player");
		rInvitePlayer.setFontSize(18*main.getScaleManager().getFontScale());
		rInvitePlayer.setFont("Interface/Fonts/ArialBlack.fnt");

		// rDummy is a 1 by 1 button at the window's corner and the group's fourth member, so index
		// 3 belongs to it; rInvitePlayer is not added to the group.
		rDummy = new ButtonAdapter(screen, new Vector2f(
                0,0),
        new Vector2f(1,1)) {
                };

		rDummy.setText("Dummy");
		rDummy.setFontSize(18*main.getScaleManager().getFontScale());
		rDummy.setFont("Interface/Fonts/ArialBlack.fnt");

		// Each tab sets iPage to 1 and records the list type in main.sLobbyGameType before asking
		// for it. The first three reset the games data, and the fourth clears the invite player
		// list instead.
		rbLobby = new RadioButtonGroup(screen) {
			@Override
			public void onSelect(int index, Button button) {

                            switch (index){
				case 0:
					main.iPage=1;
					main.resetGamesData();
					main.sLobbyGameType="MYGAMES";
					main.RefreshLobby(1,999,"MYGAMES");
					break;

				case 1:
					main.iPage=1;
					main.resetGamesData();
					main.sLobbyGameType="OPEN";
					main.RefreshLobby(1,999,"OPEN");
					break;

				case 2:
					main.iPage=1;
					main.resetGamesData();
					main.sLobbyGameType="CLOSED";
					main.RefreshLobby(1,999,"CLOSED");
					break;

				case 3:
					main.iPage=1;
					main.ClearInvitePlayerList();
	    			main.sLobbyGameType= "PLAYERNAMESONLY";
					main.RefreshLobby(1,999,"PLAYERNAMESONLY");
					break;
                                }
			}
		};

		rbLobby.addButton(rMyGames);
		rbLobby.addButton(rOpenGames);
		rbLobby.addButton(rEndedGames);
		rbLobby.addButton(rDummy);

		rbLobby.setDisplayElement(lobbywin);
	}

	/**
	 * Builds the options window at (40, 40), the screen width less 80 and half the screen high,
	 * with page arrows, a Close Options button, five tab buttons in a radio group and a loading
	 * label. Picking a tab resets iBackPos to 1, sets main.sOptionsType and calls RefreshOptions
	 * to build that tab's controls. It ends by clearing the option controls so the window starts
	 * empty.
	 */
	private void LoadOptionsWindow()
	{
	    iBackPos=1;

        float optionsWindowWidth = screen.getWidth()-80;
        float optionsWindowHeight = screen.getHeight()/2;

        optionsWindow = new Window(screen, new Vector2f(40, 40), new Vector2f(optionsWindowWidth,optionsWindowHeight));
	    screen.addElement(optionsWindow,true);

		// Bottom buttons are 30 units high times the game scale, and each arrow is a sixth of the
		// window wide.
		float iBHeight1= main.getScaleManager().getGameScale() * 30.0f;
		float pageButtonWidth= optionsWindow.getWidth()/6;

	    oPageLeft=new ButtonAdapter(screen,new Vector2f(10,optionsWindow.getHeight()-iBHeight1-10),
	                                new Vector2f(pageButtonWidth,iBHeight1)){
            @Override
	        public void onButtonMouseLeftUp(MouseButtonEvent evt,boolean toggled){
	            if (!bClicked){
	            	bClicked=true;

	            	// iBackPos moves one page step and RefreshOptions rebuilds the icons; the
	            	// arrow visibility set there keeps the value between 1 and 10.
	            	iBackPos=iBackPos-1;

                    RefreshOptions();
	            	bClicked=false;
	            }
	        }
        };

        oPageLeft.setText("<");
        oPageLeft.setScaleEW(true);
        oPageLeft.setFontSize(20*main.getScaleManager().getFontScale());
        oPageLeft.setFont("Interface/Fonts/ArialBlack.fnt");
        oPageLeft.setTextWrap(LineWrapMode.Word);
        optionsWindow.addChild(oPageLeft,true);

	    oPageRight=new ButtonAdapter(screen,new Vector2f(optionsWindow.getWidth()-10-pageButtonWidth,optionsWindow.getHeight()-iBHeight1-10),
	                                new Vector2f(pageButtonWidth,iBHeight1)){
            @Override
	        public void onButtonMouseLeftUp(MouseButtonEvent evt,boolean toggled){
	        	if (!bClicked){
	            	bClicked=true;
	            	iBackPos=iBackPos+1;
                    RefreshOptions();
	            	bClicked=false;
	            }
         }
        };

        oPageRight.setText(">");
        oPageRight.setScaleEW(true);
        oPageRight.setFontSize(20*main.getScaleManager().getFontScale());
        oPageRight.setFont("Interface/Fonts/ArialBlack.fnt");
        oPageRight.setTextWrap(LineWrapMode.Word);
        optionsWindow.addChild(oPageRight,true);

        // CloseButton is assigned three times: here for the options window, earlier for the lobby,
        // and last in initialize for the main menu Exit button. Each window keeps its own child.
        // The field itself ends up holding the last one, so RefreshOptions measures oPageLeft,
        // which has this button's height.
        CloseButton = new ButtonAdapter(screen, new Vector2f(
                                    optionsWindow.getWidth()/2-(optionsWindow.getWidth()/2)/2,optionsWindow.getHeight()-iBHeight1-10),
                                    new Vector2f(optionsWindow.getWidth()/2,iBHeight1)) {
	        @Override
	        public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
	            if (!bClicked)
	            {
	            	bClicked=true;
                    SGToggleOptions();
	            	bClicked = false;
	            }
	        }
        };

        CloseButton.setText("Close Options");
        CloseButton.setScaleEW(true);
        CloseButton.setFontSize(20*main.getScaleManager().getFontScale());
        CloseButton.setFont("Interface/Fonts/ArialBlack.fnt");
        CloseButton.setTextWrap(LineWrapMode.Word);
        optionsWindow.addChild(CloseButton);

		// Five tabs a sixth of the window wide, starting a twelfth in; for a 1200-wide window they
		// sit at x = 100, 300, 500, 700 and 900.
		rAdvanced = new ButtonAdapter(screen, new Vector2f(
	            optionsWindow.getWidth()/6/2+(optionsWindow.getWidth()/6*0),10),
                new Vector2f(optionsWindow.getWidth()/6,iBHeight1)) {
                };

		rAdvanced.setText("Advanced");
		rAdvanced.setFontSize(14*main.getScaleManager().getFontScale());
		rAdvanced.setFont("Interface/Fonts/ArialBlack.fnt");

		rLocation = new ButtonAdapter(screen, new Vector2f(
	            optionsWindow.getWidth()/6/2+(optionsWindow.getWidth()/6*1)
	            			,10),
                new Vector2f(optionsWindow.getWidth()/6,iBHeight1)) {
                };

		rLocation.setText("Location");
		rLocation.setFontSize(14*main.getScaleManager().getFontScale());
		rLocation.setFont("Interface/Fonts/ArialBlack.fnt");

		rPieces = new ButtonAdapter(screen, new Vector2f(
	            optionsWindow.getWidth()/6/2+(optionsWindow.getWidth()/6*2)
	            			,10),
                new Vector2f(optionsWindow.getWidth()/6,iBHeight1)) {
                };

		rPieces.setText("Pieces");
		rPieces.setFontSize(14*main.getScaleManager().getFontScale());
		rPieces.setFont("Interface/Fonts/ArialBlack.fnt");

		rBoard = new ButtonAdapter(screen, new Vector2f(
	            optionsWindow.getWidth()/6/2+(optionsWindow.getWidth()/6*3)
	            			,10),
                new Vector2f(optionsWindow.getWidth()/6,iBHeight1)) {
                };

		rBoard.setText("Board");
		rBoard.setFontSize(14*main.getScaleManager().getFontScale());
		rBoard.setFont("Interface/Fonts/ArialBlack.fnt");

		rMaterial = new ButtonAdapter(screen, new Vector2f(
	            optionsWindow.getWidth()/6/2+(optionsWindow.getWidth()/6*4)
	            			,10),
                new Vector2f(optionsWindow.getWidth()/6,iBHeight1)) {
                };

		rMaterial.setText("Material");
		rMaterial.setFontSize(14*main.getScaleManager().getFontScale());
		rMaterial.setFont("Interface/Fonts/ArialBlack.fnt");

		// clearOptionButtons can run before the radio group exists because it needs only the page
		// arrows, which are built above.
		clearOptionButtons();

		rbOptions = new RadioButtonGroup(screen) {
			@Override
			public void onSelect(int index, Button button) {
				switch (index){
				case 0:
					iBackPos=1;
					clearOptionButtons();
					main.sOptionsType="ADVANCED";
					RefreshOptions();
					break;
				case 1:
					iBackPos=1;
					clearOptionButtons();
					main.sOptionsType="LOCATION";
					RefreshOptions();
					break;
				case 2:
					iBackPos=1;
					clearOptionButtons();
					main.sOptionsType="PIECES";
					RefreshOptions();
					break;
				case 3:
					iBackPos=1;
					clearOptionButtons();
					main.sOptionsType="BOARD";
					RefreshOptions();
					break;
				case 4:
					iBackPos=1;
					clearOptionButtons();
					main.sOptionsType="MATERIAL";
					RefreshOptions();
					break;
				}
			}
		};

		rbOptions.addButton(rAdvanced);
		rbOptions.addButton(rLocation);
		rbOptions.addButton(rPieces);
		rbOptions.addButton(rBoard);
		rbOptions.addButton(rMaterial);
		rbOptions.setDisplayElement(optionsWindow);

	    // This replaces the lobby's label in lblProgress, so from here on the field refers to this
	    // label in the options window.
	    lblProgress=new Label(screen,
	    		new Vector2f(0,optionsWindow.getHeight()-iBHeight1-100),
	    		new Vector2f(optionsWindow.getWidth(),100));
	    lblProgress.setText("Loading Locations... Please Wait");
	    lblProgress.setTextAlign(BitmapFont.Align.Center);
	    lblProgress.setFont("Interface/Fonts/ArialBlack.fnt");
		lblProgress.setFontSize(30*main.getScaleManager().getFontScale());
	    optionsWindow.addChild(lblProgress,true);

		clearOptionButtons();
	}

	/**
	 * Hides both arrows, then detaches and nulls the four picture buttons and the two check boxes,
	 * skipping any that are already null, so repeated calls do no harm. Until RefreshOptions
	 * rebuilds the check boxes, the close path of SGToggleOptions cannot read them.
	 */
	private void clearOptionButtons(){
    	oPageLeft.hide();
    	oPageRight.hide();
    	if (bSelection1!=null)
    	{
    		optionsWindow.detachChild(bSelection1);
    		bSelection1 = null;
    	}

    	if (bSelection2!=null)
    	{
    		optionsWindow.detachChild(bSelection2);
    		bSelection2 = null;
    	}

    	if (bSelection3!=null)
    	{
    		optionsWindow.detachChild(bSelection3);
    		bSelection3 = null;
    	}

    	if (bSelection4!=null)
    	{
    		optionsWindow.detachChild(bSelection4);
    		bSelection4= null;
    	}

    	if (chkFullScreen!=null)
    	{
    		optionsWindow.detachChild(chkFullScreen);
    		chkFullScreen=null;
    	}

    	if (chkConfirmMove!=null)
    	{
    		optionsWindow.detachChild(chkConfirmMove);
    		chkConfirmMove=null;
    	}
	}

	/**
	 * Fades the lobby out, hides Forfeit Turn if it exists and shows the main menu. The lobby's
	 * Back To Menu button uses it, as does ButtonCallBack after removing a finished game.
	 */
	private void BackToMenu()
	{
		DoEffectWindow(lobbywin,"fadeOut","linear",false);
		if (SGPassMove!=null)
			SGPassMove.setIsVisible(false);
     	showNonIOSMainMenu();
	}

    /**
     * Called by the AppStateManager when the state is attached. Builds the dialogs, the login and
     * sign-up boxes, the new-game window, the top status strip, the main menu, the HUD buttons,
     * the chat and the popup window, and then starts the login flow. showNonIOSLoginScreen comes
     * last because it may show either the login box or the menu, both built here.
     */
    @Override
	public void initialize(AppStateManager stateManager, Application application) {
        super.initialize(stateManager, application);

        winLoginError = new Window(screen, Vector2f.ZERO, new Vector2f(450, 230));
        winLoginError.setMinDimensions(new Vector2f(150, 150));
        winLoginError.setIsResizable(false);
        winLoginError.setlockToParentBounds(true);
        winLoginError.setFontSize(20);

        float linkHeight = main.getScaleManager().getGameScale() * 30.0f;
        // Connection status strip: half the screen wide and centred just above the bottom edge,
        // drawn at half opacity whatever the global alpha.
        connectionLink = new Panel(screen, new Vector2f(screen.getWidth()/4, screen.getHeight()-linkHeight-5),
                new Vector2f(screen.getWidth()/2, linkHeight));
        connectionLink.setIsResizable(false);
        connectionLink.setIgnoreGlobalAlpha(true);
        connectionLink.setGlobalAlpha(0.5f);
        connectionLink.setText("Not Connected");
        connectionLink.setFontSize(13*main.getScaleManager().getFontScale());
        connectionLink.setTextAlign(BitmapFont.Align.Center);
        connectionLink.setTextVAlign(BitmapFont.VAlign.Center);
        connectionLink.setIsMovable(false);
        screen.addElement(connectionLink);

        myWait = new Window(screen, Vector2f.ZERO, new Vector2f((float)(screen.getWidth()*0.3), 150));
        myWait.setMinDimensions(new Vector2f(150, 150));
        myWait.setIsResizable(false);
        myWait.setlockToParentBounds(true);
        myWait.setTextPadding(screen.scaleVector4f(myWait.getTextPaddingVec()));
        myWait.setFontSize(20*main.getScaleManager().getFontScale());
        myWait.setFont("Interface/Fonts/ArialBlack.fnt");
        myWait.setTextPosition(0, 30);
        myWait.setTextAlign(BitmapFont.Align.Center);
        myWait.setTextWrap(LineWrapMode.Word);
        myWait.setText("Please Wait");
        myWait.setX(screen.getWidth()/2 - myWait.getWidth()/2);

        // The dialog is 30 percent of the screen wide and 30 percent high plus 150. On a 1280 by
        // 720 screen that is 384 by 366, with buttons 128 by 61 placed 20 from the bottom corners:
        // Yes at x = 20 and No at x = 236.
        myDialog = new Window(screen, Vector2f.ZERO,
                new Vector2f((float)(screen.getWidth()*0.3), (float)(screen.getHeight()*0.3)+150));
        myDialog.setMinDimensions(new Vector2f(150, 150));
        myDialog.setIsResizable(false);
        myDialog.setlockToParentBounds(true);
        myDialog.setTextPadding(screen.scaleVector4f(myDialog.getTextPaddingVec()));
        myDialog.setFontSize(20*main.getScaleManager().getFontScale());
        myDialog.setFont("Interface/Fonts/ArialBlack.fnt");
        myDialog.setTextPosition(0, 40);
        myDialog.setTextAlign(BitmapFont.Align.Center);
        myDialog.setTextWrap(LineWrapMode.Word);

        float dialogButtonWidth = myDialog.getWidth()/3;
        float dialogButtonHeight = myDialog.getHeight()/6;

        CancelButton = new ButtonAdapter(screen,
                new Vector2f(myDialog.getWidth()-20-dialogButtonWidth, myDialog.getHeight()-dialogButtonHeight-20),
                new Vector2f(dialogButtonWidth, dialogButtonHeight)) {
            // No declines move results (type 1) or an invite (type 3) through Main; for a
            // resignation (type 2) it only closes. It then clears bClicked and main.bPopupVisible
            // and fades the dialog out.
            @Override
            public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
                if (iWhichDialog == 1) {
                    main.UserConfirmedResults(0);
                } else if (iWhichDialog == 3) {
                    main.UserConfirmedInvite(0);
                }
                bClicked = false;
                main.bPopupVisible = false;
                DoEffectWindow(myDialog, "fadeOut", "linear", true);
            }
        };
        CancelButton.setText("No");
        CancelButton.setTextPadding(screen.scaleVector4f(CancelButton.getTextPaddingVec()));
        // Base size for the boxes' content areas when ScaleElement runs below, against 15 for
        // their labels and buttons.
        Float fContentFontSize = 10f;
        CancelButton.setFontSize(10*main.getScaleManager().getFontScale());
        CancelButton.setFont("Interface/Fonts/ArialBlack.fnt");

        OKButton = new ButtonAdapter(screen,
                new Vector2f(20, myDialog.getHeight()-dialogButtonHeight-20),
                new Vector2f(dialogButtonWidth, dialogButtonHeight)) {
            // Yes accepts move results, resigns, or accepts an invite, according to iWhichDialog;
            // only the resign path fades the dialog out here.
            @Override
            public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
                if (!bClicked) {
                    bClicked = true;
                    if (iWhichDialog == 1) {
                        main.UserConfirmedResults(1);
                    } else if (iWhichDialog == 2) {
                        main.SGResignGame();
                        DoEffectWindow(myDialog, "fadeOut", "linear", true);
                    } else if (iWhichDialog == 3) {
                        main.UserConfirmedInvite(1);
                    }
                }
                bClicked = false;
            }
        };
        OKButton.setText("Yes");
        OKButton.setTextPadding(screen.scaleVector4f(OKButton.getTextPaddingVec()));
        OKButton.setFontSize(10*main.getScaleManager().getFontScale());
        OKButton.setFont("Interface/Fonts/ArialBlack.fnt");

        myDialog.addChild(CancelButton);
        myDialog.addChild(OKButton);
        screen.addElement(myDialog, true);
        screen.addElement(myWait, true);

        // The sign-up OK handler checks email, password and user name in that order and stops at
        // the first empty one with an alert. With all three filled it stores them in Main,
        // connects with auth type CREATE and, if Main then reports connected and authenticated,
        // hides both boxes, saves and opens the main menu; otherwise it shows fields 1 and 2 of
        // connect's result as the error.
        signUp = new SignUpBox(screen, "SignUpBox", new Vector2f(500, 260)) {
            @Override
            public void onButtonLoginPressed(MouseButtonEvent evt, boolean toggled) {
                String textEmail = getTextEmail();
                String textPassword = getTextPassword();
                String textUserName = getTextUserName();
                if (textEmail.equals("")) {
                    MenuState.this.ShowAlert("Error", "Enter a valid email address", 0, 0, "");
                } else if (textPassword.equals("")) {
                    MenuState.this.ShowAlert("Error", "Enter a password", 0, 0, "");
                } else if (textUserName.equals("")) {
                    MenuState.this.ShowAlert("Error", "Enter a Username", 0, 0, "");
                } else {
                    MenuState.this.main.SetMyEmail(textEmail);
                    MenuState.this.main.SetMyPassword(textPassword);
                    MenuState.this.main.SetMyUsername(textUserName);
                    MenuState.this.main.sAuthType = "CREATE";
                    MenuState.this.main.setMyResultCode("");
                    String[] state = MenuState.this.main.commsManagerClient.connect(getTextEmail(), getTextPassword(),
                            getTextUserName(), false);
                    if (MenuState.this.main.bConnected && MenuState.this.main.bAuthenticated) {
                        MenuState.this.DoEffectWindow(MenuState.this.login, "zoomOut", "linear", false);
                        MenuState.this.DoEffectWindow(MenuState.this.signUp, "zoomOut", "linear", false);
                        MenuState.this.main.SaveGame();
                        MenuState.this.showNonIOSMainMenu();
                    } else {
                        // A reason starting "Connection refused" is replaced by a longer message
                        // saying the game server could not be reached.
                        if (state[1].startsWith("Connection refused")) {
                            state[1] = "Unable to connect to game server.  The server may be down or you may need to update your app\nPlease send email to support@games.example  for more details";
                        }
                        MenuState.this.ShowAlert("Error", state[1] + "\n" + state[2], 0, 0, "");
                    }
                }
            }

            @Override
            public void onButtonCancelPressed(MouseButtonEvent evt, boolean toggled) {
                // Cancel returns to the login box and hides the sign-up box.
                MenuState.this.DoEffectWindow(MenuState.this.login, "zoomIn", "linear", false);
                MenuState.this.DoEffectWindow(MenuState.this.signUp, "zoomOut", "linear", false);
            }
        };
        signUp.setWindowTitle("Enter UserEmail and Password to start.");
        signUp.setTextEmail("");
        signUp.setTextPassword("");
        screen.addElement(signUp, true);
        signUp.setIsMovable(true);
        Float fLabelFontSize = 15f;
        // Each lookup depends on the exact child IDs used inside SignUpBox, and each element is
        // scaled once.
        ScaleElement(signUp, fLabelFontSize);
        ScaleElement(signUp.getChildElementById("SignUpBox:DragBar"), fLabelFontSize);
        ScaleElement(signUp.getChildElementById("SignUpBox:Lbl:Password"), fLabelFontSize);
        ScaleElement(signUp.getChildElementById("SignUpBox:Lbl:Email"), fLabelFontSize);
        ScaleElement(signUp.getChildElementById("SignUpBox:Lbl:UserName"), fLabelFontSize);
        ScaleElement(signUp.getChildElementById("SignUpBox:btnOk"), fLabelFontSize);
        ScaleElement(signUp.getChildElementById("SignUpBox:btnCancel"), fLabelFontSize);
        ScaleElement(signUp.getContentArea(), fContentFontSize);
        ScaleElement(signUp.getChildElementById("SignUpBox:userName"), fLabelFontSize);
        ScaleElement(signUp.getChildElementById("SignUpBoxpassword"), fLabelFontSize);
        ScaleElement(signUp.getChildElementById("SignUpBoxemail"), fLabelFontSize);
        signUp.getChildElementById("SignUpBox:btnOk").setDefaultWasVisible(true);

        // The login OK handler requires an email and a password, stores them in Main and connects
        // with auth type PRE-AUTHENTICATED when a harness is present or AUTHENTICATE otherwise,
        // then opens the menu or shows the error as sign-up does. Sign Up carries the typed email
        // and password over to the sign-up box, and Cancel closes the app through main.closeAll.
        login = new LoginBox(screen, "LoginBox", new Vector2f(500, 260)) {
            @Override
            public void onButtonLoginPressed(MouseButtonEvent evt, boolean toggled) {
                Boolean bLogin = true;
                if (getTextUserEmail().equals("")) {
                    MenuState.this.ShowAlert("Error", "Enter a valid email address", 0, 0, "");
                } else if (getTextPassword().equals("")) {
                    MenuState.this.ShowAlert("Error", "Enter a password", 0, 0, "");
                } else {
                    MenuState.this.main.SetMyEmail(getTextUserEmail());
                    MenuState.this.main.SetMyPassword(getTextPassword());
                    if (bLogin) {
                        if (MenuState.this.main.getHarness() != null) {
                            MenuState.this.main.sAuthType = "PRE-AUTHENTICATED";
                        } else {
                            MenuState.this.main.sAuthType = "AUTHENTICATE";
                        }
                        String[] state = MenuState.this.main.commsManagerClient.connect(getTextUserEmail(),
                                getTextPassword(), "", false);
                        if (MenuState.this.main.bConnected && MenuState.this.main.bAuthenticated) {
                            MenuState.this.DoEffectWindow(MenuState.this.login, "zoomOut", "linear", false);
                            MenuState.this.showNonIOSMainMenu();
                        } else {
                            if (state[1].startsWith("Connection refused")) {
                                state[1] = "Unable to connect to game server.  The server may be down or you may need to update your app\nPlease send email to support@games.example  for more details";
                            }
                            MenuState.this.ShowAlert("Error", state[1] + "\n" + state[2], 0, 0, "");
                        }
                    }
                }
            }

            @Override
            public void onButtonSignUpPressed(MouseButtonEvent evt, boolean toggled) {
                MenuState.this.DoEffectWindow(MenuState.this.login, "zoomOut", "linear", false);
                MenuState.this.signUp.setTextEmail(getTextUserEmail());
                MenuState.this.signUp.setTextPassword(getTextPassword());
                MenuState.this.DoEffectWindow(MenuState.this.signUp, "zoomIn", "linear", false);
            }

            @Override
            public void onButtonCancelPressed(MouseButtonEvent evt, boolean toggled) {
                MenuState.this.DoEffectWindow(MenuState.this.login, "zoomOut", "linear", false);
                MenuState.this.main.bMenuEffectsActive = true;
                MenuState.this.main.closeAll("");
            }
        };
        // The login box starts filled with the email and password Main has stored.
        String sSavedEmail = main.getMyUserEmail();
        String sSavedPassword = main.getMyPassword();
        login.setWindowTitle("Enter Email and Password to start.");
        login.setTextEmail(sSavedEmail);
        login.setTextPassword(sSavedPassword);
        // Sign Up is offered only on desktop, not on Android or iOS.
        if (!Screen.isAndroid() && !main.bIsIOS) {
            login.getChildElementById("LoginBox:btnSignUp").setIsVisible(true);
        } else {
            login.getChildElementById("LoginBox:btnSignUp").setIsVisible(false);
        }
        screen.addElement(login, true);
        login.setIsMovable(true);
        ScaleElement(login, fLabelFontSize);
        ScaleElement(login.getChildElementById("LoginBox:DragBar"), fLabelFontSize);
        ScaleElement(login.getChildElementById("LoginBox:Lbl:Password"), fLabelFontSize);
        ScaleElement(login.getChildElementById("LoginBox:Lbl:UserEmail"), fLabelFontSize);
        ScaleElement(login.getChildElementById("LoginBox:btnOk"), fLabelFontSize);
        ScaleElement(login.getChildElementById("LoginBox:btnSignUp"), fLabelFontSize);
        ScaleElement(login.getChildElementById("LoginBox:btnCancel"), fLabelFontSize);
        ScaleElement(login.getContentArea(), fContentFontSize);
        ScaleElement(login.getChildElementById("LoginBox:userEmail"), fLabelFontSize);
        ScaleElement(login.getChildElementById("LoginBoxpassword"), fLabelFontSize);
        login.getChildElementById("LoginBox:btnOk").setDefaultWasVisible(true);
        login.getChildElementById("LoginBox:btnSignUp").setDefaultWasVisible(true);
        // Sign Up is moved down to twice the OK button's height from the top of the box.
        login.getChildElementById("LoginBox:btnSignUp").setY(login.getChildElementById("LoginBox:btnOk").getHeight() * 2);

        // New-game window, 90 percent of the screen wide and 85 percent high: an opponent row and
        // a game-type row, each a radio group, plus Launch New Game and Back To Menu.
        StartGameWin = new Window(screen, new Vector2f(0, 0),
                new Vector2f((float)(screen.getWidth()*0.9), (float)(screen.getHeight()*0.85)));
        StartGameWin.setMinDimensions(new Vector2f(120, 120));
        StartGameWin.setIsResizable(false);
        StartGameWin.setlockToParentBounds(true);
        StartGameWin.setFontSize(20*main.getScaleManager().getFontScale());
        screen.addElement(StartGameWin, true);

        // Row height is 60 units times the game scale, and Launch New Game is 180 units wide.
        float launchWidth = main.getScaleManager().getGameScale() * 180.0f;
        float rowHeight = main.getScaleManager().getGameScale() * 60.0f;

        InfoLabel = new Label(screen, new Vector2f(40, 25), new Vector2f(StartGameWin.getWidth(), rowHeight)) {};
        InfoLabel.setText("Choose your opponent?");
        InfoLabel.setScaleEW(true);
        InfoLabel.setFontSize(20*main.getScaleManager().getFontScale());
        InfoLabel.setFont("Interface/Fonts/ArialBlack.fnt");
        StartGameWin.addChild(InfoLabel);

        float opponentRowY = rowHeight + 30;
        float opponentButtonHeight = rowHeight - 20;

        // Each opponent button is a quarter of the window width less 30 and sits 5 after the
        // previous one; on a 1152-wide window at x = 0 they are 280.5 wide at x = 10, 295.5, 581
        // and 866.5.
        rOnline = new ButtonAdapter(screen, new Vector2f(StartGameWin.getX()+10, opponentRowY),
                new Vector2f((StartGameWin.getWidth()-30)/4, opponentButtonHeight)) {};
        rOnline.setText("Online Opponent");
        rOnline.setFontSize(15*main.getScaleManager().getFontScale());
        rOnline.setFont("Interface/Fonts/ArialBlack.fnt");
        rOnline.setTextWrap(LineWrapMode.Word);

        rOffline = new ButtonAdapter(screen, new Vector2f(rOnline.getX()+rOnline.getWidth()+5, opponentRowY),
                new Vector2f((StartGameWin.getWidth()-30)/4, opponentButtonHeight)) {};
        rOffline.setText("Pass And Play");
        rOffline.setFontSize(15*main.getScaleManager().getFontScale());
        rOffline.setFont("Interface/Fonts/ArialBlack.fnt");
        rOffline.setTextWrap(LineWrapMode.Word);

        rAI = new ButtonAdapter(screen, new Vector2f(rOffline.getX()+rOffline.getWidth()+5, opponentRowY),
                new Vector2f((StartGameWin.getWidth()-30)/4, opponentButtonHeight)) {};
        rAI.setText("AI Opponent");
        rAI.setFontSize(15*main.getScaleManager().getFontScale());
        rAI.setFont("Interface/Fonts/ArialBlack.fnt");
        rAI.setTextWrap(LineWrapMode.Word);

        rInvite = new ButtonAdapter(screen, new Vector2f(rAI.getX()+rAI.getWidth()+5, opponentRowY),
                new Vector2f((StartGameWin.getWidth()-30)/4, opponentButtonHeight)) {};
        rInvite.setText("Invite Human");
        rInvite.setFontSize(15*main.getScaleManager().getFontScale());
        rInvite.setFont("Interface/Fonts/ArialBlack.fnt");
        rInvite.setTextWrap(LineWrapMode.Word);

        // Indexes follow the addButton order below. Online also asks Main for a random player, AI
        // and Invited turn that off, and Pass And Play leaves it as it was.
        rbOO = new RadioButtonGroup(screen) {
            @Override
            public void onSelect(int index, Button button) {
                switch (index) {
                    case 0:
                        bPlayerTypeSelected = true;
                        main.setOpponent("Online");
                        main.setRandomPlayer(true);
                        break;
                    case 1:
                        bPlayerTypeSelected = true;
                        main.setOpponent("Offline");
                        break;
                    case 2:
                        bPlayerTypeSelected = true;
                        main.setOpponent("AI");
                        main.setRandomPlayer(false);
                        break;
                    case 3:
                        bPlayerTypeSelected = true;
                        main.setOpponent("Invited");
                        main.setRandomPlayer(false);
                        break;
                }
            }
        };
        rbOO.addButton(rOnline);
        rbOO.addButton(rOffline);
        rbOO.addButton(rAI);
        rbOO.addButton(rInvite);
        rbOO.setDisplayElement(StartGameWin);

        InfoLabel = new Label(screen, new Vector2f(30, rowHeight*2+25), new Vector2f(StartGameWin.getWidth(), rowHeight)) {};
        InfoLabel.setText("Choose Your Game Type");
        InfoLabel.setScaleEW(true);
        InfoLabel.setFontSize(20*main.getScaleManager().getFontScale());
        InfoLabel.setFont("Interface/Fonts/ArialBlack.fnt");
        StartGameWin.addChild(InfoLabel);

        float gameTypeRowY = rowHeight*3 + 30;

        rChess = new ButtonAdapter(screen, new Vector2f(StartGameWin.getX()+10, gameTypeRowY),
                new Vector2f(StartGameWin.getWidth()/4-20, main.getScaleManager().getFontScale()*40)) {};
        rChess.setText("Chess");
        rChess.setFontSize(20*main.getScaleManager().getFontScale());
        rChess.setFont("Interface/Fonts/ArialBlack.fnt");

        rCheckers = new ButtonAdapter(screen, new Vector2f(rChess.getX()+rChess.getWidth()+5, gameTypeRowY),
                new Vector2f(StartGameWin.getWidth()/4-10, main.getScaleManager().getFontScale()*40)) {};
        rCheckers.setText("Checkers");
        rCheckers.setFontSize(20*main.getScaleManager().getFontScale());
        rCheckers.setFont("Interface/Fonts/ArialBlack.fnt");

        rOthello = new ButtonAdapter(screen, new Vector2f(rCheckers.getX()+rCheckers.getWidth()+5, gameTypeRowY),
                new Vector2f(StartGameWin.getWidth()/4-10, main.getScaleManager().getFontScale()*40)) {};
        rOthello.setText("Othello");
        rOthello.setFontSize(20*main.getScaleManager().getFontScale());
        rOthello.setFont("Interface/Fonts/ArialBlack.fnt");

        rConnect4 = new ButtonAdapter(screen, new Vector2f(rOthello.getX()+rOthello.getWidth()+5, gameTypeRowY),
                new Vector2f(StartGameWin.getWidth()/4-10, main.getScaleManager().getFontScale()*40)) {};
        rConnect4.setText("4InARow");
        rConnect4.setFontSize(20*main.getScaleManager().getFontScale());
        rConnect4.setFont("Interface/Fonts/ArialBlack.fnt");

        // Game types follow the addButton order: Chess, Checkers, Othello and 4InARow. Each
        // records the type on Main and marks a game type as chosen.
        rbgType = new RadioButtonGroup(screen) {
            @Override
            public void onSelect(int index, Button button) {
                switch (index) {
                    case 0:
                        bGameTypeSelected = true;
                        main.setMyGameType("Chess");
                        break;
                    case 1:
                        bGameTypeSelected = true;
                        main.setMyGameType("Checkers");
                        break;
                    case 2:
                        bGameTypeSelected = true;
                        main.setMyGameType("Othello");
                        break;
                    case 3:
                        bGameTypeSelected = true;
                        main.setMyGameType("4InARow");
                        break;
                }
            }
        };
        rbgType.addButton(rChess);
        rbgType.addButton(rCheckers);
        rbgType.addButton(rOthello);
        rbgType.addButton(rConnect4);
        rbgType.setDisplayElement(StartGameWin);

        // Launch New Game sits 195 units times the game scale from the right edge and 45 from the
        // bottom.
        LaunchGame = new ButtonAdapter(screen,
                new Vector2f(StartGameWin.getWidth() - main.getScaleManager().getGameScale()*195,
                        StartGameWin.getHeight() - main.getScaleManager().getGameScale()*45),
                new Vector2f(launchWidth, rowHeight-45)) {
            // Needs CheckIfWeCanLaunch to pass. It makes this user Player1 with an empty Player2,
            // shows both names, clears the pieces and hides the new-game window. An Invited game
            // opens the lobby to pick a player, and the game then starts from ButtonCallBack;
            // other opponent types start at once through startNewGameWithSelectedOptions.
            @Override
            public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
                System.out.println(main.sMyOpponentType);
                System.out.println(main.sMyGameType);
                System.out.println(bGameTypeSelected);
                System.out.println(bPlayerTypeSelected);
                if (CheckIfWeCanLaunch()) {
                    main.bNewGameEffectsActive = true;
                    main.Player1QBID = main.getMyQBID();
                    main.Player1 = main.getMyUsername();
                    main.Player2 = "";
                    Player1Label.setText(main.Player1);
                    Player2Label.setText(main.Player2);
                    Player1Label.setIsVisible(true);
                    Player2Label.setIsVisible(true);
                    Player1Label.show();
                    Player2Label.show();
                    String myGameType = main.getMyGameType();
                    Main.pieceNode.detachAllChildren();
                    // When this user plays black, white is set to move next.
                    if ("B".equals(main.sMyColour)) {
                        main.setPlayerToGoNext("W");
                    }
                    DoEffectWindow(StartGameWin, "zoomOut", "linear", false);
                    showHUDButtons(myGameType);
                    if (main.sMyOpponentType.equals("Invited")) {
                        main.resetGamesData();
                        lblProgress.setIsVisible(true);
                        main.ShowLobby(0, 1, main.iMaxButtons);
                    } else {
                        main.Player2 = "";
                        main.Player2QBID = "";
                        main.startNewGameWithSelectedOptions("", main.Player1, main.Player2, main.Player1QBID,
                                main.Player2QBID, myGameType, main.sMyOpponentType);
                    }
                    // Clears the bClicked that the New Game button left set.
                    bClicked = false;
                }
            }
        };
        LaunchGame.setText("Launch New Game");
        LaunchGame.setScaleEW(false);
        LaunchGame.setFontSize(15*main.getScaleManager().getFontScale());
        LaunchGame.setFont("Interface/Fonts/ArialBlack.fnt");

        SGCloseButton1 = new ButtonAdapter(screen,
                new Vector2f(20, StartGameWin.getHeight() - main.getScaleManager().getGameScale()*40),
                new Vector2f(main.getScaleManager().getGameScale()*180, main.getScaleManager().getGameScale()*30)) {
            @Override
            public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
                if (!bClicked) {
                    bClicked = true;
                    SGBackToMenu();
                    bClicked = false;
                }
            }
        };
        SGCloseButton1.setText("Back To Menu");
        SGCloseButton1.setScaleEW(true);
        SGCloseButton1.setFontSize(15*main.getScaleManager().getFontScale());
        SGCloseButton1.setFont("Interface/Fonts/ArialBlack.fnt");
        StartGameWin.addChild(LaunchGame);
        StartGameWin.addChild(SGCloseButton1);

        // Message line half the screen wide, centred and 160 above the bottom; it ignores input so
        // it does not block presses on what lies beneath.
        MsgLabel = new Label(screen, new Vector2f(screen.getWidth()/4, screen.getHeight()-160),
                new Vector2f(screen.getWidth()/2, 150)) {};
        MsgLabel.setText("");
        MsgLabel.setScaleEW(true);
        MsgLabel.setFontSize(14*main.getScaleManager().getFontScale());
        MsgLabel.setFont("Interface/Fonts/ArialBlack.fnt");
        MsgLabel.setTextAlign(BitmapFont.Align.Center);
        MsgLabel.setIgnoreTouch(true);
        MsgLabel.setIgnoreTouchEvents(true);
        MsgLabel.setIgnoreMouse(true);
        MsgLabel.setTextWrap(LineWrapMode.Word);
        screen.addElement(MsgLabel);

        // Top strip one HUD row high (30 units times the game scale) across the screen. Player
        // labels split it into left and right halves, and each presence label shares its name
        // label's area but is aligned to the bottom.
        topPanel = new Panel(screen, new Vector2f(0, 0),
                new Vector2f(screen.getWidth(), main.getScaleManager().getGameScale()*30));
        topPanel.setIsResizable(false);
        topPanel.setText("");
        topPanel.setFontSize(13*main.getScaleManager().getFontScale());
        topPanel.setTextAlign(BitmapFont.Align.Center);
        topPanel.setIsMovable(false);
        topPanel.setTextVAlign(BitmapFont.VAlign.Top);
        screen.addElement(topPanel);

        Player1Label = new Label(screen, new Vector2f(20, 0),
                new Vector2f(topPanel.getWidth()/2, topPanel.getHeight())) {};
        Player1Label.setText("");
        Player1Label.setIgnoreTouch(true);
        Player1Label.setIgnoreTouchEvents(true);
        Player1Label.setIgnoreMouse(true);
        Player1Label.setScaleEW(true);
        Player1Label.setFontSize(9*main.getScaleManager().getFontScale());
        Player1Label.setFont("Interface/Fonts/ArialBlack.fnt");
        Player1Label.setTextAlign(BitmapFont.Align.Left);
        Player1Label.setTextVAlign(BitmapFont.VAlign.Top);

        Player1Presence = new Label(screen, new Vector2f(20, 0),
                new Vector2f(topPanel.getWidth()/2, topPanel.getHeight())) {};
        Player1Presence.setText("");
        Player1Presence.setIgnoreTouch(true);
        Player1Presence.setIgnoreTouchEvents(true);
        Player1Presence.setIgnoreMouse(true);
        Player1Presence.setScaleEW(true);
        Player1Presence.setFontSize(9*main.getScaleManager().getFontScale());
        Player1Presence.setFont("Interface/Fonts/ArialBlack.fnt");
        Player1Presence.setTextAlign(BitmapFont.Align.Left);
        Player1Presence.setTextVAlign(BitmapFont.VAlign.Bottom);
        topPanel.addChild(Player1Label);
        topPanel.addChild(Player1Presence);

        Player2Label = new Label(screen, new Vector2f(topPanel.getWidth()/2-20, 0),
                new Vector2f(topPanel.getWidth()/2, topPanel.getHeight())) {};
        Player2Label.setText("");
        Player2Label.setIgnoreTouch(true);
        Player2Label.setIgnoreTouchEvents(true);
        Player2Label.setIgnoreMouse(true);
        Player2Label.setScaleEW(true);
        Player2Label.setFontSize(9*main.getScaleManager().getFontScale());
        Player2Label.setFont("Interface/Fonts/ArialBlack.fnt");
        Player2Label.setTextAlign(BitmapFont.Align.Right);
        Player2Label.setTextVAlign(BitmapFont.VAlign.Top);

        Player2Presence = new Label(screen, new Vector2f(topPanel.getWidth()/2-20, 0),
                new Vector2f(topPanel.getWidth()/2, topPanel.getHeight())) {};
        Player2Presence.setText("");
        Player2Presence.setIgnoreTouch(true);
        Player2Presence.setIgnoreTouchEvents(true);
        Player2Presence.setIgnoreMouse(true);
        Player2Presence.setScaleEW(true);
        Player2Presence.setFontSize(9*main.getScaleManager().getFontScale());
        Player2Presence.setFont("Interface/Fonts/ArialBlack.fnt");
        Player2Presence.setTextAlign(BitmapFont.Align.Right);
        Player2Presence.setTextVAlign(BitmapFont.VAlign.Bottom);
        topPanel.addChild(Player2Label);
        topPanel.addChild(Player2Presence);

        // Next-move, half-move-clock and last-move labels share the centre of the strip: next move
        // at the bottom, the other two at the top.
        NextMoveLabel = new Label(screen, new Vector2f(20, 0),
                new Vector2f(topPanel.getWidth()-40, topPanel.getHeight())) {};
        NextMoveLabel.setText("");
        NextMoveLabel.setIgnoreTouch(true);
        NextMoveLabel.setIgnoreTouchEvents(true);
        NextMoveLabel.setIgnoreMouse(true);
        NextMoveLabel.setScaleEW(true);
        NextMoveLabel.setFontSize(9*main.getScaleManager().getFontScale());
        NextMoveLabel.setFont("Interface/Fonts/ArialBlack.fnt");
        NextMoveLabel.setTextAlign(BitmapFont.Align.Center);
        NextMoveLabel.setTextVAlign(BitmapFont.VAlign.Bottom);

        HalfMoveClockLabel = new Label(screen, new Vector2f(20, 0),
                new Vector2f(topPanel.getWidth()-40, topPanel.getHeight())) {};
        HalfMoveClockLabel.setText("");
        HalfMoveClockLabel.setIgnoreTouch(true);
        HalfMoveClockLabel.setIgnoreTouchEvents(true);
        HalfMoveClockLabel.setIgnoreMouse(true);
        HalfMoveClockLabel.setScaleEW(true);
        HalfMoveClockLabel.setFontSize(9*main.getScaleManager().getFontScale());
        HalfMoveClockLabel.setFont("Interface/Fonts/ArialBlack.fnt");
        HalfMoveClockLabel.setTextAlign(BitmapFont.Align.Center);
        HalfMoveClockLabel.setTextVAlign(BitmapFont.VAlign.Top);

        LastMoveLabel = new Label(screen, new Vector2f(20, 0),
                new Vector2f(topPanel.getWidth()-40, topPanel.getHeight())) {};
        LastMoveLabel.setText("");
        LastMoveLabel.setIgnoreTouch(true);
        LastMoveLabel.setIgnoreTouchEvents(true);
        LastMoveLabel.setIgnoreMouse(true);
        LastMoveLabel.setScaleEW(true);
        LastMoveLabel.setFontSize(9*main.getScaleManager().getFontScale());
        LastMoveLabel.setFont("Interface/Fonts/ArialBlack.fnt");
        LastMoveLabel.setTextAlign(BitmapFont.Align.Center);
        LastMoveLabel.setTextVAlign(BitmapFont.VAlign.Top);
        topPanel.addChild(NextMoveLabel);
        topPanel.addChild(LastMoveLabel);
        topPanel.addChild(HalfMoveClockLabel);

        // Large info label placed in the main menu; it starts empty.
        InfoLabel = new Label(screen, new Vector2f(40, 270), new Vector2f(420, 100)) {};
        InfoLabel.setText("");
        InfoLabel.setScaleEW(true);
        InfoLabel.setFontSize(30*main.getScaleManager().getFontScale());
        InfoLabel.setFont("Interface/Fonts/ArialBlack.fnt");
        InfoLabel.setIgnoreTouch(true);
        InfoLabel.setIgnoreTouchEvents(true);
        InfoLabel.setIgnoreMouse(true);

        // Menu layout: half the screen wide and 70 percent high, buttons 80 percent of that width
        // and a fifth of its height, starting half a button down. The left margin of 0.125 ×
        // button width is 10 percent of the menu, which centres the buttons. On 1280 by 720: menu
        // 640 by 504, buttons 512 by 100.8 at x = 64, rows at y = 50.4, 151.2, 252 and 352.8.
        float menuWidth = screen.getWidth() * 0.5f;
        float menuHeight = screen.getHeight() * 0.7f;
        float menuButtonWidth = 0.8f * menuWidth;
        float menuButtonHeight = menuHeight / 5;
        float menuButtonLeft = 0.125f * menuButtonWidth;
        float menuButtonTop = menuButtonHeight / 2;

        winMenu = new Window(screen, Vector2f.ZERO, new Vector2f(menuWidth, menuHeight));
        winMenu.setMinDimensions(new Vector2f(150, 150));
        winMenu.setIsResizable(false);
        winMenu.setlockToParentBounds(true);
        winMenu.setTextPadding(screen.scaleVector4f(winMenu.getTextPaddingVec()));
        winMenu.setFontSize(screen.scaleFontSize(20) * main.getScaleManager().getFontScale());
        winMenu.setTextPosition(10, 10);
        winMenu.addChild(InfoLabel);

        // On Android buttons are a quarter of the menu high, but menuButtonTop was already taken
        // from the fifth, so in the example rows start at 50.4 and step by 126; Exit is not added
        // there.
        if (main.bIsAndroid) {
            menuButtonHeight = menuHeight / 4;
        }

        // New Game is blocked when the app is out of date or a menu effect is running. Otherwise
        // it sets bMenuEffectsActive, bPanelLoaded and bClicked, then either alerts when not
        // connected or hides the lobby tabs, swaps the menu for the new-game window and asks Main
        // to start an advertisement.
        NewGameButton = new ButtonAdapter(screen, new Vector2f(menuButtonLeft, menuButtonHeight*0 + menuButtonTop),
                new Vector2f(menuButtonWidth, menuButtonHeight)) {
            @Override
            public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
                if (bAppIsOutOfDate) {
                    main.GUIMessage("Your app is out of date.  Please update.");
                } else if (!main.bMenuEffectsActive) {
                    main.bMenuEffectsActive = true;
                    main.bPanelLoaded = true;
                    bClicked = true;
                    if (!main.bConnected) {
                        ShowAlert("Unable to Start Game", "You must be connected first!", 0, 0, "");
                    } else {
                        main.bNewGameOption = true;
                        rMyGames.setIsVisible(false);
                        rOpenGames.setIsVisible(false);
                        rEndedGames.setIsVisible(false);
                        DoEffectWindow(winMenu, "zoomOut", "linear", false);
                        StartGameWin.centerToParent();
                        DoEffectWindow(StartGameWin, "zoomIn", "linear", false);
                        main.startAdvertisement();
                    }
                }
            }
        };
        NewGameButton.setText("New Game");
        NewGameButton.setFontSize(30*main.getScaleManager().getFontScale());
        NewGameButton.setFont("Interface/Fonts/ArialBlack.fnt");
        winMenu.addChild(NewGameButton);

        // Game Lobby shows the three list tabs, hides rows 0 to 8, resets the games data, shows
        // the loading label and asks Main for the lobby's first page.
        SelectGame = new ButtonAdapter(screen, new Vector2f(menuButtonLeft, menuButtonHeight*1 + menuButtonTop),
                new Vector2f(menuButtonWidth, menuButtonHeight)) {
            @Override
            public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
                if (bAppIsOutOfDate) {
                    main.GUIMessage("Your app is out of date.  Please update.");
                } else if (!main.bMenuEffectsActive) {
                    main.bMenuEffectsActive = true;
                    main.bNewGameOption = false;
                    rMyGames.setIsVisible(true);
                    rOpenGames.setIsVisible(true);
                    rEndedGames.setIsVisible(true);
                    for (int i = 0; i < 9; i++) {
                        Element eButton = lobbywin.getChildElementById(String.valueOf(i));
                        if (eButton != null) {
                            eButton.setIsVisible(false);
                        }
                    }
                    main.resetGamesData();
                    lblProgress.setIsVisible(true);
                    main.ShowLobby(1, 1, main.iMaxButtons);
                }
            }
        };
        SelectGame.setText("Game Lobby");
        SelectGame.setFontSize(30*main.getScaleManager().getFontScale());
        SelectGame.setFont("Interface/Fonts/ArialBlack.fnt");
        winMenu.addChild(SelectGame);

        // On Android the third row is shared with the in-app purchase button
        Integer iMenuColumns;
        if (main.bIsAndroid) {
            iMenuColumns = 2;
        } else {
            iMenuColumns = 1;
        }

        float optionsRowY = menuButtonHeight*2 + menuButtonTop;
        // Options detaches all pieces, hides the menu and marks the options as opened from the
        // menu, so closing them through SGToggleOptions brings the menu back.
        MainOptionsButton = new ButtonAdapter(screen, new Vector2f(menuButtonLeft, optionsRowY),
                new Vector2f(menuButtonWidth / iMenuColumns, menuButtonHeight)) {
            @Override
            public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
                if (bAppIsOutOfDate) {
                    main.GUIMessage("Your app is out of date.  Please update.");
                } else if (!main.bMenuEffectsActive) {
                    main.bMenuEffectsActive = true;
                    Main.pieceNode.detachAllChildren();
                    DoEffectWindow(winMenu, "zoomOut", "linear", false);
                    main.bMainOptionsVisible = true;
                    SGToggleOptions();
                }
            }
        };
        MainOptionsButton.setText("Options");
        MainOptionsButton.setScaleEW(true);
        MainOptionsButton.setFontSize(30*main.getScaleManager().getFontScale());
        MainOptionsButton.setFont("Interface/Fonts/ArialBlack.fnt");
        winMenu.addChild(MainOptionsButton);

        // Exit sits on the fourth row and closes the app through main.closeAll; it is added to the
        // menu only off Android.
        CloseButton = new ButtonAdapter(screen, new Vector2f(menuButtonLeft, menuButtonTop + menuButtonHeight*3),
                new Vector2f(menuButtonWidth / iMenuColumns, menuButtonHeight)) {
            @Override
            public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
                if (!main.bMenuEffectsActive) {
                    main.bMenuEffectsActive = true;
                    main.closeAll("");
                }
            }
        };
        CloseButton.setText("Exit");
        CloseButton.setScaleEW(true);
        CloseButton.setFontSize(30*main.getScaleManager().getFontScale());
        CloseButton.setFont("Interface/Fonts/ArialBlack.fnt");
        if (!main.bIsAndroid) {
            winMenu.addChild(CloseButton);
        }

        // Disable Adverts takes the right half of the third row, next to the half-width Options
        // button, and is added only on Android; its handler also checks bIsAndroid before calling
        // the harness.
        InAppPurchasesButton = new ButtonAdapter(screen, new Vector2f(menuButtonLeft + menuButtonWidth/2, optionsRowY),
                new Vector2f(menuButtonWidth/2, menuButtonHeight)) {
            @Override
            public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
                if (!main.bMenuEffectsActive && main.bIsAndroid) {
                    main.getHarness().purchaseNoAdverts();
                }
            }
        };
        InAppPurchasesButton.setText("Disable Adverts");
        InAppPurchasesButton.setScaleEW(true);
        InAppPurchasesButton.setFontSize(15*main.getScaleManager().getFontScale());
        InAppPurchasesButton.setFont("Interface/Fonts/ArialBlack.fnt");
        InAppPurchasesButton.setTextWrap(LineWrapMode.Word);
        InAppPurchasesButton.setTextVAlign(BitmapFont.VAlign.Top);
        if (main.bIsAndroid && iMenuColumns == 2) {
            winMenu.addChild(InAppPurchasesButton);
        }
        screen.addElement(winMenu, true);

        addHUDButtons();

        // Chat box a third of the screen wide and full height, moved to the right edge. Sending
        // needs both this user's and the opponent's QBID to be non-null and non-empty; the message
        // then goes to the opponent as a ChatMessage notification and is echoed into the local
        // box, otherwise only a notice is shown. Focus returns to the input either way.
        chat = new ChatBox(screen, "myChatBox", new Vector2f(100, 100),
                new Vector2f(screen.getWidth()/3, screen.getHeight()),
                main.getScaleManager().getFontScale(), main.getScaleManager().getGameScale()) {
            @Override
            public void onSendMsg(String msg) {
                if (MenuState.this.main.sMyQBID != null && MenuState.this.main.sOpponentQBID != null
                        && !MenuState.this.main.sMyQBID.equals("") && !MenuState.this.main.sOpponentQBID.equals("")) {
                    MenuState.this.main.SendNotificationToID("ChatMessage", msg, MenuState.this.main.sOpponentQBID, "", "");
                    MenuState.this.chat.receiveMsg(msg);
                } else {
                    MenuState.this.chat.receiveMsg("Chat Mode Not Active!");
                }
                MenuState.this.chat.tfChatInput.setTabFocus();
            }
        };
        chat.setUID("ChatBox1");
        chat.setSendKey(KeyInput.KEY_RETURN);
        chat.moveTo(screen.getWidth() - chat.getWidth() - 5, 0);
        screen.addElement(chat, true);

        // Popup window starting a fifth in and 50 above the middle, reaching to the right edge.
        // PopupLabel's font size is set three times; the ScaleElement call at the end wins, giving
        // 15 times the font scale, and it also scales the label's size and position.
        winPopupMsg = new Window(screen, new Vector2f(screen.getWidth()/5, screen.getHeight()/2-50),
                new Vector2f(screen.getWidth() - screen.getWidth()/5, 100));
        winPopupMsg.setIsResizable(true);
        winPopupMsg.setTextPosition(10, 40);
        winPopupMsg.setFontSize(20*main.getScaleManager().getFontScale());

        PopupLabel = new Label(screen, new Vector2f(10, 10), new Vector2f(420, 100)) {};
        PopupLabel.setTextVAlign(BitmapFont.VAlign.Center);
        PopupLabel.setText("");
        PopupLabel.setTextWrap(LineWrapMode.Word);
        PopupLabel.setFontSize(25*main.getScaleManager().getFontScale());
        PopupLabel.setTextPadding(screen.scaleVector4f(PopupLabel.getTextPaddingVec()));
        PopupLabel.setFontSize(10*main.getScaleManager().getFontScale());
        PopupLabel.setTextPosition(5, PopupLabel.getHeight()/2);
        PopupLabel.setIgnoreTouch(true);
        PopupLabel.setIgnoreTouchEvents(true);
        PopupLabel.setIgnoreMouse(true);
        winPopupMsg.addChild(PopupLabel);
        screen.addElement(winPopupMsg, true);
        ScaleElement(PopupLabel, fLabelFontSize);

        System.out.println("Loading Login Screen From Menu State");
        // Starts the sign-in flow only now that every window it may show exists.
        showNonIOSLoginScreen();
	}

	/**
	 * Returns true only when both an opponent and a game type were chosen, and on that path resets
	 * main.iPage to 1. The AI opponent with 4InARow is refused with an alert, and a missing choice
	 * shows a prompt through main.GUIMessage.
	 */
	private Boolean CheckIfWeCanLaunch()
	{
		if (bPlayerTypeSelected && bGameTypeSelected)
		{
			main.iPage=1;
			if (main.getOpponent().equals("AI") && main.getMyGameType().equals("4InARow"))
			{
				ShowAlert("AI Not Cooked Yet!!!","The 4InARow AI is not ready yet.  Coming soon....",0,0,"");
				return false;
			}
			return true;
		}
		main.GUIMessage("Please choose player type and game type");
		return false;
	}

	/**
	 * Appends the current local date text and then the time text to the name, with no separator
	 * between them.
	 */
	private String GenerateID(String sName)
	{
	    return sName+LocalDateTime.now().toLocalDate()+LocalDateTime.now().toLocalTime();
	}

	/**
	 * Defers only to the superclass; the GUI elements built by this state stay on the screen.
	 */
	@Override
  	public void cleanup() {
		super.cleanup();
  	}

	/**
	 * Fills the lowest free message panel and slides it in: a button whose text is "" is hidden,
	 * the meta string is stored for MessageButtonCallBack, and the two lines are set. The panel is
	 * then marked "Sliding" so getNextPanel skips it. Returns the panel ID from 1 to 8, or 0 when
	 * all eight are in use.
	 */
	public int showDialogBox(String sMeta,String sLine1,String sLine2,String sButton1Text,String sButton2Text)
	{
		Panel nextPanel=getNextPanel();
		if (nextPanel!=null)
		{
			Integer iPanelID=nextPanel.getUserData("ID");
			ButtonAdapter button1=(ButtonAdapter)nextPanel.getChildElementById("MB1"+iPanelID);
			ButtonAdapter button2=(ButtonAdapter)nextPanel.getChildElementById("MB2"+iPanelID);
			if (!sButton1Text.equals(""))
			{
				button1.setText(sButton1Text);
				button1.setIsVisible(true);
			}
			else
			{
				button1.setIsVisible(false);
			}
			if (!sButton2Text.equals(""))
			{
				button2.setText(sButton2Text);
				button2.setIsVisible(true);
			}
			else
			{
				button2.setIsVisible(false);
			}
			Label line1=(Label)nextPanel.getChildElementById("MP1"+iPanelID);
			Label line2=(Label)nextPanel.getChildElementById("MP2"+iPanelID);
			nextPanel.setUserData("Meta",sMeta);
			line1.setText(sLine1);
			line2.setText(sLine2);
			DoEffectPanel(nextPanel,"slideIn","bounceOut",false);
			nextPanel.setUserData("State","Sliding");
			return iPanelID;
		}
		return 0;
	}

	/**
	 * Scans panels 1 to 8 in order and returns the first whose State is "Off", or null when none
	 * is; with panels 1 and 2 in use, panel 3 is returned. The UID lookups assume LoadMessageBoxes
	 * has built all eight.
	 */
	public Panel getNextPanel()
	{
		System.out.println("Searching for available message panels");
		for (int i=1;i<=8;i++)
		{
			Panel thePanel=(Panel)screen.getElementById("PanelID="+i);
			System.out.println("Panel: "+i+" is in state: "+String.valueOf((Object)thePanel.getUserData("State")));
			if (thePanel.getUserData("State").equals("Off"))
			{
				System.out.println("Selected Panel: "+i);
				return thePanel;
			}
		}
		System.out.println("Can't find any available message panels.");
		return null;
	}

	/**
	 * Reports whether any panel not in the "Off" state already shows this text as its first line,
	 * so a caller can check before calling showDialogBox.
	 */
	public Boolean IsAlreadyInVisiblePanel(String sMessage)
	{
		System.out.println("Searching visible panels....");
		for (int i=1;i<=8;i++)
		{
			Panel thePanel=(Panel)screen.getElementById("PanelID="+i);
			if (!thePanel.getUserData("State").equals("Off")
					&& ((Label)thePanel.getChildElementById("MP1"+thePanel.getUserData("ID"))).getText().equals(sMessage))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds panels 1 to 8 across the full screen width, each an eleventh of the screen high,
	 * starting one height plus 7 from the top and one height plus 7 apart. On a 770-high screen
	 * they are 70 high with tops at 84, 161, 238 and so on, since AddMessageBox adds the gap of 7
	 * again.
	 */
	public void LoadMessageBoxes()
	{
		iButtonNo=0;
		float boxWidth=screen.getWidth();
		float boxHeight=screen.getHeight()/11;
		float boxTop=boxHeight+7;
		AddMessageBox(0,boxTop,boxWidth,boxHeight,7,1);
		boxTop=boxTop+boxHeight+7;
		AddMessageBox(0,boxTop,boxWidth,boxHeight,7,2);
		boxTop=boxTop+boxHeight+7;
		AddMessageBox(0,boxTop,boxWidth,boxHeight,7,3);
		boxTop=boxTop+boxHeight+7;
		AddMessageBox(0,boxTop,boxWidth,boxHeight,7,4);
		boxTop=boxTop+boxHeight+7;
		AddMessageBox(0,boxTop,boxWidth,boxHeight,7,5);
		boxTop=boxTop+boxHeight+7;
		AddMessageBox(0,boxTop,boxWidth,boxHeight,7,6);
		boxTop=boxTop+boxHeight+7;
		AddMessageBox(0,boxTop,boxWidth,boxHeight,7,7);
		AddMessageBox(0,boxTop+boxHeight+7,boxWidth,boxHeight,7,8);
	}

	/**
	 * Connects with auth type CREATE and returns a one-element array holding connect's first
	 * field; main.bConnected is set true only when that field is "Connected".
	 */
	private String[] SignUpAndLogin(String sEmail,String sPassword,String sUserName)
	{
		main.sAuthType="CREATE";
		CommsManagerClient commsManagerClient=main.commsManagerClient;
		Boolean bConnectionOpen=false;
		String[] state=commsManagerClient.connect(sEmail,sPassword,sUserName,bConnectionOpen);
		String[] result=new String[1];
		if (state[0].equals("Connected"))
		{
			result[0]=state[0];
			main.bConnected=true;
		}
		else
		{
			result[0]=state[0];
			main.bConnected=false;
		}
		return result;
	}

	/**
	 * Connects by QBID alone with auth type PRE-AUTHENTICATED and returns connect's first field in
	 * a one-element array, setting main.bConnected true only when it is "OK".
	 */
	private String[] LoginWithID(String sQBID)
	{
		main.getMyUsername();
		main.getMyPassword();
		main.sAuthType="PRE-AUTHENTICATED";
		CommsManagerClient commsManagerClient=main.commsManagerClient;
		Boolean bConnectionOpen=false;
		String[] state=commsManagerClient.connect(sQBID,"","",bConnectionOpen);
		String[] result=new String[1];
		if (state[0].equals("OK"))
		{
			result[0]=state[0];
			main.bConnected=true;
		}
		else
		{
			result[0]=state[0];
			main.bConnected=false;
		}
		return result;
	}

	public void connectionCheckTimer(){
	}

	public void showNonIOSGameTypeOptions(){
	}

	/**
	 * Called each frame while the state is enabled; the body is empty, so all menu work here is
	 * driven by button and radio-group events.
	 */
	@Override
	public void update(float tpf) {
	}
}
