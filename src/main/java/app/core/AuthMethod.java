/*
 * Pairs an auth type with an optional access token; both fields are final, and the one-argument
 * constructor leaves the token null.
 */
package app.core;

public class AuthMethod {

    public final String type;
    public final String accessToken;

    public AuthMethod(String type) {
        this.type = type;
        this.accessToken = null;
    }

    public AuthMethod(
            String type,
            String token) {

        this.type = type;
        this.accessToken = token;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("AuthMethod{");
        sb.append("type='").append(type).append('\'');
        // A null token prints as the text null inside the quotes.
        sb.append(", accessToken='").append(accessToken).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
