/*
 * Exempts sockets, given by descriptor number or ParcelFileDescriptor, through a boolean-result
 * call.
 */
package app.core;

import android.os.ParcelFileDescriptor;

public interface SocketProtector {

    boolean protectSocket(int socket);

    boolean protectDescriptor(ParcelFileDescriptor descriptor);
}
