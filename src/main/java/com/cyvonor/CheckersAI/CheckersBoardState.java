/*
 * Checkers rules and position copying for the AI search. successors lists every legal next
 * position for the side to move, applying the compulsory-capture rule and a pending multi-jump.
 * play builds each one on a fresh copy of the board, so a position is never changed once made.
 * evaluate scores material for the minimax in CheckersGame.
 */
package com.cyvonor.CheckersAI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A checkers position. Squares are numbered 0..63 as column + row * 8, both counted from 0. The AI
 * (Black) moves towards row 7 and the HUMAN (White) towards row 0, where their men are crowned. Men
 * step and capture forward only, kings one square in any diagonal direction, and a capture is
 * compulsory. fromPos and toPos are the move that led here. doubleJumpPos (-1 = none) is the
 * square of the piece that must jump again before the turn passes. pieceCount and kingCount are
 * filled by the caller; the search reads the pieces themselves.
 */
public class CheckersBoardState {

    /**
     * play does not copy these maps, so every position it creates has both set to null.
     */
    public HashMap<CheckersPlayer, Integer> pieceCount;
    public HashMap<CheckersPlayer, Integer> kingCount;

    /**
     * One slot per square; null is an empty square.
     */
    private final CheckersPiece[] board = new CheckersPiece[64];
    private int fromPos;
    private int toPos;
    private int doubleJumpPos = -1;
    /**
     * Package-private so that CheckersGame.search can read whose turn it is.
     */
    CheckersPlayer turn;

    public int getFromPos() {
        return fromPos;
    }

    public void setFromPos(int fromPos) {
        this.fromPos = fromPos;
    }

    public int getToPos() {
        return toPos;
    }

    public void setToPos(int toPos) {
        this.toPos = toPos;
    }

    public void setTurn(CheckersPlayer turn) {
        this.turn = turn;
    }

    public int getDoubleJump() {
        return doubleJumpPos;
    }

    public void setDoubleJumpPos(int doubleJumpPos) {
        this.doubleJumpPos = doubleJumpPos;
    }

    public void setPiece(int pos, CheckersPiece piece) {
        board[pos] = piece;
    }

    /**
     * The square n steps from pos in direction dir (0 = up-left, 1 = up-right, 2 = down-left,
     * 3 = down-right, "down" being towards row 7), or -1 off the board.
     */
    private static int square(int pos, int dir, int n) {
        // For example, square 19 (column 3, row 2) with dir 3 and n 2 gives column 5, row 4, which
        // is 37. Square 8 with dir 0 and n 1 gives column -1, which is -1.
        int col = pos % 8 + n * ((dir & 1) == 0 ? -1 : 1);
        int row = pos / 8 + n * (dir < 2 ? -1 : 1);
        return (col < 0 || col > 7 || row < 0 || row > 7) ? -1 : col + row * 8;
    }

    private boolean mayMove(CheckersPiece piece, int dir) {
        // A king may take any of the four directions. A HUMAN man may only take dir 0 or 1
        // (towards row 0) and an AI man only dir 2 or 3.
        return piece.isKing() || (dir < 2) == (piece.getPlayer() == CheckersPlayer.HUMAN);
    }

    /**
     * The landing square of the jump from pos in direction dir, or -1 when there is none.
     */
    private int jump(int pos, int dir) {
        int over = square(pos, dir, 1);
        int land = square(pos, dir, 2);
        // A landing square on the board means the square between is on it too. pos must hold a
        // piece, and the jumped piece must belong to the other side.
        return (land >= 0 && board[over] != null && board[over].getPlayer() != board[pos].getPlayer() && board[land] == null) ? land : -1;
    }

    private boolean canJump(int pos) {
        for (int dir = 0; dir < 4; dir++) {
            // Used only after a capture, on the new position, to decide whether the same piece
            // continues.
            if (mayMove(board[pos], dir) && jump(pos, dir) >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every position one step or one jump away for the side to move. Jumps, when there are any,
     * are the only choices, and a pending jump allows only that piece's jumps.
     */
    List<CheckersBoardState> successors() {
        List<CheckersBoardState> steps = new ArrayList<>();
        List<CheckersBoardState> jumps = new ArrayList<>();
        for (int pos = 0; pos < 64; pos++) {
            // While a jump is pending, every square but doubleJumpPos is skipped.
            if (board[pos] == null || board[pos].getPlayer() != turn || (doubleJumpPos != -1 && pos != doubleJumpPos)) {
                continue;
            }
            for (int dir = 0; dir < 4; dir++) {
                if (mayMove(board[pos], dir)) {
                    int next = square(pos, dir, 1);
                    int land = jump(pos, dir);
                    // Steps and jumps are gathered together; a jump passes its middle square as
                    // the one captured.
                    if (next >= 0 && board[next] == null) {
                        steps.add(play(pos, next, -1));
                    }
                    if (land >= 0) {
                        jumps.add(play(pos, land, next));
                    }
                }
            }
        }
        // A pending jump returns the jump list even when it is empty. Otherwise steps are returned
        // only when no piece can jump; one available capture removes all steps.
        return (jumps.isEmpty() && doubleJumpPos == -1) ? steps : jumps;
    }

    /**
     * The position after moving from one square to another, capturing on captured unless it is
     * -1. After a capture the turn stays while the same piece can jump again, but crowning ends
     * the move.
     */
    private CheckersBoardState play(int from, int to, int captured) {
        CheckersBoardState next = new CheckersBoardState();
        // Only the piece references are copied into the new array, so this position's own board is
        // left untouched.
        System.arraycopy(board, 0, next.board, 0, 64);
        // An AI man reaching row 7 or a HUMAN man reaching row 0 is replaced by a new king piece;
        // for example, an AI move to square 60 is on row 7.
        boolean crowned = !board[from].isKing() && to / 8 == (turn == CheckersPlayer.AI ? 7 : 0);
        next.board[to] = crowned ? new CheckersPiece(turn, true) : board[from];
        next.board[from] = null;
        next.fromPos = from;
        next.toPos = to;
        // By default the turn passes; a capture that leaves another jump for the same uncrowned
        // piece takes it back below.
        next.turn = (turn == CheckersPlayer.AI) ? CheckersPlayer.HUMAN : CheckersPlayer.AI;
        if (captured >= 0) {
            next.board[captured] = null;
            // A crowned piece ends the move even when it could jump again.
            if (!crowned && next.canJump(to)) {
                next.turn = turn;
                next.doubleJumpPos = to;
            }
        }
        return next;
    }

    /**
     * Material from the AI's side: a man counts 2 and a king 3.
     */
    int evaluate() {
        // For example, 3 AI men and 1 AI king against 2 HUMAN kings score 6 + 3 - 6 = 3. No board
        // reaches 192 (64 squares times 3), so material stays well inside CheckersGame's WIN.
        int score = 0;
        for (CheckersPiece piece : board) {
            if (piece != null) {
                score += (piece.isKing() ? 3 : 2) * (piece.getPlayer() == CheckersPlayer.AI ? 1 : -1);
            }
        }
        return score;
    }
}
