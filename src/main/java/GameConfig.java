/*
 * Runs code activation. A form takes a code, which is sent as a query through a ConfigHttpWorker.
 * The reply either stores registration in RecordStorage and opens the Splash main menu, or shows
 * an error form. Waiting and error screens are Forms swapped in through splash.midlet.SetDisplay,
 * each one replacing the form field, and their commands all come back through handleCommand.
 * requestQuery holds the last query so Retry can resend it after a connection error.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class GameConfig implements CommandListener, HttpResponseHandler {

    public String url = "http://203.0.113.10/ts/check_code.php";
    /**
     * Built with this object as its handler, so replies come back through receiveHttpResponse or
     * handleHttpError.
     */
    public ConfigHttpWorker connection;
     /**
      * Set only by the Register command and resent unchanged by Retry.
      */
     public String requestQuery;

    public Command registerCommand = new Command("Register", Command.BACK, 1);
    public Command testTrialCommand = new Command("Test Trial", Command.BACK, 1);
    public Command retryCommand = new Command("Retry", Command.BACK, 1);
    public Command exitCommand = new Command("Exit", Command.BACK, 1);
    /**
     * The form built most recently; each show method replaces it.
     */
    public Form form;
    public Command backCommand = new Command("Back", Command.BACK, 1);
    private TextField codeField;
    private Splash splash;

    public GameConfig(Splash param) {
       this.splash=param;
        this.connection = new ConfigHttpWorker(this);
    }

    /**
     * Swaps every '|' for '*' before queueing. An exception while queueing is only printed, which
     * leaves the waiting form on screen.
     */
    private void sendRequest(String request) {
        try {
            String cleaned = request.replace('|', '*');
            this.connection.enqueue(cleaned, this);
        } catch (Exception e) {
            System.out.println("sendRequest: " + e);
        }
    }

    /**
     * Expects a two-letter prefix followed by a number. "RE1" splits into "RE" and "1", stores
     * registration and opens the main menu; "RE0" shows the wrong-code form. The length check
     * keeps substring(0, 2) in range. Shorter replies, other prefixes and other codes change
     * nothing.
     */
    public final void receiveHttpResponse(String responseData) {
        System.out.println("Response : " + responseData);
        if (responseData != null && responseData.length() > 1) {
            String prefix = responseData.substring(0, 2);
            String value = responseData.substring(2, responseData.length());
            if (prefix.equals("RE")) {
                int code = Integer.parseInt(value);
                if (code == 0) {
                    showWrongCodeError();
                } else if (code == 1) {
                    RecordStorage.saveInt("REGISTER", 1);
                    splash.showSplash = false;

                    splash.mainMenuOpen = true;
                    splash.midlet.SetDisplay(splash);
                }
            }
        }
    }

    /**
     * Every failure, whatever its message, leads to the same Retry/Exit form.
     */
    public final void handleHttpError(String errorMsg) {
        showConnectionError();
    }

    /**
     * Returns true only when REGISTER holds 1. Otherwise it also shows the trial warning before
     * returning false.
     */
    public final boolean isRegistered() {
        boolean registered = false;
        if (RecordStorage.loadInt("REGISTER") == 1) {
            registered = true;
        } else {
            showTrialWarning();
        }
        return registered;
    }

    private void showConnectionError() {
        form = new Form("Error");
        form.append("Connection problem ! Please check your GPRS connection.");
        form.addCommand(this.retryCommand);
        form.addCommand(this.exitCommand);
        form.setCommandListener(this);
        this.splash.midlet.SetDisplay(form);
    }

    private void showWrongCodeError() {
        form = new Form("Error");
        form.append("Wrong code ! Please check your input !");
        form.addCommand(this.backCommand);
        form.setCommandListener(this);
        this.splash.midlet.SetDisplay(form);
    }

    private void showTrialWarning() {
        form = new Form("Warning");
        form.append("Trial version does not include it !");
        form.addCommand(this.exitCommand);
        form.setCommandListener(this);
        this.splash.midlet.SetDisplay(form);;
    }

    public final void showActivationForm() {
       form = new Form("OperationCobra");
        codeField = new TextField("Activation Code :", null, 50, TextField.ANY);
        form.append(codeField);
        form.addCommand(this.registerCommand);
        form.addCommand(this.testTrialCommand);
        form.setCommandListener(this);
        this.splash.midlet.SetDisplay(form);
    }

    public final void commandAction(Command param1, Displayable param2) {
        this.handleCommand(param1);
    }

    /**
     * Commands are matched by identity against these fields, so only the Command objects added to
     * the forms here are recognised.
     */
    private void handleCommand(Command command) {
        if (command == this.backCommand) {
            showActivationForm();
            return;
        }
        
        // Puts up the waiting form again and resends the stored query.
        if (command == this.retryCommand) {
        	   form = new Form("Register");
            form.append("Connecting to server... Please wait...");
            this.splash.midlet.SetDisplay(form);;
            sendRequest(this.requestQuery);
            return;
        }
        
        if (command == this.exitCommand) {
            this.splash.midlet.Cikis();
            return;
        }
        
        // The code is trimmed and upper-cased, so " ab12 " is sent as "?code=AB12". If nothing is
        // left after trimming, only a two-second alert appears and the form stays.
        if (command == this.registerCommand) {
            String input = codeField.getString();
            String trimmed = input.trim();
            String uppercase = trimmed.toUpperCase();
            
            if (uppercase.equals("")) {
                Alert alert = new Alert("Error", "Wrong code ! Please check your input !", null, null);
                alert.setTimeout(2000);
                this.splash.midlet.SetDisplay(alert);
                return;
            }
            
            form.removeCommand(registerCommand);
           form = new Form("Register");
            form.append("Connecting to server... Please wait...");
            this.splash.midlet.SetDisplay(form);;
            this.requestQuery = new StringBuffer().append("?code=").append(uppercase).toString();
            sendRequest(this.requestQuery);
            return;
        }
        
        
        // Opens the main menu without storing REGISTER, so the splash offers activation again
        // while REGISTER is still 0.
        if (command == this.testTrialCommand) {
            splash.showSplash = false;
            splash.mainMenuOpen = true;
            this.splash.midlet.SetDisplay(splash);
            return;
        }
    }
}
