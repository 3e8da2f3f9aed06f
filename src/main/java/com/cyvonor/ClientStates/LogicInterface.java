/*
 * Declares the game-logic operations a game's client state supplies, so callers can highlight
 * moves, apply, trial, revert or transmit moves, handle AI moves and check for the end of a game
 * without knowing which game runs.
 */
package com.cyvonor.ClientStates;

import com.jme3.scene.Geometry;

public interface LogicInterface {
    void ProcessPieceSelected(String sName, Geometry g);
    Boolean CalculatePossibleMoves(Boolean bAttackOnly, String sName, String sPType, int bX, int bY, float x, float y, float z, String sCol, char cCol);
    Boolean CalcAllAttacks(String sColour);
    void ProcessAIMoveFromServer(short move);
    /**
     * The last argument is named sGamePosition here; Connect4State receives it as sCapturePiece.
     */
    Boolean PerformMove(String sName, String sType, int sourcebX, int sourcebY, float sourceX, float sourceY, float sourceZ, int destbX, int destbY, float destX, float destY, float destZ, String sCommand, String sGamePosition);
    void RequestAIMoveFromServer();
    void UnSuspendPiece(String ID);
    void RevertPhysicalPiece(String MSourcePieceID, float x, float y, float z, String sCapturePiece);
    Boolean TransmitMovePT2();
    void TrialPhysicalMove(String sourcePieceID, String sCapturePiece, int sourcebX, int sourcebY, int destbX, int destbY, float destX, float destY, float destZ);
    void ConfirmTrialMoves();
    void ProcessDestinationSelected(Geometry g);
    void DebugOutputBoardArrary();
    void MakeBestMove(String sFrombX, String sFrombY, String sTobX, String sTobY, String sExtra);
    void CheckIfGameOver(String col);
    int RankMoveArray(String[] sStr, int iCount);

}
