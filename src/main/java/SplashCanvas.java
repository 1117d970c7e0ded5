/*
 * Splash screen that makes itself current on construction and draws a tiled background, an
 * overlay, a logo and a loading bar from images held by the midlet. The bar is clipped to a width
 * taken from midlet.progress, so each refresh after a progress change shows it grown.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * splash screen class
 */
class SplashCanvas extends FullCanvas{

    MyMidlet midlet;
    Display display;
    public SplashCanvas(MyMidlet midlet)
    {
        this.midlet=midlet;
        display=Display.getDisplay(this.midlet);
        display.setCurrent(this);
    }
   

    public void paint(Graphics g){
        g.setColor(255, 255,255);
        g.fillRect(0,0,176, 208);

        try{
            // Eleven 16-pixel tiles cover x from 0 to 176.
            for(int i=0;i<=10;i++){
               g.drawImage(midlet.backImage, i*16, 0, Graphics.TOP|Graphics.LEFT);
            }
            g.drawImage(midlet.overlayImage, 0, 0, Graphics.TOP|Graphics.LEFT);
            if(midlet.logoImage!=null)
                g.drawImage(midlet.logoImage, 90, 157, Graphics.TOP|Graphics.HCENTER);
        }catch(Exception e){
            System.out.println("Exception::splash() paint():::"+e);
        }
        // reveal the loading bar in proportion to the progress
        g.setClip(14, 122,6*midlet.progress , 40);
        // At progress 5 the clip is 30 pixels wide, spanning x 14 to 44.
        g.drawImage(midlet.loadingImage, 88, 109, Graphics.TOP|Graphics.HCENTER);

        g.setClip(0, 0, 176, 208);

    }
    void refresh() {
        repaint();
        serviceRepaints();
    }
}
