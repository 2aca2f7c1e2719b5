/*
 * Shows a fixed help text about the table screens with a single Back command. Whatever command
 * arrives, onCommand answers 1, which is the main menu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;

/**
 * A short text on what the screens do.
 */
public class HelpScreen extends CommandScreen{

    private Command backCommand=new Command("Back", Command.BACK, 2);

    private Form form;

    public HelpScreen(String[] args){
        setArguments(args);
        addCommand(backCommand);
        form=new Form("Help");
        form.append("The main menu lists your tables. New Table asks for a name and the fields, "
            +"separated by commas; the first field is the key of each record. "
            +"Open a table to list, add, edit or delete its records, to rename or delete it, "
            +"or to set, change or remove its password.");
        setScreen(form);
        applyCommands();
    }

    public void dispose(int nextScreenIndex){
    }

    public int onCommand(Command command){
        // Back is the only command added, so every command leads to the main menu.
        return 1;//go to MainMenuScreen
    }
}
