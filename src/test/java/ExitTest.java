import org.junit.Test;

public class ExitTest {
    @Test
    public void exitOnTheMainMenuEndsTheMidlet() throws Exception {
        Phone.toMainMenu();
        Phone.key(Phone.UP);
        Phone.key(Phone.FIRE);
        Phone.waitForEnd();
    }
}
