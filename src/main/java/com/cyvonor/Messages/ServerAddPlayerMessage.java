/*
 * Tells clients to add a player, identified by a player ID, a name, a QBID and a game ID. The
 * constructor keeps the declared field order.
 */
package com.cyvonor.Messages;

import com.jme3.network.AbstractMessage;
import com.jme3.network.serializing.Serializable;

@Serializable
public class ServerAddPlayerMessage extends AbstractMessage {

    public String playerId;
    public String name;
    public String QBID;
    public String gameID;

    public ServerAddPlayerMessage() {
    }

    public ServerAddPlayerMessage(String playerId, String name, String QBID, String gameID) {
        this.playerId = playerId;
        this.name = name;
        this.QBID = QBID;
        this.gameID = gameID;
    }

}
