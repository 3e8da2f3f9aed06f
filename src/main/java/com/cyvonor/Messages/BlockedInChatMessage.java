/*
 * Carries one chat block or unblock event between two players as plain strings, sent through jME
 * networking. Each field is public, so it can be set by the full constructor or directly after the
 * no-argument one, which the serializer uses to create an instance before filling its fields.
 */
package com.cyvonor.Messages;

import com.jme3.network.AbstractMessage;
import com.jme3.network.serializing.Serializable;

@Serializable
public class BlockedInChatMessage extends AbstractMessage {

    public String BlockerID;
    public String BlockerName;
    public String BlockeeID;
    public String BlockeeName;
    public String BlockedOrUnblocked;
    public String bFirstMessage;
    public String bLastMessage;

    public BlockedInChatMessage() {
    }

    /**
     * Parameters follow the field order one for one, and no value is checked or given a default
     * here.
     */
    public BlockedInChatMessage(String BlockerID, String BlockerName, String BlockeeID, String BlockeeName, String BlockedOrUnblocked, String bFirstMessage, String bLastMessage) {
        this.BlockerID = BlockerID;
        this.BlockerName = BlockerName;
        this.BlockeeID = BlockeeID;
        this.BlockeeName= BlockeeName;
        this.BlockedOrUnblocked = BlockedOrUnblocked;
        this.bFirstMessage = bFirstMessage;
        this.bLastMessage = bLastMessage;
    }
}
