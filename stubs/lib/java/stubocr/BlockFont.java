/*
 * Part of the text recognition stand-ins (com.google.mlkit.vision.text.* and
 * com.google.firebase.ml.vision.*), which no registry reachable here serves. This is what they
 * read with: a plain optical reader for ONE known font, not a general OCR.
 *
 * What it can read: text drawn in this class's 5x7 block font, as render() draws it. That is dark
 * glyphs on a light background (or light on dark), upright, each font dot a square of s x s pixels
 * (any whole s >= 1, the same for the whole image), glyphs one dot apart, words five blank dots
 * apart, lines at least three dots apart. The characters are A-Z, a-z, 0-9, . , ' - ! ? : and
 * space. Cropping the image (keeping whole glyphs), enlarging it by a whole factor and JPEG
 * compression survive; any other font, handwriting, a rotation other than the one the caller
 * states, or Hindi script do not: those give "" or wrong letters, as a real reader gives on text
 * it cannot make out.
 *
 * How it reads: pixels darker than mid-grey are ink. The dot size s is the commonest length of
 * the horizontal ink runs (strokes are one dot thick). Rows with ink form bands; bands closer than
 * 2.5 dots are one line (the dot of an i, the halves of a colon). In a line, columns with ink
 * form glyphs; a gap of 2.5 dots or more is a word space. Each glyph is sampled at its dot centres
 * (its bottom on the line's bottom row, which every glyph but ' and - touches, so a line needs
 * one other glyph) and matched to the font glyph of the same width with the fewest differing dots.
 */
package stubocr;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BlockFont {

    /** Rows of one glyph, top to bottom: '#' is ink. All rows of a glyph have the same width. */
    private static final String[] GLYPHS = {
            "A", ".###.", "#...#", "#...#", "#####", "#...#", "#...#", "#...#",
            "B", "####.", "#...#", "#...#", "####.", "#...#", "#...#", "####.",
            "C", ".###.", "#...#", "#....", "#....", "#....", "#...#", ".###.",
            "D", "####.", "#...#", "#...#", "#...#", "#...#", "#...#", "####.",
            "E", "#####", "#....", "#....", "####.", "#....", "#....", "#####",
            "F", "#####", "#....", "#....", "####.", "#....", "#....", "#....",
            "G", ".###.", "#...#", "#....", "#.###", "#...#", "#...#", ".####",
            "H", "#...#", "#...#", "#...#", "#####", "#...#", "#...#", "#...#",
            "I", "###", ".#.", ".#.", ".#.", ".#.", ".#.", "###",
            "J", "..###", "...#.", "...#.", "...#.", "#..#.", "#..#.", ".##..",
            "K", "#...#", "#..#.", "#.#..", "##...", "#.#..", "#..#.", "#...#",
            "L", "#....", "#....", "#....", "#....", "#....", "#....", "#####",
            "M", "#...#", "##.##", "#.#.#", "#.#.#", "#...#", "#...#", "#...#",
            "N", "#...#", "#...#", "##..#", "#.#.#", "#..##", "#...#", "#...#",
            "O", ".###.", "#...#", "#...#", "#...#", "#...#", "#...#", ".###.",
            "P", "####.", "#...#", "#...#", "####.", "#....", "#....", "#....",
            "Q", ".###.", "#...#", "#...#", "#...#", "#.#.#", "#..#.", ".##.#",
            "R", "####.", "#...#", "#...#", "####.", "#.#..", "#..#.", "#...#",
            "S", ".####", "#....", "#....", ".###.", "....#", "....#", "####.",
            "T", "#####", "..#..", "..#..", "..#..", "..#..", "..#..", "..#..",
            "U", "#...#", "#...#", "#...#", "#...#", "#...#", "#...#", ".###.",
            "V", "#...#", "#...#", "#...#", "#...#", "#...#", ".#.#.", "..#..",
            "W", "#...#", "#...#", "#...#", "#.#.#", "#.#.#", "#.#.#", ".#.#.",
            "X", "#...#", "#...#", ".#.#.", "..#..", ".#.#.", "#...#", "#...#",
            "Y", "#...#", "#...#", ".#.#.", "..#..", "..#..", "..#..", "..#..",
            "Z", "#####", "....#", "...#.", "..#..", ".#...", "#....", "#####",
            "a", ".....", ".....", ".###.", "....#", ".####", "#...#", ".####",
            "b", "#....", "#....", "#.##.", "##..#", "#...#", "#...#", "####.",
            "c", ".....", ".....", ".###.", "#....", "#....", "#...#", ".###.",
            "d", "....#", "....#", ".##.#", "#..##", "#...#", "#...#", ".####",
            "e", ".....", ".....", ".###.", "#...#", "#####", "#....", ".###.",
            "f", "..##.", ".#..#", ".#...", "###..", ".#...", ".#...", ".#...",
            "g", ".....", ".####", "#...#", "#...#", ".####", "....#", ".###.",
            "h", "#....", "#....", "#.##.", "##..#", "#...#", "#...#", "#...#",
            "i", ".#.", "...", "##.", ".#.", ".#.", ".#.", "###",
            "j", "...#", "....", "..##", "...#", "...#", "#..#", ".##.",
            "k", "#...", "#...", "#..#", "#.#.", "##..", "#.#.", "#..#",
            "l", "##.", ".#.", ".#.", ".#.", ".#.", ".#.", "###",
            "m", ".....", ".....", "##.#.", "#.#.#", "#.#.#", "#...#", "#...#",
            "n", ".....", ".....", "#.##.", "##..#", "#...#", "#...#", "#...#",
            "o", ".....", ".....", ".###.", "#...#", "#...#", "#...#", ".###.",
            "p", ".....", "####.", "#...#", "#...#", "####.", "#....", "#....",
            "q", ".....", ".####", "#...#", "#...#", ".####", "....#", "....#",
            "r", ".....", ".....", "#.##.", "##..#", "#....", "#....", "#....",
            "s", ".....", ".....", ".####", "#....", ".###.", "....#", "####.",
            "t", ".#...", ".#...", "####.", ".#...", ".#...", ".#..#", "..##.",
            "u", ".....", ".....", "#...#", "#...#", "#...#", "#..##", ".##.#",
            "v", ".....", ".....", "#...#", "#...#", "#...#", ".#.#.", "..#..",
            "w", ".....", ".....", "#...#", "#...#", "#.#.#", "#.#.#", ".#.#.",
            "x", ".....", ".....", "#...#", ".#.#.", "..#..", ".#.#.", "#...#",
            "y", ".....", "#...#", "#...#", "#...#", ".####", "....#", ".###.",
            "z", ".....", ".....", "#####", "...#.", "..#..", ".#...", "#####",
            "0", ".###.", "#...#", "#..##", "#.#.#", "##..#", "#...#", ".###.",
            "1", ".#.", "##.", ".#.", ".#.", ".#.", ".#.", "###",
            "2", ".###.", "#...#", "....#", "...#.", "..#..", ".#...", "#####",
            "3", "#####", "...#.", "..#..", "...#.", "....#", "#...#", ".###.",
            "4", "...#.", "..##.", ".#.#.", "#..#.", "#####", "...#.", "...#.",
            "5", "#####", "#....", "####.", "....#", "....#", "#...#", ".###.",
            "6", "..##.", ".#...", "#....", "####.", "#...#", "#...#", ".###.",
            "7", "#####", "....#", "...#.", "..#..", ".#...", ".#...", ".#...",
            "8", ".###.", "#...#", "#...#", ".###.", "#...#", "#...#", ".###.",
            "9", ".###.", "#...#", "#...#", ".####", "....#", "...#.", ".##..",
            ".", ".", ".", ".", ".", ".", ".", "#",
            ",", "..", "..", "..", "..", "..", ".#", "#.",
            "'", "#", "#", ".", ".", ".", ".", ".",
            "-", "....", "....", "....", "####", "....", "....", "....",
            "!", "#", "#", "#", "#", "#", ".", "#",
            "?", ".###.", "#...#", "....#", "...#.", "..#..", ".....", "..#..",
            ":", ".", ".", ".", "#", ".", ".", "#",
    };

    /** Dot rows of every glyph. */
    public static final int HEIGHT = 7;
    /** Dots between two glyphs of a word. */
    private static final int GAP = 1;
    /** Dots a space adds: a word space is GAP + SPACE + GAP blank dots. */
    private static final int SPACE = 3;
    /** Blank dots between two lines, and around the text. */
    private static final int LINE_GAP = 3;
    private static final int MARGIN = 2;

    private static final Map<Character, boolean[][]> FONT = new LinkedHashMap<>();

    static {
        for (int i = 0; i < GLYPHS.length; i += HEIGHT + 1) {
            boolean[][] dots = new boolean[HEIGHT][];
            for (int r = 0; r < HEIGHT; r++) {
                String row = GLYPHS[i + 1 + r];
                dots[r] = new boolean[row.length()];
                for (int c = 0; c < row.length(); c++) dots[r][c] = row.charAt(c) == '#';
            }
            FONT.put(GLYPHS[i].charAt(0), dots);
        }
    }

    private BlockFont() {
    }

    /**
     * Draws {@code text} (lines split at '\n') in black on white, each font dot {@code scale} x
     * {@code scale} pixels, with a margin of two dots. Throws for a character the font lacks.
     */
    public static Bitmap render(String text, int scale) {
        int[] size = new int[2];
        int[] pixels = renderPixels(text, scale, size);
        return Bitmap.createBitmap(pixels, size[0], size[1], Bitmap.Config.ARGB_8888);
    }

    /** The text read from the bitmap's pixels (lines joined with '\n'), or "" when there is none. */
    public static String read(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return read(pixels, w, h);
    }

    /**
     * read() of the bitmap after turning it clockwise by {@code rotationDegrees} (0, 90, 180 or
     * 270; other values count as 0), for an image that is upright only once turned.
     */
    public static String read(Bitmap bitmap, int rotationDegrees) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int turns = ((rotationDegrees % 360 + 360) % 360) / 90;
        if (rotationDegrees % 90 != 0) turns = 0;
        for (int t = 0; t < turns; t++) {
            int[] turned = new int[w * h];
            // clockwise: (x, y) goes to (h - 1 - y, x) in an image h wide and w high
            for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) turned[x * h + (h - 1 - y)] = pixels[y * w + x];
            pixels = turned;
            int swap = w;
            w = h;
            h = swap;
        }
        return read(pixels, w, h);
    }

    /** render() on plain ARGB pixels: returns them row by row, and {width, height} in size. */
    public static int[] renderPixels(String text, int scale, int[] size) {
        if (scale < 1) throw new IllegalArgumentException("scale must be at least 1");
        String[] lines = text.split("\n", -1);
        int widthDots = 0;
        for (String line : lines) widthDots = Math.max(widthDots, lineWidth(line));
        int heightDots = lines.length * HEIGHT + (lines.length - 1) * LINE_GAP;
        int w = (widthDots + 2 * MARGIN) * scale, h = (heightDots + 2 * MARGIN) * scale;
        int[] pixels = new int[w * h];
        java.util.Arrays.fill(pixels, 0xFFFFFFFF);
        int top = MARGIN;
        for (String line : lines) {
            int left = MARGIN;
            for (int i = 0; i < line.length(); i++) {
                char ch = line.charAt(i);
                if (ch == ' ') {
                    left += SPACE + GAP;
                    continue;
                }
                boolean[][] dots = FONT.get(ch);
                if (dots == null) throw new IllegalArgumentException("not in the font: '" + ch + "'");
                for (int r = 0; r < HEIGHT; r++) {
                    for (int c = 0; c < dots[r].length; c++) {
                        if (!dots[r][c]) continue;
                        for (int y = (top + r) * scale; y < (top + r + 1) * scale; y++) {
                            for (int x = (left + c) * scale; x < (left + c + 1) * scale; x++) pixels[y * w + x] = 0xFF000000;
                        }
                    }
                }
                left += dots[0].length + GAP;
            }
            top += HEIGHT + LINE_GAP;
        }
        size[0] = w;
        size[1] = h;
        return pixels;
    }

    private static int lineWidth(String line) {
        int width = 0;
        for (int i = 0; i < line.length(); i++) {
            char ch = line.charAt(i);
            boolean[][] dots = FONT.get(ch);
            width += (ch == ' ' ? SPACE : dots == null ? 0 : dots[0].length) + GAP;
        }
        return Math.max(0, width - GAP);
    }

    /** read() on plain ARGB pixels, row by row. */
    public static String read(int[] pixels, int w, int h) {
        boolean[][] ink = new boolean[h][w];
        int inkCount = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = pixels[y * w + x];
                int lum = (((p >> 16) & 0xFF) * 299 + ((p >> 8) & 0xFF) * 587 + (p & 0xFF) * 114) / 1000;
                boolean opaque = ((p >>> 24) & 0xFF) >= 128;
                ink[y][x] = opaque && lum < 128;
                if (ink[y][x]) inkCount++;
            }
        }
        if (inkCount * 2 > w * h) {
            // light text on a dark background
            for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) ink[y][x] = !ink[y][x];
        }
        int s = dotSize(ink, w, h);
        if (s <= 0) return "";

        List<int[]> bands = new ArrayList<>();
        int start = -1;
        for (int y = 0; y <= h; y++) {
            boolean any = y < h && rowHasInk(ink[y], 0, w);
            if (any && start < 0) start = y;
            if (!any && start >= 0) {
                if (!bands.isEmpty() && start - bands.get(bands.size() - 1)[1] < 2.5 * s) {
                    bands.get(bands.size() - 1)[1] = y;
                } else {
                    bands.add(new int[]{start, y});
                }
                start = -1;
            }
        }
        StringBuilder text = new StringBuilder();
        for (int[] band : bands) {
            String line = readLine(ink, w, band[0], band[1], s);
            if (line.isEmpty()) continue;
            if (text.length() > 0) text.append('\n');
            text.append(line);
        }
        return text.toString();
    }

    /** The commonest horizontal ink run length: one dot, since strokes are one dot thick. */
    private static int dotSize(boolean[][] ink, int w, int h) {
        int[] counts = new int[w + 1];
        for (int y = 0; y < h; y++) {
            int run = 0;
            for (int x = 0; x <= w; x++) {
                if (x < w && ink[y][x]) {
                    run++;
                } else if (run > 0) {
                    counts[run]++;
                    run = 0;
                }
            }
        }
        int best = 0;
        for (int len = 1; len <= w; len++) if (counts[len] > counts[best]) best = len;
        return best;
    }

    private static boolean rowHasInk(boolean[] row, int from, int to) {
        for (int x = from; x < to; x++) if (row[x]) return true;
        return false;
    }

    private static boolean columnHasInk(boolean[][] ink, int x, int top, int bottom) {
        for (int y = top; y < bottom; y++) if (ink[y][x]) return true;
        return false;
    }

    private static String readLine(boolean[][] ink, int w, int top, int bottom, double s) {
        double cellTop = bottom - HEIGHT * s;
        StringBuilder line = new StringBuilder();
        int start = -1, lastEnd = -1;
        for (int x = 0; x <= w; x++) {
            boolean any = x < w && columnHasInk(ink, x, top, bottom);
            if (any && start < 0) start = x;
            if (!any && start >= 0) {
                char ch = match(ink, start, x, cellTop, s);
                if (ch != 0) {
                    if (lastEnd >= 0 && start - lastEnd >= 2.5 * s) line.append(' ');
                    line.append(ch);
                    lastEnd = x;
                }
                start = -1;
            }
        }
        return line.toString();
    }

    /** The font glyph closest to the ink in columns [from, to), or 0 for specks and blobs. */
    private static char match(boolean[][] ink, int from, int to, double cellTop, double s) {
        int columns = (int) Math.round((to - from) / s);
        if (columns < 1) return 0;
        char best = 0;
        int bestDiff = Integer.MAX_VALUE;
        for (Map.Entry<Character, boolean[][]> glyph : FONT.entrySet()) {
            boolean[][] dots = glyph.getValue();
            if (dots[0].length != columns) continue;
            int diff = 0;
            for (int r = 0; r < HEIGHT; r++) {
                int y = (int) Math.floor(cellTop + (r + 0.5) * s);
                for (int c = 0; c < columns; c++) {
                    int x = (int) Math.floor(from + (c + 0.5) * s);
                    boolean on = y >= 0 && y < ink.length && x < ink[0].length && ink[y][x];
                    if (on != dots[r][c]) diff++;
                }
            }
            if (diff < bestDiff) {
                bestDiff = diff;
                best = glyph.getKey();
            }
        }
        // more than a quarter of the dots wrong: not a glyph of this font
        return bestDiff * 4 <= HEIGHT * columns ? best : 0;
    }
}
