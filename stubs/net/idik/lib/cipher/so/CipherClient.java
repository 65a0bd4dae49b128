// Stand-in for the CipherClient class that a build plugin generates with the app's hidden strings.
// It knows no secret: every value is null.
package net.idik.lib.cipher.so;

public class CipherClient {

    public static String counternumber() {
        return null;
    }

    public static String solcue() {
        return null;
    }
}
