/*
 * Supplies a token from a bundled raw resource, whatever the request holds.
 */
package app.core;

import com.milenor.castingplayer.randomcall.gallery.R;

import java.io.IOException;

public class CredentialsInterceptor implements TokenReader {

    public final RawResourceReader resourceReader;

    public CredentialsInterceptor(RawResourceReader resourceReader) {
        this.resourceReader = resourceReader;
    }

    @Override
    public String readToken(TokenRequest request) throws IOException {
        // Every call reads the same resource again, and read errors propagate as IOException.
        return resourceReader.readString(R.raw.hydra2);
    }
}
