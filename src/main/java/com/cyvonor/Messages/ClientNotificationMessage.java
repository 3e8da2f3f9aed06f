/*
 * Client notification to another player, made up of a type, a text, a recipient ID, a game ID and
 * an invited game type. All are strings copied straight from the constructor, which keeps the
 * declared field order.
 */
package com.cyvonor.Messages;

import com.jme3.network.AbstractMessage;
import com.jme3.network.serializing.Serializable;

@Serializable
public class ClientNotificationMessage extends AbstractMessage {

    public String sMessageType;
    public String sMessage;
    public String sMessageToID;
    public String sMessageGameID;
    public String sInvitedGameType;

    public ClientNotificationMessage() {
    }

    public ClientNotificationMessage(String sMessageType, String sMessage, String sMessageToID, String sMessageGameID, String sInvitedGameType) {
        this.sMessageType = sMessageType;
        this.sMessage = sMessage;
        this.sMessageToID = sMessageToID;
        this.sMessageGameID = sMessageGameID;
        this.sInvitedGameType = sInvitedGameType;
    }
}
