import java.util.TimerTask;

/**
 * tick generation class for the splash screen
 */
class ScheduledTickTask extends TimerTask{

  SplashCanvas splash;
    /**
     * The constructor builds the one splash that every later tick refreshes.
     */
    public ScheduledTickTask(MyMidlet midlet){
        // The splash makes itself current, so it shows while GeetaCanvas loads.
        splash = new SplashCanvas(midlet);
    }
    public void run(){
   splash.refresh();
    }
}
