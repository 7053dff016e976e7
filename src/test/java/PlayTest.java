/*
 * Flies the hero with the keypad's 6 and 8 and fires with 5, then checks that hits on the level's
 * first fighter score in steps of 20.
 */
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class PlayTest {
    @Test
    public void keypadFliesTheHeroAndItsVolleysHitTheLevelsFirstFighterForTwenty() throws Exception {
        final GameScreen game = Phone.newGame();
        final Hero hero = (Hero) Phone.get(game, "hero");
        final int x = hero.x;
        Phone.hold(Canvas.KEY_NUM6);
        Phone.waitFor("the hero to fly right", new Phone.Check() { public boolean ok() { return hero.x > x; } });
        Phone.release(Canvas.KEY_NUM6);
        // The level file's first cell, a fighter in column 1, flies in at y 150.
        Phone.hold(Canvas.KEY_NUM8);
        // Reaching y 140 brings the hero near the fighter's height, so the volleys can reach it.
        Phone.waitFor("the hero to come down", new Phone.Check() { public boolean ok() { return hero.y >= 140; } });
        Phone.release(Canvas.KEY_NUM8);
        Phone.hold(Canvas.KEY_NUM5);
        final Explosion[] explosions = (Explosion[]) Phone.get(game, "explosions");
        Phone.waitFor("a hit", new Phone.Check() {
            // An active explosion together with a score of at least 20 marks the hit; each hit
            // adds 20, so the score stays a multiple of 20.
            public boolean ok() { return game.levelScore >= 20 && explosions[0].active == 1; }
        });
        Phone.release(Canvas.KEY_NUM5);
        assertTrue(game.levelScore % 20 == 0);
    }
}
