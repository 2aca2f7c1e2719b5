/*
 * Keeps password hashes in the "passwords" record store, which is opened, and created if missing,
 * and then closed again within each call. savePassword hashes the password and returns the new
 * record ID, or -1 on any failure. checkPassword hashes a candidate and compares it with the
 * record at the given ID. deletePassword removes a record only if checkPassword passes for it,
 * returning 0 on success and -1 otherwise. All three methods share the recordStore field.
 */
import javax.microedition.rms.RecordStore;

public class PasswordStore{

    private RecordStore recordStore;
    private PasswordHasher hasher;

    public PasswordStore(){
        hasher= new PasswordHasher();
    }

    public int savePassword(String password){
        byte[] hashedPassword=hasher.hash(password);
        try{
            recordStore=RecordStore.openRecordStore("passwords", true);
            int recordID=recordStore.addRecord(hashedPassword, 0, hashedPassword.length);
            recordStore.closeRecordStore();
            return recordID;
        }catch(Exception e){
            // On any failure the store is passed to TableStore.close.
            TableStore.close(recordStore);
            return -1;
        }
    }

    public boolean checkPassword(int recordID, String password){
        byte[] hashedPassword=hasher.hash(password);
        try{
            recordStore=RecordStore.openRecordStore("passwords", true);
            // The stored bytes and the new hash are both turned into Strings, and compareTo
            // returns 0 only when the two strings are equal.
            String storedHash=new String(recordStore.getRecord(recordID));
            recordStore.closeRecordStore();
            if((new String(hashedPassword)).compareTo(storedHash)!=0)
                return false;
            else
                return true;
        }catch(Exception e){
            TableStore.close(recordStore);
            return false;
        }
    }

    public int deletePassword(int recordID, String password){
        try{
            // Any exception, including one from the check, returns -1, the same value as a wrong
            // password.
            if(checkPassword(recordID, password)==false)
                return -1;
            else{
                recordStore=RecordStore.openRecordStore("passwords", true);
                recordStore.deleteRecord(recordID);
                recordStore.closeRecordStore();
                return 0;
            }
        }catch(Exception e){
            return -1;
        }
    }
}
