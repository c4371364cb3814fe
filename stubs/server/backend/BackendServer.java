package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's backend, which can't be had: the five /api/v1/userlogins/ endpoints on
 * 127.0.0.1, users kept in memory. SMS codes are printed on the console in place of an SMS gateway.
 * Form bodies in, JSON out. Errors are HTTP 400, or 200 where the URL has always_200=true.
 * Start: java stubs/server/backend/BackendServer.java PORT
 */
public class BackendServer {
    static class User {
        String mobile, username, password, company;
        int pk;
    }

    private final List<User> users = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/v1/userlogins/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(Integer.parseInt(args[0]));
        System.out.println("Backend stand-in on http://127.0.0.1:" + backend.port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String action = exchange.getRequestURI().getPath().replaceAll("^/api/v1/userlogins/|/$", "");
        String query = exchange.getRequestURI().getQuery();
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        int status = 200;
        try {
            reply.put("code", 0);
            answer(action, form, reply);
        } catch (IllegalArgumentException e) {
            reply.clear();
            reply.put("code", 1);
            reply.put("error", action + " failed: ");
            reply.put("msg", e.getMessage());
            reply.put("message", e.getMessage());
            status = query != null && query.contains("always_200=true") ? 200 : 400;
        }
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, Object> entry : reply.entrySet()) {
            Object value = entry.getValue();
            json.append(json.length() > 1 ? "," : "").append('"').append(entry.getKey()).append("\":")
                    .append(value instanceof String ? '"' + ((String) value).replace("\\", "\\\\").replace("\"", "\\\"") + '"' : value);
        }
        byte[] body = json.append('}').toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void answer(String action, Map<String, String> form, Map<String, Object> reply) {
        String mobile = form.get("mobile");
        switch (action) {
            case "register_send_sms_code":
                require(find(mobile, null) == null, "mobile already registered");
                sendCode(mobile, reply);
                break;
            case "forget_password_send_sms_code":
                require(find(mobile, null) != null, "mobile not registered");
                sendCode(mobile, reply);
                break;
            case "register_via_mobile":
                checkCode(mobile, form.get("code"));
                require(find(mobile, null) == null, "mobile already registered");
                User user = new User();
                user.mobile = mobile;
                user.username = form.getOrDefault("username", "");
                user.password = form.getOrDefault("password", "");
                user.company = form.get("company_name");
                require(find(null, user.username) == null, "username already taken");
                user.pk = users.size() + 1;
                users.add(user);
                codes.remove(mobile);
                reply.put("message", "registered");
                break;
            case "login_user":
                User found = "phone".equals(form.get("login_type")) ? find(form.get("phone"), null) : find(null, form.get("username"));
                require(found != null && found.password.equals(form.get("password")), "wrong username or password");
                reply.put("pk", found.pk);
                reply.put("username", found.username);
                reply.put("auth_token", UUID.randomUUID().toString());
                break;
            case "reset_password_via_mobile_code":
                checkCode(mobile, form.get("code"));
                User owner = find(mobile, null);
                require(owner != null, "mobile not registered");
                owner.password = form.get("password");
                codes.remove(mobile);
                reply.put("message", "password reset");
                break;
            default:
                throw new IllegalArgumentException("unknown request " + action);
        }
    }

    private User find(String mobile, String username) {
        for (User user : users) {
            if (mobile != null ? mobile.equals(user.mobile) : user.username.equals(username)) {
                return user;
            }
        }
        return null;
    }

    private void sendCode(String mobile, Map<String, Object> reply) {
        require(mobile != null && !mobile.isEmpty(), "mobile is required");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("SMS code for " + mobile + ": " + code);
        reply.put("message", "code sent");
    }

    private void checkCode(String mobile, String code) {
        require(mobile != null && code != null && code.equals(codes.get(mobile)), "wrong verification code");
    }

    private static void require(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
