package com.cyvonor.ChatterGames;

import com.cyvonor.ClientStates.CheckersState;
import com.cyvonor.ClientStates.LogicInterface;
import com.cyvonor.ClientStates.OthelloState;
import com.jme3.app.SimpleApplication;
import com.jme3.bullet.BulletAppState;
import com.jme3.bullet.PhysicsSpace;
import com.jme3.bullet.collision.PhysicsCollisionListener;
import com.jme3.bullet.collision.shapes.PlaneCollisionShape;
import com.jme3.bullet.control.RigidBodyControl;
import com.jme3.collision.MotionAllowedListener;
import com.jme3.material.Material;
import com.jme3.math.Plane;
import com.jme3.math.Quaternion;
import com.jme3.math.Vector3f;
import com.jme3.scene.Geometry;
import com.jme3.scene.Node;
import com.jme3.scene.shape.Box;
import tonegod.gui.core.Screen;

 public class Main extends SimpleApplication implements PhysicsCollisionListener, MotionAllowedListener
 {
 private static Geometry geoPawn, geoKing, geoQueen, geoRook, geoBishop, geoKnight, geoCheckers, geoCheckersDouble, geoC4Counter;
 public static final Node pieceNode;
 public String sLastPieceCreated;
 public float setYOffset, piecescalefactor, discscalefactor, C4Scalefactor;
 public Screen screen;
 private final Node primNode;
 private Node nodeFloor;
 public final Node showMoveNode;
 private final Node highlightOpponent;
 public Node destTilesNode;
 public LogicInterface logic;
 public Boolean bAttackOnly;
 private BulletAppState bulletAppState;
 public Boolean bIsPhysicsOn;
 private String sSelectedSet, sLiveSet;
 public Boolean bIsPhysicsInitialised;
 /**
  * A linear factor of (0,1,0) lets rigid bodies move only along Y, so pieces settle vertically
  * without sliding across the board.
  */
 private Vector3f linearFactor = new Vector3f(0, 1, 0);
 private Vector3f C4linearFactor = new Vector3f(0, 1, 0);
 private Material moveMaterial, lastMoveMaterial;
 public void DrawPiecesCheckers()
 {
 logic = new CheckersState(this, screen);
 resetBoardArray();
 // Every starting piece begins on the board, not taken.
 Boolean taken = false;
 // Each board square maps to world space as x = 9 - 2*bX and z = 9 - 2*bY. For example, bX=1 and
 // bY=6 give x=7 and z=-3.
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
 // These four discs fill the centre squares (4,4), (4,5), (5,4) and (5,5) by the same mapping as
 // checkers. For example, bX=5 and bY=4 give x=-1 and z=1.
 CreatePiece("XXWCH9", -1f, 0, 1f, 0f, 0f, 5, 4, "W", "DISC", taken);
 CreatePiece("XXBCH10", -1f, 0, -1f, 0f, 0f, 5, 5, "B", "DISC", taken);
 CreatePiece("XXBCH1", 1f, 0, 1f, 0f, 0f, 4, 4, "B", "DISC", taken);
 CreatePiece("XXWCH2", 1f, 0, -1f, 0f, 0f, 4, 5, "W", "DISC", taken);
 }
 /**
  * An unknown set name leaves sSet empty and keeps the previous scale factors and Y offset.
  */
 public void CreatePrimiitives(String _sSet)
 {
 String sSet = "";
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
 // The old templates are dropped first so a set change never leaves models from the previous set
 // under primNode.
 primNode.detachAllChildren();
 // The connect-four counter model is the same for every set. Only the other models come from the
 // selected set's folder.
 geoC4Counter = (Geometry) assetManager.loadModel("Models/y/y.j3o");
 geoCheckers = (Geometry) assetManager.loadModel(sSet + "/checkers50.j3o");
 geoCheckersDouble = (Geometry) assetManager.loadModel(sSet + "/checkers50_double.j3o");
 geoPawn = (Geometry) assetManager.loadModel(sSet + "/pawn50.j3o");
 // The score is stored on the template so clones made in CreatePiece carry it.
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
 // The app state is attached only once. bIsPhysicsInitialised becomes true only if the state
 // reports itself initialised straight after attaching.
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
 if (bulletAppState.isInitialized())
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
 if (bIsPhysicsInitialised)
 {
 System.out.println("***** PHYSICS INITIALISED OK - LET RE-CREATE PHYSCIS SPACE ****");
 // Destroying and recreating the space drops every body from the previous game, so the floor has
 // to be built and added again.
 getPhysicsSpace().destroy();
 System.out.println("***** PHYSICS DESTROYED OK ****");
 getPhysicsSpace().create();
 System.out.println("***** PHYSICS CREATED OK ****");
 nodeFloor = PhysicsTestHelper.createPhysicsTestNode(assetManager, new PlaneCollisionShape(new Plane(new Vector3f(0, 1, 0), 0)), 0);
 System.out.println("***** FLOOR CREATED OK ****");
 nodeFloor.getControl(RigidBodyControl.class).setPhysicsLocation(new Vector3f(0,0,0));
 System.out.println("***** FLOOR RIGID BODY CONTROL ADDED ****");
 rootNode.attachChild(nodeFloor);
 System.out.println("***** FLOOR ADDED TO ROOTNODE OK ****");
 getPhysicsSpace().add(nodeFloor);
 System.out.println("***** FLOOR ADDED TO PHYSICS SPACE ****");
 // Models are reloaded only when the chosen set differs from the one in use. sSelectedSet must not
 // be null here.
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
 getPhysicsSpace().addCollisionListener(this);
 // Pieces from the previous game are cleared after the physics space is rebuilt.
 pieceNode.detachAllChildren();         
 }
 else
 {
 System.out.println("***** PHYSICS DISABLED ****");
 if (!sSelectedSet.equals(sLiveSet))
 {
 System.out.println("***** CREATE PRIMITIVES ****");
 CreatePrimiitives(sSelectedSet);     
 sLiveSet = sSelectedSet;
 }
 }
 System.out.println("***** FINISHED CREATING PHYSICS SPACE ****");
 }
 /**
  * This requires bulletAppState to have been created by reCreatePhysicsSpace.
  */
 public PhysicsSpace getPhysicsSpace()
 {
 return bulletAppState.getPhysicsSpace();
 }
 public void CreatePiece( String sn, float x, float y, float z, float height, float ry, int bX, int bY, String colour, String type, Boolean _taken)
 {
 Geometry piece = null;
 if (bIsPhysicsOn)
 {
 // With physics on, every piece spawns 20 units above its requested height so it drops onto the
 // floor plane. A height of 0 becomes 20.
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
 // Connect-four counters take y as their spawn height, which replaces both the height argument and
 // the physics lift above.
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
 // The board key packs the column and row into two decimal digits. For example, bX=3 and bY=6 give
 // 36. This stays unique only while both values are from 1 to 9.
 int index = bX * 10 + bY;
 // Whenever bIsPhysicsOn is set, this calls getControl on the clone. So the templates must have
 // been built by CreatePrimiitives while physics was on.
 if (bIsPhysicsOn)
 {
 piece.getControl(RigidBodyControl.class).setPhysicsLocation(new Vector3f(x, height, z));
 piece.getControl(RigidBodyControl.class).setLinearFactor(linearFactor);
 piece.getControl(RigidBodyControl.class).setAngularDamping(0.9f);
 getPhysicsSpace().add(piece);    
 if (type.equals("DOUBLE") || type.equals("DISC"))
 {
 // The linear factor is (0,1,0), so only the Y part of this gravity moves the body. The piece
 // falls straight down at 25 and never drifts sideways.
 piece.getControl(RigidBodyControl.class).setGravity(new Vector3f(-1f, -25f, -1f));
 // Discs have no friction, so they do not catch on each other or the floor while settling.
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
 // Taken pieces are attached but never written to the board array or sLastPieceCreated.
 // CapturePiece takes them over instead.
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
 public com.jme3.scene.Node getHighlightOpponent()
 {
 return highlightOpponent;            
 }
 public com.jme3.scene.Node getPieceNode()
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
 Geometry n = null;
 String sn = id;
 n = (Geometry) showMoveNode.getChild(sn);
 // Squares are keyed by id. A repeat call with the same id keeps the first square and its first
 // position.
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

 // The tile is found by the same packed key used as its name. For example, bX=2 and bY=7 look up
 // the child named "27", which must already exist in destTilesNode.
 int index = bX * 10 + bY;
 String sn = String.valueOf(index);
 Geometry g1 = (Geometry) this.destTilesNode.getChild(sn);
 // In attack-only mode the tile keeps its ID, castling piece, position and material, and is only
 // flagged as under attack.
 if (!bAttackOnly)
 {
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
 }
