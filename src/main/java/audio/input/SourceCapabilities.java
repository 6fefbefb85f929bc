/*
 * Holds an index plus input and output bit masks that SourceMapper tests bit by bit.
 */
package audio.input;

public class SourceCapabilities {
    public int inputMask;
    public int index;
    public int outputMask;

    public SourceCapabilities(int i, int j, int k) {
        inputMask = i;
        index = j;
        outputMask = k;
    }
}
