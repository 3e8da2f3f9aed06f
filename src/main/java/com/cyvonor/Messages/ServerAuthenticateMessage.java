/*
 * Server reply to an authentication attempt: the player's ID, name, email, phone and token, a
 * result code and message, and account details such as creation time, last sign-in, and the
 * disabled and email-verified flags. Every value, flags included, travels as a string.
 */
package com.cyvonor.Messages;

import com.jme3.network.AbstractMessage;
import com.jme3.network.serializing.Serializable;

@Serializable
public class ServerAuthenticateMessage extends AbstractMessage {

    public String sPlayerID;
    public String sPlayerName;
    public String sPlayerEmail;
    public String sPlayerPhoneNumber;
    public String sPlayerToken;

    /**
     * The outcome sits beside the player fields rather than replacing them, so a failure reply can
     * still carry whatever identity values the sender passed.
     */
    public String sResultCode;
    public String sResultMessage;

    /**
     * These account details are strings too, so a disabled or verified flag arrives as text and a
     * reader has to compare or parse it as text.
     */
    public String sPlayerCreated;
    public String sPlayerLastSignIn;
    public String sPlayerIsDisabled;
    public String sPlayerIsEmailVerified;

    public ServerAuthenticateMessage() {
    }

    // sAuthType is accepted but not stored
    public ServerAuthenticateMessage(String sAuthType, String sPlayerID, String sPlayerName, String sPlayerEmail, String sPlayerPhoneNumber, String sPlayerToken,
            String sResultCode, String sResultMessage, String sPlayerCreated, String sPlayerLastSignIn, String sPlayerIsDisabled, String sPlayerIsEmailVerified) {
        this.sPlayerID = sPlayerID;
        this.sPlayerName = sPlayerName;
        this.sPlayerEmail = sPlayerEmail;
        this.sPlayerPhoneNumber = sPlayerPhoneNumber;
        this.sPlayerToken = sPlayerToken;

        this.sResultCode = sResultCode;
        this.sResultMessage = sResultMessage;

        this.sPlayerCreated = sPlayerCreated;
        this.sPlayerLastSignIn = sPlayerLastSignIn;
        this.sPlayerIsDisabled = sPlayerIsDisabled;
        this.sPlayerIsEmailVerified = sPlayerIsEmailVerified;
    }

}
