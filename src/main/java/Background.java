/*
 * Paints the scenery behind play: a fill colour chosen by the game's chapter, then five image
 * layers for that chapter, with later layers over earlier ones. Each layer slides left by its own
 * speed inside draw while scrolling is 1, so the scroll rate follows the draw rate. Images and
 * rowY share [chapter][layer] indexing.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Background {
    private GameScreen game;
    /**
     * Per-layer x offset. It starts at 0, only decreases, and is pulled back by screenW once it
     * reaches -screenW, so after each draw it lies in (-screenW, 0].
     */
    private int[] offsets = new int[5];
    private Image[][] images = new Image[4][5];
    private int[][] rowY = new int[][]{{57, 85, 102, 160, 195}, {57, 65, 57, 111, 184}, {54, 74, 77, 162, 197}, {57, 79, 103, 150, 198}};
    private int screenW;
    private int screenH;
    /**
     * Pixels per draw for each layer, so layer 4 moves five times as fast as layer 0.
     */
    private int[] speeds = new int[]{1, 2, 3, 4, 5};
    /**
     * 1 advances the layers on each draw; any other value freezes them in place while they still
     * paint.
     */
    public int scrolling;

    public Background(GameScreen game) {
        this.game = game;
        this.loadImages();
        this.reset();
    }

    /**
     * Refreshes the screen size and re-enables scrolling but leaves offsets alone, so the layers
     * keep their positions.
     */
    public final void reset() {
        this.screenW = this.game.screenWidth;
        this.screenH = this.game.screenHeight;
        this.scrolling = 1;
    }

    private void loadImages() {
        // One try covers all twenty loads, so the first failure leaves that image and every later
        // one null.
        try {
            this.images[0][0] = Image.createImage("/res/BG_a1.png");
            this.images[0][1] = Image.createImage("/res/BG_a2.png");
            this.images[0][2] = Image.createImage("/res/BG_a3.png");
            this.images[0][3] = Image.createImage("/res/BG_a4.png");
            this.images[0][4] = Image.createImage("/res/BG_a5.png");
            this.images[1][0] = Image.createImage("/res/BG_b1.png");
            this.images[1][1] = Image.createImage("/res/BG_b2.png");
            this.images[1][2] = Image.createImage("/res/BG_b3.png");
            this.images[1][3] = Image.createImage("/res/BG_b4.png");
            this.images[1][4] = Image.createImage("/res/BG_b5.png");
            this.images[2][0] = Image.createImage("/res/BG_c1.png");
            this.images[2][1] = Image.createImage("/res/BG_c2.png");
            this.images[2][2] = Image.createImage("/res/BG_c3.png");
            this.images[2][3] = Image.createImage("/res/BG_c4.png");
            this.images[2][4] = Image.createImage("/res/BG_c5.png");
            this.images[3][0] = Image.createImage("/res/BG_d1.png");
            this.images[3][1] = Image.createImage("/res/BG_d2.png");
            this.images[3][2] = Image.createImage("/res/BG_d3.png");
            this.images[3][3] = Image.createImage("/res/BG_d4.png");
            this.images[3][4] = Image.createImage("/res/BG_d5.png");
        } catch (IOException e) {
            System.out.println("Hata: " + e);
        }

    }

    public final void draw(Graphics g) {
        // Chapter must be 0 to 3, because images and rowY have only four rows; other values also
        // skip the colour change.
        int set = this.game.chapter;
        switch (this.game.chapter) {
            case 0:
                g.setColor(11388630);
                break;
            case 1:
                g.setColor(10200497);
                break;
            case 2:
                g.setColor(12369364);
                break;
            case 3:
                g.setColor(11125473);
        }

        g.fillRect(0, 0, this.screenW, this.screenH);

        for(int i = 0; i < 5; ++i) {
            if (this.scrolling == 1) {
                this.offsets[i] -= this.speeds[i];
            }

            // wrap each layer around so it tiles seamlessly across the screen
            if (this.offsets[i] <= -this.screenW) {
                // Drawing a second copy one screen width to the right hides the gap as the first
                // copy slides off. Example: with width 176 and offset -180, the copy goes at 172
                // and the offset becomes -4.
                g.drawImage(this.images[set][i], this.offsets[i] + 2 * this.screenW, this.rowY[set][i], Graphics.TOP | Graphics.LEFT);
                this.offsets[i] += this.screenW;
            } else if (this.offsets[i] <= 0) {
                // The second copy fills the strip the main copy has left bare; with width 176 and
                // offset -50 it goes at 126.
                g.drawImage(this.images[set][i], this.screenW + this.offsets[i], this.rowY[set][i], Graphics.TOP | Graphics.LEFT);
            }

            g.drawImage(this.images[set][i], this.offsets[i], this.rowY[set][i], Graphics.TOP | Graphics.LEFT);
        }

    }
}
