/*
 * Unit tests for the crypto helpers and the password store. They check MD5 against known digests,
 * CBC chaining over a toy XOR cipher, hex decoding with bad input, and password checks on fresh
 * in-memory record stores.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class CryptoTest{

    private static String md5(String text){
        Digest digest=new MD5Digest();
        byte[] in=text.getBytes();
        digest.update(in, 0, in.length);
        byte[] out=new byte[16];
        digest.doFinal(out, 0);
        StringBuffer hex=new StringBuffer();
        for(int i=0;i<out.length;i++)
            hex.append(Integer.toHexString((out[i]&0xff)|0x100).substring(1));
        return hex.toString();
    }

    @Test
    public void md5GivesThePublishedDigests(){
        // Even the empty message gets padding and a length, filling one block.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", md5(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", md5("abc"));
        // 56 bytes and more: the length needs a block of its own.
        assertEquals("8215ef0796a20bcaaae116d3876c664a", md5("abcdbcdecdefdefgefghfghighijhijkijkljklmklmnlmnomnopnopq"));
        assertEquals("57edf4a22be3c955ac49da2e2107b67a", md5("12345678901234567890123456789012345678901234567890123456789012345678901234567890"));
    }

    /** The caller's block cipher: XOR with the key byte, 4-byte blocks. */
    private static class XorCipher implements BlockCipher, CipherParameters{
        /**
         * init ignores its parameters, and XOR with the same byte undoes itself, so one
         * processBlock serves both to encrypt and to decrypt.
         */
        public void init(boolean encrypting, CipherParameters params){
        }
        public int getBlockSize(){
            return 4;
        }
        public int processBlock(byte[] in, int inOff, byte[] out, int outOff){
            for(int i=0;i<4;i++)
                out[outOff+i]=(byte)(in[inOff+i]^0x5a);
            return 4;
        }
        public void reset(){
        }
    }

    @Test
    public void cbcChainsEqualBlocksApartAndDecryptsBack(){
        XorCipher xor=new XorCipher();
        byte[] plain={1, 2, 3, 4, 1, 2, 3, 4};
        byte[] cipherText=new byte[8];
        CBCBlockCipher cbc=new CBCBlockCipher(xor);
        cbc.init(true, new ParametersWithIV(xor, new byte[]{9, 8, 7, 6}));
        cbc.processBlock(plain, 0, cipherText, 0);
        cbc.processBlock(plain, 4, cipherText, 4);
        // The two plaintext blocks are equal, so differing ciphertext blocks show that each block
        // was chained to what came before it.
        assertFalse(java.util.Arrays.equals(java.util.Arrays.copyOf(cipherText, 4), java.util.Arrays.copyOfRange(cipherText, 4, 8)));

        byte[] decrypted=new byte[8];
        // Reinitialising with the same IV starts decryption from the same chain state that
        // encryption started from.
        cbc.init(false, new ParametersWithIV(xor, new byte[]{9, 8, 7, 6}));
        cbc.processBlock(cipherText, 0, decrypted, 0);
        cbc.processBlock(cipherText, 4, decrypted, 4);
        assertArrayEquals(plain, decrypted);

        try{
            // An IV of 3 bytes does not match the cipher's 4-byte block, and init is expected to
            // refuse it.
            cbc.init(true, new ParametersWithIV(xor, new byte[3]));
            fail("an IV of the wrong length was taken");
        }catch(IllegalArgumentException expected){
        }
    }

    @Test
    public void hexDecodesPairsInEitherCaseAndRefusesBadInput(){
        assertArrayEquals(new byte[]{0x0f, (byte)0xa0, (byte)0xff}, HexUtil.decodeHex("0f A0\nfF"));
        // "0g" holds a non-hex digit and "abc" an odd number of digits, and both must fail.
        String[] bad={"0g", "abc"};
        for(int i=0;i<bad.length;i++){
            try{
                HexUtil.decodeHex(bad[i]);
                fail(bad[i]+" was decoded");
            }catch(RuntimeException expected){
            }
        }
    }

    @Test
    public void passwordStoreChecksAndDeletesOnlyWithTheRightPassword() throws Exception{
        // Starts on fresh in-memory record stores, so no password saved by another test is
        // present.
        Midp.reset();
        PasswordStore passwords=new PasswordStore();
        int id=passwords.savePassword("secret");
        assertTrue(id>0);
        assertTrue(passwords.checkPassword(id, "secret"));
        // The check is case-sensitive.
        assertFalse(passwords.checkPassword(id, "Secret"));
        assertEquals(-1, passwords.deletePassword(id, "wrong"));
        assertEquals(0, passwords.deletePassword(id, "secret"));
        assertFalse(passwords.checkPassword(id, "secret"));
    }
}
