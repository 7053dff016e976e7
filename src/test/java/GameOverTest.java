import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GameOverTest {
    @Test
    public void losingTheLastLifeShowsTheResultThenTheSendScoreForm() throws Exception {
        final GameScreen game = Phone.newGame();
        game.lives = 1;
        game.levelScore = 60;
        Phone.hold(Phone.DOWN);
        BossTest.waitForResult(game);
        Phone.release(Phone.DOWN);
        assertEquals(0, game.lives);
        assertEquals(60, game.iToplamP);
        Phone.key(Phone.FIRE);
        Phone.waitForForm("SEND SCORE");
        assertEquals(60, Phone.midlet.iScore);
    }
}
