import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Asks for a table's name and its fields, separated by commas; the first field is each row's key.
 * Next creates the table and goes on to CreateTableScreen, whose Cancel drops it again.
 */
public class NewTableScreen extends CommandScreen{

    private Command nextCommand=new Command("Next", Command.SCREEN, 2);
    private Command cancelCommand=new Command("Cancel", Command.SCREEN, 2);

    private Form form;

    private TextField nameField;
    private TextField fieldsField;

    public NewTableScreen(String[] args){
        setArguments(args);
        addCommand(nextCommand);
        addCommand(cancelCommand);
        form=new Form("New Table");
        // A record store name has at most 32 characters.
        nameField=new TextField("Table Name", null, 32, TextField.ANY);
        fieldsField=new TextField("Fields", null, 256, TextField.ANY);
        form.append(nameField);
        form.append(fieldsField);
        setScreen(form);
        applyCommands();
    }

    public void dispose(int nextScreenIndex){
    }

    public int onCommand(Command command){
        if(command!=nextCommand)
            return 1;//go to MainMenuScreen
        // Surrounding spaces are trimmed, so a name made only of spaces is refused.
        String name=nameField.getString().trim();
        if(name.length()==0)
            return 106;//bad data in the form!!!
        Vector fields=new Vector();
        // The added comma lets the loop take the last field too. Example: "a, b" becomes "a, b,"
        // and yields a and b.
        String text=fieldsField.getString()+",";
        for(int start=0, end;(end=text.indexOf(',', start))>=0;start=end+1){
            String field=text.substring(start, end).trim();
            // Blank entries are never stored, so only a repeated non-blank name gets here.
            if(fields.contains(field))
                return 108;//column already exists!!!
            // Blank entries, as in "a,,b", are skipped.
            if(field.length()>0)
                fields.addElement(field);
        }
        if(fields.size()==0)
            return 104;//first field is required!!!
        TableRegistry registry=new TableRegistry("tables", 1);
        // A null result means the name is already registered.
        if(registry.validateNewTable(registry.toObjectArray(new String[]{name}))==null)
            return 107;//table already exists!!!
        // The table is made before CreateTableScreen opens, which is why its Cancel has to drop
        // it.
        registry.createTable(name);
        String[] fieldNames=new String[fields.size()];
        fields.copyInto(fieldNames);
        // Opening writes the empty header, which setFields then fills while keeping the empty
        // password ID.
        TableStore tableStore=new TableStore(name);
        tableStore.open();
        tableStore.setFields(fieldNames);
        // CreateTableScreen finds the new table's name in args[0].
        getArguments()[0]=name;
        return 6;//go to CreateTableScreen
    }
}
