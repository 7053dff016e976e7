/*
 * Moves and draws one ground creature at a time, picked from seven types whose sizes sit in
 * parallel arrays indexed by type. spawn chooses the type and start x and sets active. update
 * slides it left one pixel per call and toggles a two-frame leg animation, and draw shows a fixed
 * body strip over the animated strip. active drops to 0 once the creature has fully left the
 * screen.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Crawler {
    private Image[] images;
    private int screenW;
    private int screenH;
    /**
     * Positions are kept per type, but only index current is moved or drawn.
     */
    public int[] x = new int[7];
    public int[] y = new int[7];
    public int[] widths = new int[7];
    public int[] heights = new int[7];
    /**
     * Height of the animated lower strip for each type; widths and heights give the body cell
     * above it.
     */
    public int[] frameSizes = new int[7];
    public int active;
    public int phase;
    public int current;
    private int timer;
    private int dir;

    public Crawler(Image[] images, GameScreen game) {
        this.images = images;
        this.screenW = game.screenWidth;
        this.screenH = game.screenHeight;
        this.reset();
    }

    public final void reset() {
        for(int i = 0; i < 7; ++i) {
            this.x[i] = 176;
            this.y[i] = 170;
        }

        this.widths[0] = 36;
        this.heights[0] = 12;
        this.frameSizes[0] = 7;
        this.widths[1] = 33;
        this.heights[1] = 16;
        this.frameSizes[1] = 6;
        this.widths[2] = 31;
        this.heights[2] = 13;
        this.frameSizes[2] = 7;
        this.widths[3] = 38;
        this.heights[3] = 20;
        this.frameSizes[3] = 5;
        this.widths[4] = 29;
        this.heights[4] = 12;
        this.frameSizes[4] = 4;
        this.widths[5] = 48;
        this.heights[5] = 18;
        this.frameSizes[5] = 4;
        this.widths[6] = 44;
        this.heights[6] = 14;
        this.frameSizes[6] = 6;
        this.active = 0;
        this.timer = 0;
        this.dir = 0;
        this.phase = 0;
        this.current = 0;
    }

    private void drawFrame(Graphics g, Image img, int x, int y, int w, int h, int frame, int offset) {
        g.setClip(x, y, w, h);
        // Shifting the image left by frame*w and up by offset brings that cell under the clip; for
        // example, frame 1, w 36 and offset 12 show image pixels x 36 to 71, from y 12 down.
        g.drawImage(img, x - frame * w, y - offset, 0);
        g.setClip(0, 0, this.screenW, this.screenH);
    }

    public final void spawn(int x, int type) {
        this.current = type;
        this.x[this.current] = x;
        this.y[this.current] = 170;
        this.active = 1;
        this.phase = 2;
    }

    public final void draw(Graphics g) {
        this.drawFrame(g, this.images[this.current], this.x[this.current], this.y[this.current], this.widths[this.current], this.heights[this.current], 0, 0);
        this.drawFrame(g, this.images[this.current], this.x[this.current], this.y[this.current] + this.heights[this.current], this.widths[this.current], this.frameSizes[this.current], this.dir, this.heights[this.current]);
    }

    public final void update() {
        this.x[this.current]--;
        // Ends once the type's whole width is past the left edge.
        if (this.x[this.current] < -this.widths[this.current]) {
            this.active = 0;
        } else {
            ++this.timer;
            if (this.timer == 2) {
                // dir flips every second update, so each leg frame shows for two updates.
                this.dir = this.dir == 0 ? 1 : 0;
                this.timer = 0;
            }

        }
    }
}
