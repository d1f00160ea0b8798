// Stand-in for the app's servers: api.newsapp.example (https, the content API, images, pages and the
// live stream), apist.newsnetwork.example (https, settings and service keys) and ip-api.com (http,
// the geocoder). None of them can be reached from here, so this one program answers all three on
// 127.0.0.1, port 80 (http) and port 443 (https), telling them apart by the Host header.
//
// Run from the repository root, JDK 17 only, no build step:
//     java stubs/server/StandInServer.java
// It answers from the JSON files in stubs/server/data (read on every request, so edits show at
// once). At start it makes, when missing, a self-signed key pair for the three names
// (target/stubs/server.jks), the certificate (target/stubs/server.crt) and a trust store holding it
// (target/stubs/trust.jks, password "changeit"), then prints "stand-in server ready".
// The app's JVM reaches it with
//     -Djdk.net.hosts.file=stubs/hosts -Djavax.net.ssl.trustStore=target/stubs/trust.jks
//     -Djavax.net.ssl.trustStorePassword=changeit
//
// Environment (all optional):
//     STANDIN_ROOT          repository root (default: the working directory)
//     STANDIN_HTTP_PORT     default 80
//     STANDIN_HTTPS_PORT    default 443
//     STANDIN_UPDATE_POPUP  one of the app's popup types, "suggestion", "request" or "require":
//                           the settings then carry an update popup of that type, due in 30 days
//                           (absent by default)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.text.Normalizer;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Answers the three hosts from JSON data files that are re-read on every request. Both listeners
 * share one Handler, which takes the host from the Host header and sends the request to that
 * host's router. The router's Reply is then written out, and any exception becomes a 500 JSON
 * error. Content pages are built by loading a fresh Content snapshot, while Json.write turns the
 * resulting maps and lists into the response body.
 */
public class StandInServer {

    static final String API_HOST = "api.newsapp.example";
    static final String SETTINGS_HOST = "apist.newsnetwork.example";
    static final String GEO_HOST = "ip-api.com";
    static final String PASSWORD = "changeit";
    static final String ALIAS = "stand-in";

    static Path root;
    static Path dataDir;

    public static void main(String[] args) throws Exception {
        root = Path.of(env("STANDIN_ROOT", ".")).toAbsolutePath().normalize();
        dataDir = root.resolve("stubs/server/data");
        if (!Files.isDirectory(dataDir)) {
            System.err.println("stand-in: no data directory at " + dataDir + " (run from the repository root)");
            System.exit(2);
        }
        Path stubsOut = root.resolve("target/stubs");
        Files.createDirectories(stubsOut);
        Path serverStore = stubsOut.resolve("server.jks");
        Path certFile = stubsOut.resolve("server.crt");
        Path trustStore = stubsOut.resolve("trust.jks");
        ensureKeys(serverStore, certFile, trustStore);

        int httpPort = Integer.parseInt(env("STANDIN_HTTP_PORT", "80"));
        int httpsPort = Integer.parseInt(env("STANDIN_HTTPS_PORT", "443"));
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        Handler handler = new Handler();

        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 64);
        http.createContext("/", handler);
        http.setExecutor(Executors.newFixedThreadPool(8));

        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 64);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(serverStore)));
        https.createContext("/", handler);
        https.setExecutor(Executors.newFixedThreadPool(8));

        http.start();
        https.start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            http.stop(0);
            https.stop(0);
        }));
        System.out.println("stand-in: http on 127.0.0.1:" + httpPort + ", https on 127.0.0.1:" + httpsPort
                + ", data from " + dataDir);
        System.out.println("stand-in server ready");
        System.out.flush();
    }

    static String env(String name, String fallback) {
        String v = System.getenv(name);
        return v == null || v.isEmpty() ? fallback : v;
    }

    // ------------------------------------------------------------------------------------------
    // Keys

    static void ensureKeys(Path serverStore, Path certFile, Path trustStore) throws Exception {
        String keytool = Path.of(System.getProperty("java.home"), "bin", "keytool").toString();
        if (!Files.exists(serverStore)) {
            Files.deleteIfExists(certFile);
            Files.deleteIfExists(trustStore);
            run(keytool, "-genkeypair", "-alias", ALIAS, "-keyalg", "RSA", "-keysize", "2048",
                    "-validity", "3650", "-dname", "CN=" + API_HOST + ", OU=Stand-in, O=Stand-in",
                    "-ext", "SAN=dns:" + API_HOST + ",dns:" + SETTINGS_HOST + ",dns:" + GEO_HOST,
                    "-keystore", serverStore.toString(), "-storepass", PASSWORD, "-keypass", PASSWORD);
        }
        if (!Files.exists(certFile)) {
            run(keytool, "-exportcert", "-rfc", "-alias", ALIAS, "-keystore", serverStore.toString(),
                    "-storepass", PASSWORD, "-file", certFile.toString());
        }
        if (!Files.exists(trustStore)) {
            run(keytool, "-importcert", "-noprompt", "-alias", ALIAS, "-file", certFile.toString(),
                    "-keystore", trustStore.toString(), "-storepass", PASSWORD);
        }
    }

    static void run(String... command) throws Exception {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IllegalStateException("keytool failed: " + String.join(" ", command) + "\n" + out);
        }
    }

    static SSLContext sslContext(Path serverStore) throws Exception {
        KeyStore ks = KeyStore.getInstance(serverStore.toFile(), PASSWORD.toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // ------------------------------------------------------------------------------------------
    // Responses

    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(int status, Object value) {
            return new Reply(status, "application/json; charset=utf-8",
                    Json.write(value).getBytes(StandardCharsets.UTF_8));
        }

        static Reply text(int status, String contentType, String text) {
            return new Reply(status, contentType, text.getBytes(StandardCharsets.UTF_8));
        }

        static Reply error(int status, String message) {
            return json(status, map("status", "error", "code", status, "message", message));
        }
    }

    static final class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange ex) throws IOException {
            Reply reply;
            String host = "";
            try {
                host = hostOf(ex);
                reply = route(ex, host);
            } catch (Exception e) {
                e.printStackTrace();
                reply = Reply.error(500, "stand-in error: " + e);
            }
            byte[] body = "HEAD".equals(ex.getRequestMethod()) ? new byte[0] : reply.body;
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
            ex.getResponseHeaders().set("Cache-Control", "no-cache");
            ex.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
            System.out.println("stand-in: " + reply.status + " " + ex.getRequestMethod() + " " + host
                    + ex.getRequestURI().getRawPath()
                    + (ex.getRequestURI().getRawQuery() != null ? "?" + ex.getRequestURI().getRawQuery() : "")
                    + " from " + clientAddress(ex));
            System.out.flush();
        }
    }

    static String hostOf(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Host");
        if (h == null) {
            return "";
        }
        h = h.trim().toLowerCase(Locale.ROOT);
        if (h.startsWith("[")) {
            return h;
        }
        int colon = h.indexOf(':');
        return colon >= 0 ? h.substring(0, colon) : h;
    }

    /** The caller's address: the first X-Forwarded-For entry when present, else the socket's. */
    static String clientAddress(HttpExchange ex) {
        String forwarded = ex.getRequestHeaders().getFirst("X-Forwarded-For");
        if (forwarded != null && !forwarded.isBlank()) {
            return forwarded.split(",")[0].trim();
        }
        return ex.getRemoteAddress().getAddress().getHostAddress();
    }

    static Reply route(HttpExchange ex, String host) throws IOException {
        String method = ex.getRequestMethod();
        String rawPath = ex.getRequestURI().getRawPath();
        if (rawPath == null || rawPath.isEmpty()) {
            rawPath = "/";
        }
        if (rawPath.equals("/__stand-in/ready")) {
            return Reply.text(200, "text/plain; charset=utf-8", "stand-in server ready\n");
        }
        if (!method.equals("GET") && !method.equals("HEAD")) {
            return Reply.error(405, "only GET and HEAD are answered");
        }
        switch (host) {
            case API_HOST:
                return routeApi(ex, rawPath);
            case SETTINGS_HOST:
                return routeSettingsHost(rawPath);
            case GEO_HOST:
                return routeGeo(ex, rawPath);
            default:
                return Reply.error(404, "unknown host '" + host + "'");
        }
    }

    // ------------------------------------------------------------------------------------------
    // apist.newsnetwork.example: settings and service keys

    static final Pattern SETTINGS_PATH = Pattern.compile(
            "^/apikey=[^/]+/format=json/apps/appv2/ajb/(keysAndroid|configAndroid)/1/?$");

    @SuppressWarnings("unchecked")
    static Reply routeSettingsHost(String rawPath) throws IOException {
        if (!rawPath.matches("^/apikey=[^/]+/.*")) {
            return Reply.error(401, "missing apikey");
        }
        Matcher m = SETTINGS_PATH.matcher(rawPath);
        if (!m.matches()) {
            return Reply.error(404, "no such route");
        }
        if (m.group(1).equals("keysAndroid")) {
            return Reply.json(200, withoutComments((Map<String, Object>) readData("services.json")));
        }
        return Reply.json(200, settings());
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> settings() throws IOException {
        Map<String, Object> s = withoutComments((Map<String, Object>) readData("settings.json"));
        s.put("lastUpdate", Files.getLastModifiedTime(dataDir.resolve("settings.json")).toMillis() / 1000);
        String popup = System.getenv("STANDIN_UPDATE_POPUP");
        if (popup != null && !popup.isBlank()) {
            Map<String, Object> data = (Map<String, Object>) s.get("data");
            Map<String, Object> updateApp = (Map<String, Object>) data.computeIfAbsent("updateApp",
                    k -> new LinkedHashMap<String, Object>());
            long expected = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
            updateApp.put("updatePopup", map("type", popup.trim(), "expected-date", String.valueOf(expected),
                    "config-days", 1));
        }
        return s;
    }

    // ------------------------------------------------------------------------------------------
    // ip-api.com: the geocoder

    @SuppressWarnings("unchecked")
    static Reply routeGeo(HttpExchange ex, String rawPath) throws IOException {
        // The raw query string is never read here, so ip-api.com's fields and lang parameters
        // change nothing in this stub. The real service uses them to choose which keys come back
        // and to translate place names. The stub also sets no request limit, unlike ip-api.com,
        // which answers 429 once a caller passes its per-minute quota on the free endpoint.
        String ip;
        if (rawPath.equals("/json") || rawPath.equals("/json/")) {
            ip = clientAddress(ex);
        } else if (rawPath.startsWith("/json/")) {
            ip = percentDecode(rawPath.substring("/json/".length()));
        } else {
            return Reply.error(404, "no such route");
        }
        Map<String, Object> table = (Map<String, Object>) readData("ip-countries.json");
        List<Object> entries = new ArrayList<>();
        // A table for this machine alone (target/stubs/ip-countries.json, same form), when present,
        // is read on each request and its entries come first.
        Path local = root.resolve("target/stubs/ip-countries.json");
        if (Files.isRegularFile(local)) {
            entries.addAll((List<Object>) ((Map<String, Object>) Json.parse(Files.readString(local, StandardCharsets.UTF_8))).get("entries"));
        }
        entries.addAll((List<Object>) table.get("entries"));
        for (Object o : entries) {
            Map<String, Object> entry = (Map<String, Object>) o;
            if (addressMatches(ip, (String) entry.get("address"))) {
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("status", "success");
                for (Map.Entry<String, Object> e : entry.entrySet()) {
                    if (!e.getKey().equals("address") && !e.getKey().startsWith("_")) {
                        out.put(e.getKey(), e.getValue());
                    }
                }
                out.put("query", ip);
                return Reply.json(200, out);
            }
        }
        // Any address found in neither table gets this answer, public and malformed ones included.
        // ip-api.com instead looks up any public address and answers "private range" or "invalid
        // query" for private or unparsable input.
        return Reply.json(200, map("status", "fail", "message", "reserved range", "query", ip));
    }

    /** pattern is an exact address or an IPv4 CIDR block such as 203.0.113.0/24. */
    static boolean addressMatches(String ip, String pattern) {
        if (pattern == null) {
            return false;
        }
        int slash = pattern.indexOf('/');
        if (slash < 0) {
            return pattern.equalsIgnoreCase(ip);
        }
        long addr = ipv4(ip);
        long base = ipv4(pattern.substring(0, slash));
        int bits = Integer.parseInt(pattern.substring(slash + 1));
        if (addr < 0 || base < 0 || bits < 0 || bits > 32) {
            return false;
        }
        long mask = bits == 0 ? 0 : (0xFFFFFFFFL << (32 - bits)) & 0xFFFFFFFFL;
        return (addr & mask) == (base & mask);
    }

    static long ipv4(String s) {
        String[] parts = s.split("\\.");
        if (parts.length != 4) {
            return -1;
        }
        long v = 0;
        for (String p : parts) {
            try {
                int n = Integer.parseInt(p);
                if (n < 0 || n > 255) {
                    return -1;
                }
                v = (v << 8) | n;
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return v;
    }

    // ------------------------------------------------------------------------------------------
    // api.newsapp.example: the content API, images, pages, the live stream

    static final String API_BASE = "https://" + API_HOST;
    static final Pattern API_PATH = Pattern.compile("^/apikey=[^/]+/format=json/apps/partner/(.*)$");

    static Reply routeApi(HttpExchange ex, String rawPath) throws IOException {
        if (rawPath.startsWith("/images/")) {
            return image(rawPath);
        }
        if (rawPath.startsWith("/vijesti/")) {
            return articlePage(rawPath);
        }
        if (rawPath.startsWith("/stranice/")) {
            return staticPage(rawPath);
        }
        if (rawPath.startsWith("/live/") || rawPath.startsWith("/video/")) {
            return stream(rawPath);
        }
        String first = rawPath.length() > 1 ? rawPath.substring(1).split("/", 2)[0] : "";
        if (!first.startsWith("apikey=") || first.length() == "apikey=".length()) {
            return Reply.error(401, "missing apikey");
        }
        Matcher m = API_PATH.matcher(rawPath);
        if (!m.matches()) {
            return Reply.error(404, "no such route");
        }
        String rest = m.group(1);
        long now = System.currentTimeMillis() / 1000;
        Content c = Content.load(now);
        if (rest.equals("ajb/stories/home")) {
            return Reply.json(200, ok(map("news", c.feed())));
        }
        if (rest.startsWith("ajb/articledetails/")) {
            String id = percentDecode(rest.substring("ajb/articledetails/".length()));
            Map<String, Object> a = c.article(id);
            return a == null ? Reply.error(404, "no article " + id) : Reply.json(200, ok(map("article", c.detail(a))));
        }
        if (rest.equals("aje/watch/list")) {
            return Reply.json(200, ok(c.watch()));
        }
        if (rest.equals("ajb/browse/list")) {
            return Reply.json(200, ok(c.browse()));
        }
        if (rest.startsWith("ajb/collection/")) {
            String id = percentDecode(rest.substring("ajb/collection/".length()));
            Map<String, Object> section = c.collection(id);
            return section == null ? Reply.error(404, "no collection " + id) : Reply.json(200, ok(section));
        }
        if (rest.equals("aje/epg/schedule")) {
            return Reply.json(200, ok(Schedule.build(now)));
        }
        if (rest.startsWith("ajb/search/")) {
            String text = percentDecode(rest.substring("ajb/search/".length()));
            List<Object> found = c.search(text);
            if (found.isEmpty()) {
                // SearchFragment shows its "not found" text when data is null.
                return Reply.json(200, map("status", "not found",
                        "message", "Nema rezultata za traženi pojam.", "data", null));
            }
            return Reply.json(200, ok(map("news", found)));
        }
        // API_ALTERNATIVE_WATCH: the value is the blocked country's entry in the settings.
        String value = percentDecode(rest);
        Map<String, Object> alternative = c.alternative(value);
        return alternative == null ? Reply.error(404, "no route or alternative value '" + value + "'")
                : Reply.json(200, ok(alternative));
    }

    static Map<String, Object> ok(Object data) {
        return map("status", "ok", "data", data);
    }

    static Reply image(String rawPath) throws IOException {
        String name = rawPath.substring(rawPath.lastIndexOf('/') + 1);
        Path file = dataDir.resolve("images").resolve(percentDecode(name)).normalize();
        if (!file.startsWith(dataDir.resolve("images")) || !Files.isRegularFile(file)) {
            return Reply.error(404, "no image " + name);
        }
        return new Reply(200, "image/png", Files.readAllBytes(file));
    }

    static final Pattern ARTICLE_PAGE = Pattern.compile("^/vijesti/(?:.*/)?(\\d+)\\.html$");

    @SuppressWarnings("unchecked")
    static Reply articlePage(String rawPath) throws IOException {
        Matcher m = ARTICLE_PAGE.matcher(rawPath);
        Content c = Content.load(System.currentTimeMillis() / 1000);
        Map<String, Object> a = m.matches() ? c.article(m.group(1)) : null;
        if (a == null) {
            return Reply.text(404, "text/html; charset=utf-8", html("Nije pronađeno", "<p>Članak ne postoji.</p>"));
        }
        StringBuilder body = new StringBuilder();
        body.append("<p><em>").append(esc(str(a.get("summary")))).append("</em></p>\n");
        for (Object row : (List<Object>) a.getOrDefault("body", List.of())) {
            Map<String, Object> r = (Map<String, Object>) row;
            if ("paragraph".equals(r.get("type"))) {
                body.append("<p>");
                for (Object run : (List<Object>) r.get("content")) {
                    body.append(esc(str(((Map<String, Object>) run).get("content"))));
                }
                body.append("</p>\n");
            } else if ("subtitle".equals(r.get("type"))) {
                body.append("<h2>").append(esc(Content.cdata(r.get("content")))).append("</h2>\n");
            }
        }
        return Reply.text(200, "text/html; charset=utf-8", html(str(a.get("title")), body.toString()));
    }

    @SuppressWarnings("unchecked")
    static Reply staticPage(String rawPath) throws IOException {
        String slug = rawPath.substring("/stranice/".length()).replaceAll("\\.html$", "");
        Map<String, Object> pages = (Map<String, Object>) readData("pages.json");
        Map<String, Object> page = (Map<String, Object>) pages.get(percentDecode(slug));
        if (page == null) {
            return Reply.text(404, "text/html; charset=utf-8", html("Nije pronađeno", "<p>Stranica ne postoji.</p>"));
        }
        StringBuilder body = new StringBuilder();
        for (Object p : (List<Object>) page.get("paragraphs")) {
            body.append("<p>").append(esc(str(p))).append("</p>\n");
        }
        return Reply.text(200, "text/html; charset=utf-8", html(str(page.get("title")), body.toString()));
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html>\n<html lang=\"bs\"><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head>\n<body><h1>" + esc(title) + "</h1>\n" + body + "</body></html>\n";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A tiny HLS playlist (/live/NAME.m3u8, /video/NAME.m3u8) and its segments (.ts, null packets). */
    static Reply stream(String rawPath) {
        String name = rawPath.substring(rawPath.lastIndexOf('/') + 1);
        String dir = rawPath.substring(0, rawPath.lastIndexOf('/') + 1);
        if (name.endsWith(".m3u8")) {
            boolean live = rawPath.startsWith("/live/");
            long seq = live ? System.currentTimeMillis() / 6000 : 0;
            String stem = name.substring(0, name.length() - ".m3u8".length());
            StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:6\n");
            sb.append("#EXT-X-MEDIA-SEQUENCE:").append(seq).append('\n');
            for (int i = 0; i < 3; i++) {
                sb.append("#EXTINF:6.0,\n").append(dir).append(stem).append('-').append(seq + i).append(".ts\n");
            }
            if (!live) {
                sb.append("#EXT-X-ENDLIST\n");
            }
            return Reply.text(200, "application/vnd.apple.mpegurl", sb.toString());
        }
        if (name.endsWith(".ts")) {
            byte[] ts = new byte[188 * 8];
            for (int p = 0; p < 8; p++) {
                int o = p * 188;
                ts[o] = 0x47;
                ts[o + 1] = 0x1F;
                ts[o + 2] = (byte) 0xFF;
                ts[o + 3] = 0x10;
                for (int i = 4; i < 188; i++) {
                    ts[o + i] = (byte) 0xFF;
                }
            }
            return new Reply(200, "video/mp2t", ts);
        }
        return Reply.error(404, "no stream " + name);
    }

    // ------------------------------------------------------------------------------------------
    // Content: articles, feed, browse, watch, collections, alternative watch, search

    @SuppressWarnings("unchecked")
    static final class Content {
        final long now;
        final Map<String, Map<String, Object>> articles = new LinkedHashMap<>();
        final Map<String, Map<String, Object>> collections = new LinkedHashMap<>();
        Map<String, Object> feedData;
        Map<String, Object> browseData;
        Map<String, Object> watchData;
        Map<String, Object> alternativeData;

        Content(long now) {
            this.now = now;
        }

        static Content load(long now) throws IOException {
            Content c = new Content(now);
            for (Object o : (List<Object>) ((Map<String, Object>) readData("articles.json")).get("articles")) {
                Map<String, Object> a = (Map<String, Object>) o;
                c.articles.put(str(a.get("guid")), a);
            }
            for (Object o : (List<Object>) ((Map<String, Object>) readData("collections.json")).get("collections")) {
                Map<String, Object> col = (Map<String, Object>) o;
                c.collections.put(str(col.get("id")), col);
            }
            c.feedData = (Map<String, Object>) readData("feed.json");
            c.browseData = (Map<String, Object>) readData("browse.json");
            c.watchData = (Map<String, Object>) readData("watch.json");
            c.alternativeData = (Map<String, Object>) readData("alternative.json");
            return c;
        }

        Map<String, Object> article(String guid) {
            return articles.get(guid);
        }

        long pubDate(Map<String, Object> a) {
            return now - num(a.get("ageMinutes")) * 60;
        }

        static Map<String, Object> cdataOf(String text) {
            return map("#cdata-section", text);
        }

        static String cdata(Object o) {
            if (o instanceof Map) {
                return str(((Map<String, Object>) o).get("#cdata-section"));
            }
            return str(o);
        }

        static String articleUrl(String guid) {
            return API_BASE + "/vijesti/" + guid + ".html";
        }

        /** A story as the lists read it (News / NewsCover). */
        Map<String, Object> item(Map<String, Object> a) {
            String guid = str(a.get("guid"));
            String title = str(a.get("title"));
            String summary = str(a.get("summary"));
            Map<String, Object> n = new LinkedHashMap<>();
            n.put("guid", guid);
            n.put("datasource", a.get("datasource"));
            n.put("type", a.get("type"));
            n.put("title", cdataOf(title));
            n.put("name", cdataOf(title));
            n.put("summary", map("#cdata-section", summary, "content", cdataOf(summary)));
            n.put("section", a.get("section"));
            n.put("category", a.get("section"));
            n.put("pubDate", pubDate(a));
            n.put("imageURL", a.get("imageURL"));
            n.put("fullURL", articleUrl(guid));
            n.put("shareURL", articleUrl(guid));
            if (a.get("videoURL") != null) {
                n.put("videoURL", a.get("videoURL"));
            }
            if (a.get("blocked") != null) {
                n.put("blocked", a.get("blocked"));
            }
            if (a.get("author") != null) {
                n.put("author", a.get("author"));
            }
            return n;
        }

        /** A collection as the browse and watch lists read it. */
        Map<String, Object> collectionItem(Map<String, Object> col) {
            Map<String, Object> n = new LinkedHashMap<>();
            n.put("guid", col.get("id"));
            n.put("name", cdataOf(str(col.get("name"))));
            n.put("title", cdataOf(str(col.get("name"))));
            n.put("summary", map("#cdata-section", str(col.get("description")),
                    "content", cdataOf(str(col.get("description")))));
            n.put("category", col.get("category"));
            n.put("sectionTitle", col.get("name"));
            n.put("imageURL", col.get("imageURL"));
            long newest = 0;
            for (Object g : (List<Object>) col.get("articles")) {
                Map<String, Object> a = articles.get(str(g));
                if (a != null) {
                    newest = Math.max(newest, pubDate(a));
                }
            }
            n.put("pubDate", newest);
            return n;
        }

        /** Resolves {"article": guid} or {"collection": id} references, skipping unknown ones. */
        List<Object> resolve(List<Object> refs) {
            List<Object> out = new ArrayList<>();
            for (Object o : refs) {
                Map<String, Object> ref = (Map<String, Object>) o;
                if (ref.get("article") != null) {
                    Map<String, Object> a = articles.get(str(ref.get("article")));
                    if (a != null) {
                        out.add(item(a));
                    }
                } else if (ref.get("collection") != null) {
                    Map<String, Object> col = collections.get(str(ref.get("collection")));
                    if (col != null) {
                        out.add(collectionItem(col));
                    }
                }
            }
            return out;
        }

        List<Object> items(List<Object> guids) {
            List<Object> out = new ArrayList<>();
            for (Object g : guids) {
                Map<String, Object> a = articles.get(str(g));
                if (a != null) {
                    out.add(item(a));
                }
            }
            return out;
        }

        List<Object> feed() {
            return items((List<Object>) feedData.get("stories"));
        }

        List<Object> categories(List<Object> cats) {
            List<Object> out = new ArrayList<>();
            for (Object o : cats) {
                Map<String, Object> cat = (Map<String, Object>) o;
                out.add(map("title", cat.get("title"), "contentType", cat.get("contentType"),
                        "content", resolve((List<Object>) cat.get("items"))));
            }
            return out;
        }

        Map<String, Object> browse() {
            return map("categories", categories((List<Object>) browseData.get("categories")));
        }

        Map<String, Object> watch() {
            return map("liveStream", watchData.get("liveStream"),
                    "categories", categories((List<Object>) watchData.get("categories")));
        }

        Map<String, Object> collection(String id) {
            Map<String, Object> col = collections.get(id);
            if (col == null) {
                return null;
            }
            return map("header", map("title", col.get("name"), "category", col.get("category"),
                    "imageURL", col.get("imageURL")),
                    "news", items((List<Object>) col.get("articles")));
        }

        Map<String, Object> alternative(String value) {
            Map<String, Object> values = (Map<String, Object>) alternativeData.get("values");
            Map<String, Object> entry = (Map<String, Object>) values.get(value);
            if (entry == null) {
                return null;
            }
            return map("header", map("title", entry.get("title"), "imageURL", entry.get("imageURL")),
                    "news", items((List<Object>) entry.get("articles")));
        }

        List<Object> search(String text) {
            List<String> words = new ArrayList<>();
            for (String w : fold(text).split("[^\\p{L}\\p{N}]+")) {
                if (!w.isEmpty()) {
                    words.add(w);
                }
            }
            List<Map<String, Object>> hits = new ArrayList<>();
            if (!words.isEmpty()) {
                for (Map<String, Object> a : articles.values()) {
                    String title = fold(str(a.get("title")));
                    boolean all = true;
                    for (String w : words) {
                        all &= title.contains(w);
                    }
                    if (all) {
                        hits.add(a);
                    }
                }
            }
            hits.sort((x, y) -> Long.compare(num(x.get("ageMinutes")), num(y.get("ageMinutes"))));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : hits) {
                out.add(item(a));
            }
            return out;
        }

        static String fold(String s) {
            String n = Normalizer.normalize(s.toLowerCase(Locale.ROOT), Normalizer.Form.NFD)
                    .replaceAll("\\p{M}+", "");
            return n.replace('đ', 'd').replace('ð', 'd');
        }

        /** The article as the detail screen reads it: header, body rows, keywords, topics, suggestions. */
        Map<String, Object> detail(Map<String, Object> a) {
            String guid = str(a.get("guid"));
            long pub = pubDate(a);
            Map<String, Object> art = new LinkedHashMap<>();
            art.put("guid", guid);
            art.put("type", a.get("type"));
            art.put("section", a.get("section"));
            art.put("datasource", a.get("datasource"));
            art.put("pubDate", pub);
            art.put("imageURL", a.get("imageURL"));
            art.put("shareURL", articleUrl(guid));
            art.put("fullURL", articleUrl(guid));
            Object header = a.get("header");
            if (header == null) {
                header = map("type", "image", "url", a.get("imageURL"), "caption", str(a.get("imageCaption")));
            }
            art.put("header", header);
            List<Object> body = new ArrayList<>();
            body.add(map("type", "title", "content", cdataOf(str(a.get("title")))));
            body.add(map("type", "pubDateTimestamp", "content", String.valueOf(pub)));
            body.add(map("type", "summary", "content", cdataOf(str(a.get("summary")))));
            body.addAll((List<Object>) a.getOrDefault("body", List.of()));
            art.put("body", body);
            if (a.get("keywords") != null) {
                art.put("keywords", a.get("keywords"));
            }
            List<Object> topics = new ArrayList<>();
            for (Object id : (List<Object>) a.getOrDefault("topics", List.of())) {
                Map<String, Object> col = collections.get(str(id));
                if (col != null) {
                    topics.add(map("guid", col.get("id"), "name", col.get("name")));
                }
            }
            if (!topics.isEmpty()) {
                art.put("otherTopics", topics);
            }
            List<Object> suggested = new ArrayList<>();
            for (Object g : (List<Object>) a.getOrDefault("suggested", List.of())) {
                Map<String, Object> s = articles.get(str(g));
                if (s != null) {
                    suggested.add(map("guid", s.get("guid"), "title", cdataOf(str(s.get("title"))),
                            "section", s.get("section"), "imageURL", s.get("imageURL"),
                            "pubDateTimestamp", String.valueOf(pubDate(s))));
                }
            }
            if (!suggested.isEmpty()) {
                art.put("suggestedArticles", suggested);
            }
            return art;
        }
    }

    // ------------------------------------------------------------------------------------------
    // Schedule: the data file holds one day's programme; the days are laid around today (GMT).

    @SuppressWarnings("unchecked")
    static final class Schedule {
        static final DateTimeFormatter DAY_ID = DateTimeFormatter.ofPattern("yyyyMMdd");
        static final DateTimeFormatter GUIDE_DATE = DateTimeFormatter.ofPattern("dd.MM.yyyy");

        static Map<String, Object> build(long now) throws IOException {
            Map<String, Object> data = (Map<String, Object>) readData("schedule.json");
            int before = (int) num(data.getOrDefault("daysBefore", 1L));
            int after = (int) num(data.getOrDefault("daysAfter", 5L));
            List<Object> programmes = (List<Object>) data.get("programmes");
            LocalDate today = Instant.ofEpochSecond(now).atZone(ZoneOffset.UTC).toLocalDate();
            List<Object> days = new ArrayList<>();
            for (int d = -before; d <= after; d++) {
                LocalDate day = today.plusDays(d);
                long dayStart = day.atStartOfDay(ZoneOffset.UTC).toEpochSecond();
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < programmes.size(); i++) {
                    Map<String, Object> p = (Map<String, Object>) programmes.get(i);
                    String start = str(p.get("start"));
                    long startSecs = secondsOf(start);
                    long endSecs = i + 1 < programmes.size()
                            ? secondsOf(str(((Map<String, Object>) programmes.get(i + 1)).get("start")))
                            : 24 * 3600;
                    String duration = hms(endSecs - startSecs);
                    Map<String, Object> prog = new LinkedHashMap<>();
                    prog.put("objectId", i + 1);
                    prog.put("eventID", day.format(DAY_ID) + "-" + String.format("%02d", i + 1));
                    prog.put("startDate", String.valueOf(dayStart));
                    prog.put("startTime", hms(startSecs));
                    prog.put("Duration", duration);
                    prog.put("tvGuideDate", day.format(GUIDE_DATE));
                    prog.put("tvGuideTime", hms(startSecs).substring(0, 5));
                    prog.put("title", map("#cdata-section", p.get("title")));
                    prog.put("synopsis", map("#cdata-section", p.get("synopsis")));
                    prog.put("seriesTitle", map("#cdata-section", p.getOrDefault("series", p.get("title")),
                            "Duration", duration));
                    list.add(prog);
                }
                days.add(map("eventid", "EPG-" + day.format(DAY_ID), "date", String.valueOf(dayStart),
                        "programmes", list));
            }
            return map("station", map("channel", data.get("channel"), "publishdate", String.valueOf(now),
                    "days", days));
        }

        static long secondsOf(String hms) {
            String[] p = hms.split(":");
            long s = 0;
            for (int i = 0; i < 3; i++) {
                s = s * 60 + (i < p.length ? Long.parseLong(p[i]) : 0);
            }
            return s;
        }

        static String hms(long secs) {
            return String.format("%02d:%02d:%02d", secs / 3600, (secs / 60) % 60, secs % 60);
        }
    }

    // ------------------------------------------------------------------------------------------
    // Helpers

    static Object readData(String name) throws IOException {
        return Json.parse(Files.readString(dataDir.resolve(name), StandardCharsets.UTF_8));
    }

    /** The data files document themselves in "_comment" keys, which are not part of any answer. */
    static Map<String, Object> withoutComments(Map<String, Object> m) {
        m.keySet().removeIf(k -> k.startsWith("_"));
        return m;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    static long num(Object o) {
        if (o instanceof Number) {
            return ((Number) o).longValue();
        }
        return o == null ? 0 : Long.parseLong(o.toString());
    }

    /** Percent-decoding as in a URI path: "+" stays "+", %XX sequences are UTF-8 bytes. */
    static String percentDecode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] in = s.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < in.length; i++) {
            if (in[i] == '%' && i + 2 < in.length) {
                int hi = Character.digit(in[i + 1], 16);
                int lo = Character.digit(in[i + 2], 16);
                if (hi >= 0 && lo >= 0) {
                    out.write(hi * 16 + lo);
                    i += 2;
                    continue;
                }
            }
            out.write(in[i]);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /** A small JSON reader and writer: objects become LinkedHashMap, arrays ArrayList, integers Long. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json j = new Json(text);
            j.ws();
            Object v = j.value();
            j.ws();
            if (j.i != j.s.length()) {
                throw j.fail("trailing text");
            }
            return v;
        }

        private IllegalArgumentException fail(String what) {
            return new IllegalArgumentException("JSON: " + what + " at offset " + i);
        }

        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        private Object value() {
            if (i >= s.length()) {
                throw fail("unexpected end");
            }
            char c = s.charAt(i);
            switch (c) {
                case '{': {
                    i++;
                    Map<String, Object> m = new LinkedHashMap<>();
                    ws();
                    if (s.charAt(i) == '}') {
                        i++;
                        return m;
                    }
                    while (true) {
                        ws();
                        if (s.charAt(i) != '"') {
                            throw fail("expected a key");
                        }
                        String k = string();
                        ws();
                        if (s.charAt(i++) != ':') {
                            throw fail("expected ':'");
                        }
                        ws();
                        m.put(k, value());
                        ws();
                        char n = s.charAt(i++);
                        if (n == '}') {
                            return m;
                        }
                        if (n != ',') {
                            throw fail("expected ',' or '}'");
                        }
                    }
                }
                case '[': {
                    i++;
                    List<Object> l = new ArrayList<>();
                    ws();
                    if (s.charAt(i) == ']') {
                        i++;
                        return l;
                    }
                    while (true) {
                        ws();
                        l.add(value());
                        ws();
                        char n = s.charAt(i++);
                        if (n == ']') {
                            return l;
                        }
                        if (n != ',') {
                            throw fail("expected ',' or ']'");
                        }
                    }
                }
                case '"':
                    return string();
                case 't':
                    return literal("true", Boolean.TRUE);
                case 'f':
                    return literal("false", Boolean.FALSE);
                case 'n':
                    return literal("null", null);
                default:
                    return number();
            }
        }

        private Object literal(String word, Object v) {
            if (!s.startsWith(word, i)) {
                throw fail("bad literal");
            }
            i += word.length();
            return v;
        }

        private Object number() {
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            String t = s.substring(start, i);
            if (t.isEmpty()) {
                throw fail("unexpected character");
            }
            if (t.contains(".") || t.contains("e") || t.contains("E")) {
                return Double.parseDouble(t);
            }
            return Long.parseLong(t);
        }

        private String string() {
            StringBuilder b = new StringBuilder();
            i++;
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') {
                    return b.toString();
                }
                if (c != '\\') {
                    b.append(c);
                    continue;
                }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u':
                        b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                        i += 4;
                        break;
                    default: b.append(e);
                }
            }
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(b, v);
            return b.toString();
        }

        @SuppressWarnings("unchecked")
        private static void write(StringBuilder b, Object v) {
            if (v == null) {
                b.append("null");
            } else if (v instanceof String) {
                quote(b, (String) v);
            } else if (v instanceof Double || v instanceof Float) {
                double d = ((Number) v).doubleValue();
                if (d == Math.rint(d) && Math.abs(d) < 1e15) {
                    b.append((long) d);
                } else {
                    b.append(d);
                }
            } else if (v instanceof Number || v instanceof Boolean) {
                b.append(v);
            } else if (v instanceof Map) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                    if (!first) {
                        b.append(',');
                    }
                    first = false;
                    quote(b, e.getKey());
                    b.append(':');
                    write(b, e.getValue());
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                boolean first = true;
                for (Object o : (List<Object>) v) {
                    if (!first) {
                        b.append(',');
                    }
                    first = false;
                    write(b, o);
                }
                b.append(']');
            } else {
                quote(b, v.toString());
            }
        }

        private static void quote(StringBuilder b, String s) {
            b.append('"');
            for (int k = 0; k < s.length(); k++) {
                char c = s.charAt(k);
                switch (c) {
                    case '"': b.append("\\\""); break;
                    case '\\': b.append("\\\\"); break;
                    case '\n': b.append("\\n"); break;
                    case '\r': b.append("\\r"); break;
                    case '\t': b.append("\\t"); break;
                    default:
                        if (c < 0x20) {
                            b.append(String.format("\\u%04x", (int) c));
                        } else {
                            b.append(c);
                        }
                }
            }
            b.append('"');
        }
    }
}
