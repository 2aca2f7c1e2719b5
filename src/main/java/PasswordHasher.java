/**
 * Turns a password into the MD5 digest of its bytes, as PasswordStore keeps it.
 */
public class PasswordHasher{

    public byte[] hash(String password){
        Digest digest=new MD5Digest();
        // Uses the platform default encoding, so the bytes of non-ASCII passwords depend on it.
        byte[] bytes=password.getBytes();
        digest.update(bytes, 0, bytes.length);
        byte[] hashedPassword=new byte[digest.getDigestLength()];
        digest.doFinal(hashedPassword, 0);
        return hashedPassword;
    }
}
