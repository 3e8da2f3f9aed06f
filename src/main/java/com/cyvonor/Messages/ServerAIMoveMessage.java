/*
 * Holds one move string for an AI reply, plus the no-argument constructor the serializer needs.
 */
package com.cyvonor.Messages;

import com.jme3.network.AbstractMessage;
import com.jme3.network.serializing.Serializable;

@Serializable
public class ServerAIMoveMessage extends AbstractMessage {

    public String Move;

    public ServerAIMoveMessage() {
    }

    public ServerAIMoveMessage(String Move) {
        this.Move = Move;
    }
}
