/*
 * Follows the intro player on the splash and the game music player through the sound choice, game
 * starts, pause and return, and a fresh launch. Each assert reads a player's state, so STARTED
 * means playing and PREFETCHED means ready but stopped. The choice is kept in the record store
 * "OKSES" and must hold after the MIDlet is started again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

public class SoundTest {
    /**
     * Reads the splash's current intro player, which is replaced on a return to the splash, so it
     * is fetched again at each call.
     */
    static int introState() throws Exception {
        return ((Player) Phone.get(Phone.midlet.m_Splash, "player")).getState();
    }

    static int gameState() throws Exception {
        return ((Player) Phone.get(Phone.midlet, "midiPlayer")).getState();
    }

    @Test
    public void theSoundChoicePlaysTheIntroInMenusAndTheGameMusicInPlayAndHoldsAcrossStarts() throws Exception {
        GameMidlet midlet = Phone.toMainMenu();
        assertEquals(false, midlet.bMuzik);
        assertEquals(Player.PREFETCHED, introState());
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        // Turning sound on writes 1 to "OKSES" and starts the intro at once.
        assertEquals(1, midlet.readRecordStore("OKSES"));
        assertEquals(Player.STARTED, introState());
        final Splash splash = midlet.m_Splash;
        Phone.waitFor("Sound: ON", new Phone.Check() {
            public boolean ok() throws Exception { return "ON".equals(Phone.get(splash, "soundState")); }
        });
        // SOFT_LEFT turns sound off, writing 0 and stopping the intro. SOFT_RIGHT turns it back
        // on.
        Phone.key(Phone.SOFT_LEFT);
        assertEquals(0, midlet.readRecordStore("OKSES"));
        assertEquals(Player.PREFETCHED, introState());
        Phone.key(Phone.SOFT_RIGHT);
        assertEquals(Player.STARTED, introState());

        Phone.key(Phone.UP);
        Phone.key(Phone.UP);
        GameScreen game = Phone.startMission();
        // Starting a mission stops the intro and starts the game music.
        assertEquals(Player.PREFETCHED, introState());
        assertEquals(Player.STARTED, gameState());
        Phone.openMenu(game);
        for (int i = 0; i < 3; i++) Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        // The fourth in-game menu entry holds the music, and FIRE starts it again.
        assertEquals(Player.PREFETCHED, gameState());
        Phone.key(Phone.FIRE);
        assertEquals(Player.STARTED, gameState());

        // The current players are kept so that, after they are replaced, the test can check they
        // were closed.
        Player intro = (Player) Phone.get(splash, "player"), music = (Player) Phone.get(midlet, "midiPlayer");
        for (int i = 0; i < 4; i++) Phone.key(Phone.UP);
        Phone.key(Phone.FIRE);
        Phone.waitForCurrent(midlet.m_Splash);
        assertEquals(Player.PREFETCHED, gameState());
        assertEquals(Player.STARTED, introState());
        // Coming back to the splash made a new intro player and closed the old one. A new mission
        // likewise closes the old game player.
        assertEquals("the old intro player is closed", Player.CLOSED, intro.getState());
        game = Phone.startMission();
        assertEquals("the old game player is closed", Player.CLOSED, music.getState());
        Phone.openMenu(game);
        Phone.key(Phone.UP);
        Phone.key(Phone.FIRE);
        Phone.waitForCurrent(midlet.m_Splash);
        Phone.key(Phone.UP);
        Phone.key(Phone.FIRE);
        Phone.waitForEnd();
        // A new start of the MIDlet on the same phone, as its launcher does.
        Method getInstance = Common.class.getDeclaredMethod("getInstance");
        getInstance.setAccessible(true);
        Method start = Common.class.getDeclaredMethod("startMidlet", Class.class, org.microemu.MIDletAccess.class);
        start.setAccessible(true);
        start.invoke(getInstance.invoke(null), GameMidlet.class, MIDletBridge.getMIDletAccess());
        final GameMidlet again = (GameMidlet) MIDletBridge.getCurrentMIDlet();
        assertTrue(again != midlet);
        Phone.midlet = again;
        Phone.waitFor("the splash", new Phone.Check() { public boolean ok() { return again.m_Splash.showSplash; } });
        // The new instance reads the saved choice, so the sound that was last on plays again
        // without any key press.
        assertEquals(true, again.bMuzik);
        assertEquals(Player.STARTED, introState());
    }
}
