/*
 * Server player-data message with no declared constructor; senders fill its public strings after
 * default construction, and even typed data travels as text.
 */
package com.cyvonor.Messages;

import com.jme3.network.AbstractMessage;
import com.jme3.network.serializing.Serializable;

@Serializable
public class ServerPlayerDataMessage extends AbstractMessage {
    //Object serializing message

    public String id, name, type,
            stringData, booleanData, floatData, intData, longData;
}
