/*
 * Server reply to a join whose one field, rejected, carries the outcome as a string; the client
 * test sends "true" and expects the program to go offline.
 */
package com.cyvonor.Messages;

import com.jme3.network.AbstractMessage;
import com.jme3.network.serializing.Serializable;

@Serializable
public class ServerJoinMessage extends AbstractMessage {

    public String rejected;

    public ServerJoinMessage() {
    }

    public ServerJoinMessage(String rejected) {
        this.rejected = rejected;
    }
}
