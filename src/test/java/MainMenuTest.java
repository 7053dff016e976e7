/*
 * Checks that UP wraps the main menu's highlight from the first item to the seventh and that key 8
 * wraps it back. About and Help must open their forms, and Back must return to the splash.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;

import org.junit.Test;

public class MainMenuTest {
    @Test
    public void keysMoveAndWrapTheHighlightAndAboutAndHelpShowTheirTexts() throws Exception {
        GameMidlet midlet = Phone.toMainMenu();
        Splash splash = midlet.m_Splash;
        assertEquals(0, Phone.get(splash, "menuIndex"));
        Phone.key(Phone.UP);
        assertEquals(6, Phone.get(splash, "menuIndex"));
        // KEY_NUM8 moves down like DOWN, so index 6 wraps to 0.
        Phone.key(Canvas.KEY_NUM8);
        assertEquals(0, Phone.get(splash, "menuIndex"));
        for (int i = 0; i < 4; i++) Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        // The fifth item, index 4, is About.
        Form about = Phone.waitForForm("ABOUT");
        assertTrue(Phone.text(about).startsWith("A side-scrolling shooter"));
        Phone.command("Back");
        Phone.waitForCurrent(splash);
        assertTrue(splash.mainMenuOpen);

        for (int i = 0; i < 5; i++) Phone.key(Phone.DOWN);
        Phone.key(Phone.SOFT_LEFT);
        Form help = Phone.waitForForm("HELP");
        assertTrue(Phone.text(help).contains("FIRE or 5: fire"));
        Phone.command("Back");
        Phone.waitForCurrent(splash);
    }
}
