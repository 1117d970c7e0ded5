package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Stand-in for the Nokia UI API's DirectGraphics, which MicroEmulator does not have: draws
 * through a MIDP 2 Graphics, mirrored left to right for FLIP_HORIZONTAL.
 */
public class DirectGraphics {

    public static final int FLIP_HORIZONTAL = 0x2000;

    Graphics g;

    DirectGraphics(Graphics g) {
        this.g = g;
    }

    public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
        // Other manipulations draw unflipped, unlike Nokia's.
        g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(),
                manipulation == FLIP_HORIZONTAL ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE, x, y, anchor);
    }
}
