/*
 * Announces the end of a game with its ID, the winner, the loser, an end type and a message text,
 * all as strings.
 */
package com.cyvonor.Messages;

import com.jme3.network.AbstractMessage;
import com.jme3.network.serializing.Serializable;

@Serializable
public class EndGameMessage extends AbstractMessage {

    public String GameID;
    public String WhoWon;
    public String WhoLost;
    public String EndGameType;
    public String GameOverMessage;

    public EndGameMessage() {
    }

    /**
     * The loser comes before the winner, the reverse of the field order: new EndGameMessage(id,
     * "b", "a", t, m) sets WhoLost to "b" and WhoWon to "a".
     */
    public EndGameMessage(String GameID, String WhoLost, String WhoWon, String EndGameType, String GameOverMessage) {
        this.GameID = GameID;
        this.WhoWon = WhoWon;
        this.WhoLost = WhoLost;
        this.EndGameType = EndGameType;
        this.GameOverMessage = GameOverMessage;
    }
}
