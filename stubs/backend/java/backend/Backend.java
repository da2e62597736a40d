package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend: an HTTPS server (JDK only) that answers /mobilelistener.aspx (GET query or POST
 * form; the method number picks the answer), the plain pages of BillMethods.page, and the files of Store.
 * It listens on port 443 of the address that the app's host names resolve to (the hosts file of the JVM).
 * Run alone: java -Djdk.net.hosts.file=stubs/backend/hosts -Dbackend.keystore=target/backend/backend.p12
 * -cp target/test-classes backend.Backend
 */
public final class Backend {
    private static final Map<Integer, Method> METHODS = new HashMap<>();
    private static HttpsServer server;

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        HomeMethods.register(METHODS);
        ConsumerMethods.register(METHODS);
        BillMethods.register(METHODS);
        ComplaintMethods.register(METHODS);
        ServiceMethods.register(METHODS);
        ProfileMethods.register(METHODS);
        ConnectionMethods.register(METHODS);
        EmployeeMethods.register(METHODS);
        ReadingMethods.register(METHODS);

        InetAddress address = InetAddress.getByName("utility.example");
        int port = Integer.getInteger("backend.port", 443);
        server = HttpsServer.create(new InetSocketAddress(address, port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/", Backend::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    /** Forgets every record the requests made: the next request sees the seed data again. */
    public static void reset() {
        Store.reset();
    }

    /** The last OTP the stand-in texted to a mobile number: what the user reads on the phone. */
    public static String textedOtp(String mobile) {
        List<Map<String, String>> sent = Store.findAll("otps", "MobileNo", mobile);
        return sent.isEmpty() ? Store.find("consumers", "MobileNo", mobile).get("OTP") : sent.get(sent.size() - 1).get("OTP");
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("backend.keystore", "target/backend/backend.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            Params params = new Params();
            params.addAll(exchange.getRequestURI().getRawQuery());
            params.addAll(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (path.equalsIgnoreCase("mobilelistener.aspx")) {
                reply(exchange, 200, "application/json; charset=utf-8", answer(params).getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] file = Store.file(path);
            if (file != null) {
                reply(exchange, 200, contentType(path), file);
                return;
            }
            String page = BillMethods.page(path, params);
            if (page != null) {
                reply(exchange, 200, page.startsWith("<") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8",
                        page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            reply(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static String answer(Params params) throws Exception {
        Method method;
        try {
            method = METHODS.get(Integer.parseInt(params.get("method").trim()));
        } catch (NumberFormatException e) {
            method = null;
        }
        return method == null ? Json.fail("Unknown method") : method.answer(params);
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg"
                : p.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Backend stand-in listening on " + InetAddress.getByName("utility.example").getHostAddress() + ":443");
    }
}
