/*
 * Draws and drives a full-screen MIDP app with five screens chosen by screenId: a timed splash, a
 * sliding main menu, a three-page scrolling-text screen, a looping text screen, and a puja scene
 * whose five offering steps animate on request or in an automatic chain. paint both draws the
 * current screen and advances that screen's counters, so each call moves every running animation
 * one frame; a java.util.Timer task built with this canvas is scheduled every 120 ms. keyPressed
 * only changes shared fields such as screenId, cursors, step and panel flags, and the next paint
 * acts on them. Three MIDI players created here plus the midlet's soundPlayer are switched by
 * one-shot pending flags, which each screen's draw method clears once it has started its track.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * FullCanvas covers the whole display with no command area, so the soft keys reach keyPressed as
 * raw codes; drawing targets a 176 by 208 area, the clip restored after each header scroll.
 */
public class GeetaCanvas extends FullCanvas {

    /**
     * 1 means music on. Every track start in paint, the three screen draw methods and showNotify
     * checks it, and main menu item 3 flips it; clearing it stops no track already playing, it
     * only blocks the next start.
     */
    int soundOn = 1;                                 //  music selected
    /**
     * Refreshed from the Graphics at the top of every paint; drawOptionsMenu uses it to draw the
     * selection marker mirrored.
     */
    DirectGraphics directGraphics;
    /**
     * null means no timer is running; paint and showNotify create a new one in that case, and
     * stopTimer sets it back to null after cancelling.
     */
    Timer timer;
    MyMidlet midlet;
    /**
     * Set by hideNotify when leaving any screen but the splash, cleared by showNotify or by the
     * left soft key. While true, paint starts no timer, and keyPressed treats the soft keys as
     * resume-to-splash and exit.
     */
    boolean paused;
    Image topBackground;
    Image slidingLogo;
    Image groundImage, krishnaImage, titleImage, phasesOfLifeText, geetaUpText, jPujaText,
            soundText, onText, offText, exitText, pointerImage;
    Image phase0Image, phase1Image, phase2Image, pujaBackground, phase0Text,
            phase1Text, phase2Text, aartiText, textSheet,
            geetaImage, geetaBackground, geetaUpdeshaText;
    Image curtainImage, krishnaPujaImage, backIcon,
            diyaImage, agarbattiImage, tilakImage, tulsiImage,
            cucumberImage, diyaStand, plateImage, agarImage,
            glowImage, mStickImage,
            flame0Image, flame1Image, flame2Image,
            flower0Image, flower1Image, flower2Image,
            agarDh0Image, agarDh1Image, agarDh2Image, agarDh3Image,
            borderImage, selectImage;
    /**
     * menuIndex is the main-menu pointer, 0 to 4 with wraparound, and is set on return so the
     * pointer lands on the item that opened the screen. screenId picks the paint branch: 0 splash,
     * 1 menu, 2 pages, 3 text, 4 puja. screenTick counts splash frames.
     */
    int menuIndex, screenId, screenTick;
    /**
     * textX slides the menu labels in from 176 by 10 per frame; the pointer appears once it is 40
     * or less, which takes 14 steps and leaves it at 36. logoX moves right by 15 while under 15:
     * from -124 it stops at 26 after 10 steps. scrollOffset is the curtain's top y; screens 2 to 4
     * lower it by 4 per frame while above -210, running 0, -4 ... -208 and resting at -212.
     */
    int textX = 176, logoX = -124, scrollOffset;
    /**
     * textY is the top of the scrolling text image, shared by screens 2, 3 and 4 and lowered by
     * one each frame; it starts at 30 and is reset to 30 or 37 on each page change. phaseStep
     * selects page 0, 1 or 2 on screen 2.
     */
    int textY = 30,							// starting y
            phaseStep;
    /**
     * optionIndex is the highlighted puja item 0 to 4, whose glow sits at y 44 + 30 * optionIndex;
     * Fire starts the step with the same number. pendingAction 1 means auto mode, in which each
     * finished step sets the next subScreen and optionIndex. frameIndex indexes the running step's
     * path arrays and is zeroed whenever a step starts.
     */
    int optionIndex, pendingAction, frameIndex;
    /**
     * Frame counter of the running puja step. paint calls a step only while animTick is within
     * that step's cap and adds one after each call; steps 0, 1, 2 and 4 clamp it at or under their
     * cap so they keep being called, while step 3 jumps it past its cap to stop. It starts at 1,
     * but Fire sets it to 0.
     */
    int animTick = 1;
    /**
     * subScreen is -1 for no step, 0 to 4 for the running puja step, 5 for the menu panel and 6
     * for the options panel; paint calls only the one it names. The 0/1 ints flameReady,
     * smokeLit1, smokeLit2, dotVisible and flowersVisible keep a finished step's result drawn by
     * drawAarti, and aartiDone 1 hides the resting plate during step 4. panelY/panelH and
     * panelY2/panelH2 are the growing panels with textY2 and textY3 their label tops; subMenuFlag
     * and pendingOption mirror which panel is open for Fire.
     */
    int subScreen = -1,
            flameReady,
            aartiDone,
            flameFrame,
            smokeLit1, smokeLit2,
            stickDone,
            dotVisible,
            flowersVisible,
            smokeFrame1, smokeFrame2,
            plateIndex, loopCount,
            subMenuMode = 2,	//1-sub open,2-sub closed
            optionsMode = 2,	//1-open,2-closed
            panelY = 193,		//193:panel top
            panelH = 16,		//16:panel height
            panelY2 = 193,
            panelH2 = 16,
            textY2 = 195, textY3 = 195,
            subMenuCursor = -1,
            optionsCursor = -1,
            pendingOption, subMenuFlag;
    /**
     * flowerY0 to flowerY2 and tulsiY hold 17 y values each, read at frameIndex 0 to 15 by
     * drawFlowerOffer; the last entry of each equals the y at which drawAarti later keeps that
     * flower.
     */
    int flowerY0[];
    int flowerY1[];
    int flowerY2[];
    int tulsiY[];
    /**
     * x of the stick in step 1; drawStickSlow lights the first smoke at index 6 (145) and the
     * second at index 10 (137), the x values where drawAarti draws those smokes. Its 21 entries
     * keep the read at index 20 in range.
     */
    int stickSlowX[];
    /**
     * x of the stick in step 0; index 13 holds 50, the point where drawIncenseStick lights the
     * lamp flame.
     */
    int stickX[];
    /**
     * platePathX and platePathY are paired point for point and both hold 45 entries, indexes
     * 0..44. The last point, (82,168), equals the first, which is also where the plate rests.
     */
    int platePathX[];
    int platePathY[];
    /**
     * Realized and prefetched in the constructor so later start calls need no loading; intro and
     * geeta are separate players that both load /flutesnd.mid.
     */
    Player introPlayer;
    Player geetaPlayer;
    Player pujaPlayer;
    /**
     * Read only by the splash branch of paint: 1 makes it stop all players and play
     * midlet.soundPlayer once from the start, then drop to 0 so later splash frames leave the
     * track alone. Opening a screen from the main menu sets it back to 1.
     */
    int musicChange = 1;
    /////// These are used to set immediate sound playing...
    int introMusicPending = 0;
    int geetaMusicPending = 0;
    int pujaMusicPending = 0;
    // Animation flags
    boolean stickActive1 = true;
    boolean stickActive2 = true;
    boolean dotActive = true;
    boolean plateActive = true;
    boolean textActive = true;
    /////////////////////////////////////////////////////////////////////////////////////////////////////////
    final int keyUp = -1,
            keyDown = -2,
            keyLeft = -3,
            keyRight = -4,
            keyFire = -5,
            keyFive = '5',
            keyLeftSoft = -6,
            keyRightSoft = -7;

/////////////////////////////////////////////constructor///////////////////////////////////////////////////////
    public GeetaCanvas(MyMidlet midlet) {
        // One try covers all three players, so an exception skips the players after the one that
        // failed while the rest of the constructor still runs.
        this.midlet = midlet;
        try {
            introPlayer = Manager.createPlayer(getClass().getResourceAsStream("/flutesnd.mid"), "audio/midi");
            introPlayer.realize();
            introPlayer.prefetch();
            // -1 repeats the track without end once started.
            introPlayer.setLoopCount(-1);
            geetaPlayer = Manager.createPlayer(getClass().getResourceAsStream("/flutesnd.mid"), "audio/midi");
            geetaPlayer.realize();
            geetaPlayer.prefetch();
            geetaPlayer.setLoopCount(-1);

            pujaPlayer = Manager.createPlayer(getClass().getResourceAsStream("/artisnd.mid"), "audio/midi");
            pujaPlayer.realize();
            pujaPlayer.prefetch();
            pujaPlayer.setLoopCount(-1);
        } catch (Exception ex) {
            System.out.println("MediaException ex....==>" + ex);
        }
        // progress on the midlet is raised step by step from here through loadImages as each
        // resource is ready.
        midlet.progress = 1;
        initArrays();
        loadImages();
    }
    //////////////////////////////////////////////////////////////////////////////////////////////////////////

    public void initArrays() {
        //flowers flight in aarti
        flowerY0 = new int[]{20, 30, 40, 50, 60, 70, 80, 90, 100, 105, 108, 110, 112, 114, 116, 118, 120};
        flowerY1 = new int[]{15, 25, 35, 45, 55, 65, 75, 85, 90, 95, 105, 110, 115, 125, 135, 145, 150};
        flowerY2 = new int[]{25, 35, 45, 50, 55, 65, 75, 81, 87, 95, 105, 110, 115, 125, 130, 135, 140};
        tulsiY = new int[]{15, 25, 35, 45, 55, 65, 75, 85, 95, 105, 115, 125, 135, 145, 150, 155, 160};
        //incense stick slow movement
        stickSlowX = new int[]{172, 165, 160, 155, 150, 152, 145, 145, 145, 140, 137,
                137, 140, 144, 148, 152, 156, 160, 164, 172, 178};
        //incense stick Progress
        stickX = new int[]{172, 160, 150, 140, 132, 122, 112, 95, 85, 75, 65,
                53, 51, 50, 52, 65, 85, 110, 135, 155, 178};
        //Plate path
        platePathX = new int[]{82, 80, 79, 75, 72, 69, 65, 61, 58, 52, 48,
                45, 43, 45, 47, 49, 53, 56, 59, 59, 62, 65, 68, 72, 77, 80, 83, 88, 93, 96, 100, 104, 109, 112, 115, 118, 121, 123, 111, 106,
                101, 96, 92, 89, 82};
        platePathY = new int[]{168, 168, 168, 168, 167, 165, 163, 160, 158, 156, 153,
                150, 150, 146, 142, 139, 135, 130, 126, 125, 125, 122, 120, 118, 116, 115, 114, 114, 114, 115, 116, 118,
                120, 125, 130, 134, 139, 142, 148, 152, 156, 160, 162, 165, 168};
    }

    /**
     * Reuses the midlet's background and logo and loads every other image from the JAR. All loads
     * share one try, so a missing resource ends loading there and leaves that image and those
     * after it null.
     */
    public void loadImages() {
        try {
            // main background and logo
            midlet.progress++;
            topBackground = midlet.backImage;
            slidingLogo = midlet.overlayImage;
            geetaUpdeshaText = Image.createImage("/text/geeta_text1.png");
            groundImage = Image.createImage("/image/ground.png");
            //krishna image
            midlet.progress++;
            krishnaImage = Image.createImage("/image/krishna.png");
            //main menu texts
            midlet.progress++;
            titleImage = Image.createImage("/text/title.png");
            midlet.progress++;
            phasesOfLifeText = Image.createImage("/text/phases_of_life.png");
            midlet.progress++;
            geetaUpText = Image.createImage("/text/geeta_up.png");
            midlet.progress++;
            jPujaText = Image.createImage("/text/j_puja.png");
            midlet.progress++;
            //soundText
            soundText = Image.createImage("/text/sound.png");
            midlet.progress++;
            onText = Image.createImage("/text/on.png");
            midlet.progress++;
            offText = Image.createImage("/text/off.png");
            midlet.progress++;
            exitText = Image.createImage("/text/exit.png");
            midlet.progress++;
            pointerImage = Image.createImage("/image/pointer.png");
            midlet.progress++;
            //level0 and curtain drop
            phase0Image = Image.createImage("/image/phase0.png");
            midlet.progress++;
            pujaBackground = Image.createImage("/image/puja_bg.png");
            midlet.progress++;
            textSheet = Image.createImage("/image/text_sheet.png");
            midlet.progress++;
            curtainImage = Image.createImage("/image/curtain.png");
            midlet.progress++;
            phase0Text = Image.createImage("/text/phase0_text.png");
            midlet.progress++;
            borderImage = Image.createImage("/image/border.png");
            midlet.progress++;
            //level1
            phase1Image = Image.createImage("/image/phase1.png");
            midlet.progress++;
            phase1Text = Image.createImage("/text/phase1_text.png");
            midlet.progress++;
            //level2
            phase2Image = Image.createImage("/image/phase2.png");
            midlet.progress++;
            phase2Text = Image.createImage("/text/phase2_text.png");
            midlet.progress++;
            geetaImage = Image.createImage("/image/geeta.png");
            midlet.progress++;
            geetaBackground = Image.createImage("/image/geeta_bg.png");
            midlet.progress++;
            midlet.progress++;
            aartiText = Image.createImage("/text/aarti_text.png");
            midlet.progress++;
            krishnaPujaImage = Image.createImage("/puja/krishna1.png");
            midlet.progress++;
            diyaStand = Image.createImage("/puja/diya_stand.png");
            midlet.progress++;
            agarbattiImage = Image.createImage("/puja/agarbatti.png");
            midlet.progress++;
            plateImage = Image.createImage("/puja/plate.png");
            midlet.progress++;
            //Menu
            diyaImage = Image.createImage("/puja/diya.png");
            midlet.progress++;
            tilakImage = Image.createImage("/puja/tilak.png");
            midlet.progress++;
            tulsiImage = Image.createImage("/puja/tulsi.png");
            midlet.progress++;
            cucumberImage = Image.createImage("/puja/cucumber.png");
            midlet.progress++;
            backIcon = Image.createImage("/puja/back_icon.png");
            midlet.progress++;
            agarImage = Image.createImage("/puja/agar.png");
            midlet.progress++;
            // for AARTI
            glowImage = Image.createImage("/puja/glow.png");
            midlet.progress++;
            mStickImage = Image.createImage("/puja/mStick.png");
            midlet.progress++;
            flame0Image = Image.createImage("/puja/flame0.png");
            midlet.progress++;
            flame1Image = Image.createImage("/puja/flame1.png");
            midlet.progress++;
            flame2Image = Image.createImage("/puja/flame2.png");
            midlet.progress++;
            flower0Image = Image.createImage("/puja/flower0.png");
            midlet.progress++;
            flower1Image = Image.createImage("/puja/flower1.png");
            midlet.progress++;
            flower2Image = Image.createImage("/puja/flower2.png");
            midlet.progress++;
            agarDh0Image = Image.createImage("/puja/agar_dh0.png");
            midlet.progress++;
            agarDh1Image = Image.createImage("/puja/agar_dh1.png");
            midlet.progress++;
            agarDh2Image = Image.createImage("/puja/agar_dh2.png");
            midlet.progress++;
            agarDh3Image = Image.createImage("/puja/agar_dh3.png");
            midlet.progress++;
            selectImage = Image.createImage("/puja/select.png");
            midlet.progress++;
        } catch (Exception ex) {
            System.out.println("Loading Error : " + ex);
        }
    }

// ////////  Timer /////////////////////////////////////////////////////////////
    public void startTimer() {
        // A cancelled java.util.Timer cannot schedule again, so each start builds a new one; the
        // task runs at once and then every 120 ms.
        timer = new Timer();
        timer.schedule(new GameTickTask(this), 0, 120);
    }

    public void stopTimer() {
        // Does nothing when no timer runs; nulling the field lets paint or showNotify start a
        // fresh one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
////////////////////////////////////////////////////////////////////////////////

    public void paint(Graphics g) {
        // Fetched on every call because the DirectGraphics wraps this paint's own Graphics.
        directGraphics = DirectUtils.getDirectGraphics(g);
        // Starts the tick lazily on first paint and after stopTimer, but not while paused.
        if (timer == null && !paused) {
            startTimer();
        }
        // Each branch both draws and advances its own counters, so animation speed follows how
        // often paint is called.
        switch (screenId) {
            case 0:
                if ((soundOn == 1) && (musicChange == 1)) //if smusic is on  and scene  change...then only next scene music should play
                {
                    try {
                        // Each player is stopped only when not CLOSED, since stop on a closed
                        // player throws IllegalStateException; the menu track then restarts from 0
                        // and plays once.
                        if (midlet.soundPlayer.getState() != Player.CLOSED) {
                            midlet.soundPlayer.stop();
                        }
                        if (introPlayer.getState() != Player.CLOSED) {
                            introPlayer.stop();
                        }
                        if (pujaPlayer.getState() != Player.CLOSED) {
                            pujaPlayer.stop();
                        }
                        if (geetaPlayer.getState() != Player.CLOSED) {
                            geetaPlayer.stop();
                        }
                        midlet.soundPlayer.prefetch();
                        midlet.soundPlayer.setMediaTime(0);
                        midlet.soundPlayer.setLoopCount(1);
                        midlet.soundPlayer.start();
                        musicChange = 0; // to start the music for the current scene only
                    } catch (Exception ex) {
                        System.out.println("MediaException at screen0 ex==>" + ex);
                    }
                }
                // The splash is drawn for 20 frames, screenTick 0 to 19; the 21st paint only
                // switches to the menu and resets the counter, drawing nothing that frame.
                if (screenTick < 20) {
                    int b = 0;
                    // Tiles the header image 11 times at x 0, 16 ... 160.
                    while (b <= 10) {
                        g.drawImage(topBackground, (b * 16), 0, (Graphics.TOP | Graphics.LEFT));
                        b++;
                    }
                    g.drawImage(groundImage, 0, 135, (Graphics.TOP | Graphics.LEFT));
                    g.drawImage(titleImage, 88, 5, (Graphics.HCENTER | Graphics.TOP));
                    g.drawImage(krishnaImage, 30, 15, (Graphics.TOP | Graphics.LEFT));
                    screenTick++;
                } else {
                    screenId = 1;
                    screenTick = 0;
                }
                break;
            case 1:
                // Re-arms the puja one-shot flags on every menu frame, so a later visit to the
                // puja screen can run each step again.
                stickActive1 = true;
                stickActive2 = true;
                dotActive = true;
                plateActive = true;
                textActive = true;
                int i = 0;
                while (i <= 10) {
                    g.drawImage(topBackground, (i * 16), 0, (Graphics.LEFT | Graphics.TOP));
                    i++;
                }
                g.drawImage(slidingLogo, logoX, 15, (Graphics.LEFT | Graphics.TOP));
                if (logoX < 15) {
                    logoX += 15;
                }

                // Labels move together with fixed offsets from textX; drawMainMenu's pointer
                // positions match those offsets at the settled textX of 36.
                g.drawImage(phasesOfLifeText, textX, 30, (Graphics.LEFT | Graphics.TOP));
                g.drawImage(geetaUpText, (textX - 10), 60, (Graphics.LEFT | Graphics.TOP));
                g.drawImage(jPujaText, (textX - 25), 90, (Graphics.LEFT | Graphics.TOP));
                g.drawImage(soundText, (textX + 15), 120, (Graphics.LEFT | Graphics.TOP));
                g.drawImage(exitText, (textX + 35), 150, (Graphics.LEFT | Graphics.TOP));

                // Pointer and sound state appear only once the slide ends; Up and Down still move
                // menuIndex during the slide.
                if (textX > 40) {
                    textX -= 10;
                } else {
                    drawMainMenu(g);
                }
                break;

            case 2:
                stickActive1 = true;
                stickActive2 = true;
                dotActive = true;
                plateActive = true;
                textActive = true;
                int d = 0;
                // Six header tiles at x 0 to 150, step 30, form the top band that the scrolling
                // text is clipped to.
                while (d <= 5) {
                    g.drawImage(textSheet, (d * 30), 0, (Graphics.TOP | Graphics.LEFT));
                    d++;
                }
                g.drawImage(pujaBackground, 0, 36, (Graphics.LEFT | Graphics.TOP));
                g.drawImage(borderImage, 0, 36, (Graphics.TOP | Graphics.LEFT));
                g.setColor(0xffcc00);
                // Yellow soft-key bar along the bottom, its labels at y 195.
                g.fillRect(0, 193, 178, 20);
                g.setColor(0x00000000);
                g.drawString("Back", 5, 195, Graphics.TOP | Graphics.LEFT);
                g.drawString("Next", 140, 195, Graphics.TOP | Graphics.LEFT);

                // Curtain phase: four curtain tiles at x 0, 44, 88 and 132 rise 4 px per frame
                // with the title image 187 px below their top, revealing the page; from 0 this
                // lasts 53 frames before the page's draw method takes over.
                if (scrollOffset > -210) {
                    g.drawImage(phase0Image, 10, 70, Graphics.TOP | Graphics.LEFT);
                    int e = 0;
                    while (e <= 3) {
                        g.drawImage(curtainImage, (e * 44), scrollOffset, Graphics.TOP | Graphics.LEFT);
                        g.drawImage(phasesOfLifeText, 88, scrollOffset + 187, (Graphics.HCENTER | Graphics.TOP));
                        e++;
                    }
                    scrollOffset -= 4;
                } else {
                    drawPhaseScreen(g);   // phasesOfLIfe
                }
                break;

            case 3:
                stickActive1 = true;
                stickActive2 = true;
                dotActive = true;
                plateActive = true;
                textActive = true;
                int v = 0;
                while (v <= 5) {
                    g.drawImage(textSheet, (v * 30), 0, (Graphics.TOP | Graphics.LEFT));
                    v++;
                }
                // Same header, bar and curtain sequence as screen 2, over this screen's background
                // and picture.
                g.drawImage(geetaBackground, 0, 36, (Graphics.LEFT | Graphics.TOP));
                g.drawImage(borderImage, 0, 36, (Graphics.TOP | Graphics.LEFT));
                g.drawImage(geetaImage, 0, 46, (Graphics.LEFT | Graphics.TOP));
                g.setColor(0xffcc00);
                g.fillRect(0, 193, 178, 209);
                g.setColor(0);
                g.drawString("Back", 5, 195, (Graphics.LEFT | Graphics.TOP));
                g.drawString("Exit", 145, 195, (Graphics.LEFT | Graphics.TOP));
                if (scrollOffset > -210) {
                    int ba = 0;
                    while (ba <= 3) {
                        g.drawImage(curtainImage, (ba * 44), scrollOffset, Graphics.LEFT | Graphics.TOP);
                        g.drawImage(geetaUpText, 88, scrollOffset + 187, (Graphics.HCENTER | Graphics.TOP));
                        ba++;
                    }
                    scrollOffset -= 4;
                } else {
                    drawGeetaUpdesha(g); //GeetaUpdesha
                }
                break;

            case 4:
                // Puja scene: the static altar, then five item icons down the left at y 45, 75,
                // 105, 135 and 165, 30 apart to line up with drawAarti's glow for optionIndex 0 to
                // 4.
                int ia = 0;
                while (ia <= 5) {
                    g.drawImage(textSheet, (ia * 30), 0, Graphics.TOP | Graphics.LEFT);
                    ia++;
                }

                g.drawImage(pujaBackground, 0, 36, Graphics.TOP | Graphics.LEFT);
                g.drawImage(borderImage, 0, 36, Graphics.TOP | Graphics.LEFT);

                g.drawImage(krishnaPujaImage, 50, 44, Graphics.LEFT | Graphics.TOP);
                g.drawImage(diyaStand, 45, 160, Graphics.LEFT | Graphics.TOP);

                // While step 4 runs, drawPlateMove draws the plate on its path instead of at rest.
                if (subScreen != 4) {
                    g.drawImage(plateImage, 82, 168, Graphics.LEFT | Graphics.TOP);
                }

                g.drawImage(agarbattiImage, 136, 158, Graphics.LEFT | Graphics.TOP);

                g.drawImage(backIcon, 10, 45, Graphics.LEFT | Graphics.TOP);
                g.drawImage(diyaImage, 12, 47, Graphics.LEFT | Graphics.TOP);
                g.drawImage(backIcon, 10, 75, Graphics.LEFT | Graphics.TOP);
                g.drawImage(agarImage, 18, 77, Graphics.LEFT | Graphics.TOP);
                g.drawImage(backIcon, 10, 105, Graphics.LEFT | Graphics.TOP);

                g.drawImage(tilakImage, 12, 109, Graphics.LEFT | Graphics.TOP);
                g.drawImage(backIcon, 10, 135, Graphics.LEFT | Graphics.TOP);
                g.drawImage(tulsiImage, 11, 138, Graphics.LEFT | Graphics.TOP);
                g.drawImage(backIcon, 10, 165, Graphics.LEFT | Graphics.TOP);
                g.drawImage(cucumberImage, 12, 168, Graphics.LEFT | Graphics.TOP);

                g.setColor(0xffcc00);
                g.fillRect(0, 193, 178, 209);
                g.setColor(0x00000000);
                g.drawString("Menu", 5, 195, Graphics.LEFT | Graphics.TOP);
                g.drawString("Options", 123, 195, Graphics.LEFT | Graphics.TOP);


                if (scrollOffset > -210) {
                    int ca = 0;
                    while (ca <= 3) {
                        g.drawImage(curtainImage, (ca * 44), scrollOffset, Graphics.LEFT | Graphics.TOP);
                        g.drawImage(jPujaText, 88, scrollOffset + 187, (Graphics.HCENTER | Graphics.TOP));
                        ca++;
                    }
                    scrollOffset -= 4;
                } else {
                    // drawAarti draws the lasting results first; the running step and any panel
                    // are drawn over it.
                    drawAarti(g);  // Aarti

                    // Step 0: animTick is clamped to 30, under the cap of 40, so drawIncenseStick
                    // keeps being called after it finishes and stickActive1 stops its drawing.
                    if (animTick <= 40 && subScreen == 0) {
                        drawIncenseStick(g);//incense stick
                        animTick++;
                        if (animTick >= 30) {
                            animTick = 30;
                        }
                    }

                    // Step 1: clamped at its cap of 25, so it stays called and stickActive2 ends
                    // the motion.
                    if (animTick <= 25 && subScreen == 1) {
                        drawStickSlow(g);//stick
                        animTick++;
                        if (animTick >= 25) {
                            animTick = 25;
                        }
                    }

                    // Step 2: drawTilakDot also adds to animTick, so the tick rises by two per
                    // frame: from 0 the calls fall at 0, 2, 4, 6, 8 and 10, and the sixth call
                    // marks the dot done.
                    if (animTick <= 10 && subScreen == 2) {
                        drawTilakDot(g);//tilak
                        animTick++;
                        if (animTick >= 10) {
                            animTick = 10;
                        }
                    }

                    // Step 3: from animTick 0 it runs 20 calls, ticks 0 to 19; the jump to 21 then
                    // stops it, after drawFlowerOffer has needed 16 calls to land the flowers.
                    if (animTick <= 20 && subScreen == 3) {
                        drawFlowerOffer(g);//flowers
                        animTick++;
                        if (animTick >= 20) {
                            animTick = 21;
                        }
                    }

                    // The cap of 100 keeps the plate step called every frame. plateActive ends its
                    // movement.
                    if ((animTick <= 100) && (subScreen == 4)) {
                        drawPlateMove(g);//plate
                        animTick++;
                        if (animTick >= 100) {
                            animTick = 100;
                        }
                    }
                    // With subScreen 5 or 6 no step branch matches, so opening a panel halts a
                    // step in progress until Fire starts one again.
                    if (subScreen == 5) {
                        drawMenuPanel(g);
                    }
                    if (subScreen == 6) {
                        drawOptionsMenu(g);
                    }
                }
                break;
        }
    }

    // ////////////////////////////////////// Methods///////////////////////////////////////////
    public void drawMainMenu(Graphics g) {
        // Pointer x and y per menu item, matched to the labels at textX 36: item 0's label starts
        // at x 36 with its pointer at 10, item 2's label at 11 with its pointer at -8.
        int posX = 0,
                posY = 0;
        try {
            switch (menuIndex) {
                case 0:
                    posX = 10;
                    posY = 23;
                    break;
                case 1:
                    posX = 2;
                    posY = 55;
                    break;
                case 2:
                    posX = -8;
                    posY = 85;
                    break;
                case 3:
                    posX = 24;
                    posY = 115;
                    break;
                case 4:
                    posX = 45;
                    posY = 144;
                    break;
            }
            g.drawImage(pointerImage, posX, posY, Graphics.LEFT | Graphics.TOP);
            // The on or off label sits at (110,120), right of the sound label that starts at textX
            // + 15.
            if (soundOn == 1) {
                g.drawImage(onText, 110, 120, (Graphics.TOP | Graphics.LEFT));
            } else {
                g.drawImage(offText, 110, 120, (Graphics.TOP | Graphics.LEFT));
            }
        } catch (Exception ex) {
            System.out.println("error here" + ex);
        }
    }

    public void drawPhaseScreen(Graphics g) {
        // Runs once per screen entry: stops every player, restarts the intro track from 0 looping,
        // then clears the flag; an exception leaves the flag set, so the next frame tries again.
        if ((soundOn == 1) && (introMusicPending == 1)) {
            try {
                if (midlet.soundPlayer.getState() != Player.CLOSED) {
                    midlet.soundPlayer.stop();
                }
                if (introPlayer.getState() != Player.CLOSED) {
                    introPlayer.stop();
                }

                if (geetaPlayer.getState() != Player.CLOSED) {
                    geetaPlayer.stop();
                }

                if (pujaPlayer.getState() != Player.CLOSED) {
                    pujaPlayer.stop();
                }

                introPlayer.prefetch();
                introPlayer.setMediaTime(0);
                introPlayer.setLoopCount(-1);
                introPlayer.start();
                introMusicPending = 0;
            } catch (Exception ex) {
                System.out.println(" phases_of_life   MediaException ex==>" + ex);
            }
        }
        if (phaseStep == 0) {	// phasesOfLIfe.s
            // The text is clipped to the 36 px header band so it scrolls up through it; the clip
            // is widened again before the picture below.
            g.setClip(0, 0, 176, 36);
            g.drawImage(phase0Text, 88, textY, (Graphics.HCENTER | Graphics.TOP)); //phase0Text
            g.setClip(0, 0, 176, 208);
            g.drawImage(phase0Image, 10, 70, Graphics.TOP | Graphics.LEFT); //phase0Image
            textY--;
            // Page 0 from textY 30 takes 286 frames before the test passes at -256; later pages
            // start at 37.
            if (textY < -255) {
                phaseStep = 1;
                textY = 37;
            }
        } else if (phaseStep == 1) {
            g.setClip(0, 0, 176, 36);
            g.drawImage(phase1Text, 88, textY, (Graphics.HCENTER | Graphics.TOP)); //phase1Text
            g.setClip(0, 0, 176, 208);
            g.drawImage(phase1Image, 0, 36, Graphics.LEFT | Graphics.TOP); //phase1Image
            textY--;
            // Page 1 from 37 takes 223 frames.
            if (textY < -185) {
                phaseStep = 2;
                textY = 37;
            }
        } else if (phaseStep == 2) {
            g.setClip(0, 0, 176, 36);
            g.drawImage(phase2Text, 88, textY, (Graphics.HCENTER | Graphics.TOP));
            g.setClip(0, 0, 176, 208);
            g.drawImage(phase2Image, 0, 81, Graphics.TOP | Graphics.LEFT); // phase2Image
            textY--;
            // After page 2, 308 frames from 37, the screen loops back to page 0 instead of
            // leaving; setting introMusicPending makes the next frame restart the intro track from
            // the start.
            if (textY < -270) {
                try {
                    introPlayer.stop();
                } catch (Exception ex) {
                    System.out.println("MediaException ex==>" + ex);
                }

                menuIndex = 0;
                textY = 37;
                phaseStep = 0;
                introMusicPending = 1;
            }
        }
        g.setColor(0xffcc00);
        g.fillRect(0, 193, 178, 20);
        g.setColor(0x0);
        g.drawString("Back", 5, 195, (Graphics.LEFT | Graphics.TOP));
        // The right label follows keyRightSoft: it advances on pages 0 and 1 and returns to the
        // menu from page 2.
        if ((phaseStep == 0) || (phaseStep == 1)) {
            g.drawString("Next", 140, 195, (Graphics.TOP | Graphics.LEFT));
        } else {
            g.drawString("Menu", 137, 195, (Graphics.TOP | Graphics.LEFT));
        }
    }

    public void drawGeetaUpdesha(Graphics g) {
        // Same one-shot start as drawPhaseScreen, for the geeta player.
        if ((soundOn == 1) && (geetaMusicPending == 1)) {
            try {
                if (midlet.soundPlayer.getState() != Player.CLOSED) {
                    midlet.soundPlayer.stop();
                }
                if (introPlayer.getState() != Player.CLOSED) {
                    introPlayer.stop();
                }

                if (geetaPlayer.getState() != Player.CLOSED) {
                    geetaPlayer.stop();
                }

                if (pujaPlayer.getState() != Player.CLOSED) {
                    pujaPlayer.stop();
                }
                geetaPlayer.prefetch();
                geetaPlayer.setMediaTime(0);
                geetaPlayer.setLoopCount(-1);
                geetaPlayer.start();
                geetaMusicPending = 0;
            } catch (Exception ex) {
                System.out.println("geetaUpdesha MediaException ex==>" + ex);
            }
        }
        g.setClip(0, 0, 176, 36);
        g.drawImage(geetaUpdeshaText, 88, textY, (Graphics.HCENTER | Graphics.TOP)); //geetaUpdeshaText
        g.setClip(0, 0, 176, 208);
        textY--;
        // The text wraps back to 30 after passing -345, a 376-frame cycle.
        if (textY < -345) {
            textY = 30;
        }
        g.setColor(0xffcc00);
        g.fillRect(0, 193, 178, 20);
        g.setColor(0);
        g.drawString("Back", 5, 195, Graphics.LEFT | Graphics.TOP);
        g.drawString("Exit", 145, 195, Graphics.LEFT | Graphics.TOP);

    }

    public void drawAarti(Graphics g) {
        // Same one-shot start, for the puja player.
        if ((soundOn == 1) && (pujaMusicPending == 1)) {
            try {
                if (midlet.soundPlayer.getState() != Player.CLOSED) {
                    midlet.soundPlayer.stop();
                }
                if (geetaPlayer.getState() != Player.CLOSED) {
                    geetaPlayer.stop();
                }
                if (introPlayer.getState() != Player.CLOSED) {
                    introPlayer.stop();
                }
                if (pujaPlayer.getState() != Player.CLOSED) {
                    pujaPlayer.stop();
                }
                pujaPlayer.prefetch();
                pujaPlayer.setMediaTime(0);
                pujaPlayer.setLoopCount(-1);
                pujaPlayer.start();
                pujaMusicPending = 0;
            } catch (Exception ex) {
                System.out.println("jPuja MediaException ex==>" + ex);
            }
        }
        g.setClip(0, 0, 176, 36);
        g.drawImage(aartiText, 88, textY, (Graphics.HCENTER | Graphics.TOP)); //aartiText
        g.setClip(0, 0, 176, 208);
        textY--;
        // From 30 the text runs 556 frames before wrapping.
        if (textY < -525) {
            textY = 30;
        }

        // The glow frame sits 1 px up and left of the selected icon, which is drawn at (10, 45 +
        // 30 * index).
        if (optionIndex == 0) {
            g.drawImage(glowImage, 9, 44, Graphics.TOP | Graphics.LEFT);
        } else if (optionIndex == 1) {
            g.drawImage(glowImage, 9, 74, Graphics.TOP | Graphics.LEFT);
        } else if (optionIndex == 2) {
            g.drawImage(glowImage, 9, 104, Graphics.TOP | Graphics.LEFT);
        } else if (optionIndex == 3) {
            g.drawImage(glowImage, 9, 134, Graphics.TOP | Graphics.LEFT);
        } else if (optionIndex == 4) {
            g.drawImage(glowImage, 9, 164, Graphics.TOP | Graphics.LEFT);
        }
        // With subScreen 0 this redraws the incense holder; with any other value it redraws the
        // lamp stand instead.
        if (subScreen != 0) {
            g.drawImage(diyaStand, 45, 160, Graphics.LEFT | Graphics.TOP);
        } else if (subScreen != 1) {
            g.drawImage(agarbattiImage, 136, 158, Graphics.LEFT | Graphics.TOP);
        }

        // The resting plate is hidden only while step 4 runs with aartiDone set, which Fire on
        // item 4 and Auto both do, so the moving copy from drawPlateMove is the only plate then.
        if ((aartiDone == 0) || (subScreen != 4)) {
            g.drawImage(plateImage, 82, 168, Graphics.LEFT | Graphics.TOP);
        }

        // Once the lamp is lit, flameFrame cycles 0, 1, 2 showing flame 2, 0, 1; drawPlateMove
        // also advances it while the plate moves, so the flame then steps twice per frame.
        if (flameReady == 1) {
            g.drawImage(diyaStand, 45, 160, Graphics.TOP | Graphics.LEFT);
            if (flameFrame == 0) {
                g.drawImage(flame2Image, 55, 155, Graphics.TOP | Graphics.LEFT);
            } else if (flameFrame == 1) {
                g.drawImage(flame0Image, 55, 155, Graphics.TOP | Graphics.LEFT);
            } else if (flameFrame == 2) {
                g.drawImage(flame1Image, 55, 155, Graphics.TOP | Graphics.LEFT);
            }
            flameFrame++;
            if (flameFrame == 3) {
                flameFrame = 0;
            }
        }

        // Smoke 1 is lit by drawStickSlow and drawn at x 145, the stick x that lit it.
        if (smokeLit1 == 1) {
            // smokeFrame1 cycles 0..5: frames 0-1 show smoke 0 and frames 2-5 show smoke 1.
            if (smokeFrame1 < 2) {
                g.drawImage(agarDh0Image, 145, 94, Graphics.TOP | Graphics.LEFT);
            } else if (smokeFrame1 <= 5) {
                g.drawImage(agarDh1Image, 145, 94, Graphics.TOP | Graphics.LEFT);
            }
            smokeFrame1++;
            if (smokeFrame1 == 6) {
                smokeFrame1 = 0;
            }
        }

        // Smoke 2 likewise is drawn at x 137, the stick x that lit it.
        if (smokeLit2 == 1) {
            // smokeFrame2 cycles 0..5: frames 0-2 show smoke 2 and frames 3-5 show smoke 3.
            if (smokeFrame2 <= 2) {
                g.drawImage(agarDh2Image, 137, 94, Graphics.TOP | Graphics.LEFT);
            } else if (smokeFrame2 <= 5) {
                g.drawImage(agarDh3Image, 137, 94, Graphics.TOP | Graphics.LEFT);
            }
            smokeFrame2++;
            if (smokeFrame2 == 6) {
                smokeFrame2 = 0;
            }
        }

        // Tilak mark: a 3 by 3 red square at (116,103), the spot drawTilakDot fills while its step
        // runs.
        if (dotVisible == 1) {
            g.setColor(0xff0000);
            g.fillRect(0x74, 0x67, 3, 3);
        }

        // After the flower step, each flower stays at the last y of its flight array.
        if (flowersVisible == 1) {
            g.drawImage(flower0Image, 75, 120, Graphics.TOP | Graphics.LEFT);
            g.drawImage(flower1Image, 105, 150, Graphics.TOP | Graphics.LEFT);
            g.drawImage(flower2Image, 36, 140, Graphics.TOP | Graphics.LEFT);
            g.drawImage(tulsiImage, 150, 160, Graphics.TOP | Graphics.LEFT);
        }

    }

    public void drawMenuPanel(Graphics g) {
        // Open panel: a 50 px wide box that grows upward 2 px per frame from y 193 and height 16
        // until y reaches 175, which takes 9 frames and ends at height 34 with the labels at y 179
        // and 192.
        if (subMenuMode == 1) {
            g.setColor(0xffcc00);
            g.fillRect(0, panelY, 50, panelH);
            g.setColor(0x0);
            g.drawString("Back",
                    5, textY2 + 2, Graphics.LEFT | Graphics.TOP);
            g.drawString("Exit",
                    5, textY2 + 15, Graphics.LEFT | Graphics.TOP);

            if (panelY <= 175) {
                panelY = 175;
            } else {
                panelY -= 2;
                textY2 -= 2;
                panelH += 2;
            }

            // Row 0's marker waits until the panel is fully open; row 1's marker shows at once.
            if (subMenuCursor == 0 && panelY <= 175) {
                g.drawImage(selectImage, 41, 183, Graphics.TOP | Graphics.LEFT);
            }

            if (subMenuCursor == 1) {
                g.drawImage(selectImage, 41, 196, Graphics.TOP | Graphics.LEFT);
            }
        } else {
            g.setColor(0xffcc00);
            g.fillRect(0, 193, 178, 16);
            g.setColor(0x0);
            g.drawString("Menu", 5, 195, Graphics.LEFT | Graphics.TOP);
            g.drawString("Options", 123, 195, Graphics.LEFT | Graphics.TOP);
        }
    }

    public void drawOptionsMenu(Graphics g) {
        try {
            // Same growth as drawMenuPanel but anchored at x 109 by the right soft key; the rows
            // are Auto and Restart.
            if (optionsMode == 1) {
                g.setColor(0xffcc00);
                g.fillRect(109, panelY2, 178, panelH2);
                g.setColor(0x0);
                g.drawString("Auto",
                        120, textY3 + 2, Graphics.LEFT | Graphics.TOP);
                g.drawString("Restart",
                        120, textY3 + 15, Graphics.LEFT | Graphics.TOP);

                if (panelY2 <= 175) {
                    panelY2 = 175;
                } else {
                    panelY2 -= 2;
                    textY3 -= 2;
                    panelH2 += 2;
                }

                // Drawn mirrored through DirectGraphics, so this marker faces the other way from
                // the left panel's.
                if ((optionsCursor == 0) && (panelY2 <= 175)) {
                    directGraphics.drawImage(selectImage, 110, 183,
                            Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                }

                if (optionsCursor == 1) {
                    directGraphics.drawImage(selectImage, 112, 196,
                            Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                }
            } else {
                g.setColor(0xffcc00);
                g.fillRect(0, 193, 178, 16);
                g.setColor(0x0);
                g.drawString("Menu", 5, 195, Graphics.LEFT | Graphics.TOP);
                g.drawString("Options", 123, 195, Graphics.LEFT | Graphics.TOP);
            }
        } catch (Exception e) {
            System.out.println("Exception::subMenu-->select=" + selectImage + ",dg=" + directGraphics + ",e=" + e);
        }
    }

    public void drawIncenseStick(Graphics g) {
        // Draws the lit stick at stickX[frameIndex], the flame frame alternating with the parity
        // of the index.
        if (stickActive1) {
            g.drawImage(mStickImage, stickX[frameIndex], 160, Graphics.LEFT | Graphics.TOP);
            if (frameIndex % 2 == 0) {
                g.drawImage(flame0Image, stickX[frameIndex], 159, Graphics.LEFT | Graphics.TOP);
            } else {
                g.drawImage(flame1Image, stickX[frameIndex], 159, Graphics.LEFT | Graphics.TOP);
            }
        }
        // Index 13 holds 50, so the lamp lights on the 14th frame, before the stick turns back.
        if (stickX[frameIndex] == 50) {
            flameReady = 1;
        }

        if (stickActive1) {
            frameIndex += 1;
        }

        // After 20 moves frameIndex rests at 20 and the step disables itself, the clamp keeping
        // the stickX read above in range on later calls; with Auto on it hands over to step 1 and
        // moves the glow to item 1.
        if (frameIndex >= 20) {
            frameIndex = 20;
            flameReady = 1;
            stickActive1 = false;
            if (pendingAction == 1) {
                animTick = 0;
                frameIndex = 0;
                subScreen = 1;
                optionIndex = 1;
            }
        }
    }

    public void drawStickSlow(Graphics g) {
        if (stickActive2) {
            g.drawImage(mStickImage, stickSlowX[frameIndex], 158, Graphics.LEFT | Graphics.TOP);
            if (frameIndex % 2 == 0) {
                g.drawImage(flame0Image, stickSlowX[frameIndex], 157, Graphics.LEFT | Graphics.TOP);
            } else {
                g.drawImage(flame1Image, stickSlowX[frameIndex], 157, Graphics.LEFT | Graphics.TOP);
            }
            // frameIndex is advanced before the tests, so they check the point drawn next: index 6
            // is the first 145 and index 10 the first 137, while the repeats at 7, 8 and 11 set
            // the same flags again.
            frameIndex += 1;
            if (stickSlowX[frameIndex] == 145) {
                smokeLit1 = 1;
            }

            if (stickSlowX[frameIndex] == 137) {
                smokeLit2 = 1;
            }

            // At 20 the step ends and, in auto mode, moves to step 2.
            if (frameIndex >= 20) {
                frameIndex = 20;
                stickDone = 1;
                stickActive2 = false;

                if (pendingAction == 1) {
                    animTick = 0;
                    frameIndex = 0;
                    subScreen = 2;
                    optionIndex = 2;
                }
            }
        }
    }

    public void drawTilakDot(Graphics g) {
        if (dotActive) {
            // The colour is set only while the dot is not yet shown; the square is filled on every
            // active call.
            if (dotVisible == 0) {
                g.setColor(0xff0000);
            }
            g.fillRect(0x74, 0x67, 3, 3);
            animTick++;
            if (animTick >= 10) {
                animTick = 10;
                dotVisible = 1;
                dotActive = false;
                // Auto hands over to step 3.
                if (pendingAction == 1) {
                    animTick = 0;
                    frameIndex = 0;
                    optionIndex = 3;
                    subScreen = 3;
                }
            }
        }
    }

    public void drawFlowerOffer(Graphics g) {
        // Falling flowers are drawn only until flowersVisible is set; from then on drawAarti draws
        // them at rest.
        if (flowersVisible == 0) {
            g.drawImage(flower0Image, 75, flowerY0[frameIndex], Graphics.TOP | Graphics.LEFT);
            g.drawImage(flower1Image, 105, flowerY1[frameIndex], Graphics.TOP | Graphics.LEFT);
            g.drawImage(flower2Image, 36, flowerY2[frameIndex], Graphics.TOP | Graphics.LEFT);
            g.drawImage(tulsiImage, 150, tulsiY[frameIndex], Graphics.TOP | Graphics.LEFT);
        }
        frameIndex++;
        // After 16 calls the flowers land; auto mode moves to the plate step and restarts the
        // smoke 1 cycle.
        if (frameIndex >= 16) {
            frameIndex = 16;
            flowersVisible = 1;
            if (pendingAction == 1) {
                animTick = 0;
                frameIndex = 0;
                subScreen = 4;
                smokeFrame1 = 0;
                optionIndex = 4;
            }
        }
    }

    public void drawPlateMove(Graphics g) {
        // The plate is drawn on every call; the path index moves only while plateActive is true.
        g.drawImage(plateImage, platePathX[plateIndex], platePathY[plateIndex], Graphics.TOP | Graphics.LEFT);
        if (plateActive) {
            flameFrame += 1;
            if (flameFrame == 3) {
                flameFrame = 0;
            }
            plateIndex++;
            // Three laps: each uses indexes 0 to 43 and wraps at 44, bringing loopCount to 3 after
            // 132 calls; on the next call the plate parks at index 44, the (82,168) point it
            // started from, and aartiDone is set.
            if (loopCount <= 2) {
                if (plateIndex >= 44) {
                    plateIndex = 0;
                    loopCount++;
                }
            } else {
                plateActive = false;
                plateIndex = 44;
                aartiDone = 1;
            }
        }
    }

    public void requestRepaint() {
        // serviceRepaints blocks until the queued paint has run, so the frame is drawn before this
        // returns.
        repaint();
        serviceRepaints();
    }
//////////////////////////////////////////////key pressed/////////////////////////////////////////////////////

    public void keyPressed(int keyCode) {
        // While paused, left soft returns to the splash; the switch below still sees the same key,
        // but no branch matches screen 0.
        if (paused && keyCode == keyLeftSoft) {
            paused = false;
            screenId = 0;
            menuIndex = 0;
        }
        // Right soft while paused stops all four players and exits.
        if (paused && keyCode == keyRightSoft) {
            try {
                introPlayer.stop();
                geetaPlayer.stop();
                pujaPlayer.stop();
                midlet.soundPlayer.stop();
            } catch (Exception ex) {
                System.out.println("MediaException ex==>" + ex);
            }
            midlet.exitApp();
        }

        // Screen keys act only once the curtain is fully raised, scrollOffset -210 or less; the
        // main menu has no such wait.
        switch (keyCode) {
            case keyRightSoft:
                if ((screenId == 2) && (scrollOffset <= -210)) {
                    // Pages 0 and 1 advance; page 2 returns to the menu on item 0, stopping the
                    // intro track and setting its pending flag so the next visit restarts it.
                    if (phaseStep < 2) {
                        phaseStep++;
                        // 37 puts the text's top one pixel below the 36 px clipped band, so the
                        // new page scrolls in from hidden.
                        textY = 37;
                    } else {
                        try {
                            introPlayer.stop();
                        } catch (Exception ex) {
                            System.out.println("MediaException ex==>" + ex);
                        }
                        introMusicPending = 1;
                        screenId = 1;
                        menuIndex = 0;
                        phaseStep = 0;
                        textY = 37;
                        scrollOffset = 0;
                    }
                } else if ((screenId == 3) && (scrollOffset <= -210)) {
                    midlet.exitApp();
                } else if ((screenId == 4) && (scrollOffset <= -210)) {
                    // Toggles the options panel and forces the menu panel closed; pendingOption
                    // tracks the open state for Fire, and the panel restarts its growth from y
                    // 193.
                    if (optionsMode == 2) {
                        optionsMode = 1;
                        pendingOption = 1;
                    } else {
                        optionsMode = 2;
                        pendingOption = 0;
                    }
                    subScreen = 6;
                    subMenuMode = 2;
                    optionsCursor = 0;
                    subMenuFlag = 0;
                    panelY2 = 193;
                    textY3 = 195;
                }
                break;
            case keyLeftSoft:
                if ((screenId == 2) && (scrollOffset <= -210)) {
                    // Back one page, restarting at textY 30, or to the menu from page 0.
                    if (phaseStep > 0) {
                        phaseStep--;
                        textY = 30;
                    } else {
                        try {
                            introPlayer.stop();
                        } catch (Exception ex) {
                            System.out.println("MediaException ex==>" + ex);
                        }
                        introMusicPending = 1;
                        screenId = 1;
                        menuIndex = 0;
                        phaseStep = 0;
                        textY = 37;
                        scrollOffset = 0;
                    }
                } else if ((screenId == 3) && (scrollOffset <= -210)) {
                    // Leaving the text screen returns to the menu with the pointer on item 1, the
                    // item that opens it, and arms the geeta track for the next visit.
                    try {
                        geetaPlayer.stop();
                    } catch (Exception ex) {
                        System.out.println("MediaException ex==>" + ex);
                    }
                    geetaMusicPending = 1;
                    screenId = 1;
                    menuIndex = 1;
                    scrollOffset = 0;
                    textY = 37;
                } else if ((screenId == 4) && (scrollOffset <= -210)) {
                    // Toggles the menu panel and closes the options panel.
                    if (subMenuMode == 2) {
                        subMenuMode = 1;
                        subMenuFlag = 1;

                    } else {
                        subMenuMode = 2;
                        subMenuFlag = 0;
                    }

                    subScreen = 5;
                    optionsMode = 2;
                    subMenuCursor = 0;
                    pendingOption = 0;
                    panelY = 193;
                    textY2 = 195;
                }
                break;
            case keyFire:
                if (screenId == 1) {
                    // Opening a screen only sets flags; the new screen starts its track once its
                    // curtain rises, and the menu track keeps playing until then.
                    switch (menuIndex) {
                        case 0:
                            musicChange=1;
                            introMusicPending=1;
                            screenId=2;
                            break;
                        case 1:
                            musicChange=1;
                            geetaMusicPending=1;
                            screenId=3;
                            break;
                        case 2:
                            musicChange=1;
                            pujaMusicPending=1;
                            screenId=4;
                            break;
                        case 3:
                            if (soundOn==1){
                                soundOn=0;
                            }else{
                                soundOn=1;
                            }
                            break;
                        case 4:
                            midlet.exitApp();
                            break;
                    }
                } else if ((screenId == 4) && (scrollOffset <= -210)) {
                    // Fire first restarts the highlighted step from frame 0; the panel branches
                    // below then override subScreen when a panel row is chosen. Starting step 4
                    // sets aartiDone so the resting plate is hidden.
                    animTick = 0;
                    frameIndex = 0;
                    switch (optionIndex) {
                        case 0:
                            subScreen = 0;
                            break;
                        case 1:
                            subScreen = 1;
                            break;
                        case 2:
                            subScreen = 2;
                            break;
                        case 3:
                            subScreen = 3;
                            break;
                        case 4:
                            subScreen = 4;
                            aartiDone = 1;
                            break;
                    }
                    // Menu panel row 0: resets all puja state and returns to the main menu on item
                    // 2; the one-shot flags are not re-armed here because the menu branch of paint
                    // does it.
                    if ((subMenuCursor == 0) && (subMenuFlag == 1)) {
                        try {
                            if (pujaPlayer.getState() != Player.CLOSED) {
                                pujaPlayer.stop();
                            }
                        } catch (Exception ex) {
                            System.out.println("MediaException ex==>" + ex);
                        }
                        // Arms the puja track so it restarts when the screen is next entered and
                        // its curtain lifts.
                        pujaMusicPending = 1;
                        screenId = 1;
                        menuIndex = 2;
                        frameIndex = 0;
                        optionIndex = 0;
                        subScreen = -1;
                        flowersVisible = 0;
                        dotVisible = 0;
                        flameReady = 0;
                        stickDone = 0;
                        smokeLit1 = 0;
                        smokeLit2 = 0;
                        pendingAction = 0;
                        subMenuFlag = 0;
                        scrollOffset = 0;
                        textY = 30;
                        aartiDone = 0;
                        loopCount = 0;
                        plateIndex = 0;
                        subMenuMode = 2;
                        optionsMode = 2;
                    } else if ((subMenuCursor == 1) && (subMenuFlag == 1)) {
                        try {
                            pujaPlayer.stop();
                        } catch (Exception ex) {
                            System.out.println("MediaException ex==>" + ex);
                        }
                        pujaMusicPending = 1;
                        subMenuFlag = 0;
                        midlet.exitApp();
                    } else if ((optionsCursor == 0) && (pendingOption == 1)) {
                        pendingAction = 1;
                        subScreen = 0;
                        optionIndex = 0;
                        pendingOption = 0;
                        frameIndex = 0;
                        animTick = 0;
                        smokeLit1 = 0;
                        smokeLit2 = 0;
                        dotVisible = 0;
                        stickDone = 0;
                        // aartiDone 1 keeps the resting plate hidden when the chain reaches step
                        // 4.
                        aartiDone = 1;
                        flameReady = 0;
                        loopCount = 0;
                        plateIndex = 0;
                        flowersVisible = 0;
                        optionsMode = 2;
                        subMenuMode = 2;
                        // Re-arms the one-shot steps, so a step already run by hand runs again.
                        stickActive1 = true;
                        stickActive2 = true;
                        dotActive = true;
                        plateActive = true;
                    } else if ((optionsCursor == 1) && (pendingOption == 1)) {
                        try {
                            if (pujaPlayer.getState() != Player.CLOSED) {
                                pujaPlayer.stop();
                            }
                        } catch (Exception ex) {
                            System.out.println("MediaException ex==>" + ex);
                        }
                        pujaMusicPending = 1;
                        scrollOffset = 0;
                        optionIndex = 0;
                        subScreen = -1;
                        aartiDone = 0;
                        flameReady = 0;
                        flowersVisible = 0;
                        dotVisible = 0;
                        stickDone = 0;
                        smokeLit1 = 0;
                        smokeLit2 = 0;
                        pendingAction = 0;
                        pendingOption = 0;
                        textY = 30;
                        loopCount = 0;
                        plateIndex = 0;
                        subMenuMode = 2;
                        optionsMode = 2;
                        stickActive1 = true;
                        stickActive2 = true;
                        dotActive = true;
                        plateActive = true;
                        textActive = true;
                    }
                }
                break;

            case keyDown:
                if (screenId == 1) {
                    // Wraps within 0 to 4.
                    menuIndex++;
                    if (menuIndex == 5) {
                        menuIndex = 0;
                    }
                } else if ((screenId == 4) && (scrollOffset <= -210)) {
                    // On the puja screen Down moves the item glow and, if a panel is open, its
                    // cursor to row 1; both move together.
                    optionIndex += 1;
                    if (optionIndex == 5) {
                        optionIndex = 0;
                    }
                    if (subMenuFlag == 1) {
                        subMenuCursor = 1;
                    }

                    if (pendingOption == 1) {
                        optionsCursor = 1;
                    }
                }
                break;
            case keyUp:
                if (screenId == 1) {
                    menuIndex--;
                    if (menuIndex == -1) {
                        menuIndex = 4;
                    }
                } else if ((screenId == 4) && (scrollOffset <= -210)) {
                    // Up mirrors Down: wraps to 4 and sets the open panel's cursor to row 0.
                    optionIndex -= 1;

                    if (optionIndex == -1) {
                        optionIndex = 4;
                    }

                    if (subMenuFlag == 1) {
                        subMenuCursor = 0;
                    }

                    if (pendingOption == 1) {
                        optionsCursor = 0;
                    }
                }

                break;
        }
    }

    protected void hideNotify() {
        // On any screen after the splash, marks the app paused and stops only that screen's track,
        // leaving the timer running; on the splash it stops the timer without pausing. Player
        // errors are ignored.
        if (screenId > 0) {
            paused = true;
            if (screenId == 1) {
                try {
                    midlet.soundPlayer.stop();
                } catch (Exception ex) {
                }
            } else if (screenId == 2) {
                try {
                    introPlayer.stop();
                } catch (Exception ex) {
                }
            } else if (screenId == 3) {
                try {
                    geetaPlayer.stop();
                } catch (Exception ex) {
                }
            } else if (screenId == 4) {
                try {
                    pujaPlayer.stop();
                } catch (Exception ex) {
                }
            }
        } else {
            stopTimer();
        }
    }

    protected void showNotify() {
        // Clears the pause, starts a timer if none runs and, with sound on, restarts the current
        // screen's track from 0; the splash gets nothing here because paint starts its track.
        paused = false;
        if (timer == null) {
            startTimer();
        }
        if (soundOn == 1) {
            if (screenId == 1) {
                try {
                    midlet.soundPlayer.prefetch();
                    midlet.soundPlayer.setMediaTime(0);
                    // The menu track plays once, as in the splash.
                    midlet.soundPlayer.setLoopCount(1);
                    midlet.soundPlayer.start();
                } catch (Exception ex) {
                }
            } else if (screenId == 2) {
                try {
                    introPlayer.prefetch();
                    introPlayer.setMediaTime(0);
                    introPlayer.setLoopCount(-1);
                    introPlayer.start();
                } catch (Exception ex) {
                }
            } else if (screenId == 3) {
                try {
                    geetaPlayer.prefetch();
                    geetaPlayer.setMediaTime(0);
                    geetaPlayer.setLoopCount(-1);
                    geetaPlayer.start();
                } catch (Exception ex) {
                }
            } else if (screenId == 4) {
                try {
                    pujaPlayer.prefetch();
                    pujaPlayer.setMediaTime(0);
                    // Here the puja track plays 3 times, while the screen's own start loops it
                    // without end.
                    pujaPlayer.setLoopCount(3);
                    pujaPlayer.start();
                } catch (Exception ex) {
                }
            }
        }
    }
}
