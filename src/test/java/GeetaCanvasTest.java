/*
 * Runs MyMidlet in MicroEmulator without a window and checks each screen's state by painting
 * frames and pressing keys from the test thread. start() boots a fresh MIDlet and fills the
 * midlet, canvas and screen fields that every helper reads. It then drains the display queue and
 * parks the canvas's ticker, so frames advance only when frames() calls paint on the offscreen
 * image. keys() calls keyPressed directly, so each press takes effect before the next line. The
 * tests then read the canvas's fields, player states and pixels.
 */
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
 * Each job of the game, with MyMidlet started in MicroEmulator without a window. The test
 * stops the ticker and steps the frames itself, painting on an offscreen image.
 */
public class GeetaCanvasTest {

    MyMidlet midlet;
    GeetaCanvas canvas;
    /**
     * Offscreen 176 by 208 target that paint draws into, so pixel() can read back what a frame
     * showed.
     */
    Image screen;

    void start() throws Exception {
        // Headless.main starts the named MIDlet, and MIDletBridge then returns that running
        // instance so the test can reach its fields.
        Headless.main(new String[] {"--usesystemclassloader", "MyMidlet"});
        midlet = (MyMidlet) MIDletBridge.getCurrentMIDlet();
        canvas = midlet.gameScreen;
        screen = Image.createImage(176, 208);
        // Draining the display queue first lets the canvas become current before its ticker is
        // swapped out.
        settle();
        stopTicker();
    }

    /** Waits until the host has handled what is queued before, such as a setCurrent. */
    void settle() throws Exception {
        // Two rounds, so work that is queued while the first round drains also runs before this
        // returns.
        for (int i = 0; i < 2; i++) {
            final CountDownLatch done = new CountDownLatch(1);
            // callSerially runs the Runnable after the events already queued on the display, so
            // its countDown marks that point in the queue.
            Display.getDisplay(midlet).callSerially(new Runnable() {
                public void run() {
                    done.countDown();
                }
            });
            // Waits with no timeout, so a stalled event queue hangs the test rather than failing
            // it.
            done.await();
        }
    }

    /** Ends the ticker between two ticks; a timer that never ticks keeps paint from restarting it. */
    void stopTicker() throws Exception {
        // The old timer is kept so that a task on it can cancel it.
        final Timer ticker = canvas.timer;
        final CountDownLatch stopped = new CountDownLatch(1);
        // A daemon Timer with nothing scheduled goes in its place: the field stays non-null but
        // never ticks, and the daemon flag keeps it from holding the JVM open.
        canvas.timer = new Timer(true);
        // A Timer runs its tasks one at a time on one thread, so a cancel from its own task falls
        // between two ticks and no tick is left half-run.
        ticker.schedule(new TimerTask() {
            public void run() {
                ticker.cancel();
                stopped.countDown();
            }
        }, 0);
        // Waits until the cancel has run, then drains any display work queued before it.
        stopped.await();
        settle();
    }

    void frames(int n) {
        for (int i = 0; i < n; i++) {
            // Each paint call counts as one frame, because the parked ticker no longer drives the
            // canvas.
            canvas.paint(screen.getGraphics());
        }
    }

    void keys(int key, int times) {
        for (int i = 0; i < times; i++) {
            canvas.keyPressed(key);
        }
    }

    void toMenu() {
        // Steps screenTick up to 21, the frame that leaves the title; if screenTick is 0 that is
        // 21 frames.
        frames(21 - canvas.screenTick);
        frames(14); // the texts slide in
    }

    /** Fire on a menu row, then the frames that raise a curtain. */
    void open(int row) {
        while (canvas.menuIndex != row) {
            // -2 moves menuIndex forward and wraps from 4 to 0, so any row from 0 to 4 is reached;
            // any other row would loop forever.
            keys(-2, 1);
        }
        keys(-5, 1);
        // 54 frames outlast the curtain; keysWaitForTheCurtain shows that keys are still ignored
        // after 52.
        frames(54);
    }

    void hide(boolean hidden) throws Exception {
        // Showing a Form takes the canvas off screen, and showing the canvas again brings it back;
        // settle lets both changes land.
        Display.getDisplay(midlet).setCurrent(hidden ? new Form("call") : canvas);
        settle();
    }

    int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0];
    }

    boolean playing(Player player) {
        // A Player is in the STARTED state only while it is playing.
        return player.getState() == Player.STARTED;
    }

    @Test
    public void startLoadsEverythingBehindTheSplash() throws Exception {
        start();
        // A null MIDlet timer means the splash ticker is gone once loading ends at progress 50.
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
        // At progress 2 the bar does not yet reach x 40, so that pixel differs from the loading
        // image; at 10 it does and the two match.
        midlet.progress = 2;
        splash.paint(screen.getGraphics());
        assertTrue(pixel(screen, 40, 140) != pixel(midlet.loadingImage, 26, 31));
        midlet.progress = 10;
        splash.paint(screen.getGraphics());
        assertEquals(pixel(midlet.loadingImage, 26, 31), pixel(screen, 40, 140));
    }

    @Test
    public void titlePlaysTheStartTuneFor20FramesThenShowsTheMenu() throws Exception {
        start();
        frames(1);
        assertTrue(playing(midlet.soundPlayer));
        assertEquals(0, canvas.musicChange);
        // The title still shows once screenTick reaches 20; the next frame switches to the menu.
        frames(20 - canvas.screenTick);
        assertEquals(0, canvas.screenId);
        frames(1);
        assertEquals(1, canvas.screenId);
    }

    @Test
    public void menuPointerWrapsAndFireOpensTheRow() throws Exception {
        start();
        toMenu();
        // From row 0, -1 wraps to row 4, and -2 then wraps back to 0.
        keys(-1, 1);
        assertEquals(4, canvas.menuIndex);
        keys(-2, 1);
        assertEquals(0, canvas.menuIndex);
        keys(-5, 1);
        assertEquals(2, canvas.screenId);
    }

    @Test
    public void phasesStepBothWaysAndLoopAfterTheLast() throws Exception {
        start();
        toMenu();
        open(0);
        frames(1);
        assertTrue(playing(canvas.introPlayer));
        // -7 steps phaseStep forward and -6 steps it back.
        keys(-7, 2);
        assertEquals(2, canvas.phaseStep);
        keys(-6, 1);
        assertEquals(1, canvas.phaseStep);
        keys(-7, 1);
        // After the last phase's text scrolls out, phaseStep loops to 0 while the screen stays on
        // 2.
        frames(310); // phase 2's text scrolls out
        assertEquals(0, canvas.phaseStep);
        assertEquals(2, canvas.screenId);
        // -6 at phase 0 returns to the menu with scrollOffset reset.
        keys(-6, 1);
        assertEquals(1, canvas.screenId);
        assertEquals(0, canvas.scrollOffset);

        open(0);
        // Three forward steps from phase 0 pass the last phase and leave to menu row 0 with the
        // intro stopped.
        keys(-7, 3);
        assertEquals(1, canvas.screenId);
        assertEquals(0, canvas.menuIndex);
        assertEquals(0, canvas.scrollOffset);
        assertFalse(playing(canvas.introPlayer));
    }

    @Test
    public void geetaTextLoopsAndBackReturnsToItsRow() throws Exception {
        start();
        toMenu();
        open(1);
        frames(1);
        assertTrue(playing(canvas.geetaPlayer));
        // 374 frames bring textY back to 30, where the text starts over.
        frames(374);
        assertEquals(30, canvas.textY);
        keys(-6, 1);
        assertEquals(1, canvas.screenId);
        assertEquals(1, canvas.menuIndex);
        assertFalse(playing(canvas.geetaPlayer));
    }

    @Test
    public void pujaRunsEachStepOnTheHighlightedItem() throws Exception {
        start();
        toMenu();
        open(2);
        assertTrue(playing(canvas.pujaPlayer));
        // The options pointer wraps from 0 to 4 and back, like the menu's.
        keys(-1, 1);
        assertEquals(4, canvas.optionIndex);
        keys(-2, 1);
        assertEquals(0, canvas.optionIndex);
        keys(-5, 1);
        frames(21);
        assertEquals(1, canvas.flameReady);
        keys(-2, 1);
        keys(-5, 1);
        frames(20);
        assertEquals(1, canvas.smokeLit1);
        assertEquals(1, canvas.smokeLit2);
        keys(-2, 1);
        keys(-5, 1);
        frames(6);
        assertEquals(1, canvas.dotVisible);
        keys(-2, 1);
        keys(-5, 1);
        frames(16);
        assertEquals(1, canvas.flowersVisible);
        keys(-2, 1);
        keys(-5, 1);
        // The plate is still circling after 132 frames; one more frame parks it at index 44.
        frames(132);
        assertTrue(canvas.plateActive);
        frames(1);
        assertFalse(canvas.plateActive); // three circles, then parked
        assertEquals(44, canvas.plateIndex);
        assertEquals(1, canvas.aartiDone);
    }

    @Test
    public void pujaMenuBackClearsThePujaAndReturnsToItsRow() throws Exception {
        start();
        toMenu();
        open(2);
        keys(-5, 1);
        frames(21);
        keys(-1, 1);
        keys(-5, 1);
        frames(133); // the plate parked
        keys(-6, 1);
        frames(9);
        // The menu panel slides up to y 175 within 9 frames.
        assertEquals(175, canvas.panelY);
        keys(-2, 1);
        assertEquals(1, canvas.subMenuCursor);
        keys(-1, 1);
        assertEquals(0, canvas.subMenuCursor);

        // the options panel takes the bar and closes the menu panel
        keys(-7, 1);
        // -7 opens the options panel and sets subMenuMode to 2.
        assertEquals(2, canvas.subMenuMode);
        keys(-7, 1);
        keys(-6, 1);
        keys(-5, 1);
        // Leaving clears the puja state, so reopening row 2 circles the plate again.
        assertEquals(1, canvas.screenId);
        assertEquals(2, canvas.menuIndex);
        assertEquals(0, canvas.flameReady);
        assertEquals(-1, canvas.subScreen);
        assertFalse(playing(canvas.pujaPlayer));
        frames(1);
        open(2);
        keys(-1, 1);
        keys(-5, 1);
        frames(132);
        assertTrue(canvas.plateActive); // the plate circles three times again
    }

    @Test
    public void pujaAutoRunsAllStepsAndRestartDropsTheCurtain() throws Exception {
        start();
        toMenu();
        open(2);
        keys(-5, 1);
        frames(21); // the diya lit by hand before Auto
        keys(-1, 1);
        keys(-5, 1);
        frames(133); // and the plate parked
        keys(-7, 1);
        keys(-5, 1);
        assertEquals(0, canvas.flameReady);
        // 189 is 57 frames to reach the plate plus 132 for its three circles.
        frames(189); // 57 frames reach the plate, which circles three times again
        assertTrue(canvas.plateActive);
        frames(1);
        assertEquals(4, canvas.subScreen);
        assertFalse(canvas.plateActive);
        assertEquals(1, canvas.flameReady);
        assertEquals(1, canvas.smokeLit2);
        assertEquals(1, canvas.dotVisible);
        assertEquals(1, canvas.flowersVisible);

        keys(-7, 1);
        keys(-2, 1);
        keys(-5, 1);
        // The restart resets scroll, subScreen and every lit step, and drops the curtain again,
        // hence the 54 frames below.
        assertEquals(0, canvas.scrollOffset);
        assertEquals(-1, canvas.subScreen);
        assertEquals(0, canvas.aartiDone);
        assertEquals(0, canvas.flowersVisible);
        assertEquals(0, canvas.smokeLit1);
        frames(54);
        keys(-1, 1);
        keys(-5, 1);
        frames(132);
        assertTrue(canvas.plateActive); // the plate circles three times again
    }

    @Test
    public void soundFlipsAndDecidesWhetherAScreenStartsItsTrack() throws Exception {
        start();
        toMenu();
        open(3); // sound off
        // The pixel at (120, 125) matches the top-left pixel of offText, so the screen shows the
        // sound as off.
        assertEquals(pixel(canvas.offText, 0, 0), pixel(screen, 120, 125));
        open(0);
        frames(1);
        // With sound off, opening a screen does not start its track.
        assertFalse(playing(canvas.introPlayer));

        keys(-6, 1);
        open(3); // sound on
        assertEquals(pixel(canvas.onText, 0, 0), pixel(screen, 120, 125));
        open(2);
        frames(1);
        // With sound on, only the opened screen's track plays.
        assertTrue(playing(canvas.pujaPlayer));
        assertFalse(playing(canvas.introPlayer));
        assertFalse(playing(canvas.geetaPlayer));
        assertFalse(playing(midlet.soundPlayer));
    }

    @Test
    public void exitStopsTheTickerAndEndsTheMidlet() throws Exception {
        // A 0 in a route means wait 54 frames for a curtain; any other value is sent as a key
        // code.
        int[][] routes = {
            {-1, -5},             // menu row 4
            {-2, -5, 0, -7},      // Geeta Updesha, right soft
            {-2, -2, -5, 0, -6, -2, -5}, // puja menu panel, Exit
        };
        for (int r = 0; r < routes.length; r++) {
            // Each route starts a fresh MIDlet, since the previous route ended its own.
            start();
            toMenu();
            for (int i = 0; i < routes[r].length; i++) {
                if (routes[r][i] == 0) {
                    frames(54);
                } else {
                    keys(routes[r][i], 1);
                }
            }
            // Exit must clear the canvas timer and end the MIDlet, so that MIDletBridge no longer
            // returns it.
            assertNull(canvas.timer);
            assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
        }
    }

    @Test
    public void hidingPausesTheScreenAndShowingResumesIt() throws Exception {
        start();
        hide(true);
        // Hiding the title drops the ticker, and showing it makes a new one, so it is parked again
        // before any frames are stepped.
        assertNull(canvas.timer); // on the title the ticker stops
        hide(false);
        assertNotNull(canvas.timer);
        stopTicker();
        toMenu();
        open(1);
        frames(1);
        hide(true);
        // Hiding during the Geeta text pauses the screen and stops its player; showing it resumes
        // both.
        assertTrue(canvas.paused);
        assertFalse(playing(canvas.geetaPlayer));
        hide(false);
        assertFalse(canvas.paused);
        assertTrue(playing(canvas.geetaPlayer));

        hide(true);
        // A -6 press while hidden still acts: it clears the pause and goes to screen 0.
        keys(-6, 1);
        assertFalse(canvas.paused);
        assertEquals(0, canvas.screenId);
        hide(false);
        toMenu();
        hide(true);
        keys(-7, 1);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void keysWaitForTheCurtain() throws Exception {
        for (int row = 0; row < 3; row++) {
            start();
            toMenu();
            // Moves the pointer down to the row under test.
            keys(-2, row);
            keys(-5, 1);
            // 52 frames is two short of the 54 used elsewhere; the keys pressed after this must
            // leave the screen, the phase, the option, subScreen and the MIDlet as they were.
            frames(52);
            keys(-2, 1);
            keys(-5, 1);
            keys(-6, 1);
            keys(-7, 1);
            assertEquals(2 + row, canvas.screenId);
            assertEquals(0, canvas.phaseStep);
            assertEquals(0, canvas.optionIndex);
            assertEquals(-1, canvas.subScreen);
            assertSame(midlet, MIDletBridge.getCurrentMIDlet());
        }
    }
}
