/*
 * Fieldless server message that marks the end of a games list; Bob.list in the client test waits
 * for it before collecting the rows.
 */
package com.cyvonor.Messages;

import com.jme3.network.AbstractMessage;
import com.jme3.network.serializing.Serializable;

@Serializable
public class ServerGamesListEndMessage extends AbstractMessage {

    public ServerGamesListEndMessage() {
    }
}
