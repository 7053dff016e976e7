/*
 * Builds the About and Help screens for a GameMidlet: showScreen loads a bundled text resource
 * into a new Form with a Back command and makes it current, and commandAction, as the form's
 * listener, answers Back by reopening the midlet's menu. commandAction chooses what Back does from
 * the screen number last passed to showScreen.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

/**
 * Shows the About and Help text forms and handles their Back command; screen remembers which
 * screen is open.
 */
public final class MenuScreens implements CommandListener {
    private GameMidlet midlet;
    private Form form;
    private List list;
    private Command backCommand;
    /**
     * Number last passed to showScreen; 0 is About and 1 is Help, while 2 is handled only in
     * commandAction.
     */
    private int screen = 0;
    public MenuScreens(GameMidlet midlet) {
        this.midlet = midlet;
        backCommand = new Command("Back", Command.BACK, 1);
    }
    public final void showScreen(Display display, int screenno) {
        screen = screenno;
        switch (screenno) {
            case 0: {
                // Dropping the old form before System.gc lets it be collected before the next one
                // is built.
                form = null;
                System.gc();
                form = new Form("ABOUT");
                StringBuffer buffer = new StringBuffer();
                try {
                    InputStream stream = getClass().getResourceAsStream("/txt/hakkinda.txt");
                    byte[] cByte = new byte[1];
                    // Reads one byte per call until read returns -1 at end of stream, turning each
                    // byte into its own String in the platform default encoding.
                    while (stream.read(cByte) != -1) {
                        buffer.append(new String(cByte));
                    }
                    stream.close();
                } catch (IOException e) {
                    // On a read error the message is printed and the form still shows whatever
                    // text was read before it.
                    System.out.println("Hata(Bolumler): " + e);
                }
                String readData = buffer.toString();    
                form.append(readData);
                form.addCommand(backCommand);
                form.setCommandListener(this);
                display.setCurrent(form);
            } break;
            case 1 : {
                form = null;
                System.gc();
                form = new Form("HELP");
                StringBuffer buffer = new StringBuffer();
                try {
                    InputStream stream = getClass().getResourceAsStream("/txt/yardim.txt");
                    byte[] cByte = new byte[1];
                    while (stream.read(cByte) != -1) {
                        buffer.append(new String(cByte));
                    }
                    stream.close();
                } catch (IOException e) {
                    System.out.println("Hata(Bolumler): " + e);
                }
                String readData = buffer.toString();  
                form.append(readData);
                form.addCommand(backCommand);
                form.setCommandListener(this);
                display.setCurrent(form);
            } break;
        }
    }    
    public final void commandAction(Command command, Displayable displayable) {
        if (command == backCommand) {
            switch (screen) {
                // Case 0 has no break, so Back from About falls through to case 1 and reopens the
                // menu as well.
                case 0: {
                } 
                case 1: {
                    midlet.openmymenu();
                } break;
                case 2: {
                    // müzik açık/kapalı seçimini kaydet
                    if (list.isSelected(0)) {
                        // The first list entry stores true and 1 under OKSES, the second false and
                        // 0; with neither selected nothing is saved and only the menu reopens.
                        midlet.bMuzik = true;
                        midlet.writeRecordStore("OKSES", 1);
                    } else if (list.isSelected(1)) {
                        midlet.bMuzik = false;
                        midlet.writeRecordStore("OKSES", 0);
                    }
                    midlet.openmymenu();
                } break;
            }
        }
    }
}
