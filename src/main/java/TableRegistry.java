public class TableRegistry extends Database{

    public TableRegistry(String s, int schema){
        super(s, schema);
    }

    public String[] validateNewTable(Object aobj[]){
        // Returns null when a table with that name already exists; otherwise the same array, cast.
        if(store.findTable((String)aobj[0])!=null)
            return null;
        return (String[])aobj;
    }

    public Object[] toObjectArray(String as[]){
        return as;
    }

    public String toStringValue(Object obj){
        return (String)obj;
    }

    public String[] listTables(){
        int i=store.size();
        // The array is sized from size(). j<i stops an overrun if the enumeration yields more, and
        // slots stay null if it yields fewer.
        String as[]=new String[i];
        int j=0;
        for(store.openEnumeration(); store.hasMore() && j<i; j++){
            String as1[]=(String[])store.nextRecord();
            // The table name is the first element of each record.
            as[j]=as1[0];
        }

        store.closeEnumeration();
        return as;
    }

    public int dropTable(String s){
        return store.drop(s);
    }

    public int renameTable(String s, String s1){
        return store.rename(s, s1);
    }

    public int createTable(String s){
        return store.create(s);
    }

}
