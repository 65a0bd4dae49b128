package app.core;

import com.milenor.castingplayer.randomcall.gallery.R;

import java.io.IOException;

public class CredentialsInterceptor implements TokenReader {

    public final RawResourceReader store;

    public CredentialsInterceptor(RawResourceReader store) {
        this.store = store;
    }

    @Override
    public String readToken(TokenRequest request) throws IOException {
        // The request is ignored; the token is always the string stored under this one resource
        // key.
        return store.readString(R.raw.hydra2);
    }
}
