/*
 * Plays into the level 5 boss and checks the boss's patrol, its five-shot volley, a mega missile
 * hit and the health bar's pixels. It then checks that beating the boss unlocks the next mission,
 * which carries the game on. The boss level is reached by ending a level and setting the level to
 * 4 before FIRE. The helpers waitForPixel and beatBoss are also used by LastChapterTest. Lives,
 * iToplamP and pendingBonus must survive the trip through the mission menu into level 6.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Test;

public class BossTest {
    /** Waits until the game's 176x208 screen paints this colour at x, y. */
    static void waitForPixel(String what, final GameScreen game, final int x, final int y, final int colour) throws Exception {
        final Image offscreen = (Image) Phone.get(game, "offscreen");
        Phone.waitFor(what, new Phone.Check() {
            public boolean ok() {
                int[] rgb = new int[1];
                offscreen.getRGB(rgb, 0, 1, x, y, 1, 1);
                // getRGB returns ARGB, so the alpha byte is masked off; a colour given as 0xffffff
                // then matches an opaque white pixel.
                return (rgb[0] & 0xffffff) == colour;
            }
        });
    }

    /** Takes the hero down to the boss's height and fires until the boss is beaten. */
    static void beatBoss(final GameScreen game, final Shooter boss) throws Exception {
        final Hero hero = (Hero) Phone.get(game, "hero");
        // A raised shield with its counter at 4, the values PlayRulesTest's shield test starts
        // from, lets the boss's fire hit the shield while the hero sits at its height.
        hero.shielded = true;
        hero.extraCounter = 4;
        Phone.hold(Phone.DOWN);
        // At y 150 the hero is on the boss's line; DOWN is released at once, since PlayRulesTest
        // shows that flying on into the ground costs a life.
        Phone.waitFor("the hero at the boss's height", new Phone.Check() { public boolean ok() { return hero.y >= 150; } });
        Phone.release(Phone.DOWN);
        Phone.hold(Phone.FIRE);
        Phone.waitFor("GOOD JOB", new Phone.Check() { public boolean ok() { return game.goodJobTimer > 0; } });
        Phone.release(Phone.FIRE);
        // slot 1 marks the boss in place (see the wait in the test); 0 here shows it has gone.
        // waitForResult then waits for the count to reach iToplamP.
        assertEquals(0, boss.slot);
        Phone.waitForResult(game);
    }

    @Test
    public void theBossPatrolsFiresAndBeatingItUnlocksTheNextMissionWhichCarriesTheGameOn() throws Exception {
        final GameMidlet midlet = Phone.toMainMenu();
        // The two UPs bring the highlight back to the first item, where startMission's two FIREs
        // expect it.
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.key(Phone.UP);
        Phone.key(Phone.UP);
        final GameScreen game = Phone.startMission();
        Phone.endLevel(game);
        // Past the trial check: the test takes level 4's end, so the next level is the boss's.
        game.level = 4;
        Phone.key(Phone.FIRE);
        // FIRE on the result screen advances the forced 4 to 5, and level 5 is a boss level.
        assertEquals(5, game.level);
        assertTrue(game.bossLevel);
        final Shooter boss = ((Shooter[]) Phone.get(game, "shooters"))[0];
        Phone.waitFor("the boss", new Phone.Check() { public boolean ok() { return boss.slot == 1; } });
        assertEquals(40, boss.timer);
        // The boss's position is xs at its current index; remembering this x shows the boss has
        // moved to an entry with a smaller x by the time its volley is out.
        final int x = boss.xs[boss.current];
        final Enemy[] fire = (Enemy[]) Phone.get(game, "enemies");
        Phone.waitFor("a volley", new Phone.Check() {
            // All five enemy-fire slots active at once is the boss's volley.
            public boolean ok() { return fire[0].active + fire[1].active + fire[2].active + fire[3].active + fire[4].active == 5; }
        });
        assertTrue(boss.xs[boss.current] < x);
        // White at (90, 197) on the 176x208 screen is the full health bar; the same pixel turns
        // 0xf00000 once health is lost.
        waitForPixel("the full bar", game, 90, 197, 0xffffff);
        // A mega missile over the boss leaves the volley shot of its slot alone.
        final Sprite shot = ((Sprite[]) Phone.get(game, "heroShots"))[4];
        final Cloud2 mega = ((Cloud2[]) Phone.get(game, "cloud2s"))[4];
        final World world = (World) Phone.get(game, "world");
        // heroShots[4] is put in play so that the later assertion on its state shows the mega
        // missile in cloud2s[4], the same slot index, left it as it was.
        shot.spawn(0, 0, 0);
        mega.spawn(boss.xs[boss.current], boss.ys[boss.current]);
        Phone.waitFor("the mega missile on the boss", new Phone.Check() {
            public boolean ok() throws Exception { return (Integer) Phone.get(world, "droneHits") > 0; }
        });
        assertEquals(1, shot.state);
        Phone.waitFor("the mega missile to pass", new Phone.Check() { public boolean ok() { return mega.active == 0; } });
        boss.timer = 3;
        waitForPixel("the bar to show the lost health", game, 90, 197, 0xf00000);

        beatBoss(game, boss);
        // Snapshot of what level 6 must start with, taken before FIRE leaves the result screen.
        int lives = game.lives, total = game.iToplamP, bonuses = game.pendingBonus;
        Phone.key(Phone.FIRE);
        Phone.waitForCurrent(midlet.m_Splash);
        // Back on the splash, OKBOLUM has moved to 2 and the mission menu is open on its second
        // entry, selectedLevel 1.
        assertEquals(2, midlet.readRecordStore("OKBOLUM"));
        assertTrue(midlet.m_Splash.levelMenuOpen);
        assertEquals(1, midlet.m_Splash.selectedLevel);
        assertTrue("the menus play the intro alone", SoundTest.gameState() != Player.STARTED);
        assertEquals(Player.STARTED, SoundTest.introState());

        Phone.key(Phone.FIRE);
        Phone.waitForCurrent(game);
        assertEquals(6, game.level);
        assertEquals(0, game.chapter);
        assertEquals(lives, game.lives);
        assertEquals(total, game.iToplamP);
        assertEquals(bonuses, game.pendingBonus);
        // Every second power-up moves the bar one cell, so hud.selected is half of pendingBonus by
        // integer division; for example, 9 pending gives cell 4.
        assertEquals(bonuses / 2, ((Hud) Phone.get(game, "hud")).selected);
    }
}
