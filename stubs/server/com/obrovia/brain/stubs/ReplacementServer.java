// Replacement server standing in for the app's backend and the railway API, which can't be had here; it answers from stubs/data.json.
package com.obrovia.brain.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answers the app's backend calls (POST {@code /app/v2/<endpoint>}), the railway calls (GET
 * {@code /v2/...}, see {@link Railway}) and placeholder images (GET {@code /img/<name>.png}).
 */
public class ReplacementServer {

    static final int PAGE_SIZE = 10;
    /** While set, every request fails with a server error, as a backend that is down would. */
    public static volatile boolean failing;
    static final double NEAR_ME_KM = 25;
    static final String JSON = "application/json; charset=utf-8";
    static final List<String> FLAGS = Arrays.asList(("reservation delivery outdoor_sitting music drink smoke_area credit_card"
            + " parking wi_fi take_away live_performance volet_parking dance_floor screening roof_top lift bar hookah air_con dif_abled").split(" "));

    /** One of the six place kinds: its type code, its data array, its endpoints and the keys its parsers read. */
    static final class Kind {
        final int type;
        final String coll, prefix, wrapper, detail, nameKey, label;
        final String[] keys, detailArrays;
        final boolean restaurantLike;

        Kind(int type, String coll, String prefix, String wrapper, String detail, String nameKey, String label, String keys, String detailArrays) {
            this.type = type;
            this.coll = coll;
            this.prefix = prefix;
            this.wrapper = wrapper;
            this.detail = detail;
            this.nameKey = nameKey;
            this.label = label;
            this.keys = keys.split(" ");
            this.detailArrays = detailArrays.split(" ");
            this.restaurantLike = detailArrays.contains("menu");
        }
    }

    static final String PLACE = "address city state country lat lng location ";
    static final String REST_KEYS = "id vender_id name type " + PLACE + "near_metro_Station opening_hours price description ratings status cover_image";
    static final Kind[] KINDS = {
        new Kind(1, "attractions", "tourist", "tourist", "tourist.getById", "place_name", "",
                "id cat_id vender_id place_name place_type " + PLACE + "nearest_metro_station thing_to_do establisher_name built_year built_by"
                + " architect architectural_design architectural_style designer timing opening_time closing_time best_visiting_time height"
                + " width lenght depth area entry_fee opened elevation description rating status cover_image gallery_img", "gallery"),
        new Kind(2, "restaurants", "restaurant", "restaurant", "restaurant.getById.inc.php", "name", "Restaurant", REST_KEYS, "gallery menu last_date"),
        new Kind(3, "night_life", "nightLife", "data", "nightLife.getById.inc.php", "name", "Night Life", REST_KEYS, "gallery menu last_date"),
        new Kind(4, "malls", "malls", "malls", "malls.getById", "name", "Mall",
                "id vender_id name " + PLACE + "nearest_metro_station timing area floor num_shop description ratings status cover_image", "gallery"),
        new Kind(5, "markets", "markets", "markets", "markets.getById", "name", "Market",
                "id vender_id name " + PLACE + "nearest_metro_station timing description ratings status cover_image", "gallery"),
        new Kind(6, "transportation", "transportation", "transportation", "transportation.getById", "name", "Transportation",
                "id cat_id name " + PLACE + "near_metro_Station description available_for status cover_image", "gallery"),
    };

    interface Endpoint {
        Object answer(Map<String, String> p) throws Exception;
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final JSONObject data;
    private final Railway railway;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, String> cityAliases = new HashMap<>();
    /**
     * Users and wish list entries live only in memory, copied from the data file at start, so
     * sign-ups and list changes are gone once the server stops, unlike a backend that stores its
     * accounts.
     */
    private final List<JSONObject> users = new ArrayList<>();
    /** Wish list entries as {user_id, item_id, item_type}. */
    private final List<String[]> wishes = new ArrayList<>();
    private int nextUserId = 1;

    private ReplacementServer(int port, JSONObject data) throws Exception {
        this.data = data;
        JSONArray cities = data.getJSONArray("cities");
        for (int i = 0; i < cities.length(); i++) {
            JSONObject c = cities.getJSONObject(i);
            String name = norm(c.getString("city_name"));
            cityAliases.put(name, name);
            JSONArray aliases = c.optJSONArray("aliases");
            for (int j = 0; aliases != null && j < aliases.length(); j++) cityAliases.put(norm(aliases.getString(j)), name);
        }
        for (JSONObject u : list(data.getJSONArray("users"))) {
            users.add(new JSONObject(u.toString()));
            nextUserId = Math.max(nextUserId, Integer.parseInt(u.getString("id")) + 1);
        }
        for (JSONObject w : list(data.getJSONArray("wish_list"))) {
            wishes.add(new String[] {w.getString("user_id"), w.getString("item_id"), w.getString("item_type")});
        }
        railway = new Railway(data);
        registerEndpoints();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Binds 127.0.0.1:port (0 = any free port) and loads the data file. */
    public static ReplacementServer start(int port) throws IOException {
        String file = System.getProperty("brain.stub_data", "stubs/data.json");
        try {
            return new ReplacementServer(port, new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("Cannot load " + file, e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public String railwayUrl() {
        return baseUrl() + "v2/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = JSON;
        byte[] body;
        try {
            if (failing) {
                throw new IllegalStateException("Down");
            }
            String path = ex.getRequestURI().getRawPath();
            Object answer = null;
            if (path.startsWith("/img/") && path.endsWith(".png")) {
                type = "image/png";
                body = png(path.substring(5));
            } else {
                if (path.equals("/app/v2") || path.startsWith("/app/v2/")) {
                    Endpoint e = endpoints.get(path.length() > 8 ? path.substring(8) : "");
                    if (e != null) {
                        Map<String, String> params = form(ex.getRequestURI().getRawQuery());
                        params.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                        synchronized (this) {
                            answer = e.answer(params);
                        }
                    }
                } else if (path.startsWith("/v2/")) {
                    answer = railway.answer(path.substring(4));
                }
                if (answer == null) {
                    code = 404;
                    answer = new JSONObject().put("error", true).put("message", "Not found");
                }
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            code = 500;
            body = ("{\"error\":true,\"message\":\"" + e.getClass().getSimpleName() + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    /** Parses a form-encoded (UTF-8) body or query string; null or empty gives no params. */
    static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** A small one-colour PNG whose colour comes from the image name. */
    static byte[] png(String name) throws IOException {
        // Each image address answers with a 96 by 64 picture of one colour drawn from the CRC of
        // its name, in place of a stored picture; the same name always gives the same colour.
        CRC32 crc = new CRC32();
        crc.update(name.getBytes(StandardCharsets.UTF_8));
        long v = crc.getValue();
        byte r = (byte) (50 + (v & 0x9f)), g = (byte) (50 + ((v >> 8) & 0x9f)), b = (byte) (50 + ((v >> 16) & 0x9f));
        int w = 96, h = 64;
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = r;
                raw[i++] = g;
                raw[i++] = b;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) idat.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[] {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] content) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(int32(content.length));
        out.write(t);
        out.write(content);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(content);
        out.write(int32((int) crc.getValue()));
    }

    private static byte[] int32(int n) {
        return new byte[] {(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n};
    }

    // ---------------------------------------------------------------- backend

    private void registerEndpoints() {
        for (Kind k : KINDS) {
            endpoints.put(k.prefix + ".getWithBanner", p -> new JSONObject().put(k.wrapper, page(k, p, inCity(p.get("city")))));
            endpoints.put(k.prefix + ".get.inc.php", p -> page(k, p, inCity(p.get("city"))));
            endpoints.put(k.detail, p -> detail(k, p));
        }
        Kind ta = KINDS[0];
        endpoints.put("tourist.getByCatId", p -> page(ta, p, r -> r.optString("cat_id").equals(str(p.get("cat_id")).trim())));
        endpoints.put("tourist.getForHome.inc.php", p -> {
            List<JSONObject> all = list(data.getJSONArray(ta.coll));
            all.sort(Comparator.comparingDouble(r -> -r.optDouble("rating", 0)));
            return slice(all, p.get("item"), r -> row(ta, r, false, null, false));
        });
        endpoints.put("tourist.getAllCat", p -> {
            JSONArray out = new JSONArray();
            for (JSONObject c : list(data.getJSONArray("categories"))) {
                out.put(new JSONObject().put("id", c.getString("id")).put("cat_name", c.getString("cat_name")).put("cat_image", url(c.getString("cat_image"))));
            }
            return new JSONObject().put("error", out.length() == 0).put("data", out);
        });
        endpoints.put("other.citylist", p -> {
            JSONArray out = new JSONArray();
            for (JSONObject c : list(data.getJSONArray("cities"))) {
                out.put(new JSONObject().put("city_name", c.getString("city_name")).put("state", c.optString("state")).put("img", url(c.getString("img"))));
            }
            return new JSONObject().put("error", out.length() == 0).put("city", out);
        });
        endpoints.put("search.get", this::search);
        endpoints.put("nearMe.get", this::nearMe);
        endpoints.put("other.signUp", this::signUp);
        endpoints.put("other.signIn", p -> {
            JSONObject u = user(p.get("email"));
            if (u == null || !u.getString("password").equals(str(p.get("password")))) return error("Invalid email or password");
            return userReply(u, "Logged in successfully");
        });
        // No mail is sent by this server; the reply only names the address as if one had been.
        endpoints.put("sendMail.forgotPass", p -> user(p.get("email")) == null ? error("Email not registered")
                : new JSONObject().put("error", false).put("message", "Password reset mail sent to " + user(p.get("email")).getString("email")));
        endpoints.put("me.set", this::wishAdd);
        endpoints.put("me.get", this::wishList);
        endpoints.put("me.del", p -> {
            if (!knownUser(p.get("user_id"))) return error("Please log in first");
            wishes.removeIf(w -> w[0].equals(p.get("user_id")) && w[1].equals(p.get("item_id")) && w[2].equals(str(p.get("item_type")).trim()));
            return new JSONObject().put("error", false).put("message", "Removed from your list");
        });
        endpoints.put("", this::shops);
    }

    /** One page of a city- or category-filtered list, nearest first when lat/lng were posted. */
    private JSONObject page(Kind k, Map<String, String> p, Predicate<JSONObject> filter) throws Exception {
        double[] loc = loc(p);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject r : list(data.getJSONArray(k.coll))) if (filter.test(r)) found.add(r);
        if (loc != null) found.sort(Comparator.comparingDouble(r -> km(loc, r)));
        return slice(found, p.get("item"), r -> row(k, r, false, loc, true));
    }

    interface Row {
        JSONObject of(JSONObject record) throws Exception;
    }

    /** The page at the posted item offset; the reply's item is the next offset (the same one past the end). */
    static JSONObject slice(List<JSONObject> all, String item, Row row) throws Exception {
        int from = Math.max(0, num(item));
        int to = Math.min(all.size(), from + PAGE_SIZE);
        JSONArray out = new JSONArray();
        for (int i = from; i < to; i++) out.put(row.of(all.get(i)));
        return new JSONObject().put("error", all.isEmpty() && from == 0).put("item", String.valueOf(Math.max(from, to))).put("data", out);
    }

    /** A record in the shape its kind's parsers read: every key present, images as full URLs, distance when asked. */
    private JSONObject row(Kind k, JSONObject r, boolean detail, double[] loc, boolean withDistance) throws Exception {
        JSONObject o = new JSONObject();
        JSONArray gallery = urls(r.optJSONArray("gallery"));
        for (String key : k.keys) {
            String v = r.optString(key, "");
            if (key.equals("cover_image")) v = url(v);
            if (key.equals("gallery_img")) v = gallery.length() > 0 ? gallery.getString(0) : url(r.getString("cover_image"));
            o.put(key, v);
        }
        if (k.restaurantLike) {
            JSONArray features = r.optJSONArray("features");
            String have = features == null ? "" : " " + join(features) + " ";
            for (String f : FLAGS) o.put(f, have.contains(" " + f + " ") ? "1" : "0");
            o.put("offer", r.optJSONArray("offer") == null ? new JSONArray() : r.getJSONArray("offer"));
        }
        if (detail) {
            for (String a : k.detailArrays) {
                JSONArray v = r.optJSONArray(a);
                o.put(a, a.equals("last_date") ? (v == null ? new JSONArray() : v) : urls(v));
            }
        }
        if (withDistance) o.put("distance", distance(loc, r));
        return o;
    }

    private Object detail(Kind k, Map<String, String> p) throws Exception {
        JSONObject r = find(k, p.get("id"));
        double[] loc = loc(p);
        if (r == null) {
            JSONObject err = error("No such place");
            return k.type == 1 ? new JSONArray().put(err).put(err) : err;
        }
        JSONObject o = row(k, r, true, loc, true);
        switch (k.type) {
            case 1:
                JSONArray similar = new JSONArray();
                for (JSONObject s : list(data.getJSONArray(k.coll))) {
                    if (similar.length() < 10 && s.optString("cat_id").equals(r.optString("cat_id")) && !s.getString("id").equals(r.getString("id"))
                            && norm(s.optString("city")).equals(norm(r.optString("city")))) {
                        JSONObject x = new JSONObject();
                        for (String key : "id place_name place_type city state lat lng".split(" ")) x.put(key, s.optString(key, ""));
                        similar.put(x.put("cover_image", url(s.getString("cover_image"))));
                    }
                }
                return new JSONArray().put(new JSONObject().put("error", false).put("data", o))
                        .put(new JSONObject().put("error", similar.length() == 0).put("data", similar));
            case 4:
                return new JSONObject().put("error", false).put("data", o);
            default:
                return o.put("error", false);
        }
    }

    /** Places of every kind whose name contains the key, nearest first when lat/lng were posted. */
    private JSONObject search(Map<String, String> p) throws Exception {
        String key = norm(str(p.get("searchKey")));
        double[] loc = loc(p);
        List<Object[]> found = new ArrayList<>();
        for (Kind k : KINDS) {
            for (JSONObject r : list(data.getJSONArray(k.coll))) {
                if (!key.isEmpty() && norm(r.optString(k.nameKey)).contains(key)) found.add(new Object[] {k, r});
            }
        }
        if (loc != null) found.sort(Comparator.comparingDouble(x -> km(loc, (JSONObject) x[1])));
        return refs(found, loc, "No place matches your search");
    }

    /** Places of every kind within NEAR_ME_KM of the posted lat/lng, nearest first. */
    private JSONObject nearMe(Map<String, String> p) throws Exception {
        double[] loc = loc(p);
        List<Object[]> found = new ArrayList<>();
        for (Kind k : KINDS) {
            for (JSONObject r : list(data.getJSONArray(k.coll))) if (loc != null && km(loc, r) <= NEAR_ME_KM) found.add(new Object[] {k, r});
        }
        found.sort(Comparator.comparingDouble(x -> km(loc, (JSONObject) x[1])));
        return refs(found.subList(0, Math.min(50, found.size())), loc, loc == null ? "Location not known" : "Nothing near you");
    }

    private JSONObject refs(List<Object[]> found, double[] loc, String emptyMessage) throws Exception {
        JSONArray out = new JSONArray();
        for (Object[] x : found) out.put(ref((Kind) x[0], (JSONObject) x[1], loc, "dataType"));
        return found.isEmpty() ? error(emptyMessage).put("data", out) : new JSONObject().put("error", false).put("data", out);
    }

    /** The short form of a place used by search, near me and the wish list. */
    private JSONObject ref(Kind k, JSONObject r, double[] loc, String typeKey) throws Exception {
        return new JSONObject().put("id", r.getString("id")).put("name", r.getString(k.nameKey)).put("cover_image", url(r.getString("cover_image")))
                .put(typeKey, k.type).put("placeType", k.type == 1 ? r.optString("place_type") : k.label)
                .put("city", r.optString("city")).put("state", r.optString("state"))
                .put("lat", r.optString("lat")).put("lng", r.optString("lng")).put("distance", distance(loc, r));
    }

    private JSONObject signUp(Map<String, String> p) throws Exception {
        String name = str(p.get("name")).trim(), email = str(p.get("email")).trim(), password = str(p.get("password")), phone = str(p.get("phone")).trim();
        if (name.isEmpty() || email.isEmpty() || password.isEmpty() || phone.isEmpty()) return error("All fields are required");
        if (user(email) != null) return error("Email already registered");
        JSONObject u = new JSONObject().put("id", String.valueOf(nextUserId++)).put("name", name).put("email", email).put("password", password).put("phone", phone);
        users.add(u);
        return userReply(u, "Registered successfully");
    }

    private JSONObject wishAdd(Map<String, String> p) throws Exception {
        if (!knownUser(p.get("user_id"))) return error("Please log in first");
        Kind k = kind(p.get("item_type"));
        if (k == null || find(k, p.get("item_id")) == null) return error("No such place");
        for (String[] w : wishes) {
            if (w[0].equals(p.get("user_id")) && w[1].equals(p.get("item_id")) && w[2].equals(String.valueOf(k.type))) {
                return new JSONObject().put("error", false).put("message", "Already in your list");
            }
        }
        wishes.add(new String[] {p.get("user_id"), p.get("item_id"), String.valueOf(k.type)});
        return new JSONObject().put("error", false).put("message", "Added to your list");
    }

    private JSONObject wishList(Map<String, String> p) throws Exception {
        if (!knownUser(p.get("user_id"))) return error("Please log in first").put("data", new JSONArray());
        double[] loc = loc(p);
        JSONArray out = new JSONArray();
        for (String[] w : wishes) {
            Kind k = kind(w[2]);
            JSONObject r = w[0].equals(p.get("user_id")) && k != null ? find(k, w[1]) : null;
            if (r != null) out.put(ref(k, r, loc, "item_type"));
        }
        return out.length() == 0 ? error("Your list is empty").put("data", out) : new JSONObject().put("error", false).put("data", out);
    }

    /** Shops and their banner in one reply: ShopFragment reads both; the shops are paged by the posted item. */
    private JSONObject shops(Map<String, String> p) throws Exception {
        JSONObject page = slice(list(data.getJSONArray("shops")), p.get("item"), s -> {
            JSONObject mall = find(KINDS[3], s.optString("mall_id"));
            String where = mall == null ? "" : mall.getString("name") + ", " + mall.optString("location");
            return new JSONObject().put("id", s.getString("id")).put("name", s.getString("name")).put("location", where)
                    .put("ratings", s.optString("ratings", "")).put("cover_image", url(s.getString("cover_image")))
                    .put("offer", s.optJSONArray("offer") == null ? new JSONArray() : s.getJSONArray("offer"));
        });
        JSONObject banner = data.getJSONObject("shop_banner");
        JSONObject bannerData = new JSONObject().put("id", banner.getString("id")).put("img", urls(banner.optJSONArray("img")));
        return new JSONObject(page, new String[] {"error", "item", "data"})
                .put("banner", new JSONObject().put("error", bannerData.getJSONArray("img").length() == 0).put("data", bannerData)).put("shop", page);
    }

    // ---------------------------------------------------------------- helpers

    private Predicate<JSONObject> inCity(String city) {
        String wanted = cityAliases.getOrDefault(norm(str(city)), norm(str(city)));
        return r -> norm(r.optString("city")).equals(wanted);
    }

    private JSONObject find(Kind k, String id) throws Exception {
        for (JSONObject r : list(data.getJSONArray(k.coll))) if (r.getString("id").equals(str(id).trim())) return r;
        return null;
    }

    private static Kind kind(String type) {
        int t = num(type);
        return t >= 1 && t <= KINDS.length ? KINDS[t - 1] : null;
    }

    private JSONObject user(String email) throws Exception {
        for (JSONObject u : users) if (norm(u.getString("email")).equals(norm(str(email)))) return u;
        return null;
    }

    private boolean knownUser(String id) throws Exception {
        for (JSONObject u : users) if (u.getString("id").equals(id)) return true;
        return false;
    }

    private static JSONObject userReply(JSONObject u, String message) throws Exception {
        return new JSONObject().put("error", false).put("message", message).put("id", u.getString("id")).put("name", u.getString("name"))
                .put("phone", u.getString("phone")).put("email", u.getString("email"));
    }

    static JSONObject error(String message) throws Exception {
        return new JSONObject().put("error", true).put("message", message);
    }

    /** A full image address; an empty path stays empty, as a place without a picture is sent. */
    private String url(String path) {
        return path.isEmpty() || path.startsWith("http") ? path : baseUrl() + (path.startsWith("/") ? path.substring(1) : path);
    }

    private JSONArray urls(JSONArray paths) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = 0; paths != null && i < paths.length(); i++) out.put(url(paths.getString(i)));
        return out;
    }

    /** The posted lat/lng, or null when they were not sent or are not numbers. */
    static double[] loc(Map<String, String> p) {
        try {
            return new double[] {Double.parseDouble(p.get("lat")), Double.parseDouble(p.get("lng"))};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Great-circle distance in km from loc to the record's lat/lng. */
    static double km(double[] loc, JSONObject r) {
        double lat1 = Math.toRadians(loc[0]), lat2 = Math.toRadians(r.optDouble("lat", 0));
        double dLat = lat2 - lat1, dLng = Math.toRadians(r.optDouble("lng", 0) - loc[1]);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Distance as a numeric string of at most two decimals, "0" without a posted location. */
    static String distance(double[] loc, JSONObject r) {
        if (loc == null) return "0";
        return BigDecimal.valueOf(km(loc, r)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    static List<JSONObject> list(JSONArray a) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    static String join(JSONArray a) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < a.length(); i++) sb.append(i > 0 ? " " : "").append(a.getString(i));
        return sb.toString();
    }

    static int num(String s) {
        try {
            return Integer.parseInt(str(s).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String str(String s) {
        return s == null ? "" : s;
    }

    static String norm(String s) {
        return str(s).trim().toLowerCase();
    }
}
