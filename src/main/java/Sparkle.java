import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Sparkle
public final class Sparkle
{
  private GameScreen game;
  private int sW, sH;  // Screen width, Screen height
  /**
   * Frames play up and then down; six entries, matched by the wrap at frameIndex==6.
   */
  private int frame[] = { 0, 1, 2, 3,2,1 };
  public int x;  // x position of Sparkle
  public int y;  // y position of Sparkle
  private int frameIndex; // Frame index
  private int delay;   // Delay
  public int active;  // Sparkle state
  private Image image;    // Sparkle image

  // Constructor. Initialise the Sparkle sprite.
  public Sparkle( Image image, GameScreen game )
  {
    this.game = game;
    this.image = image;
    reset();
  }

  // Sprite parçalarını sırayla çizdir
  private void drawClippedSprite(Graphics g, Image img, int x, int y,
      int width, int height, int frame)
  {
    g.setClip(x, y, width, height);
    g.drawImage(img, x - (width * frame), y, 0);
    g.setClip(0, 0, sW, sH);
  }

  // Set the default values
  public final void reset()
  {
    sW = game.screenWidth; 
    sH = game.screenHeight; 
    x = 0;
    y = 50;
    active = 0;  // Not active yet
    frameIndex = 0;
  }

  // Sparkle'ı konumlandır
  public final void spawn(int x,int y)
  {
    this.x = x;
    this.y = y;
    active = 1;
  }

  // Sparkle'ı çiz
  public final void paint(Graphics g)
  {
    drawClippedSprite(g, image, x, y, 9, 9,frame[frameIndex]);
  }

  // Sparkle'ı hareket ettir
  public final void update()
  {
    // Drifts 1 pixel left per update and turns inactive past x=-6.
    x--;
    if(x<-6)
    {
        active = 0;
        return;
    }
        
    delay++;
    // Frames change every second update.
    if(delay==2)
    {
        frameIndex++;
        if(frameIndex==6) frameIndex=0;
        delay=0;
    }
  }
}
