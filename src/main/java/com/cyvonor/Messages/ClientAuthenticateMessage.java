/*
 * Client login or registration message: an authentication type plus identity, contact, password,
 * token and platform strings, all public and sent as given. The no-argument constructor lets the
 * serializer create an instance before it fills the fields.
 */
package com.cyvonor.Messages;

import com.jme3.network.AbstractMessage;
import com.jme3.network.serializing.Serializable;

@Serializable
public class ClientAuthenticateMessage extends AbstractMessage {

    public String sAuthType;
    public String sPlayerID;
    public String sPlayerName;
    public String sPlayerEmail;
    public String sPlayerPassword;
    public String sPlayerPhoneNumber;
    public String sPlayerToken;
    public String sPlatform;

    public ClientAuthenticateMessage() {
    }

    /**
     * Arguments map one for one onto the fields in declared order, and each String reference is
     * stored unchanged with no checks.
     */
    public ClientAuthenticateMessage(String sAuthType, String sPlayerID, String sPlayerName, String sPlayerEmail,
            String sPlayerPassword, String sPlayerPhoneNumber, String sPlayerToken, String sPlatform) {
        this.sAuthType = sAuthType;
        this.sPlayerID = sPlayerID;
        this.sPlayerName = sPlayerName;
        this.sPlayerEmail = sPlayerEmail;

        this.sPlayerPassword = sPlayerPassword;
        this.sPlayerPhoneNumber = sPlayerPhoneNumber;
        this.sPlayerToken = sPlayerToken;
        this.sPlatform = sPlatform;
    }
}
