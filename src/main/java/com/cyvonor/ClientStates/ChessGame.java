/*
 * Wraps a chesspresso Position for the chess client. It turns a clicked from-square and to-square
 * into the encoded move (findMove), checks an encoded move against the legal list (legalMove),
 * plays it (doMove), and reads pieces by 1-based board coordinates (getStone).
 */
package com.cyvonor.ClientStates;

import chesspresso.Chess;
import chesspresso.move.Move;
import chesspresso.position.Position;

/**
 * The chess game one ChessState plays. position is the whole state: PerformMove replaces it with
 * every FEN received, so each call below reads it afresh. Squares are chesspresso indexes,
 * rank*8 + file counted from 0 (a1 = 0, e1 = 4, h8 = 63).
 */
public class ChessGame {
    public Position position;

    /** A null or empty FEN gives the standard start position. */
    public ChessGame(String fen) {
        // Any non-empty string is passed to Position as a FEN.
        position = new Position(fen == null || fen.isEmpty() ? "rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1" : fen);
    }

    /**
     * The legal move from fromSqi to toSqi in the current position, 0 when there is none. A pawn
     * reaching the last rank gives the queen promotion, the only one PerformMove shows.
     */
    public short findMove(int fromSqi, int toSqi) {
        for (short m : position.getAllMoves()) {
            int promotion = Move.getPromotionPiece(m);
            // A move without promotion has promotion 0 and matches on its squares alone. For a
            // pawn move from e7 to e8, which has four promotion choices, only the queen choice
            // matches.
            if (Move.getFromSqi(m) == fromSqi && Move.getToSqi(m) == toSqi && (promotion == 0 || promotion == Chess.QUEEN)) {
                return m;
            }
        }
        return 0;
    }

    public boolean legalMove(short move) {
        // Compares the encoded shorts exactly, so a move with a different promotion choice or
        // flags does not match.
        for (short m : position.getAllMoves()) {
            if (m == move) {
                return true;
            }
        }
        return false;
    }

    /** Plays a move that legalMove accepted. */
    public void doMove(short move) {
        position.doMove(move);
    }

    /** The stone on a square given 1-based, file first, as Position.getStone returns it. */
    public int getStone(int file, int rank) {
        // For example, file 5 and rank 2 become coorToSqi(4, 1) = 1 * 8 + 4 = 12, the e2 square.
        return position.getStone(Chess.coorToSqi(file - 1, rank - 1));
    }
}
