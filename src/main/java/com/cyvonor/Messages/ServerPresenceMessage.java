/*
 * Server broadcast of game presence, holding the game ID, both player names, whose move is next,
 * and the last move's source and destination board squares plus its destination and source x, y
 * and z. Unlike the client version, it names both players and also carries the source coordinates.
 */
package com.cyvonor.Messages;

import com.jme3.network.AbstractMessage;
import com.jme3.network.serializing.Serializable;

@Serializable
public class ServerPresenceMessage extends AbstractMessage {

    public String GameID;
    public String Player1Name;
    public String Player2Name;
    public String NextMove;
    public String LfrombX;
    public String LfrombY;
    public String LdestbX;
    public String LdestbY;
    public String Ldestx;
    public String Ldesty;
    public String Ldestz;
    public String Lfromx;
    public String Lfromy;
    public String Lfromz;

    public ServerPresenceMessage() {
    }

    /**
     * NextMove is declared fourth but passed last. The destination x, y and z come before the
     * source x, y and z in the arguments, so callers must keep that order, because a String swap
     * compiles unnoticed.
     */
    public ServerPresenceMessage(String GameID, String Player1Name, String Player2Name, String LfrombX, String LfrombY,
            String LdestbX, String LdestbY, String Ldestx, String Ldesty, String Ldestz,
            String Lfromx, String Lfromy, String Lfromz, String NextMove) {
        this.GameID = GameID;
        this.Player1Name = Player1Name;
        this.Player2Name = Player2Name;
        this.NextMove = NextMove;
        this.LfrombX = LfrombX;
        this.LfrombY = LfrombY;
        this.LdestbX = LdestbX;
        this.LdestbY = LdestbY;
        this.Ldestx = Ldestx;
        this.Ldesty = Ldesty;
        this.Ldestz = Ldestz;
        this.Lfromx = Lfromx;
        this.Lfromy = Lfromy;
        this.Lfromz = Lfromz;
    }
}
