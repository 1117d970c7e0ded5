/*
 * Each timer run requests a repaint of the shared game canvas.
 */
import java.util.TimerTask;

/**
 * tick generation class for game
 */
class GameTickTask extends TimerTask{

  GeetaCanvas game;
    public GameTickTask(GeetaCanvas gameCanvas){
        game = gameCanvas;
    }
    public void run(){

    // At progress 10, switch to screen 0 and restart progress at 1.
    if(game.midlet.progress==10){
        game.screenId = 0;
        game.midlet.progress=1;
    }
   game.requestRepaint();
    }
}
