// Stand-in for the app's backend: the replacement HTTP server (routing, multipart upload, image files).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import javax.imageio.ImageIO;

/**
 * Serves the app's backend on 127.0.0.1: POST/PUT /ws/restapi/... (JSON, answered by {@link Store}),
 * POST /ws/upload (multipart images) and GET /ws/images/{id}.jpg[?thumbnail=true].
 * Point the app at it with the system property api.url = {@link #base}.
 */
public class Server {
    public final Store store = new Store();
    public final String base;
    final HttpServer http;
    /** Exchanges under way: {@link #stop()} lets them finish. */
    final AtomicInteger busy = new AtomicInteger();

    Server(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", x -> {
            busy.incrementAndGet();
            try {
                handle(x);
            } finally {
                busy.decrementAndGet();
            }
        });
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        store.base = base;
    }

    /** Starts a server on port (0 = a free port). */
    public static Server start(int port) throws IOException {
        Server s = new Server(port);
        s.http.start();
        return s;
    }

    /** Stops once the answers under way are sent (up to 2 s): a cut-off answer reaches the app as an empty success. */
    public void stop() {
        long end = System.currentTimeMillis() + 2000;
        while (busy.get() > 0 && System.currentTimeMillis() < end) {
            Thread.onSpinWait();
        }
        http.stop(0);
    }

    /** Arguments: [port] [email:password:name ...]; prints the base URL. */
    public static void main(String[] args) throws IOException {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        for (int i = 1; i < args.length; i++) {
            String[] u = args[i].split(":", 3);
            s.store.addEmailUser(u[0], u.length > 1 ? u[1] : "", u.length > 2 ? u[2] : u[0]);
        }
        System.out.println(s.base);
    }

    void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath(), query = x.getRequestURI().getQuery();
            byte[] body = x.getRequestBody().readAllBytes();
            String token = x.getRequestHeaders().getFirst("token");
            if (path.startsWith("/ws/images/")) {
                byte[] img = store.imageBytes(Store.toInt(path.substring(11).replace(".jpg", "")));
                if (img != null && "thumbnail=true".equals(query)) img = thumbnail(img);
                send(x, img == null ? 404 : 200, "image/jpeg", img == null ? new byte[0] : img);
                return;
            }
            JsonElement out = null;
            if (path.equals("/ws/upload")) out = upload(x.getRequestHeaders().getFirst("Content-Type"), body, token);
            else if (path.startsWith("/ws/restapi/")) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                JsonElement in = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
                out = store.handle(path.substring(12), x.getRequestMethod(), in.isJsonObject() ? in.getAsJsonObject() : new JsonObject(), token);
            }
            if (out == null) send(x, 404, "text/plain", "not found".getBytes());
            else send(x, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange x, int status, String type, byte[] bytes) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = x.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Splits a multipart/form-data body: parts with a file name are images; comment_id is the text part read. */
    JsonObject upload(String type, byte[] body, String token) {
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) return Store.fail("Not a multipart request.");
        byte[] sep = ("--" + type.substring(at + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
        List<Store.Part> files = new ArrayList<>();
        int commentId = 0;
        for (int start = indexOf(body, sep, 0); start >= 0; ) {
            int next = indexOf(body, sep, start + sep.length);
            if (next < 0) break;
            int head = start + sep.length + 2, end = indexOf(body, "\r\n\r\n".getBytes(), head);
            if (end < 0 || end > next) break;
            String headers = new String(body, head, end - head, StandardCharsets.UTF_8);
            byte[] value = java.util.Arrays.copyOfRange(body, end + 4, Math.max(end + 4, next - 2));
            String file = param(headers, "filename");
            if (file != null) files.add(new Store.Part(file, value));
            else if ("comment_id".equals(param(headers, "name"))) commentId = Store.toInt(new String(value, StandardCharsets.UTF_8));
            start = next;
        }
        return store.upload(token, commentId, files);
    }

    static String param(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** The image scaled to at most 320 pixels wide (as it is when it cannot be decoded). */
    static byte[] thumbnail(byte[] img) {
        try {
            BufferedImage in = ImageIO.read(new ByteArrayInputStream(img));
            if (in == null || in.getWidth() <= 320) return img;
            int h = Math.max(1, in.getHeight() * 320 / in.getWidth());
            BufferedImage out = new BufferedImage(320, h, BufferedImage.TYPE_INT_RGB);
            out.getGraphics().drawImage(in.getScaledInstance(320, h, Image.SCALE_SMOOTH), 0, 0, null);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ImageIO.write(out, "jpg", bytes);
            return bytes.toByteArray();
        } catch (IOException e) {
            return img;
        }
    }
}
