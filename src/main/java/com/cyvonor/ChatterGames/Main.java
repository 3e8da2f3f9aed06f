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

/**
 * As a PhysicsCollisionListener this class receives collision callbacks only after it is
 * registered with the physics space. As a MotionAllowedListener it is consulted only where it has
 * been set as that listener.
 */
public class Main extends SimpleApplication implements PhysicsCollisionListener, MotionAllowedListener {

    
    public static final String BASE_THEME_PATH = ("tonegod/gui/style/");
    public static final String DEFAULT_PATH = ("def/");
        /**
         * This has the same value as ATLAS_PATH, but it is a separate constant. Editing one does
         * not change the other.
         */
        public static final String ASSET_PATH = "atlasdef/"; 
    public static final String ATLAS_PATH = "atlasdef/";
    public static final boolean USE_ATLAS = true;
    public static final boolean USE_UI_AUDIO = true;
	public static final boolean USE_TOOLTIPS = true;
	public static final boolean USE_CUSTOM_CURSORS = true;
	public static final boolean USE_CURSOR_EFFECTS = true;
        
        //Board Materials
        public static String MaterialType ="Natural";
        
        private AudioNode audioSource;
        public AudioNode moveStart;
        public AudioNode dropAndRoll;
        public AudioNode moveEnd;
        public AudioNode moveSlide ;

        private BulletAppState bulletAppState;
        /**
         * These static flags are shared by every instance. They start as false, not null, so they
         * can be unboxed at once.
         */
        public static Boolean bFullScreen = false;
        public static Boolean bDebugMode = false;
        public static Boolean bDebugScreenMode=false;
        /**
         * These nodes and paths are static, so every Main instance shares them and they live as
         * long as the class does. A jME Node has only one parent, so attaching pieceNode or
         * boardNode somewhere else detaches it from where it was.
         */
        public static final MotionPath spinPath = new MotionPath();
        public static final MotionPath tiltPath = new MotionPath();
        public static final Node pieceNode = new Node();
        public static final Node boardNode = new Node();
        private static final Logger LOG = Logger.getLogger(Main.class.getName());
        public Screen screen;
        private static Main app;
        private DirectionalLight dl;
        private AmbientLight al;
        public MoveMessage storedMoveMessage;
        /**
         * These materials are static, so one set serves the whole application. A change to a
         * parameter on one of them shows on every geometry that uses it.
         */
        private static Material MatWood;
        private static Material MatBlack;
        private static Material MatWhite;
        private static Material MatSilver;
        private static Material MatGold;
        private static Material MatBlue;
        private static Material MatFire;
        
    private Material lastMoveMaterial;
    private Material moveMaterial;

    /**
     * Boolean fields with no initialiser start as null, not false. Testing one directly, as in if
     * (AlreadyInCheck), throws a NullPointerException until it has been assigned.
     */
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
    String sStoredLastFrombX = "";
    String sStoredLastFrombY = "";
    String sStoredLastTobX = "";
    String sStoredLastTobY = "";
    String sStoredExtra = "";
    /**
     * This force has only a Y component, so applying it lifts a body straight up without any
     * sideways push.
     */
    private Vector3f jumpForce = new Vector3f(0, 180, 0);
    /**
     * When used as a Bullet linear factor, each axis of a body's motion is multiplied by the
     * matching component. Zero on X and Z keeps impulses and collisions from pushing a piece
     * sideways. The two vectors are separate instances, so changing one in place leaves the other
     * alone.
     */
    private Vector3f C4linearFactor = new Vector3f(0, 1, 0);                        //lock pieces in column
    private Vector3f linearFactor = new Vector3f(0, 1, 0);                        //lock pieces in column
    public ChaseCamera chaseCam;
    public CameraNode spinCamNode;
    public MotionEvent spinCameraMotionControl;
    public MotionEvent tiltCameraMotionControl;
    public MotionEvent motionControl;
    /**
     * Both arrays are sized 99, so valid indices run from 0 to 98. Float elements start as null,
     * not 0, so unboxing a slot before anything is written to it throws a NullPointerException.
     */
    public Float[] timers = new Float[99];
    public String[] sMessageQueueArray = new String[99];
    public boolean bInconsistencyError;
    public String CommandType;

    public Boolean bMaterialSelected;
 
    /**
     * These arrays stay null until they are assigned. Indexing them before that throws a
     * NullPointerException.
     */
    public String[] boardArray;
    public String[] AIMoveArray;
    public String[] selectedMoveArray;
    public Boolean bAIMoveInProgress;
    public Boolean bAIThinking;
    public float fX;
    public float fZ;
    public String IOSOrientation;
    public String sAuthType;
    public Boolean bAuthenticated;
	
    public String sHarnessUsername;
    public String sHarnessPassword;
    public String sHarnessEmail;
	
    private float shelvey;
    private Boolean bAppIsOutOfDate;
    private int iFinalMessages;
    public int iAIAutoPlay;
    private boolean bTest;
    public String sSpinningStop;
    public String sLast;
    private String sSelectedSet;
    private String sLiveSet;
    public String sMyDialogID;
    public Boolean bAIOn;
    public Node backupPieceNodes;
    public String[][] InvitePlayerList;
    public Integer iNumInvitedPlayers;
    public String sLastPieceCreated;
    public String sLastSelectedName;
    public String sLastSelectedDestination;
    public String sLastCapturePiece;
    public String sCapturePiece;

    private int icol;

        private MenuState menuState;
        public LogicInterface logic;
        public AbstractAppState mainState;
        public ChessGame game;
        /**
         * This list is package-private and null until it is assigned.
         */
        List<Long> linkedMovements;

    public Boolean bWelcomed;
    public String sName;
    public int sMyPlayerNumber;
    public String sGameTypeSelected;
    public String sBoardType;
    public int iSelectedArena;
    public String sLobbyGameType;
    public String sOptionsType;
        
    public String LfrombX;
    public String LfrombY;
    public String LdestbX;
    public String LdestbY;
    public Boolean bMainOptionsVisible;
    public int iMaxButtons;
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
    public Boolean bMessageQueue1;
    public Boolean bMessageQueue2;
    public Boolean bMessageQueue3;
    public Boolean bMessageQueue4;
    public Boolean bMessageQueue5;
    public Boolean bMessageQueue6;
    public Boolean bMessageQueue7;
    public Boolean bMessageQueue8;
    public Boolean bMessageQueue9;
    public Boolean bMessageQueue10;
    public Boolean bNewGameOption;
    public Boolean bConfirmMove;
    public Boolean bBoardMoved;
    public String Ldestx;
    public String Ldesty;
    public String Ldestz;
    public int iButtonNow;
    public int iTotalMovingPieces;
    private float time;
    public Boolean bGameLoading;
    public float tcount;
    public float fAITimer;
    public float fPWTimer;
    public float fMovingTimer;
    public Boolean bAbortThinkingMessage;
    public float concount;
    public float presencecount;
    public Node StoreNode;
    public MotionPath piecePath;
    public Boolean bPieceTravelling;
    public Boolean bThisPiecePhysicsMoving;
    public Boolean bCancelMove;
    public String sTravellingPiece;
    public Boolean bAwaitingMove;
    public Boolean bPopupVisible;
    public Boolean bPleaseWaitPopupVisible;
    public Boolean bChatVisible;
    public Boolean bOptionsVisible;
    public Boolean bChatActive;
    public int iPage;
    /**
     * This is a primitive boolean, so it defaults to false and can never be null, unlike the boxed
     * Boolean flags around it.
     */
    public boolean bFirstTimeIn;
    public Boolean bOdd;
    /**
     * This final node has no initialiser, so every constructor must assign it exactly once or the
     * class does not compile. The same holds for the other final fields declared without a value.
     */
    private final Node primNode;
    public Boolean bEffectsActive;
    public Boolean bMenuEffectsActive;
    public Boolean bNewGameEffectsActive;
    public Boolean bAppInBackground;

    public int resetWidth;
    public int resetHeight;
    public final Node showMoveNode;
    public String sLastMoveFrom;
    public String sLastMoveTo;
    private String sNextMove;
    public String sMyColour;
    public String sLabel2;
    public String sLabelNextMove;
    public String sNextMoveName;
    public String Player1QBID;
    public String Player2QBID;
    public String sOpponentQBID;
    public String sMyQBID;
    public char cMyColour;
    public String sMyGameType;
    public String sMyGameID;
    public String sMyName;
    public String sMyPassword;
    public String sMyEmail;
    public String sMyToken;
    private String sMyResultCode;
    private String sMyResultMessage;
    public String sOpponentName;
    public Node BlockedPlayers;
    public String sInviteToName;
    public String sInviteToID;
    public String sInviteFromName;
    public String sInviteFromID;
    public String sInviteGameID;
    public String sInvitedGameType;
    private final Node highlightOpponent;
    public int selectedbX;
    public int selectedbY;
    private final Node BlackBin;
    private final Node WhiteBin;
        
    public Node destTilesNode;
    public Node shelvessNode;
    public Node suspendNode;

        
    public Boolean bdebugShowDebugButtons;
    public Boolean bDebugSkipIntro;
    public Boolean bDebugDisableNetwork;
    public Boolean bDebugDontChangeSides;
    public Boolean bdebugMultiColours;
    public Boolean bAttackOnly;

    public ColorRGBA multiColour;

        private Boolean Reshaped;
        public Platform thisPlatform;
        Boolean bLoggedIn;
        public Boolean bIsPhysicsOn;
        public Boolean bIsPhysicsInitialised;
        public Boolean bIsIOS;
        public Boolean bIsAndroid;
        public Boolean bIsWindows;
        public Boolean bIsOSX;
        public boolean freemovement;
        public boolean autorotate;
        public float tmrcount;
        public Box[] Boxes;
        public float xStart;
        public float yStart;
        public float zStart;
        public Node StaticDataNode;
    /**
     * A Geometry can sit under only one parent. Attaching one of these shared static instances a
     * second time moves it rather than copying it, so each placed piece needs its own clone.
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
    public Geometry halo;
    public Geometry haloTo;
    Geometry mark;

        public CCHarness harness;
    public Boolean GameOver;
    public String GameOverMessage;
    public Boolean bOpponentResigned;
    public Boolean bMeResigned;
    public Boolean bOpponentLost;
    public Boolean bMeLost;
    public Boolean bMyInviteDeclined;
    public Boolean bOpponentInviteDeclined;
    public int iMenuPosition;
    public Boolean bPanelLoaded;
    public CommsManagerClient commsManagerClient;

    public Boolean bDebugSuppressPawnAttack;
    public Boolean bDebugTestTakePiece;
    public Boolean bDebugSuppressRookAttack;
    public Boolean bDebugSuppressKnightAttack;
    public Boolean bDebugSuppressBishopAttack;
    public Boolean bDebugSuppressQueenAttack;
    public Boolean bDebugSuppressKingAttack;

        private Node frontWall;
        private Node backWall;
        private Node connect4Frame;
        private Node board;
        private Node nodeFloor;

        MouseAxisTrigger left_swipe;
        MouseAxisTrigger right_swipe;
        MouseAxisTrigger up_swipe;
        MouseAxisTrigger down_swipe;
        TouchTrigger touch_trigger;
    
    private ScaleUtil scaleManager;
    private float IOSScaleFactorX;
    private float IOSScaleFactorY;
    private int resW;
    private int resH;
    private int touchW;
    private int touchH;
    /**
     * This final Boolean has to be set in every constructor. Assigning it null would make any
     * unboxing test of it throw.
     */
    private final Boolean bTestingOnIOS;
    public Boolean bConnected;
    public String tmpSourceName;
    public String tmpColour;
    public String tmpPieceTaken;
    public String tmpPieceJumped;
    public Boolean bReconnectInProgress;
    public float piecescalefactor;
    public float discscalefactor;
    public float C4Scalefactor;
    public float setYOffset;
    public float doublepiecescalefactor;
    public String Player1;
    public String Player2;

    /**
     * These quaternions are static and shared, and jME Quaternion is mutable. Callers must not
     * change them in place (for example with multLocal), or every later rotation that uses them
     * changes too. Angles are in radians: PI / 4 is 45 degrees, PI / 2 is 90 and PI is 180.
     */
    public static final Quaternion YAW045 = new Quaternion().fromAngleAxis(FastMath.PI / 4, new Vector3f(0, 1, 0));
    public static final Quaternion YAW090 = new Quaternion().fromAngleAxis(FastMath.PI / 2, new Vector3f(0, 1, 0));
    public static final Quaternion ROLL045 = new Quaternion().fromAngleAxis(FastMath.PI / 4, new Vector3f(0, 0, 1));
    public static final Quaternion ROLL090 = new Quaternion().fromAngleAxis(FastMath.PI / 2, new Vector3f(0, 0, 1));
    public static final Quaternion ROLL0180 = new Quaternion().fromAngleAxis(FastMath.PI , new Vector3f(1, 0, 1));
    public static final Quaternion PITCH045 = new Quaternion().fromAngleAxis(FastMath.PI / 4, new Vector3f(1, 0, 0));
    public static final Quaternion PITCH090 = new Quaternion().fromAngleAxis(FastMath.PI / 2, new Vector3f(1, 0, 0));
    public static final Quaternion PITCH0180 = new Quaternion().fromAngleAxis(FastMath.PI, new Vector3f(1, 0, 0));
    public int StopAtWaypoint;
    public Boolean bMoveInProgress;
    public Boolean bPieceDropping;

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
    public Boolean bMouseReleased;
    public Boolean bMouseDown;
    public Boolean bWindows;
    public Boolean bOSX;
    public Boolean bLinux;
    public int iAndroidLoadingStatus;
    public int iUnreadMessages;
    public String[][] arrGames;
    public Boolean bChatShow;

    public float defWidth;
    public float defHeight;
    public float defSlotWidth;
    public float defSlotHeight;
    public Spatial sky;
     
        boolean isPaused;
        public String sMyOpponentType;
        public Boolean bPassAndPlay;
        public Boolean bRandomOnlinePlayer;

        /**
         * This listener is final and has no initialiser, so every constructor must assign it.
         */
        private final ActionListener actionListener;

        private final TouchListener touchListener;

        public AnalogListener analogListener;
    
      public static final float zoffset = -2.4f;


    private static Material redwood64;
    private static Material whitemarble64;
    private static Material greymarble64;
    private static Material blackmarble64;
    private static Material wood64;
    private static Material jade64;
    private static Material smoothwhite64;
    private static Material smoothblack64;

}
