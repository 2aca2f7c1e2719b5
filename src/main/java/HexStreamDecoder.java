/*
 * Decodes hex text into bytes, writing each byte to out as soon as the second digit of its pair
 * arrives.
 */
import java.io.IOException;
import java.io.OutputStream;

/**
 * Each pair of hex digits, in either case, becomes one byte. Whitespace is skipped.
 */
public class HexStreamDecoder implements StreamDecoder{

    public void decode(String data,OutputStream out) throws IOException{
        // high holds the pending first digit of a pair, or -1 when none is pending. For example,
        // "fF" sets high=15, then writes (15<<4)|15=255.
        int high=-1;
        for(int i=0;i<data.length();i++){
            char c=data.charAt(i);
            if(c==' ' || c=='\t' || c=='\r' || c=='\n')
                continue;
            int digit=Character.digit(c, 16);
            if(digit<0)
                throw new IOException("invalid hex character: "+c);
            if(high<0)
                high=digit;
            else{
                out.write((high<<4)|digit);
                high=-1;
            }
        }
        if(high>=0)
            throw new IOException("odd number of hex digits");
    }
}
