import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Shows row args[1] of table args[0] for editing, one field each, or an empty row when args[1] is
 * null. Save stores the row, replacing row args[1].
 */
public class ViewRecordScreen extends CommandScreen{

    private Command saveCommand=new Command("Save", Command.SCREEN, 2);
    private Command backCommand=new Command("Back", Command.BACK, 2);

    private Form form;
    private TextField[] textFields;

    private TableStore tableStore;

    public ViewRecordScreen(String[] args){
        setArguments(args);
        addCommand(saveCommand);
        addCommand(backCommand);
        form=new Form(args[0]);
        tableStore=new TableStore(args[0]);
        String[] fields=tableStore.getFields();
        // The row is null when adding, and also when the key is no longer found.
        String[] row=args[1]==null ? null : tableStore.findTable(args[1]);
        textFields=new TextField[fields.length];
        for(int i=0;i<fields.length;i++){
            // A row shorter than the field list, such as one made by create, leaves the remaining
            // fields empty.
            textFields[i]=new TextField(fields[i], row!=null && i<row.length ? row[i] : null, 256, TextField.ANY);
            form.append(textFields[i]);
        }
        setScreen(form);
        applyCommands();
    }

    public void dispose(int nextScreenIndex){
    }

    public int onCommand(Command command){
        if(command==saveCommand){
            String[] row=new String[textFields.length];
            for(int i=0;i<row.length;i++)
                row[i]=textFields[i].getString();
            if(row[0].length()==0)
                return 104;//first field is required!!!
            // Keeping the row's own key while editing is allowed; any other key that exists is
            // refused.
            if(!row[0].equals(getArguments()[1]) && tableStore.findTable(row[0])!=null)
                return 103;//data is already there!!!
            // The edited row takes its new key in place before it is replaced.
            if(getArguments()[1]!=null)
                tableStore.rename(getArguments()[1], row[0]);
            // Finds the row by row[0], which is the renamed row when editing and no row when
            // adding.
            tableStore.saveRecord(row);
            // args[1] follows the saved key.
            getArguments()[1]=row[0];
        }
        // Save and Back both return to the record list.
        return 3;//go to RecordListScreen
    }
}
