/*
 * Client-to-server join request carrying the login name, password, three further identity strings
 * and the platform, as public fields the jME serializer writes and reads.
 */
package com.cyvonor.Messages;

import com.jme3.network.AbstractMessage;
import com.jme3.network.serializing.Serializable;

/**
 * jME creates received messages through the public no-argument constructor, then fills in the
 * fields.
 */
@Serializable
public class ClientJoinMessage extends AbstractMessage {

    public String name;
    public String pass;
    public String QBID;
    public String Token;
    public String Platform;

    public ClientJoinMessage() {
    }

    public ClientJoinMessage(String name, String pass, String QBID, String Token, String Platform) {
        this.name = name;
        this.pass = pass;
        this.QBID = QBID;
        this.Token = Token;
        this.Platform = Platform;
    }
}
