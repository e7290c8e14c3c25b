import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game's screen: paints the moving background, and its own loop advances MathGraphics.tick
 * and repaints.
 */
public class GameCanvas extends Canvas implements Runnable {
    public static Font font = Font.getFont(Font.FACE_SYSTEM,
            Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    public static int baselineOffset = 0;
    private volatile Thread loop;

    public GameCanvas() {
        // The helpers draw for the whole 240 x 320 screen.
        setFullScreenMode(true);
    }

    protected void paint(Graphics g) {
        MathGraphics.drawBackground(g, 0, 0, false);
    }

    public synchronized void start() {
        if (loop == null) {
            loop = new Thread(this);
            loop.start();
        }
    }

    public synchronized void stop() {
        loop = null;
    }

    public void run() {
        while (loop == Thread.currentThread()) {
            MathGraphics.tick++;
            repaint();
            serviceRepaints();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
