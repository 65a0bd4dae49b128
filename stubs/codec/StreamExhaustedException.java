// Stand-in for the decoder library's end-of-stream signal, used only by app.ads.CipherUtil.
package codec;

import java.io.IOException;

public class StreamExhaustedException extends IOException {
}
