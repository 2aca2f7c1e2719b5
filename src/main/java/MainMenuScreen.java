import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

/**
 * Lists the tables of the registry. Open or selecting a table goes to its menu.
 */
public class MainMenuScreen extends CommandScreen{

    private Command openCommand=new Command("Open", Command.SCREEN, 2);
    private Command newTableCommand=new Command("New Table", Command.SCREEN, 2);
    private Command helpCommand=new Command("Help", Command.HELP, 2);
    private Command exitCommand=new Command("Exit", Command.EXIT, 2);

    private List list;

    public MainMenuScreen(){
        addCommand(openCommand);
        addCommand(newTableCommand);
        addCommand(helpCommand);
        addCommand(exitCommand);
        // The names are read once, when the screen is built.
        list=new List("Tables", List.IMPLICIT, new TableRegistry("tables", 1).listTables(), null);
        setScreen(list);
        applyCommands();
    }

    public void dispose(int nextScreenIndex){
    }

    public int onCommand(Command command){
        // SELECT_COMMAND is what the implicit list sends when an item is chosen.
        if(command==openCommand || command==List.SELECT_COMMAND){
            // With no table in the list there is nothing to open.
            if(list.getSelectedIndex()<0)
                return 1;
            // The chosen table name reaches the next screen through args[0].
            getArguments()[0]=list.getString(list.getSelectedIndex());
            return 2;//go to TableMenuScreen
        }else if(command==newTableCommand)
            return 4;//go to NewTableScreen
        else if(command==helpCommand)
            return 99;//go to HelpScreen
        // Exit, and any other command, returns 0.
        return 0;//exit
    }
}
