/*
 * Tests table registry and table store behaviour through their public methods, checking return
 * codes, stored rows and password state, with Midp.reset() run before every test.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class TableStoreTest{

    @Before
    public void emptyStores() throws Exception{
        Midp.reset();
    }

    @Test
    public void registryCreatesListsRenamesAndDropsTables(){
        TableRegistry registry=new TableRegistry("tables", 1);
        registry.createTable("a");
        registry.createTable("b");
        assertArrayEquals(new String[]{"a", "b"}, registry.listTables());
        // The test expects null for a name that already exists and non-null for a new one.
        assertNull(registry.validateNewTable(registry.toObjectArray(new String[]{"a"})));
        assertNotNull(registry.validateNewTable(registry.toObjectArray(new String[]{"c"})));
        assertEquals(0, registry.renameTable("a", "c"));
        assertEquals(0, registry.dropTable("b"));
        assertArrayEquals(new String[]{"c"}, registry.listTables());
        // The test expects -1 when dropping a table that is already gone, where a successful drop
        // returns 0.
        assertEquals(-1, registry.dropTable("b"));
    }

    @Test
    public void rowsAreSavedFoundReplacedAndDeleted(){
        TableStore table=new TableStore("people");
        table.open();
        table.setFields(new String[]{"name", "phone"});
        table.saveRecord(new String[]{"ann", "1"});
        table.saveRecord(new String[]{"bob", "2"});
        // Saving a second "ann" row replaces the first, so rows are keyed by their first field and
        // the count stays at 2.
        table.saveRecord(new String[]{"ann", "3"});
        assertEquals(2, table.size());
        assertArrayEquals(new String[]{"ann", "3"}, table.findTable("ann"));
        assertEquals(0, table.deleteRecord("ann"));
        assertNull(table.findTable("ann"));
        assertEquals(-1, table.deleteRecord("ann"));
        // A fresh instance with the same name reads the same fields, so they are expected to
        // outlast the object.
        assertArrayEquals(new String[]{"name", "phone"}, new TableStore("people").getFields());
    }

    @Test
    public void passwordIsVerifiedReplacedAndRemoved(){
        TableStore table=new TableStore("safe");
        table.open();
        table.setFields(new String[]{"key"});
        assertFalse(table.isProtected());
        table.setPassword("old");
        assertTrue(new TableStore("safe").isProtected());
        assertTrue(table.verifyPassword("old"));
        assertFalse(table.verifyPassword("bad"));

        // As ChangePasswordScreen does it.
        table.changePassword("new", "old");
        table.removePassword("old");
        table.setPassword("new");
        assertTrue(table.verifyPassword("new"));
        assertFalse(table.verifyPassword("old"));
        assertArrayEquals(new String[]{"key"}, table.getFields());

        // The wrong password returns -1 and leaves the table protected.
        assertEquals(-1, table.removePassword("old"));
        assertTrue(table.isProtected());
        assertEquals(0, table.removePassword("new"));
        assertFalse(table.isProtected());
    }
}
