/*
 * Reads a token string for a request. Failures surface as IOException.
 */
package app.core;

import java.io.IOException;

public interface TokenReader {

    String readToken(TokenRequest request) throws IOException;

}
