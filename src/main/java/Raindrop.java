import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Raindrop
public final class Raindrop
{
  private GameScreen game;
  private int sW, sH;  // Screen width, Screen height
  public int x;  // x position of Raindrop
  public int y;  // y position of Raindrop
  public int delay;   // Delay
  public int active;  // Raindrop state
  public int frame; // Frame index
  private Image image;    // Raindrop image

  // Constructor. Initialise the Raindrop sprite.
  public Raindrop( Image image, GameScreen game )
  {
    this.game = game;
    this.image = image;
    reset();
  }

  // Sprite (imaj) parçalarını çizdir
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
    y = 0;
    active = 0;  // Not active yet
    frame = 0;
  }

  // Yağmur damlasını konumlandır
  public final void spawn(int x,int y)
  {
    this.x = x;
    this.y = y;
    active = 1;
  }

  // Yağmur damlasını çiz
  public final void paint(Graphics g)
  {
    drawClippedSprite(g, image, x, y, 12, 20,frame);
  }

  // Yağmur damlasını hareket ettir
  public final void update()
  {
    // Stops 30 pixels above the bottom and clears delay and frame, so a later spawn starts on
    // frame 0.
    if(y>sH-30)
    {
        active=0;
        delay=0;
        frame=0;
        return;
    }
        
    delay++;
    // Steps a frame every third update and holds on frame 3, the last one.
    if(delay==3)
    {
        if(frame<3) frame++;
        delay=0;
    }
    // Falls diagonally, 2 down and 1 left per update.
    y+=2; 
    x--;
  }
}
