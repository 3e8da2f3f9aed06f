/*
 * Server message that resumes a stored game. It carries the game's ID and type, each player's name
 * and QBID, whose move is next, the opponent type, the last move's destination x, y and z and its
 * source and destination board squares, and a game position string. Every value is a string, and
 * the full constructor copies each one unchanged into its field.
 */
package com.cyvonor.Messages;

import com.jme3.network.AbstractMessage;
import com.jme3.network.serializing.Serializable;

@Serializable
public class StartExistingGameMessage extends AbstractMessage {

    public String GameID;  
    public String GameType;
    public String Player1Name;
    public String Player1QBID;
    public String Player2Name;
    public String Player2QBID;
    public String NextMove;
    public String OpponentType;
    public String Ldestx;
    public String Ldesty;
    public String Ldestz;
    public String LfrombX;
    public String LfrombY;
    public String LdestbX;
    public String LdestbY;
    public String GamePosition;
 
    public StartExistingGameMessage() {
    }

    /**
     * The argument order matches the declared field order: each player's name is followed by its
     * QBID, and the last-move values run through destination x, y, z, then source board X, Y, then
     * destination board X, Y, with GamePosition last. All parameters are Strings, so a misplaced
     * argument is not caught at compile time.
     */
    public StartExistingGameMessage(String GameID, String GameType, 
            String Player1Name, String Player1QBID, String Player2Name, String Player2QBID, 
            String NextMove, String OpponentType,
            String Ldestx, String Ldesty, String Ldestz, String LfrombX, String LfrombY,
            String LdestbX, String LdestbY, String GamePosition
    ) {
        this.GameID = GameID;
        this.GameType = GameType;
        this.Player1Name = Player1Name;
        this.Player1QBID = Player1QBID;
        this.Player2Name = Player2Name;
        this.Player2QBID = Player2QBID;
        
        this.NextMove = NextMove;
        this.OpponentType = OpponentType;
        this.Ldestx = Ldestx;
        this.Ldesty = Ldesty;
        this.Ldestz = Ldestz;
        this.LfrombX = LfrombX;
        this.LfrombY = LfrombY;
        this.LdestbX = LdestbX;
        this.LdestbY = LdestbY;
        this.GamePosition = GamePosition;
    }

}
