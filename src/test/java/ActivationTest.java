/*
 * Drives the activation form of an unregistered copy against the local score and licence server
 * that Phone.startServer launches. A blank code gets an alert, and a code the server refuses shows
 * the Register form, then the Error form, and leaves the REGISTER record at 0. Once the server
 * process is gone, the Error form's Retry goes back through Register to Error again, and Exit ends
 * the MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class ActivationTest {
    /**
     * Waits for the form whose first item is labelled "Activation Code :", types the code into
     * that field and chooses Register, as the soft key would.
     */
    static void register(String code) throws Exception {
        Form form = Phone.waitForActivationForm();
        ((TextField) form.get(0)).setString(code);
        Phone.command("Register");
    }

    @Test
    public void theLicenceServerRefusesACodeAndWithoutItRetryAndExitRemain() throws Exception {
        Phone.startServer();
        final GameMidlet midlet = Phone.start();
        Phone.waitFor("the splash", new Phone.Check() { public boolean ok() { return midlet.m_Splash.showSplash; } });
        Phone.key(Phone.FIRE);

        // A code of only spaces is turned away on the phone with an alert, not with the connecting
        // form.
        register("  ");
        Phone.waitFor("the alert", new Phone.Check() { public boolean ok() { return Phone.current() instanceof Alert; } });
        assertEquals("Wrong code ! Please check your input !", ((Alert) Phone.current()).getString());

        register("abc-123");
        Form connecting = Phone.waitForForm("Register");
        assertEquals("Connecting to server... Please wait...", Phone.text(connecting));
        Form refused = Phone.waitForForm("Error");
        assertEquals("Wrong code ! Please check your input !", Phone.text(refused));
        assertEquals(0, RecordStorage.loadInt("REGISTER"));
        Phone.command("Back");

        // Destroying the server and waiting for its process to exit makes the next attempt fail to
        // connect, so the text changes from the refusal to "Connection problem !".
        Phone.server.destroy();
        Phone.server.waitFor();
        register("abc-123");
        Form problem = Phone.waitForForm("Error");
        assertTrue(Phone.text(problem).startsWith("Connection problem !"));
        // Retry tries again, so the Register form shows once more before the same Error form.
        Phone.command("Retry");
        Phone.waitForForm("Register");
        Phone.waitForForm("Error");
        Phone.command("Exit");
        Phone.waitForEnd();
    }
}
