// Stand-in for the assistant backend that the app reaches through
// com.welvatia.GoogleAssistant.communication.knx.HttpCommunication (base address: preference
// google_asistan/asistan_link). It keeps users with their password, uid and tokens, the push token
// per uid and the device list per uid, all from its own requests. Bodies are JSON, every request is
// a POST:
//   /users/register   {username, password}  200 {uid,name,password,tokens}, 404 {"error":"used username"}
//   /users/login      {username, password}  200 {uid,name,password,tokens}, 404 unknown user or wrong password
//   /users/firebaseid {uid, firebaseid}     200 {uid}, 404 unknown uid
//   /devices/reset    {uid}                 200 {uid,devices:0}, 404 unknown uid
//   /devices/add      device object with uid 200 {uid,devices:<count>}, 404 unknown uid
// A body that is not a JSON object or lacks a field answers 403, another method 405, another path 404.
// Alone: java -cp <test-classes>:<gson jar> backend.AssistantBackendStub <port>
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AssistantBackendStub {

    private static class User {
        final String name;
        final String password;
        final String uid;
        final String tokens;

        User(String name, String password) {
            this.name = name;
            this.password = password;
            this.uid = UUID.randomUUID().toString();
            this.tokens = UUID.randomUUID().toString();
        }

        JsonObject toJson() {
            JsonObject json = new JsonObject();
            json.addProperty("uid", uid);
            json.addProperty("name", name);
            json.addProperty("password", password);
            json.addProperty("tokens", tokens);
            return json;
        }
    }

    /** An answer: the status and the JSON body. */
    private static class Answer {
        final int status;
        final JsonObject body;

        Answer(int status, JsonObject body) {
            this.status = status;
            this.body = body;
        }
    }

    private final Map<String, User> usersByName = new HashMap<>();
    private final Map<String, User> usersByUid = new HashMap<>();
    private final Map<String, String> pushTokens = new HashMap<>();
    private final Map<String, List<JsonObject>> devices = new HashMap<>();
    private final HttpServer server;
    private final ExecutorService executor;

    private AssistantBackendStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the backend on 127.0.0.1; port 0 takes a free port (see getPort). */
    public static AssistantBackendStub start(int port) throws IOException {
        return new AssistantBackendStub(port);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 3636;
        AssistantBackendStub backend = start(port);
        System.out.println("Assistant backend stand-in on http://127.0.0.1:" + backend.getPort());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Creates a user as a register request does; returns the new uid, or null if the name is taken. */
    public synchronized String addUser(String name, String password) {
        if (usersByName.containsKey(name)) {
            return null;
        }
        User user = new User(name, password);
        usersByName.put(name, user);
        usersByUid.put(user.uid, user);
        return user.uid;
    }

    public synchronized List<String> getUserNames() {
        return new ArrayList<>(usersByName.keySet());
    }

    /** The user's uid, or null for an unknown name. */
    public synchronized String getUid(String name) {
        User user = usersByName.get(name);
        return user == null ? null : user.uid;
    }

    /** The push token last stored for the uid, or null. */
    public synchronized String getPushToken(String uid) {
        return pushTokens.get(uid);
    }

    /** A copy of the device objects held for the uid, in the order they were added. */
    public synchronized List<JsonObject> getDevices(String uid) {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject device : devices.getOrDefault(uid, new ArrayList<>())) {
            copy.add(device.deepCopy());
        }
        return copy;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        String path = exchange.getRequestURI().getPath();
        if (!"POST".equals(exchange.getRequestMethod())) {
            answer = error(405, "method not allowed");
        } else {
            JsonObject body = readBody(exchange.getRequestBody());
            switch (path) {
                case "/users/register":
                    answer = register(body);
                    break;
                case "/users/login":
                    answer = login(body);
                    break;
                case "/users/firebaseid":
                    answer = storePushToken(body);
                    break;
                case "/devices/reset":
                    answer = resetDevices(body);
                    break;
                case "/devices/add":
                    answer = addDevice(body);
                    break;
                default:
                    answer = error(404, "not found");
                    break;
            }
        }
        byte[] bytes = answer.body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Answer register(JsonObject body) {
        String name = text(body, "username");
        String password = text(body, "password");
        if (name == null || password == null || name.isEmpty() || password.isEmpty()) {
            return error(403, "bad request");
        }
        synchronized (this) {
            String uid = addUser(name, password);
            if (uid == null) {
                return error(404, "used username");
            }
            return new Answer(200, usersByUid.get(uid).toJson());
        }
    }

    private synchronized Answer login(JsonObject body) {
        String name = text(body, "username");
        String password = text(body, "password");
        if (name == null || password == null) {
            return error(403, "bad request");
        }
        User user = usersByName.get(name);
        if (user == null) {
            return error(404, "user not found");
        }
        if (!user.password.equals(password)) {
            return error(404, "wrong password");
        }
        return new Answer(200, user.toJson());
    }

    private synchronized Answer storePushToken(JsonObject body) {
        String uid = text(body, "uid");
        String token = text(body, "firebaseid");
        if (uid == null || token == null) {
            return error(403, "bad request");
        }
        if (!usersByUid.containsKey(uid)) {
            return error(404, "unknown uid");
        }
        pushTokens.put(uid, token);
        JsonObject json = new JsonObject();
        json.addProperty("uid", uid);
        return new Answer(200, json);
    }

    private synchronized Answer resetDevices(JsonObject body) {
        String uid = text(body, "uid");
        if (uid == null) {
            return error(403, "bad request");
        }
        if (!usersByUid.containsKey(uid)) {
            return error(404, "unknown uid");
        }
        devices.put(uid, new ArrayList<>());
        return deviceCount(uid);
    }

    private synchronized Answer addDevice(JsonObject body) {
        String uid = text(body, "uid");
        if (uid == null || text(body, "name") == null || text(body, "type") == null) {
            return error(403, "bad request");
        }
        if (!usersByUid.containsKey(uid)) {
            return error(404, "unknown uid");
        }
        devices.computeIfAbsent(uid, key -> new ArrayList<>()).add(body);
        return deviceCount(uid);
    }

    private Answer deviceCount(String uid) {
        JsonObject json = new JsonObject();
        json.addProperty("uid", uid);
        json.addProperty("devices", devices.get(uid).size());
        return new Answer(200, json);
    }

    private static Answer error(int status, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("error", message);
        return new Answer(status, json);
    }

    /** The body as a JSON object, or null when it is not one. */
    private static JsonObject readBody(InputStream in) throws IOException {
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** A string field of the body, or null when the body or the field is missing. */
    private static String text(JsonObject body, String field) {
        if (body == null || !body.has(field) || !body.get(field).isJsonPrimitive()) {
            return null;
        }
        return body.get(field).getAsString();
    }
}
