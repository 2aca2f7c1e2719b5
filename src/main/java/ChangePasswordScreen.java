/*
 * Shows and applies password settings for the table named in args[0]. The constructor opens that
 * table's TableStore and builds a form with a Yes/No protection choice, which defaults to No, plus
 * new-password and confirmation fields. If the table is already protected, it adds a
 * current-password field and preselects Yes. onCommand returns a code that mDrawer reads: 101 for
 * a wrong current password, 102 for an empty or unmatched new password, and 1 to go back to the
 * main menu.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class ChangePasswordScreen extends CommandScreen{
    
    private Command saveCommand=new Command("Save", Command.SCREEN, 2);
    private Command cancelCommand=new Command("Cancel", Command.SCREEN, 2);

    private Form form;

    private TextField newPasswordField;
    private TextField confirmPasswordField;
    private TextField currentPasswordField;
    
    private ChoiceGroup protectChoice;

    private TableStore tableStore;

    public ChangePasswordScreen(String[] args){
        setArguments(args);
        addCommand(saveCommand);
        addCommand(cancelCommand);
        // setArguments reads args[0] through args[2], so the caller's array needs at least three
        // elements.
        tableStore=new TableStore(args[0]);
        tableStore.open();
        form=new Form(args[0]);
        // Password entry is masked and limited to 8 characters.
        newPasswordField=new TextField("Enter New Password : ", null, 8, TextField.PASSWORD);
        confirmPasswordField=new TextField("Confirm New Password : ", null, 8, TextField.PASSWORD);

        protectChoice=new ChoiceGroup("Password Protect", Choice.EXCLUSIVE);
        protectChoice.append("Yes", null);
        protectChoice.append("No", null);
        // Index 1 is "No", and index 0 is "Yes".
        protectChoice.setSelectedIndex(1, true);

        form.append(protectChoice);

        // currentPasswordField exists only when this check is true, and onCommand reads it only
        // behind the same isProtected check.
        if(tableStore.isProtected()){
            currentPasswordField=new TextField("Enter Current Password : ", null, 8, TextField.PASSWORD);
            form.append(currentPasswordField);
            protectChoice.setSelectedIndex(0, true);
        }
        form.append(newPasswordField);
        form.append(confirmPasswordField);
        setScreen(form);
        applyCommands();
    }
    
    public void dispose(int nextScreenIndex){
    }
        
        
    public int onCommand(Command command){
        if(command==saveCommand){
            if(tableStore.isProtected()){
                if(protectChoice.getSelectedIndex()==0){
                    // A new password must be non-empty and identical to its confirmation
                    // (compareTo returns 0 only for equal strings). This check comes before the
                    // current-password check, so a mismatch returns 102 even when the current
                    // password is also wrong.
                    if(newPasswordField.getString().length()>0 && (newPasswordField.getString().compareTo(confirmPasswordField.getString())==0)){
                        if(tableStore.verifyPassword(currentPasswordField.getString())==true){
                            // These three store calls run only after the current password has
                            // verified.
                            tableStore.changePassword(newPasswordField.getString(),currentPasswordField.getString());
                            tableStore.removePassword(currentPasswordField.getString());
                            tableStore.setPassword(newPasswordField.getString());
                        }else
                            return 101;//password incorrect!!!
                    }else
                        return 102;//password mismatch!!!
                }else{
                    // Choosing No on a protected table removes protection, but only after the
                    // current password checks out.
                    if(tableStore.verifyPassword(currentPasswordField.getString())==true)
                        tableStore.unprotect(currentPasswordField.getString());                        
                    else
                        return 101;//password incorrect!!!
                }
            }else{
                // For an unprotected table, Save protects it when the new password is non-empty
                // and matches; otherwise it returns 102.
                if(newPasswordField.getString().length()>0 && (newPasswordField.getString().compareTo(confirmPasswordField.getString())==0))
                    tableStore.protect(newPasswordField.getString());
                else
                    return 102;//password mismatch!!!
            }
        }
        // Cancel, and every Save that succeeds, both return 1.
        return 1;//go to MainMenuScreen
    }
}
