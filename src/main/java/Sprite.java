/*
 * Moves and draws a 4×4 pixel object cut from a horizontal strip image: spawn places it and sets
 * state to 1, and each update moves it 4 pixels right with an optional 1 pixel vertical step. Once
 * posX passes screenWidth − 16, update sets state to 0 instead.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Sprite { 
    private GameScreen playfield;
    private int screenW;
    private int screenH;
    public int posX, posY; // bulunduğu koordinat değerleri      
    public int state; // roketimizin o anki durumunu belirtecek değer 
    private int direction; // yönünü belirleyecek değer
    private int frame; // frame değerini belirleyecek 
    private Image image;
    public Sprite(Image image, GameScreen gamescreen) {
        this.playfield = gamescreen;      
        this.image = image;       
        reset();
    }
    public final void reset() {       
        screenW = playfield.screenWidth;
        screenH = playfield.screenHeight;
        posX = 20; // x ekseni üzerinde konumu
        posY = 60; // y ekseni üzerinde konumu
        state = 0; // varsayılan olarak passive
        direction = 0;
        frame = 0;
    }
    private void drawFrame(Graphics g, Image img, int x, int y, int width, int height, int frame) {
        g.setClip(x, y, width, height);
        // The clip keeps drawing inside the 4×4 cell while the strip shifts left by frame × width,
        // so frame 3 shows strip columns 12 to 15.
        g.drawImage(img, x - (frame * width), y, 0);
        // Restores the full-screen clip from the size copied in reset.
        g.setClip(0, 0, screenW, screenH);
    } 
    public final void spawn(int x, int y, int direction) {
        this.posX = x;
        this.posY = y;
        this.direction = direction;
        state = 1;
    }
    public final void paint(Graphics g) {
        drawFrame(g, image, posX, posY, 4, 4, frame);
    }
    public final void update() {    
        if (posX > playfield.screenWidth - 16) {
            state = 0;
        } else { 
            // Direction 0, the value after reset, matches no branch, so the object stays put and
            // keeps frame 0.
            if (direction == 1) { 
                posX += 4; 
                frame = 3; 
            } else if (direction == 2) { 
                posX += 4;
                posY -= 1; 
                frame = 2;
            } else if (direction == 3) { 
                posX += 4;
                posY += 1;
                frame = 4;
            }
        }
    } 
}
