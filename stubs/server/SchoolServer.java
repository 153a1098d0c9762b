/*
 * Stand-in for the school's server. It holds the accepted token, the event types and the events in
 * memory, from the JSON it is started with, and answers the app's calls from that state:
 *   GET /resources       {"eventTypes": [...]}
 *   PUT /events/{id}     sets the event's fields from the form and answers the stored event
 *   DELETE /events/{id}  removes the event and answers it
 * A wrong token answers 401; an unknown id or path, 404.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SchoolServer {
    private static final String[] FORM_FIELDS = {"title", "description", "place", "initialDate", "finalDate", "allDay"};
    private final HttpServer server;
    private final String token;
    private final JsonObject resources = new JsonObject();
    private final Map<String, JsonObject> events = new ConcurrentHashMap<>();

    /** data: {"eventTypes": [...], "events": [{"id": .., ...}, ...]} */
    public SchoolServer(int port, String token, String data) throws IOException {
        JsonObject state = JsonParser.parseString(data).getAsJsonObject();
        this.token = token;
        resources.add("eventTypes", state.get("eventTypes"));
        for (JsonElement event : state.getAsJsonArray("events")) {
            events.put(event.getAsJsonObject().get("id").getAsString(), event.getAsJsonObject());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public JsonObject getEvent(String id) {
        return events.get(id);
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String method = exchange.getRequestMethod();
        JsonObject answer = null;
        int status = 404;
        if (!token.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            status = 401;
        } else if (path.length == 2 && path[1].equals("resources") && method.equals("GET")) {
            answer = resources;
        } else if (path.length == 3 && path[1].equals("events") && method.equals("DELETE")) {
            answer = events.remove(path[2]);
        } else if (path.length == 3 && path[1].equals("events") && method.equals("PUT") && events.containsKey(path[2])) {
            JsonObject form = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            answer = events.get(path[2]);
            for (String field : FORM_FIELDS) {
                answer.add(field, form.get(field));
            }
        }
        byte[] body = (answer == null ? "{}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? status : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** Arguments: port, accepted token, path of the JSON data file. */
    public static void main(String[] args) throws IOException {
        new SchoolServer(Integer.parseInt(args[0]), args[1], new String(Files.readAllBytes(Paths.get(args[2])), StandardCharsets.UTF_8));
        System.out.println("School server on port " + args[0]);
    }
}
