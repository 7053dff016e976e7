import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Bullet sprite
public final class Bullet
{
  private GameScreen game;

  private int sW, sH;  // Screen width, Screen height

  public int xs[] = new int[2];  // x position of bullet
  public int ys[] = new int[2];  // y position of bullet

  private Image images[];     // bullet image

  public int widths[] = new int[2];  // Width
  public int heights[] = new int[2];  // Height
  public int spriteHeights[] = new int[2]; // Image height

  public int active;  // Is bullet fired?
  private int delay;  // Delay
  public int kind;  // Bullet type (2/3)
  public int dir; // Bullet Direction
  private int frame;   // Frame index

  public int slot; // Active index
  private int frameIndex;  // Index

  public boolean visible;  // Is bullet visible?

  // Constructor. Initialise the bullet.
  public Bullet( Image images[], GameScreen game )
  {
    this.game = game;
    this.images = images;
    reset();
  }

  // Set the default values
  public final void reset()
  {
    sW = game.screenWidth; 
    sH = game.screenHeight; 
    
    // Not visible yet
    for (int k = 0; k < 2; k++)
    {
      xs[k] = 0;
      ys[k] = 0;
    }
    widths[0] = 40; heights[0] = 7;  spriteHeights[0] = 9;
    widths[1] = 50; heights[1] = 6;  spriteHeights[1] = 12;

    // Not yet fired at this point
    active = 0;
    delay = 0;
    frame = 0;
    frameIndex = 0;
  kind = 0;
  dir = 0;
  visible = true;
  }

  // Sprite Cizdirme islemi
  private void drawClippedSprite(Graphics g, Image img, int x, int y,
      int width, int height, int frame, int offsety)
  {
    g.setClip(x, y, width, height);
    g.drawImage(img, x - (width * frame), y - offsety, 0);
    g.setClip(0, 0, sW, sH);
  }

  // Method to position and fire the bullet.
  public final void fire(int x, int y, int j, int dir)
  {
    this.slot = j;
    xs[this.slot] = x;
    ys[this.slot] = y;
    active = 1;
    this.dir = dir;

    // Direction 1 gives kind 3; every other direction gives kind 2.
    kind = (this.dir == 1) ? 3 : 2;
    visible = true;
  }

  // Method to paint the bullet.
  public final void paint(Graphics g)
  {
    // shadow
    drawClippedSprite(g, images[slot], xs[slot],
        ys[slot] + heights[slot], widths[slot], spriteHeights[slot], 0, heights[slot]);
    // bullet
    drawClippedSprite(g, images[slot], xs[slot],
        ys[slot], widths[slot], heights[slot], frame, 0);
  }

  // Method to move the bullet.
  public final void update()
  {
   int[] nextFrame= { 0,1,2,1 };
    // Moves 2 pixels left each update; fire drops to 0 once the bullet is more than 30 pixels past
    // the left edge.
    xs[slot] -= 2;

    if (xs[slot] < -30)
    {
      active = 0;
      return;
    }

    delay++;
    // delay is reset right away, so the frame steps through 0,1,2,1 on every update.
    if(delay==1)
    {
        frame=nextFrame[frameIndex];
        frameIndex = (frameIndex + 1) % 4;
        delay=0;
    }
  }
}
