public interface Digest{

    /** Return the size in bytes of the digest produced by this message digest.*/
    public int getDigestLength();

    /**
     * Adds len bytes of in, starting at inOff, to the running digest.
     */
    public void update(byte[] in,int inOff,int len);

    /** Close the digest, producing the final digest value. The doFinal call leaves the digest reset.*/
    public int doFinal(byte[] out,int outOff);

    /**
     * Discards all input so far and returns to the initial state.
     */
    public void reset();
}
