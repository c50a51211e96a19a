// Stands in for the vendor's web service data (a replacement for tests and tries): one store,
// seeded from seed.json, that the app's writes change and every answer is computed from.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the stub server's data as in-memory lists of JsonObject, one per top-level key of
 * seed.json on the class path. Most queries copy just the needed keys as strings through pick, so
 * callers get fresh objects and missing keys read as "". Dealer, profile, claim, device-token and
 * upload writes change the same lists, and new ids are the highest numeric id plus one. The query
 * and write methods are synchronized on the store, and received hands out deep copies of each
 * endpoint's POSTed bodies for tests.
 */
public class Store {
    static final String[] PRODUCT_KEYS = {"prodid", "catid", "cattitle", "oemtitle", "prodcode1", "AILPartNo", "oemno",
            "Application", "AMPS", "BoreDia", "Current", "DriveOD", "HEIGHTOFSTACK", "ID", "KW", "Lead", "Length",
            "Lengthmm", "Nholes", "OD", "Pole", "Positiondegree", "Rotation", "SHAFTDia", "SPLINE", "Teeth", "VOLT",
            "brand", "coil", "type", "status", "uploadImage"};
    static final String[] CLAIM_IMAGES = {"claimimage1", "claimimage2", "productimage1", "productimage2",
            "productimage3", "productimage4", "productimage5"};
    static final String IMAGE_HOST = "http://images.example";

    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, List<JsonObject>> received = new HashMap<>();
    private final Map<String, String> deviceTokens = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();

    Store(JsonObject seed) {
        for (Map.Entry<String, JsonElement> table : seed.entrySet()) {
            for (JsonElement row : table.getValue().getAsJsonArray()) rows(table.getKey()).add(row.getAsJsonObject());
        }
    }

    static Store fromSeed() throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IOException("seed.json is not on the class path");
            return new Store(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        }
    }

    /** Every JSON body POSTed to that endpoint (e.g. "SaveFeedBack"), oldest first. */
    public synchronized List<JsonObject> received(String endpoint) {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject body : received.getOrDefault(endpoint, List.of())) copy.add(body.deepCopy());
        return copy;
    }

    synchronized void record(String endpoint, JsonObject body) {
        received.computeIfAbsent(endpoint, k -> new ArrayList<>()).add(body.deepCopy());
    }

    // ---- catalogue ----

    synchronized List<JsonObject> categories() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : rows("categories")) out.add(pick(c, "catId", "catTitle", "catCode", "labourcharge", "uploadimage"));
        return out;
    }

    /** OEMs serving a category, after the placeholder the app skips. */
    synchronized List<JsonObject> oems(String catId) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject placeholder = new JsonObject();
        placeholder.addProperty("oemid", "0");
        placeholder.addProperty("oemname", "Select OEM");
        out.add(placeholder);
        for (JsonObject o : rows("oems")) {
            JsonArray served = o.has("catids") ? o.getAsJsonArray("catids") : new JsonArray();
            for (JsonElement c : served) if (c.getAsString().equals(catId)) out.add(pick(o, "oemid", "oemname"));
        }
        return out;
    }

    synchronized List<JsonObject> allOems() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows("oems")) out.add(pick(o, "oemid", "oemname"));
        return out;
    }

    /** ProductList: category, OEM id, part number (prodcode1), OEM reference (oemno) and free text. */
    synchronized List<JsonObject> products(String catId, String oemId, String code, String oemRef, String text) {
        String oemName = oemId.isEmpty() || oemId.equals("0") ? "" : nameOf("oems", "oemid", oemId, "oemname");
        if (oemName.isEmpty() && !oemId.isEmpty() && !oemId.equals("0")) oemName = oemId;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows("products")) {
            JsonObject p = product(row);
            if (!catId.isEmpty() && !s(p, "catid").equalsIgnoreCase(catId)) continue;
            if (!oemName.isEmpty() && !s(p, "oemtitle").equalsIgnoreCase(oemName)) continue;
            if (!code.isEmpty() && !s(p, "prodcode1").equalsIgnoreCase(code)) continue;
            if (!oemRef.isEmpty() && !oemRef.equals(text) && !contains(s(p, "oemno"), oemRef)) continue;
            if (!text.isEmpty() && !anyContains(p, text, "prodcode1", "AILPartNo", "oemno", "oemtitle", "cattitle",
                    "Application", "brand", "type")) continue;
            out.add(p);
        }
        return out;
    }

    private JsonObject product(JsonObject row) {
        JsonObject p = pick(row, PRODUCT_KEYS);
        if (s(p, "cattitle").isEmpty()) p.addProperty("cattitle", nameOf("categories", "catId", s(p, "catid"), "catTitle"));
        return p;
    }

    synchronized List<JsonObject> productRanges() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows("productranges")) {
            JsonObject o = pick(r, "catid", "cattitle", "mobileshortdesc", "uploadimageForNative1", "uploadimageForNative3");
            o.addProperty("cattitle", nameOf("categories", "catId", s(r, "catid"), "catTitle"));
            out.add(o);
        }
        return out;
    }

    // ---- geography ----

    synchronized List<JsonObject> countries() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : rows("countries")) out.add(pick(c, "countryid", "Countrycode", "countryname"));
        return out;
    }

    synchronized List<JsonObject> states(String countryId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject st : rows("states")) if (s(st, "countryid").equals(countryId)) out.add(pick(st, "sid", "statename"));
        return out;
    }

    synchronized List<JsonObject> cities(String stateId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : rows("cities")) if (s(c, "sid").equals(stateId)) out.add(pick(c, "cityid", "cityname"));
        return out;
    }

    // ---- claim pickers ----

    /** Assembly part numbers of a category, for one OEM or ("0"/empty) for all. */
    synchronized List<JsonObject> partNos(String catId, String oemId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : rows("partnos")) {
            if (!s(p, "catId").equals(catId)) continue;
            if (!oemId.isEmpty() && !oemId.equals("0") && !s(p, "oemid").equals(oemId)) continue;
            out.add(pick(p, "catId", "partno"));
        }
        return out;
    }

    /** Failure types of one category, or of every category when catId is empty. */
    synchronized List<JsonObject> problems(String catId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : rows("categories")) {
            if (!catId.isEmpty() && !s(c, "catId").equals(catId)) continue;
            JsonObject o = pick(c, "catId", "catTitle");
            JsonArray list = new JsonArray();
            for (JsonObject p : rows("problems")) if (s(p, "catId").equals(s(c, "catId"))) list.add(pick(p, "prbId", "catId", "detailprb"));
            o.add("problem", list);
            out.add(o);
        }
        return out;
    }

    synchronized List<JsonObject> replacedPartNames(String catId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows("replacedpartnames")) {
            if (!s(r, "catId").equals(catId)) continue;
            JsonObject o = ints(r);
            o.addProperty("subcattile", s(r, "subcattile"));
            out.add(o);
        }
        return out;
    }

    /** Replaced part numbers by (sub-part, category, assembly part number; "0"/empty = any). */
    synchronized List<JsonObject> replacedPartNos(String subCatId, String catId, String assyPartNo) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows("replacedpartnos")) {
            if (!s(r, "subcatid").equals(subCatId) || !s(r, "catId").equals(catId)) continue;
            if (!assyPartNo.isEmpty() && !assyPartNo.equals("0") && !s(r, "assypartno").equalsIgnoreCase(assyPartNo)) continue;
            JsonObject o = ints(r);
            o.addProperty("partno", s(r, "partno"));
            out.add(o);
        }
        return out;
    }

    // ---- content ----

    synchronized List<JsonObject> events(String id) {
        return select("events", "Eventsid", id, "Eventsid", "EventsTitle", "Eventsdate", "shortdesc", "EventsDesc",
                "EventDetail", "UploadEvents", "location", "eventedate");
    }

    synchronized List<JsonObject> albums(String id) {
        return select("albums", "Albumid", id, "Albumid", "Albumtitle", "picasacode", "AlbumDesc", "UploadAImage", "albumdate");
    }

    synchronized List<JsonObject> photos(String albumId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : rows("photos")) {
            if (s(p, "Albumid").equals(albumId)) out.add(pick(p, "photoid", "phototitle", "uploadphoto", "largeimage", "Albumid"));
        }
        return out;
    }

    synchronized List<JsonObject> downloads() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : rows("downloads")) out.add(pick(d, "dtitle", "dimage", "dpdf"));
        return out;
    }

    /** The title of the download whose PDF has this path, or "" if none has. */
    synchronized String downloadTitle(String path) {
        for (JsonObject d : rows("downloads")) if (s(d, "dpdf").endsWith(path)) return s(d, "dtitle");
        return "";
    }

    synchronized List<JsonObject> contact() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : rows("contact")) out.add(pick(c, "pageid", "pageDescription"));
        return out;
    }

    /** An image the app uploaded (a profile photo), by path, or null. */
    synchronized byte[] upload(String path) {
        return uploads.get(path);
    }

    // ---- dealers ----

    synchronized String checkMobile(String mobile) {
        return dealerBy("BusinessPhone", mobile) == null ? "Mobile not exist" : "Mobile already exist";
    }

    synchronized String deviceToken(String dealerCode, String token) {
        boolean known = deviceTokens.containsKey(dealerCode);
        deviceTokens.put(dealerCode, token);
        return known ? "Update Success" : "Insert Success";
    }

    synchronized String insertDealer(JsonObject d) {
        String mobile = s(d, "BusinessPhone").trim();
        if (dealerBy("BusinessPhone", mobile) != null) return "Mobile already exist";
        JsonObject dealer = pick(d, "Name", "email", "dpassword", "shopname", "dtypeid", "Address1", "Address2", "dealercode");
        dealer.addProperty("dealerloginid", String.valueOf(nextId("dealers", "dealerloginid")));
        dealer.addProperty("BusinessPhone", mobile);
        dealer.addProperty("company", s(d, "shopname"));
        dealer.addProperty("gender", "");
        for (String k : new String[]{"countryid", "stateid", "cityid"}) dealer.addProperty(k, "0");
        dealer.addProperty("profileimage", "");
        rows("dealers").add(dealer);
        return "Record Inserted";
    }

    synchronized JsonObject login(JsonObject d) {
        String id = s(d, "mobile").trim();
        String password = s(d, "dpassword").trim();
        JsonObject dealer = null;
        for (JsonObject x : rows("dealers")) {
            if (!id.isEmpty() && s(x, "BusinessPhone").equals(id) && s(x, "dpassword").equals(password)) dealer = x;
        }
        JsonObject out = new JsonObject();
        out.addProperty("msg", dealer != null ? "Login Successfully" : "Invalid mobile or password");
        out.addProperty("dealerloginid", dealer != null ? s(dealer, "dealerloginid") : "");
        out.addProperty("dealerimage", dealer != null ? s(dealer, "profileimage") : "");
        return out;
    }

    synchronized String forgotPassword(JsonObject d) {
        JsonObject dealer = dealerBy("BusinessPhone", s(d, "mobile").trim());
        if (dealer == null) return "Mobile or email not registered";
        return "Password sent to " + (s(dealer, "email").isEmpty() ? s(dealer, "BusinessPhone") : s(dealer, "email"));
    }

    synchronized JsonObject profile(String dealerId) {
        JsonObject dealer = dealerBy("dealerloginid", dealerId);
        JsonObject out = new JsonObject();
        JsonArray data = new JsonArray();
        if (dealer != null) {
            JsonObject p = pick(dealer, "Name", "gender", "email", "BusinessPhone", "company", "Address1",
                    "countryid", "stateid", "cityid");
            p.addProperty("countryname", nameOf("countries", "countryid", s(dealer, "countryid"), "countryname"));
            p.addProperty("statename", nameOf("states", "sid", s(dealer, "stateid"), "statename"));
            p.addProperty("cityname", nameOf("cities", "cityid", s(dealer, "cityid"), "cityname"));
            p.addProperty("profileimagedata", s(dealer, "profileimage"));
            data.add(p);
        }
        out.addProperty("msg", dealer != null ? "Record Found" : "No Record Found");
        out.addProperty("status", dealer != null ? "200" : "400");
        out.add("data", data);
        return out;
    }

    synchronized String updateProfile(JsonObject d) {
        JsonObject dealer = dealerBy("dealerloginid", s(d, "dealerid"));
        if (dealer == null) return "No Record Found";
        for (String k : new String[]{"Name", "BusinessPhone", "shopname", "Address1", "Address2", "company", "gender"}) {
            if (d.has(k)) dealer.addProperty(k, s(d, k));
        }
        if (d.has("BusinessCountry")) dealer.addProperty("countryid", s(d, "BusinessCountry"));
        if (d.has("BusinessState")) dealer.addProperty("stateid", s(d, "BusinessState"));
        if (d.has("BusinessCity")) dealer.addProperty("cityid", s(d, "BusinessCity"));
        String image = s(d, "profileimagedata").trim();
        if (!image.isEmpty()) {
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(image);
            } catch (IllegalArgumentException e) {
                return "Invalid profile image";
            }
            String path = "/Uploads/profile/" + s(dealer, "dealerloginid") + "-" + (uploads.size() + 1) + ".jpg";
            uploads.put(path, bytes);
            dealer.addProperty("profileimage", IMAGE_HOST + path);
        }
        return "Record Updated";
    }

    // ---- claims ----

    synchronized JsonObject insertClaim(JsonObject d) {
        JsonObject out = new JsonObject();
        if (dealerBy("dealerloginid", s(d, "dealerid")) == null) {
            out.addProperty("msg", "Dealer not found");
            out.addProperty("dealerloginid", "");
            out.addProperty("dealerimage", "");
            return out;
        }
        JsonObject claim = new JsonObject();
        for (String k : d.keySet()) claim.addProperty(k, s(d, k));
        int id = nextId("claims", "claimid");
        claim.addProperty("claimid", String.valueOf(id));
        claim.addProperty("claimno", String.format("CLM%04d", id));
        if (s(claim, "claimdate").isEmpty()) {
            claim.addProperty("claimdate", LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-M-d")));
        }
        claim.addProperty("claimstatus", "");
        claim.addProperty("feddback", "");
        for (String k : CLAIM_IMAGES) claim.addProperty(k, "");
        rows("claims").add(claim);
        out.addProperty("msg", "Claim Submitted");
        out.addProperty("dealerloginid", s(claim, "claimid"));
        out.addProperty("dealerimage", s(claim, "claimno"));
        return out;
    }

    /** A dealer's claims, newest first, between two dates (MM/dd/yyyy or yyyy-M-d; empty = open). */
    synchronized JsonObject claimHistory(JsonObject d) {
        String dealerId = s(d, "dealerid");
        LocalDate from = date(s(d, "fromdate")), to = date(s(d, "todate"));
        JsonArray data = new JsonArray();
        int approved = 0, rejected = 0;
        for (JsonObject c : dealerClaims(dealerId)) {
            LocalDate on = date(s(c, "claimdate"));
            if ((from != null || to != null) && on == null) continue;
            if (from != null && on.isBefore(from) || to != null && on.isAfter(to)) continue;
            if (s(c, "claimstatus").equalsIgnoreCase("Approved")) approved++;
            if (s(c, "claimstatus").equalsIgnoreCase("Rejected")) rejected++;
            String sno = String.valueOf(data.size() + 1);
            JsonObject group = new JsonObject();
            group.addProperty("claimno", s(c, "claimno"));
            group.addProperty("claimid", s(c, "claimid"));
            group.addProperty("dealerid", dealerId);
            group.addProperty("catTitle", claimCategory(c));
            group.addProperty("sno", sno);
            JsonArray list = new JsonArray();
            list.add(claimRow(c, sno));
            group.add("claimlist", list);
            data.add(group);
        }
        JsonObject out = new JsonObject();
        out.addProperty("msg", data.size() > 0 ? "Record Found" : "No Record Found");
        out.addProperty("status", data.size() > 0 ? "200" : "400");
        out.addProperty("dealerloginid", dealerId);
        out.addProperty("approvedstatus", String.valueOf(approved));
        out.addProperty("rejectstatus", String.valueOf(rejected));
        out.add("data", data);
        return out;
    }

    /** The Claim keys the history shows. The engine number goes to npart_unitclaimed and the batch code to mfg_month. */
    private JsonObject claimRow(JsonObject c, String sno) {
        JsonObject r = new JsonObject();
        r.addProperty("Serialno", s(c, "Serialno"));
        r.addProperty("claimformno", s(c, "claimno"));
        r.addProperty("dealerregno", s(dealerBy("dealerloginid", s(c, "dealerid")), "dealercode"));
        r.addProperty("claimstatus", s(c, "claimstatus"));
        r.addProperty("claimid", s(c, "claimid"));
        r.addProperty("dealerid", s(c, "dealerid"));
        r.addProperty("catTitle", claimCategory(c));
        r.addProperty("sno", sno);
        r.addProperty("claimdate", s(c, "claimdate"));
        r.addProperty("oecustomer", s(c, "oem"));
        r.addProperty("service_dealer", s(c, "oem"));
        r.addProperty("autolek_assy_partno", s(c, "autolek_assy_partno"));
        r.addProperty("chassisno", s(c, "chassisno"));
        r.addProperty("dateofsale", s(c, "dateofsale"));
        r.addProperty("dateoffailure", s(c, "dateoffailure"));
        r.addProperty("mfg_month", s(c, "batchcode"));
        r.addProperty("mileage_hour", s(c, "mileage_hour"));
        r.addProperty("npart_unitclaimed", s(c, "engineno"));
        for (String k : new String[]{"labour_charge", "category_problem", "comp_message", "repair_chargeable"}) r.addProperty(k, s(c, k));
        for (String k : CLAIM_IMAGES) r.addProperty(k, s(c, k));
        r.addProperty("feddback", s(c, "feddback"));
        r.addProperty("status", s(c, "claimstatus"));
        r.addProperty("category", claimCategory(c));
        return r;
    }

    /** Remarks on a dealer's claims, newest first: submission, status and feedback. */
    synchronized List<JsonObject> notifications(String dealerId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : dealerClaims(dealerId)) {
            String no = s(c, "claimno");
            if (!s(c, "feddback").isEmpty()) out.add(remark("Claim " + no + ": " + s(c, "feddback")));
            if (!s(c, "claimstatus").isEmpty()) out.add(remark("Claim " + no + " " + s(c, "claimstatus").toLowerCase()));
            out.add(remark("Claim " + no + " submitted"));
        }
        return out;
    }

    /** claimno of a claim by id, or "" when unknown. */
    synchronized String claimNo(String claimId) {
        for (JsonObject c : rows("claims")) if (s(c, "claimid").equals(claimId)) return s(c, "claimno");
        return "";
    }

    private List<JsonObject> dealerClaims(String dealerId) {
        List<JsonObject> out = new ArrayList<>();
        if (dealerId.isEmpty()) return out;
        for (JsonObject c : rows("claims")) if (s(c, "dealerid").equals(dealerId)) out.add(0, c);
        return out;
    }

    /** The category title of the claim's assembly part number, else the category the app sent. */
    private String claimCategory(JsonObject c) {
        for (JsonObject p : rows("partnos")) {
            if (s(p, "partno").equalsIgnoreCase(s(c, "autolek_assy_partno"))) {
                return nameOf("categories", "catId", s(p, "catId"), "catTitle");
            }
        }
        return s(c, "category");
    }

    private static JsonObject remark(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("remark", text);
        return o;
    }

    // ---- helpers ----

    private List<JsonObject> rows(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    private List<JsonObject> select(String table, String idKey, String id, String... keys) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows(table)) {
            if (id.isEmpty() || id.equals("0") || s(r, idKey).equals(id)) out.add(pick(r, keys));
        }
        return out;
    }

    private JsonObject dealerBy(String key, String value) {
        if (value.isEmpty()) return null;
        for (JsonObject d : rows("dealers")) if (s(d, key).equalsIgnoreCase(value)) return d;
        return null;
    }

    private String nameOf(String table, String idKey, String id, String nameKey) {
        for (JsonObject r : rows(table)) if (s(r, idKey).equals(id)) return s(r, nameKey);
        return "";
    }

    private int nextId(String table, String idKey) {
        int max = 0;
        for (JsonObject r : rows(table)) {
            try {
                max = Math.max(max, Integer.parseInt(s(r, idKey)));
            } catch (NumberFormatException ignored) {
            }
        }
        return max + 1;
    }

    /** subcatid and catId as JSON numbers (the app's models hold them as int). */
    private static JsonObject ints(JsonObject r) {
        JsonObject o = new JsonObject();
        o.addProperty("subcatid", Integer.parseInt(s(r, "subcatid")));
        o.addProperty("catId", Integer.parseInt(s(r, "catId")));
        return o;
    }

    /** A copy holding just these keys, each a string ("" when absent). */
    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, s(src, k));
        return o;
    }

    static String s(JsonObject o, String key) {
        if (o == null) return "";
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static boolean contains(String value, String part) {
        return value.toLowerCase().contains(part.toLowerCase());
    }

    private static boolean anyContains(JsonObject o, String part, String... keys) {
        for (String k : keys) if (contains(s(o, k), part)) return true;
        return false;
    }

    static LocalDate date(String value) {
        for (String pattern : new String[]{"M/d/yyyy", "yyyy-M-d"}) {
            try {
                return LocalDate.parse(value.trim(), DateTimeFormatter.ofPattern(pattern));
            } catch (DateTimeParseException ignored) {
            }
        }
        return null;
    }
}
