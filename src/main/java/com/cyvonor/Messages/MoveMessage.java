/*
 * Describes one move in a game as strings: the game and player, the piece name, the source and
 * destination board squares, the destination name, world x, y and z for both ends, an auxiliary
 * command and a game position. The no-argument constructor serves the serializer, and the full
 * constructor serves senders.
 */
package com.cyvonor.Messages;

import com.jme3.network.AbstractMessage;
import com.jme3.network.serializing.Serializable;

@Serializable
public class MoveMessage extends AbstractMessage {
    //Object serializing message

    public String GameID;
    public String PlayerName;
    public String Name;
    public String frombX;
    public String frombY;
    public String destbX;
    public String destbY;
    public String destName;
    public String destx;
    public String desty;
    public String destz;
    public String fromx;
    public String fromy;
    public String fromz;
    public String AuxCommand;
    public String GamePosition;

    public MoveMessage() {
    }

    /**
     * The parameter order differs from the field order: source board square and source x, y and z
     * come first, then the destination values, with AuxCommand and GamePosition last. Because
     * every argument is a String, passing two of them in the wrong order compiles without any
     * warning.
     */
    public MoveMessage(String GameID, String PlayerName, String Name, String frombX, String frombY, String fromx, String fromy, String fromz, String destbX,
            String destbY, String destName, String destx, String desty, String destz, String AuxCommand, String GamePosition) {
        this.GameID = GameID;
        this.PlayerName = PlayerName;
        this.Name = Name;
        this.frombX = frombX;
        this.frombY = frombY;
        this.destbX = destbX;
        this.destbY = destbY;
        this.destName = destName;
        this.destx = destx;
        this.desty = desty;
        this.destz = destz;
        this.fromx = fromx;
        this.fromy = fromy;
        this.fromz = fromz;
        this.AuxCommand = AuxCommand;
        this.GamePosition = GamePosition;
    }

}
