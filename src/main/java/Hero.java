import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Savaşçı karakter, yani oyuncunun kontrol ettiği karakter
public final class Hero
{
  /**
   * Set to the owning screen and used for sizes, score, level state and restarts.
   */
  private GameScreen game;
  private int screenWidth, screenHeight;
  public int x,y;
  public int stepX,stepY;
  private int order,timer,shieldFrame,shieldTimer;
  private int frame, frameIndex, satelliteFrame;
  /**
   * fall must be 1 for anything to be drawn; satelliteMode picks how many satellites are shown (1
   * or 2 draw the top one, 2 also draws the bottom one).
   */
  public int fall,satelliteMode,extraCounter;
  public boolean shielded, falling;
  private Image baseImage;
  private Image shieldImage;
  private Image satelliteImage;

  public Hero(GameScreen game)
  {
    this.game = game;
    loadImages();
    reset();
  }

  // Değişkenlere başlangıç değerleri verir
  public final void reset()
  {
    screenWidth = game.screenWidth; 
    screenHeight = game.screenHeight; 
    x = 0;
    y = 80;
    
    stepX = 3;
    stepY = 3;

    order = 1;  
    timer = 0;
    fall = 1;
    frame = 3;  
    frameIndex = 0; 
    satelliteFrame = 0; 
    satelliteMode = 0; 

    shieldFrame = 0;  
    shieldTimer = 0; 
    shielded = false; 
    falling = false;
  }

  // Savaşçının resimlerini yükler
  private void loadImages()
  {
    try
    {
      baseImage = Image.createImage("/res/hero.png");
      shieldImage = Image.createImage("/res/shield.png");
      satelliteImage= Image.createImage("/res/hero_uydu.png");
    }
    catch(IOException e)
    {
      System.out.println("(Hero - ResimYukle): " +e);
    }
  }

  // Sprite animasyonunu çizmek için
  private void drawClippedSprite(Graphics g, Image img, int x, int y,
      int width, int height, int frame)
  {
    g.setClip(x, y, width, height);
    g.drawImage(img, x - (width * frame), y, 0);
    g.setClip(0, 0, screenWidth, screenHeight);
  }

  //sprite animasyonunu çizmek için
  private void drawClippedSpriteOffset(Graphics g, Image img, int x, int y,
      int width, int height, int frame, int offsety)
  {
    g.setClip(x, y, width, height);
    g.drawImage(img, x - (width * frame), y - offsety, 0);
    g.setClip(0, 0, screenWidth, screenHeight);
  }

  // Savaşçıyı çizer
  public final void paint(Graphics g)
  {
    if (fall == 1)
    {
      // While moving up (order 2) the animated frame is drawn under the body frame.
      if (order == 2)
      drawClippedSprite(g, baseImage, x, y, 38, 16, frame);

    if(shielded)
          drawClippedSprite(g, shieldImage,x-2,y-6,45,26, shieldFrame);
      drawClippedSprite(g, baseImage, x, y, 38, 16,order);
      if (order == 0 || order == 1)
          drawClippedSprite(g, baseImage, x, y, 38, 16, frame);
          if (satelliteMode == 1 || satelliteMode == 2) 
          {
          // Each satellite is a 5-high part taken from 3 pixels down in the strip, drawn 3 lower,
          // with a 3-high animated part on top of it.
          drawClippedSpriteOffset(g, satelliteImage, x + 22, y - 8 + 3, 9, 5, 0, 3);
          drawClippedSpriteOffset(g, satelliteImage, x + 22, y - 8, 9, 3, satelliteFrame, 0);
          }
        if (satelliteMode == 2)
        {
          drawClippedSpriteOffset(g, satelliteImage, x + 22, y + 19 + 3, 9, 5, 0, 3);
          drawClippedSpriteOffset(g, satelliteImage, x + 22, y + 19, 9, 3, satelliteFrame, 0);
        }
      }
    }

  //Savaşçıyı hareket ettirir
  public final void updatePlayerState()
  {
  // Order 0 (stopped) cycles 3,4,5,4; any other order cycles 6 to 9.
  int[] nextFrame1 = { 3, 4, 5, 4 };
  int[] nextFrame2 = { 6, 7, 8, 9 };

  // Animasyon sayaçlarını güncelle
  shieldTimer++;
  // The shield frame advances every second update and wraps after 4 frames.
  if (shieldTimer == 2)
  {
    shieldFrame++;
    if (shieldFrame == 4)
      shieldFrame = 0;
    shieldTimer = 0;
  }

  timer++;
  // timer is reset to 0 as soon as it reaches 1, so this block runs on every update.
  if (timer == 1)
  {
    this.frame = (order == 0 ? nextFrame1 : nextFrame2)[frameIndex];
    frameIndex = ( frameIndex + 1 ) % 4;
    this.satelliteFrame = ( satelliteFrame == 0 ) ? 1 : 0;
    timer = 0;
  }

    // While falling, input is ignored and the hero drops 3 pixels per update until y passes 200.
    if (falling)
    {
      order = 1;
      y += 3;

      if (y > 200)
      {
        if (game.lives > 1)
        {
          game.lives--;
          game.resetLevel();
          game.paused = true;
          // resetLevel cleared the upgrades, so the bonus count, less a few that shrink with level
          // (level 7 gives 3-1=2, clamped to 0 from level 20 on), is replayed.
          int penalty = (3 - game.level / 5);
          if (penalty < 0) penalty = 0;
          game.pendingBonus -= penalty;
          game.applyBonuses(game.pendingBonus);
        }
        else
        {
          game.lives--;
          game.bResultScreen = true;
          game.computeLevelScore();
        }
        // Cleared so the drop is handled only once.
        falling = false;
      }
    }
  }

  // Prevent player from leaving the screen
  private void clampPosition()
  {
    if (x < 0)
      x = 0;
    if (x > game.screenWidth - 38)
      x = game.screenWidth - 38;
    if (y < 20)
      y = 20;
    if (y > game.screenHeight - 16 - 10)
    {
      y = game.screenHeight - 16 - 10;
      game.hurtPlayer();
    }
  }

  // move left
  public final void moveLeft()
  {
    if (falling) return;
    x -= stepX;
    clampPosition();
  }

  // move right
  public final void moveRight()
  {
    if (falling) return;
    x += stepX;
    clampPosition();
  }

  // move up
  public final void moveUp()
  {
    if (falling) return;
    y -= stepY;
    clampPosition();
    // order selects the body frame and the animation set used by paint and update.
    order = 2;
  }

  // move down
  public final void moveDown()
  {
    if (falling) return;
    y += stepY;
    clampPosition();
    order = 1;
  }

  // Hareketi bırakması durumunda savaşçıyı durdurur
  public final void stop()
  {
    if (falling) return;
    order = 0;
  }
}
