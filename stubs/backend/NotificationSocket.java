/*
 * Stands in for the backend's real-time notification socket (NotificationSocketManager's
 * "<base>/api/core/websocket?authToken=..&deviceType=ANDROID"): a plain RFC 6455 websocket on a
 * loopback port of its own. The JDK's HTTP server cannot hand its connection over after a 101
 * answer, so GET /api/core/websocket on it (AlertEndpoints) answers 307 to this listener, and the
 * client follows the redirect with its upgrade headers. The token in the query must be a session
 * of the store; push(user, notification) keeps the notification in the user's stored ones
 * (NotificationApi.getNotifications) and sends it, as JSON text, to each socket the user has open.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NotificationSocket {

    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private final BackendServer server;
    private final Map<UUID, List<Socket>> open = new ConcurrentHashMap<>();
    private ServerSocket listener;

    NotificationSocket(BackendServer server) {
        this.server = server;
    }

    /** "http://127.0.0.1:<port>/", the listener's address (started on first use). */
    synchronized String baseUrl() throws IOException {
        if (listener == null) {
            listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread accept = new Thread(this::acceptAll, "notification-socket");
            accept.setDaemon(true);
            accept.start();
        }
        return "http://127.0.0.1:" + listener.getLocalPort() + "/";
    }

    /** Whether the user has a socket open. */
    public boolean connected(Store.User user) {
        return !open.getOrDefault(user.userId, List.of()).isEmpty();
    }

    /** Stores the notification for the user and sends it on each socket the user has open. */
    public void push(Store.User user, Map<String, Object> notification) throws IOException {
        synchronized (server.store()) {
            user.notifications.add(notification);
        }
        byte[] text = server.mapper.writeValueAsBytes(notification);
        for (Socket socket : open.getOrDefault(user.userId, List.of())) {
            OutputStream out = socket.getOutputStream();
            synchronized (out) {
                out.write(0x81);
                if (text.length < 126) {
                    out.write(text.length);
                } else {
                    out.write(126);
                    out.write(text.length >> 8);
                    out.write(text.length & 0xff);
                }
                out.write(text);
                out.flush();
            }
        }
    }

    synchronized void stop() throws IOException {
        if (listener != null) {
            listener.close();
            listener = null;
        }
        for (List<Socket> sockets : open.values()) {
            for (Socket socket : sockets) {
                socket.close();
            }
        }
    }

    private void acceptAll() {
        ServerSocket l = listener;
        while (!l.isClosed()) {
            try {
                Socket s = l.accept();
                Thread t = new Thread(() -> serve(s), "notification-socket-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        Store.User user = null;
        try (Socket socket = s) {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            List<String> head = readHead(in);
            String target = head.get(0).split(" ")[1];
            String token = null;
            String key = null;
            if (target.contains("?")) {
                for (String pair : target.substring(target.indexOf('?') + 1).split("&")) {
                    if (pair.startsWith("authToken=")) {
                        token = URLDecoder.decode(pair.substring("authToken=".length()), StandardCharsets.UTF_8);
                    }
                }
            }
            for (String line : head) {
                if (line.toLowerCase().startsWith("sec-websocket-key:")) {
                    key = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            user = server.store().userForToken(token);
            if (user == null || key == null) {
                out.write("HTTP/1.1 401 Unauthorized\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                return;
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + GUID).getBytes(StandardCharsets.US_ASCII)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
            open.computeIfAbsent(user.userId, k -> new CopyOnWriteArrayList<>()).add(socket);
            readFrames(new DataInputStream(in), out);
        } catch (Exception gone) {
            // the client went away
        } finally {
            if (user != null) {
                open.getOrDefault(user.userId, new ArrayList<>()).remove(s);
            }
        }
    }

    /** Reads the client's (masked) frames until it closes; a ping is answered, a close echoed. */
    private static void readFrames(DataInputStream in, OutputStream out) throws IOException {
        while (true) {
            int first = in.readUnsignedByte();
            int second = in.readUnsignedByte();
            long length = second & 0x7f;
            if (length == 126) {
                length = in.readUnsignedShort();
            } else if (length == 127) {
                length = in.readLong();
            }
            byte[] mask = new byte[4];
            if ((second & 0x80) != 0) {
                in.readFully(mask);
            }
            byte[] payload = new byte[(int) length];
            in.readFully(payload);
            for (int i = 0; i < payload.length; i++) {
                payload[i] ^= mask[i % 4];
            }
            int opcode = first & 0x0f;
            if (opcode == 8 || opcode == 9) {
                synchronized (out) {
                    out.write(0x80 | (opcode == 8 ? 8 : 10));
                    out.write(payload.length);
                    out.write(payload);
                    out.flush();
                }
                if (opcode == 8) {
                    return;
                }
            }
        }
    }

    private static List<String> readHead(InputStream in) throws IOException {
        List<String> lines = new ArrayList<>();
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            if (b == '\n') {
                String l = line.toString(StandardCharsets.US_ASCII).trim();
                if (l.isEmpty()) {
                    break;
                }
                lines.add(l);
                line.reset();
            } else {
                line.write(b);
            }
        }
        return lines;
    }
}
