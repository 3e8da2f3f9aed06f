// Stand-in for chesspresso.position.Position (the Chesspresso chess library): a chess position
// read from and written as FEN, with legal move generation (pins, check, castling, en passant,
// promotion), move making and the game-state queries. Moves are shorts as chesspresso.move.Move
// decodes them.
package chesspresso.position;

public class Position {
    /** Stone magnitudes 1..6; negative stones are White, positive Black, 0 is empty. */
    private static final String PIECES = "NBRQPK";
    /** Rook directions first, then bishop directions. */
    private static final int[][] DIRS = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}, {1, 1}, {1, -1}, {-1, 1}, {-1, -1}};
    private static final int[][] KNIGHT = {{1, 2}, {2, 1}, {2, -1}, {1, -2}, {-1, -2}, {-2, -1}, {-2, 1}, {-1, 2}};

    private int[] sq = new int[64];
    /** 0 = White; castles bits 1, 2, 4, 8 = K, Q, k, q; epSqi -1 when none. */
    private int toPlay, castles, epSqi = -1, halfMoveClock, moveNumber = 1;
    private short lastMove;
    private short[] moves;
    private int count;

    public Position(String fen) {
        // A FEN is not checked here: an unknown piece letter becomes an empty square and missing
        // fields keep their defaults, whereas Chesspresso throws IllegalArgumentException for a
        // malformed FEN.
        String[] f = fen.trim().split("\\s+");
        int r = 7, c = 0;
        for (char ch : f[0].toCharArray()) {
            if (ch == '/') { r--; c = 0; }
            else if (Character.isDigit(ch)) c += ch - '0';
            else {
                int s = PIECES.indexOf(Character.toUpperCase(ch)) + 1;
                sq[r * 8 + c++] = Character.isUpperCase(ch) ? -s : s;
            }
        }
        toPlay = f.length > 1 && f[1].equals("b") ? 1 : 0;
        if (f.length > 2) for (char ch : f[2].toCharArray()) if ("KQkq".indexOf(ch) >= 0) castles |= 1 << "KQkq".indexOf(ch);
        if (f.length > 3 && !f[3].equals("-")) epSqi = (f[3].charAt(1) - '1') * 8 + f[3].charAt(0) - 'a';
        if (f.length > 4) halfMoveClock = Integer.parseInt(f[4]);
        if (f.length > 5) moveNumber = Integer.parseInt(f[5]);
    }

    private Position(Position o) {
        sq = o.sq.clone();
        toPlay = o.toPlay; castles = o.castles; epSqi = o.epSqi; halfMoveClock = o.halfMoveClock; moveNumber = o.moveNumber;
    }

    public String getFEN() {
        StringBuilder b = new StringBuilder();
        for (int r = 7; r >= 0; r--) {
            int e = 0;
            for (int c = 0; c < 8; c++) {
                int s = sq[r * 8 + c];
                if (s == 0) { e++; continue; }
                if (e > 0) { b.append(e); e = 0; }
                char ch = PIECES.charAt(Math.abs(s) - 1);
                b.append(s < 0 ? ch : Character.toLowerCase(ch));
            }
            if (e > 0) b.append(e);
            if (r > 0) b.append('/');
        }
        b.append(toPlay == 0 ? " w " : " b ");
        for (int i = 0; i < 4; i++) if ((castles & 1 << i) != 0) b.append("KQkq".charAt(i));
        if (castles == 0) b.append('-');
        b.append(' ').append(epSqi < 0 ? "-" : "" + (char) ('a' + epSqi % 8) + (char) ('1' + epSqi / 8));
        return b.append(' ').append(halfMoveClock).append(' ').append(moveNumber).toString();
    }

    public int getToPlay() { return toPlay; }

    public int getHalfMoveClock() { return halfMoveClock; }

    public int getCastles() { return castles; }

    public int getPlyNumber() { return (moveNumber - 1) * 2 + toPlay; }

    public int getStone(int sqi) { return sq[sqi]; }

    /** The last move made on this object, 0 when it was just built from a FEN. */
    public short getLastMove() { return lastMove; }

    public short getLastShortMove() { return lastMove; }

    public boolean isCheck() { return attacked(king(toPlay), 1 - toPlay); }

    public boolean canMove() { return getAllMoves().length > 0; }

    public boolean isMate() { return isCheck() && !canMove(); }

    public boolean isStaleMate() { return !isCheck() && !canMove(); }

    public boolean isTerminal() { return !canMove(); }

    /** Makes a move from getAllMoves(); the position then has the other side to play. */
    public void doMove(short m) {
        // Any short is applied as given, with no legality check and no undo history, whereas
        // Chesspresso's doMove throws IllegalMoveException for an illegal move and can undo it
        // with undoMove.
        int from = m & 63, to = m >> 6 & 63, kind = m >> 12 & 7, p = sq[from];
        halfMoveClock = Math.abs(p) == 5 || sq[to] != 0 ? 0 : halfMoveClock + 1;
        sq[to] = kind >= 1 && kind <= 4 ? Integer.signum(p) * kind : p;
        sq[from] = 0;
        if (kind == 5) sq[to + (toPlay == 0 ? -8 : 8)] = 0;
        if (kind == 7) { int rf = to > from ? from + 3 : from - 4; sq[(from + to) / 2] = sq[rf]; sq[rf] = 0; }
        epSqi = Math.abs(p) == 5 && Math.abs(to - from) == 16 ? (from + to) / 2 : -1;
        castles &= ~(rights(from) | rights(to));
        if (toPlay == 1) moveNumber++;
        toPlay = 1 - toPlay;
        lastMove = m;
    }

    /** All legal moves of the side to move; promotions are listed once per piece. */
    public short[] getAllMoves() {
        moves = new short[256];
        count = 0;
        int sign = toPlay == 0 ? -1 : 1;
        for (int from = 0; from < 64; from++) {
            int p = sq[from] * sign, r = from / 8, c = from % 8;
            if (p == 5) {
                int d = -sign, r2 = r + d;
                boolean last = r2 == 0 || r2 == 7;
                if (stone(r2, c) == 0) {
                    pawn(from, r2 * 8 + c, last);
                    if (r == (toPlay == 0 ? 1 : 6) && stone(r2 + d, c) == 0) add(from, (r2 + d) * 8 + c, 0);
                }
                for (int dc = -1; dc <= 1; dc += 2) {
                    int t = stone(r2, c + dc);
                    if (t != 99 && t * sign < 0) pawn(from, r2 * 8 + c + dc, last);
                    else if (t == 0 && r2 * 8 + c + dc == epSqi) add(from, epSqi, 5);
                }
            } else if (p == 1 || p == 6) {
                for (int i = 0; i < 8; i++) {
                    int[] o = p == 1 ? KNIGHT[i] : DIRS[i];
                    int t = stone(r + o[0], c + o[1]);
                    if (t != 99 && t * sign <= 0) add(from, from + o[0] * 8 + o[1], 0);
                }
                if (p == 6 && from == (toPlay == 0 ? 4 : 60) && !isCheck()) {
                    int cr = castles >> toPlay * 2;
                    if ((cr & 1) != 0 && sq[from + 1] == 0 && sq[from + 2] == 0 && !attacked(from + 1, 1 - toPlay)) add(from, from + 2, 7);
                    if ((cr & 2) != 0 && sq[from - 1] == 0 && sq[from - 2] == 0 && sq[from - 3] == 0 && !attacked(from - 1, 1 - toPlay)) add(from, from - 2, 7);
                }
            } else if (p >= 2 && p <= 4) {
                for (int i = p == 2 ? 4 : 0; i < (p == 3 ? 4 : 8); i++) {
                    for (int k = 1; ; k++) {
                        int t = stone(r + k * DIRS[i][0], c + k * DIRS[i][1]);
                        if (t == 99 || t * sign > 0) break;
                        add(from, from + k * (DIRS[i][0] * 8 + DIRS[i][1]), 0);
                        if (t != 0) break;
                    }
                }
            }
        }
        return java.util.Arrays.copyOf(moves, count);
    }

    private void pawn(int from, int to, boolean promotion) {
        if (!promotion) add(from, to, 0);
        else for (int kind = 4; kind >= 1; kind--) add(from, to, kind);
    }

    /** Keeps the move if it does not leave the mover's king attacked. */
    private void add(int from, int to, int kind) {
        short m = (short) (from | to << 6 | kind << 12);
        Position p = new Position(this);
        p.doMove(m);
        if (!p.attacked(p.king(toPlay), toPlay ^ 1)) moves[count++] = m;
    }

    private int king(int side) {
        for (int s = 0; s < 64; s++) if (sq[s] == (side == 0 ? -6 : 6)) return s;
        return -1;
    }

    private int stone(int r, int c) { return r < 0 || r > 7 || c < 0 || c > 7 ? 99 : sq[r * 8 + c]; }

    /** Whether side by (0 = White) attacks square s. */
    private boolean attacked(int s, int by) {
        int sign = by == 0 ? -1 : 1, r = s / 8, c = s % 8;
        for (int i = 0; i < 8; i++) {
            if (stone(r + KNIGHT[i][0], c + KNIGHT[i][1]) == sign || stone(r + DIRS[i][0], c + DIRS[i][1]) == 6 * sign) return true;
            for (int k = 1; ; k++) {
                int t = stone(r + k * DIRS[i][0], c + k * DIRS[i][1]);
                if (t == 0) continue;
                if (t == 4 * sign || t == (i < 4 ? 3 : 2) * sign) return true;
                break;
            }
        }
        int pr = by == 0 ? r - 1 : r + 1;
        return stone(pr, c - 1) == 5 * sign || stone(pr, c + 1) == 5 * sign;
    }

    /** Castling rights lost when a piece leaves or lands on square s. */
    private static int rights(int s) {
        return s == 4 ? 3 : s == 7 ? 1 : s == 0 ? 2 : s == 60 ? 12 : s == 63 ? 4 : s == 56 ? 8 : 0;
    }
}
