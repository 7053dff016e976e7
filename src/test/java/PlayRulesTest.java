/*
 * All tests share one level-1 game and the four objects read from it in startLevelOne. The rules
 * covered are power-ups and the top bar, the mega missile on key 0, the star key's flash, and the
 * shield, ground death and restart. Each test calls fresh first, so enemies from the map cannot
 * interfere and pendingBonus counts from 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules play rests on, run on the live game of one New Game, each test from a fresh level. */
public class PlayRulesTest {
    /**
     * Set once in startLevelOne by reflection on the game's private fields, and used by every
     * test.
     */
    static GameScreen game;
    static World world;
    static Hero hero;
    static Hud hud;

    @BeforeClass
    public static void startLevelOne() throws Exception {
        game = Phone.newGame();
        world = (World) Phone.get(game, "world");
        hero = (Hero) Phone.get(game, "hero");
        hud = (Hud) Phone.get(game, "hud");
    }

    /** Restarts the level with nothing left to spawn, as a lost life does. */
    static void fresh() throws Exception {
        // -1 in the first element of every entry of the first 200 by 8 marks nothing to spawn, so
        // resetLevel starts a level with no enemies from the map.
        for (int i = 0; i < 200; i++) for (int j = 0; j < 8; j++) game.levelMap[i][j][0] = -1;
        game.resetLevel();
        // Cleared after resetLevel, so pick-up counts in each test start from 0.
        game.pendingBonus = 0;
    }

    /** Two power-ups: the top bar moves one cell. */
    static void twoPickUps() {
        // Each advanceSequence(1) counts as one power-up; a pair grants the upgrade of the cell
        // the bar stands on and moves the bar one cell.
        world.advanceSequence(1);
        world.advanceSequence(1);
    }

    @Test
    public void everySecondPowerUpMovesTheTopBarAndEachCellGrantsItsUpgrade() throws Exception {
        fresh();
        final Sparkle[] powerUps = (Sparkle[]) Phone.get(game, "sparkles");
        powerUps[0].spawn(hero.x + 10, hero.y + 2);
        // A power-up spawned just ahead of the hero is picked up, making pendingBonus 1; the bar
        // stays on cell 0 until the second pick-up.
        Phone.waitFor("the pick-up", new Phone.Check() { public boolean ok() { return game.pendingBonus == 1; } });
        assertEquals(0, hud.selected);
        powerUps[0].spawn(hero.x + 10, hero.y + 2);
        Phone.waitFor("the second pick-up", new Phone.Check() { public boolean ok() { return game.pendingBonus == 2; } });
        assertEquals(1, hud.selected);
        // The second pick-up grants cell 0's upgrade, stepX 4, marks that cell 2 and the next cell
        // 1.
        assertEquals(4, hero.stepX);
        assertEquals(2, hud.cellStates[0]);
        assertEquals(1, hud.cellStates[1]);

        // The pairs that follow grant, in cell order: the extra weapon, two shots, stepY 4, three
        // mega bombs, satellite mode 1, the shield with counter 4 and one item; after the eighth
        // cell the bar wraps to 0.
        twoPickUps();
        assertTrue(game.bExtraWeapon);
        twoPickUps();
        assertEquals(2, game.shotCount);
        twoPickUps();
        assertEquals(4, hero.stepY);
        twoPickUps();
        assertEquals(3, game.megaBombs);
        twoPickUps();
        assertEquals(1, hero.satelliteMode);
        twoPickUps();
        assertTrue(hero.shielded);
        assertEquals(4, hero.extraCounter);
        twoPickUps();
        assertEquals(1, game.itemCount);
        assertEquals(0, hud.selected);
        // The second round marks cells whose upgrade was already held with state 3.
        twoPickUps();
        assertEquals(3, hud.cellStates[0]);
        // 2 direct pick-ups plus 8 calls of twoPickUps at 2 each gives 18.
        assertEquals(18, game.pendingBonus);
    }

    @Test
    public void zeroFiresAMegaMissileOnlyWhileAnyAreHeld() throws Exception {
        fresh();
        Cloud2[] missiles = (Cloud2[]) Phone.get(game, "cloud2s");
        // With no bombs held, key 0 launches nothing; with 3 held it fills the first missile slot
        // and spends one.
        Phone.key(Canvas.KEY_NUM0);
        assertEquals(0, missiles[0].active);
        game.megaBombs = 3;
        Phone.key(Canvas.KEY_NUM0);
        assertEquals(1, missiles[0].active);
        assertEquals(2, game.megaBombs);
    }

    @Test
    public void starSpendsAFlashChargeToBlowUpEveryLiveEnemy() throws Exception {
        fresh();
        final Bullet[] fighters = (Bullet[]) Phone.get(game, "bullets");
        final Crawler[] tanks = (Crawler[]) Phone.get(game, "crawlers");
        fighters[0].fire(120, 40, 0, 0);
        tanks[0].spawn(150, 0);
        // Drawing a tank into a full 176x208 image checks that it leaves the clip at the whole
        // width.
        Graphics g = Image.createImage(176, 208).getGraphics();
        tanks[0].draw(g);
        assertEquals("a tank restores the full clip", 176, g.getClipWidth());
        Phone.key(Canvas.KEY_STAR);
        // The 600 ms wait gives a flash time to show; the fighter still being active proves that
        // none happened without a charge.
        Thread.sleep(600);
        assertEquals("no charge, no flash", 1, fighters[0].active);
        game.itemCount = 1;
        // With one item charge, the star key spends it and every live enemy, fighter and tank
        // alike, blows up.
        Phone.key(Canvas.KEY_STAR);
        assertEquals(0, game.itemCount);
        Phone.waitFor("the enemies to blow up", new Phone.Check() {
            public boolean ok() { return fighters[0].active == 0 && tanks[0].active == 0; }
        });
    }

    @Test
    public void theShieldAbsorbsThreeHitsThenTheGroundCostsALifeAndTheLevelRestartsWithItsBonuses() throws Exception {
        fresh();
        hero.shielded = true;
        hero.extraCounter = 4;
        final Enemy[] fire = (Enemy[]) Phone.get(game, "enemies");
        // Enemy fire spawned 20 px ahead at the hero's height hits the shield, taking extraCounter
        // from 4 to 3.
        fire[0].spawn(hero.x + 20, hero.y + 4, 1);
        Phone.waitFor("the enemy fire to hit", new Phone.Check() { public boolean ok() { return fire[0].active == 0; } });
        assertEquals(3, hero.extraCounter);
        // The next hit leaves the shield up, and the one after removes it; unlike the ground,
        // neither starts the hero's fall.
        world.hurtPlayer();
        assertTrue(hero.shielded);
        world.hurtPlayer();
        assertFalse(hero.shielded);
        assertFalse(hero.falling);

        game.pendingBonus = 9;
        final int lives = game.lives;
        Phone.hold(Phone.DOWN);
        Phone.waitFor("the hero to hit the ground", new Phone.Check() { public boolean ok() { return hero.falling; } });
        Phone.release(Phone.DOWN);
        Phone.waitFor("the lost life", new Phone.Check() { public boolean ok() { return game.lives == lives - 1; } });
        // The restart puts the scroll back at 150 and runs the countdown again, with iTikTak above
        // 60.
        assertEquals(150, world.scrollPos);
        assertTrue(game.iTikTak > 60);
        // Level 1 gives back all but 3 of the 9 bonuses: 6 replays move the bar 3 cells.
        assertEquals(6, game.pendingBonus);
        assertEquals(3, hud.selected);
        // Replaying cells 0 to 2 grants the two shots of cell 2 again.
        assertEquals(2, game.shotCount);
    }
}
