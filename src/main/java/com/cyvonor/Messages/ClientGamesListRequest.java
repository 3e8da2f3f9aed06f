/*
 * Client request for a page of games, carrying a name, a pass string, a game type, a page and a
 * quantity. Page and Qty are strings, so nothing here ensures they are numeric.
 */
package com.cyvonor.Messages;

import com.jme3.network.AbstractMessage;
import com.jme3.network.serializing.Serializable;

@Serializable
public class ClientGamesListRequest extends AbstractMessage {

    public String name;
    public String pass;
    public String GameType;
    public String Page;
    public String Qty;

    public ClientGamesListRequest() {
    }

    public ClientGamesListRequest(String name, String pass, String GameType, String Page, String Qty) {
        this.name = name;
        this.pass = pass;
        this.GameType = GameType;
        this.Page = Page;
        this.Qty = Qty;
    }
}
