package com.cyvonor.ChatterGames;

import com.cyvonor.ClientStates.LogicInterface;
import com.jme3.animation.LoopMode;
import com.jme3.app.SimpleApplication;
import com.jme3.bullet.collision.PhysicsCollisionListener;
import com.jme3.bullet.control.RigidBodyControl;
import com.jme3.cinematic.MotionPath;
import com.jme3.cinematic.MotionPathListener;
import com.jme3.cinematic.events.MotionEvent;
import com.jme3.collision.CollisionResults;
import com.jme3.collision.MotionAllowedListener;
import com.jme3.input.ChaseCamera;
import com.jme3.math.FastMath;
import com.jme3.math.Quaternion;
import com.jme3.math.Ray;
import com.jme3.math.Vector2f;
import com.jme3.math.Vector3f;
import com.jme3.scene.CameraNode;
import com.jme3.scene.Geometry;
import com.jme3.scene.Node;
import com.jme3.scene.control.CameraControl;
import java.util.List;

public class Main extends SimpleApplication implements PhysicsCollisionListener, MotionAllowedListener {

    public Boolean ValidateCoords(int xPos, int yPos, float xAxisOffset, float yAxisOffset, float zAxisOffset)
    {
        float matchX = xAxisOffset ;
        float matchZ = zAxisOffset ;
        
        float myX ;
        float myZ ;
        int CZX0 = 9 ;
        int CZZ0 = 9 ;
        
        // Converts a grid index into a world coordinate as 9 - 2 * index. Example: index 0 gives 9
        // and index 4 gives 1. The match uses exact float equality on the X and Z offsets only.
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

    public static final Quaternion ROLL045 = new Quaternion().fromAngleAxis(
            FastMath.PI / 4, new Vector3f(0, 0, 1));
    public static final Quaternion PITCH045 = new Quaternion().fromAngleAxis(
            FastMath.PI / 4, new Vector3f(1, 0, 0));
    public static final MotionPath spinPath;
    public static final MotionPath tiltPath;
    public static final Node pieceNode;
    private Node board;

    public ChaseCamera chaseCam;
    public CCHarness harness;

    public LogicInterface logic;

    public CameraNode spinCamNode;
    public MotionEvent spinCameraMotionControl;
    public MotionEvent tiltCameraMotionControl;

    public boolean bInconsistencyError;
    public String IOSOrientation;

    public String sSpinningStop;
    public String sLastSelectedName;
    List<Long> linkedMovements;

    public Boolean bGameLoading;
    public Boolean bPieceTravelling;
    public Boolean bThisPiecePhysicsMoving;
    public String sTravellingPiece;
    public Boolean bPopupVisible;
    public int resetWidth;
    public int resetHeight;

    public String sMyColour;
    public String sMyGameType;
    
    public Node destTilesNode;
    
    public Boolean bIsIOS;
    public Boolean GameOver;
    public String GameOverMessage;
    public Boolean bOpponentResigned;
    public Boolean bMeResigned;
    public Boolean bOpponentLost;
    public Boolean bMeLost;
    public Boolean bMyInviteDeclined;
    public Boolean bOpponentInviteDeclined;

    private float IOSScaleFactorX;
    private float IOSScaleFactorY;
    
    public void IOSInitialiseTouch(final int rWidth, final int rHeight) {
        
        settings = getContext().getSettings();
        settings.setHeight(rHeight);
        settings.setWidth(rWidth);

        getContext().setSettings(settings);

        settings = getContext().getSettings();
        // The requested size is kept in resetWidth and resetHeight so it can be reapplied later.
        resetWidth = rWidth;
        resetHeight = rHeight;
        
    }

    public void ZoomIn() {
        // The new default is taken from the current distance, so repeated taps step by 1 unit from
        // wherever the camera is.
        chaseCam.setDefaultDistance(chaseCam.getDistanceToTarget() - 1);
        System.out.println(chaseCam.getDistanceToTarget());
    }

    public void ZoomOut() {
        chaseCam.setDefaultDistance(chaseCam.getDistanceToTarget() + 1);
        System.out.println(chaseCam.getDistanceToTarget());
    }

    public void AutoZoom(String Orientation) {
        // The orientation is stored even when chaseCam is null, so CameraZoomToFit and the spin
        // listener can use it later.
        IOSOrientation = Orientation;

        if (chaseCam != null) {
            // Portrait needs the larger distance to fit the board's width: 36 for 4InARow and 40
            // otherwise. Landscape uses 18 and 20.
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
        
        // These guards run before the turn check. Each early exit except the typing and game-over
        // paths clears bMoveInProgress, so the next tap is accepted.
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
        
        // bMoveInProgress guards against overlapping taps. A tap is handled only when no
        // reconnect, move or popup is active and the previous press has been released.
        if (!bReconnectInProgress && !bMoveInProgress && !bPopupVisible && bMouseReleased) {
            bMoveInProgress = true;
            Vector2f screenCoords;

            Vector3f screenCoordStart;
            Vector3f screenCoordEnd;
            Ray ray;

            Vector3f direction;
            Geometry geometry = null;

            // In pass-and-play, the local colour follows whoever moves next, so the turn check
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
                // The cursor position is scaled by the iOS factors before picking, so on that
                // platform the pick ray matches the rendered resolution.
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
                    for (int i = 0; i < results.size(); i++) {
                        // For each hit, we know distance, impact point, name of geometry.
                        float dist = results.getCollision(i).getDistance();
                        Vector3f pt = results.getCollision(i).getContactPoint();
                        String target = results.getCollision(i).getGeometry().getName();
                        geometry = results.getCollision(i).getGeometry();

                        bThisPiecePhysicsMoving = false;

                        // Only geometries whose names start with "XX" are selectable pieces. Other
                        // hits are skipped, and the loop stops at the first piece that is
                        // processed.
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
                        if (bPieceTravelling) {
                            continue;
                        }

                        System.out.println("  You shot " + target + " at " + pt + ", " + dist + " wu away.");
                        
                        //Select the Piece
                        System.out.println("Process Piece Start");
                        
                        if (bMouseReleased) {
                            System.out.print("SELECT AGAIN!!!!!!!!!!!!!!!");
                            // Clearing bMouseReleased means the same press cannot select again
                            // until the release is recorded.
                            bMouseReleased = false;
                            
                            DebugDisplaySelectedPieceInfo(geometry);
                            
                            logic.ProcessPieceSelected(target, geometry);
                        }

                        System.out.println("Process Piece End");

                        break;
                    }
                } // no piece was hit
                else {

                    System.out.println("Game Type " + sMyGameType);

                    // Destination tiles are tested only once a piece is selected, or in 4InARow
                    // where a move needs no prior selection. results can be reused here because it
                    // holds no piece hits in this branch.
                    if ((sLastSelectedName != null && !"".equals(sLastSelectedName)) 
                            || sMyGameType.equals("4InARow")) 
                    {
                        // -----------------------------------------------------------
                        //Check to see if we hit a Destination Tile
                        // -----------------------------------------------------------
                        System.out.println("Checking Ray on Dest Nodes");

                        destTilesNode.collideWith(ray, results);

                        //Process the Move
                        if (results.size() > 0) {
                            System.out.println("Collision With DestNode");
                            Geometry g = results.getClosestCollision().getGeometry();
                            System.out.println("Dest Node Name: " + g.getName() + "   ID: " + g.getUserData("ID") + ".");

                            // The closest tile is used, and a tile whose ID user data is empty
                            // does not start a move.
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
        bMoveInProgress = false;
    }

    public void camMove(String direction) {

        // The board moves in steps of 10 units. Moving it down the Y axis makes the camera appear
        // to rise.
        float posX = board.getLocalTranslation().x;
        float posY = board.getLocalTranslation().y;
        float posZ = board.getLocalTranslation().z;
        // This is the board's own rotation object, so the ROLL cases change it in place before it
        // is set back.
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
                // addLocal and subtractLocal combine the quaternions component by component, not
                // by composing the rotations.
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

        // IOSOrientation must be non-null here. An empty value leaves the current distance
        // unchanged. These distances (17 and 26 for 4InARow) differ from AutoZoom's.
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
        spinCamNode.setControlDir(CameraControl.ControlDirection.SpatialToCamera);
        spinCamNode.setEnabled(false);

        cam.setLocation(new Vector3f(8.4399185f, 3f, 14.267577f));

        //use a motion path to script camera movememet
        spinPath.clearWayPoints();
        // Waypoint indexes are fixed by this order: 0 is +X, 1 is +Z, 2 is -X and 3 is -Z, each 20
        // units from the origin at height 3. The stop checks in the listener below rely on these
        // indexes.
        spinPath.setCycle(true);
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
                if (event.getSpeed() == 5f) {

                    switch (sMyGameType) {
                        case "Checkers":
                            // Checkers stops BLACK at index 1 (+Z) with horizontal rotation PI/2,
                            // and WHITE at index 3 (-Z) with 3PI/2, so each side ends up facing
                            // its own pieces.
                            if ((sSpinningStop.equals("BLACK")) && (wayPointIndex == 1)) {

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
                            // 4InARow stops at index 1 for either colour and sets vertical
                            // rotation 0 instead of 0.75, giving a level view.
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
                            // Other game types stop BLACK at index 2 (-X) with rotation PI, and
                            // WHITE at index 0 (+X) with rotation 0.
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

                if (!sSpinningStop.equals("")) {
                    event.setSpeed(5);
                }
            }
        });

    }

    public void CameraTiltSetup() {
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

        // This uses spinCamNode, so CameraSpinSetup must run before this method.
        tiltCameraMotionControl = new MotionEvent(spinCamNode, tiltPath);
        tiltCameraMotionControl.setLoopMode(LoopMode.Loop);  //loop will start over and over again
        tiltCameraMotionControl.setSpeed(3);
        tiltCameraMotionControl.setLookAt(board.getWorldTranslation(), Vector3f.UNIT_Y);
        tiltCameraMotionControl.setDirectionType(MotionEvent.Direction.LookAt);

        tiltPath.addListener(new MotionPathListener() {
            public void onWayPointReach(MotionEvent event, int wayPointIndex) {
                // Index 2 is the last tilt waypoint. Reaching it detaches the spin camera node,
                // which ends scripted camera control, and on iOS hides the progress display.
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
        // The tilt path is rebuilt from the camera's current position when the spin stops. The
        // last waypoint here is always at height 18, which replaces the waypoints CameraTiltSetup
        // added, including its height 0 for 4InARow.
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
        _p.getControl(RigidBodyControl.class).setPhysicsLocation(new Vector3f(endX, 0, endZ));
        _p.setLocalTranslation(endX, 0, endZ);

        MotionPath motionPath = new MotionPath();

        // Coordinates are shifted by +7 and rounded to whole grid steps, and then shifted back.
        // Example: startX -7, endX 1 gives hX 0 and eX 8, moveXHops 4, mX 8 - 4 - 7 = -3, the
        // midpoint.
        int hX = (int) Math.round(startX + 7);
        int eX = (int) Math.round(endX + 7);
        int hZ = (int) Math.round(startZ + 7);
        int eZ = (int) Math.round(endZ + 7);

        float mX;
        float mY;
        float mZ;
        float moveXHops;
        float moveZHops;

        //Calculate X Middle Way Point
        if (hX > eX) {
            moveXHops = (hX - eX) / 2.0f;
            mX = (float) hX - moveXHops - (float) 7.0;
        } else {
            moveXHops = (eX - hX) / 2.0f;
            mX = (float) eX - moveXHops - (float) 7.0;
        }

        //Calculate Z Middle Way Point
        if (hZ > eZ) {
            moveZHops = (hZ - eZ) / 2.0f;
            mZ = (float) hZ - moveZHops - (float) 7.0;
        } else {
            moveZHops = (eZ - hZ) / 2.0f;
            mZ = (float) eZ - moveZHops - (float) 7.0;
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
                        // Index 2 is the last waypoint, so only it snaps the piece and plays the
                        // move sound. The travelling flags are reset on whichever waypoint fires.
                        if (wayPointIndex == 2) {
                            _p.setLocalTranslation(endX, 0, endZ);
                            PlayMovePieceSound("Moved");
                        }
                        sTravellingPiece = "";
                        bPieceTravelling = false;

                    }
                });

    }

    /**
     * This only prints each piece's grid position and rotation values, and it always returns true.
     */
    private Boolean isAnyPieceNotSettled() {
        int intNumOfPieces = pieceNode.getQuantity();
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

    /**
     * A piece counts as moving while an arc is playing or while any rigid body is still active in
     * physics.
     */
    public Boolean isAnyPieceMoving() {
        if (this.bPieceTravelling) {
            return true;
        }

        for (int i = 0; i < pieceNode.getQuantity(); i++) {
            Geometry p = (Geometry) pieceNode.getChild(i);
            p.getControl(RigidBodyControl.class).getObjectId();
            if ((p.getControl(RigidBodyControl.class)).isActive()) {
                return true;
            }
        }

        // Once everything has settled, the dropping flag and the linked movement list are cleared.
        // removeAll on the list itself empties it.
        bPieceDropping = false;
        this.linkedMovements.removeAll(linkedMovements);
        return false;

    }

    public Boolean bReconnectInProgress;
    public Boolean bMoveInProgress;
    public Boolean bPieceDropping;
    public Boolean bMouseReleased;
    public Boolean bPassAndPlay;

    public void setReconnecting(Boolean state) {
        bReconnectInProgress = state;
    }

    private Boolean bCanPlayerMoveAnywhere(String sPlayer) {
        Boolean bCanPlayerMoveAnywhere = false;
        // The result comes directly from logic.CalcAllAttacks for the given player.
        return logic.CalcAllAttacks(sPlayer);

    }

}
