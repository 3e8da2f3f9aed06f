// Stand-in for chesspresso.Chess (the Chesspresso chess library): square index helpers,
// sqi = row*8 + col with a1 = 0 and h8 = 63, and the piece constant ChessGame uses.
package chesspresso;

public class Chess {
    /** Piece magnitude of a queen, as Position.getStone and Move.getPromotionPiece give it. */
    public static final int QUEEN = 4;

    public static int coorToSqi(int col, int row) { return row * 8 + col; }

    public static int sqiToRow(int sqi) { return sqi / 8; }

    public static int sqiToCol(int sqi) { return sqi % 8; }
}
