/*
 * Client request to join a game that already exists, holding a game ID, a name, a QBID and a
 * token, all stored unchanged by the constructor.
 */
package com.cyvonor.Messages;

import com.jme3.network.AbstractMessage;
import com.jme3.network.serializing.Serializable;

@Serializable
public class EnterExistingGameMessage extends AbstractMessage {
    public String GameID;
    public String Name;
    public String QBID;
    public String Token;

    public EnterExistingGameMessage() {
    }

    public EnterExistingGameMessage(String GameID, String Name, String QBID, String Token) {
        this.GameID = GameID;
        this.Name = Name;
        this.QBID= QBID;
        this.Token= Token;
        
    }
    
}
