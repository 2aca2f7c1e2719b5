import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

/**
 * Lists the row keys of table args[0]. View or selecting a row opens it; Delete asks to delete it.
 */
public class RecordListScreen extends CommandScreen{

    private Command viewCommand=new Command("View", Command.SCREEN, 2);
    private Command deleteCommand=new Command("Delete", Command.SCREEN, 2);
    private Command backCommand=new Command("Back", Command.BACK, 2);

    private List list;

    public RecordListScreen(String[] args){
        setArguments(args);
        addCommand(viewCommand);
        addCommand(deleteCommand);
        addCommand(backCommand);
        // The first element of each row is its key, as a table's name is in the registry.
        list=new List(args[0], List.IMPLICIT, new TableRegistry(args[0], 1).listTables(), null);
        setScreen(list);
        applyCommands();
    }

    public void dispose(int nextScreenIndex){
    }

    public int onCommand(Command command){
        // args[0] still holds the table name, so the table menu reopens on the same table.
        if(command==backCommand)
            return 2;//go to TableMenuScreen
        // With no row in the list there is nothing to view or delete.
        if(list.getSelectedIndex()<0)
            return 3;
        // The row key goes to args[1], and args[0] stays the table name.
        getArguments()[1]=list.getString(list.getSelectedIndex());
        if(command==deleteCommand)
            return 9;//go to DeleteRecordScreen
        // View and selecting a row both open ViewRecordScreen.
        return 5;//go to ViewRecordScreen
    }
}
