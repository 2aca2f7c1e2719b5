/*
 * Asks to confirm dropping the table named in args[0]. A password field is added only if the table
 * is protected. Confirm verifies that password, returning 101 if it is wrong, then removes the
 * stored password and drops the table. Both outcomes that leave the screen return 1, so mDrawer
 * never reads this screen's arguments.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class DeleteTableScreen extends CommandScreen{

    private TableStore tableStore;

    private Command confirmCommand=new Command("Confirm", Command.SCREEN, 2);
    private Command cancelCommand=new Command("Cancel", Command.SCREEN, 2);

    private Form form;
    private TextField passwordField;

    public DeleteTableScreen(String[] args){
        addCommand(confirmCommand);
        addCommand(cancelCommand);
        form=new Form("Delete Table");
        form.append("Delete the table \""+args[0]+"\"?");
        tableStore=new TableStore(args[0]);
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
            if(tableStore.isProtected()){
                if(tableStore.verifyPassword(passwordField.getString())==false)
                    return 101;//password incorrect!!!
                // The password record is removed before the table is dropped, using the password
                // just verified.
                tableStore.removePassword(passwordField.getString());
            }
            tableStore.drop();
            return 1;
        }else
            return 1;//go to MainMenuScreen
    }
}
