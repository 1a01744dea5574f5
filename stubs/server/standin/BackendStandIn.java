// A stand-in for the app's own back end: a small local HTTP server that answers the five calls of
// com.mivadex.mylibrary.bean.api.IApi from its own data file (stubs/server/backend-data.json) and
// from the request. It is not the vendor's server and holds none of its data. It binds 127.0.0.1 only.
// Point the app at it with the system property "mivadex.appUrl" (see Const.getAppUrl()), set to url()
// before RetrofitUtils is first used.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers, as ResultBaseBean&lt;AppData&gt; JSON ({"code","message","data"}):
 * <ul>
 * <li>{@link #APP_LISTING} (appListingStatus): the AppData of the app entry whose appName and
 * channelName equal the request's.</li>
 * <li>{@link #OAID_INFO} and {@link #OAID_APP_INFO}: that AppData plus the device's state
 * (blackListStatus, isAttribution, reportType) and oaidInfo (one element when the device is listed or
 * was reported, else empty).</li>
 * <li>{@link #USER_REPORT} and {@link #FEEDBACK_ECPM}: store the device in memory, then answer
 * success with the same data as the OAID calls (SplashActivity reads the gy/fgy fields and the device
 * state from the user report's answer).</li>
 * </ul>
 * Code "200" is success (ResultBaseBean.isSuccess). An app not listed gets {@link #NOT_LISTED}; a body
 * that is not a JSON object gets {@link #BAD_REQUEST}; a report with no device id gets
 * {@link #BAD_REQUEST}. Every request body received on a known path is recorded, see
 * {@link #requests(String)}.
 */
public final class BackendStandIn {

    public static final String APP_LISTING = "/appInfo/appAdvertStatusByParams";
    public static final String OAID_INFO = "/appInfo/oaidInfo";
    public static final String OAID_APP_INFO = "/appInfo/oaidAppInfo";
    public static final String USER_REPORT = "/tCszjydUserReport";
    public static final String FEEDBACK_ECPM = "/tCszjydFeedbackEcpm";
    public static final List<String> PATHS = Arrays.asList(APP_LISTING, OAID_INFO, OAID_APP_INFO, USER_REPORT, FEEDBACK_ECPM);

    public static final String SUCCESS = "200";
    public static final String BAD_REQUEST = "400";
    public static final String NOT_LISTED = "404";

    /** Request fields that identify a device, in the order they are tried. */
    private static final String[] DEVICE_ID_FIELDS = {"oaid", "imei", "appUserIp"};
    /** Device fields copied into the answers. */
    private static final String[] DEVICE_STATE_FIELDS = {"blackListStatus", "isAttribution", "reportType"};

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final JsonObject data;
    private final Map<String, List<JsonObject>> received = new LinkedHashMap<>();
    private final Map<String, JsonObject> reportedDevices = new LinkedHashMap<>();

    private BackendStandIn(HttpServer server, ExecutorService executor, JsonObject data) {
        this.server = server;
        this.executor = executor;
        this.data = data;
        for (String path : PATHS) {
            received.put(path, new ArrayList<JsonObject>());
        }
    }

    /** Starts the server on 127.0.0.1; port 0 takes any free port. */
    public static BackendStandIn start(int port, File dataFile) throws IOException {
        JsonObject data;
        try (Reader reader = new InputStreamReader(Files.newInputStream(dataFile.toPath()), StandardCharsets.UTF_8)) {
            data = parse(reader).getAsJsonObject();
        }
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        BackendStandIn standIn = new BackendStandIn(server, executor, data);
        server.createContext("/", standIn::handle);
        server.setExecutor(executor);
        server.start();
        return standIn;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL for Retrofit: "http://127.0.0.1:PORT/". */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Copies of the JSON bodies received on one of {@link #PATHS}, oldest first. */
    public synchronized List<JsonObject> requests(String path) {
        List<JsonObject> list = received.get(path);
        List<JsonObject> copies = new ArrayList<>();
        if (list != null) {
            for (JsonObject o : list) {
                copies.add(copy(o));
            }
        }
        return copies;
    }

    /**
     * Devices stored by the report calls, keyed by device id (the request's oaid, else imei, else
     * appUserIp). Each holds the request's identifying fields and the state that was answered.
     */
    public synchronized Map<String, JsonObject> reportedDevices() {
        Map<String, JsonObject> copies = new LinkedHashMap<>();
        for (Map.Entry<String, JsonObject> e : reportedDevices.entrySet()) {
            copies.put(e.getKey(), copy(e.getValue()));
        }
        return copies;
    }

    /** Forgets recorded requests and reported devices. */
    public synchronized void clearRecords() {
        for (List<JsonObject> list : received.values()) {
            list.clear();
        }
        reportedDevices.clear();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!PATHS.contains(path)) {
                send(exchange, 404, failure(NOT_LISTED, "unknown path: " + path));
                return;
            }
            if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                send(exchange, 405, failure(BAD_REQUEST, "POST expected"));
                return;
            }
            JsonObject request;
            try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                JsonElement body = parse(reader);
                request = body != null && body.isJsonObject() ? body.getAsJsonObject() : null;
            } catch (RuntimeException e) {
                request = null;
            }
            if (request == null) {
                send(exchange, 200, failure(BAD_REQUEST, "request body is not a JSON object"));
                return;
            }
            send(exchange, 200, answer(path, request));
        } catch (RuntimeException e) {
            send(exchange, 500, failure("500", "stand-in error: " + e));
        }
    }

    private synchronized JsonObject answer(String path, JsonObject request) {
        received.get(path).add(copy(request));
        String appName = string(request, "appName");
        String channelName = string(request, "channelName");
        JsonObject app = findApp(appName, channelName);
        if (app == null) {
            return failure(NOT_LISTED, "app not listed: appName=" + appName + ", channelName=" + channelName);
        }
        JsonObject answer = copy(app);
        if (APP_LISTING.equals(path)) {
            return success(answer);
        }
        String deviceId = deviceId(request);
        JsonObject state = deviceState(request);
        for (String field : DEVICE_STATE_FIELDS) {
            if (state.has(field)) {
                answer.add(field, state.get(field));
            }
        }
        if (USER_REPORT.equals(path) || FEEDBACK_ECPM.equals(path)) {
            if (deviceId == null) {
                return failure(BAD_REQUEST, "no device id (oaid, imei or appUserIp)");
            }
            JsonObject device = reportedDevices.containsKey(deviceId) ? reportedDevices.get(deviceId) : new JsonObject();
            for (String field : new String[]{"appName", "channelName", "oaid", "imei", "appUserIp", "versionNo", "packAgeName"}) {
                if (request.has(field)) {
                    device.add(field, request.get(field));
                }
            }
            if (request.has("isAttribution")) {
                device.add("reportedIsAttribution", request.get("isAttribution"));
            }
            for (String field : DEVICE_STATE_FIELDS) {
                if (state.has(field)) {
                    device.add(field, state.get(field));
                }
            }
            reportedDevices.put(deviceId, device);
        }
        JsonArray oaidInfo = new JsonArray();
        if (deviceId != null && (listedDevice(request) != null || reportedDevices.containsKey(deviceId))) {
            JsonObject entry = new JsonObject();
            entry.addProperty("oaid", deviceId);
            oaidInfo.add(entry);
        }
        answer.add("oaidInfo", oaidInfo);
        return success(answer);
    }

    /** The "data" of the app entry whose appName and channelName equal the given ones, or null. */
    private JsonObject findApp(String appName, String channelName) {
        JsonElement apps = data.get("apps");
        if (apps == null || !apps.isJsonArray()) {
            return null;
        }
        for (JsonElement e : apps.getAsJsonArray()) {
            JsonObject entry = e.getAsJsonObject();
            if (appName != null && appName.equals(string(entry, "appName"))
                    && channelName != null && channelName.equals(string(entry, "channelName"))) {
                JsonElement appData = entry.get("data");
                return appData != null && appData.isJsonObject() ? appData.getAsJsonObject() : new JsonObject();
            }
        }
        return null;
    }

    /** The first non-empty of the request's oaid, imei, appUserIp; null when none. */
    private static String deviceId(JsonObject request) {
        for (String field : DEVICE_ID_FIELDS) {
            String value = string(request, field);
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        return null;
    }

    /** The devices entry for the first of the request's ids that the data file lists, or null. */
    private JsonObject listedDevice(JsonObject request) {
        JsonElement devices = data.get("devices");
        if (devices == null || !devices.isJsonObject()) {
            return null;
        }
        for (String field : DEVICE_ID_FIELDS) {
            String value = string(request, field);
            if (value != null && !value.isEmpty() && devices.getAsJsonObject().has(value)) {
                return devices.getAsJsonObject().getAsJsonObject(value);
            }
        }
        return null;
    }

    /** The listed device's state, else defaultDevice, else not blacklisted and not monitored. */
    private JsonObject deviceState(JsonObject request) {
        JsonObject listed = listedDevice(request);
        if (listed != null) {
            return listed;
        }
        JsonElement fallback = data.get("defaultDevice");
        if (fallback != null && fallback.isJsonObject()) {
            return fallback.getAsJsonObject();
        }
        JsonObject state = new JsonObject();
        state.addProperty("blackListStatus", "1");
        state.addProperty("isAttribution", "1");
        state.addProperty("reportType", "1");
        return state;
    }

    private static JsonObject success(JsonObject appData) {
        JsonObject result = new JsonObject();
        result.addProperty("code", SUCCESS);
        result.addProperty("message", "success");
        result.add("data", appData);
        return result;
    }

    private static JsonObject failure(String code, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("message", message);
        result.add("data", JsonNull.INSTANCE);
        return result;
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
    }

    private static String string(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    private static JsonObject copy(JsonObject o) {
        return parse(new StringReader(o.toString())).getAsJsonObject();
    }

    @SuppressWarnings("deprecation") // JsonParser.parseReader is not in the older Gson 2.8.x releases
    private static JsonElement parse(Reader reader) {
        return new JsonParser().parse(reader);
    }

    /** Runs the stand-in until the process ends: args[0] port (default 0), args[1] data file. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File dataFile = new File(args.length > 1 ? args[1] : "stubs/server/backend-data.json");
        BackendStandIn standIn = start(port, dataFile);
        Runtime.getRuntime().addShutdownHook(new Thread(standIn::stop));
        System.out.println(standIn.url());
    }
}
