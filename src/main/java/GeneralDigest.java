/**
 * Base of MD5Digest: gathers input into 4-byte words for processWord and pads the message in
 * finish.
 */
public abstract class GeneralDigest implements Digest{

    private byte[] xBuf=new byte[4];
    private int xBufOff;
    private long byteCount;

    public void update(byte[] in,int inOff,int len){
        for(int i=0;i<len;i++){
            xBuf[xBufOff++]=in[inOff+i];
            // A full word goes to processWord, which processes a block every 16 words.
            if(xBufOff==xBuf.length){
                processWord(xBuf, 0);
                xBufOff=0;
            }
        }
        byteCount+=len;
    }

    public void finish(){
        // The length is taken before the padding, because the update below also adds the padding
        // bytes to byteCount.
        long bitLength=byteCount<<3;
        // The 0x80 byte, then zeros up to the next word boundary.
        byte[] padding={(byte)0x80, 0, 0, 0};
        // Fills only the rest of the current word. Example: with xBufOff 1, the bytes 0x80, 0, 0
        // are written; with xBufOff 0, all four bytes are written.
        update(padding, 0, padding.length-xBufOff);
        // The bit length goes in after the padding, in the order the MD5 block layout needs.
        processLength(bitLength);
        processBlock();
    }

    public void reset(){
        byteCount=0;
        xBufOff=0;
        for(int i=0;i<xBuf.length;i++)
            xBuf[i]=0;
    }

    protected abstract void processWord(byte[] in,int inOff);
    protected abstract void processLength(long bitLength);
    protected abstract void processBlock();
}
