/*
 * Moves a small projectile leftward and draws it as one 13-by-12 cell of its image. spawn places
 * it and sets active. update moves it 4 pixels left per call unless stopped is nonzero, and clears
 * active once x is below -4.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Missile {
    private GameScreen game;
    private Image image;
    private int screenW;
    private int screenH;
    public int x;
    public int y;
    public int active;
    private int tickCount;
    private int animFrame;
    public int stopped;

    public Missile(Image image, GameScreen game) {
        this.game = game;
        this.image = image;
        this.reset();
    }

    public final void reset() {
        this.screenW = this.game.screenWidth;
        this.screenH = this.game.screenHeight;
        this.x = 0;
        this.y = 0;
        this.active = 0;
        this.animFrame = 0;
        this.stopped = 0;
    }

    private void drawClipped(Graphics g, Image img, int x, int y, int w, int h, int frame) {
        g.setClip(x, y, w, h);
        // Frame 1 in 13-pixel cells means the image is drawn 13 pixels left of x, so image columns
        // 13 to 25 show.
        g.drawImage(img, x - frame * w, y, 0);
        g.setClip(0, 0, this.screenW, this.screenH);
    }

    public final void spawn(int x, int y, int stopped) {
        this.x = x;
        this.y = y;
        this.active = 1;
        this.stopped = stopped;
    }

    public final void draw(Graphics g) {
        this.drawClipped(g, this.image, this.x, this.y, 13, 12, 1);
    }

    public final void update() {
        if (this.x < -4) {
            this.active = 0;
        } else {
            ++this.tickCount;
            if (this.tickCount == 2) {
                // animFrame steps once every two updates and wraps from 8 back to 0, so it cycles
                // through 0 to 7.
                ++this.animFrame;
                if (this.animFrame == 8) {
                    this.animFrame = 0;
                }

                this.tickCount = 0;
            }

            if (this.stopped == 0) {
                this.x -= 4;
            }

        }
    }
}
