/*
 * Runs the app as a MIDlet that shows one CommandScreen at a time. The constructor opens the main
 * menu. Every command goes to the current screen's onCommand, and the returned code decides what
 * happens next. Code 0 exits. Codes 1 to 11 and 99 dispose the current screen with 0 and build the
 * next one, first copying the arguments it needs from the current screen. Codes 101 to 108 show an
 * error alert and keep the current screen. Any other code redisplays the current screen. Whenever
 * the flow continues, the listener is attached to the screen shown and that screen is made
 * current.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class mDrawer extends MIDlet implements CommandListener{

    private Display display;
    private CommandScreen currentScreen;
    private Alert helpAlert, errorAlert;

    public mDrawer(){
        display=Display.getDisplay(this);
        currentScreen=new MainMenuScreen();
        errorAlert=new Alert("Alert!");
        helpAlert=new Alert("Help");
        // The help alert stays up until it is dismissed, while errorAlert keeps the default
        // timeout.
        helpAlert.setTimeout(Alert.FOREVER);
    }

    public void startApp(){
        // The listener has to be attached to each new Screen, because every screen object builds
        // its own.
        currentScreen.getScreen().setCommandListener(this);
        display.setCurrent(currentScreen.getScreen());
    }

    public void pauseApp(){

    }

    public void destroyApp(boolean unconditional){
        // Passing 1 marks an app exit. CreateTableScreen drops its unsaved table on this value.
        currentScreen.dispose(1);
    }

    public void commandAction(Command command, Displayable displayable){
        // A fresh array is used for each command. Slots that a branch doesn't fill stay null, and
        // screens copy all three through setArguments.
        String[] arguments=new String[3];    
        int nextScreenIndex=currentScreen.onCommand(command);
        if(nextScreenIndex==0){
            // destroyApp runs first so the current screen can clean up, and only then is the
            // platform told the MIDlet has ended.
            destroyApp(false);
            notifyDestroyed();
            return;
        }else if(nextScreenIndex==1){//MainMenuScreen
            // Every screen change disposes with 0, so dispose(1) happens only from destroyApp.
            currentScreen.dispose(0);
            currentScreen=new MainMenuScreen();
        }else if(nextScreenIndex==2){//TableMenuScreen
            // The table menu needs only the table name.
            arguments[0]=currentScreen.getArguments()[0];
            currentScreen.dispose(0);
            currentScreen=new TableMenuScreen(arguments);
        }else if(nextScreenIndex==3){//RecordListScreen
            arguments[0]=currentScreen.getArguments()[0];
            arguments[1]=currentScreen.getArguments()[1];
            currentScreen.dispose(0);
            currentScreen=new RecordListScreen(arguments);
        }else if(nextScreenIndex==4){//NewTableScreen
            // Codes 4 and 11 both open NewTableScreen, with all arguments null.
            currentScreen.dispose(0);
            currentScreen=new NewTableScreen(arguments);
        }else if(nextScreenIndex==5){
            arguments[0]=currentScreen.getArguments()[0];
            arguments[1]=currentScreen.getArguments()[1];
            currentScreen.dispose(0);
            currentScreen=new ViewRecordScreen(arguments);
        }else if(nextScreenIndex==6){
            arguments[0]=currentScreen.getArguments()[0];
            arguments[1]=currentScreen.getArguments()[1];
            currentScreen.dispose(0);
            currentScreen=new CreateTableScreen(arguments);
        }else if(nextScreenIndex==7){
            arguments[0]=currentScreen.getArguments()[0];
            currentScreen.dispose(0);
            currentScreen=new RenameTableScreen(arguments);
        }else if(nextScreenIndex==8){
            arguments[0]=currentScreen.getArguments()[0];
            currentScreen.dispose(0);
            currentScreen=new DeleteTableScreen(arguments);
        }else if(nextScreenIndex==9){
            arguments[0]=currentScreen.getArguments()[0];
            arguments[1]=currentScreen.getArguments()[1];
            currentScreen.dispose(0);
            currentScreen=new DeleteRecordScreen(arguments);
        }else if(nextScreenIndex==10){
            arguments[0]=currentScreen.getArguments()[0];
            currentScreen.dispose(0);
            currentScreen=new ChangePasswordScreen(arguments);
        }else if(nextScreenIndex==11){
            currentScreen.dispose(0);
            currentScreen=new NewTableScreen(arguments);
        }else if(nextScreenIndex==99){
            currentScreen.dispose(0);
            // HelpScreen also gets all-null arguments.
            currentScreen=new HelpScreen(arguments);
        }else{

            // Each error code returns right after showing its alert, without replacing
            // currentScreen. After the alert, the display goes back to the screen that was
            // showing, so the user can correct the input.
            if(nextScreenIndex==101){//password incorrect
                errorAlert.setString("Password Incorrect!");
                display.setCurrent(errorAlert);
                return;
            }else if(nextScreenIndex==102){//password mismatch
                errorAlert.setString("Password Mismatch!");
                display.setCurrent(errorAlert);
                return;
            }else if(nextScreenIndex==103){//data is already there
                errorAlert.setString("Data already exists!");
                display.setCurrent(errorAlert);
                return;
            }else if(nextScreenIndex==104){//primary key is empty
                errorAlert.setString("First field is required!");
                display.setCurrent(errorAlert);
                return;
            }else if(nextScreenIndex==105){//indexed field cannot be null
                errorAlert.setString("A required field is not empty!");
                display.setCurrent(errorAlert);
                return;
            }else if(nextScreenIndex==106){//incorrect data in the form
                errorAlert.setString("Bad data in the form!");
                display.setCurrent(errorAlert);
                return;
            }else if(nextScreenIndex==107){//table already exists
                errorAlert.setString("Table already exists!");
                display.setCurrent(errorAlert);
                return;
            }else if(nextScreenIndex==108){//column already exists
                errorAlert.setString("Column already exists!");
                display.setCurrent(errorAlert);
                return;
            }            
        }
        // Only screen changes and unrecognised codes reach here. Error codes and exit return
        // earlier.
        currentScreen.getScreen().setCommandListener(this);
        display.setCurrent(currentScreen.getScreen());
    }    
}
