/*
 * MIDlet entry point that loads the splash images and a MIDI player into fields that other screens
 * read, then builds the GeetaCanvas. The constructor also starts a 120 ms ScheduledTickTask timer.
 * startApp cancels that constructor timer before showing the game canvas, so those ticks run only
 * until the app starts. destroyApp and exitApp stop the canvas's own timer.
 */
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class MyMidlet extends MIDlet {

    Display display;
    GeetaCanvas gameScreen;
    /**
     * SplashCanvas uses this as the loading bar width in 6-pixel steps, and GameTickTask resets it
     * from 10 to 1.
     */
    int progress; // 0 -10
    Image logoImage;
    Image backImage,overlayImage;
    Image loadingImage;
    Player soundPlayer;
    Timer timer;
/**
 * loads the splash images and start sound, then starts the splash timer
 */
public MyMidlet() {
    try {
        backImage = Image.createImage("/image/back.png");
        loadingImage = Image.createImage("/loading1.png");
        logoImage = Image.createImage("/im0.png");
        overlayImage=Image.createImage("/image/feal.png");

        // Sound failures are caught here so the images loaded above are kept.
        try{
            soundPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/flutesnd.mid"), "audio/midi");
            // A loop count of 1 plays the tune once.
            soundPlayer.setLoopCount(1);
            soundPlayer.realize();
            soundPlayer.prefetch();
            }
         catch(Exception me) {
           System.out.println("MediaException in start sound ==>"+me);
        }
        } catch (Exception e) {
        System.out.println("images not loaded");
    }
    progress = 0;
    timer = new Timer();
    timer.schedule(new ScheduledTickTask(this), 0, 120);

    gameScreen = new GeetaCanvas(this);
    }

    public void startApp() {
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
        display = Display.getDisplay(this);
        display.setCurrent(gameScreen);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        if(gameScreen.timer!=null){
            gameScreen.stopTimer();
            gameScreen.timer=null;
        }
    }

    void exitApp(){
        try{
            this.destroyApp(false);
            gameScreen.stopTimer();
        }catch(Exception e){

        }
    notifyDestroyed();
    }
}
