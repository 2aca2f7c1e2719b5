/**
 * Marker for whatever a BlockCipher is initialised with, such as a key.
 */
public interface CipherParameters{
}
