/*
 * Client report of a player's presence in a game, holding the game ID, a name, whose move is next,
 * and the last move's source and destination board squares plus destination x, y and z. Every
 * value is a string, with no parsing or checks.
 */
package com.cyvonor.Messages;

import com.jme3.network.AbstractMessage;
import com.jme3.network.serializing.Serializable;

@Serializable
public class ClientPresenceMessage extends AbstractMessage {

    public String GameID;
    public String Name;
    public String NextMove;
    public String LfrombX;
    public String LfrombY;
    public String LdestbX;
    public String LdestbY;
    public String Ldestx;
    public String Ldesty;
    public String Ldestz;

    public ClientPresenceMessage() {
    }

    /**
     * NextMove is declared third but is the last parameter, so a positional caller must pass it
     * after the z coordinate, and a swap of two String arguments still compiles.
     */
    public ClientPresenceMessage(String GameID, String Name, String LfrombX, String LfrombY,
            String LdestbX, String LdestbY, String Ldestx, String Ldesty, String Ldestz, String NextMove) {
        this.GameID = GameID;
        this.Name = Name;
        this.NextMove = NextMove;
        this.LfrombX = LfrombX;
        this.LfrombY = LfrombY;
        this.LdestbX = LdestbX;
        this.LdestbY = LdestbY;
        this.Ldestx = Ldestx;
        this.Ldesty = Ldesty;
        this.Ldestz = Ldestz;
    }
}
