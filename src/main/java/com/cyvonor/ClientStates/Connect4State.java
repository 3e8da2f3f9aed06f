/*
 * Runs the client side of a Connect Four game as a jME app state. A click on a destination tile
 * finds the lowest free row in that column and sends a MOVE message. PerformMove builds the shelf
 * and falling disc, then checks both colours for four in a row and reports the winner. Board state
 * lives in Main: boardArray holds one entry per square at index bX*10+bY, " " when empty,
 * otherwise a piece name whose third character is the colour letter. Trial flags on pieces are
 * cleared by ConfirmTrialMoves or undone by RevertPhysicalPiece.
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

import tonegod.gui.core.Screen;

public class Connect4State extends AbstractAppState implements LogicInterface {

    private final Main main;;
    private final Screen screen;
    private final Vector3f jumpForce = new Vector3f(3000, 300, 0);
    public Connect4State(Main mainRef, Screen staticScreen) {
        main = mainRef;
        screen = staticScreen;
    }

    /**
     * Counts children of Main's pieceNode whose "colour" user data equals col, visiting each child
     * once.
     */
    private int CountPieces(String col) {
        int tot = 0;
        for (int i = 0; i < main.pieceNode.getQuantity(); i++) {
            if (main.pieceNode.getChild(i).getUserData("colour").equals(col)) {
                tot = tot + 1;
            }
        }
        return tot;
    }

    /**
     * The arguments are placed in MoveMessage order: sCapturePiece goes between the destination board and
     * scene fields, matching the message built in ProcessDestinationSelected.
     */
    public Boolean SendAUX(String sName, int sourcebX, int sourcebY, float sourceX,
                           float sourceY, float sourceZ, int destbX, int destbY, float destX,
                           float destY, float destZ, String sCapturePiece, String sCommand) {
        // Every numeric value is sent as its String.valueOf text, with an empty final field. The
        // message is marked reliable before it goes to the client, and the method returns true in
        // every case.
        MoveMessage mm = new MoveMessage(main.sMyGameID, main.sMyName, sName,
                String.valueOf(sourcebX), String.valueOf(sourcebY), String.valueOf(sourceX),
                String.valueOf(sourceY), String.valueOf(sourceZ),
                String.valueOf(destbX), String.valueOf(destbY),
                sCapturePiece, String.valueOf(destX), String.valueOf(destY),
                String.valueOf(destZ), sCommand, "");
        mm.setReliable(true);
        main.commsManagerClient.getClient().send(mm);
        return true;
    }

    /**
     * Walks from square (bX, bY) one square at a time in the named direction, moving the scene
     * position 2 units per square with the opposite sign, so board x+1 means scene x-2. The first
     * square must hold a disc whose third name character differs from myCol, and further such
     * discs are passed over. The first empty square after them gets an "empty" halo from
     * Main.InitHalo. Example: from (4,4) EAST over another colour's disc at (5,4) to an empty
     * (6,4) marks (6,4).
     */
    private void CheckMoves(int bX, int bY, float x, float y, float z, char myCol, String direction) {
        int sbX = bX;
        int sbY = bY;
        float sX = x;
        float sZ = z;
        boolean bFirst = true;
        boolean bValid;
        int xinc = 0;
        int yinc = 0;
        float amtx = 0;
        float amtz = 0;
        switch (direction) {
            case "NORTH":
                xinc = 0;
                yinc = -1;
                amtx = 0;
                amtz = 2;
                break;
            case "SOUTH":
                xinc = 0;
                yinc = 1;
                amtx = 0;
                amtz = -2;
                break;
            case "EAST":
                xinc = 1;
                yinc = 0;
                amtx = -2;
                amtz = 0;
                break;
            case "WEST":
                xinc = -1;
                yinc = 0;
                amtx = 2;
                amtz = 0;
                break;
            case "NORTHWEST":
                xinc = -1;
                yinc = -1;
                amtx = 2;
                amtz = 2;
                break;
            case "NORTHEAST":
                xinc = 1;
                yinc = -1;
                amtx = -2;
                amtz = 2;
                break;
            case "SOUTHEAST":
                xinc = 1;
                yinc = 1;
                amtx = -2;
                amtz = -2;
                break;
            case "SOUTHWEST":
                xinc = -1;
                yinc = 1;
                amtx = 2;
                amtz = -2;
                break;

        }
        bValid = false;
        do {
            sbX = sbX + xinc;
            sbY = sbY + yinc;
            sX = sX + amtx;
            sZ = sZ + amtz;
            // Board coordinates are valid only from 1 to 8 on both axes in this search; stepping
            // outside ends the walk with no halo.
            if (sbX > 8 || sbX < 1 || sbY > 8 || sbY < 1) {
                bValid = false;
                break;
            }
            // Square (x, y) maps to boardArray[x*10 + y], e.g. (6,4) to index 64.
            int index = (sbX * 10) + sbY;
            // An empty first square means nothing is flanked, so this direction gives no move.
            if (bFirst && main.boardArray[index].equals(" "))
            {
                bValid = false;
                break;
            }
            if (!bFirst && main.boardArray[index].equals(" "))
            {
                bValid = true;
                main.InitHalo("empty", sbX, sbY, sX, 1, sZ, true, "");
                break;
            }
            // Whether on the first step or later, a disc of myCol ends the walk without a halo.
            if ((bFirst && (main.boardArray[index].charAt(2) == myCol))
                    || (!bFirst && (main.boardArray[index].charAt(2) == myCol)))
            {
                bValid = false;
                break;
            }
            // From here on an empty square closes a valid flank instead of rejecting it.
            bFirst = false;

        } while (!bValid);
    }

    /**
     * Only the "DISC" type is handled, running the flank search in all eight directions from the
     * piece. Any other type highlights nothing, and the method returns true in every case.
     */
    @Override
    public Boolean CalculatePossibleMoves(Boolean bAttackOnly, String sName,
                                          String sPType, int bX, int bY, float x,
                                          float y, float z, String sCol, char myCol) {
        switch (sPType) {
            case "DISC":
                CheckMoves(bX, bY, x, y, z, myCol, "WEST");
                CheckMoves(bX, bY, x, y, z, myCol, "EAST");
                CheckMoves(bX, bY, x, y, z, myCol, "NORTH");
                CheckMoves(bX, bY, x, y, z, myCol, "SOUTH");
                CheckMoves(bX, bY, x, y, z, myCol, "SOUTHEAST");
                CheckMoves(bX, bY, x, y, z, myCol, "SOUTHWEST");
                CheckMoves(bX, bY, x, y, z, myCol, "NORTHEAST");
                CheckMoves(bX, bY, x, y, z, myCol, "NORTHWEST");
                break;
        }
        return true;
    }

    @Override
    public Boolean CalcAllAttacks(String sColour) {
        // Main.bAttackOnly is true while the search runs and is set to false at the end, whatever
        // its value was before.
        main.bAttackOnly = true;
        boolean bMyAttackOnly = false;
        // Every destination tile's UnderAttack flag is reset to false first, so
        // IsSquareUnderAttack sees only this call's results.
        for (int i = 0; i < main.destTilesNode.getQuantity(); i++) {
            Geometry g = (Geometry) main.destTilesNode.getChild(i);
            g.setUserData("UnderAttack", bMyAttackOnly);
        }
        for (int j = 0; j < main.getPieceNode().getQuantity(); j++) {
            Geometry g = (Geometry) main.getPieceNode().getChild(j);
            String sName = g.getName();
            String sPType = g.getUserData("type");
            int bX = g.getUserData("bX");
            int bY = g.getUserData("bY");
            float x = g.getUserData("x");
            float y = g.getUserData("y");
            float z = g.getUserData("z");
            String sCol = g.getUserData("colour");
            // The first letter of the colour string is the character compared against the third
            // character of board entries.
            char myCol = sCol.charAt(0);
            // Passing "Both" as sColour searches from pieces of every colour.
            if (sCol.equals(sColour) || sColour.equals("Both")) {
                CalculatePossibleMoves(bMyAttackOnly, sName, sPType, bX, bY,
                        x, y, z, sCol, myCol);

            }
        }
        main.bAttackOnly = bMyAttackOnly;
        return true;
    }

    /**
     * Reruns CalcAllAttacks for col, then returns true when a destination tile at (bX, bY) has a
     * true UnderAttack flag. It returns false if none does, including when no tile has those
     * coordinates.
     */
    public boolean IsSquareUnderAttack(String col, int bX, int bY) {
        CalcAllAttacks(col);
        for (int i = 0; i < main.destTilesNode.getQuantity(); i++) {
            Geometry g = (Geometry) main.destTilesNode.getChild(i);
            if ((Boolean) (g.getUserData("UnderAttack"))) {

                int x = g.getUserData("bX");
                int y = g.getUserData("bY");
                if (x == bX && y == bY) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Stores a true flag in StaticDataNode's user data, keyed by the piece name, for six fixed
     * names only; any other name changes nothing.
     */
    private void CheckStatusChanges(String piecename) {
        switch (piecename) {
            case "XXWK":
                main.StaticDataNode.setUserData(piecename, true);
                break;
            case "XXBK":
                main.StaticDataNode.setUserData(piecename, true);
                break;
            case "XXBKR":
                main.StaticDataNode.setUserData(piecename, true);
                break;
            case "XXBQR":
                main.StaticDataNode.setUserData(piecename, true);
                break;
            case "XXWKR":
                main.StaticDataNode.setUserData(piecename, true);
                break;
            case "XXWQR":
                main.StaticDataNode.setUserData(piecename, true);
                break;
        }
    }

    /**
     * Looks the piece up by name. If it is absent, a shelf is built under the destination square
     * and a "C4DISC" piece is created 15 units above destY. For a "MOVE" command both colours are
     * then checked for a completed line, and the method returns true.
     */
    @Override
    public Boolean PerformMove(String sName, String sPType, int sourcebX,
                               int sourcebY, float sourceX, float sourceY,
                               float sourceZ, int destbX, int destbY, float destX,
                               float destY, float destZ, String sCommand,
                               String sCapturePiece) {
        Geometry g = (Geometry) main.getPieceNode().getChild(sName);

        if (g == null) {
            String sPieceColLetter;
            String sMyColour;

            // The third character of the name gives the colour: 'W' means white, anything else
            // black.
            if (sName.charAt(2) == 'W') {
                sPieceColLetter = "W";
            } else {
                sPieceColLetter = "B";
            }

            if (sPieceColLetter.equals("B")) {
                sMyColour = "B";
            } else {
                sMyColour = "W";
            }

            // The shelf position comes from the square: x = -6.5 + (destbX-1)*1.45 and y = 5.3 -
            // destbY*1.45. So column 1, row 6 sits at (-6.5, -3.4), and row 1 is the highest.
            main.CreateShelves("Shelf", 0.7f, 0.03f, 1f, -6.5f + ((destbX - 1) * 1.45f), 5.3f - destbY * 1.45f, 0.3499999f);
            String sNewNameVar = "XX" + sPieceColLetter + String.valueOf(destbX) + String.valueOf(destbY);
            main.CreatePiece(sNewNameVar, destX, destY + 15f, 0.049999952f, 15f, 0f, destbX, destbY,
                    sMyColour, "C4DISC", false);
            // The lookup uses sName again, so it finds the new disc when sName equals the built
            // name, as with names from ProcessDestinationSelected.
            g = (Geometry) main.getPieceNode().getChild(sName);
        }
        String sPieceType = g.getUserData("type");
        // the result of the type check is not used
        "DISC".equals(sPieceType);
        CheckStatusChanges(sName);
        if (sCommand.equals("MOVE")) {
            CountPieces("W");
            CountPieces("B");

            // Both colours are checked because each call searches for the opposite colour's lines.
            CheckIfGameOver("W");
            CheckIfGameOver("B");
        }
        return true;
    }

    @Override
    public void ProcessPieceSelected(String sPieceID, Geometry g) {
    }

    /**
     * Clears trial flags on every piece. A piece marked trialnew loses only that flag, so a piece
     * with both flags set keeps trialflip after one call. Each piece needs both flags set, since a
     * missing one makes the Boolean cast unbox null.
     */
    @Override
    public void ConfirmTrialMoves() {
        for (int i = Main.pieceNode.getQuantity() - 1; i >= 0; i--) {
            Geometry g = (Geometry) Main.pieceNode.getChild(i);
            if ((Boolean) (g.getUserData("trialnew"))) {
                g.setUserData("trialnew", false);
            } else if ((Boolean) (g.getUserData("trialflip"))) {
                g.setUserData("trialflip", false);
            }
        }
    }

    @Override
    public void UnSuspendPiece(String ID) {
        // In jME, attaching the child to pieceNode detaches it from suspendNode; an unknown ID
        // does nothing.
        Geometry g = (Geometry) main.suspendNode.getChild(ID);
        if (g != null) {
            main.pieceNode.attachChild(g);
        }
    }

    /**
     * Undoes a trial. Discs marked trialnew leave the board array, the scene and the physics
     * space. Discs marked trialflip switch colour, material, name and board entry to the other
     * colour.
     */
    @Override
    public void RevertPhysicalPiece(String sourcePieceID, float sourceX, float sourceY, float sourceZ, String sCapture) {
        // Runs from the last child down because detachChild shifts later children left, and a
        // forward loop would skip the child after each removed one.
        for (int i = Main.pieceNode.getQuantity() - 1; i >= 0; i--) {
            Geometry g = (Geometry) Main.pieceNode.getChild(i);
            if ((Boolean) (g.getUserData("trialnew"))) {
                int bX = g.getUserData("bX");
                int bY = g.getUserData("bY");
                g.setUserData("trialnew", false);
                int index = (bX * 10) + bY;
                main.boardArray[index] = " ";
                Main.pieceNode.detachChild(g);
                main.getPhysicsSpace().remove(g);

            } else if ((Boolean) (g.getUserData("trialflip"))) {
                Object colc = g.getUserData("colour");
                String targetmat = null;
                String targetcol;
                // Any colour other than "W" is treated as black and becomes white.
                if (colc.equals("W")) {
                    targetmat = "B";
                    targetcol = "B";
                } else {
                    targetmat = "W";
                    targetcol = "W";
                }

                g.setMaterial(Main.getCurrentMaterial(targetmat));
                // The name is rebuilt from the new colour and the square, e.g. a black disc at
                // (3,5) flipped to white becomes "XXW35", matching the board naming.
                String newname = "XX" + targetcol + String.valueOf((Object) g.getUserData("bX")) + String.valueOf((Object) g.getUserData("bY"));
                g.setName(newname);
                g.setUserData("colour", targetcol);
                g.setUserData("materialname", targetcol);
                g.setUserData("trialflip", false);
                int index = ((int) g.getUserData("bX") * 10) + (int) g.getUserData("bY");

                // The physical nudge is skipped while the AI is thinking; the board entry is
                // updated either way.
                if (main.bAIThinking == false) {
                    g.getControl(RigidBodyControl.class).applyImpulse(new Vector3f(2.21f, 9.3f, 5.54f), new Vector3f(30, 0, 12));
                }
                main.boardArray[index] = g.getName();
            }
        }
        // A second clearing pass; the loop above has already reset each flag it acted on.
        ConfirmTrialMoves();
    }

    /**
     * Returns the empty square nearest row 6 in column bX, scanning rows 6 down to 1, or -1 when
     * all six are filled. Row 6 is the bottom of a stack, e.g. with rows 6 and 5 taken it returns
     * 4.
     */
    public int getTopRow(int bX) {
        for (int i = 6; i >0; i--) {
            if (main.boardArray[(bX*10) + i].equals(" ")) {
                return i;
            }
        }
        return -1;
    }

    /**
     * For a tile of type "destination", the disc goes to the lowest free row of the tile's column.
     * A MOVE message is sent with zero source fields, the destination square and scene position,
     * and the tile's ID in the capture slot.
     */
    @Override
    public void ProcessDestinationSelected(Geometry gClickedDest) {
        int bX = gClickedDest.getUserData("bX");
        float x = gClickedDest.getUserData("x");
        float y = gClickedDest.getUserData("y");
        float z = gClickedDest.getUserData("z");

        String sType = gClickedDest.getUserData("type");
        String sSourceName = gClickedDest.getUserData("ID");
        System.out.println("PieceType: " + sType);

        if (sType.equals("destination")) {
            // bPieceDropping blocks a second send while a disc is dropping. It is cleared here
            // only when the column is full, so a full column does not lock input.
            if (!main.bPieceDropping) {
                main.bPieceDropping = true;
                int bY = getTopRow(bX);
                if (bY == -1) {
                    main.GUIMessage("That column is full");
                    main.bPieceDropping = false;
                } else {
                    System.out.println("Sending Move Message");
                    // The name follows the "XX", colour, column, row pattern that PerformMove
                    // rebuilds, e.g. "XXW34".
                    String sMessName = "XX" + main.sMyColour + bX + bY;
                    MoveMessage mm = new MoveMessage(main.sMyGameID, main.sMyName, sMessName,  "0", "0","0", "0", "0",String.valueOf(bX),
                            String.valueOf(bY), sSourceName, String.valueOf(x), String.valueOf(y), String.valueOf(z), "MOVE", "");
                    mm.setReliable(true);
                    main.commsManagerClient.getClient().send(mm);
                }
            }
        }
    }

    @Override
    public void initialize(AppStateManager stateManager, Application app) {
        super.initialize(stateManager, app);
    }

    @Override
    public void update(float tpf) {

    }

    @Override
    public void cleanup() {
        super.cleanup();
    }

    /**
     * sColour is the side that may have lost, as in the other games, so the other colour's lines
     * are looked for. Every such disc starts a run count of 1, checked right, down the rows,
     * diagonally to decreasing rows and diagonally to increasing rows. Runs are only counted forward from each
     * disc, so each line of four is found from its first disc. GameOver can fire more than once in
     * a scan when several lines exist.
     */
    @Override
    public void CheckIfGameOver(String sColour) {
        // The colour searched for is the opposite of sColour, so "W" looks for black lines.
        char myCol = sColour.equals("W") ? 'B' : 'W';
        // Columns 1 to 10 and rows 1 to 6 are read, so boardArray needs at least 107 entries, each
        // non-null.
        for (int x =1; x <=10; x++) {
            for (int y = 1; y <=6; y++) {
                String col = main.boardArray[(x*10) + y];
                if (!col.equals(" ")) {
                    char colc = col.charAt(2);
                    if (colc == myCol) {
                        int tot = CheckNeightbour(myCol, x, y, 1, 0, 1);
                        // A run stops growing at 4, so any line of four or more gives exactly 4.
                        // For example, discs in columns 2 to 6 of one row give 4 both from column
                        // 2 and from column 3.
                        if (tot == 4) {
                            GameOver(myCol);
                        } else
                        {
                            int tot2 = CheckNeightbour(myCol, x, y, 0, 1, 1);
                            if (tot2 == 4) {
                                GameOver(myCol);
                            } else {
                                tot = CheckNeightbour(myCol, x, y, 1, -1, 1);
                                if (tot == 4) {
                                    GameOver(myCol);
                                } else {
                                    tot = CheckNeightbour(myCol, x, y, 1, 1, 1);
                                    if (tot == 4) {
                                        GameOver(myCol);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Names the loser and winner: colour names in pass and play, otherwise the player and
     * opponent, chosen by comparing winner with Main.cMyColour. It then marks the game over in
     * Main and sends an end-game message with the "StandardWin" reason.
     */
    public void GameOver(char winner) {
        String wName = "";
        String lName = "";
        if (main.bPassAndPlay) {
            if (winner == 'W') {
                lName = "Black";
                wName = "White";
            } else {
                lName = "White";
                wName = "Black";
            }
        } else {
            if (winner == main.cMyColour) {
                lName = main.sOpponentName;
                wName = main.sMyName;
            } else {
                lName = main.sMyName;
                wName = main.sOpponentName;
            }
        }
        main.GameOver = true;
        main.GameOverMessage = "Game Over - " + lName + " lost to " + wName;
        main.commsManagerClient.SendEndGameMessage(main.sMyGameID, lName, wName, "StandardWin", main.GameOverMessage);
    }

    /**
     * Recursively extends a run of Col discs from (x, y) by (xinc, yinc), adding one per matching
     * square. It stops at an empty square, another colour, the edge of 0..10 by 0..6, or when
     * total reaches 4. Example: from (2,6) with step (1,0) and Col discs only at (3,6) and (4,6),
     * it returns 3.
     */
    private int CheckNeightbour(char Col, int x, int y, int xinc, int yinc, int total) {
        char checkcol;
        int newx = x + xinc;
        int newy = y + yinc;
        if (newx > 10 || newx < 0 || newy < 0 || newy > 6) {
            return total;
        } else {
            String check = main.boardArray[(newx * 10) + newy];
            if (!check.equals(" ")) {
                checkcol = check.charAt(2);
                if (checkcol == Col && total < 4) {
                    total = total + 1;
                    return CheckNeightbour(Col, newx, newy, xinc, yinc, total);
                } else
                    return total;
            }
        }
        return total;
    }
    /**
     * Returns true when no piece in pieceNode has the given colour; an empty piece node also gives
     * true.
     */
    private Boolean NoMorePieces(String sCol) {
        for (int i = 0; i < Main.pieceNode.getQuantity(); i++) {
            if (Main.pieceNode.getChild(i).getUserData("colour").equals(sCol)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void ProcessAIMoveFromServer(short s) {

    }

    @Override
    public void RequestAIMoveFromServer() {

    }

    /**
     * Sends the move staged in Main's tmp fields, sName, sCapturePiece and CommandType, in the
     * same field order as SendAUX. The result is null, not a Boolean value.
     */
    @Override
    public Boolean TransmitMovePT2() {
        int tmpsourcebX = main.tmpsourcebX;
        int tmpsourcebY = main.tmpsourcebY;
        float tmpsourceX = main.tmpsourceX;
        float tmpsourceY = main.tmpsourceY;
        float tmpsourceZ = main.tmpsourceZ;
        int tmpdestbX = main.tmpdestbX;
        int tmpdestbY = main.tmpdestbY;
        float tmpdestX = main.tmpdestX;
        float tmpdestY = main.tmpdestY;
        float tmpdestZ = main.tmpdestZ;
        String sName = main.sName;
        String sCapturePiece =main.sCapturePiece;
        String CommandType =main.CommandType;
        String CastlingPiece = main.CastlingPiece;
        MoveMessage mm = new MoveMessage(main.sMyGameID, main.sMyName, sName,
                String.valueOf(tmpsourcebX), String.valueOf(tmpsourcebY), String.valueOf(tmpsourceX),
                String.valueOf(tmpsourceY), String.valueOf(tmpsourceZ),
                String.valueOf(tmpdestbX), String.valueOf(tmpdestbY),
                sCapturePiece, String.valueOf(tmpdestX), String.valueOf(tmpdestY),
                String.valueOf(tmpdestZ), CommandType, "");
        mm.setReliable(true);
        main.commsManagerClient.getClient().send(mm);
        return null;
    }

    @Override
    public void DebugOutputBoardArrary(){

    }

    @Override
    public void MakeBestMove(String sMoves1, String sScores1, String s3, String s4, String s5){

    }

    @Override
    public int RankMoveArray(String[] sStr, int iIndex){
        return 0;
    }
    /**
     * Returns true when one index is 2 or 7 and the other lies strictly between 2 and 7, e.g. 4 to
     * 2 or 7 to 5, but not 1 to 2. Both strings must parse as integers, or Integer.parseInt
     * throws.
     */
    private boolean MovingTo2ndRowNonCorner(String fromxstring, String toxstring) {
        int fromx =Integer.parseInt(fromxstring);
        int tox = Integer.parseInt(toxstring);
        if (fromx > 2 && fromx < 7 && tox == 2) {
            return true;
        } else if (fromx > 2 && fromx < 7 && tox == 7) {
            return true;
        } else if (tox > 2 && tox < 7 && fromx == 2) {
            return true;
        } else if (tox > 2 && tox < 7 && fromx == 7) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * The same test for 3 and 6, with the other index 4 or 5.
     */
    private boolean MovingTo3rdRowNonCorner(String fromxstring, String toxstring) {
        int fromx = Integer.parseInt(fromxstring);
        int tox = Integer.parseInt(toxstring);
        if (fromx > 3 && fromx < 6 && tox == 3) {
            return true;
        } else if (fromx >3 && fromx < 6 && tox == 6) {
            return true;
        } else if (tox > 3 && tox < 6 && fromx == 3) {
            return true;
        } else if (tox > 3 && tox < 6 && fromx == 6) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Adds iAmt to the integer held as text at index 10 and returns the same array, changed in
     * place. The array needs at least 11 entries, with a numeric one at index 10.
     */
    private String[] ChangeRank(String[] sList, int iAmt){
        String sRank = sList[10];
        int iRank = Integer.parseInt(sRank);
        iRank = iRank + iAmt;
        sList[10] = String.valueOf(iRank);
        return sList;
    }

    @Override
    public void TrialPhysicalMove(String sourcePieceID, String sCapturePiece, int sourcebX, int sourcebY, int destbX, int destbY, float destX, float destY, float destZ) {

    }
}
