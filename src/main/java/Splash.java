/*
 * Runs the game's front end on one canvas: a grey-to-white fade, a splash image, a main menu and a
 * four-row mission list. Everything is drawn into a 176 by 208 back buffer that paint centers on
 * screen. A background thread repaints about every 50 ms, ends the fade after 30 ticks and grows
 * the menu highlight. keyPressed moves between screens by flipping the boolean flags that
 * drawScreen tests in a fixed order. Unlocks come from the midlet's record store, menu choices
 * call into the midlet, and one static Player plays the intro MIDI when midlet.bMuzik is set.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class Splash extends GameCanvas implements Runnable {
    public GameMidlet midlet;
    public GameConfig registration;
    private Thread thread;
    private int screenWidth;
    private int screenHeight;
    /**
     * Per-row hide flags for the mission list; a nonzero entry stops that row from being drawn.
     * resetMenu clears the first four.
     */
    private int[] menuFlags = new int[5];
    /**
     * Highlighted mission row, 0 to 3. keyPressed maps it to midlet.iBolum with rows 0 and 1
     * swapped.
     */
    public int selectedLevel;
    /**
     * Highlighted main-menu row, 0 to 6, wrapping at both ends.
     */
    private int menuIndex;
    /**
     * Width of the highlight bar. It grows by 8 per thread tick up to 176 and is zeroed on each
     * move, so the bar expands again.
     */
    private int slideWidth;
    /**
     * Current fade colour, stepped toward white on each paint while fadingIn is set.
     */
    private int fadeColor = 0x676767;
    /**
     * Thread ticks counted up to 30; resetMenu does not zero it.
     */
    private int frameCount = 0;
    private int recordCount;
    private Image splashImage;
    private Image mission1Image;
    private Image okImage;
    /**
     * Static, so every Splash shares one Player; loadMusic closes the old one before making a new
     * one.
     */
    private static Player player;
    public boolean showSplash;
    public boolean levelMenuOpen;
    public boolean mainMenuOpen;
    /**
     * True only while loadImages runs; it selects the Loading text in drawScreen.
     */
    private boolean loading;
    public boolean starting;
    public boolean fadingIn;
    public boolean levelSelectPending;
    private String soundState;
    private String[] menuItems = { "New Game", "Resume Game", "Sound: ", "High Scores", "About", "Help", "Exit" };
    /**
     * Missions that get the OK mark in the list.
     */
    private int[] completedLevels = new int[6];
    private Image backBuffer = Image.createImage(176, 208);
    private Graphics backGraphics = backBuffer.getGraphics();

    /**
     * midlet is stored first because GameConfig, loadImages and resetMenu all use it. The thread
     * starts last, so run sees the loaded images and the reset flags.
     */
    public Splash(MenuScreens menuScreens, GameMidlet midlet) {
    	  super(false);
          this.setFullScreenMode(true);
          this.midlet = midlet;
          registration = new GameConfig(this);
          loadImages();
          resetMenu();
          loadMusic();
          this.thread = new Thread(this);
          this.thread.start();
    }

    /**
     * Rebuilds the unlock state from the saved OKBOLUM count and returns to the fade. For example,
     * a count of 3 sets Tamam[0..2], marks missions 0 and 1 done and highlights row 2.
     */
    public final void resetMenu() {
        this.screenWidth = 176;
        this.screenHeight = 208;
 		  recordCount = midlet.readRecordStore("OKBOLUM");
 		 for (int j = 0; j < 5; j++) {
 			midlet.Tamam[j]=0;
			}
 		for (int j = 0; j < 5; j++) {
 			completedLevels[j]=0;
 		}
 		// missions below the saved count are selectable; all but the last of them get the OK mark
 		for (int j = 0; j < recordCount; j++) {
 			midlet.Tamam[j]=1;}
 		for (int j = 0; j < recordCount-1; j++) {
 			completedLevels[j]=1;}
 		
 		// With all five unlocked, the highlight steps forward from its current row, wrapping past
 		// 3 to 0, instead of jumping to the newest mission.
 		if (recordCount == 5) {		        selectedLevel++;
		        if (selectedLevel > 3) {
		            selectedLevel = 0;
		        }
 		} else {
		        // A count of 0 gives -1 and a count of 6 or more gives a row above 3; both are
		        // clamped to 0.
		        selectedLevel =recordCount-1;

		        if (selectedLevel < 0) {
		            selectedLevel = 0;
		        }
		        if (selectedLevel > 3) {
		            selectedLevel = 0;
		        }
		    }	 
		midlet.readRecordStore("OKYUKLE");
        this.menuIndex = 0;
        this.slideWidth = 0;
        for (int j = 0; j < 4; j++) {
            this.menuFlags[j] = 0;
        }
        // The fade restarts, but frameCount already stands at 30 after the first run, so the next
        // tick ends the fade at once and shows the splash.
        this.fadingIn = true;
        this.showSplash = false;
        this.levelMenuOpen = false;
        this.mainMenuOpen = false;
        this.starting = false;
    }

    /**
     * Sets loading and requests a repaint so the Loading text can show. An IOException stops at
     * the failing image and leaves it, and every image after it, unassigned. The title and
     * highlighted-mission images go into midlet fields that the menu drawers read back.
     */
    public final void loadImages() {
        this.loading = true;
        repaint();
        try {
            this.splashImage = Image.createImage("/res/splash.png");
            midlet.imgBaslik = Image.createImage("/res/baslik.png");
            this.mission1Image = Image.createImage("/res/mission_1.png");
            midlet.imgKapali = Image.createImage("/res/mission_2.png");
            this.okImage = Image.createImage("/res/OK_S60.png");
        } catch (IOException e) {
        }
        this.loading = false;
    }

    /**
     * Builds the intro MIDI player, realized and prefetched so start does not have to load
     * anything, set to loop 10 times. Any failure is only printed.
     */
    public final void loadMusic() {
        try {
            if (player != null) player.close();
            InputStream midi = getClass().getResourceAsStream("/ses/intro.mid");
            player = Manager.createPlayer(midi, "audio/midi");
            player.realize();
            player.prefetch();
            player.setLoopCount(10);
            midi.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only track 0 exists, and it plays only while midlet.bMuzik is true. Errors from start are
     * ignored.
     */
    public final void playMusic(int track) {
    	if (midlet.bMuzik) {

        switch (track) {
            case 0:
                try {
                    player.start();
                    return;
                } catch (Exception e) {
                    return;
                }
            default:
                return;
        }
    	}
    }

    /**
     * Any exception is swallowed, including the one from a null player when loading never
     * succeeded.
     */
    public static void stopMusic() {
        try {
            player.stop();
        } catch (Exception e) {
        }
    }

    /**
     * Frame loop that never exits. Each pass sleeps for whatever remains of 50 ms, so a pass
     * taking 50 ms or more is followed immediately by the next. After 30 passes, about 1.5 s, the
     * fade ends, the splash shows and music starts. slideWidth reaches 176 after 22 passes.
     */
    public void run() {
        while (true) {
            long startTime = System.currentTimeMillis();
            if (this.frameCount < 30) {
                this.frameCount++;
            } else if (this.fadingIn) {
                this.fadingIn = false;
                this.showSplash = true;
                playMusic(0);
            }
            if (this.slideWidth < 176) {
                this.slideWidth += 8;
            }
            repaint();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed < 50) {
                try {
                    Thread.sleep(50 - elapsed);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    // draws one frame of a vertical strip image
    private void drawClipped(Graphics graphics, Image image, int x, int y, int width, int height, int frame) {
        graphics.setClip(x, y, width, height);
        // Shifting the strip up by height * frame puts that frame inside the clip; e.g. frame 2 of
        // 33-pixel rows draws the image at y - 66.
        graphics.drawImage(image, x, y - (height * frame), 0);
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
    }

    /**
     * Rows start at y 63 and sit 36 pixels apart (63, 99, 135, 171), leaving a 3-pixel gap under
     * each 33-pixel frame. Row i shows frame i of its strip: the highlighted row uses
     * midlet.imgKapali and the others use the mission image. Completed rows get the OK mark inset
     * 3 pixels.
     */
    private void drawLevelMenu(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        graphics.drawImage(midlet.imgBaslik, 3, 4, Graphics.TOP | Graphics.LEFT);
        for (int i = 0; i < 4; i++) {
            if (this.menuFlags[i] == 0) {
                if (this.selectedLevel == i) {
                    drawClipped(graphics, midlet.imgKapali, 3, i * 36 + 63, 170, 33, i);
                } else {
                    drawClipped(graphics, this.mission1Image, 3, i * 36 + 63, 170, 33, i);
                }
                if (this.completedLevels[i] == 1) {
                    graphics.drawImage(this.okImage, 6, i * 36 + 63 + 3, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
    }

    /**
     * Seven 20-pixel rows from y 64 end at 204, inside the 208-pixel buffer. The highlight is
     * centered on x 88, so it widens from the middle as slideWidth grows.
     */
    private void drawMainMenu(Graphics graphics) {
		graphics.setColor(0xFF9900);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
		graphics.drawImage(midlet.imgBaslik, 3, 4, Graphics.TOP | Graphics.LEFT);
		graphics.setColor(0xFF9900);
		graphics.fillRect(0, 64, 176, 208);
		graphics.setColor(0x99);
		graphics.fillRect(88 - slideWidth / 2, 64 + menuIndex * 20, slideWidth, 20);
		for (int i = 0; i < 7; i++) {
			graphics.setColor(0xffffff);
			graphics.drawLine(0, 64 + i * 20, 176, 64 + i * 20);
		}

		graphics.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
		int x = screenWidth / 2;
		for (int i = 0; i < 7; i++) {
			int y = 68 + i * 20;
			// Row 2 reads the sound state from midlet.bMuzik on every paint.
			if (i == 2) {
				if (midlet.bMuzik)
					soundState = "ON";
				else
					soundState = "OFF";
				graphics.setColor(0x0);
				graphics.drawString(menuItems[i] + soundState, x + 1, y + 1, Graphics.HCENTER | Graphics.TOP);
				graphics.setColor(0xffffff);
				graphics.drawString(menuItems[i] + soundState, x, y, Graphics.HCENTER | Graphics.TOP);
			} else {
				// A black copy one pixel down and right, then white on top, gives a drop shadow.
				graphics.setColor(0x0);
				graphics.drawString(menuItems[i], x + 1, y + 1, Graphics.HCENTER | Graphics.TOP);
				graphics.setColor(0xffffff);
				graphics.drawString(menuItems[i], x, y, Graphics.HCENTER | Graphics.TOP);
			}
		}
    }

    /**
     * Renders into the fixed-size back buffer and then centers it; the black fill covers any
     * margin on larger screens.
     */
    public void paint(Graphics g) {
    	g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        drawScreen(backGraphics);
        g.drawImage(backBuffer, (getWidth() -176) / 2, (getHeight() - 208) / 2, 0);
    }

    /**
     * Flags are tested in order: starting over fadingIn, fadingIn over loading, and so on down to
     * the main menu. With none set, only the black fill shows.
     */
    public final void drawScreen(Graphics g) {
    	
        g.setColor(0);
        g.fillRect(0, 0, this.screenWidth, this.screenHeight);

        if (this.starting) {
        	System.out.println("geldimm");
            g.setColor(0);
            g.fillRect(0, 0, this.screenWidth, this.screenHeight);
            g.setColor(0xffffff);
            g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            g.drawString("Loading...", this.screenWidth / 2, 100, Graphics.HCENTER | Graphics.TOP);
        } else if (this.fadingIn) {
            g.setColor(0xffffff);
            g.fillRect(0, 0, this.screenWidth, this.screenHeight);
            if (this.fadeColor < 0xffffff) {
                // Adds 0x050505, raising each colour channel by 5 per paint starting from 0x67.
                this.fadeColor += 328965;
                g.setColor(this.fadeColor);
                g.fillRect(0, 0, this.screenWidth, this.screenHeight);
            }
        } else if (this.loading) {
            g.setColor(0xffffff);
            g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            g.drawString("Loading...", this.screenWidth / 2, 100, Graphics.HCENTER | Graphics.TOP);
        } else if (this.showSplash) {
            g.drawImage(this.splashImage, this.screenWidth / 2, this.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        } else if (this.levelMenuOpen) {
            drawLevelMenu(g);
        } else if (this.mainMenuOpen) {
            drawMainMenu(g);
        }
    }

    /**
     * Synchronized, so keyPressed calls run one at a time. The screen blocks are not exclusive:
     * the pending-level block and the level-list Fire branch fall through to the checks below
     * them.
     */
    public synchronized void keyPressed(int keyCode) {
        int action = this.getGameAction(keyCode);

        // While a level is pending, any key starts it through startAltLevel. Rows 0 and 1 map to
        // iBolum 1 and 0; rows 2 and 3 keep their numbers.
        if (this.levelSelectPending) {
            this.levelMenuOpen = false;
            switch (this.selectedLevel) {
                case 0:
                    midlet.iBolum = 1;
                    break;
                case 1:
                    midlet.iBolum = 0;
                    break;
                case 2:
                    midlet.iBolum = 2;
                    break;
                case 3:
                    midlet.iBolum = 3;
                    break;
            }
            startAltLevel();
            repaint();
            this.levelSelectPending = false;
        }

        // On the splash, any key opens activation when REGISTER is 0 and otherwise moves to the
        // main menu.
        if (this.showSplash) {
            int registered = RecordStorage.loadInt("REGISTER");
            if (registered == 0) {
                registration.showActivationForm();
            } else {
                this.showSplash = false;
                this.mainMenuOpen = true;
            }
            return;
        }

        if (this.levelMenuOpen) {
            // Fire starts the level but does not return, so the key code still reaches the switch
            // below.
            if (action == Canvas.FIRE) {
                this.levelMenuOpen = false;
                switch (this.selectedLevel) {
                    case 0:
                        midlet.iBolum = 1;
                        break;
                    case 1:
                        midlet.iBolum = 0;
                        break;
                    case 2:
                        midlet.iBolum = 2;
                        break;
                    case 3:
                        midlet.iBolum = 3;
                        break;
                }
                repaint();
                startLevel();
            }

            switch (keyCode) {
                // Up arrow / 2
                case -1:
                case KEY_NUM2: {
                    // Steps up with wrap, then skips rows whose Tamam flag is not 1, trying at
                    // most four more. E.g. with rows 0 and 1 unlocked, up from 0 goes to 3, then
                    // 2, then stops at 1.
                    this.selectedLevel--;
                    if (this.selectedLevel == -1) {
                        this.selectedLevel = 3;
                    }
                    for (int i = 0; i < 4; i++) {
                        if (midlet.Tamam[this.selectedLevel] == 1) {
                            return;
                        }
                        this.selectedLevel--;
                        if (this.selectedLevel == -1) {
                            this.selectedLevel = 3;
                        }
                    }
                    return;
                }

                // Down arrow / 8
                case -2:
                case KEY_NUM8: {
                    // The same search downward. E.g. with rows 0 and 1 unlocked, down from 1
                    // passes 2 and 3 and stops at 0.
                    this.selectedLevel++;
                    if (this.selectedLevel == 4) {
                        this.selectedLevel = 0;
                    }
                    for (int i = 0; i < 4; i++) {
                        if (midlet.Tamam[this.selectedLevel] == 1) {
                            return;
                        }
                        this.selectedLevel++;
                        if (this.selectedLevel == 4) {
                            this.selectedLevel = 0;
                        }
                    }
                    return;
                }

                // Right softkey
                case -7: {
                    // The right softkey starts the highlighted level just as Fire does.
                    this.levelMenuOpen = false;
                    switch (this.selectedLevel) {
                        case 0:
                            midlet.iBolum = 1;
                            break;
                        case 1:
                            midlet.iBolum = 0;
                            break;
                        case 2:
                            midlet.iBolum = 2;
                            break;
                        case 3:
                            midlet.iBolum = 3;
                            break;
                    }
                    startLevel();
                    return;
                }

                default:
                    break;
            }
        }

        if (this.mainMenuOpen) {
            if (action == Canvas.FIRE) {
                // Fire and both softkeys run the same actions. Row 0 opens the mission list, row 2
                // toggles music and saves it as OKSES 1 or 0, and row 6 calls Cikis and then stops
                // the music.
                switch (this.menuIndex) {
                    case 0:
                        this.mainMenuOpen = false;
                        this.levelMenuOpen = true;
                        return;
                    case 1:
                        midlet.OyunaDevam();
                        return;
                    case 2:
                        if (midlet.bMuzik) {
                            midlet.bMuzik = false;
                            midlet.writeRecordStore("OKSES", 0);
                            stopMusic();
                        } else {
                            midlet.bMuzik = true;
                            midlet.writeRecordStore("OKSES", 1);
                            playMusic(0);
                        }
                        return;
                    case 3:
                        midlet.ENF_open_top10_scores();
                        return;
                    case 4:
                        midlet.KlasikMenu(0);
                        return;
                    case 5:
                        midlet.KlasikMenu(1);
                        return;
                    case 6:
                        midlet.Cikis();
                        stopMusic();
                        return;
                    default:
                        return;
                }
            }

            switch (keyCode) {
                // Right softkey (-7) / left softkey (-6)
                case -7:
                case -6: {
                    switch (this.menuIndex) {
                        case 0:
                            this.mainMenuOpen = false;
                            this.levelMenuOpen = true;
                            return;
                        case 1:
                            midlet.OyunaDevam();
                            return;
                        case 2:
                            if (midlet.bMuzik) {
                                midlet.bMuzik = false;
                                midlet.writeRecordStore("OKSES", 0);
                                stopMusic();
                            } else {
                                midlet.bMuzik = true;
                                midlet.writeRecordStore("OKSES", 1);
                                playMusic(0);
                            }
                            return;
                        case 3:
                            midlet.ENF_open_top10_scores();
                            return;
                        case 4:
                            midlet.KlasikMenu(0);
                            return;
                        case 5:
                            midlet.KlasikMenu(1);
                            return;
                        case 6:
                            midlet.Cikis();
                            stopMusic();
                            return;
                        default:
                            return;
                    }
                }

                // Down arrow / 8
                case -2:
                case KEY_NUM8: {
                    this.menuIndex++;
                    if (this.menuIndex == 7) {
                        this.menuIndex = 0;
                    }
                    // Zeroed so the run loop regrows the highlight on the new row.
                    this.slideWidth = 0;
                    return;
                }

                // Up arrow / 2
                case -1:
                case KEY_NUM2: {
                    this.menuIndex--;
                    if (this.menuIndex == -1) {
                        this.menuIndex = 6;
                    }
                    this.slideWidth = 0;
                    return;
                }

                default:
                    return;
            }
        }
    }

    /**
     * Sets starting to show the Loading text, drops the splash image and requests garbage
     * collection before OyunBaslat takes over. splashImage stays null afterwards, because
     * resetMenu does not reload it.
     */
    private void startLevel() {
        stopMusic();
        starting = true;
        this.splashImage = null;
        System.gc();
        midlet.OyunBaslat();
    }
    /**
     * Same steps as startLevel but ends in OyunBaslat2; keyPressed uses it for levelSelectPending.
     */
    private void startAltLevel() {
        stopMusic();
        starting = true;
        this.splashImage = null;
        System.gc();
        midlet.OyunBaslat2();
    }
}
