/*
 * Base class for every screen in the app. It holds the lcdui Screen, the Commands to attach, and
 * three string arguments handed from one screen to the next. A subclass calls setScreen before
 * applyCommands, because applyCommands adds each stored command to the current screen. onCommand
 * returns the code for the next screen, and dispose receives a code from the caller when the
 * screen is left.
 */
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Screen;

public abstract class CommandScreen{

    private Screen screen;
    private Vector commands;
    private String[] arguments;

    public CommandScreen(){
    	// There are always exactly three slots. setArguments copies the caller's first three
    	// elements into them, rather than keeping the caller's array.
    	arguments=new String[3];
        commands=new Vector();
    }

    public Screen getScreen(){
        return screen;
    }

    public int setScreen(Screen screen){
        this.screen=screen;
        return 0;
    }

    public int setArguments(String[] arguments){
        this.arguments[0]=arguments[0];
    	this.arguments[1]=arguments[1];
        this.arguments[2]=arguments[2];
        return 0;
    }

    public String[] getArguments(){
        return arguments;
    }

    public int addCommand(Command command){
        commands.addElement(command);
        return 0;
    }

    public int applyCommands(){
        Enumeration enumeration=commands.elements();
        while(enumeration.hasMoreElements())
            screen.addCommand((Command) enumeration.nextElement());
        return 0;
    }

    public abstract int onCommand(Command command);
    public abstract void dispose(int nextScreenIndex);
}
