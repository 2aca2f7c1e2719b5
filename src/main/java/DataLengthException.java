/**
 * Thrown when a buffer is too short for the data a cipher must process.
 */
public class DataLengthException extends RuntimeException{

    /**
     * Unchecked, so callers of processBlock need not declare or catch it.
     */
    public DataLengthException(String message){
        super(message);
    }
}
