/*
 * Checks MathGraphics arithmetic helpers case by case: big-endian byte reads, random rolls,
 * rectangles as short arrays of left, top, right, bottom, angles of 256 steps a turn, distance and
 * root, sector hits, sorting, and line of sight over TileMap cells that the last test fills.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class MathGraphicsTest {

    @Test
    public void bytesToIntReadsBigEndianSignedBySize() {
        byte data[] = { 9, (byte) 0xFF, (byte) 0xFE, (byte) 0x80, 0, 0, 1 };
        // Sizes 1 and 2 are sign-extended (FF FE gives -2, FF gives -1); size 3 is not (FF FE 80
        // stays 0xFFFE80).
        assertEquals(-2, MathGraphics.bytesToInt(data, 1, 2));
        assertEquals(-1, MathGraphics.bytesToInt(data, 1, 1));
        assertEquals(0xFFFE80, MathGraphics.bytesToInt(data, 1, 3));
        assertEquals(0x80000001, MathGraphics.bytesToInt(data, 3, 4));
    }

    @Test
    public void randomRollsStayInRangeAndKeepTheirEdgeRules() {
        assertFalse(MathGraphics.rollChance(0, 10));
        assertTrue(MathGraphics.rollChance(10, 10));
        assertEquals(0, MathGraphics.randomBelow(0));
        boolean sawLow = false, sawHigh = false, sawMiss = false;
        // Over 500 rolls randomRange must hit both -2 and 2, so both bounds are inclusive.
        for (int i = 0; i < 500; i++) {
            int below = MathGraphics.randomBelow(3);
            assertTrue(below >= 0 && below < 3);
            int r = MathGraphics.randomRange(-2, 2);
            assertTrue(r >= -2 && r <= 2);
            sawLow |= r == -2;
            sawHigh |= r == 2;
            sawMiss |= !MathGraphics.rollChance(1, 2);
        }
        assertTrue(sawLow && sawHigh && sawMiss);
    }

    @Test
    public void rectangleHelpers() {
        short rect[] = { 1, 2, 11, 22 };
        MathGraphics.shiftRect(rect, 4, -2);
        assertArrayEquals(new short[] { 5, 0, 15, 20 }, rect);

        // Edges count as inside, and corners may be given in either order.
        assertTrue(MathGraphics.isPointInRect(5, 20, 5, 0, 15, 20));
        assertTrue(MathGraphics.isPointInRect(10, 10, 15, 20, 5, 0));
        assertFalse(MathGraphics.isPointInRect(16, 10, 15, 20, 5, 0));
        assertFalse(MathGraphics.isPointInRect(10, 21, 5, 0, 15, 20));

        assertTrue(MathGraphics.rectsOverlap(rect, new short[] { 15, 20, 30, 30 }));
        assertFalse(MathGraphics.rectsOverlap(rect, new short[] { 16, 0, 30, 30 }));
        assertFalse(MathGraphics.rectsOverlap(rect, null));

        assertTrue(MathGraphics.isEmptyRect(new short[] { 5, 0, 5, 10 }));
        assertTrue(MathGraphics.isEmptyRect(new short[] { 0, 5, 10, 5 }));
        assertFalse(MathGraphics.isEmptyRect(rect));

        // Shared edges still count as contained, one pixel beyond does not; isRectInside rejects
        // either rectangle having its right before its left.
        assertTrue(MathGraphics.containsRect(rect, new short[] { 6, 1, 15, 20 }));
        assertFalse(MathGraphics.containsRect(rect, new short[] { 6, 1, 16, 20 }));
        assertFalse(MathGraphics.containsRect(rect, new short[] { 6, -1, 15, 20 }));
        assertFalse(MathGraphics.isRectInside(0, 0, 10, 10, 2, 2, 0, 5));
        assertFalse(MathGraphics.isRectInside(0, 0, -1, 10, 0, 0, 1, 1));

        short union[] = { 0, 5, 10, 10 };
        MathGraphics.unionRect(union, new short[] { -5, 0, 5, 20 });
        assertArrayEquals(new short[] { -5, 0, 10, 20 }, union);

        short cut[] = { 0, 0, 10, 10 };
        MathGraphics.intersectRect(cut, new short[] { 5, -5, 8, 8 });
        assertArrayEquals(new short[] { 5, 0, 8, 8 }, cut);
        cut = new short[] { 0, 0, 10, 10 };
        // Disjoint inputs are not zeroed: the larger left 20 and smaller right 10 leave left
        // beyond right.
        MathGraphics.intersectRect(cut, new short[] { 20, 0, 30, 10 });
        assertArrayEquals(new short[] { 20, 0, 10, 10 }, cut);
    }

    @Test
    public void anglesAndTrig() {
        assertEquals(0, MathGraphics.atan2Angle(0, 0));
        // A turn is 256 steps, so 45 degrees is 32; for (10, 100), about 84.3 degrees, 84.3 * 256
        // / 360 gives 60.
        assertEquals(32, MathGraphics.atan2Angle(10, 10));
        assertEquals(96, MathGraphics.atan2Angle(-10, 10));
        assertEquals(160, MathGraphics.atan2Angle(-10, -10));
        assertEquals(224, MathGraphics.atan2Angle(10, -10));
        assertEquals(60, MathGraphics.atan2Angle(10, 100));

        int cos[] = { 100, 70, 0, -70, -100, -70, 0, 70, 100 };
        int sin[] = { 0, 70, 100, 70, 0, -70, -100, -70, 0 };
        for (int i = 0; i <= 8; i++) {
            assertEquals("cos " + i * 32, cos[i], MathGraphics.cosMul(100, i * 32));
            assertEquals("sin " + i * 32, sin[i], MathGraphics.sinMul(100, i * 32));
        }
        // Results truncate toward zero: 4096 * cos(2π/256) is 4094.8 and 4096 * sin is 100.5.
        assertEquals(4094, MathGraphics.cosMul(4096, 1));
        assertEquals(100, MathGraphics.sinMul(4096, 1));
    }

    @Test
    public void distanceAndRoot() {
        // A 30, 40 offset is exactly 50, so 51 is an estimate; isqrt floors (10 gives 3) and gives
        // 0 for negatives.
        assertEquals(51, MathGraphics.approxDistance(30, -40));
        assertEquals(3, MathGraphics.isqrt(10));
        assertEquals(0, MathGraphics.isqrt(-4));
    }

    @Test
    public void sectorHitTest() {
        // Radius 20 is inclusive: distance 20 hits, 21 misses. A point 32 steps off facing 64 is
        // inside with width 64, outside with 62, so half the width goes to each side.
        assertTrue(MathGraphics.isInSector(0, 10, 10, 64, 20, 30, 10));
        assertFalse(MathGraphics.isInSector(0, 10, 10, 64, 20, 31, 10));
        assertTrue(MathGraphics.isInSector(64, 10, 10, 64, 20, 10 + 10, 10 + 10));
        assertFalse(MathGraphics.isInSector(64, 10, 10, 62, 20, 10 + 10, 10 + 10));
        // Angle 4 seen from center 250 is 10 steps away across the wrap.
        assertTrue(MathGraphics.isInSector(250, 0, 0, 20, 200, 100, 10));
        assertFalse(MathGraphics.isInSector(250, 0, 0, 18, 200, 100, 10));
    }

    @Test
    public void sortingInPlace() {
        int values[] = { 3, -1, 2, 3, 0 };
        MathGraphics.sortInts(values);
        assertArrayEquals(new int[] { -1, 0, 2, 3, 3 }, values);
        short pair[] = { 1, 2 };
        MathGraphics.swap(pair, 0, 1);
        assertArrayEquals(new short[] { 2, 1 }, pair);
    }

    @Test
    public void lineOfSightOverTileMap() {
        // 160 pixels in 16-pixel tiles gives 10 cells a row, so index is row * 10 + column: 55 is
        // column 5, row 5, pixels 80 to 95.
        TileMap.mapWidth = 160;
        TileMap.mapHeight = 160;
        TileMap.layers = new byte[3][100];
        TileMap.layers[2][5 * 10 + 5] = 4;
        TileMap.layers[1][7 * 10 + 2] = 4;
        TileMap.layers[2][3 * 10 + 5] = 3;
        assertEquals(4, TileMap.getCell((byte) 2, 80, 95));
        assertEquals(4, TileMap.getCell((byte) 1, 47, 112));
        assertEquals(0, TileMap.getCell((byte) 2, 96, 95));

        // Row 88 is tile row 5, so this line and the vertical one down column 5 both cross the 4
        // in layer 2.
        assertFalse(MathGraphics.hasClearPath(20, 88, 140, 88));
        assertFalse(MathGraphics.hasClearPath(88, 140, 88, 20));
        // Row 56 crosses the 3 in layer 2 and row 120 the 4 in layer 1, and neither stops the
        // path.
        assertTrue(MathGraphics.hasClearPath(20, 56, 140, 56));
        assertTrue(MathGraphics.hasClearPath(20, 120, 60, 120));
        // Leaving the inner map ends the walk before the blocking cell.
        assertTrue(MathGraphics.hasClearPath(20, 88, -200, 88));
    }
}
