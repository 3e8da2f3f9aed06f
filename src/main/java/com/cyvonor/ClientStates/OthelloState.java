/*
 * Runs Othello on a jME3 client: it finds legal placements, shows a trial move, sends moves over
 * the network, applies received moves and picks moves for the AI. Selecting a disc of the side to
 * move calls main.InitHalo for every empty square that closes a run of opposite discs.
 * TransmitMovePT1 places a trial disc, flips the captured runs, marks those pieces trialnew or
 * trialflip, and parks the move in Main's tmp fields. TransmitMovePT2 later sends those fields,
 * RevertPhysicalPiece undoes the trial, and ConfirmTrialMoves keeps it. State is shared through
 * Main: boardArray holds, at index bX*10+bY, either " " or a piece name whose index 2 is the
 * colour letter, and pieceNode holds the disc geometries with their user data.
 */
package com.cyvonor.ClientStates;

import com.cyvonor.ChatterGames.Main;
import com.cyvonor.Messages.MoveMessage;
import com.jme3.app.Application;
import com.jme3.app.state.AbstractAppState;
import com.jme3.app.state.AppStateManager;
import com.jme3.bullet.control.RigidBodyControl;
import com.jme3.math.Vector3f;
import com.jme3.scene.Geometry;

import java.util.Random;

import tonegod.gui.core.Screen;

/**
 * Holds no board of its own: every method reads and writes Main's shared boardArray, pieceNode,
 * destTilesNode and tmp fields, so other states calling into it see the same data.
 */
public class OthelloState extends AbstractAppState implements LogicInterface{

    /**
     * Source of all shared game state; pieceNode is also reached statically as Main.pieceNode,
     * which is the same static field read through main.pieceNode in CountPieces.
     */
    private final Main main;
    private final Screen screen;
    
    private final Vector3f jumpForce = new Vector3f(3000, 300, 0);
    
    public OthelloState(Main app, Screen scr ) {
        this.main = app;
        this.screen = scr;
    }
    
    /**
     * Counts the pieceNode children whose colour user data equals Colour exactly; callers here
     * pass only "W" or "B". Every child needs a colour value, since equals is called on it.
     */
    private int CountPieces(String Colour){
        int count = 0;
        for (int i=0; i < main.pieceNode.getQuantity(); i++ ){
            if (main.pieceNode.getChild(i).getUserData("colour").equals(Colour)){
                count++;
            }
        }
        return count;
    }
    
    /**
     * Packs one move into a MoveMessage in the same field order as TransmitMovePT2, with the
     * capture piece placed between the destination board square and the destination world point.
     * It marks the message reliable, sends it through the client and always returns true.
     */
    public Boolean SendAUX(
                String originalPieceName,
                int source_bX, int source_bY, float source_x, float source_y, float source_z,
                int dest_bX, int dest_bY, float dest_x, float dest_y, float dest_z,
                String sCapturePiece,
                String CommandType){
            
            MoveMessage mm = new MoveMessage(main.sMyGameID,   //Game ID
                                            main.sMyName,      //Source Player
                                            originalPieceName,
                                            String.valueOf(source_bX),
                                            String.valueOf(source_bY),
                                            String.valueOf(source_x),
                                            String.valueOf(source_y),
                                            String.valueOf(source_z),
                                            String.valueOf(dest_bX),
                                            String.valueOf(dest_bY),
                                            sCapturePiece,
                                            String.valueOf(dest_x),
                                            String.valueOf(dest_y),
                                            String.valueOf(dest_z),
                                            CommandType, "");
            mm.setReliable(true);
            main.commsManagerClient.getClient().send(mm);
            return true;
    }
    
    /**
     * First half of a local move: the trial disc and its flips are shown at once, but nothing is
     * sent here. The arguments are parked in Main so TransmitMovePT2 can send them after the
     * popup, so PT2 needs a PT1 call to have filled those fields first.
     */
    public Boolean TransmitMovePT1(String originalPieceName,
                                int source_bX, int source_bY, float source_x, float source_y, float source_z, 
                                int dest_bX, int dest_bY, float dest_x, float dest_y, float dest_z,
                                String CapturePiece,
                                String CommandType,
                                String CastlingPiece){
            
            //Simulate the logical move.
            TrialLogicalMove(originalPieceName, CapturePiece, source_bX, source_bY, dest_bX, dest_bY, dest_x, dest_y, dest_z);
                
            //Physically create the logical action.
            String newPieceID = TrialPhysicalMove2(originalPieceName, CapturePiece, source_bX, source_bY, dest_bX, dest_bY, dest_x, dest_y, dest_z );
            
            //Display the current statuses of the boardarray
            DebugOutputBoardArrary();
            
            //Store the move and show the confirm popup; the message is sent from TransmitMovePT2.
            main.tmpSourceName = newPieceID;
            // The source fields keep the values passed in; for a click on a destination tile these
            // are the destination's own coordinates.
            main.tmpsourcebX = source_bX;
            main.tmpsourcebY = source_bY;
            main.tmpsourceX = source_x;
            main.tmpsourceY = source_y;
            main.tmpsourceZ = source_z;
            main.tmpdestbX = dest_bX;
            main.tmpdestbY = dest_bY;
            main.tmpdestX = dest_x;
            main.tmpdestY = dest_y;
            main.tmpdestZ = dest_z;
            // Both tmpSourceName and sName get the new disc's ID rather than originalPieceName, so
            // the message sent later names the placed disc, for example "XXW35". PerformMove
            // creates a disc when no piece has the received name.
            main.sName = newPieceID;
            main.sCapturePiece = CapturePiece;
            main.CommandType = CommandType;
            main.CastlingPiece = CastlingPiece;
            // From here the move waits on the popup: TransmitMovePT2 sends it, and
            // RevertPhysicalPiece can undo the pieces marked trialnew and trialflip above.
            main.showPopupConfirm();
            
            return true;
    }
    
    /**
     * Places a disc named "XX"+colour+bX+bY on the destination, with the colour copied from the
     * selected piece, then flips the captured discs along all eight lines. For example, a white
     * piece selected with destination (3,5) gives "XXW35". The ID is returned so TransmitMovePT1
     * can store it.
     */
    public String TrialPhysicalMove2(
                    String originalPieceName,
                    String CapturePiece,
                    int source_bX, int source_bY, 
                    int dest_bX, int dest_bY, 
                    float dest_x, float dest_y, float dest_z){
        
        String newPieceID;
        // originalPieceName must name a child of pieceNode; a missing child makes the colour read
        // throw.
        Geometry originalPiece = (Geometry)Main.pieceNode.getChild(originalPieceName);
        originalPiece.getUserData("type").equals("DISC");
        String sColour = originalPiece.getUserData("colour");
        newPieceID = "XX" + sColour + String.valueOf(dest_bX) + String.valueOf(dest_bY);
        main.CreatePiece(newPieceID, dest_x, 0, dest_z, -15, 0, dest_bX, dest_bY, sColour, "DISC", false);
        ((Geometry)Main.pieceNode.getChild(newPieceID)).setUserData("trialnew", true);
        // Only the first character of the colour is passed, matching the letter stored at index 2
        // of boardArray names. All eight calls have bSkipVisuals false, so the flips change
        // materials, names and boardArray.
        TrialPieceFlip(dest_bX, dest_bY, dest_x, 0, dest_z, sColour.charAt(0),"WEST", false);
        TrialPieceFlip(dest_bX, dest_bY, dest_x, 0, dest_z, sColour.charAt(0),"EAST", false);
        TrialPieceFlip(dest_bX, dest_bY, dest_x, 0, dest_z, sColour.charAt(0),"NORTH", false);
        TrialPieceFlip(dest_bX, dest_bY, dest_x, 0, dest_z, sColour.charAt(0),"SOUTH", false);
        TrialPieceFlip(dest_bX, dest_bY, dest_x, 0, dest_z, sColour.charAt(0),"SOUTHEAST", false);
        TrialPieceFlip(dest_bX, dest_bY, dest_x, 0, dest_z, sColour.charAt(0),"SOUTHWEST", false);
        TrialPieceFlip(dest_bX, dest_bY, dest_x, 0, dest_z, sColour.charAt(0),"NORTHEAST", false);
        TrialPieceFlip(dest_bX, dest_bY, dest_x, 0, dest_z, sColour.charAt(0),"NORTHWEST", false);
        return newPieceID;
    }
    
    /**
     * Counts, and optionally flips, the run of opposite-colour discs between the source square and
     * the next disc of PieceColour in one direction. The first loop only decides whether such a
     * bracketing disc exists; the second walks the same line again and flips each disc up to it.
     * With bSkipVisuals true the count is returned and nothing on the board or in the scene
     * changes.
     */
    private int TrialPieceFlip(int sourcebX, int sourcebY, float source_x, float source_y, float source_z,
                                char PieceColour, String Direction, 
                                Boolean bSkipVisuals){
        
        int i_result=0;
        int bXAdj, bYAdj, scanX, scanY;
        int destPosition;
        Geometry geom;
        RigidBodyControl rc;
        Boolean bFlip = false;
        Boolean bAdjacent = true;
        
        // Here EAST and WEST step bY, and NORTH and SOUTH step bX, unlike in ScanAdjacent and
        // CheckMoves. Every caller in this class passes all eight names together, so every line
        // through the square is still covered.
        switch (Direction){
            case "EAST" :{bXAdj = 0; bYAdj = 1; break;}
            case "WEST" :{bXAdj = 0; bYAdj = -1; break;}
            case "NORTH" :{bXAdj = 1; bYAdj = 0; break;}
            case "SOUTH" :{bXAdj = -1; bYAdj = 0; break;}
            case "SOUTHEAST" :{bXAdj = -1; bYAdj = 1; break;}
            case "SOUTHWEST" :{bXAdj = -1; bYAdj = -1; break;}
            case "NORTHEAST" :{bXAdj = 1; bYAdj = 1; break;}
            case "NORTHWEST" :{bXAdj = 1; bYAdj = -1; break;}
            default :{bXAdj=0; bYAdj=0; break;}
        }
        
        // Scanning starts from the placed square itself. The loop tests the next square before
        // stepping, so bX and bY never leave 1..8 and the index stays within 11..88.
        scanX = sourcebX; scanY=sourcebY;
        
        //Ensure first neigbouring square is opposite colour
        while ((scanX + bXAdj >=1) && (scanX + bXAdj <=8) &&
               (scanY + bYAdj >=1) && (scanY + bYAdj <=8)){
            scanX=scanX+bXAdj;
            scanY=scanY+bYAdj;
            
            // Square (bX,bY) maps to bX*10+bY; for example (5,4) is index 54.
            destPosition = (scanX * 10) + scanY;       
            // An empty square ends the scan without a flip, whether it is adjacent or further out.
            if (main.boardArray[destPosition].equals(" ")){
                break;
            }
            // A disc of PieceColour right next to the source brackets nothing, so no flip follows.
            // Further out, the same disc closes the run and sets bFlip. Any other letter marks an
            // opposite disc, and the scan goes on. For example, white placed at (4,4) going NORTH
            // reads (5,4)=B and then (6,4)=W, so bFlip becomes true.
            if ((bAdjacent==true) && (main.boardArray[destPosition].charAt(2)==PieceColour)){
                break;
            }else{
                if ((bAdjacent==false) && (main.boardArray[destPosition].charAt(2)==PieceColour)){
                    bFlip=true;
                    break;
                }else{
                    bAdjacent=false;
                }              
            }
        }
        scanX = sourcebX; scanY=sourcebY;
        // This second pass runs only when the first found a bracket, and it stops at the same
        // empty or own-colour square. In the example above it flips (5,4) only and returns 1.
        while ((bFlip) && (scanX + bXAdj >=1) && (scanX + bXAdj <=8) &&
               (scanY + bYAdj >=1) && (scanY + bYAdj <=8)){
            scanX=scanX+bXAdj;
            scanY=scanY+bYAdj;
            destPosition = (scanX * 10) + scanY;
            if (main.boardArray[destPosition].equals(" ")){
                break;
            }
            if (main.boardArray[destPosition].charAt(2)==PieceColour){
                break;
            }
            
            //we have a piece of different colour, so flip it.
            i_result++;
            if (bSkipVisuals==false){
                    //*********************************************
                    //Process the flipping if the piece is there...
                    //*********************************************
                    geom =  (Geometry)Main.pieceNode.getChild(main.boardArray[destPosition]);
                    if (geom!=null){
                        //*****************************************
                        //Physical TrialFlip
                        //*****************************************
                        geom.setMaterial(Main.getCurrentMaterial(String.valueOf(PieceColour)));
                        // Renaming to the new colour keeps a disc's name in the form
                        // "XX"+colour+bX+bY, so boardArray entries and later getChild lookups
                        // agree with its colour.
                        geom.setName("XX"+ PieceColour + String.valueOf(scanX) + String.valueOf(scanY));
                        geom.setUserData("colour", String.valueOf(PieceColour));
                        // The trialflip mark lets RevertPhysicalPiece turn the disc back, or lets
                        // ConfirmTrialMoves keep it.
                        geom.setUserData("trialflip", true);
                        System.out.println("Trial Flip To Colour: " + PieceColour + "   at location: " + scanX +  "," + scanY);

                        main.boardArray[destPosition] = geom.getName();
                        // Every flipped disc must carry a RigidBodyControl, since the impulse is
                        // applied to it without a check.
                        rc = geom.getControl(RigidBodyControl.class);
                        Vector3f forceVect = new Vector3f(2.21f, 9.30f, 5.540f);
                        rc.applyImpulse(forceVect, new Vector3f(30,0,12));
                    }
            }
        }
        DebugFlippedAndNewPieces();
        return i_result;

    }

    /**
     * Walks from the source square in one direction, passing over discs whose colour letter is not
     * PieceColour, and reports what ends the walk: "EMPTY" for a blank square, "OPPONENT" for a
     * disc of PieceColour, or "NONE" at the board edge. GetEdgeStatus passes the mover's opposite
     * colour, so "OPPONENT" means the mover's run meets an opposing disc.
     */
    private String ScanAdjacent(int sourcebX, int sourcebY, char PieceColour, String Direction){
        
        int bXAdj, bYAdj, scanX, scanY;
        int destPosition;
        
        switch (Direction){
            case "EAST" :{bXAdj = 1; bYAdj = 0; break;}
            case "WEST" :{bXAdj = -1; bYAdj = 0; break;}
            case "NORTH" :{bXAdj = 0; bYAdj = -1; break;}
            case "SOUTH" :{bXAdj = 0; bYAdj = 1; break;}
            case "SOUTHEAST" :{bXAdj = 1; bYAdj = 1; break;}
            case "SOUTHWEST" :{bXAdj = -1; bYAdj = 1; break;}
            case "NORTHEAST" :{bXAdj = 1; bYAdj = -1; break;}
            case "NORTHWEST" :{bXAdj = -1; bYAdj = -1; break;}
            default :{bXAdj=0; bYAdj=0; break;}
        }
        
        // When the source already sits on the edge in this direction, the loop body never runs and
        // "NONE" is returned.
        scanX = sourcebX; scanY=sourcebY;
        
        //Skip squares until an empty square or a piece of the given colour is reached
        while ((scanX + bXAdj >=1) && (scanX + bXAdj <=8) &&
               (scanY + bYAdj >=1) && (scanY + bYAdj <=8)){
            scanX=scanX+bXAdj;
            scanY=scanY+bYAdj;
            
            destPosition = (scanX * 10) + scanY;       
            if (main.boardArray[destPosition].equals(" ")){
                return "EMPTY";
            }
            if (main.boardArray[destPosition].charAt(2)==PieceColour){
                return "OPPONENT";
            }
        }
        
        return "NONE";
    }
        
    
    
    //**************************************************************************
    //* View the flipped and added pieces
    //**************************************************************************
    private void DebugFlippedAndNewPieces(){
        for(int i= Main.pieceNode.getQuantity() - 1; i >=0 ; i--){
            Geometry geom = (Geometry)Main.pieceNode.getChild(i);
            if (((Boolean) geom.getUserData("trialnew"))==true){
            }else{
                if (((Boolean) geom.getUserData("trialflip"))==false){
                }
            }
        }
    }
    

    /**
     * Tests one direction for a legal placement: starting next to the selected disc, it needs at
     * least one opposite disc followed by an empty square. When that is found, it calls
     * main.InitHalo with id "empty" at that square and returns true. Own colour, an empty first
     * neighbour, or the board edge all give false.
     */
    private Boolean CheckMoves(int sourcebX, int sourcebY, float source_x, float source_y, float source_z,
                                char PieceColour, String Direction){
                
        int bXAdj, bYAdj, scanX, scanY;
        float snapoffset_x, snapoffset_z;
        int destPosition;
        Boolean bAdjacent = true;
        Boolean bFlip = false;
        
        // Each board step moves the world point by 2 units, with the opposite sign to the step, in
        // x for bX and in z for bY. So EAST starting from world x 0 puts the halo of a square two
        // steps away at x -4.
        switch (Direction){
            case "EAST" :{bXAdj = 1; bYAdj = 0; snapoffset_x = -2; snapoffset_z = 0; break;}
            case "WEST" :{bXAdj = -1; bYAdj = 0; snapoffset_x = 2; snapoffset_z = 0; break;}
            case "NORTH" :{bXAdj = 0; bYAdj = -1; snapoffset_x = 0; snapoffset_z = 2; break;}
            case "SOUTH" :{bXAdj = 0; bYAdj = 1; snapoffset_x = 0; snapoffset_z = -2; break;}
            case "SOUTHEAST" :{bXAdj = 1; bYAdj = 1; snapoffset_x = -2; snapoffset_z = -2; break;}
            case "SOUTHWEST" :{bXAdj = -1; bYAdj = 1; snapoffset_x = 2; snapoffset_z = -2; break;}
            case "NORTHEAST" :{bXAdj = 1; bYAdj = -1; snapoffset_x = -2; snapoffset_z = 2; break;}
            case "NORTHWEST" :{bXAdj = -1; bYAdj = -1; snapoffset_x = 2; snapoffset_z = 2; break;}
            default :{bXAdj=0; bYAdj=0; snapoffset_x = 0; snapoffset_z = 0; break;}
        }

        scanX = sourcebX; scanY=sourcebY;
        
        //Ensure first neigbouring square is opposite colour
        while ((scanX + bXAdj >=1) && (scanX + bXAdj <=8) &&
               (scanY + bYAdj >=1) && (scanY + bYAdj <=8)){
            scanX=scanX+bXAdj;
            scanY=scanY+bYAdj;
            // source_x and source_z are local copies, so the running world point never reaches the
            // caller.
            source_x = source_x + snapoffset_x; source_z = source_z + snapoffset_z;
            
            destPosition = (scanX * 10) + scanY;       
            // An empty neighbour means there are no discs to capture in this direction.
            if ((bAdjacent==true) && (main.boardArray[destPosition].equals(" "))){
                break;
            }
            // An empty square after one or more opposite discs is a legal destination.
            if ((bAdjacent==false) && (main.boardArray[destPosition].equals(" "))){ //Found Space after opposite colour
                bFlip=true;
                main.InitHalo("empty", scanX, scanY, source_x, 1, source_z,true, "");
                break;
            }
            if ((bAdjacent==true) && (main.boardArray[destPosition].charAt(2)==PieceColour)){
                break;
            }
            // Reaching own colour, whether adjacent or after opposite discs, ends this direction
            // with no placement, because the square beyond the run is occupied.
            if ((bAdjacent==false) && (main.boardArray[destPosition].charAt(2)==PieceColour)){
                break;
            }else{
                bAdjacent=false;
            }       
        }
        return bFlip;
    }
    
    
    
    /**
     * Only "DISC" is handled; any other type returns false and marks nothing. All eight CheckMoves
     * calls run even after one succeeds, so every legal square around the disc gets its halo. The
     * result is true when any direction found one.
     */
    @Override
    public Boolean CalculatePossibleMoves(Boolean bAttackOnly, String sName, String sPieceType, int bX, int bY, float x, float y, float z, String sColour, char cColour){
        Boolean bResult = false;
        
        switch (sPieceType){
            case "DISC":{
                if (CheckMoves(bX, bY, x, y, z, cColour,"WEST")==true){
                    bResult = true;
                }
                if (CheckMoves(bX, bY, x, y, z, cColour,"EAST")==true){
                    bResult = true;
                }
                if (CheckMoves(bX, bY, x, y, z, cColour,"NORTH")==true){
                    bResult = true;
                }
                if (CheckMoves(bX, bY, x, y, z, cColour,"SOUTH")==true){
                    bResult = true;
                }
                if (CheckMoves(bX, bY, x, y, z, cColour,"SOUTHEAST")==true){
                    bResult = true;
                }
                if (CheckMoves(bX, bY, x, y, z, cColour,"SOUTHWEST")==true){
                    bResult = true;
                }
                if (CheckMoves(bX, bY, x, y, z, cColour,"NORTHEAST")==true){
                    bResult = true;
                }
                if (CheckMoves(bX, bY, x, y, z, cColour,"NORTHWEST")==true){
                    bResult = true;
                }
                break;
            }
        }
        return bResult;
    }
    
    
    
    
    /**
     * Clears every UnderAttack flag, then evaluates the pieces of Side, or of all pieces for
     * "Both". The result is true when any matching piece has a move.
     */
    @Override
    public Boolean CalcAllAttacks(String Side){
        int bX, bY;
        float x, y, z;
        String sType;
        String sName;
        String sColour;
        char cColour;
        Geometry geom;
        
        // main.bAttackOnly is true only while the loops below run, and it is reset to false before
        // returning.
        main.bAttackOnly = true;
        
        Boolean bAttackOnly = false;
        Boolean bResult = false;
        
        //Reset the Under Attack Flag
        for (int i=0; i < main.destTilesNode.getQuantity(); i++ ){
            geom = (Geometry)main.destTilesNode.getChild(i);
            geom.setUserData("UnderAttack", false);
        }
        
        // Each piece must carry type, bX, bY, x, y, z and colour user data; unboxing bX, bY, x, y
        // or z throws on a missing value.
        for (int i=0; i < main.getPieceNode().getQuantity(); i++ ){
            geom = (Geometry)main.getPieceNode().getChild(i);
            sName = geom.getName();
            sType = geom.getUserData("type");
            bX = geom.getUserData("bX");
            bY = geom.getUserData("bY");
            x = geom.getUserData("x");
            y = geom.getUserData("y");
            z = geom.getUserData("z");
            sColour = geom.getUserData("colour");
            cColour = sColour.charAt(0);
            if ((sColour.equals(Side)) || (Side.equals("Both"))){
                // The call sits before || so it runs for every matching piece even after bResult
                // becomes true. Swapping the operands would skip the later pieces and their halos.
                bResult = CalculatePossibleMoves(bAttackOnly, sName, sType, bX, bY, x, y, z, sColour, cColour) || bResult;
                System.out.println(bResult);
            }
        }
        main.bAttackOnly = false;

        return bResult;
    }

    /**
     * Recomputes through CalcAllAttacks(Side), then reports whether the destination tile at
     * (destbX, destbY) has UnderAttack true. No matching tile, or a tile with the flag false,
     * gives false. CalcAllAttacks has just set the flag on every tile, so the comparison never
     * meets a missing value.
     */
    public boolean IsSquareUnderAttack(String Side, int destbX, int destbY){

        CalcAllAttacks(Side);
        Boolean bUnderAttack = false;

        int bX, bY;
        Geometry geom;

        int count = main.destTilesNode.getQuantity();
        for (int i=0; i < count; i++ ){
            geom = (Geometry)main.destTilesNode.getChild(i);
            bUnderAttack = geom.getUserData("UnderAttack");
            if (bUnderAttack==true){
                bX = geom.getUserData("bX");
                bY = geom.getUserData("bY");
                if ((bX==destbX) && (bY==destbY)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Records in StaticDataNode that one of six named pieces has moved, by setting a user-data
     * flag of the same name to true. Any other name, including every disc name of the form
     * "XX"+colour+digits, changes nothing.
     */
    private void CheckStatusChanges(String OriginalName){
        switch (OriginalName){
            case "XXBK" : {
                main.StaticDataNode.setUserData("XXBK", true);
                break;
            }
            case "XXWK" : {
                main.StaticDataNode.setUserData("XXWK", true);
                break;
            }
            case "XXBKR" : {
                main.StaticDataNode.setUserData("XXBKR", true);
                break;
            }
            case "XXBQR" : {
                main.StaticDataNode.setUserData("XXBQR", true);
                break;
            }
            case "XXWKR" : {
                main.StaticDataNode.setUserData("XXWKR", true);
                break;
            }
            case "XXWQR" : {
                main.StaticDataNode.setUserData("XXWQR", true);
                break;
            }
        }
    }
    
    
    
    
    
    /**
     * Applies a move made for this game. When no piece has originalPieceName, the name is treated
     * as a new disc: its letter at index 2 ('W' means white, anything else black) builds
     * "XX"+colour+bX+bY, the disc is created at the destination, and all eight lines are flipped
     * with visuals. The trial marks are then confirmed. For a "MOVE", the scores, game-over checks
     * and From/To markers are updated. The result is always true.
     */
    @Override
    public Boolean PerformMove(String originalPieceName,
                                String sType,
                                int source_bX, int source_bY, float source_x, float source_y, float source_z, 
                                int dest_bX, int dest_bY, float dest_x, float dest_y, float dest_z,
                                String CommandType, 
                                String sCapturePiece){
        
        Geometry originalPiece = (Geometry)main.getPieceNode().getChild(originalPieceName);
        if (originalPiece==null){
            char cGeneratedColour = originalPieceName.charAt(2);   
            String GeneratedColour;
            if (cGeneratedColour == 'W'){
                GeneratedColour="W";
            }else{
                GeneratedColour="B";
            }
            String oColour = "B";
            if (GeneratedColour.equals("B")){
                oColour = "B";
            }else{
                oColour = "W";
            }            
            // GenName matches originalPieceName whenever the sender used the "XX"+colour+bX+bY
            // form, as TransmitMovePT2 and MakeBestMove do. That lets the lookup that follows
            // return the disc CreatePiece added.
            String GenName = "XX" + GeneratedColour + String.valueOf(dest_bX) + String.valueOf(dest_bY);
            main.CreatePiece(GenName, dest_x, dest_y, dest_z, -15, 0, dest_bX, dest_bY, oColour, "DISC", false);
            
            originalPiece = (Geometry)main.getPieceNode().getChild(originalPieceName);
            
              System.out.println("============================================");
            // These calls repeat on this client the flips the sender made in TrialPhysicalMove2,
            // using the received colour letter and with visuals on.
            TrialPieceFlip(dest_bX, dest_bY, dest_x, dest_y, dest_z, GeneratedColour.charAt(0),"WEST", false);
            TrialPieceFlip(dest_bX, dest_bY, dest_x, dest_y, dest_z, GeneratedColour.charAt(0),"EAST", false);
            TrialPieceFlip(dest_bX, dest_bY, dest_x, dest_y, dest_z, GeneratedColour.charAt(0),"NORTH", false);
            TrialPieceFlip(dest_bX, dest_bY, dest_x, dest_y, dest_z, GeneratedColour.charAt(0),"SOUTH", false);
            TrialPieceFlip(dest_bX, dest_bY, dest_x, dest_y, dest_z, GeneratedColour.charAt(0),"SOUTHEAST", false);
            TrialPieceFlip(dest_bX, dest_bY, dest_x, dest_y, dest_z, GeneratedColour.charAt(0),"SOUTHWEST", false);
            TrialPieceFlip(dest_bX, dest_bY, dest_x, dest_y, dest_z, GeneratedColour.charAt(0),"NORTHEAST", false);
            TrialPieceFlip(dest_bX, dest_bY, dest_x, dest_y, dest_z, GeneratedColour.charAt(0),"NORTHWEST", false);
              System.out.println("============================================");
            DebugFlippedAndNewPieces();
        }

        "DISC".equals(originalPiece.getUserData("type"));
                
        //============================
        //Check if King or Rook Moved
        //============================
        CheckStatusChanges(originalPieceName);
                
        //=================================
        //Confirm the trial flip operations
        //=================================
        ConfirmTrialMoves();
        
        //==================================
        //Show the current confirmed moves
        //==================================
        if (CommandType.equals("MOVE")){
            // Scores are recounted from pieceNode on every MOVE rather than kept as running
            // totals.
            int iCount = CountPieces("W");
            int iCountB = CountPieces("B");
                
            // On iOS the counts go through main.harness. Otherwise Player1Label always shows the
            // white count and Player2Label the black count, with the names placed by which colour
            // this client plays.
            if (main.bIsIOS){
                    main.harness.updateLabels(main.sLabelNextMove, 
                                            main.Player1 + "[" + iCount + "]",
                                            main.Player2 + "[" + iCountB + "]",
                                            main.sOpponentName,
                                            main.Player1QBID,
                                            main.Player2QBID
                                            );
            }else{
                if (main.sMyColour.equals("W")){
                    main.getMenuState().Player1Label.setText(main.sMyName + "[" + iCount + "]");
                    main.getMenuState().Player2Label.setText(main.sOpponentName + "[" + iCountB + "]");
                    main.getMenuState().NextMoveLabel.setText(main.sLabelNextMove);                    
                }else{
                    main.getMenuState().Player1Label.setText(main.sOpponentName + "[" + iCount + "]");
                    main.getMenuState().Player2Label.setText(main.sMyName + "[" + iCountB + "]");
                    main.getMenuState().NextMoveLabel.setText(main.sLabelNextMove);

                }
            }
                // With the selection cleared, ProcessPieceSelected does nothing on a click on an
                // opponent's disc until a disc of the side to move is selected.
                main.sLastSelectedName = "";
                // White is checked first, and black only if the game is not yet over, so these two
                // calls send at most one end-of-game message.
                CheckIfGameOver("W");
                if (!main.GameOver) CheckIfGameOver("B");
                main.ResetDestNodes(false);
                ((Geometry)main.showMoveNode.getChild("From")).setLocalTranslation(source_x, -0.19f, source_z);
                ((Geometry)main.showMoveNode.getChild("To")).setLocalTranslation(dest_x, -0.19f, dest_z);

        }
        return true;
    }

    
    
    /**
     * Makes the current trial permanent by clearing trialnew, or trialflip when trialnew is false,
     * on every piece. boardArray, names and materials already hold the trial values, so nothing
     * else changes. Each piece needs a trialnew value, plus trialflip when trialnew is false,
     * since unboxing a missing one throws.
     */
    @Override
    public void ConfirmTrialMoves(){
        Geometry geom;
        
        //******************************************
        //* Logical trial flips and new pieces
        //******************************************  
        for(int i = Main.pieceNode.getQuantity() - 1; i >= 0 ; i--){
            geom = (Geometry)Main.pieceNode.getChild(i);
            if (((Boolean) geom.getUserData("trialnew"))==true){
                geom.setUserData("trialnew", false);
            }else{
                if (((Boolean) geom.getUserData("trialflip"))==true){
                    geom.setUserData("trialflip", false);
                }
            }
        }
    }

    
    /**
     * Moves the named geometry from suspendNode back under pieceNode, since a jME spatial has one
     * parent; an unknown name does nothing.
     */
    @Override
    public void UnSuspendPiece(String NameToUnSuspend){
        Geometry geom = (Geometry)main.suspendNode.getChild(NameToUnSuspend);
        if (geom!=null){
               Main.pieceNode.attachChild(geom);
        }
    }
    
    
    
    /**
     * Cancels the pending trial. Discs marked trialnew are detached, removed from the physics
     * space and their square reset to " ". Discs marked trialflip are turned to the other colour,
     * renamed and written back to boardArray. All the work comes from the trial marks on the
     * pieces.
     */
    @Override
    public void RevertPhysicalPiece(String originalPieceName, float source_x, float source_y, float source_z, String CommandType){
        Geometry geom;
        int source_bX;
        int source_bY;       
        int savedPosition;
        RigidBodyControl rc;
        
        //******************************************
        //Physical trial flips and new pieces
        //******************************************
        DebugFlippedAndNewPieces();
        // The loop counts down because detachChild shifts later children to lower indices;
        // counting up would skip the child after each removed disc.
        for(int i = Main.pieceNode.getQuantity() - 1; i >=0 ; i--){
            geom = (Geometry)Main.pieceNode.getChild(i);
            if (((Boolean) geom.getUserData("trialnew"))==true){
                source_bX = geom.getUserData("bX");
                source_bY = geom.getUserData("bY");
                geom.setUserData("trialnew", false);
                savedPosition = (source_bX * 10) + source_bY;
                main.boardArray[savedPosition] = " ";
                Main.pieceNode.detachChild(geom);
                main.getPhysicsSpace().remove(geom);
            }else{
                if (((Boolean) geom.getUserData("trialflip"))==true){
                    // A disc that is now "W" becomes "B", and any other colour becomes "W", which
                    // undoes exactly one trial flip.
                    Object objOrgColour =  geom.getUserData("colour");
                    String originalColour = "W";
                    if (objOrgColour.equals("W")){
                        originalColour = "B";
                    }
                    
                    //*****************************************
                    //Physical TrialFlip
                    //*****************************************
                    geom.setMaterial(Main.getCurrentMaterial(originalColour));
                    // The name is rebuilt from the bX and bY user data, so a disc at (5,4)
                    // reverted to black becomes "XXB54", keeping its name in step with its colour.
                    geom.setName("XX"+ originalColour + String.valueOf((Object) geom.getUserData("bX")) + String.valueOf((Object) geom.getUserData("bY")));
                    geom.setUserData("colour", originalColour);
                    geom.setUserData("materialname", originalColour);
                    geom.setUserData("trialflip", false);
                    int destPosition = ((int) geom.getUserData("bX") * 10) +  (int) geom.getUserData("bY");
                    // While the AI is scoring moves, no impulse is applied.
                    if (!main.bAIThinking){
                        rc = geom.getControl(RigidBodyControl.class);
                        Vector3f forceVect = new Vector3f(2.21f, 9.30f, 5.540f);
                        rc.applyImpulse(forceVect, new Vector3f(30,0,12));
                    }
                    main.boardArray[destPosition] = geom.getName();
                }
            }
        }
        // Clears any trial marks still set on other pieces.
        ConfirmTrialMoves();
        DebugFlippedAndNewPieces();
    }
    
    
    
    /**
     * Handles a click on a destination tile for the disc named in main.sLastSelectedName, which
     * must be a child of the piece node. Only tiles of type "destination" whose ID is "empty" or
     * "" start a move. TransmitMovePT1 then gets the destination coordinates in both the source
     * and destination slots, with no capture piece.
     */
    @Override
    public void ProcessDestinationSelected(Geometry destination){
        
        //Source Data
        Geometry source = (Geometry)main.getPieceNode().getChild(main.sLastSelectedName);
        
        int source_bX = source.getUserData("bX");
        int source_bY = source.getUserData("bY");
        float source_x = source.getUserData("x");
        float source_y = source.getUserData("y");
        float source_z = source.getUserData("z");
        
        //Dest Data
        int dest_bX = destination.getUserData("bX");
        int dest_bY = destination.getUserData("bY");
        float dest_x = destination.getUserData("x");
        float dest_y = destination.getUserData("y");
        float dest_z = destination.getUserData("z");
        String sType = destination.getUserData("type");
        String sDestName = destination.getUserData("ID");
        
        // Discs are placed at height 0 whatever height the tile records.
        if ("DISC".equals(source.getUserData("type"))){
            dest_y=0;
        }

        //If dest has a name, it is not a valid move
        if ((sType.equals("destination") && ((sDestName.equals("empty"))||(sDestName.equals(""))))){
            String CastlingPiece = destination.getUserData("castlingpiece");
            TransmitMovePT1(main.sLastSelectedName, dest_bX, dest_bY, dest_x, dest_y, dest_z, dest_bX, dest_bY, dest_x, dest_y, dest_z, "", "MOVE", CastlingPiece);
        }
    }

    @Override
    public void initialize(AppStateManager stateManager, Application app){
        super.initialize(stateManager, app);
    }
    
    @Override
    public void cleanup(){
        super.cleanup();
    }

    @Override
    public void update(float tpf){
    }
    
    /**
     * A click on a disc of the side to move selects it: earlier marks are reset, a halo is shown
     * on it and its legal squares are calculated. A click on any other disc, once a selection
     * exists, looks for a destination tile on that disc's square with an ID set, and starts
     * TransmitMovePT1 with the clicked disc as capture piece. With no selection, nothing happens.
     */
    @Override
    public void ProcessPieceSelected (String sName, Geometry geom){
        float x = geom.getUserData("x");
        float y = geom.getUserData("y");
        float z = geom.getUserData("z");
        String sColour = geom.getUserData("colour");
        String sType = geom.getUserData("type");
        int bX = geom.getUserData("bX");
        int bY = geom.getUserData("bY");
        Boolean bResult = false;
        Geometry originalPiece;
        float source_x;
        float source_y;
        float source_z;
        int source_bX;
        int source_bY;

        int dest_bX;
        int dest_bY;
        float dest_x;
        float dest_y;
        float dest_z;
        
        //================================
        //Check turn and Piece Selection
        //================================
        if (sColour.equals(main.getPlayerToGoNext())){
            main.ResetDestNodes(false);
            main.InitHalo("HALO", bX, bY, x, y, z, true, "");
            CalculatePossibleMoves(false, sName, sType, bX, bY, x, y, z, sColour, sColour.charAt(0));
            // Stored so a later click on a tile or disc knows which piece is moving; MakeBestMove
            // also goes through this path for each of its discs.
            main.sLastSelectedName = sName;
        }else{
            //*************************************************************
            //* Check for destination, and if it is, process the end event
            //*************************************************************
            if (main.sLastSelectedName == ""){
            }else{
                originalPiece = (Geometry)main.getPieceNode().getChild(main.sLastSelectedName);
                source_bX = originalPiece.getUserData("bX");
                source_bY = originalPiece.getUserData("bY");
                source_x = originalPiece.getUserData("x");
                source_y = originalPiece.getUserData("y");
                source_z = originalPiece.getUserData("z");
                
                // The clicked disc supplies the destination square and world point.
                originalPiece = (Geometry)main.getPieceNode().getChild(sName);
                String sPieceName = originalPiece.getUserData("GameID");
                dest_bX = originalPiece.getUserData("bX");
                dest_bY = originalPiece.getUserData("bY");
                dest_x = originalPiece.getUserData("x");
                dest_y = originalPiece.getUserData("y");
                dest_z = originalPiece.getUserData("z");
        
                for (int i=0; i < main.destTilesNode.getQuantity(); i++ ){
                    int geometrybX = main.destTilesNode.getChild(i).getUserData("bX");
                    int geometrybY = main.destTilesNode.getChild(i).getUserData("bY");
                    String geometryid = main.destTilesNode.getChild(i).getUserData("ID");
                    String CastlingPiece = main.destTilesNode.getChild(i).getUserData("CastlingPiece");   
                    // Only the first matching tile is used, because the loop stops after it.
                    if ((geometrybX==dest_bX) && (geometrybY==dest_bY) && geometryid != ""){
                        bResult = TransmitMovePT1(main.sLastSelectedName, source_bX, source_bY, source_x, source_y, source_z, dest_bX, dest_bY, dest_x, dest_y, dest_z, sName, "MOVE", CastlingPiece);
                        if (bResult){
                            DebugOutputBoardArrary();
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Prints an 8x8 grid of colour letters, one row per bY with columns bX 1 to 8, so row 1 reads
     * indices 11, 21 through 81. Every boardArray entry from 11 to 88 must be non-null, including
     * ones outside the grid such as 19 and 20, since each is compared with a string.
     */
    @Override
    public void DebugOutputBoardArrary(){
        System.out.println("");
        
        // Blank squares are padded to nine spaces so that charAt(2) on them prints a space instead
        // of throwing. The loop after printing turns them back into " ", so callers never see the
        // padding.
        for (int i=11; i<=88;i++){
            if (main.boardArray[i].equals(" ")){
                main.boardArray[i]="         ";
            }
        }
        System.out.println("Row....    1  2  3  4  5  6  7  8");

        System.out.println("        1  " 
                + main.boardArray[11].charAt(2) + "  "

                + main.boardArray[21].charAt(2) + "  "
                + main.boardArray[31].charAt(2) + "  "
                + main.boardArray[41].charAt(2) + "  "
                + main.boardArray[51].charAt(2) + "  "
                + main.boardArray[61].charAt(2) + "  "
                + main.boardArray[71].charAt(2) + "  "
                + main.boardArray[81].charAt(2));
        
        System.out.println("        2  " 
                + main.boardArray[12].charAt(2) + "  "
                + main.boardArray[22].charAt(2) + "  "
                + main.boardArray[32].charAt(2) + "  "
                + main.boardArray[42].charAt(2) + "  "
                + main.boardArray[52].charAt(2) + "  "
                + main.boardArray[62].charAt(2) + "  "
                + main.boardArray[72].charAt(2) + "  "
                + main.boardArray[82].charAt(2));
        
        System.out.println("        3  " 
                + main.boardArray[13].charAt(2) + "  "
                + main.boardArray[23].charAt(2) + "  "
                + main.boardArray[33].charAt(2) + "  "
                + main.boardArray[43].charAt(2) + "  "
                + main.boardArray[53].charAt(2) + "  "
                + main.boardArray[63].charAt(2) + "  "
                + main.boardArray[73].charAt(2) + "  "
                + main.boardArray[83].charAt(2));

        System.out.println("        4  " 
                + main.boardArray[14].charAt(2) + "  "
                + main.boardArray[24].charAt(2) + "  "
                + main.boardArray[34].charAt(2) + "  "
                + main.boardArray[44].charAt(2) + "  "
                + main.boardArray[54].charAt(2) + "  "
                + main.boardArray[64].charAt(2) + "  "
                + main.boardArray[74].charAt(2) + "  "
                + main.boardArray[84].charAt(2));

        System.out.println("        5  " 
                + main.boardArray[15].charAt(2) + "  "
                + main.boardArray[25].charAt(2) + "  "
                + main.boardArray[35].charAt(2) + "  "
                + main.boardArray[45].charAt(2) + "  "
                + main.boardArray[55].charAt(2) + "  "
                + main.boardArray[65].charAt(2) + "  "
                + main.boardArray[75].charAt(2) + "  "
                + main.boardArray[85].charAt(2));
        
        System.out.println("        6  " 
                + main.boardArray[16].charAt(2) + "  "
                + main.boardArray[26].charAt(2) + "  "
                + main.boardArray[36].charAt(2) + "  "
                + main.boardArray[46].charAt(2) + "  "
                + main.boardArray[56].charAt(2) + "  "
                + main.boardArray[66].charAt(2) + "  "
                + main.boardArray[76].charAt(2) + "  "
                + main.boardArray[86].charAt(2));
        
        System.out.println("        7  " 
                + main.boardArray[17].charAt(2) + "  "
                + main.boardArray[27].charAt(2) + "  "
                + main.boardArray[37].charAt(2) + "  "
                + main.boardArray[47].charAt(2) + "  "
                + main.boardArray[57].charAt(2) + "  "
                + main.boardArray[67].charAt(2) + "  "
                + main.boardArray[77].charAt(2) + "  "
                + main.boardArray[87].charAt(2));
        
        System.out.println("        8  " 
                + main.boardArray[18].charAt(2) + "  "
                + main.boardArray[28].charAt(2) + "  "
                + main.boardArray[38].charAt(2) + "  "
                + main.boardArray[48].charAt(2) + "  "
                + main.boardArray[58].charAt(2) + "  "
                + main.boardArray[68].charAt(2) + "  "
                + main.boardArray[78].charAt(2) + "  "
                + main.boardArray[88].charAt(2));

        for (int i=11; i<=88;i++){
            if (main.boardArray[i].equals("         ")){
                main.boardArray[i]=" ";
            }
        }
    }
    
    
    /**
     * Ends the game in two cases. A full board of 64 discs compares the counts: equal counts are a
     * draw, otherwise the colour with more discs replaces sColour and wins. Otherwise, if sColour
     * has no discs left, that colour loses. Names come from Black and White in pass-and-play, or
     * from this client's and the opponent's names. Each ending sets GameOver and GameOverMessage
     * and sends the end-game message.
     */
    @Override
    public void CheckIfGameOver(String sColour){
        int iCount = CountPieces("W");
        int iCountB = CountPieces("B");
        String sWinner, sLoser;
        
        // For example, 40 black and 24 white make 64, so black wins and sColour becomes "B"
        // whatever value was passed in.
        if ((iCountB + iCount) == 64){
            if (iCountB==iCount){
                main.GUIMessage("It's a draw!!");
                sWinner = "";
                sLoser = "";
            }else{
                if (iCountB > iCount){
                    sColour = "B";
                }else{
                    sColour = "W";
                }
                
                if (main.bPassAndPlay){
                    sWinner = sColour.equals("B") ? "Black" : "White";
                    sLoser = sColour.equals("B") ? "White" : "Black";
                }else if (sColour.equals(main.sMyColour)){
                    sWinner = main.sMyName;
                    sLoser = main.sOpponentName;
                }else{
                    sWinner = main.sOpponentName;
                    sLoser = main.sMyName;
                }
            }
            main.GameOver = true;
            main.GameOverMessage = sLoser + " Lost to " + sWinner;
            main.commsManagerClient.SendEndGameMessage(main.sMyGameID, sLoser, sWinner, "StandardWin", main.GameOverMessage);
        }else{
            // Reached only when the board is not full; a colour with zero discs loses even though
            // empty squares remain.
            if (NoMorePieces(sColour)){
                if (main.bPassAndPlay){
                    if (sColour.equals("B")){
                        sLoser = "Black";
                        sWinner = "White";
                    }else{
                        sWinner = "Black";
                        sLoser = "White";
                    }
                }else{
                    if (sColour.equals(main.sMyColour)){
                        sLoser = main.sMyName;
                        sWinner = main.sOpponentName;
                    }else{
                        sWinner = main.sMyName;
                        sLoser = main.sOpponentName;                        
                    }
                }
                main.GameOver = true;
                main.GameOverMessage = "Game Over - " + sLoser + " lost to " + sWinner;
                main.commsManagerClient.SendEndGameMessage(main.sMyGameID, sLoser, sWinner, "StandardWin", main.GameOverMessage);
            }
        }
    }
    
    /**
     * True only when no piece in pieceNode has the given colour; an empty pieceNode gives true.
     */
    private Boolean NoMorePieces(String sColour){
        for (int i=0; i < Main.pieceNode.getQuantity(); i++ ){
            if (Main.pieceNode.getChild(i).getUserData("colour").equals(sColour)){
                return false;
            }
        }
        return true;
    }
    
    /**
     * Second half of a local move: reads back what TransmitMovePT1 stored in Main, sends it as one
     * reliable MoveMessage, then resets the destination marks. If a castling piece name was
     * stored, one extra AUX message with fixed coordinates follows for that name.
     */
    @Override
    public Boolean TransmitMovePT2(){
        int source_bX = main.tmpsourcebX;
        int source_bY = main.tmpsourcebY;
        float source_x = main.tmpsourceX;
        float source_y = main.tmpsourceY;
        float source_z = main.tmpsourceZ;
                        
        int dest_bX = main.tmpdestbX;
        int dest_bY = main.tmpdestbY;
        float dest_x = main.tmpdestX;
        float dest_y = main.tmpdestY;
        float dest_z = main.tmpdestZ;
        
        String sName = main.sName;
        String sCapturePiece = main.sCapturePiece;
        String CommandType = main.CommandType;
        String CastlingPiece = main.CastlingPiece;
        
        MoveMessage mm;
        mm = new MoveMessage(main.sMyGameID,   //Game ID
                        main.sMyName,      //Source Player
                        sName,
                        String.valueOf(source_bX),      //Source bX
                        String.valueOf(source_bY),      //Source bY
                        String.valueOf(source_x),//Source x
                        String.valueOf(source_y),//Source y
                        String.valueOf(source_z),//Source z
                        String.valueOf(dest_bX),//Dest bX
                        String.valueOf(dest_bY),//Dest bY
                        sCapturePiece,
                        String.valueOf(dest_x),//Dest x
                        String.valueOf(dest_y),//Dest y
                        String.valueOf(dest_z),//Dest z
                        CommandType, "");
        mm.setReliable(true);
                   
        main.commsManagerClient.getClient().send(mm);
        
        main.ResetDestNodes(false);
        
        //Is side castling?
        //if so need to send more messages..
        if (!"".equals(CastlingPiece) && (CastlingPiece!=null)){
            // Only the four rook names send anything; any other name falls to default.
            switch (CastlingPiece){
                case "XXBKR":{SendAUX("XXBKR", 8, 1, 6f, -1, -1, 6, 1, -3, 0, 7, "", "AUX"); break;}
                case "XXBQR":{SendAUX("XXBQR", 1, 1, 4f, -1, -1, 4, 1, 1, 0, 7, "", "AUX"); break;}
                case "XXWKR":{SendAUX("XXWKR", 8, 8, 5f, -1, -1, 5, 8, -3, 0, -7, "", "AUX"); break;}
                case "XXWQR":{SendAUX("XXWQR", 1, 8, -1f, -1, -1, 4, 8, 1, 0, -7, "", "AUX"); break;}
                default: break;
            }
        }
        return null;
    }
    
    /**
     * True when one coordinate is 2 or 7 and the other is in 3..6. (4,2) gives true, and (2,2)
     * gives false.
     */
    private boolean MovingTo2ndRowNonCorner(String sBXTo, String sBYTo){
        int iBXTo = Integer.parseInt(sBXTo);
        int iBYTo = Integer.parseInt(sBYTo);
            if (
                ((iBXTo>2)&&(iBXTo<7)&&(iBYTo==2)) ||
                ((iBXTo>2)&&(iBXTo<7)&&(iBYTo==7)) ||
                ((iBYTo>2)&&(iBYTo<7)&&(iBXTo==2)) ||
                ((iBYTo>2)&&(iBYTo<7)&&(iBXTo==7))
                ){
                return true;
            }else{
                return false;
            }
    }
    
    /**
     * True when one coordinate is 3 or 6 and the other is 4 or 5, so (4,3) and (6,5) give true
     * while (3,3) and (3,6) give false. RankMoveArray scores those four ring corners separately.
     */
    private boolean MovingTo3rdRowNonCorner(String sBXTo, String sBYTo){
        int iBXTo = Integer.parseInt(sBXTo);
        int iBYTo = Integer.parseInt(sBYTo);
            if (
                ((iBXTo>3)&&(iBXTo<6)&&(iBYTo==3)) ||
                ((iBXTo>3)&&(iBXTo<6)&&(iBYTo==6)) ||
                ((iBYTo>3)&&(iBYTo<6)&&(iBXTo==3)) ||
                ((iBYTo>3)&&(iBYTo<6)&&(iBXTo==6))
                ){
                return true;
            }else{
                return false;
            }
    }
    
    /**
     * Scores the first NumMoves entries of AIMoveArray in place and returns the highest score
     * seen, or 0 if none is higher. Each entry has the form
     * "index:name:srcbX:srcbY:destbX:destbY:x:y:z::rank" as built by MakeBestMove, so split gives
     * an empty field 9 and the rank in field 10, which starts at 50. The rank is adjusted by the
     * number of discs the move flips, its edge safety, corners and other square classes.
     */
    @Override
    public int RankMoveArray(String[] AIMoveArray, int NumMoves){
        
        String[] sSplitted;
        String sName, sBX, sBY, sX, sY, sZ;
        int iCountTaken;
        String sNewRank;
        
        //Hold the highest ranked move...
        int HighestRank = 0;
        
        for (int i=0; i<NumMoves; i++){
            // Fields 4 to 8 are the destination, where the new disc would stand; field 1 is the
            // selected disc's name, whose index 2 holds the mover's colour.
            sSplitted = AIMoveArray[i].split(":");
            sBX = sSplitted[4];
            sBY = sSplitted[5];
            sX = sSplitted[6];
            sY = sSplitted[7];
            sZ = sSplitted[8];
            sName = sSplitted[1];
            // Counting uses TrialPieceFlip with visuals off, so boardArray and the scene stay
            // unchanged while scoring.
            iCountTaken = CountPiecesTaken(Integer.parseInt(sBX), Integer.parseInt(sBY), Float.parseFloat(sX), Float.parseFloat(sY), Float.parseFloat(sZ), sName);
            
            System.out.println("Pieces To Take:" + iCountTaken + " for " + AIMoveArray[i]);
            sSplitted = ChangeRank(sSplitted, iCountTaken);
            
            // An edge square scores -20 when an opponent disc could close the line along the edge
            // and +20 otherwise; squares off the edge get "NOTEDGE" and no change.
            String sResultVulnerableEdge = GetEdgeStatus(Integer.parseInt(sBX), Integer.parseInt(sBY), Float.parseFloat(sX), Float.parseFloat(sY), Float.parseFloat(sZ), sName.substring(2, 3));
            if (sResultVulnerableEdge.equals("VULNERABLE")){
                sSplitted = ChangeRank(sSplitted, -20);
            }
            if (sResultVulnerableEdge.equals("UNCHALLENGED")){
                sSplitted = ChangeRank(sSplitted, 20);
            }
            
            //Check for corners
            if ((sBX.equals("1") && sBY.equals("8"))||
               (sBX.equals("1") && sBY.equals("1"))||
               (sBX.equals("8") && sBY.equals("8"))||
               (sBX.equals("8") && sBY.equals("1"))){
                sSplitted = ChangeRank(sSplitted, 30);
            }
            
            // These square classes do not overlap: third-ring non-corners get +5, the ring corners
            // (3,3), (3,6), (6,3) and (6,6) get +15, second-ring non-corners get -15, and (2,2),
            // (2,7), (7,2) and (7,7) get -20.
            if (MovingTo3rdRowNonCorner(sBX, sBY)){
                sSplitted = ChangeRank(sSplitted, 05);
            }
            
            if (((sBX.equals("3") && sBY.equals("3")) ||
                (sBX.equals("6") && sBY.equals("6")) ||
                (sBX.equals("3") && sBY.equals("6")) ||
                (sBX.equals("6") && sBY.equals("3")))){
                sSplitted = ChangeRank(sSplitted, 15);              
            }
            
            if (MovingTo2ndRowNonCorner(sBX, sBY)){
                sSplitted = ChangeRank(sSplitted, -15);
            }
            
            if (((sBX.equals("2") && sBY.equals("2")) ||
               (sBX.equals("7") && sBY.equals("7")) ||
               (sBX.equals("2") && sBY.equals("7")) ||
               (sBX.equals("7") && sBY.equals("2")))){
                sSplitted = ChangeRank(sSplitted, -20);
            }
            
            
            // Field 9 is written back empty, so the entry keeps its eleven-field shape for the
            // split in MakeBestMove.
            sNewRank = sSplitted[0] + ":" + sSplitted[1] + ":" + sSplitted[2] + ":" + sSplitted[3] + ":" + sSplitted[4] + ":" + sSplitted[5] + ":" + sSplitted[6] + ":" + sSplitted[7] + ":" + sSplitted[8] + "::" +  sSplitted[10];
            AIMoveArray[i] = sNewRank;
            System.out.println("Move Now Is: " + AIMoveArray[i]);
            
            //Check Highest Rank
            if (Integer.parseInt(sSplitted[10]) > HighestRank){
                HighestRank = Integer.parseInt(sSplitted[10]);
            }
        }
        return HighestRank;     
    }

    /**
     * Adds Amount to the rank in field 10 and returns the same array; field 10 must hold an
     * integer string, or parsing throws.
     */
    private String [] ChangeRank(String[] sSplitted, int Amount){
        sSplitted[10] = String.valueOf(Integer.parseInt(sSplitted[10])+ Amount);
        return sSplitted;
    }

    /**
     * Classifies an edge square for a mover of colour sColour; "W" makes "B" the opponent, and
     * anything else makes "W" the opponent. Along each edge through the square it scans both ways
     * with ScanAdjacent. If one side meets an opponent disc and the other an empty square, the
     * opponent could play into that square and capture along the edge, so the result is
     * "VULNERABLE". For example, white at (1,4) with (1,3) empty and (1,5) black is "VULNERABLE".
     */
    private String GetEdgeStatus(int source_bX, int source_bY, float source_x, float source_y, float source_z,  String sColour){
        String sOppositeColour = "W";
        
        if (sColour.equals("W")){
            sOppositeColour = "B";
        }
                
        if (!((source_bX == 1) || (source_bX == 8)||(source_bY == 1) || (source_bY == 8))){
            return "NOTEDGE";
        }
        
        System.out.println("CHECKING IF EDGE MOVE IS VULNERABLE");

                
        //Check along the bX edges
        if ((source_bX == 1) || (source_bX == 8)){
            String res1 = ScanAdjacent(source_bX, source_bY, sOppositeColour.charAt(0), "NORTH");
            String res2 = ScanAdjacent(source_bX, source_bY, sOppositeColour.charAt(0), "SOUTH");
            if ((res1.equals("OPPONENT")&& res2.equals("EMPTY")) || (res2.equals("OPPONENT") && res1.equals("EMPTY"))){
                System.out.println("PIECE IS VULNERABLE ON EDGE");
                return "VULNERABLE";
            }
        }
                
        //Check along the bY edges
        if ((source_bY == 1) || (source_bY == 8)){
            String res1 = ScanAdjacent(source_bX, source_bY, sOppositeColour.charAt(0), "EAST");
            String res2 = ScanAdjacent(source_bX, source_bY, sOppositeColour.charAt(0), "WEST");
            if ((res1.equals("OPPONENT")&& res2.equals("EMPTY")) || (res2.equals("OPPONENT") && res1.equals("EMPTY"))){
                System.out.println("PIECE IS VULNERABLE ON EDGE");
                return "VULNERABLE";
            }
        }
        return "UNCHALLENGED";    
    }
    
    /**
     * Totals the discs that a placement at (source_bX, source_bY), by the colour at index 2 of
     * sName, would flip over all eight lines. main.bAIThinking is true during the count and
     * doubles as bSkipVisuals, so nothing is flipped. It is set back to false before returning;
     * RevertPhysicalPiece also reads it to skip impulses.
     */
    private int CountPiecesTaken(int source_bX, int source_bY, float source_x, float source_y, float source_z, String sName){
        int iTotalCount = 0;
        
        main.bAIThinking = true;        
        
        iTotalCount += TrialPieceFlip(source_bX, source_bY, source_x, source_y, source_z, sName.charAt(2),"WEST", main.bAIThinking);
        iTotalCount += TrialPieceFlip(source_bX, source_bY, source_x, source_y, source_z, sName.charAt(2),"EAST", main.bAIThinking);
        iTotalCount += TrialPieceFlip(source_bX, source_bY, source_x, source_y, source_z, sName.charAt(2),"NORTH", main.bAIThinking);
        iTotalCount += TrialPieceFlip(source_bX, source_bY, source_x, source_y, source_z, sName.charAt(2),"SOUTH", main.bAIThinking);
        iTotalCount += TrialPieceFlip(source_bX, source_bY, source_x, source_y, source_z, sName.charAt(2),"SOUTHEAST", main.bAIThinking);
        iTotalCount += TrialPieceFlip(source_bX, source_bY, source_x, source_y, source_z, sName.charAt(2),"SOUTHWEST", main.bAIThinking);
        iTotalCount += TrialPieceFlip(source_bX, source_bY, source_x, source_y, source_z, sName.charAt(2),"NORTHEAST", main.bAIThinking);
        iTotalCount += TrialPieceFlip(source_bX, source_bY, source_x, source_y, source_z, sName.charAt(2),"NORTHWEST", main.bAIThinking);
        
        // Clears any trial marks left on pieces before the next move is scored.
        ConfirmTrialMoves();

        main.bAIThinking = false;        
        
        return iTotalCount;
        
    }

    /**
     * Throws UnsupportedOperationException on every call; TransmitMovePT1 uses TrialPhysicalMove2
     * instead.
     */
    @Override
    public void TrialPhysicalMove(String originalPieceName, String CapturePiece, int source_bX, int source_bY, int dest_bX, int dest_bY, float dest_x, float dest_y, float dest_z) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Plays one move for the side to go next. For each of that side's discs it runs
     * ProcessPieceSelected to mark legal squares, and records each marked destination tile with an
     * ID set as a move string in main.AIMoveArray. It then ranks the moves with RankMoveArray and
     * picks one at random among the top-ranked ones. The chosen move is sent as a MOVE message
     * naming the new disc.
     */
    @Override
    public void MakeBestMove(String s, String s1, String s2, String s3, String s4) {
        main.resetAIMoveArray();
        int iNumberOfMoves = 0;
         //Iterate through all pieces and calculate the moves
        Geometry geom;
        String sName, sType, sColour;
        float x, y, z;
        int source_bX, source_bY;
        int dest_bX, dest_bY;
        float dest_x, dest_y, dest_z;
        
        for(int i=0; i < Main.pieceNode.getQuantity(); i++ ){
            geom = (Geometry)Main.pieceNode.getChild(i);
            sName = geom.getName();
            sType = geom.getUserData("type");
            sColour = geom.getUserData("GameID");
            source_bX = geom.getUserData("bX");
            source_bY = geom.getUserData("bY");
            x = geom.getUserData("x");
            y = geom.getUserData("y");
            z = geom.getUserData("z");
            sColour = geom.getUserData("colour");
            if (sColour.equals(main.getPlayerToGoNext())){
                System.out.println("Source Piece: X=" + source_bX + " Y=" + source_bY);
                // Each disc's candidate tiles are read below before the next ProcessPieceSelected
                // call resets the marks.
                main.logic.ProcessPieceSelected(sName, geom); //this should reset the possible moves
                //Now the possible moves will be highlighted so we can iterate through to find them...
                for (int ii=0; ii < main.destTilesNode.getQuantity(); ii++ ){
                    geom = (Geometry)main.destTilesNode.getChild(ii);
                    // Every tile must carry ID user data, since equals is called on it.
                    if(!geom.getUserData("ID").equals("")){
                        dest_bX = geom.getUserData("bX");
                        dest_bY = geom.getUserData("bY");
                        dest_x = geom.getUserData("x");
                        dest_y = geom.getUserData("y");
                        dest_z = geom.getUserData("z");
                        
                        // A tile on the disc's own square is not a move.
                        if (!((dest_bX==source_bX) && (dest_bY==source_bY))){
                            System.out.println("Possible Destination: X=" + dest_bX + " Y=" + dest_bY );
                            // Example entry: disc 3 named "XXB45" with destination (6,5) at world
                            // point (2.0, 0.0, -4.0) gives "3:XXB45:4:5:6:5:2.0:0.0:-4.0::50",
                            // where the empty field between the double colon is the capture slot.
                            String sMove = String.valueOf(i) + ":" +
                                        sName + ":" +
                                        String.valueOf(source_bX) + ":" +
                                        String.valueOf(source_bY) + ":" + 
                                        String.valueOf(dest_bX) + ":" + 
                                        String.valueOf(dest_bY) + ":" + 
                                        String.valueOf(dest_x) + ":" + 
                                        String.valueOf(dest_y) + ":" + 
                                        String.valueOf(dest_z) + "::" + 
                                        "50";
                            
                            // main.AIMoveArray must have room for every legal move found across
                            // all discs.
                            main.AIMoveArray[iNumberOfMoves] = sMove;
                            iNumberOfMoves = iNumberOfMoves + 1;
                        }                        
                    }
                }//next piece
                main.ResetDestNodes(false);    
            }
        }
        System.out.println("******************************");
        System.out.println("**  POSSIBLE MOVES  **********");
        System.out.println("******************************");
        for (int i=0; i<iNumberOfMoves; i++){
            System.out.println(main.AIMoveArray[i]);
        }
        System.out.println("******************************");
        
        //We now have the array of all possible moves.
        //Now we call out logic layer to rank the moves...    
        main.cMyColour = main.sMyColour.charAt(0);
        int HighestRank = main.logic.RankMoveArray(main.AIMoveArray, iNumberOfMoves);
        
        //now it is time to select the actual move.
        Random randomGenerator;
        int randMove;
        if (iNumberOfMoves >= 1){
            //************************
            //DISC AI
            //************************
            Integer source_bXInt, source_bYInt, destbX, destbY, CountRank = -9999;
            String []sNewMoveMessageFragments = new String[999];
            String AutoMoveArray = "";
            //Pick random moves until one with the highest rank is found
            while (CountRank < HighestRank){
                randomGenerator = new Random();
                randMove = randomGenerator.nextInt(iNumberOfMoves);
                sNewMoveMessageFragments = main.AIMoveArray[randMove].split(":");
                AutoMoveArray = main.AIMoveArray[randMove];
                CountRank = Integer.parseInt(sNewMoveMessageFragments[10]);
            }
            System.out.println("**********************************************");
            System.out.println("**********************************************");
            System.out.println("  SELECTED MOVE: " + AutoMoveArray);
            System.out.println("**********************************************");
            System.out.println("**********************************************");
            
            //PARSE THE VALUES
            String sCapturePiece = sNewMoveMessageFragments[9];
            String originalPieceName = sNewMoveMessageFragments[1];                    
            source_bXInt = Integer.parseInt(sNewMoveMessageFragments[2]);
            source_bYInt = Integer.parseInt(sNewMoveMessageFragments[3]);
            destbX = Integer.parseInt(sNewMoveMessageFragments[4]);
            destbY = Integer.parseInt(sNewMoveMessageFragments[5]);
            dest_x = Float.parseFloat(sNewMoveMessageFragments[6]);
            dest_y = Float.parseFloat(sNewMoveMessageFragments[7]);
            dest_z = Float.parseFloat(sNewMoveMessageFragments[8]);
            
            
            char cGeneratedColour = originalPieceName.charAt(2);   
            String GeneratedColour = String.valueOf(cGeneratedColour);

            // The selected disc supplies the world point sent as the source.
            Geometry originalPiece = (Geometry)Main.pieceNode.getChild(originalPieceName);
            float source_x = originalPiece.getUserData("x");
            float source_y = originalPiece.getUserData("y");
            float source_z = originalPiece.getUserData("z");
                    
            // main.bConfirmMove is cleared while the message is sent and restored from this backup
            // afterwards.
            Boolean bBackupOfConfirmMove = main.bConfirmMove;
            main.bConfirmMove = false;
            String name = originalPiece.getName();
            Geometry destination =  (Geometry)main.destTilesNode.getChild(destbX + destbY);
                
            // In an Othello game the message names the disc to be placed,
            // "XX"+colour+destbX+destbY, and repeats the destination square in the source fields.
            // The receiver's PerformMove then builds the same name and, finding no such piece,
            // creates the disc.
            if (main.sMyGameType.equals("Othello")){
                name = "XX" + GeneratedColour + String.valueOf(destbX) + String.valueOf(destbY);
            }
            MoveMessage mm = new MoveMessage(main.sMyGameID,   //Game ID
                                    main.sMyName,      //Source Player
                                    name,
                                    String.valueOf(destbX),      //Source bX
                                    String.valueOf(destbY),      //Source bY
                                    String.valueOf(source_x),//Source x
                                    String.valueOf(source_y),//Source y
                                    String.valueOf(source_z),//Source z
                                    String.valueOf(destbX),//Dest bX
                                    String.valueOf(destbY),//Dest bY
                                    sCapturePiece,
                                    String.valueOf(dest_x),//Dest x
                                    String.valueOf(dest_y),//Dest y
                                    String.valueOf(dest_z),//Dest z
                                    "MOVE", "");
                mm.setReliable(true);
                
                main.commsManagerClient.getClient().send(mm);
                main.ResetDestNodes(false);
                
            
            main.bAIMoveInProgress = false;
            main.bConfirmMove = bBackupOfConfirmMove;
            // Clears trial marks left over from the scans above.
            main.logic.ConfirmTrialMoves();
        }

    }

    @Override
    public void RequestAIMoveFromServer() {
    }

    @Override
    public void ProcessAIMoveFromServer(short move) {
    }

    /**
     * Has an empty body; TransmitMovePT1 calls it before TrialPhysicalMove2.
     */
    public void TrialLogicalMove(String originalPieceName, String CapturePiece, int source_bX, int source_bY, int dest_bX, int dest_bY, float dest_x, float dest_y, float dest_z) {
    }


}
