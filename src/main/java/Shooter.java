/*
 * Moves and draws one enemy at a time from four types, each built from a top strip and a bottom
 * strip cut from the same image. fire picks the type and start x, places it at y 160, and sets
 * slot and timer. update walks it back and forth and steps its animation, and draw stacks the two
 * strips. Type 1 animates its top strip through three poses; every other type toggles its bottom
 * strip between two frames.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Shooter {
    private GameScreen game;
    private Image[] images;
    private int screenW;
    private int screenH;
    public int[] xs = new int[4];
    public int[] ys = new int[4];
    public int[] widths = new int[4];
    /**
     * Per-type height of the top strip; frames holds the height of the bottom strip drawn just
     * below it.
     */
    public int[] offsets = new int[4];
    public int[] frames = new int[4];
    public int slot;
    public int timer;
    public int current;
    private int tick;
    private int flip;
    private int pose;
    private int index;
    /**
     * 1 walks left and 2 walks right; the value is kept across fire calls and only set back to 1
     * by reset.
     */
    private int direction;

    public Shooter(Image[] images, GameScreen game) {
        this.game = game;
        this.images = images;
        this.reset();
    }

    public final void reset() {
        this.screenW = this.game.screenWidth;
        this.screenH = this.game.screenHeight;

        for(int i = 0; i < 4; ++i) {
            this.xs[i] = 176;
            this.ys[i] = 170;
        }

        this.widths[0] = 55;
        this.offsets[0] = 25;
        this.frames[0] = 7;
        this.widths[1] = 72;
        this.offsets[1] = 10;
        this.frames[1] = 13;
        this.widths[2] = 54;
        this.offsets[2] = 27;
        this.frames[2] = 8;
        this.widths[3] = 75;
        this.offsets[3] = 20;
        this.frames[3] = 2;
        this.slot = 0;
        this.tick = 0;
        this.flip = 0;
        this.timer = 20;
        this.current = 0;
        this.direction = 1;
    }

    private void drawFrame(Graphics g, Image img, int x, int y, int w, int h, int frame, int offset) {
        g.setClip(x, y, w, h);
        g.drawImage(img, x - frame * w, y - offset, 0);
        g.setClip(0, 0, this.screenW, this.screenH);
    }

    public final void fire(int x, int type) {
        this.current = type;
        this.xs[this.current] = x;
        this.ys[this.current] = 160;
        this.slot = 1;
        this.timer = 40;
    }

    public final void draw(Graphics g) {
        // Type 1 draws its bottom strip fixed at frame 0 and its top strip in column pose; the
        // other types do the reverse, with flip.
        if (this.current == 1) {
            this.drawFrame(g, this.images[this.current], this.xs[this.current], this.ys[this.current] + this.offsets[this.current], this.widths[this.current], this.frames[this.current], 0, this.offsets[this.current]);
            this.drawFrame(g, this.images[this.current], this.xs[this.current], this.ys[this.current], this.widths[this.current], this.offsets[this.current], this.pose, 0);
        } else {
            this.drawFrame(g, this.images[this.current], this.xs[this.current], this.ys[this.current], this.widths[this.current], this.offsets[this.current], 0, 0);
            this.drawFrame(g, this.images[this.current], this.xs[this.current], this.ys[this.current] + this.offsets[this.current], this.widths[this.current], this.frames[this.current], this.flip, this.offsets[this.current]);
        }

    }

    public final void update() {
        int[] seq = new int[]{0, 1, 2};
        if (this.direction == 1) {
            this.xs[this.current]--;
            // It turns at x 9 going left and at x 91 going right, so from a spawn at 176 it walks
            // to 9 and then patrols between 9 and 91.
            if (this.xs[this.current] < 10) {
                this.direction = 2;
            }
        } else {
            this.xs[this.current]++;
            if (this.xs[this.current] > 90) {
                this.direction = 1;
            }
        }

        if (this.current == 1) {
            ++this.tick;
            // tick reaches 1 on every call, so pose advances each update through 0, 1, 2 and then
            // repeats.
            if (this.tick == 1) {
                this.pose = seq[this.index];
                ++this.index;
                if (this.index == 3) {
                    this.index = 0;
                }

                this.tick = 0;
            }
        } else {
            ++this.tick;
            if (this.tick == 2) {
                this.flip = this.flip == 0 ? 1 : 0;
                this.tick = 0;
            }
        }

    }
}
