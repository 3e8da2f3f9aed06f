/*
 * Picks the AI's move by minimax with alpha-beta pruning over CheckersBoardState.successors,
 * scoring leaves with evaluate and positions with no move as a win or loss. aiMove must run before
 * isGameOver means anything, since it stores the position isGameOver checks.
 */
package com.cyvonor.CheckersAI;

import java.util.List;

/**
 * The checkers AI: a minimax search with alpha-beta pruning over CheckersBoardState, scored by
 * material. It keeps the latest position so that isGameOver can tell whether the side to move
 * there is left without a move.
 */
public class CheckersGame {

    /**
     * Plies searched, the root move included.
     */
    private static final int DEPTH = 6;
    /**
     * Above any material score (at most 192), so a forced win or loss always outranks material.
     */
    private static final int WIN = 1000;

    private CheckersBoardState state;

    public boolean isGameOver() {
        // False before the first aiMove; afterwards it checks the side to move in the position
        // aiMove chose.
        return state != null && state.successors().isEmpty();
    }

    /**
     * Returns the position after the AI's chosen step or single jump, with its from/to squares
     * and any further jump pending, or null when the AI has no move.
     */
    public CheckersBoardState aiMove(CheckersBoardState current) {
        state = current;
        CheckersBoardState best = null;
        int bestScore = Integer.MIN_VALUE;
        // Each root move is searched with alpha raised to the best score so far. Once the first
        // move scores 4, later moves only need to prove they cannot beat 4.
        for (CheckersBoardState next : current.successors()) {
            int score = search(next, DEPTH - 1, bestScore, Integer.MAX_VALUE);
            // A later move must score strictly higher to replace the best, so ties keep the
            // earlier one.
            if (best == null || score > bestScore) {
                best = next;
                bestScore = score;
            }
        }
        if (best != null) {
            state = best;
        }
        return best;
    }

    private int search(CheckersBoardState position, int depth, int alpha, int beta) {
        List<CheckersBoardState> moves = position.successors();
        // The side comes from turn, so a pending multi-jump for the AI is maximised again instead
        // of alternating.
        boolean aiToMove = position.turn == CheckersPlayer.AI;
        // With no moves left, an AI loss found with 4 plies to spare scores -1004 and one with 1
        // to spare scores -1001. A HUMAN loss scores +1004 or +1001, so nearer wins rank higher.
        if (moves.isEmpty()) {
            // Losing later, or winning sooner, is better.
            return aiToMove ? -WIN - depth : WIN + depth;
        }
        if (depth == 0) {
            return position.evaluate();
        }
        for (CheckersBoardState next : moves) {
            int score = search(next, depth - 1, alpha, beta);
            if (aiToMove) {
                alpha = Math.max(alpha, score);
            } else {
                beta = Math.min(beta, score);
            }
            if (alpha >= beta) {
                break;
            }
        }
        // Returns the bound the side to move raised or lowered, which may be a cut-off value and
        // not an exact score.
        return aiToMove ? alpha : beta;
    }
}
