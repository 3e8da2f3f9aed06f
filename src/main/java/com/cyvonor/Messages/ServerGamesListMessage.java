/*
 * One row of the server's game list, with the game's ID, type, status, whose turn it is, both
 * players and their QBIDs, the start time, the running time, Items, the first player's colour, six
 * XX fields, the opponent type and a status code. All twenty values are strings, copied unchanged
 * by the full constructor, which follows the field order.
 */
package com.cyvonor.Messages;

import com.jme3.network.AbstractMessage;
import com.jme3.network.serializing.Serializable;

@Serializable
public class ServerGamesListMessage extends AbstractMessage {

    public String GameID;
    public String GameType;
    public String Status;
    public String Turn;
    public String Player1;
    public String Player1QBID;
    public String Player2;
    public String Player2QBID;
    public String Started;
    public String RunningFor;
    public String Items;
    public String Player1Colour;
    /**
     * These XX values are passed through in the order XXBK, XXWK, XXBKR, XXWKR, XXBQR and XXWQR,
     * and no relation between them is checked here.
     */
    public String XXBK;
    public String XXWK;
    public String XXBKR;
    public String XXWKR;
    public String XXBQR;
    public String XXWQR;
    public String OpponentType;
    public String GameStatusCode;

    public ServerGamesListMessage() {
    }

    /**
     * With twenty String parameters in a row, a shifted argument compiles silently and lands in
     * the neighbouring field.
     */
    public ServerGamesListMessage(String GameID, String GameType, String Status, String Turn,
            String Player1, String Player1QBID, String Player2, String Player2QBID, String Started,
            String RunningFor, String Items, String Player1Colour,
            String XXBK, String XXWK,
            String XXBKR, String XXWKR,
            String XXBQR, String XXWQR, String OpponentType, String GameStatusCode
    ) {
        this.GameID = GameID;
        this.GameType = GameType;
        this.Status = Status;
        this.Turn = Turn;
        this.Player1 = Player1;
        this.Player1QBID = Player1QBID;
        this.Player2 = Player2;
        this.Player2QBID = Player2QBID;
        this.Started = Started;
        this.RunningFor = RunningFor;
        this.Items = Items;
        this.Player1Colour = Player1Colour;
        this.XXBK = XXBK;
        this.XXWK = XXWK;
        this.XXBKR = XXBKR;
        this.XXWKR = XXWKR;
        this.XXBQR = XXBQR;
        this.XXWQR = XXWQR;
        this.OpponentType = OpponentType;
        this.GameStatusCode = GameStatusCode;
    }

}
