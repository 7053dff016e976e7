/*
 * Runs the game screen. The constructor loads the sprite images, builds fixed pools of actors that
 * share them, hands every pool to a World, and then starts a thread. That thread's run loop counts
 * down timers, applies held keys through handleControls, updates the world and repaints, spending
 * at least about 60 ms per frame. Key callbacks mostly set flags or menu state, but the
 * result-screen and pause-menu branches also load levels, write progress to the record store and
 * navigate through the midlet. Painting draws the whole scene into a 176x208 off-screen image and
 * then centres that image on the real display.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Implements Runnable so that the same object is both the canvas and the body of its own game
 * thread.
 */
public final class GameScreen extends GameCanvas implements Runnable {

    /**
     * Supplies shared images (imgBaslik, imgKapali), record store access, sound control and menu
     * navigation.
     */
    public GameMidlet midlet;
    /**
     * Used only to advance the loading progress while the constructor and loadImages run.
     */
    private IntroScreen intro;

    // ========== OYUN OBJELERI ==========
    private Background background;
    private LevelLoader levelLoader;
    private Hero hero;
    private Crawler[] crawlers;
    private Bullet[] bullets;
    private Cloud[] clouds;
    /**
     * Pool of 20 hero shots. A slot whose state is 0 is free for handleControls to reuse.
     */
    private Sprite[] heroShots;
    private Explosion[] explosions;
    private Enemy[] enemies;
    private Swooper[] swoopers;
    private Sparkle[] sparkles;
    private Raindrop[] raindrops;
    private Runner[] runners;
    private Missile[] missiles;
    private Cloud2[] cloud2s;
    private Shooter[] shooters;
    private Hud hud;
    private World world;
    /**
     * The run loop keeps going only while this is non-null.
     */
    public Thread thread;

    /* ===================== GAME DISPLAY AREA ===================== */

    public int screenWidth;
    /**
     * Both screen fields are set to 176x208 by resetLevel, matching the off-screen buffer, and
     * drawing clips and centres against them.
     */
    public int screenHeight;

    /**
     * Copied from midlet.iBolum on every resetLevel. Picks the name and flag frame on the result
     * screen and the progress value written when a chapter ends.
     */
    public int chapter;
    /**
     * Raised by one when a non-boss result screen is dismissed. Shown as "LEVEL n" during the
     * countdown and written by Save.
     */
    public int level;
    /**
     * Number of main shots per volley; shot i is spawned with index i+1. resetLevel sets it back
     * to 1.
     */
    public int shotCount;
    public int itemCount;
    /**
     * Counted down once per frame by run and set to 0 by resetLevel.
     */
    public int actionDelay;
    /**
     * Key 0 spends one to call world.firePlayerShot. With zero left, the key does nothing.
     */
    public int megaBombs;
    /**
     * Set to 10 after each volley and lowered by one per frame, so volleys are at least 10 frames
     * apart, roughly 600 ms at the 60 ms frame floor.
     */
    public int fireDelay;
    public int bonusTargets;
    /**
     * At 0 the result screen reads "YOU LOSE !" and the next key ends the game. During score
     * counting, one life is added each time shownTotal lands on a multiple of 5000.
     */
    public int lives;
    public int maxLife;
    /**
     * Highlighted pause-menu row, kept in 0..5 with wrap-around. It indexes menuItems and the
     * activation switch in keyPressed.
     */
    public int iSeciliMenu;
    // Menu secim cubugu genisligi
    private int menuBarWidth;
    // ========== LISTELER (Dizi Yonetimi) ==========
    public int[][][] levelMap = new int[200][8][1];
    /**
     * The constructor fills all 8 entries with 26.
     */
    public int[] laneValues = new int[8];
    // ========== KONTROLLER ==========
    private boolean bSola;
    private boolean bSaga;
    private boolean bYukari;
    private boolean bAsagi;
    private boolean bAtes;
    // ========== DURUM DEGISKENLERI ==========
    public boolean bLevelHazir;
    /**
     * When true, every volley also calls world.fireMissile.
     */
    public boolean bExtraWeapon;
    /**
     * While true, world.update is skipped, the score counters run, and the result screen covers
     * the scene. Keys act on it only after shownTotal reaches iToplamP.
     */
    public boolean bResultScreen;
    public boolean paused;
    /**
     * True while loadImages runs, so drawScene paints only "Loading..." and never touches actors
     * that are still null. The constructor clears it last.
     */
    private boolean bLoading;  // Yukleniyor mu?
    /**
     * Changes the countdown text to "BOSS", enables the boss health bar, and makes the end of
     * goodJobTimer open the result screen.
     */
    public boolean bossLevel;
    // ========== MENU YONETIMI ==========
    private int softkeyTimer;   // Sure
    public boolean bSoftkeysVisible;
    public boolean bMenuOpen;
    private Image imgTopPanel;
    private Image imgTopPanelExtra;
    /**
     * Every Crawler in the pool receives this same array.
     */
    private Image[] imgTanks = new Image[7];
    private Image[] imgHelis = new Image[2];
    private Image imgHeroFire;
    private Image imgExplosion;
    private Image imgEnemyFire1;
    private Image imgHeroBomb;
    private Image imgPowerUp;
    private Image imgParachuteBomb;
    private Image[] imgPlanes = new Image[2];
    private Image imgEnemyFire2;
    private Image imgHeroMissile;
    private Image[] imgBosses = new Image[4];
    private Image imgB52;
    /**
     * Order matches the cases 0..5 in keyPressed. Entry 3 gets "ON" or "OFF" appended when drawn.
     */
    private String[] menuItems = new String[] {"Resume Game", "Save", "End Game", "Sound: ", "Help", "Main Menu"};
    /**
     * Always overwritten by drawInfoPanel before being drawn.
     */
    private String message;
    /**
     * Countdown at the start of a level, beginning at 90 frames. Above 60 the panel shows the
     * level or BOSS, above 30 it shows "READY !", above 0 it shows "GO !". At 0 the boss bar may
     * appear.
     */
    public int iTikTak;
    /**
     * savedTimer, goodJobTimer and lifeUpTimer each show their panel message while above zero and
     * lose one per frame in run.
     */
    public int savedTimer;
    public int goodJobTimer;
    public int lifeUpTimer;
    /**
     * Points of the current level only. End Game adds it to iToplamP directly, while
     * computeLevelScore adds it together with the bonuses.
     */
    public int levelScore;
    private int lifeBonus;
    private int itemBonus;
    /**
     * Running total across levels. computeLevelScore adds the finished level at once, and the
     * shown counters then catch up to it.
     */
    public int iToplamP;
    /**
     * After each new level loads, world.advanceSequence(0) is called this many times. Save also
     * writes it as OKBONUS.
     */
    public int pendingBonus;
    /**
     * The four shown values are the animated result-screen counters. run raises them by 10 per
     * frame toward their targets.
     */
    private int shownScore;
    private int shownLifeBonus;
    private int shownItemBonus;
    private int shownTotal;
    /**
     * Fixed 176x208 buffer created during field initialisation, before the constructor body.
     * drawScene always paints into it.
     */
    private Image offscreen = Image.createImage(176, 208);
    private Graphics offscreenGraphics = offscreen.getGraphics();

    /* ===================== CONSTRUCTOR ===================== */

    public GameScreen(IntroScreen intro, GameMidlet midlet) {
        // Passing false keeps key events flowing to keyPressed and keyReleased.
        super(false);
        setFullScreenMode(true);

        // midlet must be set before resetLevel runs, because resetLevel reads midlet.iBolum.
        this.midlet = midlet;
        this.intro = intro;

        // -------- RESIMLERI YUKLE --------
        loadImages();

        // -------- DEGISKENLERI SIFIRLA --------
        resetLevel();

        // Holds this screen so that loadLevel can be delegated to it.
        levelLoader = new LevelLoader(this);

        // Each construction step is followed by advanceLoading so the intro screen can show
        // progress.
        intro.advanceLoading();

        for (int i = 0; i < 8; i++) laneValues[i] = 26;


        background = new Background(this);
        intro.advanceLoading();

        hero = new Hero(this);
        intro.advanceLoading();

        // The HUD gets the two top-panel images loaded above.
        hud   = new Hud(imgTopPanel, imgTopPanelExtra, this);
        intro.advanceLoading();

        // All actor pools are allocated once here and reused for the life of the screen; none are
        // created during play.
        crawlers   = new Crawler[5];
        for (int i = 0; i < crawlers.length; i++) crawlers[i]   = new Crawler(imgTanks, this);
        intro.advanceLoading();

        bullets   = new Bullet[20];
        for (int i = 0; i < bullets.length; i++) bullets[i]   = new Bullet(imgHelis, this);
        intro.advanceLoading();

        heroShots   = new Sprite[20];
        for (int i = 0; i < heroShots.length; i++) heroShots[i]   = new Sprite(imgHeroFire, this);
        intro.advanceLoading();

        explosions  = new Explosion[20];
        for (int i = 0; i < explosions.length; i++) explosions[i]  = new Explosion(imgExplosion, this);
        intro.advanceLoading();

        enemies  = new Enemy[20];
        for (int i = 0; i < enemies.length; i++) enemies[i]  = new Enemy(imgEnemyFire1, this);
        intro.advanceLoading();

        swoopers   = new Swooper[5];
        for (int i = 0; i < swoopers.length; i++) swoopers[i]   = new Swooper(imgHeroBomb, this);
        intro.advanceLoading();

        sparkles  = new Sparkle[1];
        for (int i = 0; i < sparkles.length; i++) sparkles[i]  = new Sparkle(imgPowerUp, this);
        intro.advanceLoading();

        raindrops   = new Raindrop[6];
        for (int i = 0; i < raindrops.length; i++) raindrops[i]   = new Raindrop(imgParachuteBomb, this);
        intro.advanceLoading();

        runners   = new Runner[3];
        for (int i = 0; i < runners.length; i++) runners[i]   = new Runner(imgPlanes, this);
        intro.advanceLoading();

        missiles   = new Missile[10];
        for (int i = 0; i < missiles.length; i++) missiles[i]   = new Missile(imgEnemyFire2, this);
        intro.advanceLoading();

        cloud2s  = new Cloud2[5];
        for (int i = 0; i < cloud2s.length; i++) cloud2s[i]  = new Cloud2(imgHeroMissile, this);
        intro.advanceLoading();

        shooters   = new Shooter[1];
        for (int i = 0; i < shooters.length; i++) shooters[i]   = new Shooter(imgBosses, this);
        intro.advanceLoading();

        clouds  = new Cloud[3];
        // Each Cloud receives the raindrops pool, so Cloud and World share the same Raindrop
        // objects.
        for (int i = 0; i < clouds.length; i++) clouds[i]  = new Cloud(imgB52, raindrops, this);
        intro.advanceLoading();

        // Every pool, plus hud, hero and background, goes to the World, which the update and draw
        // calls then use.
        world = new World(shooters, cloud2s, missiles, runners, raindrops, sparkles, swoopers, enemies,
                explosions, heroShots, clouds, bullets, crawlers, hud, hero, background, this);
        intro.advanceLoading();

        // The thread is created only after world and background exist, because run uses both from
        // its first frame.
        thread = new Thread(this);

        thread.start();

        // Cleared after the thread has started, so the first frames may still show the loading
        // screen.
        bLoading = false;
    }

    /* ===================== DEGISKENLERI SIFIRLA ===================== */

    public final void resetLevel() {
        // Fixed logical size of the off-screen buffer, whatever the device display is.
        screenWidth = 176;
        screenHeight      = 208;
        // The chapter is taken from the midlet on each reset, so a chapter change there takes
        // effect at the next level.
        chapter   = midlet.iBolum;
        shotCount      = 1;
        actionDelay  = 0;
        megaBombs = 0;
        bonusTargets = 0;
        maxLife  = 20;
        levelScore = 0;
        itemCount     = 0;
        iSeciliMenu  = 0;
        menuBarWidth   = 0;
        bSola     = false;
        bSaga    = false;
        bYukari     = false;
        bAsagi    = false;
        bAtes    = false;
        // Re-enables control handling for the new level.
        bLevelHazir   = true;
        bExtraWeapon    = false;
        bResultScreen    = false;
        softkeyTimer    = 0;
        bSoftkeysVisible = false;
        bMenuOpen      = false;
        paused      = false;
        message      = "";
        // Restarts the LEVEL/READY/GO countdown at 90 frames.
        iTikTak     = 90;
        savedTimer     = 0;
        goodJobTimer  = 0;
        lifeUpTimer = 0;
        lifeBonus      = 0;
        itemBonus      = 0;
        shownScore    = 0;
        shownLifeBonus   = 0;
        shownItemBonus  = 0;
        shownTotal    = 0;
        // world is still null when the constructor calls this, so world.reset runs only on later
        // resets.
        if (world != null) {
            world.reset();
        }
    }

    /* ===================== HARITA YUKLEME ===================== */

    public final void loadLevel() {

        // Only forwards to LevelLoader. keyPressed calls the loader directly after resetLevel.
        levelLoader.loadLevel();
    }

    /* ===================== RESIMLERI YUKLE ===================== */

    private void loadImages() {
        // Yukleme ekranini goster

        bLoading = true;
        // Safe to request here only because bLoading is already true: drawScene returns before
        // touching the still-null actors.
        repaint();
        // A single IOException ends the try, so the failing image and every image after it stay
        // null, and the error is only printed.
        try {

            imgTopPanel   = Image.createImage("/res/ustpanel.png");
            // advanceLoading follows each image so the intro progress moves as files load.
            intro.advanceLoading();

            imgTopPanelExtra   = Image.createImage("/res/ustpanel_extra.png");
            intro.advanceLoading();

            imgTanks[0]      = Image.createImage("/res/enemy_tank1.png");
            intro.advanceLoading();

            imgTanks[1]  = Image.createImage("/res/enemy_tank_adats.png");
            intro.advanceLoading();

            imgTanks[2]  = Image.createImage("/res/enemy_tank_bow.png");
            intro.advanceLoading();

            imgTanks[3]   = Image.createImage("/res/enemy_tank_hummer.png");
            intro.advanceLoading();

            imgTanks[4]   = Image.createImage("/res/enemy_tank_M18.png");
            intro.advanceLoading();

            imgTanks[5] = Image.createImage("/res/enemy_bot_goteborg.png");
            intro.advanceLoading();

            imgTanks[6]    = Image.createImage("/res/enemy_bot_osa.png");
            intro.advanceLoading();

            imgHelis[0]  = Image.createImage("/res/enemy_heli1.png");
            intro.advanceLoading();

            imgHelis[1]  = Image.createImage("/res/enemy_heli_chinook.png");
            intro.advanceLoading();

            imgHeroFire   = Image.createImage("/res/hero_fire.png");
            intro.advanceLoading();

            imgExplosion   = Image.createImage("/res/patlama.png");
            intro.advanceLoading();

            imgEnemyFire1      = Image.createImage("/res/enemy_fire1.png");
            intro.advanceLoading();

            imgHeroBomb      = Image.createImage("/res/hero_yere_bomba.png");
            intro.advanceLoading();

            imgPowerUp     = Image.createImage("/res/power_up.png");
            intro.advanceLoading();

            imgParachuteBomb      = Image.createImage("/res/enemy_parasutlubomba.png");
            intro.advanceLoading();

            imgPlanes[0]    = Image.createImage("/res/enemy_plane_1.png");
            intro.advanceLoading();

            imgPlanes[1]   = Image.createImage("/res/enemy_plane_frogfoot.png");
            intro.advanceLoading();

            imgEnemyFire2      = Image.createImage("/res/enemy_fire2.png");
            intro.advanceLoading();

            imgHeroMissile   = Image.createImage("/res/hero_missile.png");
            intro.advanceLoading();

            imgBosses[0]   = Image.createImage("/res/enemy_BOSS_M16.png");
            intro.advanceLoading();

            imgBosses[1]  = Image.createImage("/res/enemy_BOSS_MI24.png");
            intro.advanceLoading();

            imgBosses[2]  = Image.createImage("/res/enemy_BOSS_MLRS.png");
            intro.advanceLoading();

            imgBosses[3] = Image.createImage("/res/enemy_BOSS_typhoon.png");
            intro.advanceLoading();

            imgB52   = Image.createImage("/res/enemy_plane_B52.png");
        } catch (IOException e) {
            // Hata bildir
            System.out.println("(Oyun - ResimYukle): " + e);
        }
    }

    /* ===================== THREAD BIRAK ===================== */

    public final void stopThread() {
        // Clearing the reference ends run()'s loop at the start of its next frame.
        thread = null;
    }

    /* ===================== ALT BAR CIZ ===================== */

    private void drawSoftkeyBar(Graphics g) {
        // Alt bar arkaplan
        g.setColor(0x000099);
        // The bar fills rows 184 to 204 of the 208-pixel buffer, with white lines on its top and
        // bottom edges.
        g.fillRect(0, 184, 176, 20);

        // Sınır çizgiler
        g.setColor(0xFFFFFF);
        g.drawLine(0, 184, 176, 184);
        g.drawLine(0, 204, 176, 204);

        // Yazılar
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
        // The left label reads MENU while the menu is closed and OK while it is open, matching the
        // left softkey's two roles in keyPressed.
        if (!bMenuOpen)
            g.drawString("MENU", 5, 189, Graphics.LEFT | Graphics.TOP);
        else
            g.drawString("OK", 5, 189, Graphics.LEFT | Graphics.TOP);
        g.drawString("RESUME", 171, 189, Graphics.RIGHT | Graphics.TOP);
    }

    /* ===================== ANA MENU CIZ ===================== */

    private void drawPauseMenu(Graphics g) {
        // Menu arkaplan
        g.setColor(0xFF9900);
        // 88x90 panel in the lower left, exactly six rows of 15 pixels starting at y 94.
        g.fillRect(0, 94, 88, 90);
        // Secili satir
        g.setColor(0xCC);
        // The highlight is centred on x 44 and grows by 8 per frame from 0 after each selection
        // change. For example, width 8 starts at x 40, and width 88 spans the whole panel.
        g.fillRect(44 - menuBarWidth / 2, 94 + iSeciliMenu * 15, menuBarWidth, 15);
        // Kenarlik
        g.setColor(0xFFFFFF);
        g.drawRect(0, 94, 88, 90);
        // Yaziya font
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
        // Yaz
        for (int i = 0; i < 6; i++) {
            g.setColor(0xFFFFFF);
            // The sound row shows the midlet.bMuzik setting as ON or OFF.
            if (i == 3)
                g.drawString((midlet.bMuzik) ? (menuItems[i] + "ON") : (menuItems[i] + "OFF"), 5, 96 + (i * 15), Graphics.LEFT | Graphics.TOP);
            else
                g.drawString(menuItems[i], 5, 96 + (i * 15), Graphics.LEFT | Graphics.TOP);
            g.drawString(menuItems[i], 5, 96 + (i * 15), Graphics.LEFT | Graphics.TOP);
            // A separator is drawn along the top edge of each row.
            g.drawLine(0, 94 + (i * 15), 88, 94 + (i * 15));
        }
    }

    /* ===================== LEVEL BILGI PANELI ===================== */

    private void drawInfoPanel(Graphics g) {
        // Konum
        int panelX = (screenWidth - 80) / 2;
        // Centres the 80x20 panel horizontally and places it 8 pixels below centre: x (176-80)/2 =
        // 48, y (208-20)/2 + 8 = 102.
        int panelY = ((screenHeight - 20) / 2) + 8;
        // Zamana gore mesaj degisir
        if (lifeUpTimer > 0) {
            g.setColor(0xFF0000);
            message = "LIFE UP !";
        } else if (goodJobTimer > 0) {
            g.setColor(0xFF0000);
            message = "GOOD JOB !";
        } else if (savedTimer > 0) {
            g.setColor(0xFF0000);
            message = "GAME SAVED !";
        } else if (iTikTak > 60) {
            g.setColor(0xFF0000);
            message = (bossLevel) ? "BOSS" : "LEVEL " + level;
        } else if (iTikTak > 30) {
            g.setColor(0xFFAE00);
            message = "READY !";
        } else {
            g.setColor(0x00DD00);
            message = "GO !";
        }
        // Yuvarlatilmis dikdortgen (rounded rect)
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
        // The fill uses the colour chosen with the message.
        g.fillRoundRect(panelX, panelY, 80, 20, 2, 2);
        g.setColor(0xFFFFFF);
        g.drawRoundRect(panelX, panelY, 80, 20, 2, 2);
        // Yaz
        g.setColor(0x0000);
        // The text is drawn in black one pixel down and right, then in white on top, giving a
        // shadow.
        g.drawString(message, panelX + 40 + 1, panelY + 5 + 1, Graphics.HCENTER | Graphics.TOP);
        g.setColor(0xFFFFFF);
        g.drawString(message, panelX + 40, panelY + 5, Graphics.HCENTER | Graphics.TOP);
    }

    /* ===================== SPRITE SHEET CIZ ===================== */

    private void drawFrame(Graphics g, Image sheet, int dx, int dy, int fw, int fh, int fi) {
        // The sheet's frames are stacked vertically. The clip exposes one fw x fh box, and the
        // sheet is shifted up by fi*fh. For example, fi 2 with fh 33 draws the image at dy-66. The
        // clip is then restored to the full buffer.
        g.setClip(dx, dy, fw, fh);
        g.drawImage(sheet, dx, dy - (fi * fh), 0);
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /* ===================== SONUC EKRANI CIZ ===================== */

    private void drawResultScreen(Graphics g) {
        String chapterName = "";
        // Arkaplan
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        // Baslik
        g.drawImage(midlet.imgBaslik, 3, 4, Graphics.TOP | Graphics.LEFT);
        // If chapter is outside 0..3, this stays -1 and the sheet is shifted down one frame height
        // instead of up.
        int flagFrame = -1;
        // Bolum sec
        switch (chapter) {
            case 0:
                flagFrame = 1;
                chapterName = "FOREST";
                break;
            case 1:
                flagFrame = 0;
                chapterName = "SEA";
                break;
            case 2:
                flagFrame = 2;
                chapterName = "TOWN";
                break;
            case 3:
                flagFrame = 3;
                chapterName = "DESERT";
                break;
        }
        // Bayrak
        drawFrame(g, midlet.imgKapali, 3, 171, 170, 33, flagFrame);
        // Cerceve
        g.setColor(0xFFFFFF);
        g.drawRect(3, 63, 168, 104);
        // Yaz
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.setColor(0xFFFF00);
        // The headline checks lives == 0 first, so a lost game reads "YOU LOSE !" even on a boss
        // level.
        g.drawString((lives == 0) ? "YOU LOSE !" : (!bossLevel) ? "LEVEL COMPLETED !" : chapterName + " COMPLETED !", screenWidth / 2, 70, Graphics.HCENTER | Graphics.TOP);
        g.setColor(0xFFFFFF);
        g.drawString("SCORE: ", 30, 90, Graphics.LEFT | Graphics.TOP);
        g.drawString("LIFE: ", 30, 106, Graphics.LEFT | Graphics.TOP);
        g.drawString("BONUS: ", 30, 122, Graphics.LEFT | Graphics.TOP);
        g.setColor(0xFF0000);
        g.drawString("TOTAL: ", 30, 145, Graphics.LEFT | Graphics.TOP);
        g.setColor(0xFFFFFF);
        // The right-aligned values are the animated counters, so they tick upward while run
        // advances them.
        g.drawString("" + shownScore, 145, 90, Graphics.RIGHT | Graphics.TOP);
        g.drawString("" + shownLifeBonus, 145, 106, Graphics.RIGHT | Graphics.TOP);
        g.drawString("" + shownItemBonus, 145, 122, Graphics.RIGHT | Graphics.TOP);
        g.setColor(0xFF0000);
        g.drawString("" + shownTotal, 145, 145, Graphics.RIGHT | Graphics.TOP);
    }

    /* ===================== BOSS HEALTH BAR ===================== */

    private void drawBossHealthBar(Graphics g) {
        // Arkaplan
        g.setColor(0xFFFFFF);
        // 80x6 bar at x 88, six pixels above the buffer's bottom row.
        g.fillRect(88, screenHeight - 12, 80, 6);
        // Can
        g.setColor(0xFF00000);
        // The red width is (40 - timer)*2. For example, timer 0 fills all 80 pixels, timer 10
        // gives 60, and timer 40 gives 0.
        g.fillRect(88, screenHeight - 12, (40 - shooters[0].timer) * 2, 6);
    }

    /* ===================== PAINT ===================== */

    public final void paint(Graphics g) {

        // Ekrani temizle
        g.setColor(0);
        // Clears the whole real display, which may be larger than the buffer, so the margins
        // around the buffer stay black.
        g.fillRect(0, 0, getWidth(), getHeight());
        // Tum oyunu once off-screen buffere ciz
        drawScene(offscreenGraphics);
        // Sonra bu bufferi ortaya getir
        g.drawImage(offscreen, (getWidth() - 176) / 2, (getHeight() - 208) / 2, 0);
    }

    /* ===================== SAHNE CIZ (OFFSCREEN) ===================== */

    private void drawScene(Graphics g) {

        // ---- yukleme ekrani cizimi ----
        if (bLoading) {
            // Arkaplan
            g.setColor(0);
            g.fillRect(0, 0, screenWidth, screenHeight);
            // Yaz
            g.setColor(0xFFFFFF);
            g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            g.drawString("Loading...", screenWidth / 2, 100, Graphics.HCENTER | Graphics.TOP);
            return;
        }

        // Arkaplan
        background.draw(g);
        // Hero
        hero.paint(g);
        // Draw order sets layering: each call paints over the previous ones, so world actors cover
        // the hero, and the HUD and overlays cover everything.
        world.drawWalkers(g);
        world.drawSparks(g);
        world.drawFighters(g);
        world.drawDrones(g);
        world.drawBombs(g);
        world.drawMissiles(g);
        world.drawGuardian(g);
        world.drawTurrets(g);
        world.drawGunners(g);
        world.drawMines(g);
        world.drawPlayerShots(g);
        world.drawCannons(g);
        world.drawBoss(g);
        // HUD

        hud.draw(g);
        // The boss bar appears only after the countdown, and not during the result screen or while
        // "GOOD JOB !" is showing.
        if (bossLevel && iTikTak == 0 && !bResultScreen && goodJobTimer == 0) {
            drawBossHealthBar(g);
        }
        // Alt bar
        if (bSoftkeysVisible && softkeyTimer > 0)
            drawSoftkeyBar(g);
        // Menu
        if (bMenuOpen)
            drawPauseMenu(g);
        // Bilgi paneli
        if (iTikTak > 0 || savedTimer > 0 || goodJobTimer > 0 || lifeUpTimer > 0)
            drawInfoPanel(g);
        // Sonuc ekrani
        if (bResultScreen)
            drawResultScreen(g);
    }

    /* ===================== TUS TIKLAMA ===================== */

    public final void keyPressed(int keyCode) {

        // Gercek tus koduna cevir
        int gameAction = gameAction(keyCode);
        // Sonuc ekraninda puan sayimi bitti mi ?
        if (bResultScreen && shownTotal == iToplamP) {
            // Oyun bitti ?
            if (lives == 0) {
                // Game over: stop sounds and close the transition. A qualifying total is submitted
                // as a high score; otherwise the game returns to the main menu.
                midlet.SesleriDurdur();
                midlet.GecisKapat();
                if (midlet.ENF_check_high_score(iToplamP)) {
                    midlet.ENF_send_this_score(iToplamP);
                } else {
                    midlet.AnaMenuDon(0);
                    midlet.GecisKapat();
                }
            } // Sonraki level
            else if (!bossLevel) {
                // Next level: the level number rises, state resets, the map loads and the saved
                // bonuses are replayed. No return follows, so the same key press continues into
                // the handling below.
                level++;
                resetLevel();
                levelLoader.loadLevel();
                // resetLevel clears the level state, so each collected bonus is applied again to
                // the fresh world after the next level loads.
                for (int i = 0; i < pendingBonus; i++) world.advanceSequence(0);
            } // Bolum bitti
            else {
                midlet.SesleriDurdur();
                // OkunanBolum
                int iOkunanBolum = midlet.readRecordStore("OKBOLUM");
                boolean bLevelBitti = false;
                switch (chapter) {
                    case 0:
                        if (iOkunanBolum < 3)
                            midlet.writeRecordStore("OKBOLUM", 3);
                        break;
                    case 1:
                        if (iOkunanBolum < 2)
                            midlet.writeRecordStore("OKBOLUM", 2);
                        break;
                    case 2:
                        if (iOkunanBolum < 4)
                            midlet.writeRecordStore("OKBOLUM", 4);
                        break;
                    case 3:
                        if (iOkunanBolum < 5)
                            midlet.writeRecordStore("OKBOLUM", 5);
                        // Only chapter 3 counts as the final chapter and leads to the high-score
                        // check.
                        bLevelBitti = true;
                        break;
                }
                // Son bolum bitti
                if (bLevelBitti) {
                    if (midlet.ENF_check_high_score(iToplamP)) {
                        midlet.ENF_send_this_score(iToplamP);
                    } else {
                        midlet.AnaMenuDon(0);
                    }
                } // Bolum devam
                else {
                    // Non-final chapters return with AnaMenuDon(1) instead of 0.
                    midlet.AnaMenuDon(1);
                }
                midlet.GecisKapat();
            }
        }
        // Soft tuslar (-6 sol, -7 sag)
        if (!bSoftkeysVisible) {
            // The first softkey press only reveals the bar for 60 frames and is consumed.
            if (keyCode == -6 || keyCode == -7) {
                bSoftkeysVisible = true;
                softkeyTimer = 60;
                return;
            }
        } /* Alt bar acik:
            -  Sol soft tus: Ana Menuyu Ac
            -  Sag soft tus: Oyuna Don
            */
        else {
            // With the bar showing, the left softkey opens the menu. Once the menu is open, the
            // same key falls through to activate the highlighted row.
            if (!bMenuOpen && keyCode == -6) {
                bMenuOpen = true;
                return;
            }
            // The right softkey closes both the bar and the menu.
            if (keyCode == -7) {
                bSoftkeysVisible = false;
                bMenuOpen = false;
                return;
            }
        }
        // Ana menu acik mi ?
        if (bMenuOpen) {
            // FIRE or the left softkey activates the highlighted row.
            if (gameAction == Canvas.FIRE || keyCode == -6) {
                switch (iSeciliMenu) {
                    case 0:
                        bSoftkeysVisible = false;
                        bMenuOpen = false;
                        return;
                    case 1:
                        // Save stores a load flag of 1 plus level, chapter, lives, total and
                        // pendingBonus. The current levelScore is not part of what is written.
                        System.out.println("Kaydet");
                        bSoftkeysVisible = false;
                        bMenuOpen = false;
                        midlet.writeRecordStore("OKYUKLE", 1);
                        midlet.writeRecordStore("OKLEVEL", level);
                        midlet.writeRecordStore("OKBOLUMX", midlet.iBolum);
                        midlet.writeRecordStore("OKHAK", lives);
                        midlet.writeRecordStore("OKPUAN", iToplamP);
                        midlet.writeRecordStore("OKBONUS", pendingBonus);
                        // drawInfoPanel replaces this text on the next paint and shows "GAME SAVED
                        // !" for the 20 frames of savedTimer.
                        message = "Kaydedildi !";
                        savedTimer = 20;
                        return;
                    case 2:
                        midlet.SesleriDurdur();
                        // The current level score is added before the high score check because
                        // computeLevelScore did not run for an unfinished level.
                        iToplamP += levelScore;
                        if (midlet.ENF_check_high_score(iToplamP)) {
                            midlet.ENF_send_this_score(iToplamP);
                        } else {
                            midlet.AnaMenuDon(0);
                        }
                        midlet.GecisKapat();
                        return;
                    case 3:
                        // Toggles sound through the midlet; the menu row reflects midlet.bMuzik on
                        // the next paint.
                        midlet.SesAyarla();
                        return;
                    case 4:
                        midlet.KlasikMenu(1);
                        return;
                    case 5:
                        midlet.SesleriDurdur();
                        midlet.AnaMenuDon(0);
                        return;
                }
            }
            // Menu secimi (-1 yukari, -2 asagi)
            switch (keyCode) {
                // Down wraps from 5 to 0 and up wraps from 0 to 5. Resetting menuBarWidth replays
                // the growing highlight on the new row.
                case -2:
                case KEY_NUM8:
                    iSeciliMenu++;
                    if (iSeciliMenu == 6) iSeciliMenu = 0;
                    menuBarWidth = 0;
                    return;
                case -1:
                case KEY_NUM2:
                    iSeciliMenu--;
                    if (iSeciliMenu == -1) iSeciliMenu = 5;
                    menuBarWidth = 0;
                    return;
            }
        }
        // Mega bomb
        if (keyCode == KEY_NUM0) {
            // Menu keys not handled above also reach this point, so key 0 or movement keys still
            // act while the menu is open.
            if (megaBombs > 0) {
                world.firePlayerShot();
                megaBombs--;
            }
            return;
        }
        // The star key always calls world.spawnFlashes, with no counter or limit here.
        if (keyCode == KEY_STAR) {
            world.spawnFlashes();
            return;
        }
        // Hareket ve ates
        switch (gameAction) {
            // Movement and fire flags stay set until keyReleased clears them, so holding a key
            // repeats its action every frame.
            case Canvas.UP:
                bYukari = true;
                return;
            case Canvas.LEFT:
                bSola = true;
                return;
            case Canvas.RIGHT:
                bSaga = true;
                return;
            case Canvas.DOWN:
                bAsagi = true;
                return;
            case Canvas.FIRE:
                bAtes = true;
                return;
        }
    }

    /**
     * Every key release stops the hero first. If another direction is still held, handleControls
     * moves it again on the next frame.
     */
    public final void keyReleased(int keyCode) {

        // Gercek tus koduna cevir
        int gameAction = gameAction(keyCode);
        // Butun hareketler bitsin
        hero.stop();

        switch (gameAction) {
            case Canvas.UP:
                bYukari = false;
                return;
            case Canvas.LEFT:
                bSola = false;
                return;
            case Canvas.RIGHT:
                bSaga = false;
                return;
            case Canvas.DOWN:
                bAsagi = false;
                return;
            case Canvas.FIRE:
                bAtes = false;
                return;
            }
    }

    // The keypad's 2, 4, 6, 8 and 5 act as the arrows and FIRE also where the phone's
    // getGameAction leaves them unmapped.
    private int gameAction(int keyCode) {
        switch (keyCode) {
            // Keypad 2, 4, 6, 8 and 5 take priority over the device mapping.
            case KEY_NUM2: return UP;
            case KEY_NUM4: return LEFT;
            case KEY_NUM6: return RIGHT;
            case KEY_NUM8: return DOWN;
            case KEY_NUM5: return FIRE;
        }
        // All other keys use the platform's getGameAction mapping.
        return getGameAction(keyCode);
    }

    /* ===================== TUS TIKLAMA ISLEME ===================== */

    private void handleControls() {
        // Sola git
        if (bSola) {
            // Only one action runs per frame, in the order left, right, up, down, fire. Holding
            // any direction therefore prevents firing.
            hero.moveLeft();
            return;
        }
        // Saga git
        if (bSaga) {
            hero.moveRight();
            return;
        }
        // Yukari git
        if (bYukari) {
            hero.moveUp();
            return;
        }
        // Asagi git
        if (bAsagi) {
            hero.moveDown();
            return;
        }
        // Ates et
        if (bAtes) {
            // A volley fires only when fireDelay has reached 0; otherwise holding fire does
            // nothing that frame.
            if (fireDelay == 0) {
                // Each shot takes the first free pooled slot (state 0); when all 20 are in use,
                // further shots this frame are dropped without an error.
                for (int i = 0; i < shotCount; i++) {
                    // Bos mermi bul
                    for (int j = 0; j < heroShots.length; j++) {
                        if (heroShots[j].state == 0) {
                            // Shots start 25 pixels right of and 10 pixels below the hero's
                            // position.
                            heroShots[j].spawn(hero.x + 25, hero.y + 10, i + 1);
                            break;
                        }
                    }
                }
                // The extra weapon adds a world missile to every volley.
                if (bExtraWeapon) world.fireMissile();
                // Ek silahlar
                if (hero.satelliteMode == 1 || hero.satelliteMode == 2) {
                    // Satellite modes 1 and 2 add a shot starting 4 pixels above the hero's y.
                    // Mode 2 adds a second shot 23 pixels below it.
                    for (int i = 0; i < heroShots.length; i++) {
                        if (heroShots[i].state == 0) {
                            heroShots[i].spawn(hero.x + 26, hero.y - 8 + 4, 1);
                            break;
                        }
                    }
                }
                if (hero.satelliteMode == 2) {
                    for (int i = 0; i < heroShots.length; i++) {
                        if (heroShots[i].state == 0) {
                            heroShots[i].spawn(hero.x + 26, hero.y + 19 + 4, 1);
                            break;
                        }
                    }
                }
                // Starts the 10-frame wait before the next volley.
                fireDelay = 10;
            }
            return;
        }
        // Hareket etme
        hero.stop();
    }

    /* ===================== SKOR HESAPLA ===================== */

    public final void computeLevelScore() {
        // Hesaplamalari yap
        lifeBonus = 100 * lives;
        // For example, 3 lives give a 300 life bonus, and 7 items give a 140 item bonus.
        itemBonus = 20 * itemCount;
        // shownTotal starts at the old total, so the counter climbs from there. For example, 4800
        // plus a 150 score and 340 in bonuses reaches 5290, passing 5000 and earning one life.
        shownTotal = iToplamP;
        // The real total is updated at once; the shown counters only animate toward it.
        iToplamP += levelScore + lifeBonus + itemBonus;
        // Gosterilen sayilar sifirdan yukari dogru artsin
        shownScore = 0;
        shownLifeBonus = 0;
        shownItemBonus = 0;
    }

    /* ===================== TIMER (RUN LOOP) ===================== */

    public final void run() {
        // gameLoopMs marks the start of each frame for the 60 ms pacing below.
        long gameLoopMs = System.currentTimeMillis();
        // Main
        while (thread != null) {
            gameLoopMs = System.currentTimeMillis();
            // background.scrolling is cleared at the start of every frame.
            background.scrolling = 0;
            // Alt bar bildirimini dusur
            if (softkeyTimer > 0 && !bMenuOpen) {
                // The bar's countdown pauses while the menu is open, so the menu never loses its
                // bar.
                softkeyTimer--;
                if (softkeyTimer == 0) bSoftkeysVisible = false;
            }
            // Menu acilma efekti
            if (menuBarWidth < 88) menuBarWidth += 8;
            // Mesaj sureleri
            if (lifeUpTimer > 0) lifeUpTimer--;
            // On boss levels, the end of "GOOD JOB !" opens the result screen and computes the
            // score.
            if (goodJobTimer > 0) {
                goodJobTimer--;
                // Boss level bitir !
                if (goodJobTimer == 0 && bossLevel) {
                    System.out.println("Bitti");
                    bResultScreen = true;
                    computeLevelScore();
                }
            }
            if (savedTimer > 0) savedTimer--;
            // The countdown reaches 0 and stays there until resetLevel sets it back to 90.
            if (iTikTak > 0) iTikTak--;
            // Sonuc puanlarini say, her 5000 puanda bir can
            if (bResultScreen && shownScore < levelScore) {
                // Up to three counters can step by 10 in one frame, so shownTotal can rise by 30
                // per frame. A life is added only when it lands exactly on a multiple of 5000, for
                // example going from 4990 to 5000.
                shownScore += 10;
                if (shownTotal < iToplamP) {
                    shownTotal += 10;
                    if (shownTotal % 5000 == 0) {
                        lives++;
                    }
                }
            }
            if (shownLifeBonus < lifeBonus) {
                shownLifeBonus += 10;
                if (shownTotal < iToplamP) {
                    shownTotal += 10;
                    if (shownTotal % 5000 == 0)
                        lives++;
                }
            }
            if (shownItemBonus < itemBonus) {
                shownItemBonus += 10;
                if (shownTotal < iToplamP) {
                    shownTotal += 10;
                    if (shownTotal % 5000 == 0)
                        lives++;
                }
            }
            if (actionDelay > 0) actionDelay--;
            // Ateslenme gecikmesi
            if (fireDelay > 0) fireDelay--;
            // Any exception in control handling, update, painting or sleep is swallowed and the
            // loop simply continues.
            try {

                // Tus tiklamalari kontrol et
                if (bLevelHazir) handleControls();
                // Dunyayi guncelle
                if (!bMenuOpen && !bResultScreen) world.update();
                // Ekrani guncelle
                repaint();
                // serviceRepaints waits for the pending paint to finish, so drawing never overlaps
                // the next frame's update.
                serviceRepaints();
                // Kare suresi en az 60 ms
                long elapsed = System.currentTimeMillis() - gameLoopMs;
                // Pads each frame to at least 60 ms. Frames that take longer run back to back with
                // no sleep.
                if (elapsed < 60) Thread.sleep(60 - elapsed);
            } catch (Exception e) {
            }
        }
    }

    public final void hurtPlayer() {
        // Forwards to the world so other classes can damage the player through this screen.
        world.hurtPlayer();
    }

    /**
     * Replays count bonus steps the same way as the next-level branch of keyPressed. A count of 0
     * or less does nothing.
     */
    public final void applyBonuses(int count) {

        for (int j = 0; j < count; j++) {
            world.advanceSequence(0);
        }
    }

}
