// Stands in for the vendor's web service, which can't be had here (a replacement for tests and
// tries). The app reaches it through the JVM proxy settings (http.proxyHost/http.proxyPort), so it
// answers proxy-form requests for any host: /MainService.svc/<Endpoint>[/<segments>...] from the
// Store, and every other path as a placeholder image, a download's PDF or the claim photo page.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class VendorServer {
    private static final String BASE = "/MainService.svc/";
    private static final byte[] PLACEHOLDER = Media.png(64, 64, 0x4a7aa8);
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** The request as the endpoints see it: decoded path segments after the endpoint, and the JSON body. */
    private record Request(List<String> segments, JsonObject body) {
        String seg(int i) {
            return i < segments.size() ? segments.get(i) : "";
        }

        /** The {"objDetails":{...}} payload, or the flat body. */
        JsonObject details() {
            return body.has("objDetails") && body.get("objDetails").isJsonObject() ? body.getAsJsonObject("objDetails") : body;
        }

        String get(String key) {
            return Store.s(details(), key);
        }
    }

    private record Route(String name, Function<Request, Object> answer) {
    }

    private final Store store;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Route> routes = new HashMap<>();

    private VendorServer(Store store, int port) throws IOException {
        this.store = store;
        Store s = store;
        route("downloadlist", r -> wrap("downloadlistResult", s.downloads()));
        route("OmeList", r -> wrap("OmeListResult", s.oems(r.seg(0))));
        route("CategoryList", r -> wrap("CategoryListResult", s.categories()));
        route("Contactus", r -> wrap("ContactusResult", s.contact()));
        route("CountryList", r -> wrap("CountryListResult", s.countries()));
        // The JDK's HttpURLConnection sends a space in search text unencoded, and the request line then ends
        // there: a ProductList path cut short after its text slot is taken as a free-text search for that word.
        // No match answers a null list, which the app shows as "No Record Found...".
        route("ProductList", r -> {
            List<JsonObject> found = s.products(r.seg(1), r.seg(2), r.seg(3), r.seg(4),
                    r.segments().size() < 10 && r.seg(9).isEmpty() ? r.seg(4) : r.seg(9));
            return wrap("ProductListResult", found.isEmpty() ? null : found);
        });
        route("ProductRange", r -> wrap("ProductRangeResult", s.productRanges()));
        route("SaveFeedBack", r -> wrap("SaveFeedBackResult", "Insert Success"));
        route("SaveEnquiryDetail", r -> wrap("SaveEnquiryDetailResult", "Insert Success"));
        route("SaveEnquiry", r -> wrap("SaveEnquiryResult", "Insert Success"));
        route("SaveCustomerEnquiry", r -> wrap("SaveCustomerEnquiryResult", "Insert Success"));
        route("ZNewCheckEmail", r -> wrap("ZNewCheckEmailResult", msg(s.checkMobile(r.get("mobile")))));
        route("devicetoken", r -> wrap("DeviceTokenResult", s.deviceToken(r.get("DEALER_CODE"), r.get("DEVICE_TOKEN"))));
        route("ZNewInsertDealer", r -> wrap("ZNewInsertDealerResult", msg(s.insertDealer(r.details()))));
        route("ZNewDealerLogin", r -> wrap("ZNewDealerLoginResult", s.login(r.details())));
        route("Zforgotpassword", r -> wrap("ZforgotpasswordResult", msg(s.forgotPassword(r.details()))));
        route("ZNewDealerProfileDetail", r -> s.profile(r.seg(0)));
        route("ZNewUpdateDealerProfile", r -> wrap("ZNewUpdateDealerProfileResult", msg(s.updateProfile(r.details()))));
        route("ZNewStateList", r -> bare(s.states(r.seg(0))));
        route("ZNewCityList", r -> bare(s.cities(r.seg(0))));
        route("ZZOmeList", r -> wrap("ZZOmeListResult", s.allOems()));
        route("ZZPartNo", r -> bare(s.partNos(r.seg(0), r.seg(1))));
        route("ZNewCategoryProblemList", r -> bare(s.problems(r.seg(0))));
        route("ZZReplacedPartName", r -> bare(s.replacedPartNames(r.seg(0))));
        route("ZZReplacedPartNo", r -> bare(s.replacedPartNos(r.seg(0), r.seg(1), r.seg(2))));
        route("ZNewInsertClaimForm", r -> wrap("ZNewInsertClaimFormResult", s.insertClaim(r.details())));
        route("ZNewclaimformlistPost", r -> wrap("ZNewclaimformlistPostResult", s.claimHistory(r.details())));
        route("ZZclaimnotification", r -> bare(s.notifications(r.seg(0))));
        route("ZNewEventListshow", r -> bare(s.events(r.seg(0))));
        route("ZNewAlbumListshow", r -> bare(s.albums(r.seg(0))));
        route("ZNewPhotodetails", r -> bare(s.photos(r.seg(0))));

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(8, task -> {
            Thread t = new Thread(task, "vendor-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on the port (0 = a free one) with a fresh Store seeded from /seed.json. */
    public static VendorServer start(int port) throws IOException {
        return new VendorServer(Store.fromSeed(), port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        VendorServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        System.out.println("Vendor server listening on " + host + ":" + server.port());
        System.out.println("Run the app with: -Dhttp.proxyHost=" + host + " -Dhttp.proxyPort=" + server.port());
    }

    private void route(String name, Function<Request, Object> answer) {
        routes.put(name.toLowerCase(), new Route(name, answer));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            byte[] in = ex.getRequestBody().readAllBytes();
            int base = path.indexOf(BASE);
            String lower = path.toLowerCase();
            if (base >= 0) {
                api(ex, path.substring(base + BASE.length()), in);
            } else if (lower.endsWith(".pdf")) {
                String title = store.downloadTitle(path);
                send(ex, 200, "application/pdf", Media.pdf(title.isEmpty() ? decode(lower.substring(lower.lastIndexOf('/') + 1)) : title));
            } else if (lower.endsWith("/claimimage.aspx")) {
                String id = query(ex.getRequestURI().getRawQuery(), "claimid");
                String no = store.claimNo(id);
                send(ex, no.isEmpty() ? 404 : 200, "text/html; charset=utf-8", Media.claimPage(id, no));
            } else if (store.upload(path) != null) {
                send(ex, 200, "image/jpeg", store.upload(path));
            } else if (lower.matches(".*\\.(jpg|jpeg|png|gif)") || lower.startsWith("/uploads/")) {
                send(ex, 200, "image/png", PLACEHOLDER);
            } else {
                send(ex, 404, "text/plain; charset=utf-8", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String rest, byte[] in) throws IOException {
        List<String> segments = new ArrayList<>();
        for (String raw : rest.split("/", -1)) segments.add(decode(raw));
        Route route = routes.get(segments.get(0).toLowerCase());
        if (route == null) {
            send(ex, 404, "application/json; charset=utf-8", GSON.toJson(msg("Unknown endpoint " + segments.get(0))).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject body = new JsonObject();
        String text = new String(in, StandardCharsets.UTF_8).trim();
        if (!text.isEmpty()) {
            JsonElement parsed = JsonParser.parseString(text);
            if (parsed.isJsonObject()) body = parsed.getAsJsonObject();
        }
        if (ex.getRequestMethod().equalsIgnoreCase("POST")) store.record(route.name(), body);
        Object answer = route.answer().apply(new Request(segments.subList(1, segments.size()), body));
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** {"<key>": value}, the WCF-wrapped answer. */
    private static JsonObject wrap(String key, Object value) {
        JsonObject o = new JsonObject();
        o.add(key, GSON.toJsonTree(value));
        return o;
    }

    private static JsonObject msg(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("msg", text);
        return o;
    }

    /** {"status","msg","data":[...]}, the bare answer of the ZNew/ZZ lists. */
    private static JsonObject bare(List<JsonObject> data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", data.isEmpty() ? "400" : "200");
        o.addProperty("msg", data.isEmpty() ? "No Record Found" : "Record Found");
        o.add("data", GSON.toJsonTree(data));
        return o;
    }

    /** A path segment as text: percent-decoded, with '' (or %27%27) meaning empty. */
    private static String decode(String raw) {
        String s;
        try {
            s = URLDecoder.decode(raw.replace("+", "%2B"), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            s = raw.trim();
        }
        return s.equals("''") ? "" : s;
    }

    private static String query(String rawQuery, String key) {
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && decode(pair.substring(0, eq)).equalsIgnoreCase(key)) return decode(pair.substring(eq + 1));
            }
        }
        return "";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
