/*
 * Runs the application shell of a MIDP game. startApp builds the intro, menu, splash, game screen
 * and HTTP worker, then gives the display to the splash screen. Later methods switch the display
 * among these screens and copy saved values into the game screen before it is shown. Each setting
 * or saved value lives in its own record store, named by its key and holding one int, so a store
 * that does not exist reads as 0. One static MIDI player follows bMuzik. Score requests go through
 * HttpWorker, and its replies are shown in resultForm.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class GameMidlet extends MIDlet implements HttpResponseHandler, CommandListener {

    private GameScreen gameView;
    /**
     * Mirrors the OKSES store. startApp loads it and SesAyarla flips it, and playSound checks it
     * before starting music.
     */
    public boolean bMuzik = false;
    public int iBolum = 0;
    public Image imgBaslik;
    public Image imgKapali;
    private MenuScreens classicMenu;
    private IntroScreen introScreen;
    private HttpWorker httpRequester;
    public static String URL = "http://www.scoreboard.example/";
    private Command backCommand = new Command("Back", Command.BACK, 1);
    private Command sendCommand = new Command("Send", Command.BACK, 1);
    private Form resultForm;
    private TextField nameField;
    public int iScore = 0;
    private Random random;
    public Splash m_Splash;

    /**
     * The intro screen is made current briefly and is then replaced by the splash within the same
     * call. gameView is built only if it is null, so a later startApp keeps the running game
     * screen while the other helpers are rebuilt.
     */
    public void startApp() throws MIDletStateChangeException {
        httpRequester = new HttpWorker(this);
        classicMenu = new MenuScreens(this);
        introScreen = new IntroScreen();
        Display displayManager = Display.getDisplay(this);
        displayManager.setCurrent(introScreen);

        // A missing OKBOLUM store reads as 0 and is raised to 1. After this the value read back is
        // never 0.
        if (readRecordStore("OKBOLUM") == 0) {
            writeRecordStore("OKBOLUM", 1);
        }
        // An OKSES value other than 0 or 1 leaves bMuzik as it was.
        if (readRecordStore("OKSES") == 1) {
            bMuzik = true;
        } else if (readRecordStore("OKSES") == 0) {
            bMuzik = false;
        }

        if (gameView == null) {
            gameView = new GameScreen(introScreen, this);
        }

        m_Splash = new Splash(classicMenu, this);
        displayManager.setCurrent(m_Splash);

        // GetRandom, and so Convert, depend on this seeding and can only be used after startApp
        // has run.
        random = new Random(System.currentTimeMillis());
    }

    public void SetDisplay(Displayable stateIndicator) {
        Display.getDisplay(this).setCurrent(stateIndicator);
    }

    /**
     * The remainder of nextInt lies between -(aConstant-1) and aConstant-1, so taking its absolute
     * value gives 0 to aConstant-1 for a positive aConstant. For example, -17 % 10 gives -7, which
     * becomes 7.
     */
    public int GetRandom(int aConstant) {
        return Math.abs(random.nextInt() % aConstant);
    }

    // Wraps the score's characters, each shifted down by 30, between two runs of 11 random digits.
    public String Convert(int aInteger) {
        String key = "";
        for (int i = 0; i < 11; i++) {
            key = key + "" + GetRandom(10);
        }
        String temp = "" + aInteger;
        for (int i = 0; i < temp.length(); i++) {
            int val = temp.charAt(i) - 30;
            key = key + "" + val;
        }
        for (int i = 0; i < 11; i++) {
            key = key + "" + GetRandom(10);
        }
        return key;
    }

    /**
     * The new state is saved to OKSES before the music is stopped or started, so startApp restores
     * it on the next launch.
     */
    public void SesAyarla() {
        if (bMuzik) {
            bMuzik = false;
            writeRecordStore("OKSES", 0);
            SesleriDurdur();
        } else {
            bMuzik = true;
            writeRecordStore("OKSES", 1);
            playSound(0);
        }
    }

    /**
     * With aSelect 0 the splash opens its main menu. Any other value opens the level menu with
     * levelSelectPending set. In both cases the splash menu is reset and its music is reloaded and
     * played first.
     */
    public void AnaMenuDon(int aSelect) {
        m_Splash.resetMenu();
        m_Splash.loadMusic();
        m_Splash.playMusic(0);
        if (aSelect == 0) {
            m_Splash.showSplash = false;
            m_Splash.fadingIn = false;
            m_Splash.mainMenuOpen = true;
            m_Splash.levelSelectPending = false;
        } else {
            m_Splash.showSplash = false;
            m_Splash.fadingIn = false;
            m_Splash.mainMenuOpen = false;
            m_Splash.levelMenuOpen = true;
            m_Splash.levelSelectPending = true;
        }
        Display.getDisplay(this).setCurrent(m_Splash);

    }

    /**
     * Acts only when OKYUKLE holds 1. It restores the stage into iBolum and rebuilds the level
     * from OKLEVEL before lives, total score and bonuses are copied from their stores. levelScore
     * always restarts at 0.
     */
    public void OyunaDevam() {
        System.out.println("oyuna devam");
        if (readRecordStore("OKYUKLE") == 1) {
            m_Splash.mainMenuOpen = false;
            m_Splash.starting = true;

            iBolum = readRecordStore("OKBOLUMX");

            gameView.level = readRecordStore("OKLEVEL");
            gameView.resetLevel();
            gameView.loadLevel();

            gameView.lives = readRecordStore("OKHAK");
            gameView.iToplamP = readRecordStore("OKPUAN");
            gameView.levelScore = 0;

            gameView.pendingBonus = readRecordStore("OKBONUS");
            gameView.applyBonuses(gameView.pendingBonus);

            SesleriYukle();
            playSound(0);

            Display.getDisplay(this).setCurrent(gameView);
        }
    }

    public void OyunBaslat() {
        gameView.resetLevel();

        System.out.println("bolum:" + m_Splash.selectedLevel);

        // Each menu choice jumps five levels. For example, selectedLevel 2 gives level 1 + 10 =
        // 11.
        gameView.level = 1 + (5 * m_Splash.selectedLevel);
        gameView.loadLevel();

        gameView.lives = 5;
        gameView.iToplamP = 0;
        gameView.levelScore = 0;

        // A fresh game uses the level number itself as its pending bonus value.
        gameView.pendingBonus = gameView.level;
        gameView.applyBonuses(gameView.pendingBonus);

        SesleriYukle();
        playSound(0);

        Display.getDisplay(this).setCurrent(gameView);
    }

    /**
     * Unlike OyunBaslat, this leaves lives, iToplamP, levelScore and pendingBonus untouched. It
     * reapplies the existing pendingBonus and starts the game screen paused.
     */
    public void OyunBaslat2() {
        gameView.resetLevel();

        gameView.paused = true;

        System.out.println("bolum:" + m_Splash.selectedLevel);

        gameView.level = 1 + (5 * m_Splash.selectedLevel);
        gameView.loadLevel();

        gameView.applyBonuses(gameView.pendingBonus);

        SesleriYukle();
        playSound(0);

        Display.getDisplay(this).setCurrent(gameView);
    }

    public void Cikis() {
        destroyApp(false);
        notifyDestroyed();
    }

    public void destroyApp(boolean unconditional) {
        if (gameView != null) {
            gameView.stopThread();
        }
    }

    public void pauseApp() {
    }

    public void KlasikMenu(int menuIndex) {
        classicMenu.showScreen(Display.getDisplay(this), menuIndex);
    }
    private static Player midiPlayer;

    /**
     * Closing the previous player first means repeated calls leave only one player alive. The
     * resource stream is closed only after realize and prefetch have read it. Any failure is
     * printed and leaves midiPlayer as it was set.
     */
    public void SesleriYukle() {
        try {
            if (midiPlayer != null) midiPlayer.close();
            InputStream midiStream = this.getClass().getResourceAsStream("/ses/game.mid");
            midiPlayer = Manager.createPlayer(midiStream, "audio/midi");
            midiPlayer.realize();
            midiPlayer.prefetch();
            midiPlayer.setLoopCount(5);
            midiStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only index 0 has a sound, and it plays only while bMuzik is true. A failure to start is
     * ignored.
     */
    public void playSound(int index) {
        if (bMuzik) {
            switch (index) {
                case 0:
                    try {
                        midiPlayer.start();
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    }

    public void SesleriDurdur() {
        try {
            midiPlayer.stop();
        } catch (Exception e) {
        }
    }

    /**
     * Clearing starting makes openmymenu return to the splash menu instead of the game screen.
     */
    public void GecisKapat() {
        m_Splash.starting = false;
    }

    /**
     * When a game is in progress (starting is true), this returns to the game screen with its
     * in-game menu closed and the first menu item selected. Otherwise it shows the splash main
     * menu.
     */
    public void openmymenu() {
        if (m_Splash.starting) {
            gameView.bMenuOpen = false;
            gameView.bSoftkeysVisible = false;
            gameView.iSeciliMenu = 0;
            System.out.println("oyun dondum");
            Display.getDisplay(this).setCurrent(gameView);
        } else {
            System.out.println("splash dondum");
            m_Splash.resetMenu();
            m_Splash.showSplash = false;
            m_Splash.fadingIn = false;
            m_Splash.mainMenuOpen = true;
            Display.getDisplay(this).setCurrent(m_Splash);
        }
    }

    /**
     * Each cut skips exactly one character after the separator, so this works with one-character
     * separators such as "*" and "|". Text after the last separator is kept, but an empty tail is
     * not. "a*b" gives ["a","b"], "a*b*" gives ["a","b"], and "" gives an empty array. Parts fill
     * the scratch array from index 0 with no gaps, which is why the copy can keep the same
     * indices.
     */
    public String[] splitText(String text, String separator) {
        int pos = 0;
        int length = text.length();
        int index = 0;
        String[] result = new String[100];
        while (pos < length) {
            if (text.indexOf(separator) == -1) {
                result[index] = text;
                break;
            } else {
                String part = text.substring(0, text.indexOf(separator));
                text = text.substring(text.indexOf(separator) + 1, text.length());
                length = text.length();
                result[index] = part;
                index++;
            }
        }
        int size = 0;
        for (int i = 0; i < result.length; i++) {
            if (result[i] != null) {
                size++;
            }
        }
        String[] trimmed = new String[size];
        for (int i = 0; i < result.length; i++) {
            if (result[i] != null) {
                trimmed[i] = result[i];
            }
        }
        return trimmed;
    }

    /**
     * A key with no store reads as 0, so the first call simply stores aValue.
     */
    public void DegeriArtir(String key, int aValue) {
        int oldVal = readRecordStore(key);
        writeRecordStore(key, oldVal + aValue);
    }

    /**
     * The store is opened without creating it, so a missing key throws a RecordStoreException
     * subclass and 0 is returned. A stored 0 and an absent key therefore look the same to callers.
     * Only record 1 is read.
     */
    public int readRecordStore(String keyName) {
        RecordStore tempStore = null;
        ByteArrayInputStream tempByteStream = null;
        DataInputStream tempDataStream = null;
        int returnInteger = 0;
        try {
            tempStore = RecordStore.openRecordStore(keyName, false);
            byte[] buffer = tempStore.getRecord(1);
            tempByteStream = new ByteArrayInputStream(buffer);
            tempDataStream = new DataInputStream(tempByteStream);
            returnInteger = tempDataStream.readInt();
        } catch (IOException ioe) {
        } catch (RecordStoreException rse) {
        } finally {
            if (tempDataStream != null) {
                try {
                    tempDataStream.close();
                } catch (IOException e) {
                }
            }
            if (tempByteStream != null) {
                try {
                    tempByteStream.close();
                } catch (IOException e) {
                }
            }
            if (tempStore != null) {
                try {
                    tempStore.closeRecordStore();
                } catch (RecordStoreException e) {
                }
            }
        }
        return returnInteger;
    }

    public void writeRecordStore(String keyName, int aInteger) {
        RecordStore tempStore = null;
        ByteArrayOutputStream tempByteStream = null;
        DataOutputStream tempDataStream = null;
        try {
            // The store is created if needed. The first addRecord in a new store gets ID 1, which
            // is the ID setRecord and readRecordStore use afterwards.
            tempStore = RecordStore.openRecordStore(keyName, true);
            tempByteStream = new ByteArrayOutputStream();
            tempDataStream = new DataOutputStream(tempByteStream);
            tempDataStream.writeInt(aInteger);
            byte[] tempByteBuffer = tempByteStream.toByteArray();
            if (tempStore.getNumRecords() == 0) {
                tempStore.addRecord(tempByteBuffer, 0, tempByteBuffer.length);
            } else {
                tempStore.setRecord(1, tempByteBuffer, 0, tempByteBuffer.length);
            }
        } catch (IOException ioe) {
        } catch (RecordStoreException rse) {
        } finally {
            if (tempDataStream != null) {
                try {
                    tempDataStream.close();
                } catch (IOException e) {
                }
            }
            if (tempByteStream != null) {
                try {
                    tempByteStream.close();
                } catch (IOException e) {
                }
            }
            if (tempStore != null) {
                try {
                    tempStore.closeRecordStore();
                } catch (RecordStoreException e) {
                }
            }
        }
    }

    public void sendRequest(String request) {
        try {
            httpRequester.enqueue(request, this);
        } catch (Exception e) {
            System.out.println("sendRequest: " + e);
        }
    }

    /**
     * The first two characters choose the action and the rest is the payload. "GS" lists entries
     * split by "*", whose fields are split by "|". For example, "GSann|120*bob|90" shows "1 - ann
     * 120" and "2 - bob 90". "OK" replaces the form with "Completed.". Replies shorter than two
     * characters, or with any other prefix, change nothing.
     */
    public void receiveHttpResponse(String response) {
        System.out.println("Response : " + response);

        if (response == null || response.length() < 2) {
            return;
        }

        int i;
        String prefix = response.substring(0, 2);
        response = response.substring(2, response.length());
        if (prefix.equals("GS")) {
            String[] entries = splitText(response, "*");
            resultForm.deleteAll();
            for (i = 0; i < entries.length; i++) {
                String[] fields = splitText(entries[i], "|");
                resultForm.append((i + 1) + " - " + fields[0] + " " + (fields.length > 1 ? fields[1] : "") + "\n\n");
            }
        } else if (prefix.equals("OK")) {
            resultForm.deleteAll();
            resultForm.append("Completed.");
        }
    }

    public void handleHttpError(String errorString) {
        System.out.println("Error : " + errorString);
    }
    public final String gamename = "OPERASYON:KOBRA";
    public final String urlbase = "http://wap.gameportal.example/sys/scorehandler/scorehandler.asp";
    public int Tamam[] = new int[6];

    /**
     * Every score qualifies, so the caller is always offered the send form.
     */
    public boolean ENF_check_high_score(int score) {
        return true;
    }

    /**
     * The score is kept in iScore until the Send command encodes it with Convert. The name field
     * accepts at most 8 characters.
     */
    public void ENF_send_this_score(int score) {
        iScore = score;
        resultForm = new Form("SEND SCORE");
        nameField = new TextField("Name :", null, 8, TextField.ANY);
        resultForm.append(nameField);
        resultForm.addCommand(sendCommand);
        resultForm.setCommandListener(this);
        Display.getDisplay(this).setCurrent(resultForm);
    }

    /**
     * The request is queued before the waiting form exists. The reply handler fills whichever
     * resultForm is current when the reply arrives.
     */
    public void ENF_open_top10_scores() {
        sendRequest("get_operation_scores.php");
        resultForm = new Form("SCORES");
        resultForm.append("Connecting to server... Please wait...");
        resultForm.addCommand(backCommand);
        resultForm.setCommandListener(this);
        Display.getDisplay(this).setCurrent(resultForm);
    }

    /**
     * Back returns to the splash main menu and clears starting, so the game screen is not resumed.
     * Send queues the name and the encoded score, then shows a waiting form whose Back command
     * leads to the same branch.
     */
    public void commandAction(Command c, Displayable d) {
        if (c == backCommand) {
            AnaMenuDon(0);
            GecisKapat();
            Display.getDisplay(this).setCurrent(m_Splash);
        } else if (c == sendCommand) {
            sendRequest("send_operation_score.php?name=" + nameField.getString() + "&score=" + Convert(iScore));
            resultForm = new Form("SEND SCORE");
            resultForm.append("Connecting to server... Please Wait...");
            resultForm.addCommand(backCommand);
            resultForm.setCommandListener(this);
            Display.getDisplay(this).setCurrent(resultForm);
        }
    }
}
