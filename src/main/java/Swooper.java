/*
 * Moves a small diving sprite down the screen in three stages and draws the 11-by-15 cell that
 * matches the stage. spawn places it and sets active. Each update moves it, and after six updates
 * in a stage it steps to the next, staying in stage 2. Once y passes 30 pixels above the bottom,
 * it clears active and returns stage, frame and direction to 0 for the next spawn.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Swooper {
    private GameScreen game;
    private Image image;
    private int screenW;
    private int screenH;
    public int x;
    public int y;
    public int active;
    public int frame;
    /**
     * Sprite column, set to the current stage on each moving update.
     */
    public int direction;
    public int stage;

    public Swooper(Image image, GameScreen game) {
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
        this.frame = 0;
        this.direction = 0;
        this.stage = 0;
    }

    private void drawClipped(Graphics g, Image img, int x, int y, int w, int h, int frame) {
        g.setClip(x, y, w, h);
        g.drawImage(img, x - frame * w, y, 0);
        g.setClip(0, 0, this.screenW, this.screenH);
    }

    public final void spawn(int x, int y) {
        this.x = x;
        this.y = y;
        this.active = 1;
    }

    public final void draw(Graphics g) {
        this.drawClipped(g, this.image, this.x, this.y, 11, 15, this.direction);
    }

    public final void update() {
        if (this.y > this.screenH - 30) {
            this.active = 0;
            this.stage = 0;
            this.frame = 0;
            this.direction = 0;
        } else {
            if (this.stage == 0) {
                this.x += 4;
                this.y += 4;
                this.direction = 0;
            } else if (this.stage == 1) {
                this.x += 2;
                this.y += 4;
                this.direction = 1;
            } else if (this.stage == 2) {
                this.y += 4;
                this.direction = 2;
            }

            // Six updates per stage: the first twelve move it 36 pixels right and 48 down, after
            // which it falls straight.
            ++this.frame;
            if (this.frame == 6) {
                if (this.stage < 2) {
                    ++this.stage;
                }

                this.frame = 0;
            }

        }
    }
}
