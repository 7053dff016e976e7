import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Cloud
public final class Cloud2
{
  private GameScreen game;

  private int sW, sH;  // Screen width, Screen height

  public int posX;      // x position of Cloud
  public int posY;      // y position of Cloud
  private int frame;   // Frame index
  public int active;  // Cloud state

  private Image image;    // Cloud image

  // Constructor. Initialise the Cloud sprite.
  public Cloud2( Image image, GameScreen game )
  {
    this.game = game;
    this.image = image;
    reset();
  }

  // Sprite parcalarini cizdirmek 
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
    posX = 0;
    posY = 0;
    active = 0;  // Not active yet
    frame = 0;
  }

  // Bulut'ın konumlandırılması
  public final void spawn(int x,int y)
  {
    this.posX = x;
    this.posY = y;
    active = 1;
  }

  // Bulutu çiz
  public final void paint(Graphics g)
  {
    drawClippedSprite(g,image, posX, posY, 19, 19,frame);
  }

  // Bulutu hareket ettir - soldan sağa
  public final void update()
  {
    // Deactivates once it is within 10 pixels of the right edge; it does not move on that update.
    if (this.posX>sW-10)
    {
      active = 0;
    }
    else
    {
      posX+=4;
    }
    frame=0;
  }
}
