/*
 * Moves one of two runner types leftward across the screen and animates a short drop after it
 * appears. spawn sets the type, y and lane and starts it at x 175. Each update moves it 2 pixels
 * left and advances a timer that drives the drop, and active returns to 0 once the runner is fully
 * past the left edge. draw picks the sprite row from state.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Runner {
    private GameScreen game;
    private Image[] images;
    private int screenW;
    private int screenH;
    public int[] x = new int[2];
    public int[] y = new int[2];
    public int[] widths = new int[2];
    public int[] heights = new int[2];
    public int[] frameSizes = new int[2];
    public int active;
    private int timer;
    public int phase;
    public int current;
    /**
     * Sprite-sheet row to draw; update sets 1 or 2 while dropping and 0 afterwards.
     */
    private int state;
    public int lane;
    public boolean alive;

    public Runner(Image[] images, GameScreen game) {
        this.game = game;
        this.images = images;
        this.reset();
    }

    public final void reset() {
        this.screenW = this.game.screenWidth;
        this.screenH = this.game.screenHeight;

        for(int i = 0; i < 2; ++i) {
            this.x[i] = 0;
            this.y[i] = 0;
            this.frameSizes[i] = 0;
        }

        this.widths[0] = 54;
        this.heights[0] = 27;
        this.frameSizes[0] = 16;
        this.widths[1] = 47;
        this.heights[1] = 27;
        this.frameSizes[1] = 11;
        this.active = 0;
        this.timer = 0;
        this.phase = 0;
        this.current = 0;
        this.state = 0;
        this.lane = 0;
        this.alive = true;
    }

    private void drawFrame(Graphics g, Image img, int x, int y, int w, int h, int frame) {
        g.setClip(x, y, w, h);
        // Frames are stacked vertically, so row frame is raised frame*h into the clip; with height
        // 27, state 2 shows image rows 54 to 80.
        g.drawImage(img, x, y - frame * h, 0);
        g.setClip(0, 0, this.screenW, this.screenH);
    }

    public final void spawn(int y, int type, int lane) {
        this.current = type;
        this.x[this.current] = 175;
        this.y[this.current] = y;
        this.active = 1;
        this.phase = 2;
        this.lane = lane;
        this.timer = 0;
        this.alive = true;
    }

    public final void draw(Graphics g) {
        this.drawFrame(g, this.images[this.current], this.x[this.current], this.y[this.current], this.widths[this.current], this.heights[this.current], this.state);
    }

    public final void update() {
        if (this.x[this.current] < -this.widths[this.current]) {
            this.active = 0;
            this.timer = 0;
        } else {
            this.x[this.current] -= 2;
            // timer of -1 marks the drop sequence as finished
            if (this.timer != -1) {
                ++this.timer;
                // Per spawn, updates 1 to 20 only move left; 21 and 22 drop with row 1, 23 to 30
                // with row 2, and 31 and 32 with row 1, so y grows by 24; update 33 shows row 0
                // and ends it.
                if (this.timer == 33) {
                    this.timer = -1;
                    this.state = 0;
                } else if (this.timer <= 30) {
                    if (this.timer > 22) {
                        this.y[this.current] += 2;
                        this.state = 2;
                    } else if (this.timer > 20) {
                        this.y[this.current] += 2;
                        this.state = 1;
                    }
                } else {
                    this.y[this.current] += 2;
                    this.state = 1;
                }

            }
        }
    }
}
