import static org.junit.Assert.*;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Each job of shared/JOBS.md, with MyMidlet started in MicroEmulator without a window. The test
 * stops the ticker and steps the frames itself, painting on an offscreen image.
 */
public class GeetaCanvasTest {

    MyMidlet midlet;
    GeetaCanvas canvas;
    Image screen;

    void start() throws Exception {
        Headless.main(new String[] {"--usesystemclassloader", "MyMidlet"});
        midlet = (MyMidlet) MIDletBridge.getCurrentMIDlet();
        canvas = midlet.gameScreen;
        screen = Image.createImage(176, 208);
        settle();
        stopTicker();
    }

    /** Waits until the host has handled what is queued before, such as a setCurrent. */
    void settle() throws Exception {
        for (int i = 0; i < 2; i++) {
            final CountDownLatch done = new CountDownLatch(1);
            Display.getDisplay(midlet).callSerially(new Runnable() {
                public void run() {
                    done.countDown();
                }
            });
            done.await();
        }
    }

    /** Ends the ticker between two ticks; a timer that never ticks keeps paint from restarting it. */
    void stopTicker() throws Exception {
        final Timer ticker = canvas.timer;
        final CountDownLatch stopped = new CountDownLatch(1);
        canvas.timer = new Timer(true);
        ticker.schedule(new TimerTask() {
            public void run() {
                ticker.cancel();
                stopped.countDown();
            }
        }, 0);
        stopped.await();
        settle();
    }

    void frames(int n) {
        for (int i = 0; i < n; i++) {
            canvas.paint(screen.getGraphics());
        }
    }

    void keys(int key, int times) {
        for (int i = 0; i < times; i++) {
            canvas.keyPressed(key);
        }
    }

    void toMenu() {
        frames(21 - canvas.screenTick);
        frames(14); // the texts slide in
    }

    /** Fire on a menu row, then the frames that raise a curtain. */
    void open(int row) {
        while (canvas.menuIndex != row) {
            keys(-2, 1);
        }
        keys(-5, 1);
        frames(54);
    }

    void hide(boolean hidden) throws Exception {
        Display.getDisplay(midlet).setCurrent(hidden ? new Form("call") : canvas);
        settle();
    }

    int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0];
    }

    boolean playing(Player player) {
        return player.getState() == Player.STARTED;
    }

    @Test
    public void startLoadsEverythingBehindTheSplash() throws Exception {
        start();
        assertNull(midlet.timer);
        assertSame(canvas, Display.getDisplay(midlet).getCurrent());
        assertEquals(50, midlet.progress);
        assertNotNull(canvas.selectImage); // loaded last, in one try block with all the others
        assertNotNull(midlet.soundPlayer);
        assertNotNull(canvas.introPlayer);
        assertNotNull(canvas.geetaPlayer);
        assertNotNull(canvas.pujaPlayer);
        toMenu();
        assertEquals(1, canvas.screenId);

        // the loading bar grows with progress
        SplashCanvas splash = new SplashCanvas(midlet);
        midlet.progress = 2;
        splash.paint(screen.getGraphics());
        assertTrue(pixel(screen, 40, 140) != pixel(midlet.loadingImage, 26, 31));
        midlet.progress = 10;
        splash.paint(screen.getGraphics());
        assertEquals(pixel(midlet.loadingImage, 26, 31), pixel(screen, 40, 140));
    }
}
