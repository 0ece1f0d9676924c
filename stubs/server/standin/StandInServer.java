/*
 * Stand-in for the app's server (stubs/server): the real one can't be had. It answers the app's
 * ws_*.php services, its upload service and Google's Directions service on this machine, from data
 * it keeps in memory, loaded at start from stubs/server/seed.json. Every reply is computed from the
 * request and the store. Sending an OTP by SMS is a gateway's work: it is printed here instead.
 */
package standin;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    /**
     * The port of the app's SERVER_URL and google_maps_host settings.
     */
    public static final int PORT = 8765;
    private static final Path HOME = Paths.get("stubs", "server");

    private final HttpServer http;
    private final String base;
    private final Random random = new Random();
    private JsonObject store;
    private final Set<String> likes = new HashSet<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("[stand-in] serving " + server.base + " (Ctrl+C stops it)");
    }

    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    private StandInServer(int port) throws IOException {
        base = "http://localhost:" + port + "/";
        reset();
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    /**
     * Forgets every change and reloads the seed.
     */
    public synchronized void reset() throws IOException {
        store = JsonParser.parseString(new String(Files.readAllBytes(HOME.resolve("seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        likes.clear();
        otps.clear();
        uploads.clear();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * The OTP last issued to a device, as the SMS would carry it.
     */
    public synchronized String otpFor(String deviceId) {
        return otps.get(deviceId);
    }

    /**
     * The store's array of that name, as it is now.
     */
    public synchronized JsonArray table(String name) {
        return store.getAsJsonArray(name).deepCopy();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath().substring(1);
            if (path.startsWith("images/") || path.startsWith("uploads/")) {
                serveFile(exchange, path);
                return;
            }
            Map<String, String> form = parseForm(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                String answer = upload(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", ""));
                send(exchange, answer == null ? 400 : 200, answer == null ? "No file" : answer, "text/plain");
                return;
            }
            form.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            JsonObject reply;
            synchronized (this) {
                reply = answer(path, form);
            }
            if (reply == null) {
                send(exchange, 404, "No such service: " + path, "text/plain");
            } else {
                send(exchange, 200, new GsonBuilder().disableHtmlEscaping().create().toJson(reply), "application/json");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, String.valueOf(e), "text/plain");
        }
    }

    private JsonObject answer(String service, Map<String, String> f) {
        switch (service) {
            case "ws_register_user.php": return registerUser(f);
            case "ws_otp_check_user.php": return checkOtp(f);
            case "ws_new_otp_generate.php": return newOtp(f);
            case "ws_get_profile.php": return getProfile(f);
            case "ws_update_profile.php": return updateProfile(f);
            case "ws_news_list.php":
                return list("news", "imageList", f.get("search"), "NewsTitle", "newsDesc",
                        "NewsId", "NewsTitle", "NewsThumb", "newsDesc", "newsDate");
            case "ws_news_detail.php":
                return detail("news", "NewsDetail", "NewsId", f.get("NewsId"), "NewsId", "NewsTitle", "NewsThumb", "newsDesc");
            case "ws_send_like.php": return like("news", "NewsId", f.get("news_id"), f.get("device_id"));
            case "ws_events_list.php":
                return list("events", "List", f.get("search"), "heading", "description",
                        "event_id", "heading", "description", "edate", "ethumb", "city");
            case "ws_events_detail.php":
                return detail("events", "Detail", "event_id", f.get("event_id"), "event_id", "heading", "description", "city", "edate", "ethumb");
            case "ws_like_event.php": return like("events", "event_id", f.get("event_id"), f.get("device_id"));
            case "ws_jain_title_list.php":
                return list("jain", "JainTitleList", f.get("search"), "jaintitle", "jaininfo",
                        "jainid", "jaintitle", "jaininfo", "date");
            case "ws_jain_detail.php":
                return detail("jain", "JainDetail", "jainid", f.get("jainid"), "jainid", "jaintitle", "jaininfo");
            case "ws_like_jain.php": return like("jain", "jainid", f.get("jainid"), f.get("device_id"));
            case "ws_links_list.php": return list("links", "List", null, null, null, "id", "name", "links");
            case "ws_chaturmaas_view.php":
            case "ws_facility_chaturmaas_view.php":
                return detail("chaturmaas", "ChaturmaasDetail", "chaturmaas_id", f.get("chaturmaas_id"),
                        "chaturmaas_id", "name", "image", "discription", "location", "date", "year");
            case "ws_chaturmaas_like.php": return like("chaturmaas", "chaturmaas_id", f.get("id"), f.get("device_id"));
            case "ws_categoires_spinner_list.php": return categories();
            case "ws_country_spinner_list.php": return spinner("Select Country", "countries", null, null);
            case "ws_state_spinner_list.php": return states(f.get("id"));
            case "ws_city_spinner_list.php": return cities(f.get("name"));
            case "ws_facility_register.php": return registerFacility(f);
            case "ws_faclity_detail.php": return facilityDetail(f.get("id"));
            case "ws_location_save.php": return saveLocation(f);
            case "ws_get_my_facility_list.php": return myFacilities(f.get("device_id"));
            case "ws_volinteer_register.php": return registerVolunteer(f);
            case "ws_get_to_from_city.php": return routeCities();
            case "ws_get_route.php": return facilitiesBetween(f.get("ll"), f.get("ll2"));
            case "ws_route_location.php": return saveRoute(f);
            case "ws_get_route_list.php": return routeList(f.get("device_id"));
            case "ws_delete_route.php": return deleteRoute(f);
            case "ws_get_complaints.php": return complaints(f);
            case "ws_update_complaint.php": return updateComplaint(f);
            case "maps/api/directions/json": return directions(f);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- users and OTP

    private JsonObject registerUser(Map<String, String> f) {
        String device = f.get("device_id");
        if (isEmpty(device) || isEmpty(f.get("usrName")) || isEmpty(f.get("usrContact"))) {
            return result("0", "Name, mobile number and device are required");
        }
        JsonObject user = find("users", "device_id", device);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("usrId", nextId("users", "usrId"));
            user.addProperty("device_id", device);
            store.getAsJsonArray("users").add(user);
        }
        for (String key : new String[]{"usrName", "usrEmail", "usrContact", "usrCity"}) {
            user.addProperty(key, value(f, key));
        }
        issueOtp(device, f.get("usrContact"));
        return result("1", "An OTP has been sent to " + f.get("usrContact"));
    }

    private void issueOtp(String device, String contact) {
        String otp = String.format(Locale.US, "%04d", random.nextInt(10000));
        otps.put(device, otp);
        System.out.println("[stand-in] SMS to " + contact + ": your OTP is " + otp + " (device " + device + ")");
    }

    private JsonObject checkOtp(Map<String, String> f) {
        String otp = otps.get(f.get("device_id"));
        if (otp == null || !otp.equals(f.get("otp"))) {
            return result("0", "Invalid OTP, please try again");
        }
        otps.remove(f.get("device_id"));
        return result("1", "Mobile number verified");
    }

    private JsonObject newOtp(Map<String, String> f) {
        JsonObject user = find("users", "device_id", f.get("device_id"));
        if (user == null) {
            return result("0", "This device is not registered");
        }
        issueOtp(f.get("device_id"), str(user, "usrContact"));
        return result("1", "A new OTP has been sent to " + str(user, "usrContact"));
    }

    private JsonObject getProfile(Map<String, String> f) {
        JsonObject user = find("users", "device_id", f.get("device_id"));
        if (user == null) {
            return result("0", "This device is not registered");
        }
        JsonObject reply = status("1");
        reply.add("Edit", one(pick(user, "usrId", "usrName", "usrContact", "usrEmail", "usrCity")));
        return reply;
    }

    private JsonObject updateProfile(Map<String, String> f) {
        JsonObject user = find("users", "device_id", f.get("device_id"));
        if (user == null) {
            return result("0", "This device is not registered");
        }
        for (String key : new String[]{"usrName", "usrEmail", "usrContact", "usrCity"}) {
            user.addProperty(key, value(f, key));
        }
        return result("1", "Profile updated successfully");
    }

    // ---------------------------------------------------------------- news, events, knowledge, links

    /**
     * The table's entries with the given keys, those whose two searched keys contain the search
     * text (ignoring case) when there is one.
     */
    private JsonObject list(String table, String arrayKey, String search, String key1, String key2, String... keys) {
        JsonArray out = new JsonArray();
        String needle = isEmpty(search) ? null : search.trim().toLowerCase(Locale.ROOT);
        for (JsonElement e : store.getAsJsonArray(table)) {
            JsonObject item = e.getAsJsonObject();
            if (needle == null || str(item, key1).toLowerCase(Locale.ROOT).contains(needle)
                    || str(item, key2).toLowerCase(Locale.ROOT).contains(needle)) {
                out.add(withImages(pick(item, keys)));
            }
        }
        JsonObject reply = status("1");
        reply.add(arrayKey, out);
        return reply;
    }

    private JsonObject detail(String table, String arrayKey, String idKey, String id, String... keys) {
        JsonObject item = find(table, idKey, id);
        if (item == null) {
            return result("0", "Not found");
        }
        JsonObject entry = withImages(pick(item, keys));
        if (item.has("likes")) {
            entry.addProperty("like_cnt", String.valueOf(item.get("likes").getAsInt()));
        }
        JsonObject reply = status("1");
        reply.add(arrayKey, one(entry));
        return reply;
    }

    /**
     * A like counts once per device and item.
     */
    private JsonObject like(String table, String idKey, String id, String device) {
        JsonObject item = find(table, idKey, id);
        if (item == null || isEmpty(device)) {
            return result("0", "Not found");
        }
        if (!likes.add(table + "/" + id + "/" + device)) {
            return result("0", "Already liked");
        }
        item.addProperty("likes", item.get("likes").getAsInt() + 1);
        return result("1", "Liked");
    }

    // ---------------------------------------------------------------- spinners and facilities

    private JsonObject categories() {
        JsonObject reply = spinner("Select Facility", "categories", null, null);
        for (JsonElement e : reply.getAsJsonArray("List")) {
            JsonObject entry = e.getAsJsonObject();
            int cnt = 0;
            for (JsonElement facility : store.getAsJsonArray("facilities")) {
                cnt += str(facility.getAsJsonObject(), "category").equals(str(entry, "id")) ? 1 : 0;
            }
            JsonObject category = find("categories", "id", str(entry, "id"));
            entry.addProperty("cnt", String.valueOf(cnt));
            entry.addProperty("facility_image", category == null ? "" : base + "images/" + str(category, "facility_image"));
        }
        return reply;
    }

    /**
     * A spinner list: the placeholder entry of id "0", then the table's entries (those whose
     * filterKey holds filterValue, when a filter is given).
     */
    private JsonObject spinner(String placeholder, String table, String filterKey, String filterValue) {
        JsonArray out = new JsonArray();
        JsonObject first = new JsonObject();
        first.addProperty("id", "0");
        first.addProperty("name", placeholder);
        out.add(first);
        for (JsonElement e : store.getAsJsonArray(table)) {
            JsonObject item = e.getAsJsonObject();
            if (filterKey == null || str(item, filterKey).equals(filterValue)) {
                out.add(pick(item, "id", "name"));
            }
        }
        JsonObject reply = status("1");
        reply.add("List", out);
        return reply;
    }

    private JsonObject states(String countryId) {
        if (isEmpty(countryId)) {
            JsonObject india = find("countries", "name", "India");
            countryId = india == null ? "" : str(india, "id");
        }
        return spinner("Select State", "states", "country", countryId);
    }

    private JsonObject cities(String stateName) {
        JsonObject state = find("states", "name", stateName);
        return spinner("Select City", "cities", "state", state == null ? "" : str(state, "id"));
    }

    private JsonObject registerFacility(Map<String, String> f) {
        JsonObject category = find("categories", "id", f.get("name_of_facility"));
        if (category == null || isEmpty(f.get("device_id"))) {
            return result("0", "Please select the facility");
        }
        JsonObject facility = new JsonObject();
        for (Map.Entry<String, String> field : f.entrySet()) {
            facility.addProperty(field.getKey(), field.getValue());
        }
        facility.addProperty("id", String.valueOf(nextId("facilities", "id")));
        facility.addProperty("category", str(category, "id"));
        facility.remove("name_of_facility");
        store.getAsJsonArray("facilities").add(facility);
        return result("1", "Facility registered successfully");
    }

    private static final String[] DETAIL_KEYS = {"id", "name_of_facility", "img_facility", "add1", "add2", "taluka",
            "district", "city", "state", "other_city", "other_state", "zip_code", "country", "website", "email",
            "office_landline", "name_of_institution", "president_fname", "president_lname", "president_mob",
            "president_landline", "secretary_fname", "secretary_lname", "secretary_mob", "secretary_landline",
            "vihar_Tleader_fname", "vihar_Tleader_lname", "vihar_Tleader_mob", "mahila_president_name",
            "mahila_president_mob", "mahila_secretary_name", "mahila_secretary_mob", "yuvak_president_name",
            "yuvak_president_mob", "yuvak_secretary_name", "yuvak_secretary_mob", "fcp_fname", "fcp_lname", "fcp_mob",
            "fcp_landline"};

    private JsonObject facilityDetail(String id) {
        JsonObject facility = find("facilities", "id", id);
        if (facility == null) {
            return result("0", "Facility not found");
        }
        JsonObject entry = pick(facility, DETAIL_KEYS);
        entry.addProperty("name_of_facility", facilityName(facility));
        entry.addProperty("img_facility", image(str(facility, "img_facility")));
        entry.addProperty("is_location", hasLocation(facility) ? "1" : "0");
        JsonObject reply = status("1");
        reply.add("Detail", one(entry));
        return reply;
    }

    /**
     * The facilities registered from the device, each with its name and image.
     */
    private JsonObject myFacilities(String device) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.getAsJsonArray("facilities")) {
            JsonObject facility = e.getAsJsonObject();
            if (!isEmpty(device) && str(facility, "device_id").equals(device)) {
                JsonObject entry = pick(facility, "id");
                entry.addProperty("name", str(facility, "name_of_institution"));
                entry.addProperty("facility_image", image(str(facility, "img_facility")));
                out.add(entry);
            }
        }
        JsonObject reply = status("1");
        reply.add("list", out);
        return reply;
    }

    private JsonObject saveLocation(Map<String, String> f) {
        JsonObject facility = find("facilities", "id", f.get("id"));
        if (facility == null || !isNumber(f.get("latitute")) || !isNumber(f.get("longitude"))) {
            return result("0", "Location not saved");
        }
        facility.addProperty("latitute", f.get("latitute"));
        facility.addProperty("longitude", f.get("longitude"));
        facility.addProperty("location_by", value(f, "device_id"));
        return result("1", "Location saved successfully");
    }

    private JsonObject registerVolunteer(Map<String, String> f) {
        if (isEmpty(f.get("f_name")) || isEmpty(f.get("l_name"))) {
            return result("0", "First and last name are required");
        }
        JsonObject volunteer = new JsonObject();
        for (Map.Entry<String, String> field : f.entrySet()) {
            volunteer.addProperty(field.getKey(), field.getValue());
        }
        if (!store.has("volunteers")) {
            store.add("volunteers", new JsonArray());
        }
        store.getAsJsonArray("volunteers").add(volunteer);
        return result("1", "Volunteer registered successfully");
    }

    // ---------------------------------------------------------------- routes

    private JsonObject routeCities() {
        JsonArray out = new JsonArray();
        for (JsonElement city : store.getAsJsonArray("route_cities")) {
            JsonObject entry = new JsonObject();
            entry.add("city", city);
            out.add(entry);
        }
        JsonObject reply = status("1");
        reply.add("list", out);
        return reply;
    }

    /**
     * The facilities whose location lies in the box that the two "lat,lng" points span.
     */
    private JsonObject facilitiesBetween(String ll, String ll2) {
        double[] a = point(ll), b = point(ll2);
        if (a == null || b == null) {
            return result("0", "Two points are required");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : store.getAsJsonArray("facilities")) {
            JsonObject facility = e.getAsJsonObject();
            if (!hasLocation(facility)) {
                continue;
            }
            double lat = Double.parseDouble(str(facility, "latitute")), lng = Double.parseDouble(str(facility, "longitude"));
            if (lat >= Math.min(a[0], b[0]) && lat <= Math.max(a[0], b[0])
                    && lng >= Math.min(a[1], b[1]) && lng <= Math.max(a[1], b[1])) {
                JsonObject entry = pick(facility, "id", "latitute", "longitude");
                entry.addProperty("name_of_facility", str(facility, "name_of_institution"));
                out.add(entry);
            }
        }
        JsonObject reply = status("1");
        reply.add("list", out);
        return reply;
    }

    private JsonObject saveRoute(Map<String, String> f) {
        String places = value(f, "latlong").replace("[", "").replace("]", "").trim();
        JsonObject reply = new JsonObject();
        if (isEmpty(f.get("device_id")) || places.isEmpty()) {
            reply.addProperty("X_STS", "0");
            reply.addProperty("X_MSG", "No place is selected");
            return reply;
        }
        int n = 1;
        while (findRoute(f.get("device_id"), "Route " + n) != null) {
            n++;
        }
        JsonObject route = new JsonObject();
        route.addProperty("device_id", f.get("device_id"));
        route.addProperty("route_name", "Route " + n);
        route.addProperty("route_places", places);
        store.getAsJsonArray("routes").add(route);
        reply.addProperty("route_name", "Route " + n);
        reply.addProperty("X_STS", "1");
        reply.addProperty("X_MSG", "Route saved");
        return reply;
    }

    private JsonObject routeList(String device) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.getAsJsonArray("routes")) {
            if (str(e.getAsJsonObject(), "device_id").equals(device)) {
                out.add(pick(e.getAsJsonObject(), "route_name", "route_places"));
            }
        }
        JsonObject reply = status(out.size() > 0 ? "1" : "0");
        reply.add("list", out);
        return reply;
    }

    private JsonObject deleteRoute(Map<String, String> f) {
        JsonObject route = findRoute(f.get("device_id"), f.get("route_name"));
        JsonObject reply = new JsonObject();
        reply.addProperty("status", route == null ? 0 : 1);
        reply.addProperty("message", route == null ? "Route not found" : "Route deleted");
        if (route != null) {
            store.getAsJsonArray("routes").remove(route);
        }
        return reply;
    }

    private JsonObject findRoute(String device, String name) {
        for (JsonElement e : store.getAsJsonArray("routes")) {
            JsonObject route = e.getAsJsonObject();
            if (str(route, "device_id").equals(device) && str(route, "route_name").equals(name)) {
                return route;
            }
        }
        return null;
    }

    /**
     * Google's Directions answer for a straight way between origin and destination, in four
     * steps, each with its encoded polyline.
     */
    private JsonObject directions(Map<String, String> f) {
        double[] from = point(f.get("origin")), to = point(f.get("destination"));
        JsonObject reply = new JsonObject();
        if (from == null || to == null || isEmpty(f.get("key"))) {
            // Any non-empty key is accepted here, unlike Google's Directions service, which also
            // answers REQUEST_DENIED for a key it does not recognise. When a point is missing or
            // malformed, INVALID_REQUEST is returned even if the key is also missing.
            reply.addProperty("status", from == null || to == null ? "INVALID_REQUEST" : "REQUEST_DENIED");
            reply.add("routes", new JsonArray());
            return reply;
        }
        JsonArray steps = new JsonArray();
        int count = 4;
        for (int i = 0; i < count; i++) {
            double[] start = between(from, to, (double) i / count), end = between(from, to, (double) (i + 1) / count);
            JsonObject polyline = new JsonObject();
            polyline.addProperty("points", encode(start, end));
            JsonObject step = new JsonObject();
            step.add("polyline", polyline);
            steps.add(step);
        }
        // Google's service follows roads and fills each leg and step with more fields, such as
        // distance, duration, addresses and an overview_polyline on the route. This reply holds
        // only routes[0].legs[0].steps[].polyline.points and status, so a caller that reads any
        // other field finds it absent here.
        JsonObject leg = new JsonObject();
        leg.add("steps", steps);
        JsonObject route = new JsonObject();
        route.add("legs", one(leg));
        reply.add("routes", one(route));
        reply.addProperty("status", "OK");
        return reply;
    }

    private static double[] between(double[] a, double[] b, double t) {
        return new double[]{a[0] + (b[0] - a[0]) * t, a[1] + (b[1] - a[1]) * t};
    }

    /**
     * Google's encoded polyline format: each value as the difference from the previous one, in
     * 1e-5 degrees, zig-zag signed, five bits a character from '?'.
     */
    private static String encode(double[]... points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            for (long delta : new long[]{lat - lastLat, lng - lastLng}) {
                long v = delta < 0 ? ~(delta << 1) : delta << 1;
                while (v >= 0x20) {
                    out.append((char) ((0x20 | (v & 0x1f)) + 63));
                    v >>= 5;
                }
                out.append((char) (v + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    // ---------------------------------------------------------------- complaints

    private JsonObject complaints(Map<String, String> f) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.getAsJsonArray("complaints")) {
            JsonObject complaint = e.getAsJsonObject();
            boolean match = isEmpty(f.get("t_comId"))
                    ? str(complaint, "device_id").equals(f.get("device_id"))
                    : str(complaint, "t_comId").equals(f.get("t_comId"));
            if (match) {
                out.add(pick(complaint, "t_comId", "t_complent"));
            }
        }
        JsonObject reply = status(out.size() > 0 ? "1" : "0");
        reply.add("Edit", out);
        return reply;
    }

    private JsonObject updateComplaint(Map<String, String> f) {
        JsonObject complaint = find("complaints", "t_comId", f.get("t_comId"));
        if (complaint == null || isEmpty(f.get("t_complent"))) {
            return result("0", "Complaint not updated");
        }
        complaint.addProperty("t_complent", f.get("t_complent"));
        return result("1", "Complaint updated");
    }

    // ---------------------------------------------------------------- files

    /**
     * Stores the "file" part of a multipart upload and answers its address on this server, or
     * null when the request holds no file.
     */
    private String upload(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String kind = "file", ext = "";
        byte[] data = null;
        for (String part : text.split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            if (headers.contains("name=\"type\"")) {
                kind = content.replaceAll("[^A-Za-z0-9]", "");
            } else if (headers.contains("name=\"file\"")) {
                Matcher filename = Pattern.compile("filename=\"[^\"]*?(\\.[A-Za-z0-9]+)?\"").matcher(headers);
                ext = filename.find() && filename.group(1) != null ? filename.group(1) : "";
                data = content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        if (data == null) {
            return null;
        }
        synchronized (this) {
            String file = kind + "_" + (uploads.size() + 1) + ext;
            uploads.put(file, data);
            return base + "uploads/" + file;
        }
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        byte[] data;
        if (path.startsWith("uploads/")) {
            synchronized (this) {
                data = uploads.get(path.substring(8));
            }
        } else {
            Path file = HOME.resolve(path).normalize();
            data = file.startsWith(HOME.resolve("images")) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
        }
        if (data == null) {
            send(exchange, 404, "Not found", "text/plain");
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "application/octet-stream");
        exchange.sendResponseHeaders(200, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    // ---------------------------------------------------------------- helpers

    private String facilityName(JsonObject facility) {
        JsonObject category = find("categories", "id", str(facility, "category"));
        return category == null ? "" : str(category, "name");
    }

    private String image(String name) {
        return name.isEmpty() || name.startsWith("http") ? name : base + "images/" + name;
    }

    /**
     * The entry with its image names turned into addresses on this server.
     */
    private JsonObject withImages(JsonObject entry) {
        for (String key : new String[]{"NewsThumb", "ethumb", "image"}) {
            if (entry.has(key)) {
                entry.addProperty(key, image(str(entry, key)));
            }
        }
        return entry;
    }

    private static boolean hasLocation(JsonObject facility) {
        return isNumber(str(facility, "latitute")) && isNumber(str(facility, "longitude"));
    }

    private static double[] point(String latLng) {
        String[] parts = latLng == null ? new String[0] : latLng.split(",");
        if (parts.length != 2 || !isNumber(parts[0].trim()) || !isNumber(parts[1].trim())) {
            return null;
        }
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    private static boolean isNumber(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private JsonObject find(String table, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : store.getAsJsonArray(table)) {
            if (str(e.getAsJsonObject(), key).equals(value.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private int nextId(String table, String key) {
        int max = 0;
        for (JsonElement e : store.getAsJsonArray(table)) {
            max = Math.max(max, Integer.parseInt(str(e.getAsJsonObject(), key)));
        }
        return max + 1;
    }

    /**
     * A copy of the entry with the given keys, each missing one as "".
     */
    private static JsonObject pick(JsonObject item, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) {
            out.add(key, item.has(key) ? item.get(key).deepCopy() : new JsonPrimitive(""));
        }
        return out;
    }

    private static String str(JsonObject item, String key) {
        return item.has(key) && !item.get(key).isJsonNull() ? item.get(key).getAsString() : "";
    }

    private static String value(Map<String, String> form, String key) {
        return form.containsKey(key) ? form.get(key) : "";
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static JsonArray one(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    private static JsonObject status(String status) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        return reply;
    }

    private static JsonObject result(String status, String message) {
        JsonObject reply = status(status);
        reply.addProperty("message", message);
        return reply;
    }

    private static Map<String, String> parseForm(String encoded) throws UnsupportedEncodingException {
        Map<String, String> form = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return form;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String body, String type) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
