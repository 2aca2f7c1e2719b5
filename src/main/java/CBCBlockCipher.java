/**
 * Wraps another block cipher in cipher block chaining, where each block depends on every block
 * before it. When encrypting, each plaintext block is XORed with the previous ciphertext block, or
 * with the IV for the first block, and then encrypted. When decrypting, each block is decrypted
 * and then XORed with the previous ciphertext block. The field iv keeps the starting vector, cbcV
 * carries the running chaining value between calls, and cbcNextV is scratch space used while
 * decrypting. init must run before processBlock. reset rewinds the chain to the IV without
 * touching the key.
 */
public class CBCBlockCipher implements BlockCipher{
    private byte[] iv;
    private byte[] cbcV;
    private byte[] cbcNextV;

    private int blockSize;
    private BlockCipher cipher=null;
    private boolean encrypting;

    public CBCBlockCipher(BlockCipher cipher){    
        this.cipher=cipher;
        blockSize=cipher.getBlockSize();
        iv=new byte[blockSize];
        cbcV=new byte[blockSize];
        cbcNextV=new byte[blockSize];
    }

    /**
     * The direction is stored here and fixed until the next init, because processBlock only
     * dispatches on it.
     */
    public void init(boolean encrypting,CipherParameters params)throws IllegalArgumentException{
        this.encrypting = encrypting;

        if (params instanceof ParametersWithIV){
            ParametersWithIV ivParam = (ParametersWithIV)params;
            byte[] iv = ivParam.getIV();
            // An IV whose length differs from the block size is rejected before any state changes.
            if (iv.length != blockSize)
                throw new IllegalArgumentException("initialisation vector must be the same length as block size");
            // This copy must come before reset, because reset copies iv into cbcV. Without an IV
            // parameter, iv keeps the contents it held before.
            System.arraycopy(iv, 0, this.iv, 0, iv.length);
            reset();
            // The wrapped cipher gets only the inner parameters, with the IV removed.
            cipher.init(encrypting, ivParam.getParameters());
        }else{            
            reset();
            cipher.init(encrypting, params);
        }
    }

    public int getBlockSize(){
        return cipher.getBlockSize();
    }

    public int processBlock(byte[] in,int inOff,byte[] out,int outOff) throws DataLengthException, IllegalStateException{
        return (encrypting) ? encryptBlock(in, inOff, out, outOff) : decryptBlock(in, inOff, out, outOff);
    }
     
    public void reset(){
        System.arraycopy(iv, 0, cbcV, 0, iv.length);
        cipher.reset();
    }
    
    private int encryptBlock(byte[] in,int inOff,byte[] out,int outOff) throws DataLengthException, IllegalStateException{
        int length=0;
        if ((inOff + blockSize) > in.length)
            throw new DataLengthException("input buffer too short");
        for (int i = 0; i < blockSize; i++)
            this.cbcV[i] ^= in[inOff + i];
        length = cipher.processBlock(cbcV, 0, out, outOff);
        // The ciphertext just written becomes the chaining value for the next block.
        System.arraycopy(out, outOff, this.cbcV, 0, this.cbcV.length);
        return length;
    }

    private int decryptBlock(byte[] in,int inOff,byte[] out,int outOff) throws DataLengthException, IllegalStateException{
        int length=0;
        if ((inOff + blockSize) > in.length)
            throw new DataLengthException("input buffer too short");
        // The incoming ciphertext is saved first, because in and out may be the same buffer and
        // decryption would overwrite it.
        System.arraycopy(in, inOff, cbcNextV, 0, blockSize);
        length = cipher.processBlock(in, inOff, out, outOff);
        for (int i = 0; i < blockSize; i++)
            out[outOff + i] ^= cbcV[i];
        // Swapping the references makes the saved ciphertext the next chaining value without a
        // second copy. The old array is overwritten on the next call.
        byte[] temp = cbcV;
        cbcV = cbcNextV;
        cbcNextV = temp;
        return length;
    }
}
