/*
 * Animates a 25-pixel-square sprite cut from a horizontal strip image. start places it and sets
 * active to 1. update runs once per tick to advance the frame and position, and clears active when
 * the sprite is done. draw renders the current frame. reset clears every field except speed, and
 * it reads the screen size from GameScreen, so that size must already be set.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Explosion {
    private GameScreen game;
    private int screenW;
    private int screenH;
    public int posX;
    public int posY;
    public int active;
    public int frameOffset;
    private int tick;
    public int direction;
    public int speed;
    private int mode;
    private Image spriteImage;

    public Explosion(Image image, GameScreen screen) {
        this.game = screen;
        this.spriteImage = image;
        reset();
    }

    public final void reset() {
        this.screenW = this.game.screenWidth;
        this.screenH = this.game.screenHeight;
        this.posX = 0;
        this.posY = 0;
        this.active = 0;
        this.frameOffset = 0;
        this.tick = 0;
        this.direction = 0;
        this.mode = 0;
    }

    // draws one frame of a horizontal strip image
    private void drawClipped(Graphics graphics, Image image, int x, int y, int width, int height, int frame) {
        graphics.setClip(x, y, width, height);
        graphics.drawImage(image, x - (width * frame), y, 0);
        graphics.setClip(0, 0, this.screenW, this.screenH);
    }

    /**
     * tick and frameOffset are left as they were, so a reused instance continues its old animation
     * unless reset is called first.
     */
    public final void start(int x, int y, int direction, int speed, int mode) {
        this.posX = x;
        this.posY = y;
        this.mode = mode;
        this.direction = direction;
        this.speed = speed;
        this.active = 1;
    }

    public final void draw(Graphics graphics) {
        drawClipped(graphics, this.spriteImage, this.posX, this.posY, 25, 25, this.frameOffset);
    }

    /**
     * Mode 1 moves to the next frame every 3 calls and loops frames 0 to 4, ending after frame 4
     * unless direction is -1. Other modes hold frame 1 for 5 calls and then end. With direction -1
     * the sprite falls 3 pixels per call until y passes 200.
     */
    public final void update() {
        if (this.mode == 1) {
            this.tick++;
            if (this.tick == 3) {
                this.frameOffset++;
                if (this.direction != -1) {
                    this.posX -= 2;
                }
                if (this.frameOffset == 5) {
                    this.frameOffset = 0;
                    if (this.direction != -1) {
                        this.active = 0;
                    }
                }
                this.tick = 0;
            }
        } else {
            this.frameOffset = 1;
            this.tick++;
            if (this.tick == 5) {
                this.frameOffset = 0;
                this.active = 0;
                this.tick = 0;
            }
        }
        if (this.direction == -1) {
            this.posY += 3;
            if (this.posY > 200) {
                this.active = 0;
            }
        }
    }
}
