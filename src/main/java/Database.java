/**
 * Base of TableRegistry: a TableStore opened on the given name.
 */
public abstract class Database{

    protected TableStore store;

    public Database(String name, int schema){
        store=new TableStore(name);
        // Opening creates the store, with its empty header, when none exists yet.
        store.open();
    }
}
