/**
 * Wraps a cipher's parameters with the initialisation vector of a chaining mode.
 */
public class ParametersWithIV implements CipherParameters{

    private CipherParameters parameters;
    private byte[] iv;

    public ParametersWithIV(CipherParameters parameters,byte[] iv){
        this.parameters=parameters;
        // The array is kept as given, so a later change to it changes the IV.
        this.iv=iv;
    }

    public byte[] getIV(){
        return iv;
    }

    public CipherParameters getParameters(){
        return parameters;
    }
}
