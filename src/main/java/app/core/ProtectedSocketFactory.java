/*
 * Creates sockets that are handed to a SocketProtector before being returned. protectSocket wraps
 * each socket in a ParcelFileDescriptor, passes that to the protector, and then records the
 * descriptor. The four connecting overloads connect inside the Socket constructor, so protection
 * happens after the connection is made.
 */
package app.core;

import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.channels.SocketChannel;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.SocketFactory;

public class ProtectedSocketFactory extends SocketFactory {

    public static final Logger LOG = new Logger("ProtectedSocketFactory");
    public final SocketProtector protector;
    /**
     * Copy-on-write, so sockets can be created on several threads while other code iterates the
     * recorded descriptors.
     */
    public final List<ParcelFileDescriptor> protectedDescriptors = new CopyOnWriteArrayList<>();

    public ProtectedSocketFactory(SocketProtector protector) {
        this.protector = protector;
    }

    public final void protectSocket(Socket socket) {
        final ParcelFileDescriptor descriptor = ParcelFileDescriptor.fromSocket(socket);
        protector.protectDescriptor(descriptor);
        protectedDescriptors.add(descriptor);
    }

    @Override
    public Socket createSocket() {
        // Unlike the other overloads, this unconnected variant catches any failure, including one
        // from the protector, and returns null instead of throwing.
        Socket socket = null;
        try {
            socket = SocketChannel.open().socket();
            protectSocket(socket);
        } catch (Throwable throwable) {
            socket = null;
        }
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        // If connecting fails, the IOException reaches the caller before protectSocket runs, so no
        // descriptor is recorded.
        final Socket socket = new Socket(host, port);
        protectSocket(socket);
        return socket;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        final Socket socket = new Socket(host, port);
        protectSocket(socket);
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        final Socket socket = new Socket(host, port, localHost, localPort);
        protectSocket(socket);
        return socket;
    }

    @Override
    public Socket createSocket(InetAddress host, int port, InetAddress localHost, int localPort) throws IOException {
        final Socket socket = new Socket(host, port, localHost, localPort);
        protectSocket(socket);
        return socket;
    }

}
