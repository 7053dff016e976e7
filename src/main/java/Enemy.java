import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Enemy Bee sprite
public final class Enemy
{
  private GameScreen game;

  private int sW, sH;  // Screen width, Screen height

  // Animated Sprite frames
  private int frame[] = { 0, 1, 2, 3, 4, 3, 2, 1 };

  public int x;   // x position of Bee
  public int y;   // y position of Bee
  private int frameIndex; // Frame index
  private int delay;   // Delay
  public int active;  // Bee state

  public int pattern;  // Movement pattern

  private Image image;      // Bee image

  // Constructor. Initialise the Bee (enemy) sprite.
  public Enemy( Image image, GameScreen game )
  {
    this.game = game;
    this.image = image;
    reset();
  }

  // Sprite parçalarini cizdirme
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
    frameIndex = 0;
    pattern = 0; // Default pattern
  }

  // Method to position the Bee.
  public final void spawn(int x,int y,int pattern)
  {
    this.x = x;
    this.y = y;
    active = 1;
    this.pattern = pattern;
  }

  // Method to paint the Bee.
  public final void paint(Graphics g)
  {
    drawClippedSprite(g, image, x, y, 6,6,frame[frameIndex]);
  }

  // Method to move the Bee.
  public final void update()
  {
    // Leaving the screen on the left, the right or the top deactivates the Bee before it moves;
    // nothing leaves at the bottom.
    if(x<-6 || x>sW-6 || y<-6)
    {
        active = 0;
        return;
    }
        
    delay++;
    // Frames advance every second update.
    if(delay==2)
    {
        frameIndex++;
        if(frameIndex==8) frameIndex=0;
        delay=0;
    }

    // Move differently according to
    // the pattern which was assigned
    switch(pattern)
    {
      case 0 : x -= 2; y -= 2; break;
      case 1 : x -= 4;         break;
      case 2 : x -= 4; y -= 2; break;
      case 3 : x += 4; y -= 2; break;
      case 4 :         y -= 4; break;
      case 5 : x -= 2; y -= 4; break;
      case 6 : x += 2; y -= 4; break;
      default:                 break;
    }
  }
}
