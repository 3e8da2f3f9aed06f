/*
 * Holds a single position string for an AI move request, with a no-argument constructor for the
 * serializer and a one-value constructor for senders.
 */
package com.cyvonor.Messages;

import com.jme3.network.AbstractMessage;
import com.jme3.network.serializing.Serializable;

@Serializable
public class ClientAIMoveMessage extends AbstractMessage {

    public String Position;

    public ClientAIMoveMessage() {
    }

    public ClientAIMoveMessage(String pos) {
        this.Position = pos;
    }
}
