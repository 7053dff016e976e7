import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    @Test
    public void exitOnTheMainMenuEndsTheMidlet() throws Exception {
        final GameMidlet midlet = Phone.toMainMenu();
        Phone.key(Phone.UP);
        Phone.key(Phone.FIRE);
        Phone.waitFor("the MIDlet to end", new Phone.Check() {
            public boolean ok() { return MIDletBridge.getCurrentMIDlet() != midlet; }
        });
    }
}
