/*
 * Static helpers for a 240×320 screen: fixed-point trigonometry on a 256-step circle, random
 * numbers, rectangle tests on four-short {x1, y1, x2, y2} arrays, integer distance and square
 * root, and animated background drawing. The angle path runs atan2Angle through nearestAtanIndex's
 * binary search of atanTable, while cosMul and sinMul fold any angle to a quarter-turn index
 * before scaling by 4096-based tables. Drawing shares static state: drawGrid must run before
 * drawStripes, because it sets the grid bounds and rowOffset that the stripe methods read, and
 * drawScrollingText keeps its scroll position between frames.
 */
import com.nokia.mid.ui.DirectUtils;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MathGraphics {
    /**
     * One generator shared by rollChance, randomBelow, randomRange and the tile-mode stripe
     * positions, so every call advances the same sequence.
     */
    public static final Random random = new Random();
    /**
     * Pixel shift of the scrolling text; it persists across frames and is reset only when a
     * different string arrives.
     */
    private static int scrollOffset = 0;
    private static String scrollText = "";
    // Fixed-point (4096 = 1.0) tangent values for angles 0..32 (one eighth of a 256-step turn)
    private static final short atanTable[] = { 0, 100, 201, 302, 403,
            505, 607, 710, 814, 919, 1025, 1133, 1242, 1353, 1465, 1580, 1696,
            1815, 1937, 2061, 2189, 2320, 2455, 2593, 2736, 2884, 3037, 3196,
            3361, 3533, 3712, 3899, 4095 };
    /**
     * Sine for indices 0..64 (a quarter of the 256-step turn) with 4096 = 1.0; cosTable holds the
     * same values in reverse order.
     */
    private static final short sinTable[] = { 0, 100, 200, 301, 401,
            501, 601, 700, 799, 897, 995, 1092, 1189, 1284, 1379, 1474, 1567,
            1659, 1751, 1841, 1930, 2018, 2105, 2191, 2275, 2358, 2439, 2519,
            2598, 2675, 2750, 2824, 2896, 2966, 3034, 3101, 3166, 3229, 3289,
            3348, 3405, 3460, 3513, 3563, 3612, 3658, 3702, 3744, 3784, 3821,
            3856, 3889, 3919, 3947, 3973, 3996, 4017, 4035, 4051, 4065, 4076,
            4084, 4091, 4094, 4096 };
    private static final short cosTable[] = { 4096, 4094,
            4091, 4084, 4076, 4065, 4051, 4035, 4017, 3996, 3973, 3947, 3919,
            3889, 3856, 3821, 3784, 3744, 3702, 3658, 3612, 3563, 3513, 3460,
            3405, 3348, 3289, 3229, 3166, 3101, 3034, 2966, 2896, 2824, 2750,
            2675, 2598, 2519, 2439, 2358, 2275, 2191, 2105, 2018, 1930, 1841,
            1751, 1659, 1567, 1474, 1379, 1284, 1189, 1092, 995, 897, 799, 700,
            601, 501, 401, 301, 200, 100, 0 };
    /**
     * Pixel phase, 0..16, added to every grid and stripe line position so the pattern drifts
     * between frames.
     */
    private static int rowOffset = 0;
    private static int lineX;
    private static int lineY;
    /**
     * The four grid bounds are written by drawGrid and read by the stripe methods.
     */
    public static int gridLeft = 0;
    public static int gridTop = 0;
    public static int gridWidth = 0;
    public static int gridHeight = 0;
    /**
     * Read by the non-tile stripe mode to place streaks; nothing here changes it.
     */
    public static int tick = 0;
    public static int margin = 0;

    private MathGraphics() {
    }

    /**
     * Reads length bytes big-endian, the most significant byte first; for lengths 1 and 2 the
     * result is sign-extended. Example: {0xFF, 0xFE} with length 2 builds 0xFFFE, and the short
     * cast gives -2. Length 3 is not sign-extended.
     */
    public static final int bytesToInt(byte data[], int offset, int length) {
        int result = 0;
        for (int i = length - 1; i >= 0; i--) {
            int shift = (length - i - 1) << 3;
            // The mask removes the sign bits that Java's byte-to-int promotion puts above the
            // shifted byte.
            result |= (data[offset + i] << shift) & (255 << shift);
        }
        switch (length) {
        case 1:
            result = (byte) result;
            break;
        case 2:
            result = (short) result;
            break;
        case 4:
            break;
        default:
        }
        return result;
    }

    /**
     * True with probability chance/total: zero or less never succeeds, and chance at or above
     * total always does.
     */
    public static final boolean rollChance(int chance, int total) {
        if (chance <= 0)
            return false;
        else if (chance >= total)
            return true;
        else if ((Math.abs(random.nextInt()) % total) < chance)
            return true;
        return false;
    }

    /**
     * A ceiling of 0 returns 0 instead of dividing by zero.
     */
    public static final int randomBelow(int ceiling) {
        if (ceiling == 0)
            return 0;
        else
            return Math.abs(random.nextInt()) % ceiling;
    }

    /**
     * Inclusive at both ends: randomRange(1, 4) gives 1, 2, 3 or 4.
     */
    public static final int randomRange(int low, int high) {
        return (Math.abs(random.nextInt()) % (high - low + 1)) + low;
    }

    /**
     * Looks up "/bin/<name>.png" on the classpath and returns null on any failure, so callers must
     * check for null.
     */
    public static final Image loadImage(String name, boolean black) {
        Image result = null;
        try {
            result = Image.createImage("/bin/" + name + ".png");
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    public static final void drawOutlinedString(Graphics g, String text,
            int x, int y, int anchor, int strokeColor, int fillColor) {
        int saveColor = g.getColor();
        if (anchor == (Graphics.BASELINE | Graphics.HCENTER)) {
            // Only the baseline-centred anchor gets shifted down by GameCanvas.baselineOffset;
            // other anchors use y unchanged.
            y += GameCanvas.baselineOffset;
        }
        // strokeColor at four one-pixel offsets forms the outline and fillColor goes on top as the
        // text body; the caller's colour is restored afterwards.
        g.setColor(strokeColor);
        g.drawString(text, x - 1, y, anchor);
        g.drawString(text, x + 1, y, anchor);
        g.drawString(text, x, y - 1, anchor);
        g.drawString(text, x, y + 1, anchor);
        g.setColor(fillColor);
        g.drawString(text, x, y, anchor);
        g.setColor(saveColor);
    }

    /**
     * Fills the rectangle as a four-point polygon through Nokia DirectGraphics, whose fillPolygon
     * takes an ARGB colour, so the alpha byte of color can make the fill translucent.
     */
    public static final void fillRectDirect(Graphics g, int px, int py,
            int w, int h, int color) {
        int polyX[] = new int[] { px, px + w, px + w, px };
        int polyY[] = new int[] { py, py, py + h, py + h };
        DirectUtils.getDirectGraphics(g).fillPolygon(polyX, 0, polyY, 0, 4,
                color);
    }

    /**
     * Moves both corners of a {x1, y1, x2, y2} rectangle in place; a null array is ignored.
     */
    public static final void shiftRect(short rect[], int xDelta, int yDelta) {
        if (rect == null)
            return;
        rect[0] += xDelta;
        rect[1] += yDelta;
        rect[2] += xDelta;
        rect[3] += yDelta;
    }

    /**
     * Either corner order is accepted, and points on an edge count as inside.
     */
    public static final boolean isPointInRect(int px, int py, int rx1,
            int ry1, int rx2, int ry2) {
        if (rx1 <= rx2) {
            if (px < rx1 || px > rx2) {
                return false;
            }
        } else {
            if (px > rx1 || px < rx2) {
                return false;
            }
        }
        if (ry1 <= ry2) {
            if (py < ry1 || py > ry2) {
                return false;
            }
        } else {
            if (py > ry1 || py < ry2) {
                return false;
            }
        }
        return true;
    }

    /**
     * Edges are inclusive, so touching rectangles overlap: {0,0,10,10} and {10,5,20,20} returns
     * true. Null input returns false.
     */
    public static final boolean rectsOverlap(short rect1[], short rect2[]) {
        if (rect1 == null || rect2 == null) {
            return false;
        }
        if (rect1[0] > rect2[2] || rect2[0] > rect1[2]
                || rect1[1] > rect2[3] || rect2[1] > rect1[3]) {
            return false;
        }
        return true;
    }

    /**
     * True when the point lies within radius of (cx, cy) and its angle is within half of extent
     * from center. The angle gap folds to 0..128 so it wraps correctly: center 250 and point angle
     * 4 give 246, then 10.
     */
    public static final boolean isInSector(int center, int cx, int cy,
            int extent, int radius, int px, int py) {
        int dx = px - cx;
        int dy = py - cy;
        if (isqrt(Math.abs(dx * dx) + Math.abs(dy * dy)) > radius) {
            return false;
        }
        int delta = center - atan2Angle(dx, dy);
        if (delta < 0)
            delta = -delta;
        if (delta > 128)
            delta = 256 - delta;
        if (delta <= (extent >> 1)) {
            return true;
        }
        return false;
    }

    /**
     * Draws one frame of a marquee clipped to the box, moving 6 pixels left per call.
     */
    public static final void drawScrollingText(Graphics g, String text,
            int x, int y, int width, int height) {
        if (text == null || text == "") {
            return;
        }
        if (!scrollText.equals(text)) {
            scrollOffset = 0;
            scrollText = text;
        }
        g.setClip(x, y, width - 3, height);
        g.drawString(text, x - scrollOffset, y, Graphics.TOP | Graphics.LEFT);
        scrollOffset += 6;
        if (scrollOffset > GameCanvas.font.stringWidth(text)) {
            // Once the whole string has scrolled out, the negative offset restarts it from the
            // right-hand edge of the box.
            scrollOffset = -width;
        }
        // The clip is set back to the full 240×320 screen, not to the caller's earlier clip.
        g.setClip(0, 0, 240, 320);
    }

    /**
     * Returns the direction of (x, y) in 256 steps per turn. The smaller axis over the larger,
     * scaled by 4096, indexes the eighth-turn table, and the quadrant signs then map that to the
     * full circle. Example: (-10, 10) gives ratio 4096, index 32, so 128 - 32 = 96. A small
     * negative y with x ≥ 0 can return 256 rather than 0.
     */
    public static final int atan2Angle(int x, int y) {
        if (x == 0 && y == 0) {
            return 0;
        }
        int absX = (x >= 0) ? x : -x;
        int absY = (y >= 0) ? y : -y;
        int angle;
        if (absX >= absY) {
            angle = nearestAtanIndex((absY << 12) / absX);
        } else {
            // Past 45 degrees the ratio is inverted so it stays at or below 4096, and the angle is
            // measured back from 64.
            angle = 64 - nearestAtanIndex((absX << 12) / absY);
        }
        if (x >= 0) {
            return (y >= 0) ? angle : 256 - angle;
        } else {
            if (y >= 0) {
                return 128 - angle;
            } else {
                return 128 + angle;
            }
        }
    }

    /**
     * Binary search for the table index whose tangent is closest to value. Example: 2048 narrows
     * low and high to 18 and 19, and 2061 is nearer than 1937, so it returns 19.
     */
    private static final int nearestAtanIndex(int value) {
        int low = 0;
        int high = 32;
        int mid = 16;
        int step = mid;
        // The step halves before each compare; the last pass, with step 0, still updates low or
        // high without moving mid.
        while (step > 0) {
            step >>= 1;
            if (atanTable[mid] > value) {
                high = mid;
                mid -= step;
            } else {
                low = mid;
                mid += step;
            }
        }
        if (atanTable[high] - value < value - atanTable[low]) {
            return high;
        }
        return low;
    }

    /**
     * Returns multiplier × cos(index × 2π/256). Example: cosMul(100, 32) gives 100 × 2896 >> 12 =
     * 70. Indices 65..191 come out negative through the sign override below.
     */
    public static final int cosMul(int multiplier, int index) {
        boolean negate = false;
        int idx = index;
        if (idx >= 128) {
            idx = 256 - idx;
            negate = false;
        }
        if (idx > 64) {
            idx = 128 - idx;
            negate = !negate;
        }
        int product = (multiplier * cosTable[idx]) >> 12;
        if (index > 64 && index < 192) {
            negate = true;
        }
        return negate ? -product : product;
    }

    /**
     * Returns multiplier × sin(index × 2π/256). Example: sinMul(100, 160) folds to 96, then to 32,
     * so 2896 gives 70, and index > 128 makes it -70.
     */
    public static final int sinMul(int multiplier, int index) {
        boolean negate = false;
        int idx = index;
        if (idx >= 128) {
            idx = 256 - idx;
            negate = true;
        }
        if (idx > 64) {
            idx = 128 - idx;
        }
        int product = (multiplier * sinTable[idx]) >> 12;
        if (index <= 128) {
            negate = false;
        }
        return negate ? -product : product;
    }

    /**
     * Octagonal distance estimate, max + 0.375 × min. For (30, 40): 70 - 15 - 7 + 3 = 51 against a
     * true 50.
     */
    public static final int approxDistance(int dx, int dy) {
        dx = (dx >= 0) ? dx : -dx;
        dy = (dy >= 0) ? dy : -dy;
        int minAxis = dx > dy ? dy : dx;
        return dx + dy - (minAxis >> 1) - (minAxis >> 2) + (minAxis >> 3);
    }

    /**
     * Integer Newton iteration started at value, stopping once the estimate stops falling. For 10:
     * 10, then 5, then 3, then 3 again, so it returns 3. Zero or negative input gives 0.
     */
    public static final int isqrt(int value) {
        int prev;
        if (value <= 0)
            return 0;
        int root = value;
        do {
            prev = root;
            root = (root + value / prev) >> 1;
        } while (root < prev && root > 0);
        return root;
    }

    public static final void swap(short arr[], int i, int j) {
        short temp = arr[i];
        arr[i] = arr[j];
        arr[j] = temp;
    }

    /**
     * Ascending bubble sort in place; each pass carries the smallest remaining value down to index
     * i - 1, and equal values keep their order.
     */
    public static final void sortInts(int arr[]) {
        for (int i = 1; i < arr.length; i++) {
            for (int j = arr.length - 1; j >= i; j--) {
                if (arr[j] < arr[j - 1]) {
                    int temp = arr[j - 1];
                    arr[j - 1] = arr[j];
                    arr[j] = temp;
                }
            }
        }
    }

    /**
     * Walks from start toward end in steps of about half a tile. It returns false at the first
     * sample where TileMap.getCell with argument 2 reports 4, and true once a sample enters the
     * 16-pixel map border. Integer division of the step can stop the last sample up to steps - 1
     * pixels short of the end point.
     */
    public static final boolean hasClearPath(int startX, int startY,
            int endX, int endY) {
        int deltaX = endX - startX;
        int deltaY = endY - startY;
        int steps = Math.max(Math.abs(deltaX / TileMap.tileWidth),
                Math.abs(deltaY / TileMap.tileHeight)) << 1;
        if (steps < 1)
            steps = 1;
        int stepX = deltaX / steps;
        int stepY = deltaY / steps;
        int y = startY;
        int x = startX;
        for (int step = 0; step < steps; step++) {
            x += stepX;
            y += stepY;
            if (!(x < 16 || x > TileMap.mapWidth - 16 || y < 16
                    || y > TileMap.mapHeight - 16)) {
                if (TileMap.getCell((byte) 2, x, y) == 4) {
                    return false;
                }
            } else {
                return true;
            }
        }
        return true;
    }

    public static final boolean isEmptyRect(short rect[]) {
        // Empty when the width or the height is zero.
        if (rect[0] == rect[2] || rect[1] == rect[3]) {
            return true;
        }
        return false;
    }

    /**
     * Converts both corner arrays to x, y, width, height and asks whether rect2 lies inside rect1.
     */
    public static final boolean containsRect(short rect1[], short rect2[]) {
        return isRectInside(rect1[0], rect1[1], rect1[2] - rect1[0],
                rect1[3] - rect1[1], rect2[0], rect2[1], rect2[2] - rect2[0],
                rect2[3] - rect2[1]);
    }

    // True when rectangle b lies completely within rectangle a
    public static final boolean isRectInside(int ax, int ay, int aw, int ah,
            int bx, int by, int bw, int bh) {
        // OR-ing the four sizes is negative exactly when any one of them is negative.
        if ((aw | ah | bw | bh) < 0) {
            return false;
        }
        if (bx >= ax && by >= ay) {
            int rightA = aw + ax;
            int rightB;
            // A sum at or below its start means zero width or int overflow. A zero-width b is then
            // rejected whenever a's right edge does not overflow.
            if ((rightB = bw + bx) <= bx) {
                if (rightA >= ax || rightB > rightA) {
                    return false;
                }
            } else if (rightA >= ax && rightB > rightA) {
                return false;
            }
            int bottomA = ah + ay;
            int bottomB;
            if ((bottomB = bh + by) <= by) {
                if (bottomA >= ay || bottomB > bottomA) {
                    return false;
                }
            } else if (bottomA >= ay && bottomB > bottomA) {
                return false;
            }
            // Example: a = (0,0,10,10) and b = (2,2,8,8) give right and bottom edges of 10 against
            // 10, so b is inside; sharing an edge is allowed.
            return true;
        }
        return false;
    }

    /**
     * Grows dst in place to the bounding box of both rectangles.
     */
    public static final void unionRect(short dst[], short src[]) {
        int minX = Math.min(dst[0], src[0]);
        int maxX = Math.max(dst[2], src[2]);
        int minY = Math.min(dst[1], src[1]);
        int maxY = Math.max(dst[3], src[3]);
        dst[0] = (short) minX;
        dst[1] = (short) minY;
        dst[2] = (short) maxX;
        dst[3] = (short) maxY;
    }

    /**
     * Replaces dst with the overlap, worked in long to avoid overflow. {0,0,10,10} with
     * {5,5,20,20} gives {5,5,10,10}. When they do not overlap, right or bottom ends up below left
     * or top: {0,0,4,4} with {10,10,20,20} gives {10,10,4,4}, which isEmptyRect does not report as
     * empty.
     */
    public static final void intersectRect(short dst[], short src[]) {
        long x1 = dst[0];
        long y1 = dst[1];
        long x2 = x1 + (dst[2] - dst[0]);
        long y2 = y1 + (dst[3] - dst[1]);
        long x3 = src[0];
        long y3 = src[1];
        long x4 = x3 + (src[2] - src[0]);
        long y4 = y3 + (src[3] - src[1]);
        x1 = x1 < x3 ? x3 : x1;
        y1 = y1 < y3 ? y3 : y1;
        x2 = x2 > x4 ? x4 : x2;
        y2 = y2 > y4 ? y4 : y2;
        x2 -= x1;
        y2 -= y1;
        if (x2 < Integer.MIN_VALUE)
            x2 = Integer.MIN_VALUE;
        if (y2 < Integer.MIN_VALUE)
            y2 = Integer.MIN_VALUE;
        dst[0] = (short) x1;
        dst[1] = (short) y1;
        dst[2] = (short) (dst[0] + x2);
        dst[3] = (short) (dst[1] + y2);
    }

    public static final void drawBackground(Graphics g, int type, int accentPhase,
            boolean withClouds) {
        // The grid goes first because it clears the screen and sets the bounds and rowOffset that
        // the stripes read; autoShift false advances the drift by one pixel per frame.
        drawGrid(g, false, 0, 0, 240, 320);
        drawStripes(g, true, 1);
    }

    public static final void drawStripes(Graphics g, boolean tileMode,
            int zebraPhase) {
        drawVerticalStripes(g, tileMode, zebraPhase);
        drawHorizontalStripes(g, tileMode, zebraPhase);
    }

    /**
     * Draws one short falling streak per column, with columns 16 pixels apart and gridWidth / 10 +
     * 1 of them.
     */
    public static final void drawVerticalStripes(Graphics g, boolean tileMode,
            int zebraPhase) {
        int row = 0;
        while (gridWidth >= (10 * row)) {
            if (tileMode) {
                // A random head at 1..79 times 1..4, which lands between 1 and 316.
                lineY = (randomRange(1, 79) % 80) * randomRange(1, 4);
                // These two results are discarded; the calls only advance the shared random
                // sequence.
                randomRange(1, 79);
                randomRange(1, 4);
            } else {
                // Without tile mode every column shares one head that moves 4 pixels per tick and
                // wraps every 80 ticks.
                lineY = (tick % 80) * 4;
            }
            // Each streak is three overlapping segments of about 18, 12 and 6 pixels ending at the
            // head, and the shortest is drawn last so it lies on top at the head.
            if (zebraPhase == 1 || zebraPhase == 0) {
                g.setColor(3645019);
                g.drawLine(
                        gridLeft + 16 * row + rowOffset,
                        lineY - 16, gridLeft + 16 * row
                                + rowOffset, lineY + 1);
                g.setColor(4908419);
                g.drawLine(
                        gridLeft + 16 * row + rowOffset,
                        lineY - 10, gridLeft + 16 * row
                                + rowOffset, lineY + 1);
                g.setColor(9174966);
                g.drawLine(
                        gridLeft + 16 * row + rowOffset,
                        lineY - 5, gridLeft + 16 * row
                                + rowOffset, lineY);
            }
            row++;
        }
    }

    /**
     * Same streak scheme as the vertical version but running along rows, with heads between 1 and
     * 236 in tile mode and (tick % 60) × 4 otherwise.
     */
    public static final void drawHorizontalStripes(Graphics g, boolean tileMode,
            int zebraPhase) {
        int row = 0;
        while (gridHeight >= (10 * row)) {
            if (tileMode) {
                lineX = (randomRange(1, 59) % 60) * randomRange(1, 4);
                randomRange(1, 59);
                randomRange(1, 4);
            } else {
                lineX = (tick % 60) * 4;
            }
            if (zebraPhase == 0 || zebraPhase == 1) {
                g.setColor(3645019);
                g.drawLine(
                        lineX - 16,
                        gridTop + 16 * row + rowOffset, lineX + 1,
                        gridTop + 16 * row + rowOffset);
                g.setColor(4908419);
                g.drawLine(
                        lineX - 10,
                        gridTop + 16 * row + rowOffset, lineX + 1,
                        gridTop + 16 * row + rowOffset);
                g.setColor(9174966);
                g.drawLine(
                        lineX - 5,
                        gridTop + 16 * row + rowOffset, lineX,
                        gridTop + 16 * row + rowOffset);
            }
            row++;
        }
    }

    /**
     * Centres a 16-pixel grid in the area by trimming the leftover width and height evenly.
     * Example: offsetX 4 and areaW 240 give width 232 with 8 left over, so gridLeft becomes 8 and
     * gridWidth (240 - 16) / 16 × 16 = 224. It also fills the whole area with the background
     * colour.
     */
    public static final void drawGrid(Graphics g, boolean autoShift, int offsetX,
            int offsetY, int areaW, int areaH) {
        margin = 0;
        gridLeft = offsetX;
        gridTop = margin;
        gridWidth = areaW - (gridLeft << 1);
        int widthRemainder = gridWidth - gridWidth / 16 * 16;
        gridLeft += widthRemainder >> 1;
        gridWidth = (areaW - (gridLeft << 1)) / 16 * 16;
        gridHeight = areaH - (margin << 1);
        int heightRemainder = gridHeight - gridHeight / 16 * 16;
        gridTop += heightRemainder >> 1;
        gridHeight = (areaH - (margin << 1)) / 16 * 16;
        g.setClip(0, 0, areaW, areaH);
        g.setColor(6719);
        g.fillRect(0, 0, areaW, areaH);
        // autoShift true pins the grid at offset 0 instead of letting it drift.
        if (autoShift) {
            rowOffset = 0;
        } else {
            // rowOffset climbs by one per call and drops to 0 after 16: 15 → 16, 16 → 0.
            rowOffset = rowOffset >= 16 ? 0 : rowOffset + 1;
        }
        int row = 0;
        // Horizontal lines are spaced 16 pixels apart, while their count, gridHeight / 10 + 1,
        // comes from a step of 10.
        for (row = 0; gridHeight >= (10 * row); row++) {
            g.setColor(1069648);
            g.drawLine(gridLeft,
                    gridTop + 16 * row + rowOffset,
                    gridLeft + gridWidth, gridTop + 16 * row
                            + rowOffset);
        }
        // Vertical lines use 16 for both spacing and count, giving gridWidth / 16 + 1 lines, and
        // they share rowOffset with the rows so the whole grid drifts diagonally.
        for (row = 0; gridWidth >= 16 * row; row++) {
            g.setColor(1069648);
            g.drawLine(gridLeft + 16 * row + rowOffset,
                    gridTop, gridLeft + 16 * row + rowOffset,
                    gridTop + gridHeight);
        }
    }
}
