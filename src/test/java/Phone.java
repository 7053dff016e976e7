import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.microemu.MIDletBridge;

/** Runs GameMidlet in MicroEmulator's headless mode, one MIDlet a JVM, and plays it as a user. */
final class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
    static GameMidlet midlet;
    static Process server;

    interface Check { boolean ok() throws Exception; }

    static GameMidlet start() throws Exception {
        System.setProperty("java.awt.headless", "true");
        Thread t = new Thread(new Runnable() {
            public void run() {
                org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "GameMidlet"});
            }
        });
        t.setDaemon(true);
        t.start();
        waitFor("the MIDlet starts", new Check() {
            public boolean ok() {
                return MIDletBridge.getCurrentMIDlet() instanceof GameMidlet
                        && ((GameMidlet) MIDletBridge.getCurrentMIDlet()).m_Splash != null;
            }
        });
        midlet = (GameMidlet) MIDletBridge.getCurrentMIDlet();
        return midlet;
    }

    /**
     * Starts the stand-in score and licence server of stubs/ on a free port and points this JVM's
     * HTTP proxy at it, as the README's start command does.
     */
    static void startServer() throws Exception {
        final File log = new File("target/stub-server.log");
        log.delete();
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/StubServer.java", "0")
                .redirectErrorStream(true).redirectOutput(log).start();
        Runtime.getRuntime().addShutdownHook(new Thread() { public void run() { server.destroy(); } });
        final String[] line = new String[1];
        waitFor("the stand-in server", new Check() {
            public boolean ok() throws Exception {
                java.util.List<String> lines = java.nio.file.Files.readAllLines(log.toPath());
                line[0] = lines.isEmpty() ? null : lines.get(0);
                return line[0] != null && line[0].startsWith("stand-in server on port ");
            }
        });
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", line[0].substring(line[0].lastIndexOf(' ') + 1));
    }

    /** Starts the game and takes the unregistered copy's way in: splash, activation form, Test Trial. */
    static GameMidlet toMainMenu() throws Exception {
        start();
        waitFor("the splash", new Check() { public boolean ok() { return midlet.m_Splash.showSplash; } });
        key(FIRE);
        waitForActivationForm();
        command("Test Trial");
        waitForCurrent(midlet.m_Splash);
        waitFor("the main menu", new Check() { public boolean ok() { return midlet.m_Splash.mainMenuOpen; } });
        return midlet;
    }

    /** On the main menu's first item: New Game, then FIRE on the selected mission. */
    static GameScreen startMission() throws Exception {
        key(FIRE);
        key(FIRE);
        GameScreen game = (GameScreen) get(midlet, "gameView");
        waitForCurrent(game);
        return game;
    }

    /** From a fresh start, New Game and FIRE on the first mission, until its countdown says GO. */
    static GameScreen newGame() throws Exception {
        toMainMenu();
        final GameScreen game = startMission();
        waitFor("GO", new Check() { public boolean ok() { return game.iTikTak == 0; } });
        return game;
    }

    /** Ends the current level as its scroll does and waits for the result to be counted. */
    static void endLevel(GameScreen game) throws Exception {
        ((World) get(game, "world")).scrollPos = 3390;
        waitForResult(game);
    }

    static void waitForResult(final GameScreen game) throws Exception {
        waitFor("the result screen", new Check() { public boolean ok() { return game.bResultScreen; } });
        waitFor("the count", new Check() {
            public boolean ok() throws Exception { return get(game, "shownTotal").equals(game.iToplamP); }
        });
    }

    /** The left soft key shows the bar, again opens the in-game menu. */
    static void openMenu(GameScreen game) throws Exception {
        key(SOFT_LEFT);
        if (!game.bSoftkeysVisible || game.bMenuOpen) throw new AssertionError("the bar did not show alone");
        key(SOFT_LEFT);
        if (!game.bMenuOpen) throw new AssertionError("the in-game menu did not open");
    }

    static void waitForEnd() throws Exception {
        waitFor("the MIDlet to end", new Check() { public boolean ok() { return MIDletBridge.getCurrentMIDlet() != midlet; } });
    }

    static void waitFor(String what, Check check) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!check.ok()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    static void waitForCurrent(final Displayable d) throws Exception {
        waitFor("screen " + d, new Check() { public boolean ok() { return current() == d; } });
    }

    static Form waitForForm(final String title) throws Exception {
        waitFor("form " + title, new Check() {
            public boolean ok() { return current() instanceof Form && title.equals(current().getTitle()); }
        });
        return (Form) current();
    }

    /** The licence's activation form, the one with the code field. */
    static Form waitForActivationForm() throws Exception {
        waitFor("the activation form", new Check() {
            public boolean ok() {
                return current() instanceof Form && ((Form) current()).size() > 0
                        && "Activation Code :".equals(((Form) current()).get(0).getLabel());
            }
        });
        return (Form) current();
    }

    /** The text of a form's string items, joined. */
    static String text(Form form) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < form.size(); i++) {
            if (form.get(i) instanceof StringItem) b.append(((StringItem) form.get(i)).getText());
        }
        return b.toString();
    }

    /** Presses and releases a key on the current canvas, as the phone's keypad does. */
    static void key(int code) throws Exception {
        Displayable d = current();
        call(d, "keyPressed", code);
        call(d, "keyReleased", code);
    }

    static void hold(int code) throws Exception {
        call(current(), "keyPressed", code);
    }

    static void release(int code) throws Exception {
        call(current(), "keyReleased", code);
    }

    private static void call(Object target, String name, int code) throws Exception {
        for (Class c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, int.class);
                m.setAccessible(true);
                m.invoke(target, code);
                return;
            } catch (NoSuchMethodException e) {
            }
        }
        throw new AssertionError(name + " not found on " + target);
    }

    /** Chooses the command with this label on the current screen, as its soft key does. */
    static void command(String label) throws Exception {
        Displayable d = current();
        Vector commands = (Vector) invoke(Displayable.class, d, "getCommands");
        for (int i = 0; i < commands.size(); i++) {
            Object c = commands.elementAt(i);
            Command command = c instanceof Command ? (Command) c : (Command) get(c, "command");
            if (label.equals(command.getLabel())) {
                ((CommandListener) invoke(Displayable.class, d, "getCommandListener")).commandAction(command, d);
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + d.getTitle());
    }

    private static Object invoke(Class c, Object target, String name) throws Exception {
        Method m = c.getDeclaredMethod(name);
        m.setAccessible(true);
        return m.invoke(target);
    }

    /** Reads a field that the game keeps private. */
    static Object get(Object target, String name) throws Exception {
        for (Class c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
            }
        }
        throw new AssertionError("no field " + name);
    }
}
