/*
 * Describes one piece in an existing game: the game's ID, type and name, a board square (bX, bY),
 * and the piece's type, colour, x, y and z, spin, material and taken state. Each instance holds a
 * single piece, so describing several pieces takes several messages.
 */
package com.cyvonor.Messages;

import com.jme3.network.AbstractMessage;
import com.jme3.network.serializing.Serializable;

@Serializable
public class ServerExisitingGameDetailsMessage extends AbstractMessage {

    public String GameID;
    public String GameType;
    public String Name;
    public String bX;
    public String bY;

    public String PieceType;
    public String Colour;
    public String x;
    public String y;
    public String z;
    public String spin;
    public String Material;
    public String PieceTaken;

    public ServerExisitingGameDetailsMessage() {
    }

    /**
     * Parameters follow the field order, from the game identity through the board square to the
     * piece values. GameID is assigned the same argument each time, so its result does not change.
     */
    public ServerExisitingGameDetailsMessage(String GameID, String GameType, String Name, String bX, String bY,
            String PieceType, String Colour, String x, String y, String z,
            String spin, String Material, String PieceTaken) {
        this.GameID = GameID;
        this.GameType = GameType;
        this.Name = Name;
        this.bX = bX;
        this.bY = bY;
        
        this.PieceType = PieceType;
        this.Colour = Colour;
        this.x = x;
        this.y = y;
        this.z = z;
        this.spin = spin;
        this.Material = Material;
        this.GameID = GameID;
        this.PieceTaken = PieceTaken;
    }
}
