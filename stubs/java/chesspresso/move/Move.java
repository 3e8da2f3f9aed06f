// Stand-in for chesspresso.move.Move (the Chesspresso chess library): decoding of short moves.
// Layout: from-square in bits 0-5, to-square in bits 6-11, bits 12-14 the kind: 0 plain,
// 1..4 promotion to N, B, R, Q, 5 en passant, 7 castling (e1-g1 is 29060).
package chesspresso.move;

public class Move {
    public static int getFromSqi(short move) { return move & 63; }

    public static int getToSqi(short move) { return move >> 6 & 63; }

    /** The piece a pawn promotes to (1..4 = N, B, R, Q), 0 when the move is no promotion. */
    public static int getPromotionPiece(short move) {
        int kind = move >> 12 & 7;
        return kind <= 4 ? kind : 0;
    }
}
