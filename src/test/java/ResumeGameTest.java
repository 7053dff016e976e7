/*
 * Checks, by key presses through the main and in-game menus, that resume restores a save: with
 * nothing saved the splash stays, then a level-2 save is spoiled on purpose and must come back
 * whole and keep playing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ResumeGameTest {
    @Test
    public void resumeGameRestoresTheSavedLevelLivesScoreAndBonusesAndPlaysOn() throws Exception {
        final GameMidlet midlet = Phone.toMainMenu();
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Thread.sleep(300);
        assertSame("nothing saved, nothing resumed", midlet.m_Splash, Phone.current());

        Phone.key(Phone.UP);
        final GameScreen game = Phone.startMission();
        Phone.endLevel(game);
        Phone.key(Phone.FIRE);
        // Set after the level ends and before the save, so the asserts can tell saved values from
        // defaults.
        game.lives = 3;
        game.pendingBonus = 4;
        int total = game.iToplamP;
        Phone.openMenu(game);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);

        // Spoiled after the save, so only a real restore can give back the asserted values.
        game.level = 7;
        game.lives = 1;
        game.iToplamP = 0;
        game.pendingBonus = 0;
        Phone.openMenu(game);
        Phone.key(Phone.UP);
        Phone.key(Phone.UP);
        Phone.key(Phone.FIRE);
        Phone.waitForCurrent(midlet.m_Splash);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.waitForCurrent(game);
        assertEquals(2, game.level);
        assertEquals(3, game.lives);
        assertEquals(total, game.iToplamP);
        assertEquals(4, game.pendingBonus);
        assertEquals(2, ((Hud) Phone.get(game, "hud")).selected);
        assertEquals(100, game.levelMap[12][2][0]);
        final World world = (World) Phone.get(game, "world");
        // The scroll passing 160 shows the world moves on after the resume.
        Phone.waitFor("play to go on", new Phone.Check() { public boolean ok() { return world.scrollPos > 160; } });
    }
}
