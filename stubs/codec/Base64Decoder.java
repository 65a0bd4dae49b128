// Stand-in for the decoder that app.ads.CipherUtil uses on hidden strings: it decodes nothing and
// ends the stream at once.
package codec;

import java.io.OutputStream;
import java.io.PushbackInputStream;

public class Base64Decoder {

    public void decodeAtom(PushbackInputStream in, OutputStream out, int length) throws StreamExhaustedException {
        throw new StreamExhaustedException();
    }
}
