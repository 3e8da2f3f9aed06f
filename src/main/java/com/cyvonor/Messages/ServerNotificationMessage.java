/*
 * Server-to-client notification that carries its kind in sMessageType, plus the text, the
 * recipient, the game, the invited game type and the sender. The client test matches on kinds such
 * as "YourMoveMessage", "ChatMessage", "InviteAccepted" and "InviteDeclined".
 */
package com.cyvonor.Messages;

import com.jme3.network.AbstractMessage;
import com.jme3.network.serializing.Serializable;

@Serializable
public class ServerNotificationMessage extends AbstractMessage {

    public String sMessageType;
    public String sMessage;
    public String sMessageToID;
    public String sMessageToName;
    public String sMessageGameID;
    public String sInvitedGameType;
    public String sMessageFromID;
    public String sMessageFromName;

    public ServerNotificationMessage() {
    }

    /**
     * Same leading fields as ClientNotificationMessage plus recipient name and sender ID and name.
     * Order differs: sMessageToName comes fourth, before the game ID, so calls cannot be copied
     * across.
     */
    public ServerNotificationMessage(String sMessageType, String sMessage, String sMessageToID, String sMessageToName,
            String sMessageGameID, String sInvitedGameType, String sMessageFromID, String sMessageFromName) {
        this.sMessageType = sMessageType;
        this.sMessage = sMessage;
        this.sMessageToID = sMessageToID;
        this.sMessageToName = sMessageToName;
        this.sMessageGameID = sMessageGameID;
        this.sInvitedGameType = sInvitedGameType;
        this.sMessageFromID = sMessageFromID;
        this.sMessageFromName = sMessageFromName;

    }
}
