/*
 * Exchanges protocol, client and server version strings plus a name. No comparison of versions
 * happens in this class, so any compatibility check depends on whoever reads the fields.
 */
package com.cyvonor.Messages;

import com.jme3.network.AbstractMessage;
import com.jme3.network.serializing.Serializable;

@Serializable
public class HandshakeMessage extends AbstractMessage {

    public String protocol_version;
    public String client_version;
    public String server_version;
    public String name;

    public HandshakeMessage() {
    }

    public HandshakeMessage(String protocol_version, String client_version, String server_version, String name) {
        this.protocol_version = protocol_version;
        this.client_version = client_version;
        this.server_version = server_version;
        this.name = name;
    }
}
