/**
 * A cipher that works on one block of getBlockSize() bytes at a time.
 */
public interface BlockCipher{

    /**
     * Sets the direction and the parameters; CryptoTest calls it again on the same cipher to
     * switch between encrypting and decrypting.
     */
    public void init(boolean encrypting,CipherParameters params)throws IllegalArgumentException;

    public int getBlockSize();

    /** Processes one block of in from inOff into out at outOff; returns the bytes written.*/
    public int processBlock(byte[] in,int inOff,byte[] out,int outOff) throws DataLengthException, IllegalStateException;

    public void reset();
}
