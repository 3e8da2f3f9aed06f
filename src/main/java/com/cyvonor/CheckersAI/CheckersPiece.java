/*
 * A checkers piece: the owning side, which can be changed, and a king flag fixed at creation,
 * which is why play makes a new piece on crowning.
 */
package com.cyvonor.CheckersAI;

/**
 * One piece on a CheckersBoardState square: its owner and whether it is a king.
 */
public class CheckersPiece {

    private CheckersPlayer player;
    private final boolean king;

    public CheckersPiece(CheckersPlayer player, boolean isKing) {
        this.player = player;
        this.king = isKing;
    }

    CheckersPlayer getPlayer() {
        return player;
    }

    public void setPlayer(CheckersPlayer player) {
        this.player = player;
    }

    boolean isKing() {
        return king;
    }
}
