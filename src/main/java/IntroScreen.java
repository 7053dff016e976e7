/*
 * Shows a loading screen. The logo and a progress bar are drawn into a fixed 176 by 208 buffer,
 * and paint centers that buffer on the real screen. Callers invoke advanceLoading once per
 * finished step; the bar is full when progress reaches totalSteps.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class IntroScreen extends GameCanvas {
    public int totalSteps = 43;
    public int progress = 0;
    private Image logoImage;
    private Image buffer = Image.createImage(176, 208);
    private Graphics bufferGraphics = buffer.getGraphics();

    public IntroScreen() {
        super(false);
        this.setFullScreenMode(true);
        try {
            // A missing logo resource is ignored and leaves logoImage null.
            this.logoImage = Image.createImage("/res/logo.png");
        } catch (IOException e) {
        }
    }

    public final void advanceLoading() {
        this.progress++;
        repaint();
    }

    private void drawProgress(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, 176, 208);
        graphics.drawImage(this.logoImage, 88, 91, Graphics.HCENTER | Graphics.TOP);
        graphics.setColor(0xffffff);
        graphics.drawRect(48, 160, 80, 5);
        graphics.setColor(0xfb6a12);
        // Scales progress to the 76-pixel inner width with integer division; e.g. 22 of 43 steps
        // gives 1672 / 43 = 38 pixels.
        int barWidth = (76 * this.progress) / this.totalSteps;
        graphics.drawLine(50, 162, 50 + barWidth, 162);
        graphics.drawLine(50, 163, 50 + barWidth, 163);
    }

    public final void paint(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        drawProgress(this.bufferGraphics);
        graphics.drawImage(this.buffer, (getWidth() - 176) / 2, (getHeight() - 208) / 2, 0);
    }
}
