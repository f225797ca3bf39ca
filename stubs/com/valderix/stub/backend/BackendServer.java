// Stand-in for the app's backend server (ValdeRix), which cannot be had: a small working server written from the calls
// the app makes. In-memory, plain HTTP on loopback (the JDK's com.sun.net.httpserver), JSON with Gson. It starts
// in-process from tests and from the start command, on the port the backend_hostname string resource names.
// The endpoints and JSON shapes are listed in the project's endpoints list.
package com.valderix.stub.backend;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.valderix.R;
import com.valderix.order.model.UsState;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    public static final String SESSION_COOKIE = "session";
    public static final String SESSION_HEADER = "X-Session-Token";

    private interface Action {
        Object run(Call call) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Action action;

        Route(String method, String pattern, Action action) {
            this.method = method;
            this.pattern = Pattern.compile(pattern);
            this.action = action;
        }
    }

    /** A text/html or image answer; anything else an action returns is sent as JSON. */
    private static final class Body {
        final String contentType;
        final byte[] bytes;

        Body(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** One request: its parameters (query, form or JSON body merged), the path groups and the session. */
    private final class Call {
        final HttpExchange exchange;
        final Matcher path;
        final JsonObject params;
        final String token;
        String setCookie;

        Call(HttpExchange exchange, Matcher path, JsonObject params, String token) {
            this.exchange = exchange;
            this.path = path;
            this.params = params;
            this.token = token;
        }

        int id(int group) {
            return Integer.parseInt(path.group(group));
        }

        BackendStore.User user() {
            return store.userForToken(token);
        }

        BackendStore.User requireUser() {
            BackendStore.User user = user();
            if (user == null) throw new BackendStore.ApiException(401, 7, "Please log in.");
            return user;
        }

        JsonElement get(String key) {
            JsonElement value = params.get(key);
            if (value == null) value = params.get(camel(key));
            return value == null || value.isJsonNull() ? null : value;
        }

        String str(String key) {
            JsonElement value = get(key);
            return value == null ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
        }

        int integer(String key, int fallback) {
            String value = str(key);
            try {
                return value == null || value.isEmpty() ? fallback : (int) Double.parseDouble(value);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        Boolean bool(String key) {
            String value = str(key);
            return value == null || value.isEmpty() ? null : Boolean.valueOf("true".equalsIgnoreCase(value) || "1".equals(value));
        }

        /** A logged-in answer: the token in the JSON and in the session cookie. */
        JsonObject logIn(BackendStore.User user) {
            String newToken = store.openSession(user);
            setCookie = SESSION_COOKIE + "=" + newToken + "; Path=/";
            JsonObject answer = new JsonObject();
            answer.addProperty("result", "ok");
            answer.addProperty("session_token", newToken);
            answer.add("user", userJson(user));
            return answer;
        }
    }

    private final BackendStore store = new BackendStore();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;
    private ScheduledExecutorService clock;
    private volatile boolean clockRunning = true;
    private String baseUrl;
    private volatile JsonObject lastPayment;

    // ---------------------------------------------------------------- public API

    /** Starts a server on localhost:port (0 picks a free port). */
    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer();
        backend.listen(port);
        return backend;
    }

    /** Starts a server on the port the app's backend_hostname string resource names ("localhost:8089"). */
    public static BackendServer start(Context context) throws IOException {
        return start(portOf(context.getString(R.string.backend_hostname)));
    }

    /** The port of a "host:port" setting; 80 when it names none. */
    public static int portOf(String hostname) {
        int colon = hostname.lastIndexOf(':');
        return colon < 0 ? 80 : Integer.parseInt(hostname.substring(colon + 1).replaceAll("/.*", "").trim());
    }

    /** Runs the server alone: port from the first argument, else from res/values/strings.xml's backend_hostname. */
    public static void main(String[] args) throws IOException {
        int port;
        if (args.length > 0) {
            port = Integer.parseInt(args[0]);
        } else {
            String xml = new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("name=\"backend_hostname\"[^>]*>([^<]+)<").matcher(xml);
            port = m.find() ? portOf(m.group(1)) : 8089;
        }
        BackendServer backend = start(port);
        System.out.println("Backend stand-in listening on " + backend.baseUrl());
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        if (clock != null) clock.shutdownNow();
        server = null;
        clock = null;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://localhost:port" */
    public String baseUrl() {
        return baseUrl;
    }

    /** Tests: true makes the billing stand-in pay every following charge; false (the default) declines them. */
    public void setBillingPays(boolean pays) {
        store.billing.setPaying(pays);
    }

    /** Tests: turns maintenance on (until endTimestamp, Unix seconds) or off. */
    public void setMaintenance(boolean on, long endTimestamp) {
        synchronized (store) {
            store.maintenance = on;
            store.maintenanceEnd = endTimestamp;
        }
    }

    /** Tests: creates an account as sign-up does and returns its id. */
    public int createUser(String username, String email, String password) {
        return store.signUp(email, username, password).id;
    }

    /** Tests: sets the bid balance of a user. */
    public void setBids(String username, int bids) {
        synchronized (store) {
            store.findByUsername(username).availableBids = bids;
        }
    }

    public int bidsOf(String username) {
        synchronized (store) {
            return store.findByUsername(username).availableBids;
        }
    }

    /** Tests: saves a card for a user (as a paid order with "save" does) and returns its id. */
    public int addCard(String username, String number) {
        return store.addCard(store.findByUsername(username), null, number, "12/30", username).id;
    }

    /** Tests: the ids of the cards a user has saved. */
    public List<Integer> cardIds(String username) {
        synchronized (store) {
            List<Integer> ids = new ArrayList<>();
            for (BackendStore.Card card : store.findByUsername(username).cards) ids.add(card.id);
            return ids;
        }
    }

    /** Tests: removes a saved card, as the user does from another device. */
    public void removeCard(String username, int cardId) {
        store.removeCard(store.findByUsername(username), cardId);
    }

    /** Tests: the coach marks a user has told the server he has seen. */
    public java.util.Set<String> coachMarksOf(String username) {
        synchronized (store) {
            return new java.util.TreeSet<>(store.findByUsername(username).coachMarks);
        }
    }

    /** Tests: adds an in-app notification for a user. */
    public void addNotification(String username, String text, String url) {
        synchronized (store) {
            store.notify(store.findByUsername(username), text, url);
        }
    }

    /** Tests: drops every in-app notification of a user. */
    public void clearNotifications(String username) {
        synchronized (store) {
            store.findByUsername(username).notifications.clear();
        }
    }

    /** Tests: the push tokens that a user's app has sent. */
    public List<String> pushTokensOf(String username) {
        synchronized (store) {
            return new ArrayList<>(store.findByUsername(username).pushTokens);
        }
    }

    /** Ids of the auctions of a list type (as GET /api/v1/auctions?type= names them), for a logged-out viewer. */
    public List<Integer> auctionIds(String type) {
        List<Integer> ids = new ArrayList<>();
        for (BackendStore.Auction auction : store.list(type, null, null, 0)) ids.add(auction.id);
        return ids;
    }

    /** Tests: offers a user this many free-bids claims (the claim-bids dialog). */
    public void setClaimsOffered(String username, int claims) {
        synchronized (store) {
            store.findByUsername(username).claimsOffered = claims;
        }
    }

    /** Tests: puts a user in an experiment variant (sent in USER "experiments"). */
    public void setExperiment(String username, String experiment, String variant) {
        synchronized (store) {
            store.findByUsername(username).experiments.put(experiment, variant);
        }
    }

    /** Tests: puts every account signed up from now on in an experiment variant. */
    public void setNewUserExperiment(String experiment, String variant) {
        synchronized (store) {
            store.newUserExperiments.put(experiment, variant);
        }
    }

    /** Tests: sets the seconds a user has led auctions (the TAHB level in USER "tahbLevel"). */
    public void setTahbSeconds(String username, int seconds) {
        synchronized (store) {
            store.findByUsername(username).tahbSeconds = seconds;
        }
    }

    /** Tests: schedules a promo twist (e.g. "ONE_WIN_PER_WEEK") between two Unix times. */
    public void addPromoTwist(String type, long start, long end) {
        synchronized (store) {
            store.twists.add(new Object[]{type, start, end});
        }
    }

    /** Tests: puts one more auction up (status 1 upcoming, 2 running, 3 ended) and returns its id. */
    public int addAuction(int categoryId, String title, int status, int secondsLeft) {
        return store.addAuction(300, categoryId, title, "", new String[]{"/mobile/images/300-1.png"}, 10.0, 10.0, status,
                secondsLeft, 3600).id;
    }

    /** Tests: sets a user's setting to confirm bids on a second auction of the same product. */
    public void setConfirmMultipleAuctionBids(String username, boolean on) {
        synchronized (store) {
            store.findByUsername(username).confirmMultipleAuctionBids = on;
        }
    }

    /** Tests: whether the server has a buy-more-bids offer for a user (it has by default). */
    public void setBuyMoreBidsOffered(String username, boolean offered) {
        synchronized (store) {
            store.findByUsername(username).buyMoreOffered = offered;
        }
    }

    /** Tests: puts the product of an auction up in another running auction; returns its id. */
    public int addRunningAuction(int sameProductAs, int secondsLeft) {
        synchronized (store) {
            BackendStore.Auction a = store.auction(sameProductAs);
            return store.addAuction(a.productId, a.categoryId, a.title, a.description, a.images, a.retailPrice,
                    a.buyItNowPrice, 2, secondsLeft, a.duration).id;
        }
    }

    /** Tests: sets an auction's timer. */
    public void setSecondsLeft(int auctionId, int secondsLeft) {
        synchronized (store) {
            store.auction(auctionId).secondsLeft = secondsLeft;
        }
    }

    /** Tests: stops (false) or restarts (true) the one-second clock that runs the auctions. */
    public void setClockRunning(boolean running) {
        clockRunning = running;
    }

    /** Tests: ends an auction with a user as its winner, paid for or not. */
    public void setWinner(int auctionId, String username, boolean paid) {
        synchronized (store) {
            BackendStore.Auction auction = store.auction(auctionId);
            BackendStore.User user = store.findByUsername(username);
            auction.status = 3;
            auction.secondsLeft = 0;
            auction.winnerId = user.id;
            auction.winnerName = user.username;
            auction.endTime = BackendStore.now();
            auction.paid = paid;
        }
    }

    /** Tests: stores a user's review of a product, as POST /api/v1/product/{id}/review does. */
    public void addReview(String username, int productId, int shipping, int packaging, int quality, int description, String text) {
        BackendStore.Review review = new BackendStore.Review();
        review.shipping = shipping;
        review.packaging = packaging;
        review.quality = quality;
        review.description = description;
        review.text = text;
        store.review(store.findByUsername(username), productId, review);
    }

    /** Tests: a user places one bid on an auction, as POST /api/v1/auction/{id}/bid does. */
    public void bid(String username, int auctionId) {
        store.bid(store.findByUsername(username), auctionId, 1);
    }

    /** Tests: sets an auction's HTML description. */
    public void setDescription(int auctionId, String description) {
        synchronized (store) {
            store.auction(auctionId).description = description;
        }
    }

    /** Tests: the user is given one bid and places it on a running auction. */
    public void placeBid(String username, int auctionId) {
        synchronized (store) {
            BackendStore.User user = store.findByUsername(username);
            user.availableBids++;
            store.bid(user, auctionId, 1);
        }
    }

    /** Tests: the user places the last bid on a running auction, which then ends: the user has won it. */
    public void winAuction(String username, int auctionId) {
        synchronized (store) {
            placeBid(username, auctionId);
            store.auction(auctionId).secondsLeft = 1;
            store.tick();
        }
    }

    /** Tests: the payment part of the last order the app placed ({"method", "pci_key", ...}), or null. */
    public JsonObject lastPayment() {
        return lastPayment;
    }

    /** Tests: runs the auction clock forward. */
    public void advanceSeconds(int seconds) {
        for (int i = 0; i < seconds; i++) store.tick();
    }

    // ---------------------------------------------------------------- HTTP

    private void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(daemon("backend-http")));
        server.start();
        baseUrl = "http://localhost:" + port();
        clock = Executors.newSingleThreadScheduledExecutor(daemon("backend-clock"));
        clock.scheduleAtFixedRate(() -> {
            if (clockRunning) store.tick();
        }, 1, 1, TimeUnit.SECONDS);
    }

    private static java.util.concurrent.ThreadFactory daemon(String name) {
        return runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        };
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod().toUpperCase();
            String path = exchange.getRequestURI().getPath();
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            JsonObject params = params(exchange);
            String token = token(exchange);
            int status = 200;
            Object answer;
            Call call = null;
            try {
                boolean maintenance;
                synchronized (store) {
                    maintenance = store.maintenance;
                }
                if (maintenance && path.startsWith("/api/") && !path.equals("/api/v1/maintenance")) {
                    JsonObject body = error(503, "The server is under maintenance.");
                    body.addProperty("maintenance", true);
                    body.addProperty("end_timestamp", store.maintenanceEnd);
                    status = 503;
                    answer = body;
                } else {
                    Route route = null;
                    Matcher matcher = null;
                    boolean pathKnown = false;
                    for (Route r : routes) {
                        Matcher m = r.pattern.matcher(path);
                        if (m.matches()) {
                            pathKnown = true;
                            if (r.method.equals(method)) {
                                route = r;
                                matcher = m;
                                break;
                            }
                        }
                    }
                    if (route == null) {
                        status = pathKnown ? 405 : 404;
                        answer = error(status, pathKnown ? "Method not allowed." : "Not found.");
                    } else {
                        call = new Call(exchange, matcher, params, token);
                        answer = route.action.run(call);
                    }
                }
            } catch (BackendStore.ApiException e) {
                status = e.status;
                answer = e instanceof Declined ? ((Declined) e).body : error(e.code, e.getMessage());
            } catch (RuntimeException e) {
                status = 400;
                answer = error(400, "Bad request: " + e);
            }
            if (call != null && call.setCookie != null) exchange.getResponseHeaders().add("Set-Cookie", call.setCookie);
            send(exchange, status, answer);
        } catch (Exception e) {
            send(exchange, 500, error(500, String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    private void send(HttpExchange exchange, int status, Object answer) throws IOException {
        Body body;
        if (answer instanceof Body) {
            body = (Body) answer;
        } else {
            JsonElement json = answer instanceof JsonElement ? (JsonElement) answer : JsonNull.INSTANCE;
            body = new Body("application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", body.contentType);
        exchange.sendResponseHeaders(status, body.bytes.length == 0 ? -1 : body.bytes.length);
        if (body.bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body.bytes);
            }
        }
    }

    private static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.addProperty("result", "error");
        body.add("error", error);
        body.addProperty("code", code);
        body.addProperty("message", message);
        return body;
    }

    private static JsonObject params(HttpExchange exchange) throws IOException {
        JsonObject params = new JsonObject();
        addForm(params, exchange.getRequestURI().getRawQuery());
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
        }
        String body = new String(buffer.toByteArray(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                params.add(entry.getKey(), entry.getValue());
            }
        } else if (!body.isEmpty()) {
            addForm(params, body);
        }
        return params;
    }

    private static void addForm(JsonObject params, String form) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.addProperty(key, value);
        }
    }

    private static String token(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst(SESSION_HEADER);
        if (header != null && !header.isEmpty()) return header.trim();
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization != null && authorization.startsWith("Bearer ")) return authorization.substring(7).trim();
        List<String> cookies = exchange.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String line : cookies) {
                for (String cookie : line.split(";")) {
                    String[] kv = cookie.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(SESSION_COOKIE)) return kv[1];
                }
            }
        }
        return null;
    }

    /** "card_id" -> "cardId": the same parameter under the other spelling. */
    private static String camel(String key) {
        StringBuilder out = new StringBuilder();
        boolean upper = false;
        for (char c : key.toCharArray()) {
            if (c == '_') {
                upper = true;
            } else {
                out.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return out.toString();
    }

    private static Body html(String page) {
        return new Body("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", "ok");
        return answer;
    }

    // ---------------------------------------------------------------- JSON views

    private String absolute(String path) {
        return path == null || path.startsWith("http") ? path : baseUrl + path;
    }

    private JsonObject userJson(BackendStore.User user) {
        synchronized (store) {
            JsonObject json = new JsonObject();
            json.addProperty("id", user.id);
            json.addProperty("username", user.username);
            json.addProperty("email", user.email);
            json.addProperty("availableBids", user.availableBids);
            json.addProperty("avatarUrl", absolute(user.avatarUrl));
            json.addProperty("bio", user.bio);
            json.addProperty("joinDate", user.joinDate);
            json.addProperty("joinShown", user.joinShown);
            json.addProperty("confirmMultipleAuctionBids", user.confirmMultipleAuctionBids);
            JsonObject experiments = new JsonObject();
            for (Map.Entry<String, String> entry : user.experiments.entrySet()) experiments.addProperty(entry.getKey(), entry.getValue());
            json.add("experiments", experiments);
            JsonArray cards = new JsonArray();
            for (BackendStore.Card card : user.cards) cards.add(cardJson(card));
            json.add("creditCards", cards);
            json.addProperty("paypal", true);
            json.addProperty("unreadNotificationCount", user.unreadCount());
            // The claim-bids dialog offers claim currentIndex + 1 of totalCount while claimedCount <= maxCount.
            JsonObject bidCounter = new JsonObject();
            bidCounter.addProperty("claimedCount", user.claimsTaken);
            bidCounter.addProperty("maxCount", user.claimsOffered - 1);
            bidCounter.addProperty("currentIndex", Math.max(0, Math.min(user.claimsTaken, user.claimsOffered - 1)));
            bidCounter.addProperty("totalCount", user.claimsOffered);
            json.add("bidCounter", bidCounter);
            JsonObject winningLimit = new JsonObject();
            winningLimit.addProperty("wins", store.wins(user, 0));
            winningLimit.addProperty("limit", 0);
            winningLimit.addProperty("days", 7);
            json.add("winningLimit", winningLimit);
            json.add("orderSettings", orderSettingsJson(user.shipping));
            JsonArray coachMarks = new JsonArray();
            for (String name : user.coachMarks) coachMarks.add(name);
            json.add("coachMarks", coachMarks);
            int level = user.tahbSeconds / BackendStore.TAHB_LEVEL_SECONDS + 1;
            JsonObject tahb = new JsonObject();
            tahb.addProperty("totalSeconds", user.tahbSeconds);
            tahb.addProperty("level", level);
            tahb.addProperty("multiplier", level);
            tahb.addProperty("count", user.bidsPlacedTotal);
            tahb.addProperty("levelStartSeconds", (level - 1) * BackendStore.TAHB_LEVEL_SECONDS);
            tahb.addProperty("levelEndSeconds", level * BackendStore.TAHB_LEVEL_SECONDS);
            json.add("tahbLevel", tahb);
            return json;
        }
    }

    /** The last shipping form ({"first_name",..,"state_id"}) as the user's saved order settings (camelCase, state by name). */
    private static JsonElement orderSettingsJson(JsonObject shipping) {
        if (shipping == null) return JsonNull.INSTANCE;
        JsonObject json = new JsonObject();
        String[][] keys = {{"first_name", "firstName"}, {"last_name", "lastName"}, {"street", "street"}, {"city", "city"},
                {"phone", "phone"}, {"zip_code", "zipCode"}};
        for (String[] key : keys) {
            if (shipping.has(key[0]) && !shipping.get(key[0]).isJsonNull()) json.addProperty(key[1], shipping.get(key[0]).getAsString());
        }
        UsState state = shipping.has("state_id") ? UsState.fromId(shipping.get("state_id").getAsInt()) : null;
        if (state != null) json.addProperty("state", state.name());
        return json;
    }

    private static String date(long unixSeconds) {
        SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy", Locale.US);
        return format.format(new Date(unixSeconds * 1000));
    }

    /** ISO 8601, which Gson reads into java.util.Date. */
    private static String isoDate(long unixSeconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(unixSeconds * 1000));
    }

    private static JsonObject cardJson(BackendStore.Card card) {
        JsonObject json = new JsonObject();
        json.addProperty("id", card.id);
        json.addProperty("type", card.type);
        json.addProperty("number", card.number);
        json.addProperty("expiry", card.expiry);
        json.addProperty("holder", card.holder);
        return json;
    }

    private JsonObject bidderJson(BackendStore.User user, String username) {
        JsonObject json = new JsonObject();
        json.addProperty("username", username);
        json.addProperty("avatarUrl", absolute(user != null ? user.avatarUrl : "/mobile/avatars/0.png"));
        json.addProperty("bio", user != null ? user.bio : "");
        json.addProperty("joinDate", user != null ? user.joinDate : 0);
        json.addProperty("winLimits", "1 win per week");
        json.addProperty("state", "");
        return json;
    }

    private static JsonObject reviewJson(BackendStore.Review review) {
        JsonObject json = new JsonObject();
        json.addProperty("id", review.id);
        json.addProperty("username", review.username);
        json.addProperty("shipping", review.shipping);
        json.addProperty("packaging", review.packaging);
        json.addProperty("quality", review.quality);
        json.addProperty("description", review.description);
        json.addProperty("text", review.text);
        json.addProperty("date", date(review.date));
        return json;
    }

    /** An auction as the viewer sees it; full adds the description, bid history, bidders, winners and review. */
    private JsonObject auctionJson(BackendStore.Auction auction, BackendStore.User viewer, boolean full) {
        synchronized (store) {
            JsonObject json = new JsonObject();
            json.addProperty("id", auction.id);
            json.addProperty("productId", auction.productId);
            json.addProperty("categoryId", auction.categoryId);
            json.addProperty("status", auction.status);
            json.addProperty("title", auction.title);
            JsonArray images = new JsonArray();
            for (String image : auction.images) images.add(absolute(image));
            json.add("imageUrls", images);
            json.add("images", images.deepCopy());
            json.addProperty("price", auction.price);
            json.addProperty("retailPrice", auction.retailPrice);
            json.addProperty("buyItNowPrice", auction.buyItNowPrice);
            json.addProperty("secondsLeft", auction.secondsLeft);
            BackendStore.Bid leader = auction.lastBid();
            json.addProperty("winnerName", auction.winnerName != null ? auction.winnerName : leader != null ? leader.username : null);
            json.addProperty("bookmarked", viewer != null && viewer.bookmarks.contains(auction.id));
            json.addProperty("alertSet", viewer != null && viewer.alerts.contains(auction.productId));
            json.addProperty("bookmarkDisabled", false);
            json.addProperty("unavailable", false);
            int placed = viewer != null ? auction.bidsBy(viewer.id) : 0;
            Integer booked = viewer != null ? auction.bookings.get(viewer.id) : null;
            json.addProperty("bidsPlaced", placed);
            json.addProperty("bidCount", auction.bids.size());
            json.addProperty("bidsBooked", booked != null ? booked : 0);
            json.addProperty("bidBuddyBids", booked != null ? booked : 0);
            json.addProperty("halfOff", auction.halfOff);
            json.addProperty("free", auction.free);
            json.addProperty("onePerUser", auction.onePerUser);
            json.addProperty("onePerWeek", false);
            json.addProperty("oneWinPerUser", false);
            json.addProperty("previousWinnersHidden", false);
            json.addProperty("priceCrossedOut", auction.free);
            json.addProperty("exchanged", auction.exchanged);
            json.addProperty("ended", auction.status == 3);
            if (auction.status == 3) json.addProperty("endDate", isoDate(auction.endTime));
            boolean won = viewer != null && auction.status == 3 && auction.winnerId == viewer.id;
            json.addProperty("purchased", viewer != null && (won && auction.paid || auction.boughtBy.contains(viewer.id)));
            json.addProperty("bidsBackCount", placed);
            json.addProperty("buyItNowBlocked", false);
            json.addProperty("buyItNowExpired", false);
            json.addProperty("noNewBidders", false);
            json.addProperty("requiresBidConfirmation", false);
            json.addProperty("noJumperLimit", 0);
            json.addProperty("reviewIncentivized", store.reviewIncentivized(viewer, auction.productId));
            json.addProperty("loaded", full);
            json.addProperty("detailsLoaded", full);
            if (!full) return json;
            json.addProperty("description", auction.description);
            JsonArray history = new JsonArray();
            JsonObject bidders = new JsonObject();
            for (int i = auction.bids.size() - 1; i >= 0; i--) {
                BackendStore.Bid bid = auction.bids.get(i);
                JsonObject item = new JsonObject();
                item.addProperty("username", bid.username);
                item.addProperty("amount", String.format(Locale.US, "%.2f", bid.amount));
                item.addProperty("bidType", bid.bidType);
                history.add(item);
                if (!bidders.has(bid.username)) {
                    JsonObject bidder = bidderJson(store.users.get(bid.userId), bid.username);
                    bidder.addProperty("details", auction.bidsBy(bid.userId) + " bids placed");
                    bidders.add(bid.username, bidder);
                }
            }
            json.add("bidHistory", history);
            json.add("bidders", bidders);
            JsonObject winners = new JsonObject();
            for (BackendStore.Auction other : store.auctions.values()) {
                if (other.productId == auction.productId && other.status == 3 && other.winnerName != null) {
                    JsonObject winner = new JsonObject();
                    winner.addProperty("username", other.winnerName);
                    winner.addProperty("price", String.format(Locale.US, "%.2f", other.price));
                    winner.addProperty("date", date(other.endTime));
                    winners.add(other.winnerName, winner);
                }
            }
            json.add("previousWinners", winners);
            BackendStore.Review review = store.reviewOf(viewer, auction.productId);
            json.add("review", review != null ? reviewJson(review) : JsonNull.INSTANCE);
            return json;
        }
    }

    private JsonObject bidAnswer(BackendStore.BidResult result, BackendStore.User user) {
        JsonObject answer = ok();
        answer.add("auction", auctionJson(result.auction, user, true));
        answer.addProperty("availableBids", user.availableBids);
        if (result.dayRewardEnabled) {
            JsonObject dayReward = new JsonObject();
            dayReward.addProperty("enabled", true);
            dayReward.addProperty("currentDay", user.rewardDay + 1);
            dayReward.addProperty("rewardBids", result.rewardBids);
            JsonArray calendar = new JsonArray();
            for (Integer bids : BackendStore.calendarBids()) calendar.add(bids);
            dayReward.add("calendarBids", calendar);
            answer.add("dayReward", dayReward);
        } else {
            answer.add("dayReward", JsonNull.INSTANCE);
        }
        answer.add("user", userJson(user));
        return answer;
    }

    private static JsonObject orderJson(BackendStore.Order order) {
        JsonObject json = new JsonObject();
        json.addProperty("orderId", order.orderId);
        json.addProperty("type", order.type);
        json.addProperty("title", order.title);
        json.addProperty("bidPackName", order.bidPackName);
        json.addProperty("bids", order.bids);
        json.addProperty("price", order.price);
        json.addProperty("taxes", order.taxes);
        json.addProperty("shipping", order.shipping);
        json.addProperty("warrantyPrice", order.warrantyPrice);
        json.addProperty("finalPrice", order.finalPrice());
        json.addProperty("extendedWarranty", order.extendedWarranty);
        json.addProperty("auctionId", order.auctionId);
        return json;
    }

    private JsonObject pricesJson(Call call) {
        BackendStore.Auction auction = store.auction(call.id(1));
        BackendStore.User user = call.user();
        boolean won = user != null && auction.status == 3 && auction.winnerId == user.id;
        double[] prices = store.prices(auction, !won, call.id(2));
        JsonObject json = new JsonObject();
        json.addProperty("price", prices[0]);
        json.addProperty("taxes", prices[1]);
        json.addProperty("shipping", prices[2]);
        json.addProperty("bidValue", won ? (int) prices[3] : 0);
        return json;
    }

    // ---------------------------------------------------------------- routes

    private BackendServer() {
        route("GET", "/api/v1/maintenance", call -> {
            JsonObject json = new JsonObject();
            synchronized (store) {
                json.addProperty("maintenance", store.maintenance);
                json.addProperty("end_timestamp", store.maintenanceEnd);
            }
            return json;
        });

        // Accounts
        route("POST", "/api/v1/authenticate/username/validate", call -> {
            String problem = store.usernameProblem(call.str("username"));
            JsonObject json = new JsonObject();
            json.addProperty("result", problem == null ? "ok" : "bad");
            json.addProperty("message", problem == null ? "" : problem);
            return json;
        });
        route("POST", "/api/v1/authenticate/signup", call -> call.logIn(
                store.signUp(call.str("email"), call.str("username"), call.str("password"))));
        route("POST", "/api/v1/authenticate/login", call -> call.logIn(store.logIn(call.str("username"), call.str("password"))));
        route("POST", "/api/v1/authenticate/facebook", call -> call.logIn(store.logInWithFacebook(call.str("access_token"))));
        route("POST", "/api/v1/authenticate/instalogin", call -> {
            BackendStore.User user = store.userForToken(call.str("instalogin"));
            if (user == null) throw new BackendStore.ApiException(401, 7, "Please log in.");
            return call.logIn(user);
        });
        route("POST", "/api/v1/authenticate/forgot-password", call -> {
            String email = call.str("email");
            store.requestPasswordReset(email);
            JsonObject json = ok();
            json.addProperty("message", "We sent a link to reset your password to " + email + ".");
            return json;
        });
        route("POST", "/api/v1/authenticate/logout", call -> {
            store.closeSession(call.token);
            call.setCookie = SESSION_COOKIE + "=; Path=/; Max-Age=0";
            return ok();
        });
        route("GET", "/api/v1/user", call -> userJson(call.requireUser()));
        route("POST", "/api/v1/user/password", call -> {
            store.changePassword(call.requireUser(), call.str("old_password"), call.str("new_password"));
            return ok();
        });
        route("POST", "/api/v1/user/push-token", call -> {
            BackendStore.User user = call.requireUser();
            synchronized (store) {
                if (!user.pushTokens.contains(call.str("token"))) user.pushTokens.add(call.str("token"));
            }
            return ok();
        });
        route("POST", "/api/v1/user/claim-bids", call -> {
            BackendStore.User user = call.requireUser();
            JsonObject json = ok();
            json.addProperty("claimedBids", store.claimBids(user));
            json.addProperty("availableBids", user.availableBids);
            return json;
        });
        route("POST", "/api/v1/coachmarks", call -> {
            BackendStore.User user = call.requireUser();
            synchronized (store) {
                user.coachMarks.add(call.str("name"));
            }
            return ok();
        });
        route("GET", "/api/v1/promo/twists", call -> {
            JsonArray twists = new JsonArray();
            synchronized (store) {
                for (Object[] twist : store.twists) {
                    JsonObject json = new JsonObject();
                    json.addProperty("type", (String) twist[0]);
                    json.addProperty("start", (Long) twist[1]);
                    json.addProperty("end", (Long) twist[2]);
                    twists.add(json);
                }
            }
            JsonObject json = new JsonObject();
            json.add("twists", twists);
            return json;
        });
        route("GET", "/api/v1/user/credit-cards", call -> {
            JsonObject json = new JsonObject();
            json.add("creditCards", userJson(call.requireUser()).get("creditCards"));
            return json;
        });
        route("POST", "/api/v1/user/credit-cards/(\\d+)/delete", call -> {
            store.removeCard(call.requireUser(), call.id(1));
            return ok();
        });

        // Web pages
        route("GET", "/api/v1/campaign-banners", call -> html(WebPages.campaignBanner(call.str("utm_campaign"))));
        route("GET", "/mobile/(images|avatars|icons)/.*", call -> new Body("image/png", WebPages.PLACEHOLDER_PNG));
        route("GET", "/mobile/order-tracking/(\\d+)", call -> {
            BackendStore.User user = call.requireUser();
            synchronized (store) {
                for (BackendStore.Order order : user.orders) {
                    if (order.orderId == call.id(1)) {
                        return html(WebPages.page("Order #" + order.orderId, "<p>" + WebPages.escape(order.title) + ": $"
                                + String.format(Locale.US, "%.2f", order.finalPrice()) + ", being prepared for shipping.</p>"));
                    }
                }
            }
            throw new BackendStore.ApiException(404, 404, "Not found.");
        });
        route("GET", "/mobile/.*", call -> {
            String page = WebPages.mobile(call.exchange.getRequestURI().getPath());
            if (page == null) throw new BackendStore.ApiException(404, 404, "Not found.");
            return html(page);
        });

        // Auctions
        route("GET", "/api/v1/auctions", call -> {
            BackendStore.User user = call.user();
            List<BackendStore.Auction> all = store.list(call.str("type"), user, call.str("query"), call.integer("category_id", 0));
            int page = call.integer("page", 0);
            int perPage = call.integer("per_page", 20);
            JsonArray auctions = new JsonArray();
            for (int i = page * perPage; i < Math.min(all.size(), (page + 1) * perPage); i++) {
                auctions.add(auctionJson(all.get(i), user, false));
            }
            return auctions;
        });
        route("GET", "/api/v1/auctions/updates", call -> {
            BackendStore.User user = call.user();
            String ids = call.str("ids");
            JsonArray auctions = new JsonArray();
            if (ids == null || ids.trim().isEmpty()) {
                for (BackendStore.Auction auction : store.list("default_auctions", user, null, 0)) auctions.add(auctionJson(auction, user, false));
            } else {
                for (String id : ids.split(",")) {
                    try {
                        if (!id.trim().isEmpty()) auctions.add(auctionJson(store.auction(Integer.parseInt(id.trim())), user, false));
                    } catch (BackendStore.ApiException gone) {
                        // An id the server no longer knows is left out.
                    }
                }
            }
            JsonObject json = new JsonObject();
            json.add("auctions", auctions);
            json.add("user", user != null ? userJson(user) : JsonNull.INSTANCE);
            json.addProperty("timestamp", BackendStore.now());
            return json;
        });
        route("GET", "/api/v1/auction/(\\d+)", call -> auctionJson(store.auction(call.id(1)), call.user(), true));
        route("GET", "/api/v1/auction/(\\d+)/bidder/([^/]+)", call -> {
            store.auction(call.id(1));
            String username = URLDecoder.decode(call.path.group(2), "UTF-8");
            return bidderJson(store.findByUsername(username), username);
        });
        route("GET", "/api/v1/auction/(\\d+)/statePriceDetails/(\\d+)", this::pricesJson);
        route("POST", "/api/v1/auction/(\\d+)/bid", call -> {
            BackendStore.User user = call.requireUser();
            return bidAnswer(store.bid(user, call.id(1), call.integer("bids", 1)), user);
        });
        route("POST", "/api/v1/auction/(\\d+)/bidbuddy", call -> {
            BackendStore.User user = call.requireUser();
            return bidAnswer(store.bookBidBuddy(user, call.id(1), call.integer("bids", 0)), user);
        });
        route("POST", "/api/v1/auction/(\\d+)/bidbuddy/cancel", call -> {
            BackendStore.User user = call.requireUser();
            return bidAnswer(store.cancelBidBuddy(user, call.id(1)), user);
        });
        route("POST", "/api/v1/auction/(\\d+)/bookmark", call -> {
            JsonObject json = ok();
            json.addProperty("bookmarked", store.setBookmark(call.requireUser(), call.id(1), call.bool("bookmarked")));
            return json;
        });
        route("POST", "/api/v1/auction/(\\d+)/exchange", call -> {
            BackendStore.User user = call.requireUser();
            BackendStore.Order order = store.exchange(user, call.id(1));
            JsonObject json = ok();
            json.addProperty("bids", order.bids);
            json.addProperty("availableBids", user.availableBids);
            json.add("order", orderJson(order));
            return json;
        });
        route("GET", "/api/v1/extended-warranty/(\\d+)", call -> {
            JsonObject json = new JsonObject();
            json.addProperty("title", "2-year extended warranty");
            json.addProperty("price", store.warrantyPrice(call.id(1)));
            json.addProperty("termsUrl", baseUrl + "/mobile/warranty-terms");
            return json;
        });

        // Products
        route("POST", "/api/v1/product/(\\d+)/alert", call -> {
            store.setAlert(call.requireUser(), call.id(1), true);
            JsonObject json = ok();
            json.addProperty("alertSet", true);
            return json;
        });
        route("POST", "/api/v1/product/(\\d+)/alert/remove", call -> {
            store.setAlert(call.requireUser(), call.id(1), false);
            JsonObject json = ok();
            json.addProperty("alertSet", false);
            return json;
        });
        route("GET", "/api/v1/product/(\\d+)/reviews", call -> {
            JsonArray reviews = new JsonArray();
            synchronized (store) {
                List<BackendStore.Review> list = store.reviews.get(call.id(1));
                if (list != null) {
                    BackendStore.User viewer = call.user();
                    for (BackendStore.Review review : list) {
                        JsonObject json = reviewJson(review);
                        String thumbs = viewer != null ? review.thumbs.get(viewer.id) : null;
                        json.addProperty("thumbs", thumbs != null ? thumbs : "none");
                        reviews.add(json);
                    }
                }
            }
            JsonObject json = new JsonObject();
            json.add("reviews", reviews);
            return json;
        });
        route("POST", "/api/v1/product/(\\d+)/review", call -> {
            BackendStore.Review review = new BackendStore.Review();
            review.shipping = call.integer("shipping", 0);
            review.packaging = call.integer("packaging", 0);
            review.quality = call.integer("quality", 0);
            review.description = call.integer("description", 0);
            review.text = call.str("text");
            BackendStore.User user = call.requireUser();
            boolean edited = store.reviewOf(user, call.id(1)) != null;
            int credits = store.review(user, call.id(1), review);
            JsonObject json = ok();
            json.addProperty("edited", edited);
            json.addProperty("creditsReceived", credits);
            json.addProperty("availableBids", user.availableBids);
            json.add("review", reviewJson(review));
            return json;
        });

        route("POST", "/api/v1/product/(\\d+)/review/(\\d+)/thumbs", call -> {
            store.thumbs(call.requireUser(), call.id(1), call.id(2), call.str("thumbs"));
            return ok();
        });

        // Categories
        route("GET", "/api/v1/categories", call -> {
            JsonArray categories = new JsonArray();
            for (BackendStore.Category category : store.categories) {
                JsonObject json = new JsonObject();
                json.addProperty("id", category.id);
                json.addProperty("name", category.name);
                categories.add(json);
            }
            JsonArray outer = new JsonArray();
            outer.add(categories);
            return outer;
        });

        // Notifications
        route("GET", "/api/v1/notifications", call -> {
            BackendStore.User user = call.requireUser();
            int page = call.integer("page", 0);
            int perPage = call.integer("per_page", 20);
            JsonArray items = new JsonArray();
            synchronized (store) {
                List<BackendStore.Notification> all = user.notifications;
                for (int i = page * perPage; i < Math.min(all.size(), (page + 1) * perPage); i++) {
                    BackendStore.Notification notification = all.get(i);
                    JsonObject item = new JsonObject();
                    item.addProperty("id", notification.id);
                    item.addProperty("text", notification.text);
                    item.addProperty("timestamp", String.valueOf(notification.timestamp));
                    item.addProperty("icon", absolute(notification.icon));
                    item.addProperty("read", notification.read);
                    item.addProperty("url", absolute(notification.url));
                    items.add(item);
                }
            }
            return items;
        });
        route("POST", "/api/v1/notifications/(\\d+)/read", call -> {
            BackendStore.User user = call.requireUser();
            store.markRead(user, call.id(1));
            JsonObject json = ok();
            json.addProperty("unreadCount", user.unreadCount());
            return json;
        });
        route("POST", "/api/v1/notifications/read-all", call -> {
            BackendStore.User user = call.requireUser();
            store.markRead(user, -1);
            JsonObject json = ok();
            json.addProperty("unreadCount", user.unreadCount());
            return json;
        });

        // Bid packs and payments
        route("GET", "/api/v1/bidpacks", call -> {
            JsonArray packs = new JsonArray();
            for (BackendStore.BidPack pack : store.bidPacks) {
                JsonObject json = new JsonObject();
                json.addProperty("id", pack.id);
                json.addProperty("name", pack.name);
                json.addProperty("bids", pack.bids);
                json.addProperty("price", pack.price);
                json.addProperty("pricePerBid", pack.pricePerBid());
                packs.add(json);
            }
            JsonObject json = new JsonObject();
            json.add("bidpacks", packs);
            return json;
        });
        route("GET", "/api/v1/bids/buy-more-offer", call -> {
            BackendStore.User user = call.requireUser();
            if (!user.buyMoreOffered) {
                JsonObject none = new JsonObject();
                none.addProperty("enabled", false);
                return none;
            }
            // A user who asked for more bids (tapped bid with none left) is offered the bigger pack.
            BackendStore.BidPack pack = store.bidPacks.get(Boolean.TRUE.equals(call.bool("explicit")) ? 2 : 1);
            JsonObject bidpack = new JsonObject();
            bidpack.addProperty("id", String.valueOf(pack.id));
            bidpack.addProperty("price", String.valueOf(pack.price));
            bidpack.addProperty("pricePerBid", String.valueOf(pack.pricePerBid()));
            bidpack.addProperty("bids", pack.bids);
            JsonObject json = new JsonObject();
            json.addProperty("enabled", true);
            json.add("bidpack", bidpack);
            synchronized (store) {
                if (user.cards.isEmpty()) {
                    json.add("creditCard", JsonNull.INSTANCE);
                } else {
                    BackendStore.Card card = user.cards.get(user.cards.size() - 1);
                    JsonObject creditCard = new JsonObject();
                    creditCard.addProperty("id", String.valueOf(card.id));
                    creditCard.addProperty("type", card.type);
                    creditCard.addProperty("number", card.number);
                    json.add("creditCard", creditCard);
                }
                json.addProperty("paypal", user.cards.isEmpty());
            }
            return json;
        });
        route("POST", "/api/v1/orders", call -> {
            BackendStore.User user = call.requireUser();
            JsonElement payment = call.get("payment");
            JsonObject pay = payment != null && payment.isJsonObject() ? payment.getAsJsonObject() : call.params;
            lastPayment = pay;
            String method = pay.has("method") ? pay.get("method").getAsString()
                    : call.str("payment_method") != null ? call.str("payment_method") : "saved_card";
            synchronized (store) {
                if ("saved_card".equals(method)) {
                    int cardId = pay.has("card_id") ? pay.get("card_id").getAsInt() : call.integer("card_id", -1);
                    boolean known = false;
                    for (BackendStore.Card card : user.cards) known |= card.id == cardId;
                    if (!known) throw new BackendStore.ApiException(404, 30, "This card is not saved.");
                }
                BackendStore.Order order = store.order(user, call.str("type"), call.integer("bidpack_id", 0),
                        call.integer("auction_id", 0), call.integer("state_id", 0), Boolean.TRUE.equals(call.bool("extended_warranty")));
                if (order == null) {
                    JsonObject declined = error(402, BillingStandIn.DECLINED);
                    declined.addProperty("result", "declined");
                    declined.addProperty("reason", BillingStandIn.DECLINED);
                    declined.addProperty("paymentProcessorId", BillingStandIn.PROCESSOR_ID);
                    throw new Declined(declined);
                }
                JsonElement shipping = call.get("shipping");
                if (shipping != null && shipping.isJsonObject()) user.shipping = shipping.getAsJsonObject();
                if ("card".equals(method) && pay.has("save") && pay.get("save").getAsBoolean()) {
                    store.addCard(user, null, pay.has("number") ? pay.get("number").getAsString() : "",
                            pay.has("expiry") ? pay.get("expiry").getAsString() : null,
                            pay.has("holder") ? pay.get("holder").getAsString() : null);
                }
                JsonObject json = ok();
                json.add("order", orderJson(order));
                json.addProperty("paymentProcessorId", BillingStandIn.PROCESSOR_ID);
                json.addProperty("message", "Thank you for your order.");
                json.addProperty("availableBids", user.availableBids);
                return json;
            }
        });
    }

    /** A declined payment: sent as 402 with its own body. */
    private static final class Declined extends BackendStore.ApiException {
        final JsonObject body;

        Declined(JsonObject body) {
            super(402, 402, BillingStandIn.DECLINED);
            this.body = body;
        }
    }

    private void route(String method, String pattern, Action action) {
        routes.add(new Route(method, pattern, action));
    }
}
