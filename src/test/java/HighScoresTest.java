/*
 * Posts two scores to the local server, then opens the fourth main-menu item. It checks that the
 * SCORES form lists them best first and that Back returns to the main menu.
 */
import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.net.URL;

import javax.microedition.lcdui.Form;

import org.junit.Test;

public class HighScoresTest {
    @Test
    public void highScoresListsTheServersScoresBestFirstAndBackReturns() throws Exception {
        Phone.startServer();
        GameMidlet midlet = Phone.toMainMenu();
        // Each request goes through the HTTP proxy that startServer set, so GameMidlet.URL reaches
        // the local server; the stream is only opened and closed.
        for (String send : new String[] {"ann&score=" + midlet.Convert(120), "bob&score=" + midlet.Convert(4000)}) {
            InputStream in = new URL(GameMidlet.URL + "send_operation_score.php?name=" + send).openStream();
            in.close();
        }
        for (int i = 0; i < 3; i++) Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        final Form scores = Phone.waitForForm("SCORES");
        // The form shows other text until the list arrives; the wait ends at the first "1 - ".
        Phone.waitFor("the list", new Phone.Check() { public boolean ok() { return Phone.text(scores).startsWith("1 - "); } });
        assertEquals("1 - bob 4000\n\n2 - ann 120\n\n", Phone.text(scores));
        Phone.command("Back");
        Phone.waitForCurrent(midlet.m_Splash);
        assertEquals(true, midlet.m_Splash.mainMenuOpen);
    }
}
