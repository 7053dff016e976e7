/*
 * UP wraps the main menu to its last item; FIRE there ends the MIDlet, and the game loop's thread
 * must stop within five seconds.
 */
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class ExitTest {
    @Test
    public void exitOnTheMainMenuEndsTheMidlet() throws Exception {
        Thread loop = ((GameScreen) Phone.get(Phone.toMainMenu(), "gameView")).thread;
        Phone.key(Phone.UP);
        Phone.key(Phone.FIRE);
        Phone.waitForEnd();
        loop.join(5000);
        assertFalse("the game loop ends with the MIDlet", loop.isAlive());
    }
}
