/*
 * Walks the in-game menu's items on one game. The right soft key and Resume close it, and Save
 * writes OKYUKLE and OKLEVEL. The sound item flips bMuzik and OKSES, and Help returns to the game.
 * UP to the last item leaves for the main menu, and on a new mission two DOWNs reach the item that
 * sends the level score.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InGameMenuTest {
    @Test
    public void theLeftSoftKeyTwiceOpensTheMenuAndEachItemDoesItsPart() throws Exception {
        final GameScreen game = Phone.newGame();
        final GameMidlet midlet = Phone.midlet;
        World world = (World) Phone.get(game, "world");
        Phone.openMenu(game);
        int scroll = world.scrollPos;
        // If play went on under the menu, scrollPos would move during this sleep.
        Thread.sleep(300);
        assertEquals("the game waits under the menu", scroll, world.scrollPos);
        Phone.key(Phone.SOFT_RIGHT);
        assertFalse(game.bMenuOpen);
        assertFalse(game.bSoftkeysVisible);

        Phone.openMenu(game);
        Phone.key(Phone.FIRE);
        assertFalse("Resume", game.bMenuOpen);

        Phone.openMenu(game);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        assertFalse(game.bMenuOpen);
        Phone.waitFor("GAME SAVED !", new Phone.Check() {
            public boolean ok() throws Exception { return "GAME SAVED !".equals(Phone.get(game, "message")); }
        });
        assertEquals(1, midlet.readRecordStore("OKYUKLE"));
        assertEquals(1, midlet.readRecordStore("OKLEVEL"));

        Phone.openMenu(game);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        // FIRE is pressed twice with the menu still open, so the setting ends as it began; OKSES
        // holds 0 once sound is off and 1 once it is on.
        boolean sound = midlet.bMuzik;
        Phone.key(Phone.FIRE);
        assertEquals(!sound, midlet.bMuzik);
        assertEquals(sound ? 0 : 1, midlet.readRecordStore("OKSES"));
        Phone.key(Phone.FIRE);
        assertEquals(sound, midlet.bMuzik);

        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.waitForForm("HELP");
        Phone.command("Back");
        Phone.waitForCurrent(game);
        assertFalse(game.bMenuOpen);

        Phone.openMenu(game);
        // UP from the first item wraps to the last, which returns to the main menu.
        Phone.key(Phone.UP);
        Phone.key(Phone.FIRE);
        Phone.waitForCurrent(midlet.m_Splash);
        assertTrue(midlet.m_Splash.mainMenuOpen);

        Phone.startMission();
        // The 40 set here becomes iScore on the SEND SCORE form.
        game.levelScore = 40;
        Phone.openMenu(game);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.waitForForm("SEND SCORE");
        assertEquals(40, midlet.iScore);
    }
}
