/*
 * Sends a finished game's score of 60 under a typed name through the in-game menu, then opens the
 * main menu's scores form and checks that the list shows that score.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class SendScoreTest {
    @Test
    public void theEndedGamesScoreGoesToTheServerAndHighScoresThenListsIt() throws Exception {
        Phone.startServer();
        GameScreen game = Phone.newGame();
        game.levelScore = 60;
        Phone.openMenu(game);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        final Form form = Phone.waitForForm("SEND SCORE");
        ((TextField) form.get(0)).setString("ann");
        Phone.command("Send");
        Phone.waitFor("Completed.", new Phone.Check() {
            // The send form itself is excluded, so the text read is the form that replaced it.
            public boolean ok() { return Phone.current() != form && Phone.text((Form) Phone.current()).equals("Completed."); }
        });
        Phone.command("Back");
        Phone.waitForCurrent(Phone.midlet.m_Splash);

        // Three DOWN presses reach the main-menu entry that opens the scores form.
        for (int i = 0; i < 3; i++) Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        final Form scores = Phone.waitForForm("SCORES");
        Phone.waitFor("the list", new Phone.Check() { public boolean ok() { return Phone.text(scores).startsWith("1 - "); } });
        // Ranked first with a blank line after, as the only listed score.
        assertEquals("1 - ann 60\n\n", Phone.text(scores));
    }
}
