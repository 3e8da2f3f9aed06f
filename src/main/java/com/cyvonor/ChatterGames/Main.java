/*
 * Runs a jMonkeyEngine client that draws and plays chess, checkers, Othello and a four-in-a-row
 * game on a physics-driven 3D board. It uses a tonegod GUI menu on non-iOS platforms and a harness
 * object for iOS and Android calls. simpleInitApp and InitGameStage2 build the sky, materials,
 * board, highlight tiles, sounds, network client and cameras. Starting or resuming a game
 * recreates the physics space, picks board or frame in setupPlayingArea, and spawns pieces as
 * clones of template models built by CreatePrimiitives. Mouse and touch listeners feed
 * ProcessBoardTap, which ray-picks a piece in pieceNode or a marked tile in destTilesNode and
 * hands it to the per-game LogicInterface; pieces, tiles and boardArray share one cell index,
 * bX*10+bY, so cell (3,5) is tile "35" and boardArray[35]. simpleUpdate drives the please-wait
 * popup, delayed AI moves, the 30-slot message queue, panel fade timers and the reconnect
 * countdown.
 */
package com.cyvonor.ChatterGames;
import com.cyvonor.ClientStates.ChessGame;
import com.cyvonor.ClientStates.LogicInterface;
import com.cyvonor.ClientStates.MenuState;
import com.cyvonor.Messages.MoveMessage;
import com.jme3.app.SimpleApplication;
import com.jme3.app.state.AbstractAppState;
import com.jme3.audio.AudioNode;
import com.jme3.bullet.BulletAppState;
import com.jme3.bullet.collision.PhysicsCollisionListener;
import com.jme3.cinematic.MotionPath;
import com.jme3.cinematic.events.MotionEvent;
import com.jme3.collision.MotionAllowedListener;
import com.jme3.input.ChaseCamera;
import com.jme3.input.controls.ActionListener;
import com.jme3.input.controls.AnalogListener;
import com.jme3.input.controls.MouseAxisTrigger;
import com.jme3.input.controls.TouchListener;
import com.jme3.input.controls.TouchTrigger;
import com.jme3.light.AmbientLight;
import com.jme3.light.DirectionalLight;
import com.jme3.material.Material;
import com.jme3.math.ColorRGBA;
import com.jme3.math.FastMath;
import com.jme3.math.Quaternion;
import com.jme3.math.Vector3f;
import com.jme3.scene.CameraNode;
import com.jme3.scene.Geometry;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;
import com.jme3.scene.shape.Box;
import com.jme3.system.Platform;
import java.util.List;
import java.util.logging.Logger;
import tonegod.gui.core.Screen;
import tonegod.gui.core.utils.ScaleUtil;
import com.jme3.input.event.TouchEvent;
import com.jme3.system.AppSettings;
import com.jme3.system.JmeSystem;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.LinkedList;
import javax.imageio.ImageIO;
import com.jme3.audio.AudioData;
import com.jme3.font.BitmapFont;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.logging.Level;
import tonegod.gui.controls.windows.Panel;
import tonegod.gui.core.Element;
import com.cyvonor.Messages.EnterExistingGameMessage;
import com.cyvonor.Messages.ServerGamesListMessage;
import com.jme3.bullet.control.RigidBodyControl;
import com.jme3.input.MouseInput;
import com.jme3.input.TouchInput;
import com.jme3.input.controls.MouseButtonTrigger;
import com.jme3.animation.LoopMode;
import com.jme3.cinematic.MotionPathListener;
import com.jme3.collision.CollisionResults;
import com.jme3.math.Ray;
import com.jme3.math.Vector2f;
import com.jme3.scene.control.CameraControl;
import chesspresso.position.Position;
import com.cyvonor.ClientStates.CheckersState;
import com.cyvonor.ClientStates.ChessState;
import com.cyvonor.ClientStates.Connect4State;
import com.cyvonor.ClientStates.OthelloState;
import com.cyvonor.Messages.ClientGamesListRequest;
import com.jme3.light.SpotLight;
import com.jme3.post.FilterPostProcessor;
import com.jme3.post.filters.BloomFilter;
import com.jme3.texture.Texture;
import com.jme3.util.SkyFactory;
import com.jme3.bullet.PhysicsSpace;
import com.jme3.bullet.collision.shapes.PlaneCollisionShape;
import com.jme3.math.Plane;
import com.cyvonor.Messages.ClientNotificationMessage;
import com.jme3.asset.plugins.FileLocator;
import com.jme3.bullet.collision.PhysicsCollisionEvent;
import com.jme3.export.binary.BinaryExporter;
import java.io.File;

public class Main extends SimpleApplication implements PhysicsCollisionListener, MotionAllowedListener {

    
    /**
     * initScreen joins this with ATLAS_PATH, so the style map loads from
     * "tonegod/gui/style/atlasdef/style_map.gui.xml" and the atlas from
     * "tonegod/gui/style/atlasdef/atlas.png".
     */
    public static final String BASE_THEME_PATH = ("tonegod/gui/style/");
    public static final String DEFAULT_PATH = ("def/");
        public static final String ASSET_PATH = "atlasdef/"; 
    public static final String ATLAS_PATH = "atlasdef/";
    /**
     * These switches are passed unchanged to the matching Screen setters in initScreen; they have
     * no effect on iOS, where no Screen is built.
     */
    public static final boolean USE_ATLAS = true;
    public static final boolean USE_UI_AUDIO = true;
	public static final boolean USE_TOOLTIPS = true;
	public static final boolean USE_CUSTOM_CURSORS = true;
	public static final boolean USE_CURSOR_EFFECTS = true;
        
        //Board Materials
        public static String MaterialType ="Natural";
        
        private AudioNode audioSource;
        /**
         * Built as a looping, non-positional sound in InitGameStage2. PlayMovePieceSound plays it
         * with playInstance when a piece is "Selected".
         */
        public AudioNode moveStart;
        /**
         * collision() plays this the first time each physics body touches something, and plays it
         * again only after isAnyPieceMoving has cleared linkedMovements.
         */
        public AudioNode dropAndRoll;
        /**
         * Played when a travelling piece reaches the last waypoint of its arc in startPieceMove,
         * and for any PlayMovePieceSound name other than "Selected" or "Slide".
         */
        public AudioNode moveEnd;
        /**
         * Played for "Slide", which startPieceMove requests when a move spans at most one square
         * on each axis and so gets a flat path.
         */
        public AudioNode moveSlide ;

        /**
         * Created lazily by reCreatePhysicsSpace. getPhysicsSpace dereferences it, so any call
         * that touches the physics space before the first reCreatePhysicsSpace finds it null.
         */
        private BulletAppState bulletAppState;
        /**
         * Static switches shared by main and simpleInitApp; all start false.
         */
        public static Boolean bFullScreen = false;
        public static Boolean bDebugMode = false;
        /**
         * When true, main opens an 800x600 window and shows the settings dialog, and simpleInitApp
         * raises the Globals logger to Level.ALL.
         */
        public static Boolean bDebugScreenMode=false;
        /**
         * One static path shared by the whole app. CameraSpinSetup clears and refills its four
         * waypoints each time it runs, so there is only ever one spin circle.
         */
        public static final MotionPath spinPath = new MotionPath();
        /**
         * Rebuilt from the camera's current location by CameraTiltSetup and again by TiltBoard
         * before every tilt.
         */
        public static final MotionPath tiltPath = new MotionPath();
        /**
         * Parent of every live piece geometry. ProcessBoardTap ray-picks against it, CountPieces
         * and isAnyPieceMoving walk its children, and CapturePiece moves pieces out of it into the
         * bins.
         */
        public static final Node pieceNode = new Node();
        /**
         * Target of the chase camera. It holds either the board model or the four-in-a-row frame,
         * as chosen by setupPlayingArea.
         */
        public static final Node boardNode = new Node();
        private static final Logger LOG = Logger.getLogger(Main.class.getName());
        public Screen screen;
        /**
         * Set once in main, before start().
         */
        private static Main app;
        private DirectionalLight dl;
        private AmbientLight al;
        public MoveMessage storedMoveMessage;
        /**
         * Static piece materials, filled in by GenerateMaterials. getCurrentMaterial is static and
         * reads them, so it returns null until GenerateMaterials has run.
         */
        private static Material MatWood;
        private static Material MatBlack;
        private static Material MatWhite;
        private static Material MatSilver;
        private static Material MatGold;
        private static Material MatBlue;
        private static Material MatFire;
        
    /**
     * Textured material for the "From" and "To" last-move squares in showMoveNode.
     */
    private Material lastMoveMaterial;
    /**
     * Textured material that marks tiles as reachable (InitHalo) and that the non-destination halo
     * in CreateHalo uses.
     */
    private Material moveMaterial;

    Boolean AlreadyInCheck;
    public String CastlingPiece;

        public float bx;
        public float by;
        public float bw;
        public float bh;
        public float bPadding;
        public float destX;
        public float destY;
        public float destZ;
    /**
     * Copies of the last MakeAIMove arguments. When pieces are still moving, simpleUpdate can
     * replay the same call later from these fields.
     */
    String sStoredLastFrombX = "";
    String sStoredLastFrombY = "";
    String sStoredLastTobX = "";
    String sStoredLastTobY = "";
    String sStoredExtra = "";
    private Vector3f jumpForce = new Vector3f(0, 180, 0);
    private Vector3f C4linearFactor = new Vector3f(0, 1, 0);                        //lock pieces in column
    private Vector3f linearFactor = new Vector3f(0, 1, 0);                        //lock pieces in column
    public ChaseCamera chaseCam;
    public CameraNode spinCamNode;
    public MotionEvent spinCameraMotionControl;
    public MotionEvent tiltCameraMotionControl;
    public MotionEvent motionControl;
    /**
     * simpleUpdate counts down indices 0 to 8. Index 0 is the start-up delay that sets
     * bEffectsActive; 1 to 8 match the panels "PanelID=1" to "PanelID=8" and fade them out at
     * expiry. Entries start null and are zeroed in simpleInitApp.
     */
    public Float[] timers = new Float[99];
    public String[] sMessageQueueArray = new String[99];
    /**
     * Set by CheckGameConsistency. While it is true, each click or tap runs the repair again
     * instead of selecting anything.
     */
    public boolean bInconsistencyError = false;
    public String CommandType;

    public Boolean bMaterialSelected = false;
 
    /**
     * One cell per board square at index bX*10+bY, so an 8x8 board uses 11 to 88 of the 199 slots.
     * resetBoardArray fills every slot with " " for empty, and CreatePiece writes piece names in.
     * The chess checks call equals on entries, so a reset must come first.
     */
    public String[] boardArray = new String[199];
    /**
     * Filled with " " by resetAIMoveArray.
     */
    public String[] AIMoveArray = new String[999];
    public String[] selectedMoveArray = new String[10];
    /**
     * Set by MakeAIMove once nothing is moving and the AI calculation actually starts.
     */
    public Boolean bAIMoveInProgress = false;
    public Boolean bAIThinking = false;
    public float fX=0f;
    public float fZ=0f;
    public String IOSOrientation="";
    public String sAuthType="";
    public Boolean bAuthenticated = false;
	
    public String sHarnessUsername;
    public String sHarnessPassword;
    public String sHarnessEmail;
	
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
     * Up to 100 invitable players. AddToInviteList fills column 0 with the name and column 1 with
     * the QBID; DisplayPage reads columns 0 to 3.
     */
    public String InvitePlayerList[][] = new String[100][4];
    public Integer iNumInvitedPlayers = 0;
    public String sLastPieceCreated = "";
    public String sLastSelectedName = "";
    public String sLastSelectedDestination = "";
    public String sLastCapturePiece = "";
    public String sCapturePiece;

    private int icol = 0;

        /**
         * Built in showCopyrightScreen on non-iOS platforms only. Most desktop paths call
         * getMenuState() without a null check, so they must run after that.
         */
        private MenuState menuState;
        /**
         * Per-game rules object. createState and the DrawPieces methods replace it whenever a game
         * is set up, and ProcessBoardTap passes picks to it.
         */
        public LogicInterface logic;
        public AbstractAppState mainState;
        /**
         * Chess model from createState. UpdateHUD and CheckGameConsistency read game.position, so
         * both need a chess game to exist.
         */
        public ChessGame game;
        /**
         * Native IDs of physics bodies whose drop sound has already played. isAnyPieceMoving
         * empties it once everything has settled.
         */
        List<Long> linkedMovements = new LinkedList<Long>();

    public Boolean bWelcomed = false;
    public String sName;
    public int sMyPlayerNumber;
    public String sGameTypeSelected;
    /**
     * Chooses the square textures in getSquareMaterial: "marble", "jade", "wood" or "smooth". Any
     * other value gives a null material.
     */
    public String sBoardType = "smooth";
    /**
     * Any value of zero or less makes DrawSky pick a random sky from 1 to 13.
     */
    public int iSelectedArena = -1;
    public String sLobbyGameType = "OPEN";
    /**
     * Chooses the icon folder in getButtonIconFilename: "PIECES", "MATERIAL", "BOARD" or
     * "LOCATION".
     */
    public String sOptionsType = "LOCATION";
        
    public String LfrombX = "";
    public String LfrombY = "";
    public String LdestbX = "";
    public String LdestbY = "";
    public Boolean bMainOptionsVisible = false;
    /**
     * Page size for DisplayPage. Page n starts at entry (n-1)*8.
     */
    public int iMaxButtons = 8;
    /**
     * Thirty-slot message FIFO. AddToMessageQueue fills the first empty slot; simpleUpdate shows
     * slot 1 and ShuffleMessageQueue moves every slot up by one.
     */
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
    /**
     * Used on iOS only. When false, showPopupConfirm skips the confirm dialog and commits the move
     * at once.
     */
    public Boolean bConfirmMove = true;
    /**
     * Touch DOWN clears this and MOVE sets it, so it reports whether the finger dragged since it
     * went down.
     */
    public Boolean bBoardMoved = false;
    public String Ldestx = "";
    public String Ldesty = "";
    public String Ldestz = "";
    public int iButtonNow = 0;
    public int iTotalMovingPieces = 0;
    private float time = 0;
    /**
     * True until showCopyrightScreen runs. ProcessBoardTap ignores every tap while it is set.
     */
    public Boolean bGameLoading = true;
    /**
     * Scratch value for the timer loop in simpleUpdate; each slot of timers is copied in, counted
     * down and written back.
     */
    public float tcount = -1f;
    /**
     * A positive value counts down in simpleUpdate and then retries MakeAIMove; -1 means no retry
     * is pending.
     */
    public float fAITimer = -1f;
    /**
     * Seconds the please-wait popup has been up. simpleUpdate hides the popup after 5 seconds,
     * once no piece is moving.
     */
    public float fPWTimer = 0f;
    public float fMovingTimer = 0f;
    public Boolean bAbortThinkingMessage = false;
    /**
     * A positive value counts down in simpleUpdate and starts one reconnect when it reaches zero.
     */
    public float concount = -1;
    public float presencecount = 10f;
    public Node StoreNode = new Node();
    public MotionPath piecePath = new MotionPath();
    /**
     * Set by startPieceMove and cleared by its path listener. While set, ProcessBoardTap skips
     * piece hits and isAnyPieceMoving reports true.
     */
    public Boolean bPieceTravelling = false;
    public Boolean bThisPiecePhysicsMoving = false;
    public Boolean bCancelMove = false;
    /**
     * Name of the piece startPieceMove is animating; it is emptied again by the same listener.
     */
    public String sTravellingPiece = "";
    public Boolean bAwaitingMove = false;
    /**
     * Set while a confirm or invite popup is up. ProcessBoardTap ignores taps until
     * UserConfirmedResults or UserConfirmedInvite clears it.
     */
    public Boolean bPopupVisible = false;
    /**
     * Mirrors PleaseWaitPopup(on/off) so that simpleUpdate knows to run the auto-hide timer.
     */
    public Boolean bPleaseWaitPopupVisible = false;
    public Boolean bChatVisible = false;
    public Boolean bOptionsVisible = false;
    public Boolean bChatActive = false;
    public int iPage = 1;
    public boolean bFirstTimeIn = true;
    /**
     * Colour toggle for the checkerboard. CreateHalo flips it for each tile and at the start of
     * each new column, and GenerateHighlightSqaures resets it to false at the end.
     */
    public Boolean bOdd = false;
    /**
     * The final fields declared without a value are assigned exactly once in every constructor, or
     * the class does not compile.
     */
    private final Node primNode = new Node();
    /**
     * Set when timer 0 expires and cleared in simpleUpdate whenever the message queue is empty.
     */
    public Boolean bEffectsActive = false;
    public Boolean bMenuEffectsActive = false;
    public Boolean bNewGameEffectsActive = false;
    public Boolean bAppInBackground = false;

    /**
     * Last size passed to IOSInitialiseTouch; -1 until then.
     */
    public int resetWidth=-1;
    public int resetHeight=-1;
    /**
     * Holds the two last-move markers, "From" and "To", made by CreateShowMoveSquares and placed
     * by highlightLastMove.
     */
    public final Node showMoveNode = new Node();
    public String sLastMoveFrom = "";
    public String sLastMoveTo = "";
    /**
     * "W" or "B" for the side to move. ProcessBoardTap only picks when it equals sMyColour, and
     * SGPassPlay flips it.
     */
    private String sNextMove="W";
    /**
     * Local side. In pass-and-play mode ProcessBoardTap and SGPassPlay overwrite it with the side
     * to move, so both players share one device.
     */
    public String sMyColour="W";
    public String sLabel2 = "";
    public String sLabelNextMove = "";
    public String sNextMoveName = "";
    public String Player1QBID = "";
    public String Player2QBID = "";
    public String sOpponentQBID="";
    public String sMyQBID;
    /**
     * Char copy of the local colour; startNewGameWithSelectedOptions sets both to White.
     */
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
    /**
     * Each child is a Node with BlockerID and BlockeeID user data. On desktop, LoadBlockedPlayers
     * replaces it from the saved file.
     */
    public Node BlockedPlayers = new Node();
    public String sInviteToName="";
    public String sInviteToID="";
    public String sInviteFromName="";
    public String sInviteFromID="";
    public String sInviteGameID="";
    public String sInvitedGameType="";
    private final Node highlightOpponent = new Node();
    /**
     * -99 means no square is selected.
     */
    public int selectedbX = -99;
    public int selectedbY = -99;
    /**
     * Capture bins. CapturePiece puts captured black pieces in WhiteBin at x 10 and white pieces
     * in BlackBin at x -10.
     */
    private final Node BlackBin = new Node();
    private final Node WhiteBin = new Node();
        
    /**
     * Tiles named "11" to "88" for square boards (GenerateHighlightSqaures), or "1" to "10" for
     * the four-in-a-row columns (Connect4GenerateHighlightSqaures).
     */
    public Node destTilesNode;
    /**
     * Holds the static shelves from CreateShelves; emptied again by
     * Connect4GenerateHighlightSqaures.
     */
    public Node shelvessNode;
    public Node suspendNode;

        
    /**
     * Debug switches, all set false by the constructor.
     */
    public Boolean bdebugShowDebugButtons;
    public Boolean bDebugSkipIntro;
    public Boolean bDebugDisableNetwork;
    public Boolean bDebugDontChangeSides;
    public Boolean bdebugMultiColours;
    /**
     * When true, InitHalo only flags a tile with UnderAttack and does not highlight it or give it
     * an ID.
     */
    public Boolean bAttackOnly;

    public ColorRGBA multiColour;

        /**
         * Keeps the iOS reshape in simpleUpdate to one call.
         */
        private Boolean Reshaped;
        public Platform thisPlatform;
        Boolean bLoggedIn;
        /**
         * True from the constructor. It decides whether templates and pieces get rigid bodies and
         * whether reCreatePhysicsSpace builds a floor.
         */
        public Boolean bIsPhysicsOn;
        /**
         * Set once the bullet app state reports it is running. Only then does reCreatePhysicsSpace
         * destroy the space and build a new floor.
         */
        public Boolean bIsPhysicsInitialised;
        /**
         * Platform flags, reset and then set by setHarnessListener from its type string. With no
         * harness they all stay false, which is the desktop path.
         */
        public Boolean bIsIOS = false;
        public Boolean bIsAndroid = false;
        public Boolean bIsWindows;
        public Boolean bIsOSX;
        public boolean freemovement;
        public boolean autorotate;
        public float tmrcount;
        public Box[] Boxes;
        public float xStart;
        public float yStart;
        public float zStart;
        /**
         * Key-value store for the Username, Email, QBID, Token and Password user data. SaveGame
         * writes it as a j3o file and LoadGames reads it back, on desktop only.
         */
        public Node StaticDataNode = new Node();
    /**
     * Template geometries loaded by CreatePrimiitives. CreatePiece clones one of them per piece,
     * and UpdatePieceWithMyAttack reads the "Score" user data set on them.
     */
    private static Geometry geoKing;
    private static Geometry geoQueen;
    private static Geometry geoCheckersDouble;
    private static Geometry geoCheckers;
    private static Geometry geoC4Counter;
    private static Geometry geoBishop;
    private static Geometry geoKnight;
    private static Geometry geoRook;
    private static Geometry geoPawn;
    public ColorRGBA hColour;
    /**
     * The newest non-destination halo from CreateHalo.
     */
    public Geometry halo;
    public Geometry haloTo;
    Geometry mark;

        /**
         * Set by setHarnessListener. iOS and Android code paths call it without null checks.
         */
        public CCHarness harness;
    /**
     * End-of-game flags. ProcessBoardTap reads them to choose its message, and resetVariables
     * clears them.
     */
    public Boolean GameOver;
    public String GameOverMessage;
    public Boolean bOpponentResigned;
    public Boolean bMeResigned;
    public Boolean bOpponentLost;
    public Boolean bMeLost;
    public Boolean bMyInviteDeclined;
    public Boolean bOpponentInviteDeclined;
    public int iMenuPosition;
    /**
     * GUIMessage sets this to true before asking for a panel; simpleUpdate only drains the queue
     * after that.
     */
    public Boolean bPanelLoaded;
    /**
     * Network client, created in InitGameStage2 with this app as owner.
     */
    public CommsManagerClient commsManagerClient;

    /**
     * Debug switches, all false by default.
     */
    public Boolean bDebugSuppressPawnAttack;
    public Boolean bDebugTestTakePiece;
    public Boolean bDebugSuppressRookAttack;
    public Boolean bDebugSuppressKnightAttack;
    public Boolean bDebugSuppressBishopAttack;
    public Boolean bDebugSuppressQueenAttack;
    public Boolean bDebugSuppressKingAttack;

        private Node frontWall;
        private Node backWall;
        /**
         * Loaded by DrawBoard and attached to boardNode only for four-in-a-row games, in
         * setupPlayingArea.
         */
        private Node connect4Frame;
        /**
         * Board model loaded by DrawBoard. camMove moves it, and the camera paths look at its
         * world position.
         */
        private Node board;
        /**
         * Static physics floor plane, rebuilt by reCreatePhysicsSpace. setupPlayingArea moves it
         * to y -7 for four-in-a-row and back to 0 for everything else.
         */
        private Node nodeFloor;

        /**
         * Swipe and touch triggers; initKeys uses touch_trigger on Android and iOS.
         */
        MouseAxisTrigger left_swipe;
        MouseAxisTrigger right_swipe;
        MouseAxisTrigger up_swipe;
        MouseAxisTrigger down_swipe;
        TouchTrigger touch_trigger;
    
    /**
     * Built in simpleInitApp on non-iOS platforms only. The Android keyboard resizing reads its
     * font scale.
     */
    private ScaleUtil scaleManager;
    /**
     * Multipliers applied to the cursor position in ProcessBoardTap. They stay 1 unless
     * setIOSScaleFactor changes them.
     */
    private float IOSScaleFactorX;
    private float IOSScaleFactorY;
    /**
     * Render and touch sizes stored by setIOSScaleFactor and passed once to the harness reshape in
     * simpleUpdate; -1 until set.
     */
    private int resW;
    private int resH;
    private int touchW;
    private int touchH;
    /**
     * Fixed false in the constructor. Several flags copy its value, so they start false, and the
     * reset branch in startNewGameWithSelectedOptions and the model loading in DrawBoard both run.
     */
    private final Boolean bTestingOnIOS;
    public Boolean bConnected;
    /**
     * Pending trial move, recorded for UserConfirmedResults. A rejected move is put back to
     * tmpsourceX/Y/Z, and both answers zero or empty all of these fields.
     */
    public String tmpSourceName;
    public String tmpColour;
    public String tmpPieceTaken;
    public String tmpPieceJumped;
    /**
     * Set just before ReConnect runs, so the countdown in simpleUpdate cannot start a second
     * reconnect.
     */
    public Boolean bReconnectInProgress;
    /**
     * Scale multipliers set per piece set by CreatePrimiitives and applied to the templates there.
     */
    public float piecescalefactor;
    public float discscalefactor;
    public float C4Scalefactor;
    public float setYOffset;
    public float doublepiecescalefactor;
    public String Player1;
    public String Player2;

    /**
     * Fixed rotations: PI/4 is 45 degrees and PI/2 is 90. YAW turns about the Y axis, ROLL about Z
     * and PITCH about X; camMove adds or subtracts the 45-degree ones.
     */
    public static final Quaternion YAW045 = new Quaternion().fromAngleAxis(FastMath.PI / 4, new Vector3f(0, 1, 0));
    public static final Quaternion YAW090 = new Quaternion().fromAngleAxis(FastMath.PI / 2, new Vector3f(0, 1, 0));
    public static final Quaternion ROLL045 = new Quaternion().fromAngleAxis(FastMath.PI / 4, new Vector3f(0, 0, 1));
    public static final Quaternion ROLL090 = new Quaternion().fromAngleAxis(FastMath.PI / 2, new Vector3f(0, 0, 1));
    public static final Quaternion ROLL0180 = new Quaternion().fromAngleAxis(FastMath.PI , new Vector3f(0, 0, 1));
    public static final Quaternion PITCH045 = new Quaternion().fromAngleAxis(FastMath.PI / 4, new Vector3f(1, 0, 0));
    public static final Quaternion PITCH090 = new Quaternion().fromAngleAxis(FastMath.PI / 2, new Vector3f(1, 0, 0));
    public static final Quaternion PITCH0180 = new Quaternion().fromAngleAxis(FastMath.PI, new Vector3f(1, 0, 0));
    public int StopAtWaypoint;
    /**
     * Re-entry guard for ProcessBoardTap. It is set while a tap is handled and cleared at every
     * exit.
     */
    public Boolean bMoveInProgress;
    /**
     * Cleared by collision() when a four-in-a-row counter lands and by isAnyPieceMoving once
     * everything is still.
     */
    public Boolean bPieceDropping;

    /**
     * Destination half of the pending trial move; UserConfirmedResults zeroes these.
     */
    public int tmpdestbY;
    public float tmpdestZ;
    public int tmpdestbX;
    public float tmpsourceZ;
    public float tmpdestY;
    public float tmpsourceY;
    public int tmpsourcebX;
    public int tmpsourcebY;
    public float tmpsourceX;
    public float tmpdestX;
    public String Player1Password;
    public String Player2Password;
    public String Player1Email;
    /**
     * Allows one selection per press. The mouse and touch handlers set it, and ProcessBoardTap
     * clears it when it hands a piece to the logic.
     */
    public Boolean bMouseReleased;
    /**
     * Set on the first mouse press event so that repeated press events do not run the board tap
     * again before release.
     */
    public Boolean bMouseDown;
    public Boolean bWindows;
    public Boolean bOSX;
    public Boolean bLinux;
    public int iAndroidLoadingStatus;
    public int iUnreadMessages;
    public String[][] arrGames;
    public Boolean bChatShow;

    /**
     * Default layout sizes: 720x480 window, 60x50 slot.
     */
    public float defWidth;
    public float defHeight;
    public float defSlotWidth;
    public float defSlotHeight;
    /**
     * Current skybox spatial. LoadBackground detaches the old one before attaching the new one, so
     * only one sky is attached at a time.
     */
    public Spatial sky;
     
        boolean isPaused;
        public String sMyOpponentType;
        /**
         * One device plays both sides. startNewGameWithSelectedOptions and setOpponent set it for
         * "Offline" and "AI" games.
         */
        public Boolean bPassAndPlay = false;
        public Boolean bRandomOnlinePlayer;

        /**
         * Desktop mouse handler, built in the constructor and registered under "MouseClick" by
         * initKeys.
         */
        private final ActionListener actionListener;

        /**
         * Touch handler for Android and iOS, registered under "touch" by initKeys.
         */
        private final TouchListener touchListener;

        /**
         * Registered for "MouseClick" next to the action listener; its handler does nothing.
         */
        public AnalogListener analogListener;
    
      public static final float zoffset = -2.4f;


    /**
     * Unshaded, textured square materials from GenerateMaterials. getSquareMaterial picks a light
     * and dark pair from these by sBoardType.
     */
    private static Material redwood64;
    private static Material whitemarble64;
    private static Material greymarble64;
    private static Material blackmarble64;
    private static Material wood64;
    private static Material jade64;
    private static Material smoothwhite64;
    private static Material smoothblack64;


    
        /**
         * Sets defaults and builds the three input listeners. initKeys registers the listeners
         * later, so they must exist before simpleInitApp runs.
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
            // Array of 40 empty slots.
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
            // These flags copy bTestingOnIOS, which is false, so they all start false.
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
            
             // While the board state is flagged as inconsistent, each click runs the chess repair
             // and shows a notice; no picking happens.
             if (bInconsistencyError){
                 CheckGameConsistency();
                 GUIMessage("Inconsistency found in game structure.... Attempting to repair!");
                 
             }
             else
             {

                // iOS taps come through the touch listener instead, so mouse clicks are ignored
                // there.
                if ("MouseClick".equals(name) && !bIsIOS) {

                if (isPressed) {
                    // Only the first press event is acted on; further press events are ignored
                    // until the release clears bMouseDown.
                    if (!bMouseDown){

                        //ON SCREEN TOUCH
                        bMouseDown = true;
                        // Set before the tap so that ProcessBoardTap may select a piece; it clears
                        // the flag again after a selection.
                        bMouseReleased = true;
                        
              
                        ProcessBoardTap();
                    
                    }
                  } else {
                    
                    System.out.println("Mouse Released.....");
                    
                    // Release re-arms both flags for the next press.
                    bMouseDown = false;
                    
                    bMouseReleased = true;
                
                }
            }
            

            }
            }
        };
        
        
        touchListener = new TouchListener() {
            public void onTouch(String name, TouchEvent event, float tpf) {
                
                // Touches only count once a game ID is set; null or empty means no game is open,
                // so touches do nothing.
                if (sMyGameID != null){
                if (!sMyGameID.equals("")){
                
                // Compares the names of the touch event type: UP runs a board tap, DOWN and MOVE
                // record whether the finger dragged, other types are ignored.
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
        
        // Passing true starts from the engine's default settings.
        AppSettings settings = new AppSettings(true);
        
        try {
    // Four icon sizes: 256, 128, 32 and 16 pixels. An IOException is discarded and the icons are
    // simply not set.
    settings.setIcons(new BufferedImage[]{
                        ImageIO.read(Main.class.getResourceAsStream("/Interface/icons/logoicon256.png")),
                        ImageIO.read(Main.class.getResourceAsStream("/Interface/icons/logoicon128.png")),
                        ImageIO.read(Main.class.getResourceAsStream("/Interface/icons/logoicon32.png")),
                        ImageIO.read(Main.class.getResourceAsStream("/Interface/icons/logoicon16.png")),
                        
                    });
        
} catch (IOException ioex) {
    
}      
        
  // Debug screen mode asks for an 800x600 window; otherwise it asks for fullscreen with -1 sizes.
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
        
        // These lines run after both branches and so take precedence: the window is never
        // fullscreen, and the Width and Height entries become 1280 and 720.
        settings.setFullscreen(false);
        settings.put("Width", 1280);
        settings.put("Height", 720);
        
        app.setSettings(settings);
        
        // Show the settings dialog only in debug screen mode
        if (Main.bDebugScreenMode){
        // The settings dialog appears only in debug screen mode.
        app.setShowSettings(true);
        }
        else
        {
        app.setShowSettings(false);
        }
        // Renderer and title are set on the same settings object that was handed to the app above.
        settings.setRenderer("LWJGL-OpenGL3");
        settings.put("Title","Chatter Games");
        
        // start() opens the context and then calls simpleInitApp on the render thread.
        app.start();

    }
    
  public MenuState getMenuState() {
  
    // Null on iOS, and on other platforms until showCopyrightScreen has built it.
    return menuState;
  }
  
  public String getMyResultCode() {
    return this.sMyResultCode;
  }
  
  public String getMyResultMessage() {
    return this.sMyResultMessage;
  }

    
     public void setPlayerToGoNext(String sNextMove){
     // The parameter has the same name as the field, so "this." is needed to reach the field.
     this.sNextMove = sNextMove;
 }
     
    public String getPlayerToGoNext(){
    return sNextMove;  
    }
    
    public void ChangeBackground(int iChoice){
        
        // The index follows getFilename: 1 to 4 use the Sky folder, 5 and above the skybox folder.
        LoadBackground(iChoice);

    }
    
      public void startAdvertisement() {
      
      // Ads are loaded only on Android, through the harness.
      if (bIsAndroid){
        
          getHarness().loadAdvertisement();

      }
      
    }
      
      //Accepts 1,2,3 and sets the matching piece set
    public void ChangePieceStyle(int iStyle){

  // 0 and unknown values leave sSelectedSet as it is. The new set is only built when
  // reCreatePhysicsSpace sees sSelectedSet differ from sLiveSet.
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

 // On iOS, during a game, the pieces are removed and SendContinueMessage asks the server for the
 // game again. That path runs reCreatePhysicsSpace, which builds the new templates before the
 // pieces are redrawn.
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

            // Every value below 5, including 0, which changes nothing, records an explicit choice.
            // Choice 5 does not, so a later four-in-a-row setup can still force palette 5 when no
            // choice was made.
            if (iMaterial < 5){
                bMaterialSelected = true;
            }

 // 1 to 4 pick a colour pair for getCurrentMaterial and 5 picks the four-in-a-row pair; other
 // values leave MaterialType as it is.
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
   
  // The iOS resync is skipped for palette 5 and when no game is open.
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
    
 // 1 marble, 2 jade, 3 wood, 4 smooth; 0 and other values keep the current board type.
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
    
    
    private void UpdatePieceWithMyAttack(String pieceAttackingName, String pieceToBeTakenName){

        // Both names must be children of pieceNode, and the attacker must carry a "Score" user
        // data value; otherwise the casts or the unboxing throw.
        Geometry pieceToBeTaken = (Geometry) pieceNode.getChild(pieceToBeTakenName);
        Geometry pieceAttacking = (Geometry) pieceNode.getChild(pieceAttackingName);
        // Missing counters start at 0. Example: a queen attacked by a knight (score 3) and a pawn
        // (score 1) ends with UnderAttack 2 and AttackedScore 4.
        if (pieceToBeTaken.getUserData("UnderAttack") == null) pieceToBeTaken.setUserData("UnderAttack", 0);
        pieceToBeTaken.setUserData("UnderAttack", ((int) pieceToBeTaken.getUserData("UnderAttack")) + 1 );
       
        if (pieceToBeTaken.getUserData("AttackedScore") == null) pieceToBeTaken.setUserData("AttackedScore", 0);
        pieceToBeTaken.setUserData("AttackedScore", ((int) pieceToBeTaken.getUserData("AttackedScore")) + (int) pieceAttacking.getUserData("Score") );
       
        System.out.println(pieceToBeTakenName + " is under attack by " + pieceAttackingName);
    
    }
    
    private void UpdatePieceWithMyDefence(String pieceDefendingName, String pieceBeingDefendedName){

        Geometry pieceBeingDefended = (Geometry) pieceNode.getChild(pieceBeingDefendedName);
        Geometry pieceDefending = (Geometry) pieceNode.getChild(pieceDefendingName);
        // Same bookkeeping as the attack version: BeingDefended counts defenders and DefenceScore
        // adds each defender's score.
        if (pieceBeingDefended.getUserData("BeingDefended") == null) pieceBeingDefended.setUserData("BeingDefended", 0);
        pieceBeingDefended.setUserData("BeingDefended", ((int) pieceBeingDefended.getUserData("BeingDefended")) + 1 );
       
        if (pieceBeingDefended.getUserData("DefenceScore") == null) pieceBeingDefended.setUserData("DefenceScore", 0);
        pieceBeingDefended.setUserData("DefenceScore", ((int) pieceBeingDefended.getUserData("DefenceScore")) + (int) pieceDefending.getUserData("Score") );
       
        System.out.println(pieceBeingDefendedName + " is being defended by " + pieceDefendingName);
    
    }
    
    public void MakeAIMove(String LastFrombX, String LastFrombY, String LastTobX, String LastTobY, String Extra)
{
    // The arguments are stored first, so that the delayed retry in simpleUpdate can replay this
    // exact call.
    sStoredLastFrombX = LastFrombX;
    sStoredLastFrombY = LastFrombY;
    sStoredLastTobX = LastTobX;
    sStoredLastTobY = LastTobY;
    sStoredExtra = Extra;
    
   // While any piece is still travelling or its physics body is awake, the move is put off:
   // simpleUpdate counts fAITimer down and calls again.
   if (isAnyPieceMoving()){

    fAITimer = 3f;  //Delay this a few seconds
    return;  //not allowed to make AI move until all pieces fully dropped
   }
   
    // Flags that calculations for this move are in progress
    bAIMoveInProgress = true;
    
    System.out.println("My Game Tyoe=" + sMyGameType);
    System.out.println("My Colour=" + sMyColour);
    
    bAbortThinkingMessage = false;
    
    // On iOS the harness shows a progress message while the AI thinks.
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
    
        // Chess moves come from the server. The other games compute locally from the stored last
        // move.
        if (sMyGameType.equals("Chess")){
    
    // Chess moves are requested from the server
    logic.RequestAIMoveFromServer();
         
        }
        else
        {
        logic.MakeBestMove(sStoredLastFrombX, sStoredLastFrombY, sStoredLastTobX, sStoredLastTobY, sStoredExtra);
        
        //RESET STORED VARIABLES
        sStoredLastFrombX = "";
        // Only the four coordinate copies are emptied after a local move.
        sStoredLastFrombY = "";
        sStoredLastTobX = "";
        sStoredLastTobY = "";
        
        }
  
    
}

     public ScaleUtil getScaleManager() {
    // Null on iOS, where simpleInitApp skips the GUI screen.
    return this.scaleManager;
  }

    @Override
    /**
     * Preparation before the game launches
     *
     */
    public void simpleInitApp() {
        // Debug screen mode turns on full logging for the Globals logger.
        if (bDebugScreenMode)
        {
            Logger.getLogger(Globals.class.getName()).setLevel(Level.ALL);
        }
        Geometry Board;
        Board = (Geometry) assetManager.loadModel("Models/y/y.j3o");
        // boardNode goes under the root before DrawBoard attaches the board model to it.
        rootNode.attachChild(boardNode);
        
        System.out.println("=====================================================================");
        System.out.println("=====================================================================");
        System.out.println("=====================================================================");
        // Logs the development ports and both protocol versions from Globals.
        System.out.println("DEVELOPMENT MODE!!!!! - Listening on Ports: "+Globals.DEFAULT_PORT_TCP_DEVS+" (TCP) and "+Globals.DEFAULT_PORT_UDP_DEVS+" (UDP)");
        System.out.println("Server Protocol Version: "+Globals.SERVER_VERSION);
        System.out.println("Client Protocol Version: "+Globals.CLIENT_VERSION);
        System.out.println("=====================================================================");
        System.out.println("=====================================================================");
        System.out.println("=====================================================================");
        
       

        // The tonegod screen and its scale helper exist only off iOS. initScreen also loads saved
        // games and blocked players.
        if (!bIsIOS)
        {
            initScreen();
            scaleManager = new ScaleUtil(screen);
            scaleManager.initialize();
        }

        setDisplayFps(false);
        setDisplayStatView(false);
               
        // The sky is drawn before the rest of the scene is built.
        DrawSky();
        InitGameStage2();
        if (bIsIOS)
        {
        }
         // The Float slots start out null; zeroing 0 to 8 lets the countdown in simpleUpdate unbox
         // them. Slot 0 then gets 5 seconds, after which simpleUpdate sets bEffectsActive.
         for (int i=0;i<=8;i++)
        {
            timers[i] = 0.0F;
        }
        timers[0] = 5.0F;
        
        
        
    }

    public void InitGameStage2()
    {
        // Scene nodes for pieces, bins, tiles and last-move squares are attached once here and
        // reused by every game.
        rootNode.attachChild(pieceNode);
        rootNode.attachChild(BlackBin);
        rootNode.attachChild(WhiteBin);
        rootNode.attachChild(destTilesNode);
        rootNode.attachChild(showMoveNode);
        

        // The last-move material has to exist before CreateShowMoveSquares, which applies it
        // below.
        lastMoveMaterial = new Material(assetManager, "Common/MatDefs/Misc/Unshaded.j3md");
        lastMoveMaterial.setTexture("ColorMap", assetManager.loadTexture("Textures/shinywood.png"));

        boolean touchScreen = false;
        
        // Input is mapped before ChaseCamOn. That matters on desktop, where initKeys clears all
        // mappings, so the chase camera's own mappings are added afterwards and survive.
        initKeys();

        // Materials must come before GenerateBoard, which puts MatWood on the board, and before
        // the tiles, which use getSquareMaterial.
        GenerateMaterials();
        GenerateBoard();
        GenerateHighlightSqaures();
        
        // Both last-move squares start at the origin at y -0.22, just below the tile tops.
        CreateShowMoveSquares("From",0, 0, 0.0f, -0.22f, 0.0f);
        CreateShowMoveSquares("To",0, 0, 0.0f, -0.22f, 0.0f);

        {
            touchScreen = Screen.isAndroid();
        }

        // Platform detection on desktop only. Windows is tested first, so OS X is only checked
        // when Windows is false.
        if (!touchScreen && !bIsIOS )
        {
            thisPlatform = JmeSystem.getPlatform();
            bIsWindows = false;
            bIsOSX = false;
            if (isItWindows()) bIsWindows = true;
            else if (isItOSX()) bIsOSX = true;
        }
        
        // All four sounds are non-positional, so their volume does not depend on where the camera
        // is. The start sound loops, the other three play once.
        moveStart = new AudioNode(assetManager, "Sounds/move.wav", false);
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


        // The network client is created after the scene, and keeps this app as its owner.
        commsManagerClient = new CommsManagerClient(this);

        // The Android on-screen keyboard is resized by hand to two thirds of the screen width. For
        // a 1200-pixel screen, wid is 800 and each key's width and x are multiplied by 0.667.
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

                    // Adjust Window Width
                    if (i == 0){
                        // Only the first child widens the keyboard's parent window.
                        elem.getElementParent().setWidth(wid);
                    }

                    // Resize Elements Manually
                    elem.setFontSize(15f * scaleManager.getFontScale());
                    elem.setDimensions(elem.getWidth() * mulWid, elem.getHeight());
                    elem.setX(elem.getX() * mulWid);
                    elem.setTextVAlign(BitmapFont.VAlign.Top);

                    // This second font size replaces the 15-point one set a few lines above.
                    elem.setFontSize(20 * scaleManager.getFontScale());
                }
                
            }
        }
        // Any exception during camera or menu setup logs the user out through the harness, when
        // there is one; on desktop it is silently dropped.
        try
        {
            // Order matters: CameraSpinSetup reads chaseCam; CameraTiltSetup and CameraSpin use
            // the spin node made by CameraSpinSetup; showCopyrightScreen clears bGameLoading,
            // which enables taps.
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
        // This random value is only printed; the piece style is fixed to set 2.
        rand = rn.nextInt(2) + 1;
        System.out.println("Rand: "+rand);
        ChangePieceStyle(2);

        rn = new Random();
        // nextInt(4)+1 gives 1 to 4, which covers all four board types in ChangeBoard.
        rand = rn.nextInt(4) + 1;
        System.out.println("Rand: "+rand);
        ChangeBoard(rand);

        rn = new Random();
        rand = rn.nextInt(4) + 1;
        System.out.println("Rand: "+rand);
        // Also 1 to 4, so a random colour pair other than the four-in-a-row one.
        ChangeMaterial(rand);

        // The random pick does not count as a user choice, so four-in-a-row setup may still switch
        // to palette 5.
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
                // The popup stays up for at least 5 seconds. After that it closes only if nothing
                // is moving; otherwise the timer restarts from 0 for another 5 seconds.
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
        

            // The AI retry counts down here. At zero it waits another 3 seconds if pieces are
            // still moving; otherwise it replays MakeAIMove and goes idle at -1.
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
            // The iOS reshape runs once, with the sizes from setIOSScaleFactor.
            if (!Reshaped)
            {
                getHarness().reshapeGame(resW,resH,touchW,touchH);
                Reshaped = true;
            }
        }
        if (!bIsIOS)
        {
            bMenuEffectsActive = false;
            // Menu click and effect flags are cleared on every frame.
            getMenuState().bClicked = false;
            if (bPanelLoaded)
            {
                // At most one queued message is shown per frame, and only while a free panel
                // exists.
                if (!sMessageQueue1.equals("") && menuState.getNextPanel() != null)
                {
                    System.out.println(">>>>>>>>>>>>> --- "+sMessageQueue1);

                    GUIMessage(sMessageQueue1);
                    // The queue shifts only if a panel is still free after showing. Otherwise slot
                    // 1 stays and is offered again later, where GUIMessage skips it if it is
                    // already on screen.
                    if (menuState.getNextPanel() != null) ShuffleMessageQueue();
                }
                else
                {
                    bEffectsActive = false;
                }
            }
        
        }


        Boolean gotHit = false;
        // Each positive timer loses the frame time. Example: timers[3] set to 12 fades panel 3
        // about 12 seconds later; at expiry slot 0 instead sets bEffectsActive. A null slot throws
        // on unboxing and the catch skips it.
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
                           
                           // An expired timer is parked at 0, so it does not fire again.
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
                // Panels 1 to 8 must exist and carry "State" user data. A faded-out panel becomes
                // "Off" once hidden, and a slid-in panel becomes "On" once visible.
                for (int i = 1; i <= 8; i++)
                {
                    Panel myDialog = (Panel) screen.getElementById("PanelID="+i);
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
              
        // Fires once, when the countdown crosses zero. It is skipped while a reconnect is already
        // running, and setReconnecting(true) comes first to block another start.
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
        // Label work is queued onto the render thread, since callers may be on other threads.
        Main.this.enqueue(new Callable<Void>() {
        @Override
        public Void call() throws Exception {
            // Only chess on non-iOS platforms shows the half-move clock, which it reads from
            // game.position.
            if (sMyGameType.equals("Chess") && !bIsIOS)
            {
                    String sClockLabel = "Half Move Clock: " + game.position.getHalfMoveClock();
                    getMenuState().HalfMoveClockLabel.setText(sClockLabel);
            }

            // White is always "Player 1" and Black "Player 2"; the name shown is whoever holds
            // that colour.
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


            if (!sMyGameType.equals("Othello"))
            {
                if (bIsIOS)
                {
                    harness.updateLabels(sLabelNextMove, Player1, Player2,sNextMoveName,Player1QBID,Player2QBID);
                }
                else
                {
                    // On desktop, the Player1 label always shows the white side's name.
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

                }
            }
            else
            {
                // Othello adds live disc counts to the names. Example: 30 white and 34 black discs
                // give "name[30]" and "name[34]".
                int white = CountPieces("W");
                int black = CountPieces("B");
                if (bIsIOS)
                {
                    harness.updateLabels(sLabelNextMove, Player1 + "["+white+"]", Player2 + "["+black+"]",sNextMoveName,Player1QBID,Player2QBID);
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
        // Only children of pieceNode are counted, so captured pieces in the bins are left out.
        // Every child needs "colour" user data, or equals throws.
        for (int i=0;i<pieceNode.getQuantity();i++)
        {

            if (pieceNode.getChild(i).getUserData("colour").equals(colour))
            {
                total+=1;
            }

        }

        return total;
    }


    private void ShuffleMessageQueue()
    {
        // Drops slot 1 and moves each slot up by one; slot 30 becomes empty.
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
        // Clears the menu's click flag for the next dialog.
        if (!bIsIOS) getMenuState().bClicked = false;
        if (choice == 1) // YES
        {
            bAwaitingMove = true;

            if (!bIsIOS)
            {
                float width = getMenuState().myDialog.getWidth();
                // Moving the dialog to minus its own width puts it just off the left edge of the
                // screen.
                getMenuState().myDialog.setX(-width);
            }

            System.out.println("Process Invite4");
            
            GUIMessage("Invite Was Accepted!");
            System.out.println("Process Invite5");
            
            bAwaitingMove = false;
            if (getMenuState() != null )
            {
                // Lobby and menu windows zoom away, and the HUD buttons for the invited game type
                // appear.
                getMenuState().DoEffectWindow(getMenuState().StartGameWin,"zoomOut","linear" , false);
                getMenuState().DoEffectWindow(getMenuState().winMenu, "zoomOut", "linear", false);
                getMenuState().DoEffectWindow(getMenuState().lobbywin, "zoomOut", "linear", false);
                getMenuState().showHUDButtons(sInvitedGameType);
            }
            
            System.out.println("SYNC PIECES AFTER INVITE ACCEPTANCE");
            // The accepted game is loaded through the same resync path used for resuming, with an
            // empty token.
            SendContinueMessage(sInviteGameID,sInviteToName,sInviteToID,"",sInvitedGameType);

        }
        else // NO
        {
            // Any answer other than 1 declines the invite.
            DeclinedInvite(sInviteGameID,sMyGameID,sMyName,sInviteFromID);
        }

        // Reset Invite Data
        bPopupVisible = false;
        
        // The invite sender and game fields are emptied whichever answer was given.
        sInviteFromID = "";
        sInviteFromName = "";
        sInviteGameID = "";
        
    }
    
    public void UserConfirmedResults(int choice)
        {
            if (!bIsIOS) getMenuState().bClicked = false;
            // The board array is dumped before and after the decision, for debugging.
            logic.DebugOutputBoardArrary();
            if (choice == 1) // YES
            {
                bAwaitingMove = true;
                if (!bIsIOS)
                {
                    float width = getMenuState().myDialog.getWidth();
                    getMenuState().myDialog.setX(-width);
                }

                // Confirming sends the pending move and then makes the trial move final in the
                // logic.
                logic.TransmitMovePT2();
                logic.ConfirmTrialMoves();
                
            }
            else // NO
            {
                
                // removeAll with the list itself empties it, so drop sounds play again for the
                // reverted piece.
                linkedMovements.removeAll(linkedMovements);
                // A rejected move puts the piece back at its stored source position, together with
                // any piece it had taken.
                logic.RevertPhysicalPiece(tmpSourceName,tmpsourceX,tmpsourceY,tmpsourceZ,tmpPieceTaken);
                linkedMovements.removeAll(linkedMovements);
                
            }
            
            // Only tiles that hold an ID are reset, which also clears the current selection.
            ResetDestNodes(false);
            logic.DebugOutputBoardArrary();
            // Reset pending move data
            bPopupVisible = false;
            
            // The pending-move record is cleared after either answer.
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
            GamesData.remove(GamesData.getGames().get(i).getId());
        }
    }

    public static Material getCurrentMaterial(String Colour)
        {
            // Any colour other than "W" gets the second material of the pair. Example:
            // "FireAndIce" with "B" gives MatSilver; an unknown MaterialType falls back to white
            // and black.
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

        // Piece materials are loaded from j3m files, except blue and wood, which are built below
        // with lit diffuse and specular colours.
        MatGold = assetManager.loadMaterial("Materials/ShinyGold.j3m");
        MatWhite = assetManager.loadMaterial("Materials/ShinyWhite.j3m");
        MatSilver = assetManager.loadMaterial("Materials/ShinySilver.j3m");
        MatBlack = assetManager.loadMaterial("Materials/ShinyBlack.j3m");

        // Blue is used for the four-in-a-row frame and wood for the board model.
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
        // "White" picks the light texture; any other square colour picks the dark one. An unknown
        // board type returns null.
        switch (sBoardType) {
            case "wood":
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

        // Detaching and reattaching guarantees the tile node is under the root again, for instance
        // after Connect4GenerateHighlightSqaures detached it.
        rootNode.detachChild(destTilesNode);
        rootNode.attachChild(destTilesNode);

        destTilesNode.detachAllChildren();

        // Add to Gameboard squares

        float fCurrentX = -1;
        float fCurrentZ = -1;

        int iCBX;
        int iCBZ;


        for (iCBX = 1; iCBX <= 8; iCBX++) {

            // Column c maps to x = 9 - 2c, so column 1 is at x 7 and column 8 at x -7; the row
            // switch below does the same for z.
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


                // Tile names are column*10+row; cell (3,5) becomes tile "35" at x 3, z -1.
                // Existing tiles are reused, so repeated calls repaint them rather than adding
                // more.
                CreateHalo(String.valueOf(iCBX * 10 + iCBZ), iCBX, iCBZ, fCurrentX, 0f, fCurrentZ, true, "", false);


            }


        }

        // Reset so that the next build starts the same way again: tile "11" dark, "21" light.
        bOdd = false;

    }


    public void Connect4GenerateHighlightSqaures() {

        // The tile node is removed from the root here, and its children are replaced by ten column
        // tiles.
        destTilesNode.detachAllChildren();
        rootNode.detachChild(destTilesNode);


        // Add to Gameboard squares

        float fCurrentX = -6.5f;
        float fCurrentZ = 0.79999995f;

        int iCBX;

        float tileSizeX = 0.5f;
        float tileSizeY = 6f;
        float tileSizeZ = 0.01f;

        shelvessNode.detachAllChildren();


        // Ten tall tiles named "1" to "10" start at x -6.5 and are spaced 1.45 apart, so tile 10
        // sits at 6.55. Box half-sizes 0.5 by 6 make each tile 1 wide and 12 tall.
        for (iCBX = 0; iCBX < 10; iCBX++) {


            CreateHalo2(String.valueOf(iCBX + 1), iCBX + 1, iCBX + 1, fCurrentX + iCBX * 1.45f, 0.7f, fCurrentZ, tileSizeX, tileSizeY, tileSizeZ);

        }

    }

    public int showInviteConfirm(String Message) {

        // Only marks the popup as shown, and returns 1 whatever the message.
        bPopupVisible = true;

        return 1;

    }

    public void PleaseWaitPopup(Boolean bOn) {

        // The flag starts simpleUpdate's auto-hide timer when true.
        bPleaseWaitPopupVisible = bOn;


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

            // The dialog is brought back to x 0, since accepting or confirming slides it off to
            // the left.
            getMenuState().myDialog.setX(0);

            getMenuState().showDialog("Are you sure you want to move there?", 1);

        } else {

            // With confirmation off, iOS commits the move at once, just as if "yes" had been
            // chosen.
            if (bConfirmMove) {
                getHarness().showConfirmPopup();
            } else {
                UserConfirmedResults(1);
            }
        }

    }

    public Node getRoot() {

        return getRootNode();

    }


    public void CloseActiveGame() {

        pieceNode.detachAllChildren();

        // Recreating the physics space and emptying the bins leaves no bodies or pieces from the
        // old game.
        reCreatePhysicsSpace();
        BlackBin.detachAllChildren();
        WhiteBin.detachAllChildren();

        this.iFinalMessages = -1;

    }

    public void SGResignGame() {

        // Resigning marks the game over locally and tells the server the reason and text.
        GameOver = true;
        bMeResigned = true;
        String myResignedMessage = sMyName + " Resigned";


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

        // When the invitee is this user, the flag for our own invite is set; otherwise the
        // opponent's. The message always names this user as the one who declined.
        if (sInvitee.equals(sMyQBID)) {

            bMyInviteDeclined = true;
        } else {
            bOpponentInviteDeclined = true;
        }


        GameOver = true;

        myDeclinedMessage = sMyName + " declined your invitation";



        commsManagerClient.SendEndGameMessage(GameID, sMyName, sInvitee, "DeclinedInvite", myDeclinedMessage);

    }

    public void PlayMovePieceSound(final String sWhich) {

        // Sound is played from the update queue. "Selected" plays the start sound, "Slide" the
        // slide sound, and anything else the end sound, or its iOS equivalent.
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

            // The panel must exist. It fades out and is marked "Fading"; simpleUpdate marks it
            // "Off" once it is hidden.
            Panel winMyStatusP = (Panel) screen.getElementById("PanelID=" + iPanel);


            getMenuState().DoEffectPanel(winMyStatusP, "fadeOut", "linear", false);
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
            Boolean bNewTile = false;

            // Tiles are looked up by name. Only a new tile gets its position data, board cell and
            // "destination" type.
            Geometry destTile = (Geometry) destTilesNode.getChild(ident);

            if (destTile == null) {

                bNewTile = true;
                Box tile = new Box(1f, 0.2f, 1f);   // create cube shape
                destTile = new Geometry(ident, tile);  // create cube geometry from the shape
                destTile.setName(ident);
                destTile.setUserData("ID", "");
                destTile.setUserData("x", curWalkX);
                destTile.setUserData("y", 0f);
                destTile.setUserData("z", curWalkZ);
                destTile.setUserData("bX", curWalkBoardX);
                destTile.setUserData("bY", curWalkBoardY);
                destTile.setUserData("colour", sMyColour);
                destTile.setUserData("type", "destination");
                destTile.setUserData("castlingpiece", castlingPiece);
            }


            // Each call flips bOdd, so tiles in a column alternate light and dark; squareColour
            // records the choice for ResetDestNodes.
            if (bOdd) {

                destTile.setMaterial(getSquareMaterial("White"));

                destTile.setUserData("squareColour", "White");

                this.bOdd = false;


            } else {

                destTile.setMaterial(getSquareMaterial("Black"));
                destTile.setUserData("squareColour", "Black");

                this.bOdd = true;
            }

            // Tiles rest at y -0.2. InitHalo raises a reachable tile to -0.185 and the last-move
            // squares sit at -0.19.
            destTile.setLocalTranslation(curWalkX, -0.2f, curWalkZ);


            if (bNewTile) {
                destTilesNode.attachChild(destTile);
            }
        } else {


            // The non-destination branch adds a new "HALO" tile on every call; it is only removed
            // when destTilesNode's children are cleared.
            Box displayTile = new Box(1f, 0.2f, 1f);   // create cube shape
            halo = new Geometry("HALO", displayTile);  // create cube geometry from the shape


            halo.setMaterial(moveMaterial);
            halo.setLocalTranslation(curWalkX, 0f, curWalkZ);


            destTilesNode.attachChild(halo);

        }


    }

    public void CreateHalo2(String ident, int curWalkBoardX, int curWalkBoardY, float curWalkX, float curWalkY, float curWalkZ,
                            float TileX, float TileY, float Tilez) {

        // Unlike CreateHalo, the ID is set to the tile's own name, so ProcessBoardTap accepts taps
        // on these tiles without any InitHalo marking.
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

        // Column tiles always get the light square texture.
        destTile3.setMaterial(getSquareMaterial("White"));

        destTile3.setUserData("squareColour", "White");


        destTile3.setLocalTranslation(curWalkX, curWalkY, curWalkZ);


        destTilesNode.attachChild(destTile3);


    }

    public void CreateShelves(String sShelfName, float x, float y, float z, float tx, float ty, float tz) {

        // Mass 0 makes the shelf a static rigid body, which pieces collide with but cannot move.
        Box shelf = new Box(x, y, z);   // create cube shape
        Geometry shelf2 = new Geometry(sShelfName, shelf);  // create cube geometry from the shape


        shelf2.setMaterial(getSquareMaterial("White"));
        shelf2.setLocalTranslation(tx, ty, tz);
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

        // Each null text field becomes "" before reaching the harness; Turn is not passed on, and
        // Items is passed as is.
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

        // Arguments must not be null, since isEmpty is called on them. Empty IDs become "0", and
        // empty names are not added.
        if (Player1.isEmpty()) {
            Player1 = "";
        }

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


        // "NAMEONLY" entries carry only player names for the invite list. All others become a
        // GamesData record keyed by GameID; Items must parse as an integer, and each flag is true
        // only for the text "true" in any case.
        if (!msg.GameType.equals("NAMEONLY")) {

            GamesData newgame = new GamesData(msg.GameID, msg.GameType, msg.Status, msg.Turn, msg.Player1, msg.Player2, msg.Player1QBID, msg.Player2QBID, msg.Started,Integer.parseInt(msg.Items),msg.Player1Colour,Boolean.parseBoolean(msg.XXBK),Boolean.parseBoolean(msg.XXWK),Boolean.parseBoolean(msg.XXBKR),Boolean.parseBoolean(msg.XXBQR),Boolean.parseBoolean(msg.XXWKR),Boolean.parseBoolean(msg.XXWQR),msg.OpponentType);

            GamesData.add(msg.GameID, newgame);
        }


        Logger.getLogger(Main.class.getName()).log(Level.INFO, "Updating games list data");

        // The lobby update runs on the update thread. iOS gets harness list items; other platforms
        // redraw the page or add both names to the invite list.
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

        // The list holds at most 100 players; AddToInviteList adds none past the 100th. Only columns
        // 0 (name) and 1 (QBID) are filled there. This must be called before AddToInviteList, which
        // needs both fields set.
        InvitePlayerList = new String[100][4];
        iNumInvitedPlayers = 0;


    }

    private void AddToInviteList(String InviteName, String InviteQBID) {
        // A null or empty name adds nothing.
        if (InviteName != null)
            if (!InviteName.equals("")) {

                // Skips the player's own name, the AI opponent and any player past the list's 100
                // rows. Duplicate names are not filtered.
                if (!InviteName.equals(sMyName) && !InviteName.equals("Derek The AI") && iNumInvitedPlayers < InvitePlayerList.length) {

                    InvitePlayerList[iNumInvitedPlayers][0] = InviteName;
                    InvitePlayerList[iNumInvitedPlayers][1] = InviteQBID;
                    iNumInvitedPlayers += 1;
                }
            }


    }

    public void resetVariables() {

        // Clears end-of-game flags, the opponent and the game ID; the local name, colour and turn
        // are kept.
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


        // Resync order: the physics space is rebuilt first, then resetVariables empties sMyGameID,
        // and only afterwards are the game fields set from the arguments, so that the new ID
        // survives.
        reCreatePhysicsSpace();
       resetVariables();

        this.WhiteBin.detachAllChildren();
        this.BlackBin.detachAllChildren();

        this.resetBoardArray();

        this.ResetDestNodes(false);

        // The please-wait popup closes itself in simpleUpdate once the pieces sent by the server
        // have settled.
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


        // The board is emptied before the server's pieces arrive.
        pieceNode.detachAllChildren();


      // Board or frame is chosen from the requested game type, and the camera spin starts again.
      setupPlayingArea(GameType);

        CameraSpin();


        myMsg.setReliable(true);


         // The enter-game request is sent from the update queue, after this frame's scene changes.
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
        // Closing the client is attempted first; a failure is logged and shutdown goes on.
        try {
            commsManagerClient.closeClient();
        } catch (Exception ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
        }
        super.destroy();
    }

    public void initKeys() {


        // Touch platforms get one "touch" mapping with mouse simulation. Desktop clears all
        // existing mappings and adds only the left-button "MouseClick".
        if (Screen.isAndroid() || bIsIOS) {

            inputManager.setSimulateKeyboard(false);
            inputManager.setSimulateMouse(true);
            this.touch_trigger = new TouchTrigger(TouchInput.ALL);
            inputManager.addMapping("touch", touch_trigger);
            inputManager.addListener(touchListener, "touch");

        } else {

            inputManager.clearMappings();

            inputManager.addMapping("MouseClick", new MouseButtonTrigger(MouseInput.BUTTON_LEFT));
            inputManager.addListener(analogListener, "MouseClick");
            inputManager.addListener(actionListener, "MouseClick");


        }


    }

    public Boolean ValidateCoords(int xPos, int yPos, float xAxisOffset, float yAxisOffset, float zAxisOffset)
    {
        // Expected position is 9 - 2*index on each axis, the same layout as the tiles: xPos 1,
        // yPos 8 gives x 7, z -7. Floats are compared exactly, and the y offset is not checked.
        float matchX = xAxisOffset ;
        float matchZ = zAxisOffset ;
        
        float myX ;
        float myZ ;
        int CZX0 = 9 ;
        int CZZ0 = 9 ;
        
        myX = CZX0 - (xPos * 2) ;
        myZ = CZZ0 - (yPos * 2) ;
        
        if (    (matchX == myX) &&
                (matchZ == myZ) ) 
        {
            return true ;
        }
        else
        {
            return false ;
        }
    }
    
    public void IOSInitialiseTouch(final int rWidth, final int rHeight) {
        
        // The new size is written into the running context's settings and stored for later use.
        settings = getContext().getSettings();
        settings.setHeight(rHeight);
        settings.setWidth(rWidth);

        getContext().setSettings(settings);

        settings = getContext().getSettings();
        resetWidth = rWidth;
        resetHeight = rHeight;
        
    }

    public void ZoomIn() {
        // Zooming moves one world unit nearer or farther from the current camera distance.
        chaseCam.setDefaultDistance(chaseCam.getDistanceToTarget() - 1);
        System.out.println(chaseCam.getDistanceToTarget());
    }

    public void ZoomOut() {
        chaseCam.setDefaultDistance(chaseCam.getDistanceToTarget() + 1);
        System.out.println(chaseCam.getDistanceToTarget());
    }

    public void AutoZoom(String Orientation) {
        // The orientation is stored even when no chase camera exists yet. Portrait uses 36 for
        // four-in-a-row and 40 otherwise; landscape uses 18 and 20.
        IOSOrientation = Orientation;

        if (chaseCam != null) {
            if (Orientation.equals("PORTRAIT")) {
            
                if (sMyGameType.equals("4InARow")) {
                    chaseCam.setDefaultDistance(4 * 9);
                } else {
                    chaseCam.setDefaultDistance(40);
                }
            } else {
                if (sMyGameType.equals("4InARow")) {
                    chaseCam.setDefaultDistance(2 * 9);
                } else {
                    chaseCam.setDefaultDistance(20);
                }
            }
        }
    }

    private void ProcessBoardTap() {
        
        System.out.println("Board Tap................." + bGameLoading);
        
        // Taps do nothing until showCopyrightScreen clears the loading flag.
        if (bGameLoading) {
            bMoveInProgress = false;
            return;
        }

        if (bInconsistencyError) {
            CheckGameConsistency();
            GUIMessage("Inconsistency found in game structure.... Attempting to repair!");
            bMoveInProgress = false;
            return;
        }
        
        // Don't process if Typing in Chat box
        if (!bIsIOS && (getMenuState().chat.getIsTyping())) {
            System.out.println("Typing............");
            return;
        }

        // Once the game is over, a tap only shows the game-over text and then the first matching
        // reason.
        if (GameOver) {
            GUIMessage(GameOverMessage);
            GameOver = true;

            if (bMeResigned) {
                GUIMessage("You resigned.  Game Over");
            } else if (bMyInviteDeclined) {
                GUIMessage("Your game invitation was declined.");
            } else if (bOpponentInviteDeclined) {
                GUIMessage("You declined the game invitation");
            } else if (bOpponentResigned) {
                GUIMessage("Your opponent resigned.  Game Over");
            } else if (bMeLost) {
                GUIMessage("You Lost.  Game Over");
            } else if (bOpponentLost) {
                GUIMessage("Your opponent lost.  Game Over");
            }

            return;
        }
        
        // A tap is handled only when no reconnect, no other tap and no popup is active and the
        // button has been released since the last selection.
        if (!bReconnectInProgress && !bMoveInProgress && !bPopupVisible && bMouseReleased) {
            bMoveInProgress = true;
            Vector2f screenCoords;

            Vector3f screenCoordStart;
            Vector3f screenCoordEnd;
            Ray ray;

            Vector3f direction;
            Geometry geometry = null;

            // In pass-and-play mode the local colour follows the side to move, so the turn check
            // below always passes.
            if(bPassAndPlay){
                sMyColour = getPlayerToGoNext();
            }
            
            if (getPlayerToGoNext().equals(sMyColour)) 
            {
                // -----------------------------------------------------------
                // Pick out the Node
                // -----------------------------------------------------------

                // Get the screen position of the click
                float x;
                float y;
                // The iOS factors convert touch coordinates into GL coordinates; elsewhere they
                // are 1.
                x = inputManager.getCursorPosition().x * IOSScaleFactorX;
                y = inputManager.getCursorPosition().y * IOSScaleFactorY;

                screenCoords = new Vector2f(x, y);
            
                //Create 3D world Coordinates of the Click
                screenCoordStart = cam.getWorldCoordinates(screenCoords, 0.0f);
                screenCoordEnd = cam.getWorldCoordinates(screenCoords, 1.0f);

                //Sutract to make the Direction Vector
                direction = screenCoordEnd.subtractLocal(screenCoordStart).normalizeLocal();

                // Create a Ray based on coords of Click and the cam direction
                ray = new Ray(screenCoordStart, direction);

                // Pick Results
                CollisionResults results = new CollisionResults();

                // ------------------------------------------------------------------------               
                // Check to see if we hit a Piece
                // ------------------------------------------------------------------------   
                pieceNode.collideWith(ray, results);


                System.out.println("Checking Ray on PieceNode");


                if (results.size() > 0) // we hit a piece
                {
                    System.out.println("Collision With PieceNode");
                    // The first hit whose name starts with "XX" is used. Every piece created by
                    // the DrawPieces methods has that prefix.
                    for (int i = 0; i < results.size(); i++) {
                        // For each hit, we know distance, impact point, name of geometry.
                        float dist = results.getCollision(i).getDistance();
                        Vector3f pt = results.getCollision(i).getContactPoint();
                        String target = results.getCollision(i).getGeometry().getName();
                        geometry = results.getCollision(i).getGeometry();

                        bThisPiecePhysicsMoving = false;

                        if (!(target.startsWith("XX"))) {
                            continue;
                        }

                        // Don't Re-Process last selected piece (Reduces Console Msgs)
                        if (sLastSelectedName.equals(target)) {
                            continue;
                        }
                        //(!) Could be rotating (picking is dropped)
                        if (bThisPiecePhysicsMoving) {
                            continue;
                        }
                        // Pieces cannot be picked while another piece is travelling along its arc.
                        if (bPieceTravelling) {
                            continue;
                        }

                        System.out.println("  You shot " + target + " at " + pt + ", " + dist + " wu away.");
                        
                        //Select the Piece
                        System.out.println("Process Piece Start");
                        
                        // Only one piece is passed on per press; the flag comes back on release.
                        if (bMouseReleased) {
                            System.out.print("SELECT AGAIN!!!!!!!!!!!!!!!");
                            bMouseReleased = false;
                            
                            DebugDisplaySelectedPieceInfo(geometry);
                            
                            logic.ProcessPieceSelected(target, geometry);
                        }

                        System.out.println("Process Piece End");

                        // The loop ends at the first qualifying piece, whether or not it was
                        // passed on.
                        break;
                    }
                } // no piece was hit
                else {

                    System.out.println("Game Type " + sMyGameType);

                    // Tiles are only checked when a piece is selected. Four-in-a-row needs no
                    // selection, since a move there is just a column.
                    if ((sLastSelectedName != null && !"".equals(sLastSelectedName)) 
                            || sMyGameType.equals("4InARow")) 
                    {
                        // -----------------------------------------------------------
                        //Check to see if we hit a Destination Tile
                        // -----------------------------------------------------------
                        System.out.println("Checking Ray on Dest Nodes");

                        // results is still empty here, because the piece test found no hits.
                        destTilesNode.collideWith(ray, results);

                        //Process the Move
                        if (results.size() > 0) {
                            System.out.println("Collision With DestNode");
                            Geometry g = results.getClosestCollision().getGeometry();
                            System.out.println("Dest Node Name: " + g.getName() + "   ID: " + g.getUserData("ID") + ".");

                            // Only tiles that carry an ID count: tiles marked by InitHalo, or
                            // four-in-a-row columns, whose ID is their name.
                            if ((bMouseReleased) && (!g.getUserData("ID").equals(""))) {
                                System.out.println("Processing DestNode");
                                logic.ProcessDestinationSelected(g);
                            }
                        }
                    }
                }
            }else {
                GUIMessage("It's Not Your Turn.");
                System.out.println("NOT YOUR TURN");
            }
            bMoveInProgress = false;

        }
        // Cleared on every path that gets this far, including those that skip the handling block.
        bMoveInProgress = false;
    }

    public void camMove(String direction) {

        // Moves the board node, not the camera, by 10 units per step; only "DOWN" turns the camera
        // to a fixed rotation.
        float posX = board.getLocalTranslation().x;
        float posY = board.getLocalTranslation().y;
        float posZ = board.getLocalTranslation().z;
        // The quaternion from getLocalRotation is changed in place by the add and subtract calls
        // below, which work component by component, before it is set back.
        Quaternion board180 = board.getLocalRotation();

        switch (direction) {
            case "FORWARD":
                posX = posX + 10;
                break;
            case "BACKWARD":
                posX = posX - 10;
                break;
            case "RIGHT":
                posZ = posZ + 10;
                break;
            case "LEFT":
                posZ = posZ - 10;
                break;
            case "UP":
                posY = posY - 10;
                break;
            case "DOWN":
                cam.setRotation(new Quaternion(-0.00987231f, 0.92386085f, -0.38272133f, -0.0021694512f));
                break;
            case "ROLLFORWARD":
                break;
            case "ROLLBACKWARD":
                board180.subtractLocal(ROLL045);
                break;
            case "ROLLRIGHT":
                board180.subtractLocal(PITCH045);
                break;
            case "ROLLLEFT":
                board180.addLocal(PITCH045);
                break;
            default:
                break;
        }

        //Update xyz Values
        board.setLocalTranslation(new Vector3f(posX, posY, posZ));
        board.setLocalRotation(board180);
    }

    private void CameraZoomToFit() {

        // Only applies once an orientation is known. Landscape uses 17 for four-in-a-row and 20
        // otherwise; portrait uses 26 and 40.
        if ((chaseCam != null) && (!IOSOrientation.equals(""))) {
            if (IOSOrientation.equals("LANDSCAPE")) {
                if (sMyGameType.equals("4InARow")) {
                    // 17
                    chaseCam.setDefaultDistance(17);
                } else // 20
                {
                    chaseCam.setDefaultDistance(20);
                }
            } else {
                if (sMyGameType.equals("4InARow")) {
                    // 26
                    chaseCam.setDefaultDistance(26);
                } else // 40
                {
                    chaseCam.setDefaultDistance(40);
                }
            }
        }

    }

    public void CameraSpinSetup() {
        CameraZoomToFit();

        //start with a disabled cam
        spinCamNode = new CameraNode("Spin", cam);
        // SpatialToCamera makes the node drive the camera; it stays disabled until CameraSpin
        // turns it on.
        spinCamNode.setControlDir(CameraControl.ControlDirection.SpatialToCamera);
        spinCamNode.setEnabled(false);

        cam.setLocation(new Vector3f(8.4399185f, 3f, 14.267577f));

        //use a motion path to script camera movememet
        spinPath.clearWayPoints();
        spinPath.setCycle(true);
        // Four points on a circle of radius 20 at height 3 around the origin, joined into a loop
        // the camera circles slowly at speed 0.3.
        spinPath.addWayPoint(new Vector3f(0, 3, 0).add(20f, 0, 0));
        spinPath.addWayPoint(new Vector3f(0, 3, 0).add(0, 0, 20f));
        spinPath.addWayPoint(new Vector3f(0, 3, 0).add(-20f, 0, 0));
        spinPath.addWayPoint(new Vector3f(0, 3, 0).add(0, 0, -20f));
        spinPath.setCurveTension(0.83f);

        //use a motion event to manage motion path playback
        spinCameraMotionControl = new MotionEvent(spinCamNode, spinPath);
        spinCameraMotionControl.setLoopMode(LoopMode.Loop);  //loop will start over and over again
        spinCameraMotionControl.setSpeed(.3f);
        spinCameraMotionControl.setLookAt(board.getWorldTranslation(), Vector3f.UNIT_Y);
        spinCameraMotionControl.setDirectionType(MotionEvent.Direction.LookAt);

        //use a listener to see that spin motion event complete and clean up custom spin camera node
        spinPath.addListener(new MotionPathListener() {
            public void onWayPointReach(MotionEvent event, int wayPointIndex) {
                // Speed 5 marks a fast spin toward a side. The stopping waypoint depends on game
                // and side: checkers stops at 1 for Black and 3 for White, four-in-a-row at 1, the
                // other games at 2 for Black and 0 for White.
                if (event.getSpeed() == 5f) {

                    switch (sMyGameType) {
                        case "Checkers":
                            if ((sSpinningStop.equals("BLACK")) && (wayPointIndex == 1)) {

                                // Each stop restores the slow speed, stops the spin, turns the
                                // chase camera to the chosen side, zooms to fit and then starts
                                // the tilt.
                                event.setSpeed(.3f);
                                chaseCam.setDefaultVerticalRotation(.75f);
                                sSpinningStop = "";
                                event.stop();

                                //Rotate Camera so player is always at the bottom of the screen
                                //PI/2 = 1.570796327
                                chaseCam.setDefaultHorizontalRotation(FastMath.PI / 2);

                                if (!IOSOrientation.equals("")) {
                                    AutoZoom(IOSOrientation);
                                } else {
                                    chaseCam.setDefaultDistance(20);
                                }

                                //Tilt the Board to make the 2d CloudChatter interface easier.
                                TiltBoard();

                            } else if ((sSpinningStop.equals("WHITE")) && (wayPointIndex == 3)) {

                                event.setSpeed(.3f);
                                chaseCam.setDefaultVerticalRotation(.75f);
                                sSpinningStop = "";
                                event.stop();
                                
                                //Rotate Camera so player is always at the bottom of the screen
                                //3PI/2 = 4.71238898
                                chaseCam.setDefaultHorizontalRotation(3 * FastMath.PI / 2);

                                if (!IOSOrientation.equals("")) {
                                    AutoZoom(IOSOrientation);
                                } else {
                                    chaseCam.setDefaultDistance(20);
                                }

                                //Tilt the Board to make the 2d CloudChatter interface easier.
                                TiltBoard();
                            }
                            break;
                        case "4InARow":
                            if (wayPointIndex == 1) {
                                event.setSpeed(.3f);
                                chaseCam.setDefaultVerticalRotation(0f);

                                sSpinningStop = "";
                                event.stop();

                                //Rotate Camera so player is always at the bottom of the screen
                                //PI/2 = 1.570796327
                                chaseCam.setDefaultHorizontalRotation(FastMath.PI / 2);

                                if (!IOSOrientation.equals("")) {
                                    AutoZoom(IOSOrientation);
                                } else {
                                    chaseCam.setDefaultDistance(20);
                                }

                                //Tilt the Board to make the 2d CloudChatter interface easier.
                                TiltBoard();
                            }
                            break;
                        default:
                            if ((sSpinningStop.equals("BLACK")) && (wayPointIndex == 2)) {

                                event.setSpeed(.3f);
                                chaseCam.setDefaultVerticalRotation(.75f);

                                sSpinningStop = "";
                                event.stop();

                                //Rotate Camera so player is always at the bottom of the screen
                                //PI = 3.1415927
                                chaseCam.setDefaultHorizontalRotation(FastMath.PI);

                                if (!IOSOrientation.equals("")) {
                                    AutoZoom(IOSOrientation);
                                } else {
                                    chaseCam.setDefaultDistance(20);
                                }

                                //Tilt the Board to make the 2d CloudChatter interface easier.
                                TiltBoard();

                            } else if ((sSpinningStop.equals("WHITE")) && (wayPointIndex == 0)) {

                                event.setSpeed(.3f);
                                chaseCam.setDefaultVerticalRotation(.75f);
                                sSpinningStop = "";
                                event.stop();

                                //Rotate Camera so player is always at the bottom of the screen
                                chaseCam.setDefaultHorizontalRotation(0f);

                                if (!IOSOrientation.equals("")) {
                                    AutoZoom(IOSOrientation);
                                } else {
                                    chaseCam.setDefaultDistance(20);
                                }

                                //Tilt the Board to make the 2d CloudChatter interface easier.
                                TiltBoard();
                            } 
                            break;
                    }
                }

                // While a stop side is pending, every waypoint reached switches the spin to fast,
                // so the check above can catch the right waypoint.
                if (!sSpinningStop.equals("")) {
                    event.setSpeed(5);
                }
            }
        });

    }

    public void CameraTiltSetup() {
        // The tilt path starts at the camera and rises to y 10 and then 18, or falls to 0 for
        // four-in-a-row. It uses the spin node, so CameraSpinSetup must run first.
        tiltPath.clearWayPoints();
        tiltPath.addWayPoint(new Vector3f(cam.getLocation().x, cam.getLocation().y, cam.getLocation().z));
        tiltPath.addWayPoint(new Vector3f(cam.getLocation().x, 10f, cam.getLocation().z));

        if (sMyGameType.equals("4InARow")) {
            tiltPath.addWayPoint(new Vector3f(cam.getLocation().x, 0, cam.getLocation().z));
        } else {
            tiltPath.addWayPoint(new Vector3f(cam.getLocation().x, 18f, cam.getLocation().z));
        }

        tiltPath.setCycle(true);
        tiltPath.setCurveTension(0.83f);

        tiltCameraMotionControl = new MotionEvent(spinCamNode, tiltPath);
        tiltCameraMotionControl.setLoopMode(LoopMode.Loop);  //loop will start over and over again
        tiltCameraMotionControl.setSpeed(3);
        tiltCameraMotionControl.setLookAt(board.getWorldTranslation(), Vector3f.UNIT_Y);
        tiltCameraMotionControl.setDirectionType(MotionEvent.Direction.LookAt);

        tiltPath.addListener(new MotionPathListener() {
            public void onWayPointReach(MotionEvent event, int wayPointIndex) {
                // At the last waypoint the spin node is detached and the move stops; on iOS the
                // progress display is hidden.
                if (wayPointIndex == 2) {
                    rootNode.detachChild(spinCamNode);
                    sSpinningStop = "";
                    event.stop();
                    if (bIsIOS) {
                        harness.hideProgress();
                    }
                }

            }
        });

    }

    public void CameraSpin() {

        //attach the spin camera node to the scene and start the spin
        rootNode.attachChild(spinCamNode);

        spinCamNode.setEnabled(true);
        spinCameraMotionControl.play();

    }

    private void TiltBoard() {
        // Always rebuilds the rise to 10 and then 18 from the camera's current spot, and replays
        // the tilt.
        tiltPath.clearWayPoints();
        tiltPath.addWayPoint(new Vector3f(cam.getLocation().x, cam.getLocation().y, cam.getLocation().z));
        tiltPath.addWayPoint(new Vector3f(cam.getLocation().x, 10f, cam.getLocation().z));
        tiltPath.addWayPoint(new Vector3f(cam.getLocation().x, 18f, cam.getLocation().z));

        tiltCameraMotionControl.play();
    }

    /**
     * Moves a piece along an arcing motion path across the board
     *
     * @param startX
     * @param startY
     * @param startZ
     * @param endX
     * @param endY
     * @param endZ
     * @param _p
     * @param soundOnWaypoint
     *
     */
    public void startPieceMove(float startX, float startY, float startZ, float endX, float endY, float endZ, final Geometry _p, final int soundOnWaypoint) {
        // The body and the spatial are placed at the destination at once; the motion event below
        // then animates the spatial along an arc from the start.
        _p.getControl(RigidBodyControl.class).setPhysicsLocation(new Vector3f(endX, 0, endZ));
        _p.setLocalTranslation(endX, 0, endZ);

        MotionPath motionPath = new MotionPath();

        // Midpoints are worked out on grid values shifted by +7. Example: start (7,-7) and end
        // (-1,1) give hops 4 and 4, midpoint (3,-3), and arc height 8.
        int hX = Math.round(startX + 7);
        int eX = Math.round(endX + 7);
        int hZ = Math.round(startZ + 7);
        int eZ = Math.round(endZ + 7);

        float mX;
        float mY;
        float mZ;
        float moveXHops;
        float moveZHops;

        //Calculate X Middle Way Point
        if (hX > eX) {
            moveXHops = (hX - eX) / 2.0f;
            mX = hX - moveXHops - 7.0f;
        } else {
            moveXHops = (eX - hX) / 2.0f;
            mX = eX - moveXHops - 7.0f;
        }

        //Calculate Z Middle Way Point
        if (hZ > eZ) {
            moveZHops = (hZ - eZ) / 2.0f;
            mZ = hZ - moveZHops - 7.0f;
        } else {
            moveZHops = (eZ - hZ) / 2.0f;
            mZ = eZ - moveZHops - 7.0f;
        }

        //Increase the Y way point to make piece arc as they hop around
        if ((moveXHops <= 1) && (moveZHops <= 1)) {
            mY = 0.0f;
            PlayMovePieceSound("Slide");
        } else {
            mY = moveXHops + moveZHops;
        }

        motionPath.addWayPoint(new Vector3f(startX, 0.0f, startZ));
        motionPath.addWayPoint(new Vector3f(mX, mY, mZ));
        motionPath.addWayPoint(new Vector3f(endX, 0.0f, endZ));

        //Create the Event Object
        MotionEvent EventTrackpiece = new MotionEvent(_p, motionPath);
        EventTrackpiece.setDirectionType(MotionEvent.Direction.PathAndRotation);
        // An initial duration of 5 at speed 5 makes the hop last about one second.
        EventTrackpiece.setInitialDuration(5f);
        EventTrackpiece.setSpeed(5f);

        //Remember the destination on the piece
        _p.setUserData("destX", endX);
        _p.setUserData("destY", endY);
        _p.setUserData("destZ", endZ);
        sTravellingPiece = _p.getName();

        EventTrackpiece.setLoopMode(LoopMode.DontLoop);
        EventTrackpiece.play();
        bPieceTravelling = true;

        //Add a listener to the path to see when movement completes
        motionPath.addListener(
                new MotionPathListener() {
                    @Override
                    public void onWayPointReach(MotionEvent control, int wayPointIndex) {
                        // Only the last waypoint snaps the piece to its end square and plays the
                        // landing sound. Every waypoint reached clears the travelling flags.
                        if (wayPointIndex == 2) {
                            _p.setLocalTranslation(endX, 0, endZ);
                            PlayMovePieceSound("Moved");
                        }
                        sTravellingPiece = "";
                        bPieceTravelling = false;

                    }
                });

    }

    private Boolean isAnyPieceNotSettled() {
        int intNumOfPieces = pieceNode.getQuantity();
        // Prints each piece's cell and rotation values to standard output and then returns true.
        for (int i = 0; i < intNumOfPieces; i++) {
            Geometry p = (Geometry) pieceNode.getChild(i);
            System.out.println("" + p.getUserData("bX") + "," + p.getUserData("bY"));

            System.out.println(p.getLocalRotation().getX());
            System.out.println(p.getLocalRotation().getY());
            System.out.println(p.getLocalRotation().getZ());
            System.out.println(p.getLocalRotation().getRotationColumn(0).getX());
            System.out.println(p.getLocalRotation().getRotationColumn(0).getY());
            System.out.println(p.getLocalRotation().getRotationColumn(0).getZ());
            System.out.println(p.getLocalRotation().getRotationColumn(1).getX());
            System.out.println(p.getLocalRotation().getRotationColumn(1).getY());
            System.out.println(p.getLocalRotation().getRotationColumn(1).getZ());
            System.out.println(p.getLocalRotation().getRotationColumn(2).getX());
            System.out.println(p.getLocalRotation().getRotationColumn(2).getY());
            System.out.println(p.getLocalRotation().getRotationColumn(2).getZ());
            System.out.println("-----------------------------------");
        }
        return true;
    }

    public Boolean isAnyPieceMoving() {
        // A travelling piece or any awake rigid body counts as movement. Every piece must carry a
        // RigidBodyControl, or this throws.
        if (this.bPieceTravelling) {
            return true;
        }

        for (int i = 0; i < pieceNode.getQuantity(); i++) {
            Geometry p = (Geometry) pieceNode.getChild(i);
            if ((p.getControl(RigidBodyControl.class)).isActive()) {
                return true;
            }
        }

        // When all is still, the dropping flag and the drop-sound list are reset, so the next drop
        // plays its sound again.
        bPieceDropping = false;
        this.linkedMovements.removeAll(linkedMovements);
        return false;

    }

    public void setReconnecting(Boolean state) {
        bReconnectInProgress = state;
    }

    private Boolean bCanPlayerMoveAnywhere(String sPlayer) {
        // The per-game logic decides whether the player has any legal move.
        return logic.CalcAllAttacks(sPlayer);

    }

	/** Forfeits the current turn when the player has no moves available **/
	/** ================================================================================================================= **/
	public void SGPassPlay() {
		String sNextMove = getPlayerToGoNext();
		
		// Forfeiting only works on your own turn, and only when the logic finds no legal move.
		if (!sMyColour.equals(sNextMove)) {
			GUIMessage("It's not your turn");
		} else {
			
			Boolean bPlayerCanMove = bCanPlayerMoveAnywhere(sNextMove);

			if (bPlayerCanMove) {
				GUIMessage("You can only forfeit if you have no moves available");
				
			} else {
				System.out.println("Forfeit Turn. (2)");
				// Passing flips the turn between "W" and "B" and tells the server who plays next;
				// in pass-and-play mode the local colour follows.
				if (getPlayerToGoNext().equals("W")) {
					setPlayerToGoNext("B");
				} else {
					setPlayerToGoNext("W"); 
				}
			
				if (bPassAndPlay) {
					sMyColour = getPlayerToGoNext();
				}
				commsManagerClient.switchPlayer(sMyGameID, sMyGameType, sMyName, sOpponentName, getPlayerToGoNext());
			}
		}
	}
	/** ================================================================================================================= **/
	
    public void setAppOutOfDate(){
    	bAppIsOutOfDate = true;
    	// The menu is informed too once it exists.
    	if (menuState != null){menuState.setAppOutOfDate();}
    }
    
    public String getMyUsername() {
        // Mobile platforms keep the name in memory; desktop reads it from the saved data node and
        // returns "" when it is missing.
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
    
    public Boolean isItOSX() {
    	// Any of the four Mac platform values counts, but iOS always gives false.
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
	   // Stored in the saved data node and in memory; SaveGame only writes the file on Windows and
	   // OS X.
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
	   // Android always reports "Hidden"; elsewhere the stored value is returned, or "".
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

   public void SetMyPassword(String sPassword) {
	   // Only the data node changes; the file is written at the next SaveGame.
	   StaticDataNode.setUserData("Password", sPassword);
   }

	private void initScreen() {
		// The screen is attached to guiNode as a control, so it updates with the GUI.
		screen = new Screen(this, BASE_THEME_PATH + ATLAS_PATH + "style_map.gui.xml");
		screen.setUseTextureAtlas(USE_ATLAS, BASE_THEME_PATH + ATLAS_PATH + "atlas.png");
		screen.setUseUIAudio(USE_UI_AUDIO);
		screen.setUseCustomCursors(USE_CUSTOM_CURSORS);
		screen.setUseCursorEffects(USE_CURSOR_EFFECTS);
		screen.setUseToolTips(USE_TOOLTIPS);
		guiNode.addControl(screen);

		// Saved games and blocked players are loaded before the menu reads them.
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
		// Returns 1 once the request is sent; the server does the blocking.
		commsManagerClient.SendBlockedMessage(sBlockerQBID, sBlockerEmail,   sBlockerName, sBlockeeEmail, "BLOCKED");
		
		return 1;
	}
	
	public int UnblockPlayerInChat(String sBlockerQBID, String sBlockerEmail,   String sBlockerName, String sBlockeeEmail) {
		commsManagerClient.SendBlockedMessage(sBlockerQBID, sBlockerEmail,   sBlockerName, sBlockeeEmail, "UNBLOCKED");
		return 1;
	}
	
	public int CheckIfPlayerBlockedInChat(String sBlockerQBID, String sBlockedName,   String sPlayerListQBID, String sPlayerListName ) {
		// Returns 1 when a record matches both the blocker and the listed player's ID, else 0.
		// Each record must carry both IDs, or equals throws.
		Boolean bFound = false;
		for (int i = 0; i < BlockedPlayers.getQuantity(); i++) { 
			Node BlockRecord = (Node) BlockedPlayers.getChild(i);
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
		// Clearing the loading flag here is what lets board taps through.
		bGameLoading = false;
		
		if (bIsIOS) {
			// The welcome message is shown at most once per run on mobile.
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
			
			// The menu state is built once and attached on first use; later calls just show the
			// main menu again.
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
		// GenerateBoard uses AddLights; the other lighting methods are not reached from here.
		DrawBoard();
		AddLights();
	}

	public void ChaseCamOn() {
		// The fly camera ends up disabled, so only the chase camera, which orbits boardNode,
		// controls the view.
		flyCam.setEnabled(true);
		flyCam.setMoveSpeed(30);
		flyCam.setDragToRotate(true);
		inputManager.setCursorVisible(true);

		chaseCam = new ChaseCamera(cam, boardNode, inputManager);
		chaseCam.setMaxDistance(200000);
		// Default distance 20 and vertical angle 0.75 radians; the camera is placed while the
		// chase camera is off.
		chaseCam.setDefaultDistance(20);
		chaseCam.setDefaultVerticalRotation(.75f);
		chaseCam.setInvertVerticalAxis(true);
		chaseCam.setZoomSensitivity(.2f);

		flyCam.setEnabled(false);
		chaseCam.setEnabled(false);
		cam.setLocation(new Vector3f(0.146f,18f,20f));
		chaseCam.setEnabled(true);
	}

	public float setScaleFactor(String sNewGameType) {
		float fReturnScaleFactor;
		
    	// Chess 0.03, checkers 2, Othello 0.69; any other type 1.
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

		
		// Four-in-a-row drops the floor to y -7, shows the blue frame instead of the board, and
		// replaces the tiles with column targets. nodeFloor must exist, so reCreatePhysicsSpace
		// has to run first.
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
			
			// Palette 5 is only forced when no material was picked explicitly.
			if (bMaterialSelected == false) {ChangeMaterial(5);}
			showMoveNode.detachAllChildren();
		} else {
			// FOR OTHER GAMES set playing floor to zero and use board
			nodeFloor.getControl(RigidBodyControl.class).setPhysicsLocation(new Vector3f(0, 0, 0));
			
			// Other games rebuild the 64 square tiles and bring the board back.
			GenerateHighlightSqaures();
			boardNode.detachChild(connect4Frame);
			boardNode.attachChild(board);

			CreateShowMoveSquares("From",0,0,0,-0.22f,0);
			CreateShowMoveSquares("To",0,0,0,-0.22f,0);

			// CreateShowMoveSquares never moves an existing square, so both are put back at the
			// origin here.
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

	public void highlightLastMove(float fromX,float fromY,float toX,float toY) {
		Geometry fromTile = (Geometry) showMoveNode.getChild("From");
		// Missing markers are recreated first. The y arguments are used as z, and the markers sit
		// at y -0.19, above the resting tiles.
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
		
		// Null IDs become "", since they are later sent to the server.
		if (sPlayer1QBID == null) {sPlayer1QBID="";}
		if (sPlayer2QBID == null) {sPlayer2QBID="";}
    	
		// Known player types set the play flags; any other type keeps the previous ones.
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
    	
		// bTestingOnIOS is always false here, so the full reset runs.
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
		
		// Physics comes first: setupPlayingArea needs the new floor, and the DrawPieces methods
		// add bodies to the new space.
		reCreatePhysicsSpace();
		setupPlayingArea(sNewGameType);

		// Recomputed after setup: AI and Offline play on one device; every other type, including
		// unknown ones, does not.
		if (sPlayerType.equals("AI") || sPlayerType.equals("Offline")) {
			bPassAndPlay = true;
		} else {
			bPassAndPlay = false;
		}

		// The starting player is always White and Player 1.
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
    	// Chess starts from the standard starting position in FEN notation; four-in-a-row draws no
    	// pieces here.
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
        
    	// Only chess sends a start position; other types send "".
    	final String ssStartPos = sStartPosition;
        
        if (getMenuState() != null) {getMenuState().showHUDButtons(sGameTypeSelected);}

    	if (getMenuState() != null) {
    		getMenuState().showHUDButtons(sGameTypeSelected);
    	}
    	
    	final String sFinalPlayer1QBID = sPlayer1QBID; 
    	final String sFinalPlayer2QBID = sPlayer2QBID;
    	
    	// The start request goes out from the update queue, after the scene changes of this frame.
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
		
		// Cell slot x*10+y gets stone (x-1)*8+(y-1): cell 11 gets stone 0, cell 12 stone 1, cell
		// 21 stone 8.
		for (x=1;x<=8;x++) {
			for (y=1;y<=8;y++) {
				slot = x*10+y;
				positions[slot] = displayPosition.getStone(index);
				index = index + 1;
			}
		}
			
		for (x=1;x<=8;x++) {
			sPos = "";
			sCaptured = "";
		 	 // Rows are walked from y 8 down to 1; the order only affects the printed output.
		 	 for (y=8;y>=1;y--) {
		 		slot = x*10+y;
		 		int intValue = positions[slot]; 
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
			 			
		 		// A mismatch marks an error. When boardArray is empty there, the piece whose bX
		 		// and bY match the cell is written back; a wrong name in a filled cell is only
		 		// logged.
		 		if(sPos.equals(sCaptured) == false) {
		 			System.out.println("Error Found: ");
		 			System.out.println(sPos + " vs "  + sCaptured + "  at location: " + slot);
		 			bError = true;
		 			
		 			if (sBoardValue.equals(" ")) {
		 				System.out.println("Found empty slot with missing item."+ sPos);
		 				for (j=0;j<pieceNode.getQuantity();j++) {
		 					Geometry piece = (Geometry) pieceNode.getChild(j);
		 					int bX = piece.getUserData("bX");
		 					int bY = piece.getUserData("bY");
		 					if ((bX == x) && (bY == y)) {
		 						String sPieceName = piece.getName();
		 						boardArray[slot] = sPieceName;
		 					}
		 				}
		 			} else {
	 					System.out.println("Found item in wrong slot."+ sBoardValue);
		 			}
		 		}
		 	}
		 	
		 	System.out.println(sPos);
	 		System.out.println(sCaptured);
		 }
			
 		System.out.println("Showing Castles");
		System.out.println(displayPosition.getCastles());
			
 		System.out.println("Showing Ply Number?");
		System.out.println(displayPosition.getPlyNumber());
			
		System.out.println("Showing To Play");
		System.out.println(displayPosition.getToPlay());
		
		// The side to move is taken from the position: 0 gives White, anything else Black.
		if (displayPosition.getToPlay() == 0) {
			setPlayerToGoNext("W");
			System.out.println("Setting next player to White based on verification");
		} else {
			setPlayerToGoNext("B");
			System.out.println("Setting next player to Black based on verification");
		}
					 
		// True if any mismatch was seen, even when it was repaired, so callers must verify again.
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
		
		for (x=1;x<=8;x++) {
			for (y=1;y<=8;y++) {
				slot = x*10+y;
				positions[slot] = displayPosition.getStone(index);
				index = index + 1;
			}
		}
			
		for (x=1;x<=8;x++) {
			sRow1 = "";
			sRow2 = "";
		 	 // Both row strings label each cell "yx" plus a name, padded or cut to 15 characters,
		 	 // so the rows differ only when the names differ.
		 	 for (y=8;y>=1;y--) {
		 		slot = x*10+y;
		 		intValue = positions[slot]; 
		 		index = index + 1;
		 		if (intValue != 0) {
		 			sPos =  LookupPieceTypeAndColor(intValue);
		 			sRow1 = sRow1 + String.format("|%15.15s|", String.valueOf(y)+String.valueOf(x) + "  " + sPos);
		 		} else {
		 			sPos =  "";
		 			sRow1 = sRow1 + String.format("|%15.15s|", "");
		 		}
			 			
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
	 		
	 		// Any row that differs marks the whole board inconsistent.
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
		
		// Verifying also resets the side to move from the position.
		if (displayPosition.getToPlay() == 0) {
			setPlayerToGoNext("W");
			System.out.println("Setting next player to White based on verification");
		} else {
			setPlayerToGoNext("B");
			System.out.println("Setting next player to Black based on verification");
		}
					 
		return bError;
	 }

	private String ConvertLivePiece(String sPieceName) {
		String sPrefix;
		String sRank;
		Integer iLen;
		
		// The first three characters give the prefix and colour. Four-letter names are kings and
		// queens ("XXWK" gives "XXW-King"); longer names use the last letter, where K means knight
		// ("XXWKK" gives "XXW-Knight").
		sPrefix = sPieceName.substring(0,3);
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
		
		return sPrefix + sRank;
	}
	
	private String LookupPieceTypeAndColor(Integer intValue) {
		String sPieceName;
		
        // Negative codes are named as white pieces, positive codes as black, 1 to 6 in order
        // Knight, Bishop, Rook, Queen, Pawn, King; any other value gives "XX?-????".
        switch (intValue) { 
		case -1: { sPieceName = "XX" + "W" + "-Knight";
					break;
		 		   	}    
		case -2: { sPieceName = "XX" + "W" + "-Bishop";
		   			break;
		 			}    
		case -3: { sPieceName = "XX" + "W" + "-Rook";
		   			break;
		 			}    
		case -4: { sPieceName = "XX" + "W" + "-Queen";
		   			break;
		 			}    
		case -5: { sPieceName = "XX" + "W" + "-Pawn";
		   			break;
		 			}    
		case -6: { sPieceName = "XX" + "W" + "-King";
		   			break;
		 			}    
		case 1: {  sPieceName = "XX" +  "B" + "-Knight";
		   			break;
		 			}    
		case 2: {  sPieceName = "XX" +  "B" + "-Bishop";
		   			break;
		  		 	}    
		case 3: {   sPieceName = "XX" +  "B" + "-Rook";
		   			break;
		 			}    
		case 4: {  sPieceName = "XX" +  "B" + "-Queen";
		   			break;
		 			}    
		case 5: {   sPieceName = "XX" +  "B" + "-Pawn";
		   			break;
		 			}    
		case 6: {   sPieceName = "XX" +  "B" + "-King";
		   			break;
		 			}   
        default:{sPieceName = "XX?-????"; }  
       }  
        return sPieceName;
	}

	public void CheckGameConsistency() {
		/** VERIFY OK! **/

		bInconsistencyError = verifyChessBoardArray(game.position);

		// A failed check runs the repair and checks again; the data node is saved only if the
		// second check passes.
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
        
    public void createState(String sGameType, String sGame) {

        bInconsistencyError = false;
        // Chess builds its model from the given game text and checks it at once. Unknown types
        // leave the current logic in place.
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
        // No bounds check beyond the array's own 0 to 198.
        boardArray[iCell] = sMark;
    }
           
    public void resetBoardArray(){
        // Fills all 199 cells with " ", the empty marker every board check compares against.
        for (int i = 0; i < 199; i++)
            boardArray[i] = " ";
    }
    
     public void resetAIMoveArray(){
        for (int i = 0; i < 999; i++)
            AIMoveArray[i] = " ";
     }
     
     public void ShowLobby(final int iYes, int iYes2, int iYes3) {
         
        iButtonNow=0;
        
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
            // The main menu zooms out, the lobby zooms in, and a dummy radio button is selected.
            getMenuState().DoEffectWindow(getMenuState().winMenu, "zoomOut", "linear", false);        // hide menu
            getMenuState().DoEffectWindow(getMenuState().lobbywin, "zoomIn", "linear", true); // show lobby
            getMenuState().rbLobby.setSelected(getMenuState().rDummy);
        }
        
        iButtonNow = 0;
    }

      
    public void RefreshLobby(int iMode,int iQty, String sListType) {
        
        // Without a connection nothing is sent and a message is logged.
        if (commsManagerClient.getClient().isConnected()) {
    
        iButtonNow=0;
        
         System.out.println("Getting Games List for " + this.getMyUserEmail() + " " + this.getMyUsername());
            
        // The arguments are my QBID, the "*" wildcard, sListType, page "1", and iQty converted to
        // text.
        ClientGamesListRequest request = new ClientGamesListRequest(
                getMyQBID(),
                "*",
                sListType,
                String.valueOf(1),
                String.valueOf(iQty)
        );
        
        request.setReliable(true);
        commsManagerClient.getClient().send(request);
        }else
        {
            System.out.println("Cant get lobby games - Not connected");
        }
    }
    
 

     public void DisplayPage(){
         
            iButtonNow = 0;
            // First entry of the page: page 2 with 8 buttons starts at entry 8.
            int  iCount = (iPage-1)* iMaxButtons;   // first entry of the current page
         
            if (bIsIOS==false) {        
                getMenuState().PageLeft.setIsVisible();
                getMenuState().PageRight.setIsVisible();
                getMenuState().PageRight.show();
                getMenuState().PageRight.show();
                
                // The left arrow hides on page 1. The right arrow hides once page times 8 reaches
                // the total: with 20 games, page 2 (16) shows it and page 3 (24) hides it.
                if (iPage <= 1){
                    menuState.PageLeft.hide();
                }else
                    menuState.PageLeft.show();
                
                if ((iPage * iMaxButtons)>=GamesData.getGames().size())
                    menuState.PageRight.hide();
                else
                   menuState.PageRight.show(); 
            }
         
            iButtonNow = 0;
                
            int iNow =1;      
            if (bNewGameOption){    // New Game - invite list
                
                 // Invite mode works from the invite list count instead of the games list.
                 if (iPage * iMaxButtons >= iNumInvitedPlayers)
                     menuState.PageRight.hide();
                else
                     menuState.PageRight.show();
                    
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

                     GamesData game = GamesData.getGames().get(i);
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
        // Flags start false, so a type other than "IOS" or "ANDROID" means the desktop path.
        bIsAndroid = false;
        bIsWindows = false;
        bIsOSX = false;
        
        System.out.println("HARNESS SET....... ("+ sType +")");
        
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
        
        // iOS keeps its own credentials; other platforms copy the harness values in. The log hides
        // the password and token.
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
        // The render and touch sizes are kept for the one-time iOS reshape in simpleUpdate.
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
        // 1 gives Player1; any other number gives Player2.
        if (Player==1)
            return Player1;
        else
            return Player2;
    }
    
    public  int IOSConnectToServer(String sUserQBID,String sEmail)
    {
        // Connects with empty username and password as a pre-authenticated user. Returns 1 when
        // the first reply field is "OK"; otherwise marks the client disconnected and returns 0.
        sMyQBID = sUserQBID;
        sAuthType="PRE-AUTHENTICATED";
        
        String sUsername="";
        String sPassword="";

        String[] sReply = commsManagerClient.connect(sUserQBID,sUsername,sPassword,false);
        
        if (sReply[0].equals("OK"))
        {
           return 1; //Ok
        }
        
        bConnected = false;
        return 0; //Error
        
    }
    
     public void DrawSky(){
         
         int iArena = iSelectedArena;

         // The random pick can be 13, which getFilename sends to its default sky.
         if (iArena <=0)
             iArena = new Random().nextInt(13)+1;  // 1 to 13
         LoadBackground(iArena);
      
     }
     
     public String getButtonIconFilename(int iIndex){
        String sFile = "";
        String sName2 = "";
        
        // Example: PIECES 3 gives "Textures/pieces/3.jpg"; LOCATION 2 gives
        // "Textures/Sky/sunset/icon.jpg"; LOCATION 7 gives "Textures/skybox/darkskies/icon.jpg".
        // An unknown type gives "".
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
                if (iIndex <=4)
                    sFile = "Textures/Sky/" +  sName2 + "/icon.jpg";
                else
                    sFile = "Textures/skybox/" +  sName2 + "/icon.jpg";
                break;
        } 
        return sFile;
     }

     public String getButtonHoverFilename(int iIndex){
        String sFile = "";
        String sName2 = "";
                        
            sName2 = getFilename(iIndex);
                // Example: 8 gives "Textures/skybox/frozen/frozen_bk.jpg"; 1 to 4 use the Sky
                // folder's back512 image.
                if (iIndex <=4)
                    sFile = "Textures/Sky/" +  sName2 + "/back512.jpg";
                else
                    sFile = "Textures/skybox/" +  sName2 + "/" + sName2+"_bk"+".jpg";
        
        return sFile;
     }
     
      public void setConfirm(int x) {      
        // 1 turns move confirmation on; any other value turns it off.
        if (x==1)
            bConfirmMove=true;
        else
            bConfirmMove=false;   
    }
            
     public void LoadBackground(int iLoad) {
        // Only one sky stays attached: the old one is removed before the new one is built.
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
     
          // Indexes up to 4 use the Sky folder's "left512" style names; higher ones use the skybox
          // folder's "name_lf" style.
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

            // SkyFactory takes west, east, north and south in that order, so left, right, back and
            // front fill those slots.
            sky = SkyFactory.createSky(assetManager, lf, rt, bk, ft, up, dn);
            sky.setName("SKY");
            rootNode.attachChild(sky);
    }
     
    public void DrawBoard() {
     
        if (bTestingOnIOS==false) {
            // Both models are loaded; only the board goes on boardNode here, and setupPlayingArea
            // swaps in the frame.
            board =  (Node)assetManager.loadModel("Models/board_base_reduced2.j3o");
            connect4Frame =  (Node)assetManager.loadModel("Models/Connect4Frame.j3o");
        }else{
              board  = new Node();
        }
             
             board.setName("board");
             // setMaterial on a node applies the wood material to all of its geometries.
             board.setMaterial(MatWood);
             boardNode.attachChild(board);
 
            if (bIsPhysicsOn) {
            }
    }    
    
     public void AddLights5() {
         
        FilterPostProcessor fpp = new FilterPostProcessor(assetManager);
       // Bloom only affects objects whose materials glow.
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
        // Pointing along minus the position aims the spot light from its position at the origin.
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
            // One warm key light and two cool fill lights, all directional.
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

        // Light grey ambient light plus one cool directional light.
        AmbientLight ambient = new AmbientLight();
        ambient.setColor(ColorRGBA.LightGray);
        
        rootNode.addLight(ambient);    
        rootNode.addLight(sun);
     }
     
    public void DrawPiecesChess(String sType) { 

        float fRotX = 0f;
        float fRotY = 0f;
        
        // A fresh chess logic is bound to the current game model before the pieces exist.
        logic = new ChessState(this, screen, game);
        
        resetBoardArray(); // Game State

        // Pieces
        float fWhiteOffset = 7f;
        float fBlackOffset = -7f;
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
    
        // The piece parent is renamed "Pieces".
        pieceNode.setName("Pieces");

     }
 public void DrawPiecesCheckers()
 {
 logic = new CheckersState(this, screen);
 resetBoardArray();
 Boolean taken = false;
 // Twelve discs per side, every one on a cell whose bX+bY is odd: white on rows 6 to 8, black on
 // rows 1 to 3.
 CreatePiece("XXWCH1", 7f, 0, -3f, 0f, 0f, 1, 6, "W", "DISC", taken);
 CreatePiece("XXWCH2", 3f, 0, -3f, 0f, 0f, 3, 6, "W", "DISC", taken);
 CreatePiece("XXWCH3", -1f, 0, -3f, 0f, 0f, 5, 6, "W", "DISC", taken);
 CreatePiece("XXWCH4", -5f, 0, -3f, 0f, 0f, 7, 6, "W", "DISC", taken);
 CreatePiece("XXWCH5", 5f, 0, -5f, 0f, 0f, 2, 7, "W", "DISC", taken);
 CreatePiece("XXWCH6", 1f, 0, -5f, 0f, 0f, 4, 7, "W", "DISC", taken);
 CreatePiece("XXWCH7", -3f, 0, -5f, 0f, 0f, 6, 7, "W", "DISC", taken);
 CreatePiece("XXWCH8", -7f, 0, -5f, 0f, 0f, 8, 7, "W", "DISC", taken);
 CreatePiece("XXWCH9", 7f, 0, -7f, 0f, 0f, 1, 8, "W", "DISC", taken);
 CreatePiece("XXWCH10", 3f, 0, -7f, 0f, 0f, 3, 8, "W", "DISC", taken);
 CreatePiece("XXWCH11", -1f, 0, -7f, 0f, 0f, 5, 8, "W", "DISC", taken);
 CreatePiece("XXWCH12", -5f, 0, -7f, 0f, 0f, 7, 8, "W", "DISC", taken);
 CreatePiece("XXBCH1", 5f, 0, 3f, 0f, 0f, 2, 3, "B", "DISC", taken);
 CreatePiece("XXBCH2", 1f, 0, 3f, 0f, 0f, 4, 3, "B", "DISC", taken);
 CreatePiece("XXBCH3", -3f, 0, 3f, 0f, 0f, 6, 3, "B", "DISC", taken);
 CreatePiece("XXBCH4", -7f, 0, 3f, 0f, 0f, 8, 3, "B", "DISC", taken);
 CreatePiece("XXBCH5", 7f, 0, 5f, 0f, 0f, 1, 2, "B", "DISC", taken);
 CreatePiece("XXBCH6", 3f, 0, 5f, 0f, 0f, 3, 2, "B", "DISC", taken);
 CreatePiece("XXBCH7", -1f, 0, 5f, 0f, 0f, 5, 2, "B", "DISC", taken);
 CreatePiece("XXBCH8", -5f, 0, 5f, 0f, 0f, 7, 2, "B", "DISC", taken);
 CreatePiece("XXBCH9", 5f, 0, 7f, 0f, 0f, 2, 1, "B", "DISC", taken);
 CreatePiece("XXBCH10", 1f, 0, 7f, 0f, 0f, 4, 1, "B", "DISC", taken);
 CreatePiece("XXBCH11", -3f, 0, 7f, 0f, 0f, 6, 1, "B", "DISC", taken);
 CreatePiece("XXBCH12", -7f, 0, 7f, 0f, 0f, 8, 1, "B", "DISC", taken);
 }
 public void DrawPiecesOthello()
 {
 logic = new OthelloState(this, screen);
 resetBoardArray();
 Boolean taken = false;
 // The four centre discs: white on cells 54 and 45, black on 55 and 44.
 CreatePiece("XXWCH9", -1f, 0, 1f, 0f, 0f, 5, 4, "W", "DISC", taken);
 CreatePiece("XXBCH10", -1f, 0, -1f, 0f, 0f, 5, 5, "B", "DISC", taken);
 CreatePiece("XXBCH1", 1f, 0, 1f, 0f, 0f, 4, 4, "B", "DISC", taken);
 CreatePiece("XXWCH2", 1f, 0, -1f, 0f, 0f, 4, 5, "W", "DISC", taken);
 }
 public void CreatePrimiitives(String _sSet)
 {
 String sSet = "";
 // Each set has its own model folder and scales; set 2 enlarges pieces to 0.9 and discs to 1.0.
 switch (_sSet)
 {
 case "Set1":
 sSet = "Models/" + "Set1";
 piecescalefactor = 0.69f;
 C4Scalefactor = 0.5f;
 discscalefactor = 0.69f;
 setYOffset = 0f;
 break;
 case "Set2":
 sSet = "Models/" + "Set2";
 piecescalefactor = 0.9f;    
 C4Scalefactor = 0.5f;
 discscalefactor = 1.0f;
 setYOffset = 0f;
 break;
 case "Set3":
 sSet = "Models/" + "Set3";
 piecescalefactor = 1.0f;
 discscalefactor = 0.5f; 
 C4Scalefactor = 0.55f; 
 setYOffset = 0f;
 break;
 }
 // Old templates are dropped before the new set is loaded.
 primNode.detachAllChildren();
 geoC4Counter = (Geometry) assetManager.loadModel("Models/y/y.j3o");
 geoCheckers = (Geometry) assetManager.loadModel(sSet + "/checkers50.j3o");
 geoCheckersDouble = (Geometry) assetManager.loadModel(sSet + "/checkers50_double.j3o");
 geoPawn = (Geometry) assetManager.loadModel(sSet + "/pawn50.j3o");
 // Scores read by UpdatePieceWithMyAttack and UpdatePieceWithMyDefence: pawn 1, king 999, queen
 // 50, bishop 3, knight 3, rook 5.
 geoPawn.setUserData("Score", 1);
 geoKing = (Geometry) assetManager.loadModel(sSet + "/king50.j3o");
 geoKing.setUserData("Score", 999);
 geoQueen = (Geometry) assetManager.loadModel(sSet + "/queen50.j3o");
 geoQueen.setUserData("Score", 50);
 geoBishop = (Geometry) assetManager.loadModel(sSet + "/bishop50.j3o");
 geoBishop.setUserData("Score", 3);
 geoKnight = (Geometry) assetManager.loadModel(sSet + "/knight50.j3o");
 geoKnight.setUserData("Score", 3);
 geoRook = (Geometry) assetManager.loadModel(sSet + "/rook50.j3o");
 geoRook.setUserData("Score", 5);
 primNode.attachChild(geoC4Counter);
 primNode.attachChild(geoCheckersDouble);
 primNode.attachChild(geoCheckers);
 primNode.attachChild(geoKing);
 primNode.attachChild(geoQueen);
 primNode.attachChild(geoBishop);
 primNode.attachChild(geoKnight);
 primNode.attachChild(geoRook);
 primNode.attachChild(geoPawn);
 geoC4Counter.scale(C4Scalefactor);
 geoCheckers.scale(discscalefactor);
 geoCheckersDouble.scale(discscalefactor);
 geoKing.scale(piecescalefactor);
 geoKnight.scale(piecescalefactor);
 geoPawn.scale(piecescalefactor);
 geoQueen.scale(piecescalefactor);
 geoBishop.scale(piecescalefactor);
 geoRook.scale(piecescalefactor);
 // Board pieces get mass 25 and movement only along Y. The four-in-a-row counter gets mass 1, the
 // mass collision() looks for to freeze counters once they land.
 if (bIsPhysicsOn)
  {
 geoPawn.addControl(new RigidBodyControl(25f));
 geoPawn.getControl(RigidBodyControl.class).setLinearFactor(linearFactor);
 geoPawn.getControl(RigidBodyControl.class).setRestitution(0.1f);
 geoRook.addControl(new RigidBodyControl(25f));
 geoRook.getControl(RigidBodyControl.class).setLinearFactor(linearFactor);
 geoRook.getControl(RigidBodyControl.class).setRestitution(0.1f);
 geoKnight.addControl(new RigidBodyControl(25f));
 geoKnight.getControl(RigidBodyControl.class).setLinearFactor(linearFactor);
 geoKnight.getControl(RigidBodyControl.class).setRestitution(0.1f);
 geoBishop.addControl(new RigidBodyControl(25f));
 geoBishop.getControl(RigidBodyControl.class).setLinearFactor(linearFactor);
 geoBishop.getControl(RigidBodyControl.class).setRestitution(0.1f);
 geoBishop.getControl(RigidBodyControl.class).setAngularDamping(0.9f);
 geoQueen.addControl(new RigidBodyControl(25f));
 geoQueen.getControl(RigidBodyControl.class).setLinearFactor(linearFactor);
 geoQueen.getControl(RigidBodyControl.class).setRestitution(0.1f);
 geoKing.addControl(new RigidBodyControl(25f));
 geoKing.getControl(RigidBodyControl.class).setLinearFactor(linearFactor);
 geoKing.getControl(RigidBodyControl.class).setRestitution(0.1f);                                                                                                          
 geoCheckers.addControl(new RigidBodyControl(25f));
 geoCheckers.getControl(RigidBodyControl.class).setLinearFactor(linearFactor);
 geoCheckers.getControl(RigidBodyControl.class).setPhysicsRotation( new Quaternion(1f, 1f, 1f, 10f));
 geoC4Counter.addControl(new RigidBodyControl(1f));
 geoC4Counter.getControl(RigidBodyControl.class).setLinearFactor(C4linearFactor);
 geoC4Counter.getControl(RigidBodyControl.class).setRestitution(0f);
 geoC4Counter.getControl(RigidBodyControl.class).setAngularDamping(0.9f);                                                                                    
 // This second call replaces the restitution of 0 set two lines above.
 geoC4Counter.getControl(RigidBodyControl.class).setRestitution(0.1f);
 geoCheckersDouble.addControl(new RigidBodyControl(25f));
 geoCheckersDouble.getControl(RigidBodyControl.class).setLinearFactor(linearFactor);
 geoCheckersDouble.getControl(RigidBodyControl.class).setPhysicsRotation( new Quaternion(1f, 1f, 1f, 10f));
 }
 }
 public void reCreatePhysicsSpace()
 {
 System.out.println("***** CREATING PHYSICS SPACE ****");
 if (bIsPhysicsOn)//Let's use physics
 {
 System.out.println("***** IS PHYSICS ALREADY INITIALISED? ****");
 // The app state is attached only once. Attaching starts its physics at once, so
 // bIsPhysicsInitialised becomes true as soon as the state reports it running.
 if (!bIsPhysicsInitialised)//ONLY RE-INITIALISE PHYSICS IF IT'S NOT ALL READY BE INITIALISED
 {
 System.out.println("***** NO, LETS CREATE STATE ****");
 System.out.println("***** DOES PHYSICS OBJECT EXIST? ****");
 if (bulletAppState == null)
 {
 System.out.println("***** NO, LETS CREATE IT ****");
 bulletAppState = new BulletAppState();
 bulletAppState.setDebugEnabled(false);
 }
 else
 {
 System.out.println("***** YES, LETS USE THAT ONE. ****");
 }
 if (bulletAppState != null)//WE'RE READY TO ATTACH
 {
 System.out.println("***** NOW ATTACH STATE ****");
 getStateManager().attach(bulletAppState);
 System.out.println("***** CHECK IF STATE IS ATTACHED ****");
 if (getStateManager().hasState(bulletAppState))
 {
 System.out.println("***** STATE IS ATTACHED ****");
 System.out.println("***** IS IT INITIALISED? ****");
 if (bulletAppState.isRunning())
 {
 System.out.println("***** STATE IS INITIALISED OK ****");
 bIsPhysicsInitialised = true;        
 }
 else
 {
 System.out.println("***** STATE IS NOT INITIALISED ****");
 }
 }
 else
 {
 System.out.println("***** STATE IS NOT ATTACHED ****");
 }
 }
 else
 {
 System.out.println("***** STATE DIDNT CREATE. IT'S NULL ****");
 }
 }
 // Destroying the space removes the old bodies. A new floor plane at y 0 is then built, attached
 // and added, and templates are rebuilt only when the chosen set changed.
 if (bIsPhysicsInitialised)
 {
 System.out.println("***** PHYSICS INITIALISED OK - LET RE-CREATE PHYSCIS SPACE ****");
 getPhysicsSpace().destroy();
 System.out.println("***** PHYSICS DESTROYED OK ****");
 System.out.println("***** PHYSICS CREATED OK ****");
 nodeFloor = PhysicsTestHelper.createPhysicsTestNode(assetManager, new PlaneCollisionShape(new Plane(new Vector3f(0, 1, 0), 0)), 0);
 System.out.println("***** FLOOR CREATED OK ****");
 nodeFloor.getControl(RigidBodyControl.class).setPhysicsLocation(new Vector3f(0,0,0));
 System.out.println("***** FLOOR RIGID BODY CONTROL ADDED ****");
 rootNode.attachChild(nodeFloor);
 System.out.println("***** FLOOR ADDED TO ROOTNODE OK ****");
 getPhysicsSpace().add(nodeFloor);
 System.out.println("***** FLOOR ADDED TO PHYSICS SPACE ****");
 if (!sSelectedSet.equals(sLiveSet))
 {
 System.out.println("***** CREATE PRIMITIVES ****");
 CreatePrimiitives(sSelectedSet);
 sLiveSet = sSelectedSet;
 }
 }
 else
 {
 System.out.println("***** PHYSICS WAS NOT READY FOR US TO USE! ****");
 }
 // Listeners outlive destroy(), so Main is registered once, not once per game.
 if (getPhysicsSpace().countCollisionListeners() == 0)
 getPhysicsSpace().addCollisionListener(this);
 // Pieces are removed from the scene too; they are re-created for the next game.
 pieceNode.detachAllChildren();         
 }
 else
 {
 System.out.println("***** PHYSICS DISABLED ****");
 // Without physics, only the template models are refreshed.
 if (!sSelectedSet.equals(sLiveSet))
 {
 System.out.println("***** CREATE PRIMITIVES ****");
 CreatePrimiitives(sSelectedSet);     
 sLiveSet = sSelectedSet;
 }
 }
 System.out.println("***** FINISHED CREATING PHYSICS SPACE ****");
 }
 public PhysicsSpace getPhysicsSpace()
 {
 // Null until reCreatePhysicsSpace has created the app state.
 return bulletAppState.getPhysicsSpace();
 }
 public void CreatePiece( String sn, float x, float y, float z, float height, float ry, int bX, int bY, String colour, String type, Boolean _taken)
 {
 // Clones the template for the type; an unknown type gets a pawn. Example: "XXWQ" at bX 1, bY 4
 // lands in cell 14 and drops from y 20 when physics is on.
 Geometry piece = null;
 if (bIsPhysicsOn)
 {
 height = height + 20;
 }
 switch (type)
 {
 case "DISC":
 piece = geoCheckers.clone();
 break;
 case "PAWN":
 piece = geoPawn.clone();
 break;
 case "KING":
 piece = geoKing.clone();     
 break;
 case "QUEEN":
 piece = geoQueen.clone();     
 break;
 case "ROOK":
 piece = geoRook.clone();
 break;
 case "BISHOP":
 piece = geoBishop.clone();
 break;
 case "KNIGHT":
 piece = geoKnight.clone();
 break;
 case "DOUBLE":
 piece = geoCheckersDouble.clone();
 break;
 case "C4DISC":
 piece = geoC4Counter.clone();
 // Four-in-a-row counters start at the given y instead of the raised height.
 height = y;
 break;
 default:
 piece = geoPawn.clone();
 }
 piece.setLocalTranslation(x, height, z);
 if (type.equals("KNIGHT"))
 {
 if (colour.equals("B"))
 {
 piece.setName("BlackKnight");    
 }
 }
 // The final name is always sn, whatever was set just before.
 piece.setName(sn);
 piece.setUserData("x", x);
 piece.setUserData("y", y);
 piece.setUserData("z", z);
 piece.setUserData("spin", ry);
 piece.setUserData("bX", bX);
 piece.setUserData("bY", bY);
 piece.setUserData("colour", colour);
 piece.setUserData("type", type);
 piece.setUserData("taken", _taken);
 piece.setUserData("trialnew", false);
 piece.setUserData("trialflip", false);
 piece.setUserData("moving", true);
 piece.setMaterial(getCurrentMaterial(colour));
 int index = bX * 10 + bY;
 if (bIsPhysicsOn)
 {
 // Minie's clone keeps the control on the template, so it is pointed at the clone.
 piece.getControl(RigidBodyControl.class).setSpatial(piece);
 // Every piece body gets gravity (-1,-25,-1) and damped spin. Discs lose friction, and counters
 // are locked to vertical motion.
 piece.getControl(RigidBodyControl.class).setPhysicsLocation(new Vector3f(x, height, z));
 piece.getControl(RigidBodyControl.class).setLinearFactor(linearFactor);
 piece.getControl(RigidBodyControl.class).setAngularDamping(0.9f);
 getPhysicsSpace().add(piece);    
 if (type.equals("DOUBLE") || type.equals("DISC"))
 {
 piece.getControl(RigidBodyControl.class).setGravity(new Vector3f(-1f, -25f, -1f));
 piece.getControl(RigidBodyControl.class).setFriction(0f);
 }
 else
 {
 if (type.equals("C4DISC"))
 {
 piece.getControl(RigidBodyControl.class).setGravity(new Vector3f(-1f, -25f, -1f));
 piece.getControl(RigidBodyControl.class).setLinearFactor(C4linearFactor);
 piece.getControl(RigidBodyControl.class).setFriction(0f);
 }
 else
 {
 piece.getControl(RigidBodyControl.class).setGravity(new Vector3f(-1f, -25f, -1f));
 }
 }
 }
 // A live piece is recorded in its cell of boardArray; a taken piece is attached and then moved
 // straight to its bin.
 if (!_taken)
 {
 sLastPieceCreated = sn;
 setBoardArray(index, sn);
 pieceNode.attachChild(piece);
 getPhysicsSpace().add(piece);
 }
 else
 {
 pieceNode.attachChild(piece);
 CapturePiece(sn);
 }
 }
 public Node getHighlightOpponent()
 {
 return highlightOpponent;            
 }
 public Node getPieceNode()
 {
 return pieceNode;            
 }
 public Node getDestTilesNode()
 {
 return destTilesNode;
 }
 public void ShowNodes()
 {
 Node n = null;
 for (int i = 1; i < rootNode.getQuantity(); i++)
 {
 n = (Node) rootNode.getChild(i);
 for (; i < n.getQuantity(); i++)
 {
 }
 }
 }
 public void CreateShowMoveSquares(String id, int bX, int bY, float x, float y, float z)
 {
 // Each marker is created once; later calls with the same id change nothing.
 Geometry n = (Geometry) showMoveNode.getChild(id);
 if (n == null)//ONLY CREATE THE SQUARE ONCE
 {
 Box b = new Box(1f, 0.2f, 1f);
 Geometry geo = new Geometry(id, b);
 geo.setName(id);
 geo.setUserData("ID", "");
 geo.setUserData("x", x);
 geo.setUserData("y", y);
 geo.setUserData("z", z);
 geo.setUserData("bX", bX);
 geo.setUserData("bY", bY);
 geo.setMaterial(lastMoveMaterial);
 geo.setLocalTranslation(x, y, z);
 showMoveNode.attachChild(geo);
 }
 }  
 public void InitHalo(String name,int bX,int bY,float x, float y, float z, Boolean ismoving, String castlingPiece)
 {

 // The tile name comes from the cell, so (3,5) gives "35". The tile must already exist, or this
 // throws.
 int index = bX * 10 + bY;
 String sn = String.valueOf(index);
 Geometry g1 = (Geometry) this.destTilesNode.getChild(sn);
 if (!bAttackOnly)
 {
 // Giving the tile an ID is what lets ProcessBoardTap accept it; raising it to -0.185 puts it
 // above the other tiles at -0.2.
 g1.setUserData("ID", name);
 g1.setUserData("castlingpiece", castlingPiece);
 g1.setLocalTranslation(x, -0.185f, z);
 g1.setMaterial(moveMaterial);
 }
 else //ONLY MARK THE TILE AS UNDER ATTACK
 {
 g1.setUserData("UnderAttack", true);
  }
 }

    public void CapturePiece(String sPieceToBeCapturedID) {

        Float fXSq;
        Float fZSq;

        //capture the piece
        Geometry spatialToBeCaptured = (Geometry) pieceNode.getChild(sPieceToBeCapturedID);
        // Unknown names are ignored.
        if (spatialToBeCaptured != null) {

            if (spatialToBeCaptured.getUserData("colour").equals("B")) {
                WhiteBin.attachChild(spatialToBeCaptured);
                fXSq = 10f;  //bin location
                // The slot is counted after the attach, so the n-th piece lands at z = 2n - 13:
                // the first at -11, the second at -9.
                fZSq = -1f + (WhiteBin.getQuantity() - 1) * 2f - 10f;  //next free slot in the bin
            } else {
                BlackBin.attachChild(spatialToBeCaptured);
                fXSq = -10f;  //bin location
                fZSq = -1f + (BlackBin.getQuantity() - 1) * 2f - 10f;  //next free slot in the bin
            }

            //clear the square on the main board array
            int iBoardIndex = (Integer) spatialToBeCaptured.getUserData("bX") * 10 + (Integer) spatialToBeCaptured.getUserData("bY");
            boardArray[iBoardIndex] = " ";


            if (spatialToBeCaptured.getUserData("colour").equals("W")) {

                if (bIsPhysicsOn) {
                    spatialToBeCaptured.setLocalTranslation(fXSq, 0f, fZSq);  //move to bin location
                    // With physics on, the body is lifted to y 25 above the bin, given gravity and
                    // woken up, so it drops in.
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

    public void ResetDestNodes(Boolean bPurge) {
        //bPurge resets every tile, not only the ones holding an ID

        for (int iColumn = 1; iColumn <= 8; iColumn++) {
            // Only cells 11 to 88 are visited, so four-in-a-row tiles "1" to "10" are left alone.
            for (int iRow = 1; iRow <= 8; iRow++) {
                //put the destination tile back to its original position

                String sCurrentTile = String.valueOf(iColumn * 10 + iRow);
                Geometry tile = (Geometry) destTilesNode.getChild(sCurrentTile);


                if (tile != null) {
                    Float x = tile.getUserData("x");
                    Float z = tile.getUserData("z");


                    // Marked tiles, or every tile when purging, go back to y -0.2, lose their ID
                    // and get their texture again from squareColour.
                    if (!(tile.getUserData("ID") == "") || bPurge == true) {
                        tile.setLocalTranslation(x, -.2f, z);
                        tile.setUserData("ID", "");

                        if (tile.getUserData("squareColour").equals("White"))
                            tile.setMaterial(getSquareMaterial("White"));
                        else
                            tile.setMaterial(getSquareMaterial("Black"));
                    }

                }
            }
        }

        // The selection is cleared, so later taps look for a piece again.
        sLastSelectedName = "";
    }

    public void setRandomPlayer(Boolean bValue) {
        bRandomOnlinePlayer = bValue;
    }

    public String getOpponent() {
        return sMyOpponentType;
    }

    public void setOpponent(String sValue) {
        sMyOpponentType = sValue;

        // Same mapping as in startNewGameWithSelectedOptions; "" is treated like an online game.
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
     * Detaches the states before saving; the app's stop cleans up the states left (the physics
     * state keeps running until then). Only
     * desktop saves, and only non-Android stops the app. bIsIOS and bIsAndroid must be set, or
     * unboxing throws.
     */
    public void closeAll(String sAction) {
        // Detaching the game and menu states first, then saving the data node on desktop only.
        if (mainState != null) stateManager.detach(mainState);

        if (menuState != null) {
            stateManager.detach(menuState);
        }

        if (!bIsIOS && !bIsAndroid) {
            SaveGame();
        }

        //on Android the app is not stopped here
        if (bIsAndroid != true) this.stopApp();
    }

    public void stopApp() {

        // Removes the menu and all GUI children, clears colour, depth and stencil buffers, then
        // stops without waiting for shutdown to finish.
        if (menuState != null) {
            stateManager.detach(menuState);
        }

        guiNode.detachAllChildren();
        // flush render buffers
        System.out.println("0");
        System.out.println("1");
        if ((this.getRenderManager() != null) && (this.getRenderManager().getRenderer() != null)) {

            this.getRenderManager().getRenderer().clearBuffers(true, true, true);

            this.getRenderManager().getRenderer().invalidateState();

        }

        System.out.println("2");

        stop(false);


    }

    public void SaveGame() {
        try {
            final String sNewPath = System.getProperty("user.home");

            BinaryExporter exporter = BinaryExporter.getInstance();
            File file = null;

            // Windows saves under the home folder's "Saved Games", OS X in the home folder itself.
            // On other platforms file stays null, and any exception apart from IOException is
            // discarded by the outer catch.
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

    public boolean LoadBlockedPlayers() {
        final String sNewPath = System.getProperty("user.home");


        // Registering the home folder as a file locator makes the asset path "/Saved
        // Games/BlockedPlayers.j3o" resolve there. Returns true only when the file exists and was
        // loaded.
        assetManager.registerLocator(sNewPath, FileLocator.class);

        File file;
        file = new File(System.getProperty("user.home") + "/Saved Games/BlockedPlayers.j3o");


        if (file.exists()) {
            BlockedPlayers = (Node) assetManager.loadModel("/Saved Games/BlockedPlayers.j3o");
            return true;
        } else
            return false;


    }

    public boolean LoadGames() {
        if (!bIsIOS) {
            try {


                final String sNewPath = System.getProperty("user.home");

                // Same home-folder locator; the data node is replaced from the per-platform file.
                // Any failure is printed, and the method returns false on every path.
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
        // Reliable delivery, sent through the client's static relay method.
        message.setReliable(true);
        //Message is Sent to the Server.
        CommsManagerClient.sendMessageViaServer(message);
        System.out.println("Message Sent....");
    }

    public String getMyQBID() {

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

        // iOS updates the harness directly; elsewhere the login error label is set from the update
        // queue.
        if (bIsIOS) {
            getHarness().setStatusText(sErrorMsg);
        } else {
            final String sFinalMsg = sErrorMsg;
            this.enqueue(new Callable<Void>() {
                public Void call() throws Exception {
                    getMenuState().winLoginError.setText(sFinalMsg);
                    return null;
                }
            });
        }
    }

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

        // Null messages are dropped.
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
            // Without a menu state, the desktop message is neither shown nor queued.
            if (getMenuState() != null) {

                // A message already shown in a visible panel is not shown again.
                if (getMenuState().IsAlreadyInVisiblePanel(sFinalMsg)) {
                    System.out.println("Message already visible.  Not showing again!");
                    return;
                }

                System.out.println("========= is panel available????..............");
                bPanelLoaded = true;
                Panel currentPanel = getMenuState().getNextPanel();


                // Messages wait in the queue while no panel is free or the app is in the
                // background.
                if (bPanelLoaded != true || currentPanel == null || bAppInBackground == true) {
                    //lets queue it for when the menu is availble and the App is in focus....
                    AddToMessageQueue(sMessage);
                    return;
                } else {
                    //lets show it

                    System.out.println("========= WE WILL DISPLAY MESSAGE ................");
                    System.out.println("MESSAGE QUEUE BEFORE SHOWING MESSAGE................");

                    // A text containing ":" is a nine-field record, as in the samples above. split
                    // drops trailing empty fields, so fewer than nine non-trailing fields throw
                    // inside the queued call.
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
                                    // Invites get Accept and Decline and stay up for 99 seconds;
                                    // other records stay 12 seconds.
                                    case "InviteMessage":
                                        sBtn1Text = "Accept";
                                        sBtn2Text = "Decline";
                                        fTime = 99f;
                                        break;
                                    case "JoinMessage":

                                        // The first join message adopts its sender as the opponent
                                        // when none is set yet. Main.this is needed because local
                                        // variables here share the field names.
                                        if (Main.this.sOpponentQBID.equals("")) {
                                            //no opponent yet: take the sender
                                            Main.this.sOpponentName = sOpponentName;
                                            Main.this.sOpponentQBID = sOpponentQBID;

                                            UpdateHUD();

                                            bChatActive = true;
                                        }


                                        // A "Join Game" button appears only for a game other than
                                        // the current one.
                                        if (sOpponentGameID.equals("") || sOpponentGameID.equals(sMyGameID)) {
                                            sBtn1Text = "";
                                        } else {
                                            sBtn1Text = "Join Game";
                                        }



                                        sBtn2Text = "Dismiss";
                                        break;
                                    default:
                                        if (sOpponentGameID.equals("ID?") || sOpponentGameID.equals("") || sOpponentGameID.equals(sMyGameID)) {
                                            sBtn1Text = "";
                                        } else {
                                            sBtn1Text = "Join Game";
                                        }
                                        sBtn2Text = "Dismiss";
                                        break;
                                }

                                System.out.println("showing message....................");


                                if (bIsIOS) {
                                    harness.GUIMessageViaHarness(sFinalMsg);
                                } else {
                                    int iDialog = getMenuState().showDialogBox(sFinalMsg, sTitle, sMessage, sBtn1Text, sBtn2Text);


                                    // The timer slot matches the panel the dialog used, so
                                    // simpleUpdate fades that panel later.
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
                                // Plain text is shown with only a Dismiss button, and fades after
                                // 12 seconds.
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


    private void AddToMessageQueue(String sMessage) {
        //put the message in the first empty queue slot

        System.out.println("bPanelLoaded:" + bPanelLoaded);
        System.out.println("bAppInBackground:" + bAppInBackground);

        System.out.println("========= WE WILL QUEUE MESSAGE ................");
        System.out.println("MESSAGE QUEUE BEFORE QUEUING ANOTHER MESSAGE................");
        // When all 30 slots are full, the new message is lost.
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

        // Every body in the space must be a RigidBodyControl, or these casts throw.
        RigidBodyControl objA = (RigidBodyControl) event.getObjectA();
        RigidBodyControl objB = (RigidBodyControl) event.getObjectB();





        // Only four-in-a-row counters have mass exactly 1. Removing one from the space on its
        // first contact freezes it where it landed.
        if (objA.getMass() == 1.0f) {
            bPieceDropping = false;
            getPhysicsSpace().remove(objA);
        }
        if (objB.getMass() == 1.0f) {
            bPieceDropping = false;
            getPhysicsSpace().remove(objB);
        }


        long physicsIdA = objA.nativeId();

        // Each body plays the drop sound once until isAnyPieceMoving clears the list.
        if (!linkedMovements.contains(physicsIdA)) {
            linkedMovements.add(physicsIdA);
            if (bIsIOS) harness.IOSplaySound("move2");
            else dropAndRoll.playInstance(); //play drop sound
        }



        long physicsIdB = objB.nativeId();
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
        // Only prints the position; the velocity is left unchanged.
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

    public String getFilename(int index) {
        // 1 to 12 name a sky folder; any other index, such as 0 or 13, gives "violentdays".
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
