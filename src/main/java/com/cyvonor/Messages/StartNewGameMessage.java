/*
 * Server message that starts a new game with its ID and type, both player names and QBIDs, the
 * opponent type, a starting game position and a platform string, all held as strings.
 */
package com.cyvonor.Messages;

import com.jme3.network.AbstractMessage;
import com.jme3.network.serializing.Serializable;

@Serializable
public class StartNewGameMessage extends AbstractMessage {

    public String GameID;
    public String GameType;
    public String Player1Name;
    public String Player2Name;
    public String Player1QBID;
    public String Player2QBID;
    public String OpponentType;
    public String GamePosition;
    public String Platform;
    
    public StartNewGameMessage() {
    }

    /**
     * Both names come before both QBIDs here, while StartExistingGameMessage pairs each name with
     * its QBID, so reused call sites must reorder their arguments. Platform is last.
     */
    public StartNewGameMessage(String GameID, String GameType, String Player1Name, String Player2Name, String Player1QBID,
            String Player2QBID, String OpponentType, String GamePosition, String Platform) {
        this.GameID = GameID;
        this.GameType = GameType;
        this.Player1Name = Player1Name;
        this.Player2Name = Player2Name;
        this.Player1QBID = Player1QBID;
        this.Player2QBID = Player2QBID;
        this.OpponentType = OpponentType;
        this.GamePosition = GamePosition;
        this.Platform= Platform;
    }

}
