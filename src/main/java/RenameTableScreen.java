/*
 * Lets the user enter a new name for table args[0], with the field prefilled with the current
 * name. Save trims the name, refuses an empty one or one the registry already holds, moves the
 * table with TableStore.renameTo and puts the new name into args[0]. Cancel changes nothing. Both
 * commands return to the table menu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Renames table args[0].
 */
public class RenameTableScreen extends CommandScreen{

    private Command saveCommand=new Command("Save", Command.SCREEN, 2);
    private Command cancelCommand=new Command("Cancel", Command.SCREEN, 2);

    private Form form;
    private TextField nameField;

    public RenameTableScreen(String[] args){
        setArguments(args);
        addCommand(saveCommand);
        addCommand(cancelCommand);
        form=new Form("Rename Table");
        nameField=new TextField("New Name", args[0], 32, TextField.ANY);
        form.append(nameField);
        setScreen(form);
        applyCommands();
    }

    public void dispose(int nextScreenIndex){
    }

    public int onCommand(Command command){
        if(command==saveCommand){
            String name=nameField.getString().trim();
            if(name.length()==0)
                return 106;//bad data in the form!!!
            TableRegistry registry=new TableRegistry("tables", 1);
            if(registry.validateNewTable(registry.toObjectArray(new String[]{name}))==null)
                return 107;//table already exists!!!
            new TableStore(getArguments()[0]).renameTo(name);
            // TableMenuScreen reads args[0], so it shows and acts on the table under its new name.
            getArguments()[0]=name;
        }
        return 2;//go to TableMenuScreen
    }
}
