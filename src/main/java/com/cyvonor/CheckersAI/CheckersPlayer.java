/*
 * The two sides of a checkers game, used for piece ownership and for whose turn it is.
 */
package com.cyvonor.CheckersAI;

/**
 * The two sides of a checkers game: the AI plays Black, the human White.
 */
public enum CheckersPlayer {
    AI,
    HUMAN
}
