public class TableRegistry extends Database{

    public TableRegistry(String name, int schema){
        super(name, schema);
    }

    public String[] validateNewTable(Object[] row){
        // Returns null when a table with that name already exists; otherwise the same array, cast.
        if(store.findTable((String)row[0])!=null)
            return null;
        return (String[])row;
    }

    public Object[] toObjectArray(String[] row){
        return row;
    }

    public String toStringValue(Object value){
        return (String)value;
    }

    public String[] listTables(){
        int count=store.size();
        // The array is sized from size(). j<count stops an overrun if the enumeration yields more,
        // and slots stay null if it yields fewer.
        String[] names=new String[count];
        int j=0;
        for(store.openEnumeration(); store.hasMore() && j<count; j++){
            String[] row=(String[])store.nextRecord();
            // The table name is the first element of each record.
            names[j]=row[0];
        }

        store.closeEnumeration();
        return names;
    }

    public int dropTable(String name){
        return store.drop(name);
    }

    public int renameTable(String oldName, String newName){
        return store.rename(oldName, newName);
    }

    public int createTable(String name){
        return store.create(name);
    }

}
