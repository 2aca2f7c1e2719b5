import java.io.IOException;
import java.io.OutputStream;

/**
 * Decodes encoded text into bytes written to out.
 */
public interface StreamDecoder{

    /**
     * Throws IOException for text that is not valid in the encoding.
     */
    public void decode(String data,OutputStream out) throws IOException;
}
