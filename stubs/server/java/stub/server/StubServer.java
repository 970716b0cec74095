// Stand-in for the taxi-driver app's dispatch backend (REST API, WebSocket at /socket, driver
// sign-in) and for the directions service it routes with, which are not available. It listens on
// loopback only (localhost), never on other interfaces.
// Start, with CP = a classpath holding OkHttp MockWebServer 4.12, Gson 2.11 and mapbox-sdk-geojson
// 5.8.0 (e.g. the test classpath):
//   javac -cp "$CP" -d /tmp/stubserver-classes $(find stubs/server/java -name '*.java')
//   java -cp "/tmp/stubserver-classes:$CP" stub.server.StubServer [port=8080] [data=stubs/server/data.json]
// or in-process: StubServer.start(0, Path.of("stubs/server/data.json")). The tester plays the
// dispatcher through the /control/... calls (no auth) or the public Java methods of this class.
package stub.server;

import com.google.gson.*;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.utils.PolylineUtils;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Normalizer;
import java.time.Instant;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.*;
import okio.Buffer;

public final class StubServer {

    /** An HTTP error; the public Java methods throw it too (404 = unknown id, 409 = wrong state). */
    public static final class HttpError extends RuntimeException {
        public final int code;

        public HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final JsonPrimitive OK = new JsonPrimitive("ok");
    /** The fields of a ride just started, the rest come from the order and the account. */
    private static final String NEW_RIDE = "{\"driver_cost\":0,\"tips\":0,\"distance\":0,\"stationary\":0,\"status\":2,"
            + "\"payment_status\":\"pending\",\"payment_code\":0,\"invoice_count\":0,\"retry_payment\":false,"
            + "\"request_3d_secure\":false,\"polyline\":\"\"}";
    private static final double CITY_SPEED_MS = 30 / 3.6; // 30 km/h, for the driver's ETA
    private static final byte[] PHOTO = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    private final MockWebServer server = new MockWebServer();
    private final JsonObject data;
    private final JsonObject account;
    /** End of the driver's paid package: always one day before the start, never changed. */
    private final long expiry = Instant.now().getEpochSecond() - 86_400;

    // Mutable state, guarded by "this".
    private String sessionId;
    private WebSocket socket;
    private JsonObject socketHeaders;
    private JsonObject position;
    private boolean available;
    private final Map<Integer, JsonObject> orders = new LinkedHashMap<>();
    private final Set<Integer> kioskOrders = new HashSet<>();
    private Integer acceptedId;
    private Integer currentId;
    private JsonObject queue;
    /** The dispatcher holds the driver off until this time (epoch seconds). */
    private long bannedUntil;
    private final Map<String, JsonObject> rides = new LinkedHashMap<>();
    private final JsonArray submittedRides = new JsonArray();
    private final JsonArray bids = new JsonArray();
    private final JsonArray chat = new JsonArray();
    private final JsonArray events = new JsonArray();
    private final JsonArray messages = new JsonArray();
    private final JsonArray sent = new JsonArray();
    private int dropped;
    private int nextOrderId = 1001;
    private int nextMessageId = 1;

    private StubServer(JsonObject data) {
        this.data = data;
        this.account = data.getAsJsonObject("driver");
    }

    // ---------------------------------------------------------------- lifecycle

    public static StubServer start(int port, Path dataFile) {
        try {
            StubServer s = new StubServer(JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject());
            s.server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return s.handle(request);
                }
            });
            s.server.start(InetAddress.getByName("localhost"), port);
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://localhost:" + server.getPort() + "/";
    }

    public void shutdown() {
        synchronized (this) {
            if (socket != null) socket.close(1001, "server shutdown");
            socket = null;
        }
        try {
            server.shutdown();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dataFile = Path.of(args.length > 1 ? args[1] : "stubs/server/data.json");
        StubServer s = start(port, dataFile);
        Runtime.getRuntime().addShutdownHook(new Thread(s::shutdown));
        System.out.println("Stub server at " + s.url());
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- the dispatcher's side (tester)

    /** Creates an order from the spec (see the /control/orders call), offers it to the app, returns it. */
    public synchronized JsonObject createOrder(JsonObject spec) {
        JsonObject sp = spec == null ? new JsonObject() : spec;
        JsonArray places = data.getAsJsonArray("places");
        JsonObject pickup = sp.has("pickup") ? place(sp.get("pickup").getAsString()) : places.get(0).getAsJsonObject();
        JsonObject dest = sp.has("destination") ? place(sp.get("destination").getAsString())
                : places.get((indexOf(places, pickup) + 1) % places.size()).getAsJsonObject();
        int id = nextOrderId++;
        double distance = 0; // 0 = unknown: the app then estimates it itself
        if (position != null) {
            distance = Math.round(haversine(dbl(position, "latitude"), dbl(position, "longitude"),
                    dbl(pickup, "latitude"), dbl(pickup, "longitude")));
        }
        JsonObject me = new JsonObject();
        me.addProperty("distance", distance);
        me.addProperty("duration", Math.round(distance / CITY_SPEED_MS));
        JsonObject drivers = new JsonObject();
        drivers.add(account.get("id").getAsString(), me);
        JsonArray clients = data.getAsJsonArray("clients");

        JsonObject o = new JsonObject();
        o.addProperty("order_id", id);
        o.addProperty("status", sp.has("status") ? sp.get("status").getAsInt() : 1);
        o.addProperty("details", pickup.get("name").getAsString() + " → " + dest.get("name").getAsString());
        o.addProperty("options", "");
        o.addProperty("payment_method", sp.has("payment_method") ? sp.get("payment_method").getAsInt() : 1);
        o.add("drivers", drivers);
        o.add("user", clients.get((id - 1001) % clients.size()).deepCopy());
        o.add("pickup_address", pickup.deepCopy());
        o.add("waypoints", new JsonArray());
        o.add("destination_address", dest.deepCopy());
        o.addProperty("hide_payment_method", false);
        orders.put(id, o);
        boolean kiosk = sp.has("kiosk") && sp.get("kiosk").getAsBoolean();
        if (kiosk) kioskOrders.add(id);
        JsonObject cmd = cmd(kiosk ? "kioskOrder" : "payloadOrder");
        cmd.add("order", o.deepCopy());
        send(cmd);
        return o.deepCopy();
    }

    /** The dispatcher's answer to the driver's bid: 1 gives the order to this driver, other values refuse. */
    public synchronized void answerBid(int orderId, int action) {
        JsonObject o = order(orderId);
        if (action == 1) {
            acceptedId = orderId;
            // The order's ride exists from now on: the app loads it by order id for a non-cash pickup.
            JsonObject pick = o.getAsJsonObject("pickup_address"), dest = o.getAsJsonObject("destination_address");
            JsonObject ride = GSON.fromJson(NEW_RIDE, JsonObject.class);
            ride.addProperty("id", "r" + orderId);
            ride.addProperty("order_id", orderId);
            ride.add("fare", account.get("fare_per_km"));
            ride.add("payment_method", o.get("payment_method"));
            ride.add("src_lat", pick.get("latitude"));
            ride.add("src_lng", pick.get("longitude"));
            ride.add("dst_lat", dest.get("latitude"));
            ride.add("dst_lng", dest.get("longitude"));
            rides.put("r" + orderId, ride);
        } else if (Integer.valueOf(orderId).equals(acceptedId)) acceptedId = null;
        JsonObject cmd = cmd("payloadOrderResponse");
        cmd.addProperty("order_id", orderId);
        cmd.addProperty("action", action);
        send(cmd);
    }

    public synchronized void deleteOrder(int orderId) {
        order(orderId);
        orders.remove(orderId);
        if (Integer.valueOf(orderId).equals(acceptedId)) acceptedId = null;
        if (Integer.valueOf(orderId).equals(currentId)) currentId = null;
        JsonObject cmd = cmd(kioskOrders.remove(orderId) ? "kioskDeleteOrder" : "deleteOrder");
        cmd.addProperty("order_id", orderId);
        send(cmd);
    }

    /** Updates a stored ride (paymentStatus null = unchanged) and pushes it to the app. */
    public synchronized void setRide(String rideId, int status, String paymentStatus) {
        JsonObject ride = rides.get(rideId);
        if (ride == null) throw new HttpError(404, "No ride " + rideId);
        ride.addProperty("status", status);
        if (paymentStatus != null) ride.addProperty("payment_status", paymentStatus);
        JsonObject cmd = cmd("payloadRide");
        cmd.add("ride", ride.deepCopy());
        send(cmd);
        // A closed ride ends its order, as complete() does; the app learns it from its init.
        if (status == 5 && ride.has("order_id") && Integer.valueOf(ride.get("order_id").getAsInt()).equals(currentId)) {
            complete(currentId);
            requestInit();
        }
    }

    public synchronized void sendMessage(int type, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("id", nextMessageId++);
        m.addProperty("type", type);
        m.addProperty("message", text);
        messages.add(m);
        JsonObject cmd = cmd("payloadMessage");
        cmd.add("message", m.deepCopy());
        send(cmd);
    }

    public synchronized void moveQueue(int position) {
        if (queue == null) throw new HttpError(409, "The driver is in no queue");
        queue.addProperty("position", position);
        JsonObject cmd = cmd("updateDriverQueuePosition");
        cmd.add("queue", queue.deepCopy());
        send(cmd);
    }

    /** Holds the driver off until the given time (epoch seconds); a past time lifts the hold. */
    public synchronized void banUntil(long epochSecond) {
        bannedUntil = epochSecond;
    }

    public void requestInit() {
        send(cmd("doInit"));
    }

    public void sendStatus(int status) {
        JsonObject cmd = cmd("statusChange");
        cmd.addProperty("status", status);
        send(cmd);
    }

    /** Sends any message (e.g. {"cmd":"forceDisconnect"}) to the open app socket; false if none (dropped). */
    public synchronized boolean send(JsonObject message) {
        if (socket == null) {
            dropped++;
            return false;
        }
        socket.send(GSON.toJson(message));
        sent.add(message.deepCopy());
        return true;
    }

    /** A snapshot (deep copy) of the whole state. */
    public synchronized JsonObject state() {
        JsonObject s = new JsonObject();
        s.addProperty("session_id", sessionId);
        s.addProperty("socket_open", socket != null);
        s.add("socket_headers", copy(socketHeaders));
        s.add("position", copy(position));
        s.addProperty("available", available);
        s.addProperty("banned_until", bannedUntil);
        s.add("bids", bids.deepCopy());
        JsonObject all = new JsonObject();
        orders.forEach((id, o) -> all.add(String.valueOf(id), o.deepCopy()));
        s.add("orders", all);
        s.addProperty("accepted_order_id", acceptedId);
        s.addProperty("current_order_id", currentId);
        s.add("queue", copy(queue));
        JsonObject r = new JsonObject();
        rides.forEach((id, ride) -> r.add(id, ride.deepCopy()));
        s.add("rides", r);
        s.add("submitted_rides", submittedRides.deepCopy());
        s.add("chat", chat.deepCopy());
        s.add("order_events", events.deepCopy());
        s.add("messages", messages.deepCopy());
        s.add("sent", sent.deepCopy());
        s.addProperty("dropped", dropped);
        s.addProperty("expiry", expiry);
        return s;
    }

    // ---------------------------------------------------------------- HTTP routing

    private MockResponse handle(RecordedRequest r) {
        try {
            HttpUrl u = r.getRequestUrl();
            List<String> s = u.pathSegments();
            String m = r.getMethod();
            String head = s.get(0);
            List<String> rest = s.subList(1, s.size());
            if (s.size() == 1 && head.equals("socket")) return socket(r);
            if (s.size() == 1 && head.equals("photo.png") && m.equals("GET")) {
                return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(PHOTO));
            }
            if (head.equals("control")) return json(200, control(m, rest, body(r)));
            if (m.equals("POST") && String.join("/", s).equals("driver/login")) return json(200, login(body(r)));
            // Ending a session names it in the body: the app signs out without waiting for this call.
            if (m.equals("POST") && String.join("/", s).equals("driver/session/end")) {
                JsonObject b = body(r);
                return json(200, endSession(b.has("session_id") ? b.get("session_id").getAsString() : ""));
            }
            if (m.equals("GET") && head.equals("directions")) return json(200, directions(rest));
            if (!List.of("driver", "api", "places", "monitor").contains(head)) throw notFound();
            if (!authorized(r.getHeader("api-token"))) throw new HttpError(401, "Missing or invalid api-token");
            JsonElement out = switch (head) {
                case "driver" -> driver(m, rest, body(r));
                case "api" -> api(m, rest, body(r));
                case "places" -> places(m, rest, u);
                default -> monitor(m, rest);
            };
            return json(200, out);
        } catch (HttpError e) {
            return json(e.code, error(e.getMessage()));
        } catch (RuntimeException e) {
            return json(400, error("Bad request: " + e));
        }
    }

    private JsonElement control(String m, List<String> s, JsonObject b) {
        String path = m + " " + String.join("/", s);
        if (s.size() == 3 && path.startsWith("POST orders/") && s.get(2).equals("answer")) {
            answerBid(Integer.parseInt(s.get(1)), req(b, "action").getAsInt());
            return OK;
        }
        if (s.size() == 2 && path.startsWith("DELETE orders/")) {
            deleteOrder(Integer.parseInt(s.get(1)));
            return OK;
        }
        if (s.size() == 2 && path.startsWith("POST rides/")) {
            setRide(s.get(1), req(b, "status").getAsInt(), b.has("payment_status") ? b.get("payment_status").getAsString() : null);
            return ride(s.get(1));
        }
        switch (path) {
            case "POST orders": return createOrder(b);
            case "POST messages":
                synchronized (this) {
                    sendMessage(req(b, "type").getAsInt(), req(b, "message").getAsString());
                    return messages.get(messages.size() - 1).deepCopy();
                }
            case "POST queue":
                synchronized (this) {
                    moveQueue(req(b, "position").getAsInt());
                    return queue.deepCopy();
                }
            case "POST init": requestInit(); return OK;
            case "POST status": sendStatus(req(b, "status").getAsInt()); return OK;
            case "POST ban": banUntil(req(b, "until").getAsLong()); return OK;
            case "POST send": return new JsonPrimitive(send(b));
            case "GET state": return state();
            default: throw notFound();
        }
    }

    private synchronized JsonObject login(JsonObject b) {
        if (!account.get("username").equals(b.get("username")) || !account.get("password").equals(b.get("password"))) {
            throw new HttpError(401, "Wrong username or password");
        }
        sessionId = UUID.randomUUID().toString().replace("-", "");
        JsonObject d = new JsonObject();
        for (String k : List.of("id", "first_name", "last_name", "city")) d.add(k, account.get(k));
        String photo = account.get("photo_url").getAsString();
        d.addProperty("photo_url", photo.startsWith("/") ? url() + photo.substring(1) : photo);
        JsonObject out = new JsonObject();
        out.addProperty("session_id", sessionId);
        out.add("driver", d);
        return out;
    }

    private synchronized boolean authorized(String token) {
        return sessionId != null && sessionId.equals(token);
    }

    private JsonElement driver(String m, List<String> s, JsonObject b) {
        if (m.equals("GET") && s.size() == 2 && s.get(0).equals("queue")) return joinQueue(Integer.parseInt(s.get(1)));
        return switch (m + " " + String.join("/", s)) {
            case "POST bid" -> bid(req(b, "order_id").getAsInt(), b.has("eta") ? b.get("eta").getAsInt() : 0);
            case "POST status" -> setAvailable(req(b, "status").getAsString());
            case "POST current-order" -> currentOrder(b.has("order_id") ? b.get("order_id").getAsInt() : null);
            case "POST queue/leave" -> leaveQueue();
            case "POST order/pickup" -> pickup(req(b, "order_id").getAsInt());
            case "POST order/complete" -> complete(req(b, "order_id").getAsInt());
            case "POST order/event" -> record(events, b, "order_id", "type", "event");
            case "POST chat" -> record(chat, b, "order_id", "type", "message");
            case "POST order/destinations" -> setDestinations(req(b, "order_id").getAsInt(), req(b, "destinations").getAsJsonArray());
            case "POST price" -> price(req(b, "order_id").getAsInt());
            default -> throw notFound();
        };
    }

    private JsonElement api(String m, List<String> s, JsonObject b) {
        if (m.equals("GET") && s.equals(List.of("init"))) return init();
        if (s.size() < 2 || !s.get(0).equals("rides")) throw notFound();
        if (m.equals("GET") && s.size() == 3 && s.get(1).equals("order")) {
            synchronized (this) {
                JsonObject ride = rideOfOrder(Integer.parseInt(s.get(2)));
                if (ride == null) throw new HttpError(404, "No ride for order " + s.get(2));
                return ride.deepCopy();
            }
        }
        String id = s.get(1);
        return switch (m + " " + String.join("/", s.subList(2, s.size()))) {
            case "PUT " -> storeRide(id, b, true);
            case "POST assign" -> assign(id, b);
            case "GET ", "GET status", "GET payment" -> ride(id);
            case "PATCH " -> patchRide(id, b);
            default -> throw notFound();
        };
    }

    private JsonElement places(String m, List<String> s, HttpUrl u) {
        if (!m.equals("GET") || s.size() != 1) throw notFound();
        String latQ = u.queryParameter("lat"), lngQ = u.queryParameter("lng");
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("places")) all.add(e.getAsJsonObject());
        if (latQ != null && lngQ != null) {
            double lat = Double.parseDouble(latQ), lng = Double.parseDouble(lngQ);
            all.sort(Comparator.comparingDouble(p -> haversine(lat, lng, dbl(p, "latitude"), dbl(p, "longitude"))));
        }
        JsonObject out = new JsonObject();
        switch (s.get(0)) {
            case "search" -> {
                String q = fold(u.queryParameter("q") == null ? "" : u.queryParameter("q"));
                JsonArray found = new JsonArray();
                for (JsonObject p : all) {
                    if (fold(p.get("name").getAsString()).contains(q) || fold(p.get("street_name").getAsString()).contains(q)) {
                        found.add(p.deepCopy());
                    }
                }
                out.add("addresses", found);
            }
            case "reverse" -> {
                if (latQ == null || lngQ == null) throw new HttpError(400, "lat and lng are required");
                out.add("address", all.get(0).deepCopy());
            }
            default -> throw notFound();
        }
        return out;
    }

    private JsonElement monitor(String m, List<String> s) {
        if (!m.equals("GET") || !s.equals(List.of("events"))) throw notFound();
        JsonObject out = new JsonObject();
        for (String kind : List.of("police", "accident")) {
            JsonArray features = new JsonArray();
            for (JsonElement e : data.getAsJsonArray(kind)) {
                JsonArray coordinates = new JsonArray();
                coordinates.add(e.getAsJsonObject().get("lng"));
                coordinates.add(e.getAsJsonObject().get("lat"));
                JsonObject geometry = new JsonObject();
                geometry.addProperty("type", "Point");
                geometry.add("coordinates", coordinates);
                JsonObject f = new JsonObject();
                f.addProperty("type", "Feature");
                f.add("geometry", geometry);
                f.add("properties", new JsonObject());
                features.add(f);
            }
            JsonObject collection = new JsonObject();
            collection.addProperty("type", "FeatureCollection");
            collection.add("features", features);
            out.add(kind, collection);
        }
        return out;
    }

    /**
     * The directions service (Mapbox Directions API v5 form, GET v5/{user}/{profile}/{lng,lat;...}):
     * one route through the points in order, straight segments at 10 m/s, a leg between each two
     * points with a depart and an arrive step, geometry as polyline6.
     */
    private JsonObject directions(List<String> s) {
        // Only the coordinate segment is read: the user and profile segments and every query
        // parameter, access_token included, are ignored here. The Mapbox Directions API, by
        // contrast, requires a token and routes each profile differently.
        if (s.size() != 4 || !s.get(0).equals("v5")) throw notFound();
        List<double[]> points = new ArrayList<>();
        for (String p : s.get(3).split(";")) {
            String[] c = p.split(",");
            // A single coordinate gives an Ok route with no legs here, while the Mapbox service
            // asks for at least two coordinates and caps their number, which this stub does not.
            points.add(new double[] {Double.parseDouble(c[0]), Double.parseDouble(c[1])});
            if (Math.abs(points.get(points.size() - 1)[0]) > 180 || Math.abs(points.get(points.size() - 1)[1]) > 90) {
                // The error body here has one error field, where the Mapbox service answers
                // invalid input with a code and a message field.
                throw new HttpError(422, "Coordinate is invalid: " + p);
            }
        }
        JsonArray legs = new JsonArray();
        JsonArray waypoints = new JsonArray();
        waypoints.add(waypoint(points.get(0)));
        double total = 0;
        for (int i = 1; i < points.size(); i++) {
            double[] a = points.get(i - 1), b = points.get(i);
            double d = haversine(a[1], a[0], b[1], b[0]);
            JsonArray steps = new JsonArray();
            steps.add(step(List.of(a, b), d, "depart", i == 1 ? "Head to the first stop" : "Head to the next stop"));
            steps.add(step(List.of(b, b), 0, "arrive", i == points.size() - 1 ? "You have arrived" : "You have reached a stop"));
            JsonObject leg = timed(d);
            leg.addProperty("summary", "");
            leg.add("steps", steps);
            legs.add(leg);
            waypoints.add(waypoint(b));
            total += d;
        }
        JsonObject route = timed(total);
        // The geometry is polyline6 whatever the geometries query parameter says; the Mapbox
        // service defaults to polyline at precision 5.
        route.addProperty("geometry", polyline6(points));
        route.addProperty("weight_name", "routability");
        route.add("legs", legs);
        JsonArray routes = new JsonArray();
        routes.add(route);
        JsonObject out = new JsonObject();
        out.addProperty("code", "Ok");
        out.add("routes", routes);
        out.add("waypoints", waypoints);
        out.addProperty("uuid", UUID.randomUUID().toString());
        return out;
    }

    private static JsonObject timed(double metres) {
        JsonObject o = new JsonObject();
        o.addProperty("distance", metres);
        o.addProperty("duration", metres / 10);
        o.addProperty("weight", metres / 10);
        return o;
    }

    private static JsonArray lngLat(double[] p) {
        JsonArray a = new JsonArray();
        a.add(p[0]);
        a.add(p[1]);
        return a;
    }

    private static JsonObject waypoint(double[] p) {
        JsonObject w = new JsonObject();
        w.addProperty("name", "");
        w.add("location", lngLat(p));
        return w;
    }

    private static JsonObject step(List<double[]> line, double metres, String type, String instruction) {
        // The maneuver lacks the bearing_before and bearing_after fields that Mapbox maneuvers
        // carry.
        JsonObject maneuver = new JsonObject();
        maneuver.add("location", lngLat(line.get(0)));
        maneuver.addProperty("type", type);
        maneuver.addProperty("instruction", instruction);
        JsonObject step = timed(metres);
        step.addProperty("geometry", polyline6(line));
        // Step names stay empty, where the Mapbox service gives the road's name.
        step.addProperty("name", "");
        step.addProperty("mode", "driving");
        step.add("maneuver", maneuver);
        return step;
    }

    /** The encoded polyline of [lng, lat] points at precision 6. */
    static String polyline6(List<double[]> points) {
        return PolylineUtils.encode(points.stream().map(p -> Point.fromLngLat(p[0], p[1])).toList(), 6);
    }

    // ---------------------------------------------------------------- the app's calls

    private synchronized JsonElement bid(int orderId, int eta) {
        order(orderId);
        JsonObject b = new JsonObject();
        b.addProperty("order_id", orderId);
        b.addProperty("eta", eta);
        b.addProperty("time", System.currentTimeMillis());
        bids.add(b);
        return OK;
    }

    /** Free (1) or the driver's own "not available" (2); while held off, 0 and the seconds left. */
    private synchronized JsonElement setAvailable(String status) {
        long left = Math.max(0, bannedUntil - Instant.now().getEpochSecond());
        available = left == 0 && (status.equals("true") || status.equals("1"));
        JsonObject out = new JsonObject();
        out.addProperty("status", left > 0 ? 0 : available ? 1 : 2);
        out.addProperty("banned_time", left);
        return out;
    }

    /** The current order, or the accepted one when the app asks for it by id; 404 otherwise. */
    private synchronized JsonElement currentOrder(Integer orderId) {
        Integer id = orderId == null ? currentId
                : orderId.equals(currentId) || orderId.equals(acceptedId) ? orderId : null;
        if (id == null || !orders.containsKey(id)) throw new HttpError(404, "No current order");
        return orders.get(id).deepCopy();
    }

    private synchronized JsonElement joinQueue(int zoneId) {
        JsonObject zone = null;
        for (JsonElement z : data.getAsJsonArray("zones")) {
            if (z.getAsJsonObject().get("id").getAsInt() == zoneId) zone = z.getAsJsonObject();
        }
        if (zone == null) throw new HttpError(404, "No zone " + zoneId);
        if (queue == null || queue.get("zone_id").getAsInt() != zoneId) {
            queue = new JsonObject();
            queue.addProperty("position", zone.getAsJsonArray("queue").size() + 1); // behind the drivers waiting
            queue.addProperty("zone_id", zoneId);
        }
        return queue.deepCopy();
    }

    private synchronized JsonElement leaveQueue() {
        queue = null;
        return OK;
    }

    private synchronized JsonElement endSession(String id) {
        if (!id.equals(sessionId)) throw new HttpError(404, "No such session");
        sessionId = null;
        return OK;
    }

    private synchronized JsonElement pickup(int orderId) {
        if (acceptedId == null || acceptedId != orderId) throw new HttpError(404, "Order " + orderId + " is not accepted");
        orders.get(orderId).addProperty("status", 2);
        currentId = orderId;
        acceptedId = null;
        return OK;
    }

    private synchronized JsonElement complete(int orderId) {
        if (currentId == null || currentId != orderId) throw new HttpError(404, "Order " + orderId + " is not current");
        orders.remove(orderId);
        kioskOrders.remove(orderId);
        currentId = null;
        JsonObject ride = rideOfOrder(orderId);
        if (ride != null) ride.addProperty("status", 5);
        return OK;
    }

    private synchronized JsonElement record(JsonArray list, JsonObject b, String... keys) {
        JsonObject e = new JsonObject();
        for (String k : keys) e.add(k, req(b, k));
        e.addProperty("time", System.currentTimeMillis());
        list.add(e);
        return OK;
    }

    private synchronized JsonElement setDestinations(int orderId, JsonArray destinations) {
        JsonObject o = order(orderId);
        if (destinations.isEmpty()) throw new HttpError(400, "destinations is empty");
        JsonArray waypoints = new JsonArray();
        for (int i = 0; i < destinations.size() - 1; i++) {
            JsonObject w = destinations.get(i).getAsJsonObject().deepCopy();
            if (!w.has("reached")) w.addProperty("reached", false);
            waypoints.add(w);
        }
        o.add("waypoints", waypoints);
        o.add("destination_address", destinations.get(destinations.size() - 1).deepCopy());
        return o.deepCopy();
    }

    /** Fare per km times the straight-line length pickup → waypoints → destination. */
    private synchronized JsonElement price(int orderId) {
        JsonObject o = order(orderId);
        List<JsonObject> stops = new ArrayList<>();
        stops.add(o.getAsJsonObject("pickup_address"));
        for (JsonElement w : o.getAsJsonArray("waypoints")) stops.add(w.getAsJsonObject());
        stops.add(o.getAsJsonObject("destination_address"));
        double metres = 0;
        for (int i = 1; i < stops.size(); i++) {
            JsonObject a = stops.get(i - 1), b = stops.get(i);
            metres += haversine(dbl(a, "latitude"), dbl(a, "longitude"), dbl(b, "latitude"), dbl(b, "longitude"));
        }
        double price = metres / 1000 * account.get("fare_per_km").getAsDouble();
        return new JsonPrimitive(String.format(Locale.US, "%.2f", price));
    }

    private synchronized JsonElement init() {
        JsonObject d = new JsonObject();
        d.addProperty("offer_seconds", 30);
        d.addProperty("handoff_seconds", 35);
        // How many orders may go to other drivers before the driver counts as away.
        d.add("pending_count", account.get("missed_orders_limit"));
        d.addProperty("offer_limit", 5000);
        d.add("queue_status", copy(queue));
        d.add("ride", currentId == null ? JsonNull.INSTANCE : copy(rideOfOrder(currentId)));
        d.addProperty("expiry", expiry);
        d.add("accepted_order", acceptedId == null ? JsonNull.INSTANCE : copy(orders.get(acceptedId)));
        d.add("current_order", currentId == null ? JsonNull.INSTANCE : copy(orders.get(currentId)));
        d.add("messages", messages.deepCopy());
        d.add("zones", data.getAsJsonArray("zones").deepCopy());
        d.addProperty("option", 0);
        d.addProperty("mode", 0);
        d.addProperty("level", 1);
        d.addProperty("flag", 0);
        JsonObject out = new JsonObject();
        out.add("data", d);
        return out;
    }

    private synchronized JsonElement storeRide(String id, JsonObject ride, boolean submitted) {
        JsonObject r = ride.deepCopy();
        r.addProperty("id", id);
        rides.put(id, r);
        if (submitted) submittedRides.add(r.deepCopy());
        return r.deepCopy();
    }

    private synchronized JsonElement patchRide(String id, JsonObject fields) {
        JsonObject r = rides.get(id);
        if (r == null) throw new HttpError(404, "No ride " + id);
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
            if (!e.getKey().equals("id")) r.add(e.getKey(), e.getValue().deepCopy());
        }
        return r.deepCopy();
    }

    /** Assigning the accepted order's ride picks the order up, as pickup() does. */
    private synchronized JsonElement assign(String id, JsonObject ride) {
        JsonElement stored = storeRide(id, ride, false);
        if (ride.has("order_id") && Integer.valueOf(ride.get("order_id").getAsInt()).equals(acceptedId)) pickup(acceptedId);
        return stored;
    }

    private synchronized JsonObject ride(String id) {
        JsonObject r = rides.get(id);
        if (r == null) throw new HttpError(404, "No ride " + id);
        return r.deepCopy();
    }

    // ---------------------------------------------------------------- WebSocket

    private MockResponse socket(RecordedRequest r) {
        if (!authorized(r.getHeader("session-key"))) return json(401, error("Missing or invalid session-key"));
        JsonObject headers = new JsonObject();
        for (String h : List.of("s", "r", "uuid")) {
            if (r.getHeader(h) == null) return json(400, error("Missing header " + h));
            headers.addProperty(h, r.getHeader(h));
        }
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                synchronized (StubServer.this) {
                    if (socket != null) socket.close(1000, "replaced by a new connection");
                    socket = ws;
                    socketHeaders = headers;
                    // The app's settings: the texts of the payment codes, shown when a card payment is rejected.
                    JsonObject config = new JsonObject();
                    config.add("payment_messages", data.get("payment_messages").deepCopy());
                    JsonObject cmd = cmd("appConfig");
                    cmd.add("config", config);
                    send(cmd);
                }
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                JsonObject msg = JsonParser.parseString(text).getAsJsonObject();
                if (msg.has("message") && msg.get("message").getAsString().equals("driverUpdate")) {
                    synchronized (StubServer.this) {
                        position = msg;
                    }
                }
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                ws.close(1000, null);
                forget(ws);
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                forget(ws);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                forget(ws);
            }
        });
    }

    private synchronized void forget(WebSocket ws) {
        if (socket == ws) socket = null;
    }

    // ---------------------------------------------------------------- helpers

    private synchronized JsonObject order(int id) {
        JsonObject o = orders.get(id);
        if (o == null) throw new HttpError(404, "No order " + id);
        return o;
    }

    private JsonObject rideOfOrder(int orderId) {
        JsonObject own = rides.get("r" + orderId);
        if (own != null) return own;
        for (JsonObject r : rides.values()) {
            if (r.has("order_id") && r.get("order_id").getAsInt() == orderId) return r;
        }
        return null;
    }

    private JsonObject place(String id) {
        for (JsonElement p : data.getAsJsonArray("places")) {
            if (p.getAsJsonObject().get("id").getAsString().equals(id)) return p.getAsJsonObject();
        }
        throw new HttpError(404, "No place " + id);
    }

    private static int indexOf(JsonArray array, JsonElement e) {
        for (int i = 0; i < array.size(); i++) if (array.get(i) == e) return i;
        return -1;
    }

    private static JsonObject cmd(String name) {
        JsonObject c = new JsonObject();
        c.addProperty("cmd", name);
        return c;
    }

    private static JsonObject body(RecordedRequest r) {
        String text = r.getBody().readUtf8();
        if (text.isBlank()) return new JsonObject();
        JsonElement e = JsonParser.parseString(text);
        if (!e.isJsonObject()) throw new HttpError(400, "The body must be a JSON object");
        return e.getAsJsonObject();
    }

    private static JsonElement req(JsonObject b, String key) {
        JsonElement e = b.get(key);
        if (e == null || e.isJsonNull()) throw new HttpError(400, "Missing " + key);
        return e;
    }

    /** Numbers may come as JSON numbers or strings (the app's driverUpdate sends strings). */
    private static double dbl(JsonObject o, String key) {
        return Double.parseDouble(o.get(key).getAsString());
    }

    private static JsonElement copy(JsonElement e) {
        return e == null ? JsonNull.INSTANCE : e.deepCopy();
    }

    private static JsonObject error(String message) {
        JsonObject e = new JsonObject();
        e.addProperty("error", message);
        return e;
    }

    private static HttpError notFound() {
        return new HttpError(404, "Not found");
    }

    private static MockResponse json(int code, JsonElement body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json; charset=utf-8").setBody(GSON.toJson(body));
    }

    /** Lower case without diacritics, so "piata" finds "Piața" and "soseaua" finds "Șoseaua". */
    private static String fold(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    /** Great-circle distance in metres. */
    static double haversine(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(a));
    }
}
