/*
 * Asks to confirm deleting the record named in args[1] from the table named in args[0]. A password
 * field appears only if the table is protected when the screen is built. Confirm verifies that
 * password, returning 101 if it is wrong, and then deletes the record. Both Confirm and Cancel
 * return 2, so mDrawer rebuilds the table menu from args[0].
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class DeleteRecordScreen extends CommandScreen{
    
    private TableStore tableStore;
    
    private Command confirmCommand=new Command("Confirm", Command.SCREEN, 2);
    private Command cancelCommand=new Command("Cancel", Command.SCREEN, 2);
        
    private Form form;
    private TextField passwordField;
    
    public DeleteRecordScreen(String[] args){
        setArguments(args);
        addCommand(confirmCommand);
        addCommand(cancelCommand);
        form=new Form("Delete record");
        form.append("Delete the record \""+args[1]+"\" from the table \""+args[0]+"\"?");
        tableStore=new TableStore(args[0]);
        tableStore.open();
        if(tableStore.isProtected()){
            passwordField=new TextField("Please enter password : ", null, 8, TextField.PASSWORD);
            form.append(passwordField);
        }
        setScreen(form);
        applyCommands();
    }
    
    public void dispose(int nextScreenIndex){
    }   
    
    public int onCommand(Command command){
        if(command==confirmCommand){      
                // passwordField is created only for a protected table, which is the same condition
                // checked here before it is read.
                if(tableStore.isProtected())
                    if(tableStore.verifyPassword(passwordField.getString())==false)
                        return 101;//password incorrect!!!
                // The record key is read back through getArguments, because setArguments kept a
                // copy of args.
                tableStore.deleteRecord(getArguments()[1]);
                return 2;//go to TableMenuScreen
        }else
            return 2;//go to TableMenuScreen
    }
}
