// Stand-in for the ad-key server (the app's remote ad configuration): answers POST .../get.php on 127.0.0.1 from adkeys.json.
package adkeyserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The request body is {"package_name": name}. A package listed in the data file gets 200 with
 * {"response": encrypt(its config JSON)}; an unknown package gets 404, a bad request 400, another
 * method 405. The reply is encrypted the way utils.FolderUtils.decrypt reads it: Base64 of salt (16
 * bytes), IV (16 bytes) and AES/CBC/PKCS5Padding cipher text, key from PBKDF2WithHmacSHA256 (10000
 * rounds, 256 bits) over the data file's "response_key".
 */
public class AdKeyServer {
    public static final String DEFAULT_DATA_FILE = "stubs/adkeyserver/adkeys.json";

    private final HttpServer server;
    private final JsonObject data;
    /** Package names asked for, oldest first. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private AdKeyServer(JsonObject data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on 127.0.0.1 on a free port with the default data file (or -Dadkeys.file). */
    public static AdKeyServer start() throws IOException {
        return start(0);
    }

    public static AdKeyServer start(int port) throws IOException {
        return new AdKeyServer(loadData(System.getProperty("adkeys.file", DEFAULT_DATA_FILE)), port);
    }

    /** The base URL the app's Retrofit client takes ("get.php" is relative to it). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/firebase/api/";
    }

    /** Replaces the config served for a package (a test's own data instead of the data file's). */
    public void putConfig(String packageName, String configJson) {
        data.getAsJsonObject("apps").add(packageName, JsonParser.parseString(configJson));
    }

    /** Stops serving a package: its requests then get 404. */
    public void removeConfig(String packageName) {
        data.getAsJsonObject("apps").remove(packageName);
    }

    public void stop() {
        server.stop(0);
    }

    static JsonObject loadData(String path) throws IOException {
        InputStream in = AdKeyServer.class.getResourceAsStream("adkeys.json");
        if (in == null) {
            in = new FileInputStream(new File(path));
        }
        try {
            return JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            in.close();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!exchange.getRequestURI().getPath().endsWith("/get.php")) {
                reply(exchange, 404, "{\"error\":\"not found\"}");
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                reply(exchange, 405, "{\"error\":\"POST only\"}");
                return;
            }
            String packageName;
            try {
                JsonObject body = JsonParser.parseString(new String(readAll(exchange.getRequestBody()),
                        StandardCharsets.UTF_8)).getAsJsonObject();
                packageName = body.get("package_name").getAsString();
            } catch (RuntimeException e) {
                reply(exchange, 400, "{\"error\":\"bad request\"}");
                return;
            }
            requests.add(packageName);
            JsonElement config = data.getAsJsonObject("apps").get(packageName);
            if (config == null) {
                reply(exchange, 404, "{\"error\":\"unknown package\"}");
                return;
            }
            String encrypted = encrypt(config.toString(), data.get("response_key").getAsString());
            JsonObject answer = new JsonObject();
            answer.addProperty("response", encrypted);
            reply(exchange, 200, answer.toString());
        } catch (GeneralSecurityException e) {
            reply(exchange, 500, "{\"error\":\"encryption failed\"}");
        }
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    public static String encrypt(String plainText, String key) throws GeneralSecurityException {
        SecureRandom random = new SecureRandom();
        byte[] salt = new byte[16];
        byte[] iv = new byte[16];
        random.nextBytes(salt);
        random.nextBytes(iv);
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
        byte[] keyBytes = factory.generateSecret(new PBEKeySpec(key.toCharArray(), salt, 10000, 256)).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
        byte[] cipherText = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[32 + cipherText.length];
        System.arraycopy(salt, 0, out, 0, 16);
        System.arraycopy(iv, 0, out, 16, 16);
        System.arraycopy(cipherText, 0, out, 32, cipherText.length);
        return Base64.getEncoder().encodeToString(out);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the server alone: java adkeyserver.AdKeyServer [port]. */
    public static void main(String[] args) throws IOException {
        AdKeyServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Ad-key server at " + server.baseUrl() + "get.php");
    }
}
