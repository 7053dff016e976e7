import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Form;

import org.junit.Test;

public class TrialLimitTest {
    static void endLevel(final GameScreen game, World world) throws Exception {
        world.scrollPos = 3390;
        Phone.waitFor("the result screen", new Phone.Check() { public boolean ok() { return game.bResultScreen; } });
        Phone.waitFor("the count", new Phone.Check() {
            public boolean ok() throws Exception { return Phone.get(game, "shownTotal").equals(game.iToplamP); }
        });
        Phone.key(Phone.FIRE);
    }

    @Test
    public void anUnregisteredCopyStopsAtLevelFileThreeWithOnlyExit() throws Exception {
        final GameMidlet midlet = Phone.toMainMenu();
        Phone.key(Phone.FIRE);
        Phone.key(Phone.FIRE);
        GameScreen game = (GameScreen) Phone.get(midlet, "gameView");
        World world = (World) Phone.get(game, "world");
        Phone.waitForCurrent(game);
        endLevel(game, world);
        assertEquals(2, game.level);
        endLevel(game, world);

        Form warning = Phone.waitForForm("Warning");
        assertEquals("Trial version does not include it !", Phone.text(warning));
        assertEquals(3, game.level);
        for (int i = 0; i < 200; i++) assertEquals(-1, game.levelMap[i][0][0]);
        Phone.command("Exit");
        Phone.waitForEnd();
    }
}
