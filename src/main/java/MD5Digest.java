/** implementation of MD5 */

public class MD5Digest extends GeneralDigest{

    /**
     * These are the four 32-bit chaining values. Each processed block adds into them, and doFinal
     * writes them out as the digest.
     */
    private int    H1, H2, H3, H4; // IV's
    /**
     * This is the 16-word (64-byte) block buffer, filled word by word until it is full.
     */
    private int[]  X = new int[16];
    /**
     * This counts the words filled in X, from 0 to 16, and is reset to 0 by processBlock and
     * reset.
     */
    private int xOff;

    /** Standard constructor  */
    public MD5Digest(){
        reset();
    }

    /** Return the size in bytes of the digest produced by this message digest   */
    public int getDigestLength(){
        // Four 32-bit chaining words make 16 bytes.
        return 16;
    }

    /** convert the input array of bytes into a block of little endian words.*/
    public void processWord(byte[] in, int inOff){
        // The word is built little endian, so the bytes 0x01, 0x02, 0x03, 0x04 become 0x04030201.
        // Masking with 0xff stops negative bytes from sign-extending into the upper bits.
        X[xOff++] = (in[inOff] & 0xff) | ((in[inOff + 1] & 0xff) << 8) | ((in[inOff + 2] & 0xff) << 16) | ((in[inOff + 3] & 0xff) << 24);

        // A full block of 16 words is compressed at once, which also clears X and xOff.
        if(xOff==16){
            processBlock();
        }
    }

    /** store the message length in bits in the last two words of the block.*/
    public void processLength(long bitLength){
        // The length needs words 14 and 15. If more than 14 words are already used, the current
        // block is compressed first and the length goes into a fresh, zeroed block.
        if (xOff > 14){
            processBlock();
        }
        // The (int) casts split the 64-bit bit count into its low and high 32 bits. For example, 3
        // bytes give bitLength 24, so X[14]=24 and X[15]=0.
        X[14] = (int)(bitLength & 0xffffffff);
        X[15] = (int)(bitLength >>> 32);
    }
    
    private void unpackWord(
        int    word,
        byte[] out,
        int    outOff)
    {
        // rendered little endian
        out[outOff]   = (byte)word;
        // Unsigned shifts take each byte from least to most significant, so 0x67452301 is written
        // as 01 23 45 67.
        out[outOff+1] = (byte)(word >>>  8);
        out[outOff+2] = (byte)(word >>> 16);
        out[outOff+3] = (byte)(word >>> 24);
    }

    /** Close the digest, producing the final digest value. */

    public int doFinal(byte[] out, int outOff){
        // The chaining values are read only after finish(), so that its work is already folded
        // into H1 to H4.
        finish();

        unpackWord(H1, out, outOff);
        unpackWord(H2, out, outOff + 4);
        unpackWord(H3, out, outOff + 8);
        unpackWord(H4, out, outOff + 12);

        // Resetting after output lets the same instance hash a new message.
        reset();

        return 16;
    }

    /* reset the the chaining variables to the IV values.*/
    public void reset(){
        super.reset();

        // These are MD5's standard initial chaining values.
        H1 = 0x67452301;
        H2 = 0xefcdab89;
        H3 = 0x98badcfe;
        H4 = 0x10325476;

        // The offset and the block buffer are cleared so that no partial block from an earlier
        // message carries over.
        xOff = 0;

        for (int i = 0; i != X.length; i++){
            X[i] = 0;
        }
    }

    //
    // left rotate
    //
    private int rotateLeft(int x, int n){
        // The unsigned shift keeps the sign bit from filling the low bits. For example,
        // rotateLeft(0x80000001, 1) gives 0x00000003. The calls here use n from 4 to 23, so both
        // shift counts stay within 1 to 31.
        return (x << n) | (x >>> (32 - n));
    }

    private int funcF(int u, int v, int w){
        // This is a bitwise select: where u has a 1 the bit comes from v, and otherwise it comes
        // from w.
        return ((u  & v) | ((~u) & w));
    }

    private int funcG(int u, int v, int w){
        // This is a bitwise select driven by w: where w has a 1 the bit comes from u, and
        // otherwise it comes from v.
        return ((u  & w) | (v & (~w)));
    }

    private int funcH(int u, int v, int w){
        // This is the bitwise parity of the three inputs.
        return (u ^ v ^ w);
    }

    private int funcI(int u, int v, int w){
        // XORs v with u OR (NOT w).
        return (v ^ (u | (~w)));
    }

    public void processBlock() {
        // The working registers start from the chaining values. Each step updates one register,
        // cycling a, d, c, b.
        int a = H1;
        int b = H2;
        int c = H3;
        int d = H4;


        //
        // round 1
        //
        a = rotateLeft(a + funcF(b, c, d) + X[0]  - 680876936, 7 ) + b;    // 3614090360
        // Round 1 reads the words in order 0 to 15 and rotates by 7, 12, 17 and 22. Each negative
        // literal is the signed 32-bit form of the unsigned value in its trailing comment; for
        // example, -680876936 + 2^32 = 3614090360. Int addition wraps modulo 2^32, as the
        // algorithm requires.
        d = rotateLeft(d + funcF(a, b, c) + X[1]  - 389564586, 12) + a;    // 3905402710
        c = rotateLeft(c + funcF(d, a, b) + X[2]  + 606105819, 17) + d;    //  606105819
        b = rotateLeft(b + funcF(c, d, a) + X[3]  - 1044525330, 22) + c;    // 3250441966

        a = rotateLeft(a + funcF(b, c, d) + X[4]  - 176418897, 7 ) + b;    // 4118548399
        d = rotateLeft(d + funcF(a, b, c) + X[5]  + 1200080426, 12) + a;    // 1200080426
        c = rotateLeft(c + funcF(d, a, b) + X[6]  - 1473231341, 17) + d;    // 2821735955
        b = rotateLeft(b + funcF(c, d, a) + X[7]  - 45705983, 22) + c;    // 4249261313

        a = rotateLeft(a + funcF(b, c, d) + X[8]  + 1770035416, 7 ) + b;    // 1770035416
        d = rotateLeft(d + funcF(a, b, c) + X[9]  - 1958414417, 12) + a;    // 2336552879
        c = rotateLeft(c + funcF(d, a, b) + X[10] - 42063, 17) + d;    // 4294925233
        b = rotateLeft(b + funcF(c, d, a) + X[11] - 1990404162, 22) + c;    // 2304563134

        a = rotateLeft(a + funcF(b, c, d) + X[12] + 1804603682, 7 ) + b;    // 1804603682
        d = rotateLeft(d + funcF(a, b, c) + X[13] - 40341101, 12) + a;    // 4254626195
        c = rotateLeft(c + funcF(d, a, b) + X[14] - 1502002290, 17) + d;    // 2792965006
        b = rotateLeft(b + funcF(c, d, a) + X[15] + 1236535329, 22) + c;    // 1236535329

        //
        // round 2
        //

        a = rotateLeft(a + funcG(b, c, d) + X[1]  - 165796510, 5 ) + b;    // 4129170786
        // Round 2 starts at word 1 and steps by 5 modulo 16 (1, 6, 11, 0, 5 and so on), with
        // rotations of 5, 9, 14 and 20.
        d = rotateLeft(d + funcG(a, b, c) + X[6]  - 1069501632, 9 ) + a;    // 3225465664
        c = rotateLeft(c + funcG(d, a, b) + X[11] + 643717713, 14) + d;    //  643717713
        b = rotateLeft(b + funcG(c, d, a) + X[0]  - 373897302, 20) + c;    // 3921069994

        a = rotateLeft(a + funcG(b, c, d) + X[5]  - 701558691, 5 ) + b;    // 3593408605
        d = rotateLeft(d + funcG(a, b, c) + X[10] + 38016083, 9 ) + a;    //   38016083
        c = rotateLeft(c + funcG(d, a, b) + X[15] - 660478335, 14) + d;    // 3634488961
        b = rotateLeft(b + funcG(c, d, a) + X[4]  - 405537848, 20) + c;    // 3889429448

        a = rotateLeft(a + funcG(b, c, d) + X[9]  + 568446438, 5 ) + b;    //  568446438
        d = rotateLeft(d + funcG(a, b, c) + X[14] - 1019803690, 9 ) + a;    // 3275163606
        c = rotateLeft(c + funcG(d, a, b) + X[3]  - 187363961, 14) + d;    // 4107603335
        b = rotateLeft(b + funcG(c, d, a) + X[8]  + 1163531501, 20) + c;    // 1163531501

        a = rotateLeft(a + funcG(b, c, d) + X[13] - 1444681467, 5 ) + b;    // 2850285829
        d = rotateLeft(d + funcG(a, b, c) + X[2]  - 51403784, 9 ) + a;    // 4243563512
        c = rotateLeft(c + funcG(d, a, b) + X[7]  + 1735328473, 14) + d;    // 1735328473
        b = rotateLeft(b + funcG(c, d, a) + X[12] - 1926607734, 20) + c;    // 2368359562

        //
        // round 3
        //

        a = rotateLeft(a + funcH(b, c, d) + X[5]  - 378558, 4 ) + b;    // 4294588738
        // Round 3 starts at word 5 and steps by 3 modulo 16 (5, 8, 11, 14, 1 and so on), with
        // rotations of 4, 11, 16 and 23.
        d = rotateLeft(d + funcH(a, b, c) + X[8]  - 2022574463, 11) + a;    // 2272392833
        c = rotateLeft(c + funcH(d, a, b) + X[11] + 1839030562, 16) + d;    // 1839030562
        b = rotateLeft(b + funcH(c, d, a) + X[14] - 35309556, 23) + c;    // 4259657740

        a = rotateLeft(a + funcH(b, c, d) + X[1]  - 1530992060, 4 ) + b;    // 2763975236
        d = rotateLeft(d + funcH(a, b, c) + X[4]  + 1272893353, 11) + a;    // 1272893353
        c = rotateLeft(c + funcH(d, a, b) + X[7]  - 155497632, 16) + d;    // 4139469664
        b = rotateLeft(b + funcH(c, d, a) + X[10] - 1094730640, 23) + c;    // 3200236656

        a = rotateLeft(a + funcH(b, c, d) + X[13] + 681279174, 4 ) + b;    //  681279174
        d = rotateLeft(d + funcH(a, b, c) + X[0]  - 358537222, 11) + a;    // 3936430074
        c = rotateLeft(c + funcH(d, a, b) + X[3]  - 722521979, 16) + d;    // 3572445317
        b = rotateLeft(b + funcH(c, d, a) + X[6]  + 76029189, 23) + c;    //   76029189

        a = rotateLeft(a + funcH(b, c, d) + X[9]  - 640364487, 4 ) + b;    // 3654602809
        d = rotateLeft(d + funcH(a, b, c) + X[12] - 421815835, 11) + a;    // 3873151461
        c = rotateLeft(c + funcH(d, a, b) + X[15] + 530742520, 16) + d;    //  530742520
        b = rotateLeft(b + funcH(c, d, a) + X[2]  - 995338651, 23) + c;    // 3299628645

        //
        // round 4
        //

        a = rotateLeft(a + funcI(b, c, d) + X[0]  - 198630844, 6 ) + b;    // 4096336452
        // Round 4 starts at word 0 and steps by 7 modulo 16 (0, 7, 14, 5, 12 and so on), with
        // rotations of 6, 10, 15 and 21.
        d = rotateLeft(d + funcI(a, b, c) + X[7]  + 1126891415, 10) + a;    // 1126891415
        c = rotateLeft(c + funcI(d, a, b) + X[14] - 1416354905, 15) + d;    // 2878612391
        b = rotateLeft(b + funcI(c, d, a) + X[5]  - 57434055, 21) + c;    // 4237533241

        a = rotateLeft(a + funcI(b, c, d) + X[12] + 1700485571, 6 ) + b;    // 1700485571
        d = rotateLeft(d + funcI(a, b, c) + X[3]  - 1894986606, 10) + a;    // 2399980690
        c = rotateLeft(c + funcI(d, a, b) + X[10] - 1051523, 15) + d;    // 4293915773
        b = rotateLeft(b + funcI(c, d, a) + X[1]  - 2054922799, 21) + c;    // 2240044497

        a = rotateLeft(a + funcI(b, c, d) + X[8]  + 1873313359, 6 ) + b;    // 1873313359
        d = rotateLeft(d + funcI(a, b, c) + X[15] - 30611744, 10) + a;    // 4264355552
        c = rotateLeft(c + funcI(d, a, b) + X[6]  - 1560198380, 15) + d;    // 2734768916
        b = rotateLeft(b + funcI(c, d, a) + X[13] + 1309151649, 21) + c;    // 1309151649

        a = rotateLeft(a + funcI(b, c, d) + X[4]  - 145523070, 6 ) + b;    // 4149444226
        d = rotateLeft(d + funcI(a, b, c) + X[11] - 1120210379, 10) + a;    // 3174756917
        c = rotateLeft(c + funcI(d, a, b) + X[2]  + 718787259, 15) + d;    //  718787259
        b = rotateLeft(b + funcI(c, d, a) + X[9]  - 343485551, 21) + c;    // 3951481745

        // The block result is added back into the chaining values, wrapping modulo 2^32, rather
        // than replacing them.
        H1 += a;
        H2 += b;
        H3 += c;
        H4 += d;

        // reset the offset and clean out the word buffer.
        xOff = 0;
        // Zeroing X is what lets processLength write only words 14 and 15 and rely on the rest
        // being zero.
        for (int i = 0; i != X.length; i++){
            X[i] = 0;
        }
    }
}
