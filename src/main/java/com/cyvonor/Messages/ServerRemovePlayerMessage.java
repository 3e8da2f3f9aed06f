/*
 * Asks receivers to remove the player whose ID it carries, plus the no-argument constructor the
 * serializer needs.
 */
package com.cyvonor.Messages;

import com.jme3.network.AbstractMessage;
import com.jme3.network.serializing.Serializable;

@Serializable
public class ServerRemovePlayerMessage extends AbstractMessage {

    public String playerId;

    public ServerRemovePlayerMessage() {
    }

    public ServerRemovePlayerMessage(String playerId) {
        this.playerId = playerId;
    }
}
