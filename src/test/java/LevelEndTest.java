/*
 * Sets known scores, moves the scroll near the end of level 1, and checks the counted result, the
 * extra life it earns and the start of level two.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class LevelEndTest {
    @Test
    public void theScrollsEndCountsTheResultWithAnExtraLifeAt5000AndAKeyStartsLevelTwo() throws Exception {
        final GameScreen game = Phone.newGame();
        World world = (World) Phone.get(game, "world");
        game.iToplamP = 4500;
        game.levelScore = 200;
        game.itemCount = 2;
        world.scrollPos = 3290;
        Phone.waitFor("GOOD JOB", new Phone.Check() {
            public boolean ok() throws Exception { return "GOOD JOB !".equals(Phone.get(game, "message")); }
        });
        Phone.waitFor("the result screen", new Phone.Check() { public boolean ok() { return game.bResultScreen; } });
        // 4500 already held, plus 200 of level score, a life bonus of 500 and 20 for each of the 2
        // items, gives 5240.
        assertEquals(4500 + 200 + 500 + 40, game.iToplamP);
        Phone.waitFor("the count", new Phone.Check() {
            public boolean ok() throws Exception { return Phone.get(game, "shownTotal").equals(game.iToplamP); }
        });
        assertEquals(200, Phone.get(game, "shownScore"));
        assertEquals(500, Phone.get(game, "shownLifeBonus"));
        assertEquals(40, Phone.get(game, "shownItemBonus"));
        // Counting up from 4500 to 5240 crosses 5000, and that one extra life brings lives to 6.
        assertEquals("the count passed 5000", 6, game.lives);

        Phone.key(Phone.FIRE);
        // FIRE on the result screen starts level 2 and keeps both the lives and the total.
        assertEquals(2, game.level);
        assertFalse(game.bResultScreen);
        assertEquals(100, game.levelMap[12][2][0]);
        assertEquals(6, game.lives);
        assertEquals(5240, game.iToplamP);
    }
}
