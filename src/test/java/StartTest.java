/*
 * Checks startup: the intro's progress bar reaches all 43 of its steps, then the splash becomes
 * current, finishes fading in and shows its image.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StartTest {
    @Test
    public void introFillsItsBarThenTheSplashFadesInAndShowsItsImage() throws Exception {
        final GameMidlet midlet = Phone.start();
        IntroScreen intro = (IntroScreen) Phone.get(midlet, "introScreen");
        assertEquals(43, intro.totalSteps);
        // Progress equal to the step count means the bar was full before the splash came.
        assertEquals(intro.totalSteps, intro.progress);
        Phone.waitFor("the splash", new Phone.Check() { public boolean ok() { return midlet.m_Splash.showSplash; } });
        assertSame(midlet.m_Splash, Phone.current());
        assertEquals(false, midlet.m_Splash.fadingIn);
    }
}
