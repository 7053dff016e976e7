/*
 * Starts level 1 through the main menu's New Game and checks the mission menu, the map read from
 * the level's file and the countdown messages. It also checks the scrolling background, the hero's
 * flight and fire, and the first fighter's arrival.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NewGameTest {
    @Test
    public void newGameOpensTheMissionMenuAndFireStartsLevelOneFromItsFile() throws Exception {
        final GameMidlet midlet = Phone.toMainMenu();
        final Splash splash = midlet.m_Splash;
        Phone.key(Phone.FIRE);
        assertTrue(splash.levelMenuOpen);
        // Only the first mission is unlocked on a new phone, so the selection cannot move.
        Phone.key(Phone.DOWN);
        assertEquals(0, splash.selectedLevel);
        Phone.key(Phone.FIRE);

        // gameView is the GameScreen the midlet shows once the mission starts.
        final GameScreen game = (GameScreen) Phone.get(midlet, "gameView");
        Phone.waitForCurrent(game);
        assertEquals(1, game.level);
        assertEquals(100, game.levelMap[12][1][0]);
        assertEquals("a value below 100 in its three-character field", 0, game.levelMap[61][1][0]);
        // Each poll records any message not seen before; once iTikTak reaches 0, the last three
        // distinct messages must be LEVEL 1, READY ! and GO ! in that order.
        final java.util.List<String> messages = new java.util.ArrayList<String>();
        Phone.waitFor("GO", new Phone.Check() {
            public boolean ok() throws Exception {
                String m = (String) Phone.get(game, "message");
                if (!messages.contains(m)) messages.add(m);
                return game.iTikTak == 0;
            }
        });
        assertEquals(java.util.Arrays.asList("LEVEL 1", "READY !", "GO !"), messages.subList(messages.size() - 3, messages.size()));
        assertEquals(1, game.chapter);
        final int[] offsets = (int[]) Phone.get(Phone.get(game, "background"), "offsets");
        // offsets[0] moving away from 0 shows that the background has started to scroll.
        Phone.waitFor("the background to scroll", new Phone.Check() { public boolean ok() { return offsets[0] != 0; } });

        final Hero hero = (Hero) Phone.get(game, "hero");
        final int x = hero.x;
        Phone.hold(Phone.RIGHT);
        Phone.waitFor("the hero to fly right", new Phone.Check() { public boolean ok() { return hero.x > x; } });
        Phone.release(Phone.RIGHT);
        Phone.hold(Phone.FIRE);
        final Sprite[] shots = (Sprite[]) Phone.get(game, "heroShots");
        // State 1 on the first hero shot means that holding FIRE put a volley in play.
        Phone.waitFor("a volley", new Phone.Check() { public boolean ok() { return shots[0].state == 1; } });
        Phone.release(Phone.FIRE);
        final Bullet[] fighters = (Bullet[]) Phone.get(game, "bullets");
        // The first Bullet slot turning active means the level's first fighter has spawned.
        Phone.waitFor("the first fighter", new Phone.Check() { public boolean ok() { return fighters[0].active == 1; } });
    }
}
