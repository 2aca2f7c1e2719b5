/*
 * Decodes a hex string into bytes through one shared static HexStreamDecoder that writes into an
 * in-memory stream. An IOException from the decoder becomes a RuntimeException that carries its
 * message.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class HexUtil{

    private static final StreamDecoder hexDecoder=new HexStreamDecoder();

    public static byte[] decodeHex(String hex){
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try{
            hexDecoder.decode(hex, out);
        }catch (IOException e){
            throw new RuntimeException("exception decoding Hex string: " + e);
        }
        return out.toByteArray();
    }
}
