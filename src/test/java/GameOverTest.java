/*
 * Loses the last life and checks that the result adds the level score to iToplamP, and that FIRE
 * then opens SEND SCORE with that score while the game music stops.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

public class GameOverTest {
    @Test
    public void losingTheLastLifeShowsTheResultThenTheSendScoreForm() throws Exception {
        final GameScreen game = Phone.newGame();
        Phone.openMenu(game);
        for (int i = 0; i < 3; i++) Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.key(Phone.SOFT_RIGHT);
        assertEquals(Player.STARTED, SoundTest.gameState());
        // With one life left and a level score of 60, holding DOWN flies the hero into the ground,
        // taking that life and leaving iToplamP at exactly 60.
        game.lives = 1;
        game.levelScore = 60;
        Phone.hold(Phone.DOWN);
        Phone.waitForResult(game);
        Phone.release(Phone.DOWN);
        assertEquals(0, game.lives);
        assertEquals(60, game.iToplamP);
        Phone.key(Phone.FIRE);
        Phone.waitForForm("SEND SCORE");
        assertEquals(60, Phone.midlet.iScore);
        assertTrue("the game music ends with the game", SoundTest.gameState() != Player.STARTED);
    }
}
