/*
 * The configure hook takes an OkHttp client builder and leaves it unchanged.
 */
package app.core;

import okhttp3.OkHttpClient;

public final class ClientConfigurer {

    public static void configure(OkHttpClient.Builder builder) {
    }
}
