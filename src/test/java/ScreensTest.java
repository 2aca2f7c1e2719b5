/*
 * Drives the application's screens through the MIDlet's commandAction as a user would, reading the
 * current screen and the error alert from private fields by reflection. Each test starts a new
 * MIDlet on empty record stores and builds its tables through the New Table flow. It then checks
 * both where each command leads and what the table stores hold afterwards. Helpers find commands,
 * list items and form fields by their labels, so the tests depend on the texts the screens show.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;

/**
 * Walks the screens as a user does: each command goes through mDrawer.commandAction.
 */
public class ScreensTest{

    private mDrawer midlet;

    @Before
    public void start(){
        // Gives each test empty record stores, and gives this thread a MIDlet context before the
        // MIDlet is created.
        Midp.reset();
        MIDletBridge.setThreadMIDletContext(new MIDletContext());
        midlet=new mDrawer();
        midlet.startApp();
    }

    private CommandScreen screen() throws Exception{
        // currentScreen is private in mDrawer, so it is read by reflection.
        Field field=mDrawer.class.getDeclaredField("currentScreen");
        field.setAccessible(true);
        return (CommandScreen)field.get(midlet);
    }

    /** The current screen's own command with that label. */
    private Command command(String label) throws Exception{
        CommandScreen screen=screen();
        // Only fields declared by the screen's own class are searched, and these hold the commands
        // each screen creates. List.SELECT_COMMAND is not among them, so it goes through select
        // instead.
        for(Field field : screen.getClass().getDeclaredFields())
            if(field.getType()==Command.class){
                field.setAccessible(true);
                Command command=(Command)field.get(screen);
                if(command.getLabel().equals(label))
                    return command;
            }
        throw new AssertionError("no command "+label);
    }

    private void press(String label) throws Exception{
        // The command reaches the MIDlet together with the displayable it came from, as a device
        // would send it.
        midlet.commandAction(command(label), (Displayable)screen().getScreen());
    }

    private void select(String label) throws Exception{
        List list=(List)screen().getScreen();
        // The last item with that label ends up selected. If no item matches, the selection stays
        // as it was and SELECT_COMMAND acts on that.
        for(int i=0;i<list.size();i++)
            if(list.getString(i).equals(label))
                list.setSelectedIndex(i, true);
        midlet.commandAction(List.SELECT_COMMAND, list);
    }

    private String[] items() throws Exception{
        List list=(List)screen().getScreen();
        String[] items=new String[list.size()];
        for(int i=0;i<items.length;i++)
            items[i]=list.getString(i);
        return items;
    }

    /** The form item whose label starts with label. */
    private Item item(String label) throws Exception{
        Form form=(Form)screen().getScreen();
        for(int i=0;i<form.size();i++)
            if(form.get(i).getLabel()!=null && form.get(i).getLabel().startsWith(label))
                return form.get(i);
        throw new AssertionError("no item "+label);
    }

    private void type(String label, String text) throws Exception{
        ((TextField)item(label)).setString(text);
    }

    private void protect(boolean yes) throws Exception{
        ((ChoiceGroup)item("Password Protect")).setSelectedIndex(yes ? 0 : 1, true);
    }

    private void newTable(String name, String fields, String password) throws Exception{
        press("New Table");
        type("Table Name", name);
        type("Fields", fields);
        press("Next");
        // Next must have created the table and moved on to CreateTableScreen, where the password
        // choice is.
        assertTrue(screen() instanceof CreateTableScreen);
        // With a null password the table is saved unprotected.
        if(password!=null){
            protect(true);
            type("Enter Password", password);
            type("Confirm Password", password);
        }
        press("Save");
    }

    private void addRow(String key, String value) throws Exception{
        // Starts from TableMenuScreen and ends on RecordListScreen, where ViewRecordScreen returns
        // after Save.
        select("Add Record");
        type("name", key);
        type("phone", value);
        press("Save");
    }

    @Test
    public void tablesAreMadeWithOrWithoutPasswordAndListed() throws Exception{
        // NewTableScreen trims the space after the comma, so the fields come back as name and
        // phone.
        newTable("open", "name, phone", null);
        newTable("safe", "name,phone", "pw");
        press("New Table");
        type("Table Name", "dropped");
        type("Fields", "a");
        press("Next");
        // Cancel on CreateTableScreen drops the table that Next created, so only open and safe are
        // listed.
        press("Cancel");
        assertTrue(screen() instanceof MainMenuScreen);
        assertArrayEquals(new String[]{"open", "safe"}, items());
        assertFalse(new TableStore("open").isProtected());
        assertTrue(new TableStore("safe").verifyPassword("pw"));
        assertArrayEquals(new String[]{"name", "phone"}, new TableStore("open").getFields());
        // size answers 0 both for a store holding only its header and for a store that does not
        // exist, since opening a missing store fails.
        assertEquals(0, new TableStore("dropped").size());

        press("Help");
        assertTrue(screen() instanceof HelpScreen);
        press("Back");
        assertTrue(screen() instanceof MainMenuScreen);
    }

    @Test
    public void rowsAreAddedEditedAndListed() throws Exception{
        newTable("people", "name,phone", null);
        select("people");
        assertTrue(screen() instanceof TableMenuScreen);
        addRow("ann", "1");
        assertTrue(screen() instanceof RecordListScreen);
        press("Back");
        addRow("bob", "2");
        // Rows are listed in the order they were added.
        assertArrayEquals(new String[]{"ann", "bob"}, items());

        select("ann");
        assertEquals("1", ((TextField)item("phone")).getString());
        // Changing the key renames the row in place, so the list shows anne where ann was and
        // gains no extra row.
        type("name", "anne");
        type("phone", "9");
        press("Save");
        assertArrayEquals(new String[]{"anne", "bob"}, items());
        assertArrayEquals(new String[]{"anne", "9"}, new TableStore("people").findTable("anne"));
    }

    @Test
    public void rowOfProtectedTableIsDeletedOnlyWithItsPassword() throws Exception{
        newTable("safe", "name,phone", "pw");
        select("safe");
        // addRow ends on RecordListScreen, whose first row is x.
        addRow("x", "1");
        ((List)screen().getScreen()).setSelectedIndex(0, true);
        press("Delete");
        assertTrue(screen() instanceof DeleteRecordScreen);
        type("Please enter password", "bad");
        press("Confirm");
        // A wrong password keeps the delete screen open and leaves the row in place.
        assertTrue(screen() instanceof DeleteRecordScreen);
        assertNotNull(new TableStore("safe").findTable("x"));
        type("Please enter password", "pw");
        press("Confirm");
        assertTrue(screen() instanceof TableMenuScreen);
        assertNull(new TableStore("safe").findTable("x"));
    }

    @Test
    public void tableIsRenamedWithItsRowsAndPassword() throws Exception{
        newTable("old", "name,phone", "pw");
        select("old");
        addRow("x", "1");
        // Back from the record list leads to the table menu, where Rename is.
        press("Back");
        select("Rename");
        type("New Name", "new");
        press("Save");
        assertTrue(screen() instanceof TableMenuScreen);
        assertEquals("new", screen().getArguments()[0]);
        press("Back");
        assertArrayEquals(new String[]{"new"}, items());
        assertNotNull(new TableStore("new").findTable("x"));
        // renameTo copies every record, including the header with its password record ID, so the
        // password still holds under the new name.
        assertTrue(new TableStore("new").verifyPassword("pw"));
        // The old store is deleted, and size answers 0 for a store that cannot be opened.
        assertEquals(0, new TableStore("old").size());
    }

    @Test
    public void passwordIsChangedThenRemoved() throws Exception{
        newTable("safe", "name,phone", "pw");
        select("safe");
        select("Password");
        type("Enter Current", "pw");
        type("Enter New", "pw2");
        type("Confirm New", "pw2");
        press("Save");
        // Save on the password screen leads back to the main menu, so the next select picks the
        // table again.
        assertTrue(screen() instanceof MainMenuScreen);
        assertTrue(new TableStore("safe").verifyPassword("pw2"));
        assertFalse(new TableStore("safe").verifyPassword("pw"));

        select("safe");
        select("Password");
        // Turning protection off asks only for the current password.
        protect(false);
        type("Enter Current", "pw2");
        press("Save");
        assertFalse(new TableStore("safe").isProtected());
    }

    @Test
    public void protectedTableIsDeletedOnlyWithItsPassword() throws Exception{
        newTable("safe", "name,phone", "pw");
        newTable("kept", "name,phone", null);
        select("safe");
        select("Delete");
        type("Please enter password", "bad");
        press("Confirm");
        assertTrue(screen() instanceof DeleteTableScreen);
        type("Please enter password", "pw");
        press("Confirm");
        assertTrue(screen() instanceof MainMenuScreen);
        assertArrayEquals(new String[]{"kept"}, items());
        // The store is gone, so no header can be read and isProtected answers false.
        assertFalse(new TableStore("safe").isProtected());
    }

    /** The text of the error alert that the last command showed over the screen, then cleared. */
    private String alert() throws Exception{
        Field field=mDrawer.class.getDeclaredField("errorAlert");
        field.setAccessible(true);
        Alert alert=(Alert)field.get(midlet);
        String text=alert.getString();
        // Clearing the text makes the next call report only an error shown after this one.
        alert.setString(null);
        return text;
    }

    @Test
    public void badFormsShowTheirErrorsAndKeepTheScreen() throws Exception{
        newTable("taken", "name,phone", null);
        press("New Table");
        // In order, the cases are an empty name, fields that are all blank, a repeated field, and
        // a name already in the registry.
        String[][] cases={{"", "a", "Bad data in the form!"}, {"t", " , ", "First field is required!"},
            {"t", "a,b,a", "Column already exists!"}, {"taken", "a", "Table already exists!"}};
        for(int i=0;i<cases.length;i++){
            type("Table Name", cases[i][0]);
            type("Fields", cases[i][1]);
            press("Next");
            assertEquals(cases[i][2], alert());
            assertTrue(screen() instanceof NewTableScreen);
        }
        press("Cancel");

        select("taken");
        addRow("x", "1");
        press("Back");
        // With an empty key, ViewRecordScreen refuses to save and stays open, so the key is typed
        // again on the same form.
        addRow("", "2");
        assertEquals("First field is required!", alert());
        type("name", "x");
        // Key x already belongs to a row, and this screen was opened for a new row, so the save is
        // refused.
        press("Save");
        assertEquals("Data already exists!", alert());
        assertTrue(screen() instanceof ViewRecordScreen);
        // Back from the record form goes to the record list, and Back again goes to the table
        // menu.
        press("Back");
        press("Back");

        select("Rename");
        type("New Name", "");
        press("Save");
        assertEquals("Bad data in the form!", alert());
        // taken is this table's own name, and it is refused because the registry already holds it.
        type("New Name", "taken");
        press("Save");
        assertEquals("Table already exists!", alert());
        assertTrue(screen() instanceof RenameTableScreen);
    }
}
