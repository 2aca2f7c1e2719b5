import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;

/**
 * One table, kept in the record store of its name. Record 1 is the header: the password record ID
 * in PasswordStore ("" when there is none), then the field names. Every later record is a row,
 * whose first element is its key. The record store is opened and closed around each operation.
 */
public class TableStore{

    private String name;
    private RecordStore recordStore;
    /**
     * rows and rowIDs are parallel: element i of rowIDs is the record ID of element i of rows.
     */
    private Vector rows;
    private Vector rowIDs;
    /**
     * Cursor for nextRecord; it is reset only by openEnumeration.
     */
    private int rowIndex;

    public TableStore(String name){
        this.name=name;
    }

    /**
     * Creates the record store with an empty header when it does not exist yet.
     */
    public int open(){
        try{
            recordStore=RecordStore.openRecordStore(name, true);
            // A new store has no records, and its first added record gets ID 1, which makes that
            // record the header.
            if(recordStore.getNumRecords()==0){
                byte[] header=pack(new String[]{""});
                recordStore.addRecord(header, 0, header.length);
            }
            return 0;
        }catch(Exception e){
            return -1;
        }finally{
            close(recordStore);
        }
    }

    /**
     * Deletes the table's record store and its entry in the table registry.
     */
    public int drop(){
        try{
            // Fails, returns -1 and leaves the registry entry in place when the store does not
            // exist or is still open.
            RecordStore.deleteRecordStore(name);
        }catch(Exception e){
            return -1;
        }
        return new TableRegistry("tables", 1).dropTable(name);
    }

    public boolean isProtected(){
        // -1 means there is no password ID, or the header could not be read.
        return passwordID()>=0;
    }

    public int setPassword(String password){
        // The password is saved before the header points to it; if writing the header fails, the
        // saved password stays.
        int recordID=new PasswordStore().savePassword(password);
        if(recordID<0)
            return -1;
        return setHeader(String.valueOf(recordID), getFields());
    }

    public int removePassword(String password){
        // The current password must match; if it does not, the header is left unchanged.
        if(new PasswordStore().deletePassword(passwordID(), password)!=0)
            return -1;
        return setHeader("", getFields());
    }

    public boolean verifyPassword(String password){
        return new PasswordStore().checkPassword(passwordID(), password);
    }

    public int protect(String password){
        return setPassword(password);
    }

    public int unprotect(String password){
        return removePassword(password);
    }

    /**
     * Rows are stored in clear, so nothing is carried over from the old password to the new one.
     */
    public int changePassword(String newPassword, String oldPassword){
        return 0;
    }

    public String[] getFields(){
        String[] header=read(1);
        // The header without its first value; there are no fields when the header cannot be read.
        String[] fields=new String[header==null ? 0 : header.length-1];
        for(int i=0;i<fields.length;i++)
            fields[i]=header[i+1];
        return fields;
    }

    public int setFields(String[] fields){
        String[] header=read(1);
        // Keeps the password ID already in the header.
        return setHeader(header==null ? "" : header[0], fields);
    }

    /**
     * Returns the row whose key is key, or null.
     */
    public String[] findTable(String key){
        int recordID=findID(key);
        return recordID<0 ? null : read(recordID);
    }

    /**
     * Adds the row, or replaces the row with the same key. Returns its record ID, or -1.
     */
    public int saveRecord(String[] row){
        // findID opens and closes recordStore itself, so it has to run before this method opens
        // it.
        int recordID=findID(row[0]);
        try{
            byte[] data=pack(row);
            recordStore=RecordStore.openRecordStore(name, false);
            // -1 means no row has this key.
            if(recordID<0)
                recordID=recordStore.addRecord(data, 0, data.length);
            else
                recordStore.setRecord(recordID, data, 0, data.length);
            return recordID;
        }catch(Exception e){
            return -1;
        }finally{
            close(recordStore);
        }
    }

    public int create(String key){
        return saveRecord(new String[]{key});
    }

    public int drop(String key){
        // An unknown key gives -1, which deleteRecord rejects, so -1 is returned.
        int recordID=findID(key);
        try{
            recordStore=RecordStore.openRecordStore(name, false);
            recordStore.deleteRecord(recordID);
            return 0;
        }catch(Exception e){
            return -1;
        }finally{
            close(recordStore);
        }
    }

    public int deleteRecord(String key){
        return drop(key);
    }

    public int rename(String oldKey, String newKey){
        int recordID=findID(oldKey);
        // A missing key gives record ID -1, and read then returns null.
        String[] row=read(recordID);
        if(row==null)
            return -1;
        // Only the key changes; the other values stay as stored.
        row[0]=newKey;
        return write(recordID, row);
    }

    /**
     * Record stores cannot be renamed: the records are copied to the store of the new name, the
     * old store is deleted and the registry entry renamed.
     */
    public int renameTo(String newName){
        RecordStore newStore=null;
        try{
            recordStore=RecordStore.openRecordStore(name, false);
            // The store of the new name is created if it does not exist.
            newStore=RecordStore.openRecordStore(newName, true);
            // Record IDs run from 1 to getNextRecordID()-1. Deleted IDs throw and are skipped, so
            // the copy keeps the order but numbers the records without gaps.
            for(int recordID=1;recordID<recordStore.getNextRecordID();recordID++){
                try{
                    byte[] data=recordStore.getRecord(recordID);
                    newStore.addRecord(data, 0, data.length);
                }catch(InvalidRecordIDException e){
                }
            }
        }catch(Exception e){
            return -1;
        }finally{
            // Both stores are closed before the delete, which refuses a store that is still open.
            close(newStore);
            close(recordStore);
        }
        try{
            // If this fails, both stores remain and the registry keeps the old name.
            RecordStore.deleteRecordStore(name);
        }catch(Exception e){
            return -1;
        }
        new TableRegistry("tables", 1).renameTable(name, newName);
        name=newName;
        return 0;
    }

    public int size(){
        try{
            recordStore=RecordStore.openRecordStore(name, false);
            // The header is not counted. 0 is also returned for a store that does not exist.
            return recordStore.getNumRecords()-1;
        }catch(Exception e){
            return 0;
        }finally{
            close(recordStore);
        }
    }

    public int openEnumeration(){
        rowIndex=0;
        return readRows();
    }

    public boolean hasMore(){
        // Valid only between openEnumeration and closeEnumeration; outside that, rows is null.
        return rowIndex<rows.size();
    }

    public Object nextRecord(){
        // Each element is a row as a String[].
        return rows.elementAt(rowIndex++);
    }

    public int closeEnumeration(){
        rows=null;
        rowIDs=null;
        return 0;
    }

    /**
     * Reads the rows, in the order they were added, into rows and their record IDs into rowIDs.
     */
    private int readRows(){
        rows=new Vector();
        rowIDs=new Vector();
        try{
            recordStore=RecordStore.openRecordStore(name, false);
            // Starts at 2 to skip the header.
            for(int recordID=2;recordID<recordStore.getNextRecordID();recordID++){
                try{
                    rows.addElement(unpack(recordStore.getRecord(recordID)));
                    rowIDs.addElement(new Integer(recordID));
                }catch(InvalidRecordIDException e){
                }
            }
            return 0;
        }catch(Exception e){
            return -1;
        }finally{
            close(recordStore);
        }
    }

    private int findID(String key){
        // Replaces rows and rowIDs, so a lookup during an enumeration changes what it returns.
        readRows();
        for(int i=0;i<rows.size();i++)
            if(((String[])rows.elementAt(i))[0].equals(key))
                return ((Integer)rowIDs.elementAt(i)).intValue();
        return -1;
    }

    private String[] read(int recordID){
        try{
            recordStore=RecordStore.openRecordStore(name, false);
            // null when the store or the record ID does not exist.
            return unpack(recordStore.getRecord(recordID));
        }catch(Exception e){
            return null;
        }finally{
            close(recordStore);
        }
    }

    private int write(int recordID, String[] values){
        try{
            byte[] data=pack(values);
            recordStore=RecordStore.openRecordStore(name, false);
            recordStore.setRecord(recordID, data, 0, data.length);
            return 0;
        }catch(Exception e){
            return -1;
        }finally{
            close(recordStore);
        }
    }

    /**
     * Every open is closed, also after a failure: MIDP refuses to delete a record store that is
     * still open.
     */
    static void close(RecordStore recordStore){
        try{
            // MIDP counts opens, so each open needs its own close. A null store left by a failed
            // open throws here, and that is ignored.
            recordStore.closeRecordStore();
        }catch(Exception e){
        }
    }

    private int passwordID(){
        String[] header=read(1);
        if(header==null || header[0].length()==0)
            return -1;
        // header[0] holds the digits written by setPassword.
        return Integer.parseInt(header[0]);
    }

    private int setHeader(String passwordID, String[] fields){
        // Example: password ID "3" and fields name, phone give the header {"3", "name", "phone"}.
        String[] header=new String[fields.length+1];
        header[0]=passwordID;
        System.arraycopy(fields, 0, header, 1, fields.length);
        return write(1, header);
    }

    /**
     * A record is the number of values, then each value as UTF.
     */
    private static byte[] pack(String[] values) throws IOException{
        ByteArrayOutputStream bytes=new ByteArrayOutputStream();
        DataOutputStream out=new DataOutputStream(bytes);
        // Example: {"a"} packs into 4 count bytes, 2 length bytes and 1 byte for "a", 7 bytes in
        // all.
        out.writeInt(values.length);
        for(int i=0;i<values.length;i++)
            out.writeUTF(values[i]);
        return bytes.toByteArray();
    }

    private static String[] unpack(byte[] data) throws IOException{
        DataInputStream in=new DataInputStream(new ByteArrayInputStream(data));
        // The count comes first, as pack writes it.
        String[] values=new String[in.readInt()];
        for(int i=0;i<values.length;i++)
            values[i]=in.readUTF();
        return values;
    }
}
