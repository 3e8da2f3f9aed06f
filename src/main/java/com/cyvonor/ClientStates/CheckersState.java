/*
 * Runs the client side of a checkers game as a jME app state. It works on the board held by Main,
 * where boardArray is indexed column*10+row (1..8 each) and holds a piece name or " " for an empty
 * square, and it draws legal destinations through Main.InitHalo. A human move flows from
 * ProcessPieceSelected or ProcessDestinationSelected into TransmitMovePT1, which parks the move in
 * Main's tmp fields and asks for confirmation; TransmitMovePT2 then reads those fields back and
 * sends a MoveMessage. PerformMove applies a move to the scene and the board, including promotion,
 * chained jumps and the end-of-game check. For the AI, MakeBestMove turns boardArray into a
 * CheckersBoardState, asks CheckersGame for a move, maps it back to board squares and sends it, so
 * most state lives on Main and must be set before the methods that read it run.
 */
package com.cyvonor.ClientStates;

import com.cyvonor.ChatterGames.Main;
import com.cyvonor.CheckersAI.CheckersBoardState;
import com.cyvonor.CheckersAI.CheckersGame;
import com.cyvonor.CheckersAI.CheckersPiece;
import com.cyvonor.CheckersAI.CheckersPlayer;
import com.cyvonor.Messages.MoveMessage;
import com.jme3.app.Application;
import com.jme3.app.state.AbstractAppState;
import com.jme3.app.state.AppStateManager;
import com.jme3.scene.Geometry;

import java.util.HashMap;

import tonegod.gui.core.Screen;

public class CheckersState extends AbstractAppState implements LogicInterface {

    /**
     * Holds the board array, the current selection, the pending-move fields and the scene nodes
     * that every method here reads and writes.
     */
    private final Main main;

    /**
     * AI engine created once per state; MakeBestMove asks it whether the game is over and aiMove
     * asks it for the next position.
     */
    public CheckersGame checkersgame;

    public enum CheckersColour {
        WHITE,
        BLACK;

        /**
         * Swaps WHITE and BLACK.
         */
        public CheckersColour getOpposite() {
            if (this == WHITE) {
                return BLACK;
            }
            if (this == BLACK) {
                return WHITE;
            }
            // Both constants return above, so this throw only gives the compiler an ending for
            // every path.
            throw new RuntimeException("Null piece has no opposite");
        }
    }

    /**
     * The Screen argument is not kept; only the app and a new CheckersGame are stored.
     */
    public CheckersState(Main app, Screen sc) {
        //Assign values
        this.main = app;

        checkersgame = new CheckersGame();
    }

    /**
     * First half of a two-step send: it runs the trial move, copies every argument onto Main, and
     * shows the confirm popup. TransmitMovePT2 rebuilds the message from exactly these Main
     * fields, so a field added here must also be read there. Always returns true.
     */
    public Boolean TransmitMovePT1(String tmpSourceName, int tmpsourcebX, int tmpsourcebY, float tmpsourceX, float tmpsourceY, float tmpsourceZ, int tmpdestbX, int tmpdestbY, float tmpdestX, float tmpdestY, float tmpdestZ, String sCapturePiece, String commandType, String CastlingPiece) {

        // The source name must be a child of pieceNode, because its colour is read from this
        // geometry further down.
        Geometry myThing = (Geometry) Main.pieceNode.getChild(tmpSourceName);

        //Carry Out Trial
        TrialPhysicalMove(tmpSourceName, sCapturePiece, tmpsourcebX, tmpsourcebY, tmpdestbX, tmpdestbY, tmpdestX, tmpdestY, tmpdestZ);

        // The source name is stored twice, as tmpSourceName and as sName; TransmitMovePT2 reads
        // sName.
        main.tmpSourceName = tmpSourceName;
        main.tmpsourcebX = tmpsourcebX;
        main.tmpsourcebY = tmpsourcebY;
        main.tmpsourceX = tmpsourceX;
        main.tmpsourceY = tmpsourceY;
        main.tmpsourceZ = tmpsourceZ;
        main.tmpdestbX = tmpdestbX;
        main.tmpdestbY = tmpdestbY;
        main.tmpdestX = tmpdestX;
        main.tmpdestY = tmpdestY;
        main.tmpdestZ = tmpdestZ;
        main.sName = tmpSourceName;
        main.sCapturePiece = sCapturePiece;
        main.CommandType = commandType;
        main.CastlingPiece = CastlingPiece;
        // Colour comes from the piece's user data, not from the name.
        main.tmpColour = myThing.getUserData("colour");

        DebugOutputBoardArrary();//Display Board
        main.showPopupConfirm(); //Ask For Confirmation
        return true;
    }

    @Override
    public void TrialPhysicalMove(String tmpSourceName, String sCapturePiece, int tmpsourcebX, int tmpsourcebY, int tmpdestbX, int tmpdestbY, float tmpdestX, float tmpdestY, float tmpdestZ) {

        Geometry myTempThing = ((Geometry) Main.pieceNode.getChild(tmpSourceName));

        //Remember Original Position
        float newX = myTempThing.getLocalTranslation().x;
        // The old x and z are read before the piece is moved, so the animation below starts from
        // the square it is leaving.
        float newZ = myTempThing.getLocalTranslation().z;

        // When bConfirmMove is false, the trial neither moves nor animates the piece.
        if (main.bConfirmMove == true) {
            //Move Piece
            myTempThing.setLocalTranslation(tmpdestX, tmpdestY, tmpdestZ);
            //Move Piece
            main.startPieceMove(newX, 0f, newZ, tmpdestX, 0, tmpdestZ, myTempThing, 0);
        }
    }

    /**
     * Animates the piece from wherever it now stands back to the x and z kept in its user data.
     * PerformMove is what writes that user data, so those values are its last committed square.
     * Only the name argument is used.
     */
    public void ReverseTrialPhysicalMove(String tmpSourceName, String sCapturePiece, int tmpsourcebX, int tmpsourcebY, int tmpdestbX, int tmpdestbY, float tmpdestX, float tmpdestY, float tmpdestZ) {

        Geometry myThing = (Geometry) Main.pieceNode.getChild(tmpSourceName);
        float sourceX = myThing.getUserData("x");
        float sourceZ = myThing.getUserData("z");

        float newX = myThing.getLocalTranslation().x;
        float newY = myThing.getLocalTranslation().y;
        float newZ = myThing.getLocalTranslation().z;

        main.startPieceMove(newX, 0f, newZ, sourceX, 0, sourceZ, myThing, 0);

    }

    /**
     * Moves the named piece under suspendNode, out of pieceNode, so UnSuspendPiece can bring it
     * back. The name is stored on Main even when no piece by that name exists.
     */
    private void SuspendPiece(String sLastCapturePiece) {

        Geometry ThisPiece = (Geometry) Main.pieceNode.getChild(sLastCapturePiece);
        main.sLastCapturePiece = sLastCapturePiece;
        if (ThisPiece != null) {
            //Suspend The Piece In Case Of Undo
            main.suspendNode.attachChild(ThisPiece); //Suspend
        }
    }

    /**
     * Picks the directions by piece type. A "DISC" of colour "W" looks north (row decreasing) and
     * any other disc looks south; a "DOUBLE" looks all four ways. It returns true when at least
     * one jump landing is free. A type other than these two checks nothing and returns false.
     * Plain moves are only highlighted when both bCapture and bDisplay are false.
     */
    private Boolean CalculatePossibleMoves(Boolean bCapture, Boolean bDisplay, String sName, String sType, int myX, int myY, float myXCoord, float myYCoord, float myZCoord, String myColour, char cMyColour) {
        // Each direction adds 0 or 1, so the sum is at most 4 and counts jumps only.
        int RetVal = 0; //Count of Possible Captures
        Boolean myBoolean = false;
        switch (sType) {
            case "DISC":
                if (myColour.equals("W")) {
                    RetVal += CheckNorthWest(bCapture, bDisplay, sName, sType, myX, myY, myXCoord, myYCoord, myZCoord, myColour, cMyColour);
                    RetVal += CheckNorthEast(bCapture, bDisplay, sName, sType, myX, myY, myXCoord, myYCoord, myZCoord, myColour, cMyColour);
                } else {
                    RetVal += CheckSouthWest(bCapture, bDisplay, sName, sType, myX, myY, myXCoord, myYCoord, myZCoord, myColour, cMyColour);
                    RetVal += CheckSouthEast(bCapture, bDisplay, sName, sType, myX, myY, myXCoord, myYCoord, myZCoord, myColour, cMyColour);
                }
                break;
            case "DOUBLE":
                RetVal += CheckNorthWest(bCapture, bDisplay, sName, sType, myX, myY, myXCoord, myYCoord, myZCoord, myColour, cMyColour);
                RetVal += CheckNorthEast(bCapture, bDisplay, sName, sType, myX, myY, myXCoord, myYCoord, myZCoord, myColour, cMyColour);
                RetVal += CheckSouthWest(bCapture, bDisplay, sName, sType, myX, myY, myXCoord, myYCoord, myZCoord, myColour, cMyColour);
                RetVal += CheckSouthEast(bCapture, bDisplay, sName, sType, myX, myY, myXCoord, myYCoord, myZCoord, myColour, cMyColour);
                break;
        }

        if (RetVal > 0) {
            myBoolean = true;
        } else {
            myBoolean = false;
        }
        return myBoolean;
    }

    //Each Check method highlights the plain move (when no capture is required) and the jump; only jumps are counted
    private int CheckNorthEast(Boolean bCapture, Boolean bDisplay, String sName, String sType, int myX, int myY, float myXCoord, float myYCoord, float myZCoord, String myColour, char cMyColour) {
        // Board key for the piece's own square, e.g. column 3 row 6 gives 36. The plain move is
        // drawn only when this square actually holds a piece.
        int currentBox = (myX * 10) + myY;

        // Keeps the neighbour on the board. NE is column+1, row-1; in the scene that is x-2 and
        // z+2, because squares are 2 units apart. Example: (3,6) looks at (4,5).
        if (myY > 1 && myX < 8) {
            int nextX = myX + 1;
            int nextY = myY - 1;
            float nextXCoord = myXCoord - 2f;
            float nextZCoord = myZCoord + 2f;
            int nextBox = (nextX * 10) + nextY;

            if (" ".equals(main.boardArray[nextBox])) {
                if (!" ".equals(main.boardArray[currentBox]) && !bCapture && !bDisplay) {
                    main.InitHalo("empty", nextX, nextY, nextXCoord, myYCoord, nextZCoord, true, "");
                }
            } else if (nextY > 1 && nextX < 8 && main.boardArray[nextBox].charAt(2) != cMyColour) {
                int jumpX = nextX + 1;
                int jumpY = nextY - 1;
                float jumpXCoord = nextXCoord - 2f;
                float jumpZCoord = nextZCoord + 2f;
                // The landing square is highlighted and counted whatever bCapture and bDisplay
                // say, so even a scan-only call draws jump targets.
                if (" ".equals(main.boardArray[(jumpX * 10) + jumpY])) {
                    main.InitHalo("empty", jumpX, jumpY, jumpXCoord, myYCoord, jumpZCoord, true, "");
                    return 1;
                }
            }
        }
        return 0;
    }

    /**
     * Same pattern toward column-1, row-1, which is scene x+2, z+2. Example: (4,5) looks at (3,4)
     * and would jump to (2,3).
     */
    private int CheckNorthWest(Boolean bCapture, Boolean bDisplay, String sName, String sType, int myX, int myY, float myXCoord, float myYCoord, float myZCoord, String myColour, char cMyColour) {
        int currentBox = (myX * 10) + myY;

        if (myY > 1 && myX > 1) {
            int nextX = myX - 1;
            int nextY = myY - 1;
            float nextXCoord = myXCoord + 2f;
            float nextZCoord = myZCoord + 2f;
            int nextBox = (nextX * 10) + nextY;

            if (" ".equals(main.boardArray[nextBox])) {
                if (!" ".equals(main.boardArray[currentBox]) && !bCapture && !bDisplay) {
                    main.InitHalo("empty", nextX, nextY, nextXCoord, myYCoord, nextZCoord, true, "");
                }
            } else if (nextY > 1 && nextX > 1 && main.boardArray[nextBox].charAt(2) != cMyColour) {
                int jumpX = nextX - 1;
                int jumpY = nextY - 1;
                float jumpXCoord = nextXCoord + 2f;
                float jumpZCoord = nextZCoord + 2f;
                if (" ".equals(main.boardArray[(jumpX * 10) + jumpY])) {
                    main.InitHalo("empty", jumpX, jumpY, jumpXCoord, myYCoord, jumpZCoord, true, "");
                    return 1;
                }
            }
        }
        return 0;
    }

    /**
     * Same pattern toward column-1, row+1, which is scene x+2, z-2. Example: (4,5) looks at (3,6)
     * and would jump to (2,7).
     */
    private int CheckSouthWest(Boolean bCapture, Boolean bDisplay, String sName, String sType, int myX, int myY, float myXCoord, float myYCoord, float myZCoord, String myColour, char cMyColour) {
        int currentBox = (myX * 10) + myY;

        if (myY < 8 && myX > 1) {
            int nextX = myX - 1;
            int nextY = myY + 1;
            float nextXCoord = myXCoord + 2f;
            float nextZCoord = myZCoord - 2f;
            int nextBox = (nextX * 10) + nextY;

            if (" ".equals(main.boardArray[nextBox])) {
                if (!" ".equals(main.boardArray[currentBox]) && !bCapture && !bDisplay) {
                    main.InitHalo("empty", nextX, nextY, nextXCoord, myYCoord, nextZCoord, true, "");
                }
            } else if (nextY < 8 && nextX > 1 && main.boardArray[nextBox].charAt(2) != cMyColour) {
                int jumpX = nextX - 1;
                int jumpY = nextY + 1;
                float jumpXCoord = nextXCoord + 2f;
                float jumpZCoord = nextZCoord - 2f;
                if (" ".equals(main.boardArray[(jumpX * 10) + jumpY])) {
                    main.InitHalo("empty", jumpX, jumpY, jumpXCoord, myYCoord, jumpZCoord, true, "");
                    return 1;
                }
            }
        }
        return 0;
    }

    /**
     * Same pattern toward column+1, row+1, which is scene x-2, z-2. Example: (4,5) looks at (5,6)
     * and would jump to (6,7).
     */
    private int CheckSouthEast(Boolean bCapture, Boolean bDisplay, String sName, String sType, int myX, int myY, float myXCoord, float myYCoord, float myZCoord, String myColour, char cMyColour) {
        int currentBox = (myX * 10) + myY;

        if (myY < 8 && myX < 8) {
            int nextX = myX + 1;
            int nextY = myY + 1;
            float nextXCoord = myXCoord - 2f;
            float nextZCoord = myZCoord - 2f;
            int nextBox = (nextX * 10) + nextY;

            if (" ".equals(main.boardArray[nextBox])) {
                if (!" ".equals(main.boardArray[currentBox]) && !bCapture && !bDisplay) {
                    main.InitHalo("empty", nextX, nextY, nextXCoord, myYCoord, nextZCoord, true, "");
                }
            } else if (nextY < 8 && nextX < 8 && main.boardArray[nextBox].charAt(2) != cMyColour) {
                int jumpX = nextX + 1;
                int jumpY = nextY + 1;
                float jumpXCoord = nextXCoord - 2f;
                float jumpZCoord = nextZCoord - 2f;
                if (" ".equals(main.boardArray[(jumpX * 10) + jumpY])) {
                    main.InitHalo("empty", jumpX, jumpY, jumpXCoord, myYCoord, jumpZCoord, true, "");
                    return 1;
                }
            }
        }
        return 0;
    }

    /**
     * The four edge helpers give board limits as seen by the local player. "W" sees column 8 on
     * the right, 1 on the left, row 1 on top and 8 at the bottom; any other colour sees them
     * mirrored. This lets a step from getXDir/getYDir be guarded by a single edge test.
     */
    private int getXRightEdge()
    {
        if (main.sMyColour.equals("W")) {
            return 8;
        }
        return 1;
    }

    private int getXLeftEdge()
    {
        if (main.sMyColour.equals("W")) {
            return 1;
        }
        return 8;
    }

    private int getYBottomEdge()
    {
        if (main.sMyColour.equals("W")) {
            return 8;
        }
        return 1;
    }

    private int getYTopEdge()
    {
        if (main.sMyColour.equals("W")) {
            return 1;
        }
        return 8;
    }

    /**
     * Column step per direction, seen from sMyColour. "W" gets -1 for NW and SW and +1 for SE and
     * NE; any other colour gets the reverse. An unknown name gives 0.
     */
    private int getXDir(String direction)
    {
        if (main.sMyColour.equals("W")) {
            switch (direction) {
                case "NW":
                case "SW":
                    return -1;
                case "SE":
                case "NE":
                    return 1;
                default:
                    return 0;
            }
        }

        switch (direction) {
            case "NW":
            case "SW":
                return 1;
            case "SE":
            case "NE":
                return -1;
            default:
                return 0;
        }
    }

    /**
     * Row step, paired with getXDir. For "W", NW is (-1,-1), NE (+1,-1), SW (-1,+1) and SE
     * (+1,+1); any other colour negates both.
     */
    private int getYDir(String direction)
    {
        if (main.sMyColour.equals("W")) {
            switch (direction) {
                case "SW":
                case "SE":
                    return 1;
                case "NW":
                case "NE":
                    return -1;
                default:
                    return 0;
            }
        }

        switch (direction) {
            case "SW":
            case "SE":
                return -1;
            case "NW":
            case "NE":
                return 1;
            default:
                return 0;
        }
    }

    /**
     * True when the player's NW neighbour holds a piece of the other colour. The colour is read
     * from index 2 of the board name. For "W" at (4,5), the key checked is (3*10)+4 = 34. Off the
     * edge or empty gives false.
     */
    private Boolean NorthWestIsOpponent(int x, int y)
    {
        int xLeftEdge = getXLeftEdge();
        int yTopEdge = getYTopEdge();

        int xDir = getXDir("NW");
        int yDir = getYDir("NW");

        char cMyColour = main.cMyColour;
        // Held as an int char code so it compares directly with charAt(2); any local colour other
        // than 'W' makes the opponent 'W'.
        int opponentColour = 'W';
        if (cMyColour == 'W') {
            opponentColour = 'B';
        }

        // The edge for each axis matches the sign of the step, so x+xDir and y+yDir stay within
        // 1..8.
        if (x != xLeftEdge && y != yTopEdge) {
            int nextBox = ((x + xDir) * 10) + y + yDir;
            if (main.boardArray[(nextBox)].equals(" ")) {
                return false;
            }

            if (main.boardArray[(nextBox)].charAt(2) == opponentColour) {
                return true;
            }

            return false;
        }
        return false;
    }

    /**
     * A piece behind the player can only attack if it is a king, so this needs both the opponent
     * colour and type "DOUBLE". The board name must also be a child of pieceNode, because its type
     * is read.
     */
    private Boolean SouthWestIsKingOpponent(int x, int y)
    {
        int xLeftEdge = getXLeftEdge();
        int yBottomEdge = getYBottomEdge();

        int xDir = getXDir("SW");
        int yDir = getYDir("SW");

        char cMyColour = main.cMyColour;
        int opponentColour = 'W';
        if (cMyColour == 'W') {
            opponentColour = 'B';
        }

        if (x != xLeftEdge && y != yBottomEdge) {
            int nextBox = ((x + xDir) * 10) + y + yDir;
            String pieceAtNextBox = main.boardArray[(nextBox)];

            if (pieceAtNextBox.equals(" ")) {
                return false;
            }

            Geometry thisPiece = (Geometry) Main.pieceNode.getChild(pieceAtNextBox);
            if (main.boardArray[(nextBox)].charAt(2) == opponentColour && thisPiece.getUserData("type").equals("DOUBLE")) {
                return true;
            }

            return false;
        }
        return false;
    }

    /**
     * Mirror of SouthWestIsKingOpponent for the SE neighbour, bounded by the right and bottom
     * edges.
     */
    private Boolean SouthEastIsKingOpponent(int x, int y)
    {
        int xRightEdge = getXRightEdge();
        int yBottomEdge = getYBottomEdge();

        int xDir = getXDir("SE");
        int yDir = getYDir("SE");

        char cMyColour = main.cMyColour;
        int opponentColour = 'W';
        if (cMyColour == 'W') {
            opponentColour = 'B';
        }

        if (x != xRightEdge && y != yBottomEdge) {
            int nextBox = ((x + xDir) * 10) + y + yDir;
            String pieceAtNextBox = main.boardArray[(nextBox)];

            if (pieceAtNextBox.equals(" ")) {
                return false;
            }

            Geometry thisPiece = (Geometry) Main.pieceNode.getChild(pieceAtNextBox);
            if (main.boardArray[(nextBox)].charAt(2) == opponentColour && thisPiece.getUserData("type").equals("DOUBLE")) {
                return true;
            }

            return false;
        }
        return false;
    }

    /**
     * Mirror of NorthWestIsOpponent for the NE neighbour; any opponent piece counts, king or not.
     */
    private Boolean NorthEastIsOpponent(int x, int y)
    {
        int xRightEdge = getXRightEdge();
        int yTopEdge = getYTopEdge();

        int xDir = getXDir("NE");
        int yDir = getYDir("NE");

        char cMyColour = main.cMyColour;
        int opponentColour = 'W';
        if (cMyColour == 'W') {
            opponentColour = 'B';
        }

        if (x != xRightEdge && y != yTopEdge) {
            int nextBox = ((x + xDir) * 10) + y + yDir;

            if (main.boardArray[(nextBox)].equals(" ")) {
                return false;
            }

            if (main.boardArray[nextBox].charAt(2) == opponentColour) {
                return true;
            }

            return false;
        }
        return false;
    }

    /**
     * True when the SE square could take a jumping piece. That is when it is empty, or when it is
     * the square the piece is leaving (myprevbX,myprevbY), since that square will be vacated by
     * the move. Off-board gives false.
     */
    private Boolean SouthEastIsEmpty(int x, int y, int myprevbX, int myprevbY)
    {
        int xRightEdge = getXRightEdge();
        int yBottomEdge = getYBottomEdge();

        int xDir = getXDir("SE");
        int yDir = getYDir("SE");

        char cMyColour = main.cMyColour;

        if (x != xRightEdge && y != yBottomEdge) {
            int nextX = x + xDir;
            int nextY = y + yDir;

            if (nextX == myprevbX && nextY == myprevbY) {
                return true;
            }

            int nextBox = (nextX * 10) + y + yDir;
            if (main.boardArray[(nextBox)].equals(" ")) {
                return true;
            }

            return false;
        }
        return false;
    }

    /**
     * Same rule for the NE square. Example: "W" moving (3,6) to (4,5) with an opponent SW at
     * (3,6)... is impossible, but one at (5,6) SE would need NW (3,4) to be empty.
     */
    private Boolean NorthEastIsEmpty(int x, int y, int myprevbX, int myprevbY)
    {
        int xRightEdge = getXRightEdge();
        int yTopEdge = getYTopEdge();

        int xDir = getXDir("NE");
        int yDir = getYDir("NE");

        char cMyColour = main.cMyColour;

        if (x != xRightEdge && y != yTopEdge) {
            int nextX = x + xDir;
            int nextY = y + yDir;

            if (nextX == myprevbX && nextY == myprevbY) {
                return true;
            }

            int nextBox = (nextX * 10) + y + yDir;
            if (main.boardArray[(nextBox)].equals(" ")) {
                return true;
            }

            return false;
        }
        return false;
    }

    /**
     * Same rule for the SW square. Example: "W" moving (3,6) to (4,5) with an opponent NE at (5,4)
     * finds SW at (3,6), which is the square being left, so it counts as empty.
     */
    private Boolean SouthWestIsEmpty(int x, int y, int myprevbX, int myprevbY)
    {
        int xLeftEdge = getXLeftEdge();
        int yBottomEdge = getYBottomEdge();

        int xDir = getXDir("SW");
        int yDir = getYDir("SW");

        char cMyColour = main.cMyColour;

        if (x != xLeftEdge && y != yBottomEdge) {
            int nextX = x + xDir;
            int nextY = y + yDir;

            if (nextX == myprevbX && nextY == myprevbY) {
                return true;
            }

            int nextBox = (nextX * 10) + y + yDir;
            if (main.boardArray[(nextBox)].equals(" ")) {
                return true;
            }

            return false;
        }
        return false;
    }

    /**
     * Same rule for the NW square, used against a king sitting SE.
     */
    private Boolean NorthWestIsEmpty(int x, int y, int myprevbX, int myprevbY)
    {
        int xLeftEdge = getXLeftEdge();
        int yTopEdge = getYTopEdge();

        int xDir = getXDir("NW");
        int yDir = getYDir("NW");

        char cMyColour = main.cMyColour;

        if (x != xLeftEdge && y != yTopEdge) {
            int nextX = x + xDir;
            int nextY = y + yDir;

            if (nextX == myprevbX && nextY == myprevbY) {
                return true;
            }

            int nextBox = (nextX * 10) + y + yDir;
            if (main.boardArray[(nextBox)].equals(" ")) {
                return true;
            }

            return false;
        }
        return false;
    }

    /**
     * True when an adjacent opponent could jump the piece at (x,y). Each attacker direction is
     * paired with the landing square opposite it. Front neighbours (NW, NE) count for any piece;
     * rear ones (SW, SE) count only for kings. The previous square is passed through so a square
     * being vacated counts as empty.
     */
    private Boolean IsPieceVulberableInThisPosition(int x, int y, int myprevbX, int myprevbY)
    {
        if (NorthWestIsOpponent(x, y)) {
            if (SouthEastIsEmpty(x, y, myprevbX, myprevbY)) {
                return true;
            }
        }

        if (NorthEastIsOpponent(x, y)) {
            if (SouthWestIsEmpty(x, y, myprevbX, myprevbY)) {
                return true;
            }
        }

        if (SouthWestIsKingOpponent(x, y)) {
            if (NorthEastIsEmpty(x, y, myprevbX, myprevbY)) {
                return true;
            }
        }

        if (SouthEastIsKingOpponent(x, y)) {
            if (NorthWestIsEmpty(x, y, myprevbX, myprevbY)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for every move, so the rank changes that depend on it in RankMoveArray are not
     * applied.
     */
    private Boolean DoesLossOfMyPieceResultInTatForTat(String[] myMoves)
    {
        return false;
    }

    /**
     * In a move entry, fields 2 and 3 are the source square and 4 and 5 the destination. The
     * source is passed as the previous square so that it counts as vacated.
     */
    private Boolean DoesNewPositionPutPieceAtRisk(String[] myMoves)
    {
        return IsPieceVulberableInThisPosition(Integer.parseInt(myMoves[4]), Integer.parseInt(myMoves[5]),  Integer.parseInt(myMoves[2]),  Integer.parseInt(myMoves[3]));
    }

    /**
     * Returns false for every move, so RankMoveArray's retreat penalty is not applied.
     */
    private Boolean IsNewMoveRetreating(String[] myMoves)
    {
        return false;
    }

    /**
     * Field 1 is the piece name, which must be a child of pieceNode; type "DOUBLE" marks a king.
     */
    private Boolean isKing(String[] myMoves)
    {
        String sName = myMoves[1];
        Geometry thisPiece = (Geometry) Main.pieceNode.getChild(sName);
        return thisPiece.getUserData("type").equals("DOUBLE");
    }

    /**
     * True only for a non-king whose destination is exactly one NW step from the player's view.
     * For "W", (4,5) to (3,4) matches, while (4,5) to (5,4) does not.
     */
    private Boolean IsNewMoveAdvancingSinglePiece(String[] myMoves)
    {
        if (isKing(myMoves)) {
            return false;
        }
        int xDir = getXDir("NW");
        int yDir = getYDir("NW");
        int x = Integer.parseInt(myMoves[2]);
        int y = Integer.parseInt(myMoves[3]);
        int nextX = Integer.parseInt(myMoves[4]);
        int nextY = Integer.parseInt(myMoves[5]);
        return (x + xDir == nextX && y + yDir == nextY);
    }

    /**
     * Finds the jumped square for a two-square move. On each axis, when the distance is over 1, it
     * takes the larger coordinate minus one; otherwise -1. Example: (3,6) to (5,4) gives column 4
     * and row 5, key 45. A one-square step leaves both at -1 and returns "".
     */
    private String GetCapturedPieceName(int x, int y, int nextX, int nextY)
    {
        int xcapture = -1;
        int ycapture = -1;
        String sCapturedPieceName = "";

        if (x > nextX) {
            xcapture = (((x - nextX > 1) ? (x - 1) : -1));
        } else {
            xcapture = (((nextX - x > 1) ? (nextX - 1) : -1));
        }

        if (y > nextY) {
            ycapture = (((y - nextY > 1) ? (y - 1) : -1));
        } else {
            ycapture = (((nextY - y > 1) ? (nextY - 1) : -1));
        }

        if (xcapture > 0 && ycapture > 0) {
            sCapturedPieceName = main.boardArray[(xcapture * 10) + ycapture];
        }

        return sCapturedPieceName;
    }

    /**
     * The rank is a decimal string in field 10; it is parsed, adjusted and written back, e.g. "50"
     * with +10 becomes "60". The same array is changed and returned, and a non-numeric field
     * throws NumberFormatException.
     */
    private String[] ChangeRank(String[] myMoves, int rankChange)
    {
        int rank = Integer.parseInt(myMoves[10]);
        rank += rankChange;
        myMoves[10] = String.valueOf(rank);

        return myMoves;
    }

    /**
     * Scans pieceNode in order and stops at the first piece of sColour ("Both" matches any) that
     * has a free jump. Both flags are true, so plain moves are not drawn. bAttackOnly is true only
     * during the scan and is cleared after the loop even when it stops early.
     */
    @Override
    public Boolean CalcAllAttacks(String sColour) {
        Boolean myBoolean = false;
        main.bAttackOnly = true;

        for (int f = 0; f < main.getPieceNode().getQuantity(); f++) {
            Geometry ThisPiece = (Geometry) main.getPieceNode().getChild(f);
            String sName = ThisPiece.getName();
            String sType = ThisPiece.getUserData("type");
            int myX = ThisPiece.getUserData("bX");
            int myY = ThisPiece.getUserData("bY");
            float myXCoord = ThisPiece.getUserData("x");
            float myYCoord = ThisPiece.getUserData("y");
            float myZCoord = ThisPiece.getUserData("z");
            String myColour = ThisPiece.getUserData("colour");
            // Piece user data stores the colour as "W" or "B"; its first char is compared with
            // index 2 of the board names.
            char cMyColour = myColour.charAt(0);

            if (myColour.equals(sColour) || sColour.equals("Both")) {
                if (CalculatePossibleMoves(true, true, sName, sType, myX, myY, myXCoord, myYCoord, myZCoord, myColour, cMyColour) == true) {
                    myBoolean = true;
                    break;
                }
            }
        }
        main.bAttackOnly = false;
        return myBoolean;
    }

    /**
     * Only pieceNode is scanned, so pieces held under suspendNode do not count as remaining.
     */
    private Boolean NoMorePieces(String sColour) {

            for (int j = 0; j < Main.pieceNode.getQuantity(); j++) {
                if (Main.pieceNode.getChild(j).getUserData("colour").equals(sColour)) {
                    return false;
                }
            }
        return true;
    }

    @Override
    public void RevertPhysicalPiece(String sLastSelectedName, float currentX, float currentY, float currentZ, String sCapturedPieceName) {
        Geometry ThisPiece = (Geometry) Main.pieceNode.getChild(sLastSelectedName);
        float newX = ThisPiece.getLocalTranslation().x;
        float newZ = ThisPiece.getLocalTranslation().z;
        main.startPieceMove(newX, 0, newZ, currentX, 0, currentZ, ThisPiece, 0); //Return Piece to Original Spot
    }

    /**
     * sColour is the colour being tested for having no pieces left. LosingPlayer receives the
     * side that has run out, so the message reads "<out of pieces> lost to <other>", and the same
     * order is passed to SendEndGameMessage.
     */
    public Boolean CheckGameStatus(String sColour) {
        if (NoMorePieces(sColour) == true) {
            String WinningPlayer = "";
            String LosingPlayer = "";
            // Pass-and-play names the sides by colour; an online game uses player names, depending
            // on whether sColour is this client's colour.
            if (main.bPassAndPlay) {
                if (sColour.equals("B")) {
                    LosingPlayer = "Black";
                    WinningPlayer = "White";
                } else {
                    LosingPlayer = "White";
                    WinningPlayer = "Black";
                }
            } else {
                if (sColour.equals(main.sMyColour)) {
                    LosingPlayer = main.sMyName;
                    WinningPlayer = main.sOpponentName;
                } else {
                    LosingPlayer = main.sOpponentName;
                    WinningPlayer = main.sMyName;
                }
            }
            // The flag, the message and the server notice are all set together, with the win type
            // fixed as "StandardWin".
            main.GameOver = true;
            main.GameOverMessage =  "Game Over - " + LosingPlayer + " lost to " + WinningPlayer;
            main.commsManagerClient.SendEndGameMessage(main.sMyGameID, LosingPlayer, WinningPlayer, "StandardWin", main.GameOverMessage);

            return true;
        }
        return false;
    }

    @Override
    public void UnSuspendPiece(String sCapturedPieceName) {
        Geometry ThisPiece = (Geometry) main.suspendNode.getChild(sCapturedPieceName);
        if (ThisPiece != null) {
            //Remove From Suspend Node
            Main.pieceNode.attachChild(ThisPiece);
        }
    }

    @Override
    public Boolean PerformMove(String sLastSelectedName, String sCapturedPieceName, int mybX, int mybY, float mybXCoord, float mybYCoord, float mybZCoord, int destbX, int destbY, float destXCoord, float destYCoord, float destZCoord, String commandType, String CastlingPiece) {
        Geometry ThisPiece = (Geometry) main.getPieceNode().getChild(sLastSelectedName);
        Geometry CapturedPiece = (Geometry) main.getPieceNode().getChild(sCapturedPieceName);
        String sType = ThisPiece.getUserData("type");
        String myColour = ThisPiece.getUserData("colour");

        float currentX = ThisPiece.getLocalTranslation().x;
        float currentY = ThisPiece.getLocalTranslation().y;
        float currentZ = ThisPiece.getLocalTranslation().z;

        // When the trial step already placed the piece at the destination x,z, no animation is
        // started and the translation is just set to include destYCoord.
        if (currentX == destXCoord && currentZ == destZCoord) {
            ThisPiece.setLocalTranslation(destXCoord, destYCoord, destZCoord);
        } else {
            main.startPieceMove(currentX, currentY, currentZ, destXCoord, 0, destZCoord, ThisPiece, 0);
        }

        // Other methods read the square and coordinates from user data rather than from the
        // translation, so these must follow the move.
        ThisPiece.setUserData("bX", destbX);
        ThisPiece.setUserData("bY", destbY);
        ThisPiece.setUserData("x", destXCoord);
        ThisPiece.setUserData("y", destYCoord);
        ThisPiece.setUserData("z", destZCoord);

        // The name is copied out before the source is cleared. Example: (3,6) to (5,4) sets
        // boardArray[54] from boardArray[36], then boardArray[36] becomes " ".
        int sourceBox = (mybX * 10) + mybY;
        String sPieceName = main.boardArray[sourceBox];
        main.boardArray[(destbX * 10) + destbY] = sPieceName;
        main.boardArray[sourceBox] = " ";

        //White disc reaching row 1 becomes a king
        if ("DISC".equals(sType) && destbY == 1 && "W".equals(myColour)) {
            // Promotion swaps the geometry for a new one with the same name and type "DOUBLE", so
            // lookups by name still find it. The move flags are cleared here because the piece
            // handed to startPieceMove is no longer in the scene.
            main.getPhysicsSpace().remove(ThisPiece);
            main.getPieceNode().detachChildNamed(sLastSelectedName);
            main.CreatePiece(sLastSelectedName, destXCoord, destYCoord, destZCoord, 0f, 0f, destbX, destbY, myColour, "DOUBLE", false);
            main.bMoveInProgress = false;
            main.bPieceTravelling = false;
        }

        //Black disc reaching row 8 becomes a king
        if ("DISC".equals(sType) && destbY == 8 && "B".equals(myColour)) {
            main.getPhysicsSpace().remove(ThisPiece);
            main.getPieceNode().detachChildNamed(sLastSelectedName);
            main.CreatePiece(sLastSelectedName, destXCoord, destYCoord, destZCoord, 0f, 0f, destbX, destbY, myColour, "DOUBLE", false);
            main.bMoveInProgress = false;
            main.bPieceTravelling = false;
        }

        // The captured name must not be null; an empty string means no capture.
        if (!sCapturedPieceName.equals("")) {
            System.out.println("Taking Piece..." + sCapturedPieceName);
            main.CapturePiece(sCapturedPieceName);
            main.sLastCapturePiece = "";

            //Another capture is possible: keep the piece selected for the next jump
            if (CalculatePossibleMoves(true, true, sLastSelectedName, sType, destbX, destbY, destXCoord, destYCoord, destZCoord, myColour, myColour.charAt(0))) {
                // The test call just above may already have drawn jump targets. These are cleared,
                // then the piece's halo and a fresh set of jump-only targets are drawn.
                // sLastSelectedName keeps the piece selected, so the next destination click moves
                // it again, and the game-over check is skipped on this path.
                main.ResetDestNodes(false);
                main.InitHalo("HALO", destbX, destbY, destXCoord, destYCoord, destZCoord, true, "");
                CalculatePossibleMoves(true, false, sLastSelectedName, sType, destbX, destbY, destXCoord, destYCoord, destZCoord, myColour, myColour.charAt(0));
                main.sLastSelectedName = sLastSelectedName;
                return false;
            }
        }

        // Both colours are checked after each completed move, whichever side moved.
        if (CheckGameStatus("W")) {
            return true;
        }
        if (CheckGameStatus("B")) {
            return true;
        }

        main.ResetDestNodes(false);
        main.highlightLastMove(mybXCoord, mybZCoord, destXCoord, destZCoord);
        return true;
    }

    @Override
    public void ProcessPieceSelected(String sName, Geometry ThisThing) {

        DebugOutputBoardArrary();

        float myCurrentX = ThisThing.getUserData("x");
        float myCurrentY = ThisThing.getUserData("y");
        float myCurrentZ = ThisThing.getUserData("z");
        String myColour = ThisThing.getUserData("colour");
        String myType = ThisThing.getUserData("type");
        int myX = ThisThing.getUserData("bX");
        int myY = ThisThing.getUserData("bY");

        Boolean bCapturedPieces = false;

        //Select Disc - Highlight Options
        if (myColour.equals(main.getPlayerToGoNext())) {
            // Index 0 of the colour string is the char matched against index 2 of board names.
            char cMyColour = myColour.charAt(0);
            bCapturedPieces = false;
            main.ResetDestNodes(bCapturedPieces);
            main.InitHalo("HALO", myX, myY, myCurrentX, myCurrentY, myCurrentZ, true, "");

            // Captures are compulsory. If any piece of this colour can jump, only this piece's
            // jumps are drawn. If it has none, a message is shown, except when the opponent is
            // named "Derek The AI".
            if (CalcAllAttacks(myColour) == true) {
                bCapturedPieces = true;
                if (CalculatePossibleMoves(bCapturedPieces, false, sName, myType, myX, myY, myCurrentX, myCurrentY, myCurrentZ, myColour, cMyColour) == false) {
                    if (!main.sOpponentName.equals("Derek The AI")) {
                        String sInformationMessage = "You have at least 1 piece that can be taken.";
                        main.GUIMessage(sInformationMessage);
                    }
                }
            } else {
                bCapturedPieces = false;
                CalculatePossibleMoves(bCapturedPieces, false, sName, myType, myX, myY, myCurrentX, myCurrentY, myCurrentZ, myColour, cMyColour);
            }

            // Recorded so that a later destination click, and PerformMove's chained jump, know
            // which piece and square to use.
            main.sLastSelectedName = sName;
            main.selectedbX = myX;
            main.selectedbY = myY;
        } else {

            //Select Destination
            if (!"".equals(main.sLastSelectedName)) {

                Geometry oldThing = (Geometry) main.getPieceNode().getChild(main.sLastSelectedName);
                int mybX = oldThing.getUserData("bX");
                int mybY = oldThing.getUserData("bY");
                float mybXCoord = oldThing.getUserData("x");
                float mybYCoord = oldThing.getUserData("y");
                float mybZCoord = oldThing.getUserData("z");

                // retrieve target information
                Geometry enemyInfo = (Geometry) main.getPieceNode().getChild(sName);
                String GameID = enemyInfo.getUserData("GameID");
                int enemybX = enemyInfo.getUserData("bX");
                int enemybY = enemyInfo.getUserData("bY");
                float enemybXCoord = enemyInfo.getUserData("x");
                float enemybYCoord = enemyInfo.getUserData("y");
                float enemybZCoord = enemyInfo.getUserData("z");

                String CastlingPiece = "";
                // Looks for a highlighted tile on the clicked piece's square with a non-empty ID.
                // The clicked piece's name is passed as the capture name.
                for (int j = 0; j < main.destTilesNode.getQuantity(); j++) {
                    int destX = main.destTilesNode.getChild(j).getUserData("bX");
                    int destY = main.destTilesNode.getChild(j).getUserData("bY");
                    String SelectedID = main.destTilesNode.getChild(j).getUserData("ID");
                    CastlingPiece = main.destTilesNode.getChild(j).getUserData("CastlingPiece");

                    if ((destX == enemybX) && (destY == enemybY) && !"".equals(SelectedID)) {

                        DebugOutputBoardArrary();

                        if (TransmitMovePT1(main.sLastSelectedName, mybX, mybY, mybXCoord, mybYCoord, mybZCoord, enemybX, enemybY, enemybXCoord, enemybYCoord, enemybZCoord, sName, "MOVE", CastlingPiece)) {
                            DebugOutputBoardArrary();
                        }

                        // Stops at the first matching tile, so one click sends at most one move.
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void ProcessDestinationSelected(Geometry ThisThing) {
        // retrieve source information
        Geometry oldThing = (Geometry) main.getPieceNode().getChild(main.sLastSelectedName);
        int mybX = oldThing.getUserData("bX");
        int mybY = oldThing.getUserData("bY");
        float mybXCoord = oldThing.getUserData("x");
        float mybYCoord = oldThing.getUserData("y");
        float mybZCoord = oldThing.getUserData("z");

        // retrieve target information
        int enemybX = ThisThing.getUserData("bX");
        int enemybY = ThisThing.getUserData("bY");
        float enemybXCoord = ThisThing.getUserData("x");
        float enemybYCoord = ThisThing.getUserData("y");
        float enemybZCoord = ThisThing.getUserData("z");

        int xcapture = -1;
        int ycapture = -1;

        // Same jumped-square rule as GetCapturedPieceName. Example: (3,6) to (5,4) stores the name
        // at key 45. For a one-square step neither index is positive, and sLastCapturePiece is not
        // changed here.
        if (mybX > enemybX) {
            xcapture = (((mybX - enemybX > 1) ? (mybX - 1) : -1));
        } else {
            xcapture = (((enemybX - mybX > 1) ? (enemybX - 1) : -1));
        }

        if (mybY > enemybY) {
            ycapture = (((mybY - enemybY > 1) ? (mybY - 1) : -1));
        } else {
            ycapture = (((enemybY - mybY > 1) ? (enemybY - 1) : -1));
        }

        if (xcapture > 0 && ycapture > 0) {
            main.sLastCapturePiece = main.boardArray[(xcapture * 10) + ycapture];
        }

        String SelectedType = ThisThing.getUserData("type");
        String SelectedID = ThisThing.getUserData("ID");

        //Send Destination Nodes
        if (SelectedType.equals("destination")) {
            // Only "destination" tiles with ID "empty" or "" start a move; the destination y is
            // passed as 0.
            if (SelectedID.equals("empty") || SelectedID.equals("")) {
                TransmitMovePT1(main.sLastSelectedName, mybX, mybY, mybXCoord, mybYCoord, mybZCoord, enemybX, enemybY, enemybXCoord, 0, enemybZCoord, main.sLastCapturePiece, "MOVE", "");
            }
        }
    }

    @Override
    public void DebugOutputBoardArrary() {

        System.out.println("");

        for (int j = 0; j < Main.pieceNode.getQuantity() - 1; j++) {
            Geometry ThisPiece = (Geometry) Main.pieceNode.getChild(j);
            int myX = ThisPiece.getUserData("bX");
            int myY = ThisPiece.getUserData("bY");
            float myXCoord = ThisPiece.getUserData("x");
            float myYCoord = ThisPiece.getUserData("y");
            float myZCoord = ThisPiece.getUserData("z");

            Boolean bValidated = main.ValidateCoords(myX, myY, myXCoord, myYCoord, myZCoord);

            if (!bValidated) {
                System.out.println("" + myX + "," + myY + "     " + "***************  ERROR MISMATCH WITH COORDS " + "***********************");
            } else {
                System.out.println("NO MISMATCH FOUND");
            }

        }

        //Pad empty squares so charAt(2) can be printed
        for (int f = 11; f <= 88; f++) {
            if (main.boardArray[f].equals(" ")) {
                main.boardArray[f] = "         ";
            }
        }

        System.out.println("Row....    1  2  3  4  5  6  7  8");
        System.out.println("        1  " + main.boardArray[11].charAt(2) + "  " + main.boardArray[21].charAt(2) + "  " + main.boardArray[31].charAt(2) + "  " + main.boardArray[41].charAt(2) + "  " + main.boardArray[51].charAt(2) + "  " + main.boardArray[61].charAt(2) + "  " + main.boardArray[71].charAt(2) + "  " + main.boardArray[81].charAt(2));
        System.out.println("        2  " + main.boardArray[12].charAt(2) + "  " + main.boardArray[22].charAt(2) + "  " + main.boardArray[32].charAt(2) + "  " + main.boardArray[42].charAt(2) + "  " + main.boardArray[52].charAt(2) + "  " + main.boardArray[62].charAt(2) + "  " + main.boardArray[72].charAt(2) + "  " + main.boardArray[82].charAt(2));
        System.out.println("        3  " + main.boardArray[13].charAt(2) + "  " + main.boardArray[23].charAt(2) + "  " + main.boardArray[33].charAt(2) + "  " + main.boardArray[43].charAt(2) + "  " + main.boardArray[53].charAt(2) + "  " + main.boardArray[63].charAt(2) + "  " + main.boardArray[73].charAt(2) + "  " + main.boardArray[83].charAt(2));
        System.out.println("        4  " + main.boardArray[14].charAt(2) + "  " + main.boardArray[24].charAt(2) + "  " + main.boardArray[34].charAt(2) + "  " + main.boardArray[44].charAt(2) + "  " + main.boardArray[54].charAt(2) + "  " + main.boardArray[64].charAt(2) + "  " + main.boardArray[74].charAt(2) + "  " + main.boardArray[84].charAt(2));
        System.out.println("        5  " + main.boardArray[15].charAt(2) + "  " + main.boardArray[25].charAt(2) + "  " + main.boardArray[35].charAt(2) + "  " + main.boardArray[45].charAt(2) + "  " + main.boardArray[55].charAt(2) + "  " + main.boardArray[65].charAt(2) + "  " + main.boardArray[75].charAt(2) + "  " + main.boardArray[85].charAt(2));
        System.out.println("        6  " + main.boardArray[16].charAt(2) + "  " + main.boardArray[26].charAt(2) + "  " + main.boardArray[36].charAt(2) + "  " + main.boardArray[46].charAt(2) + "  " + main.boardArray[56].charAt(2) + "  " + main.boardArray[66].charAt(2) + "  " + main.boardArray[76].charAt(2) + "  " + main.boardArray[86].charAt(2));
        System.out.println("        7  " + main.boardArray[17].charAt(2) + "  " + main.boardArray[27].charAt(2) + "  " + main.boardArray[37].charAt(2) + "  " + main.boardArray[47].charAt(2) + "  " + main.boardArray[57].charAt(2) + "  " + main.boardArray[67].charAt(2) + "  " + main.boardArray[77].charAt(2) + "  " + main.boardArray[87].charAt(2));
        System.out.println("        8  " + main.boardArray[18].charAt(2) + "  " + main.boardArray[28].charAt(2) + "  " + main.boardArray[38].charAt(2) + "  " + main.boardArray[48].charAt(2) + "  " + main.boardArray[58].charAt(2) + "  " + main.boardArray[68].charAt(2) + "  " + main.boardArray[78].charAt(2) + "  " + main.boardArray[88].charAt(2));

        // Empty squares go back to a single " ", since every other method tests emptiness with
        // equals(" ").
        for (int f = 11; f <= 88; f++) {
            if (main.boardArray[f].equals("         ")) {
                main.boardArray[f] = " ";
            }
        }

    }

    @Override
    public Boolean TransmitMovePT2() {
        //Get Saved Values

        //Game Specific Variables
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
        String sCapturePiece = main.sCapturePiece;
        String commandType = main.CommandType;
        String CastlingPiece = main.CastlingPiece;

        // Field order: game ID, player, piece, source board column and row, source x/y/z,
        // destination column and row, captured name, destination x/y/z, command type, then an
        // empty end field. CastlingPiece is read but not sent.
        MoveMessage myMessageMove = new MoveMessage(main.sMyGameID, main.sMyName, sName, String.valueOf(tmpsourcebX), String.valueOf(tmpsourcebY), String.valueOf(tmpsourceX), String.valueOf(tmpsourceY), String.valueOf(tmpsourceZ), String.valueOf(tmpdestbX), String.valueOf(tmpdestbY), sCapturePiece, String.valueOf(tmpdestX), String.valueOf(tmpdestY), String.valueOf(tmpdestZ), commandType, "");
        myMessageMove.setReliable(true);
        main.commsManagerClient.getClient().send(myMessageMove);

        main.ResetDestNodes(false);
        return null;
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

    @Override
    public void CheckIfGameOver(String sColour) {
        CheckGameStatus(sColour);
    }

    @Override
    public void ConfirmTrialMoves() {
    }

    @Override
    public void ProcessAIMoveFromServer(short aiMove) {
    }

    @Override
    public void RequestAIMoveFromServer() {
    }

    @Override
    public int RankMoveArray(String[] AIMoveArray, int iCount)
    {
        int iHighRank = 0;

        for (int i = 0; i < iCount; i++)
        {
            String[] myMoves = AIMoveArray[i].split(":");
            //Evaluate moves for ranking and string match only
            System.out.println("**********************************************");
            System.out.println("  Processing Move:  " + AIMoveArray[i]);

            String sCapturedPieceName = GetCapturedPieceName(Integer.parseInt(myMoves[2]), Integer.parseInt(myMoves[3]), Integer.parseInt(myMoves[4]), Integer.parseInt(myMoves[5]));
            if (!sCapturedPieceName.equals(""))
            {
                System.out.println("Piece Capture");
                myMoves = ChangeRank(myMoves, 10);
            }

            // The source is passed both as the square and as the previous square, so this asks
            // whether staying put leaves the piece open.
            if ( IsPieceVulberableInThisPosition(Integer.parseInt(myMoves[2]), Integer.parseInt(myMoves[3]), Integer.parseInt(myMoves[2]), Integer.parseInt(myMoves[3])) )
            {
                myMoves = ChangeRank(myMoves, 7);
                System.out.println("Piece Is Vulnerable If Left");

                if (DoesLossOfMyPieceResultInTatForTat(myMoves)) {
                    myMoves = ChangeRank(myMoves, 6);
                    System.out.println("Piece Swap");
                }
            }

            if ( DoesNewPositionPutPieceAtRisk(myMoves))
            {
                myMoves = ChangeRank(myMoves, -10);
                System.out.println("Piece Is At Risk in New Position.");

                if (DoesLossOfMyPieceResultInTatForTat(myMoves)) {
                    myMoves = ChangeRank(myMoves, 7);
                    System.out.println("New Position Results in Piece Swap");
                }
            }

            if (IsNewMoveAdvancingSinglePiece(myMoves))
            {
                myMoves = ChangeRank(myMoves, 3);
                System.out.println("Advancing Single Piece");
            }

            if (IsNewMoveRetreating(myMoves))
            {
                myMoves = ChangeRank(myMoves, -2);
                System.out.println("That would be retreating.");
            }

            AIMoveArray[i] = myMoves[0] + ":" + myMoves[1] + ":" + myMoves[2] + ":" + myMoves[3] + ":" + myMoves[4] + ":" + myMoves[5] + ":" + myMoves[6] + ":" + myMoves[7] + ":" + myMoves[8] + ":" + sCapturedPieceName + ":" + myMoves[10];

            System.out.println("Move Now Is: " + AIMoveArray[i]);

            if (Integer.parseInt(myMoves[10]) > iHighRank )
            {
                iHighRank = Integer.parseInt(myMoves[10]);
            }
        }

        return iHighRank;
    }

    @Override
    public Boolean CalculatePossibleMoves(Boolean bCapture, String sName, String sType, int myX, int myY, float myXCoord, float myYCoord, float myZCoord, String myColour, char cMyColour) {
        return true;
    }

    /**
     * Inverse of getSerPos for the column: serial 21 gives 21%8+1 = 6.
     */
    private int getXCoord(int boxNumber)
    {
        return boxNumber % 8 + 1;
    }

    /**
     * Inverse of getSerPos for the row: serial 21 gives 21/8+1 = 3.
     */
    private int getYCoord(int boxNumber)
    {
        return boxNumber / 8 + 1;
    }

    @Override
    public void MakeBestMove(String fromCol, String fromRow, String toCol, String toRow, String commandType) {

        Geometry ThisPiece;
        CheckersBoardState checkersState = null;

        Boolean bDoubleJump = false;
        if (commandType.equals("MOVE")) {
            bDoubleJump = false;
        } else {
            bDoubleJump = true;
        }

        if (!checkersgame.isGameOver()) {
            checkersState = aiMove(fromCol, fromRow, toCol, toRow, bDoubleJump);
        }
        // No move is left for the AI, as when the game has just been won.
        if (checkersState == null) {
            return;
        }


        main.resetAIMoveArray();

        int sourcebX = getXCoord(checkersState.getFromPos());
        int sourcebY = getYCoord(checkersState.getFromPos());
        int destbX = getXCoord(checkersState.getToPos());
        int destbY = getYCoord(checkersState.getToPos());

        for (int f = 0; f < Main.pieceNode.getQuantity(); f++) {

            ThisPiece = (Geometry) Main.pieceNode.getChild(f);
            String sName = ThisPiece.getName();
            String sType = ThisPiece.getUserData("type");
            String GameID = ThisPiece.getUserData("GameID");
            int myX = ThisPiece.getUserData("bX");
            int myY = ThisPiece.getUserData("bY");

            if (myX == sourcebX && myY == sourcebY) {
                float myXCoord = ThisPiece.getUserData("x");
                float myYCoord = ThisPiece.getUserData("y");
                float myZCoord = ThisPiece.getUserData("z");

                String myColour = ThisPiece.getUserData("colour");
                System.out.println("Source Piece: X=" + myX + " Y=" + myY);

                // Selecting the piece draws its destination tiles, which the loop below matches
                // against the engine's destination square.
                main.logic.ProcessPieceSelected(sName, ThisPiece);

                for (int j = 0; j < main.destTilesNode.getQuantity(); j++) {

                    Geometry tiles = (Geometry) main.destTilesNode.getChild(j);
                    int destX = tiles.getUserData("bX");
                    int destY = tiles.getUserData("bY");

                    if (destX == destbX && destY == destbY) {


                        float enemyXCoord = tiles.getUserData("x");
                        float enemyYCoord = tiles.getUserData("y");
                        float enemyZCoord = tiles.getUserData("z");

                        System.out.println("Destination: X=" + destX + " Y=" + destY);

                        //Build Final Array Entry
                        String poolArry = String.valueOf(f) + ":" + sName + ":" + String.valueOf(myX) + ":" + String.valueOf(myY) + ":" + String.valueOf(destX) + ":" + String.valueOf(destY) + ":" + String.valueOf(enemyXCoord) + ":" + String.valueOf(enemyYCoord) + ":" + String.valueOf(enemyZCoord) + "::" + String.valueOf(50);

                        main.AIMoveArray[0] = poolArry;

                        break;
                    }
                }
            }

            // Runs for every piece scanned, so the tiles drawn for the source piece are cleared
            // before the next piece is looked at.
            main.ResetDestNodes(false);
        }

        System.out.println("******************************");
        System.out.println("**  POSSIBLE MOVES  **********");
        System.out.println("******************************");

        int iPos = 0;


        String[] myMoves = main.AIMoveArray[iPos].split(":");

        String sMoveTaken = main.AIMoveArray[iPos];
        Boolean bDoubleJumpx = false;
        // The engine's result sets the message type: a pending double jump sends "DOUBLEJUMP" so
        // the move continues, otherwise "MOVE".
        if (checkersState.getDoubleJump() != -1) {
            bDoubleJumpx = true;
        }
        System.out.println("**********************************************");
        System.out.println("**********************************************");
        System.out.println("  SELECTED MOVE: " + sMoveTaken);
        System.out.println("  DOUBLE JUMP: " + bDoubleJumpx);
        System.out.println("**********************************************");
        System.out.println("**********************************************");

        int x;
        int y;

        // Same jumped-square rule as GetCapturedPieceName, with -1 for a one-square step. Example:
        // (3,6) to (5,4) gives column 4 and row 5, key 45.
        if (Math.abs(sourcebX - destbX) > 1) { //if distance, calculate what goes to waste
            if (sourcebX > destbX) {
                x = sourcebX - 1;
            } else {
                x = destbX - 1;
            }
        } else {
            x = -1;
        }


        if (Math.abs(sourcebY - destbY) > 1) { //if distance, calculate what goes to waste
            if (sourcebY > destbY) {
                y = sourcebY - 1;
            } else {
                y = destbY - 1;
            }
        } else {
            y = -1;
        }


        String sCapturedPieceName = "";

        // A name is looked up only when both axes moved more than one square.
        if (x > -1 && y > -1) {
            sCapturedPieceName = main.boardArray[(x * 10) + y];
        }
        String sSelectedPieceName = myMoves[1];

        //ChangeBox
        float myXCoord = Float.parseFloat(myMoves[6]);
        float myYCoord = Float.parseFloat(myMoves[7]);
        float myZCoord = Float.parseFloat(myMoves[8]);


        String sColour = String.valueOf(sSelectedPieceName.charAt(2));

        Geometry myThing = (Geometry) Main.pieceNode.getChild(sSelectedPieceName);
        float currentX = myThing.getUserData("x");
        float currentY = myThing.getUserData("y");
        float currentZ = myThing.getUserData("z");

        //Move Piece Automatically
        Boolean oldValue = main.bConfirmMove;
        main.bConfirmMove = false;

        String sName = myThing.getName();


        String sEndBoxPiece = "";
        Geometry ThisTarget = (Geometry) main.destTilesNode.getChild(destbX + destbY);

        String sMoveType = "";
        if (bDoubleJumpx == true) {
            sMoveType = "DOUBLEJUMP";
        } else {
            sMoveType = "MOVE";
        }
        // Same field order as TransmitMovePT2. The source coordinates come from the piece's user
        // data and the destination coordinates from the tile.
        MoveMessage myMessageMove = new MoveMessage(main.sMyGameID, main.sMyName, sName, String.valueOf(sourcebX), String.valueOf(sourcebY), String.valueOf(currentX), String.valueOf(currentY), String.valueOf(currentZ), String.valueOf(destbX), String.valueOf(destbY), sCapturedPieceName, String.valueOf(myXCoord), String.valueOf(myYCoord), String.valueOf(myZCoord), sMoveType, sEndBoxPiece);
        myMessageMove.setReliable(true);
        main.commsManagerClient.getClient().send(myMessageMove);

        main.bAIMoveInProgress = false;
        main.bConfirmMove = oldValue;
    }

    private CheckersBoardState aiMove(String fromCol, String fromRow, String toCol, String toRow, Boolean bDoubleJump) {
        //Convert to serial positions
        CheckersBoardState tmpState = BuildCurrentState(fromCol, fromRow, toCol, toRow, bDoubleJump);
        CheckersBoardState checkersState = checkersgame.aiMove(tmpState);

        if (checkersState != null && checkersState.getDoubleJump() != -1) {
            bDoubleJump = true;
        } else {
            bDoubleJump = false;
        }

        return checkersState;
    }

    /**
     * Turns a 1-based column and row string into a 0-based serial square, col + row*8. Example:
     * ("6","3") gives 5 + 16 = 21. Non-numeric text throws NumberFormatException.
     */
    private int getSerPos(String x, String y) {
        int col = Integer.parseInt(x) - 1;
        int row = Integer.parseInt(y) - 1;
        return col + (row * 8);
    }

    private CheckersBoardState BuildCurrentState(String fromCol, String fromRow, String toCol, String toRow, Boolean bDoubleJump) {
        // Builds the engine's view of the board. The given move becomes from/to, the turn goes to
        // the AI, and when continuing a multi-jump the double-jump square is the move's
        // destination.
        CheckersBoardState tmpState = new CheckersBoardState();
        tmpState.setFromPos(getSerPos(fromCol, fromRow));
        tmpState.setToPos(getSerPos(toCol, toRow));
        tmpState.setTurn(CheckersPlayer.AI);

        if (bDoubleJump == true) {
            tmpState.setDoubleJumpPos(tmpState.getToPos());
        } else {
            tmpState.setDoubleJumpPos(-1);
        }

        String sX;
        String sY;

        int intBlackCount = 0;
        int intWhiteCount = 0;
        CheckersPiece currentPiece;

        // Walks keys 11..88. Keys whose second digit is 0 or 9 are not squares and must hold " ",
        // since a name there would map outside serial 0..63.
        for (int f = 11; f <= 88; f++) {

            //Get Piece Colour

            String sPieceName = main.boardArray[f];

            if (!(sPieceName.equals(" "))) {

                // The first digit of the key is the column and the second the row. For example,
                // key 36 gives "3" and "6", which is serial 2 + 40 = 42.
                sX = String.valueOf(f).substring(0, 1);
                sY = String.valueOf(f).substring(1, 2);

                Boolean bPieceIsKing = false;
                Geometry thisPiece = (Geometry) Main.pieceNode.getChild(sPieceName);
                if (thisPiece.getUserData("type").equals("DOUBLE")) {
                    bPieceIsKing = true;
                }
                // Owner is read from index 2 of the name. "W" pieces are made HUMAN and counted as
                // white; "B" pieces stay AI and are counted as black.
                currentPiece = new CheckersPiece(CheckersPlayer.AI, bPieceIsKing);
                tmpState.setPiece(getSerPos(sX, sY), currentPiece);

                String sOwner = sPieceName.substring(2, 3);
                if (sOwner.equals("W")) {
                    intWhiteCount++;
                    currentPiece.setPlayer(CheckersPlayer.HUMAN);
                }

                if (sOwner.equals("B")) {
                    intBlackCount++;
                }
            }
        }

        // Piece counts are keyed by player: AI maps to black and HUMAN to white.
        tmpState.pieceCount = new HashMap<>();
        tmpState.pieceCount.put(CheckersPlayer.AI, intBlackCount);
        tmpState.pieceCount.put(CheckersPlayer.HUMAN, intWhiteCount);

        // King counts are set to zero for both sides, whatever kings were found above.
        tmpState.kingCount = new HashMap<>();
        tmpState.kingCount.put(CheckersPlayer.AI, 0);
        tmpState.kingCount.put(CheckersPlayer.HUMAN, 0);

        return tmpState;
    }
}
