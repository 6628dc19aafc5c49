/*
 * Stand-in for the app's back end: the Appsara web services (mainapi.example and api.example),
 * Google's reverse geocoding (maps.googleapis.com, maps.google.com) and the hosts of the three
 * demo images. A JDK HttpServer on 127.0.0.1:80 (stubs/hosts points those names here) routes by
 * path, whatever the Host, and computes every reply from stubs/server/store.json and from what
 * the app posts. Replies are built by Replies. The same handler answers https on 127.0.0.1:443
 * for the API lookup, the location screens' geocoding and the one https demo image, with the
 * self-signed certificate for their hosts in stubs/server/tls.p12, which the JVMs of the phone
 * and of the tests trust (-Djavax.net.ssl.trustStore).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {

    static final String DATA_FILE = "stubs/server/store.json";
    static final String IMG_DIR = "stubs/server/img";
    static final String TLS_FILE = "stubs/server/tls.p12";
    static final char[] TLS_PASSWORD = "backend".toCharArray();

    private static JSONObject store;

    private Backend() {
    }

    /**
     * Binds 127.0.0.1:80 once per JVM and loads the data file. Robolectric may load this class
     * once per sandbox, so the server and the handler it calls live in a JVM-wide MBean: the
     * copy of this class that called start() or reset() last answers the requests.
     */
    public static synchronized void start() {
        if (store == null) {
            load();
        }
        try {
            slot().set(new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    serve(exchange);
                }
            });
        } catch (Exception e) {
            throw new IllegalStateException("back-end stand-in cannot start: " + e, e);
        }
    }

    /** Reloads the data file, dropping everything posted so far. */
    public static synchronized void reset() {
        load();
        start();
    }

    /** The live in-memory store: the data file plus what the app has posted since. */
    public static synchronized JSONObject data() {
        if (store == null) {
            load();
        }
        return store;
    }

    private static void load() {
        try {
            store = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + DATA_FILE + ": " + e, e);
        }
        Replies.uploads.clear();
    }

    /** The JVM-wide holder of the current handler; creates the server on first use. */
    @SuppressWarnings("unchecked")
    private static AtomicReference<Object> slot() throws Exception {
        MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
        ObjectName name = new ObjectName("server:type=Backend");
        synchronized (mbs) {
            if (!mbs.isRegistered(name)) {
                final AtomicReference<Object> current = new AtomicReference<Object>();
                final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 50);
                final HttpsServer tls = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 50);
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (InputStream in = Files.newInputStream(Paths.get(TLS_FILE))) {
                    keys.load(in, TLS_PASSWORD);
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(keys, TLS_PASSWORD);
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(kmf.getKeyManagers(), null, null);
                tls.setHttpsConfigurator(new HttpsConfigurator(ssl));
                ExecutorService pool = Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "backend-stand-in");
                    t.setDaemon(true);
                    return t;
                });
                for (HttpServer each : new HttpServer[] {server, tls}) {
                    each.createContext("/", new HttpHandler() {
                        @Override
                        public void handle(HttpExchange exchange) throws IOException {
                            ((HttpHandler) current.get()).handle(exchange);
                        }
                    });
                    each.setExecutor(pool);
                    // The dispatcher thread inherits the daemon flag of the thread that starts it, so
                    // start from a daemon thread: the server must not keep the JVM alive.
                    Thread starter = new Thread(each::start, "backend-stand-in-start");
                    starter.setDaemon(true);
                    starter.start();
                    starter.join();
                }
                mbs.registerMBean(new StandardMBean(new Holder(current), HolderMBean.class), name);
            }
            return (AtomicReference<Object>) mbs.getAttribute(name, "Slot");
        }
    }

    /** MBean interface of the JVM-wide holder. */
    public interface HolderMBean {
        Object getSlot();
    }

    static final class Holder implements HolderMBean {
        private final AtomicReference<Object> slot;

        Holder(AtomicReference<Object> slot) {
            this.slot = slot;
        }

        @Override
        public Object getSlot() {
            return slot;
        }
    }

    /** One HTTP reply. */
    static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        static Reply json(int code, JSONObject o) {
            return new Reply(code, "application/json; charset=UTF-8", o.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String rawPath = ex.getRequestURI().getRawPath();
            List<String> seg = new ArrayList<String>();
            for (String s : (rawPath == null ? "" : rawPath).split("/")) {
                if (!s.isEmpty()) {
                    seg.add(decode(s, false));
                }
            }
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            String body = readBody(ex);
            synchronized (Backend.class) {
                if (store == null) {
                    load();
                }
                reply = new Replies(store).route(ex.getRequestMethod(), seg, query, body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(500, Replies.error("server error: " + e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = ex.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    /** The body as text, in the charset of its Content-Type (the app's StringEntity sends one). */
    private static String readBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        Charset cs = StandardCharsets.UTF_8;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null) {
            for (String part : type.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    try {
                        cs = Charset.forName(part.substring(8).replace("\"", "").trim());
                    } catch (Exception ignored) {
                        // unknown charset: keep UTF-8
                    }
                }
            }
        }
        String text = new String(buf.toByteArray(), cs);
        if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded") && !text.trim().startsWith("{")) {
            JSONObject form = new JSONObject();
            for (Map.Entry<String, String> e : query(text).entrySet()) {
                try {
                    form.put(e.getKey(), e.getValue());
                } catch (Exception ignored) {
                    // keys are never null here
                }
            }
            text = form.toString();
        }
        return text;
    }

    /** Query parameters by case-insensitive name; a value with a raw '&' in it is cut there. */
    static Map<String, String> query(String raw) {
        Map<String, String> q = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            if (!k.isEmpty()) {
                q.put(decode(k, true), decode(v, true));
            }
        }
        return q;
    }

    /** Percent-decoding that leaves malformed escapes as they are; '+' is a space in queries. */
    static String decode(String s, boolean plusIsSpace) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); ) {
            int c = s.codePointAt(i);
            if (c == '%' && i + 2 < s.length()) {
                int hi = Character.digit(s.charAt(i + 1), 16);
                int lo = Character.digit(s.charAt(i + 2), 16);
                if (hi >= 0 && lo >= 0) {
                    out.write(hi * 16 + lo);
                    i += 3;
                    continue;
                }
            }
            if (c == '+' && plusIsSpace) {
                out.write(' ');
            } else {
                byte[] b = new String(Character.toChars(c)).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
            }
            i += Character.charCount(c);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
