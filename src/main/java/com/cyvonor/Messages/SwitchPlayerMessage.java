/*
 * Tells players that the turn has passed, holding the game ID, the game type, both player names
 * and NextMove as strings, which the constructor copies in declared order.
 */
package com.cyvonor.Messages;

import com.jme3.network.AbstractMessage;
import com.jme3.network.serializing.Serializable;

@Serializable
public class SwitchPlayerMessage extends AbstractMessage {

    public String GameID;
    public String GameType;
    public String Player1Name;
    public String Player2Name;
    public String NextMove;

    public SwitchPlayerMessage() {
    }

    public SwitchPlayerMessage(String GameID, String GameType, String Player1Name, String Player2Name, String NextMove) {
        this.GameID = GameID;
        this.GameType = GameType;
        this.Player1Name = Player1Name;
        this.Player2Name = Player2Name;
        this.NextMove = NextMove;
    }

}
