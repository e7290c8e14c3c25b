/*
 * Checks MathGraphics drawing by painting into off-screen 240 x 320 images in a headless emulator
 * and reading pixels back: grid centring and per-call shift, streaks placed from tick or seeded
 * random rows, image loading, outlined and baseline-shifted text, alpha blending, and the
 * scrolling ticker. Some statics outlast a test, so grids are first drawn with true and
 * baselineOffset is put back.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class DrawingTest {
    /**
     * Expected RGB of the grid fill, the grid lines and the streaks, compared after the alpha byte
     * is masked off.
     */
    private static final int BLUE = 6719;
    private static final int GRID = 1069648;
    private static final int STREAK = 9174966;

    @BeforeClass
    public static void startDevice() {
        // Starts the emulator once, without a window and with record stores in memory, so images
        // and Graphics can be created.
        org.microemu.app.Headless.main(new String[] { "--rms", "memory" });
    }

    private static int[] pixels(Image image) {
        int rgb[] = new int[240 * 320];
        image.getRGB(rgb, 0, 240, 0, 0, 240, 320);
        for (int i = 0; i < rgb.length; i++)
            rgb[i] &= 0xFFFFFF;
        return rgb;
    }

    private static int pixel(Image image, int x, int y) {
        int rgb[] = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    @Test
    public void gridIsFilledCentredAndShiftsEachCall() {
        Image image = Image.createImage(240, 320);
        Graphics g = image.getGraphics();
        // Asked for 250 x 330 from 0,0, the grid keeps 240 x 320 and centres it: (250 - 240) / 2 =
        // 5 on each axis.
        MathGraphics.drawGrid(g, true, 0, 0, 250, 330);
        assertEquals(5, MathGraphics.gridLeft);
        assertEquals(240, MathGraphics.gridWidth);
        assertEquals(5, MathGraphics.gridTop);
        assertEquals(320, MathGraphics.gridHeight);
        assertEquals(BLUE, pixel(image, 13, 13));
        assertEquals(GRID, pixel(image, 21, 13));
        assertEquals(GRID, pixel(image, 13, 21));
        // rowOffset climbs 1..16, then drops to 0; the first vertical line sits at it.
        for (int call = 1; call <= 17; call++) {
            int offset = call % 17;
            MathGraphics.drawGrid(g, false, 0, 0, 240, 320);
            // The line at x = offset must be one pixel wide, since the pixel right of it is fill.
            assertEquals("call " + call, GRID, pixel(image, offset, offset + 8));
            assertEquals("call " + call, BLUE, pixel(image, offset + 1, offset + 8));
        }
    }

    @Test
    public void stripesFollowTickOrTheRandomRows() {
        Image image = Image.createImage(240, 320);
        Graphics g = image.getGraphics();
        MathGraphics.drawGrid(g, true, 0, 0, 240, 320);
        // With tick fixed at 90 on a fresh grid, streak pixels are expected at 16,38 and 118,16,
        // with grid colour 7 pixels further down or right.
        MathGraphics.tick = 90;
        MathGraphics.drawStripes(g, false, 0);
        assertEquals(STREAK, pixel(image, 16, 38));
        assertEquals(GRID, pixel(image, 16, 45));
        assertEquals(STREAK, pixel(image, 118, 16));
        assertEquals(GRID, pixel(image, 125, 16));

        // Replays seed 7 to predict the first two streak rows: column 0 from the first two draws,
        // then two skipped draws, then column 16 from the next two; reseeding gives the drawing
        // the same sequence.
        MathGraphics.random.setSeed(7);
        int lineY = (MathGraphics.randomRange(1, 79) % 80) * MathGraphics.randomRange(1, 4);
        MathGraphics.randomRange(1, 79);
        MathGraphics.randomRange(1, 4);
        int nextY = (MathGraphics.randomRange(1, 79) % 80) * MathGraphics.randomRange(1, 4);
        MathGraphics.random.setSeed(7);
        MathGraphics.drawGrid(g, true, 0, 0, 240, 320);
        MathGraphics.drawVerticalStripes(g, true, 1);
        assertEquals(STREAK, pixel(image, 0, lineY - 2));
        assertEquals(STREAK, pixel(image, 16, nextY - 2));
    }

    @Test
    public void loadImageFromBinOrNull() {
        // A resource named dot loads as a 1-pixel-wide image, and a name with no resource gives
        // null.
        assertEquals(1, MathGraphics.loadImage("dot", false).getWidth());
        assertNull(MathGraphics.loadImage("missing", false));
    }

    @Test
    public void outlinedStringBodyInFillOutlineInStroke() {
        Image plain = Image.createImage(240, 320);
        plain.getGraphics().drawString("Wq", 100, 100, Graphics.TOP | Graphics.LEFT);
        Image outlined = Image.createImage(240, 320);
        Graphics g = outlined.getGraphics();
        g.setColor(0x123456);
        MathGraphics.drawOutlinedString(g, "Wq", 100, 100, Graphics.TOP | Graphics.LEFT, 0xFF0000, 0x0000FF);
        // The helper must put back the colour the caller had set.
        assertEquals(0x123456, g.getColor());
        int body[] = pixels(plain);
        int drawn[] = pixels(outlined);
        int outline = 0;
        // Text is anti-aliased: only the solid pixels of the plain text are compared.
        for (int i = 0; i < body.length; i++) {
            // Solid black body pixels of the plain text must come out in the last colour argument;
            // white pixels turned to the other colour count as outline, and at least one must
            // exist.
            if (body[i] == 0) {
                assertEquals(0x0000FF, drawn[i]);
            } else if (body[i] == 0xFFFFFF && drawn[i] == 0xFF0000) {
                outline++;
            }
        }
        assertTrue(outline > 0);
    }

    @Test
    public void onlyBaselineHcenterIsMovedByBaselineOffset() {
        // Each anchor drawn with baselineOffset 3 must equal a draw at offset 0 moved down by
        // moved[i]: 3 for BASELINE | HCENTER, 0 for BASELINE | LEFT.
        int anchors[] = { Graphics.BASELINE | Graphics.HCENTER, Graphics.BASELINE | Graphics.LEFT };
        int moved[] = { 3, 0 };
        for (int i = 0; i < anchors.length; i++) {
            Image expected = Image.createImage(240, 320);
            MathGraphics.drawOutlinedString(expected.getGraphics(), "Wq", 100, 100 + moved[i], anchors[i], 0, 0);
            Image actual = Image.createImage(240, 320);
            GameCanvas.baselineOffset = 3;
            MathGraphics.drawOutlinedString(actual.getGraphics(), "Wq", 100, 100, anchors[i], 0, 0);
            GameCanvas.baselineOffset = 0;
            assertArrayEquals("anchor " + anchors[i], pixels(expected), pixels(actual));
        }
    }

    @Test
    public void translucentRectangleIsBlendedByAlpha() {
        Image image = Image.createImage(240, 320);
        Graphics g = image.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        // Red at alpha 0x80 over black leaves red 0x80 on pixels 10 through 29 of each axis;
        // pixels 9 and 30 stay black.
        MathGraphics.fillRectDirect(g, 10, 10, 20, 20, 0x80FF0000);
        assertEquals(0x800000, pixel(image, 10, 10));
        assertEquals(0x800000, pixel(image, 29, 29));
        assertEquals(0, pixel(image, 30, 20));
        assertEquals(0, pixel(image, 20, 30));
        assertEquals(0, pixel(image, 9, 20));
    }

    @Test
    public void tickerScrollsSixPixelsACallAndRestartsFromTheRight() {
        String text = "News of the day";
        int textWidth = GameCanvas.font.stringWidth(text);
        int offset = 0;
        // Expected: the text drawn offset pixels left under a clip from x 20, 97 wide; offset
        // grows 6 a call and past the text width restarts at -100, and textWidth / 6 + 10 calls
        // reach that restart.
        for (int call = 0; call < textWidth / 6 + 10; call++) {
            Image expected = Image.createImage(240, 320);
            Graphics e = expected.getGraphics();
            e.setClip(20, 30, 97, 20);
            e.drawString(text, 20 - offset, 30, Graphics.TOP | Graphics.LEFT);
            Image actual = Image.createImage(240, 320);
            Graphics g = actual.getGraphics();
            MathGraphics.drawScrollingText(g, text, 20, 30, 100, 20);
            assertArrayEquals("call " + call, pixels(expected), pixels(actual));
            assertEquals(240, g.getClipWidth());
            assertEquals(320, g.getClipHeight());
            offset += 6;
            if (offset > textWidth)
                offset = -100;
        }
    }
}
