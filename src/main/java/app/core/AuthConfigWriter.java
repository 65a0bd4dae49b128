/*
 * Copies the auth string and hash from the token request into the config output under two module
 * keys.
 */
package app.core;

public class AuthConfigWriter implements ResponseHandler {

    @Override
    public void handle(ConfigOutput config,
                       HttpRequest request,
                       TokenRequest args) {
        config.put("modules\\tranceport\\auth_string", args.authString);
        config.put("modules\\tranceport\\hash", args.hash);
    }
}
