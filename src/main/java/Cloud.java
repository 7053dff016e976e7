/*
 * Moves a cloud image rightward across the top of the screen and drops raindrops from its x at
 * three fixed points. restart begins a pass with state 1, and update advances it 3 pixels per
 * call, setting state to 0 once it is 60 pixels past the screen width; update itself never checks
 * state.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Cloud {
    private GameScreen game;
    private Image image;
    private Raindrop[] raindrops;
    private int startX;
    public int x;
    public int y;
    public int state;

    public Cloud(Image image, Raindrop[] raindrops, GameScreen game) {
        this.game = game;
        this.raindrops = raindrops;
        this.image = image;
        this.reset();
    }

    public final void reset() {
        this.startX = this.game.screenWidth;
        this.x = -55;
        this.y = 20;
        this.state = 0;
    }

    public final void restart() {
        this.x = -55;
        this.y = 20;
        this.state = 1;
    }

    public final void draw(Graphics g) {
        g.drawImage(this.image, this.x, this.y, 0);
    }

    public final void update() {
        if (this.x > this.startX + 60) {
            this.state = 0;
        } else {
            // Starting at -55 and stepping 3 lands exactly on 68, 122 and 170 (after 41, 59 and 75
            // steps), so these exact matches rely on that start and step.
            this.x += 3;
            if (this.x == 170) {
                // Takes the first of six slots whose active is 0; if all six are busy, this drop
                // is skipped.
                for(int i = 0; i < 6; ++i) {
                    if (this.raindrops[i].active == 0) {
                        this.raindrops[i].spawn(this.x, 20);
                        break;
                    }
                }
            } else if (this.x == 122) {
                for(int i = 0; i < 6; ++i) {
                    if (this.raindrops[i].active == 0) {
                        this.raindrops[i].spawn(this.x, 20);
                        break;
                    }
                }
            } else if (this.x == 68) {
                for(int i = 0; i < 6; ++i) {
                    if (this.raindrops[i].active == 0) {
                        this.raindrops[i].spawn(this.x, 20);
                        break;
                    }
                }
            }

        }
    }
}
