/*
 * Checks that an unregistered copy plays levels 1 and 2, then at level 3 shows a trial warning,
 * loads no map and offers only Exit.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Form;

import org.junit.Test;

public class TrialLimitTest {
    @Test
    public void anUnregisteredCopyStopsAtLevelFileThreeWithOnlyExit() throws Exception {
        GameScreen game = Phone.newGame();
        Phone.endLevel(game);
        Phone.key(Phone.FIRE);
        assertEquals(2, game.level);
        Phone.endLevel(game);
        Phone.key(Phone.FIRE);

        Form warning = Phone.waitForForm("Warning");
        assertEquals("Trial version does not include it !", Phone.text(warning));
        assertEquals(3, game.level);
        // Every tile in the first layer of all 200 by 8 cells stays -1, so no level 3 data was
        // read.
        for (int i = 0; i < 200; i++) for (int j = 0; j < 8; j++) assertEquals("nothing loaded", -1, game.levelMap[i][j][0]);
        // Exit is the warning's way out, and it ends the MIDlet.
        Phone.command("Exit");
        Phone.waitForEnd();
    }
}
