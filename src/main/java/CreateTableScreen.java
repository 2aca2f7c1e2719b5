/*
 * Creates the table named in args[0], with optional password protection. The constructor builds a
 * form with a Yes/No choice, which defaults to No, plus password and confirmation fields, and
 * opens the table's TableStore. Save with Yes stores the password only if it is non-empty and
 * matches, otherwise it returns 102 and the screen stays. Save with No keeps the table
 * unprotected. Cancel drops the table. dispose(1), which mDrawer sends from destroyApp, also drops
 * it, so quitting the app from this screen discards the table.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class CreateTableScreen extends CommandScreen{
    
    private Command saveCommand=new Command("Save", Command.SCREEN, 2);
    private Command cancelCommand=new Command("Cancel", Command.SCREEN, 2);

    private Form form;

    private TextField passwordField;
    private TextField confirmField;
    
    private ChoiceGroup protectChoice;

    private TableStore tableStore;

    public CreateTableScreen(String[] args){
        setArguments(args);
        addCommand(saveCommand);
        addCommand(cancelCommand);
        form=new Form(args[0]);
        passwordField=new TextField("Enter Password : ", null, 8, TextField.PASSWORD);
        confirmField=new TextField("Confirm Password : ", null, 8, TextField.PASSWORD);

        protectChoice=new ChoiceGroup("Password Protect", Choice.EXCLUSIVE);
        protectChoice.append("Yes", null);
        protectChoice.append("No", null);
        protectChoice.setSelectedIndex(1, true);

        form.append(protectChoice);

        form.append(passwordField);
        form.append(confirmField);

        setScreen(form);
        applyCommands();
        tableStore=new TableStore(args[0]);
        tableStore.open();
    }
    
    public void dispose(int nextScreenIndex){
        // mDrawer's screen changes call dispose with 0, so only an app exit reaches this drop.
        if(nextScreenIndex==1)
            tableStore.drop();
    }
        
        
    public int onCommand(Command command){
        if(command==saveCommand){
            // Index 0 is "Yes". With "No", Save falls through and returns 1 without setting a
            // password.
            if(protectChoice.getSelectedIndex()==0){
                if(passwordField.getString().length()>0 && (passwordField.getString().compareTo(confirmField.getString())==0))
                    tableStore.setPassword(passwordField.getString());
                else
                    return 102;//password mismatch!!!
            }
        }else if(command==cancelCommand){
            tableStore.drop();
        }
        return 1;//go to MainMenuScreen
    }
}
