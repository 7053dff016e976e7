/*
 * Draws the top status strip and the score line: eight selectable cells, a header image with the
 * shot and life counts, and the level score at the bottom left. Each cell's look comes from a
 * sheet whose column is the cell index and whose row is that cell's state, so other code changes
 * the strip by writing cellStates.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Hud {
    private GameScreen game;
    private Image cellImages;
    private Image headerImage;
    private int screenW;
    private int screenH;
    public int[] cellStates = new int[8];
    public int selected;

    public Hud(Image cellImages, Image headerImage, GameScreen game) {
        this.game = game;
        this.cellImages = cellImages;
        this.headerImage = headerImage;
        this.reset();
    }

    public final void reset() {
        this.screenW = this.game.screenWidth;
        this.screenH = this.game.screenHeight;
        this.selected = 0;

        for(int i = 0; i < 8; ++i) {
            this.cellStates[i] = 0;
        }

        // Only cell 0, the value just put in selected, gets state 1; every other cell returns to
        // 0.
        this.cellStates[this.selected] = 1;
    }

    private void drawCell(Graphics g, Image img, int x, int y, int w, int h, int col, int state) {
        g.setClip(x, y, w, h);
        // For example, cell 2 in state 1 shows sheet pixels x 38 to 56, y 16 to 31.
        g.drawImage(img, x - col * w, y - state * h, 0);
        g.setClip(0, 0, this.screenW, this.screenH);
    }

    private void drawScore(Graphics g) {
        // Eight 19-pixel cells end at x 152, so the header begins right after the last one.
        g.drawImage(this.headerImage, 152, 0, 0);
        g.setColor(16777215);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        // Right-anchored: the shot count ends at the screen edge and the lives 12 pixels left of it.
        g.drawString("" + this.game.shotCount, this.screenW, 4, Graphics.TOP | Graphics.RIGHT);
        g.drawString("" + this.game.lives, this.screenW - 12, 4, Graphics.TOP | Graphics.RIGHT);
        g.setColor(this.game.chapter == 0 ? 0 : 16777215);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        // Two pixels above the bottom edge.
        g.drawString("SCORE: " + this.game.levelScore, 3, this.screenH - 2, Graphics.BOTTOM | Graphics.LEFT);
    }

    public final void draw(Graphics g) {
        for(int i = 0; i < 8; ++i) {
            this.drawCell(g, this.cellImages, i * 19, 0, 19, 16, i, this.cellStates[i]);
        }

        this.drawScore(g);
    }
}
