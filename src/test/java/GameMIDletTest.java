/*
 * Launches GameMIDlet in the headless emulator through the system class loader and checks that it
 * shows GameCanvas, that the canvas loop keeps raising tick, and that destroyApp stops it.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class GameMIDletTest {

    @Test
    public void startShowsGameCanvasAndItsLoopPaints() throws Exception {
        org.microemu.app.Headless.main(new String[] { "--rms", "memory",
                "--appclassloader", "system", "GameMIDlet" });
        Thread.sleep(1000);
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        assertTrue(midlet instanceof GameMIDlet);
        assertTrue(Display.getDisplay(midlet).getCurrent() instanceof GameCanvas);
        int tick = MathGraphics.tick;
        Thread.sleep(300);
        assertTrue(MathGraphics.tick > tick);
        // drawBackground, reached only from paint, laid out the grid.
        assertEquals(240, MathGraphics.gridWidth);
        MIDletBridge.getMIDletAccess(midlet).destroyApp(true);
        // stop clears the loop's thread, so the loop exits within one 50 ms sleep and tick then
        // holds still.
        Thread.sleep(200);
        tick = MathGraphics.tick;
        Thread.sleep(200);
        assertEquals(tick, MathGraphics.tick);
    }
}
