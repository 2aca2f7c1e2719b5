import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

/**
 * What can be done with table args[0]. Each item leads to the screen of the same position in
 * screenIndexes.
 */
public class TableMenuScreen extends CommandScreen{

    private Command backCommand=new Command("Back", Command.BACK, 2);

    private List list;

    /**
     * Matches the menu items in order: Records 3, Add Record 5, Rename 7, Delete 8, Password 10.
     */
    private int[] screenIndexes={3, 5, 7, 8, 10};

    public TableMenuScreen(String[] args){
        setArguments(args);
        addCommand(backCommand);
        list=new List(args[0], List.IMPLICIT, new String[]{"Records", "Add Record", "Rename", "Delete", "Password"}, null);
        setScreen(list);
        applyCommands();
    }

    public void dispose(int nextScreenIndex){
    }

    public int onCommand(Command command){
        if(command==List.SELECT_COMMAND)
            return screenIndexes[list.getSelectedIndex()];
        return 1;//go to MainMenuScreen
    }
}
