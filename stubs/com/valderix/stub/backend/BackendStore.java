// Stand-in for the app's backend server (ValdeRix): the in-memory data and the rules the server applies to it
// (accounts, auctions that run down a timer, bids, BidBuddy bookings, bookmarks, alerts, reviews, notifications,
// bid packs, orders, saved cards, maintenance). BackendServer turns HTTP calls into calls on this class.
package com.valderix.stub.backend;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

public class BackendStore {

    /** A bid sets a running auction's timer back up to this many seconds. */
    public static final int BID_RESET_SECONDS = 20;
    /** BidBuddy bids for its owner once the timer is at or below this. */
    public static final int BIDBUDDY_BID_AT_SECONDS = 3;
    public static final double BID_INCREMENT = 0.01;
    public static final int SIGNUP_FREE_BIDS = 10;
    /** Bids for the first review of a product the user won. */
    public static final int REVIEW_BIDS = 2;
    /** Bids for each free-bids claim. */
    public static final int CLAIM_BIDS = 5;
    public static final int[] CALENDAR_BIDS = {1, 2, 3, 4, 5, 6, 10};
    static final int TAHB_LEVEL_SECONDS = 600;
    static final double TAX_RATE = 0.08;
    static final Pattern USERNAME = Pattern.compile("[-a-zA-Z0-9_]{3,20}");
    static final int PASSWORD_MIN = 6;

    /** An answer the server turns into an HTTP error with {"error":{"code","message"}}. */
    public static class ApiException extends RuntimeException {
        final int status;
        final int code;

        ApiException(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    static class Card {
        int id;
        String type;
        String number;
        String expiry;
        String holder;
    }

    static class Notification {
        int id;
        String text;
        long timestamp;
        String icon;
        String url;
        boolean read;
    }

    static class Review {
        int id;
        int userId;
        String username;
        int shipping;
        int packaging;
        int quality;
        int description;
        String text;
        long date;
        /** Thumbs of other users: user id to "up" or "down". */
        final Map<Integer, String> thumbs = new LinkedHashMap<>();
    }

    static class Bid {
        int userId;
        String username;
        double amount;
        String bidType;
    }

    static class Order {
        int orderId;
        String type;
        String title;
        String bidPackName;
        int bids;
        double price;
        double taxes;
        double shipping;
        double warrantyPrice;
        boolean extendedWarranty;
        int auctionId;

        double finalPrice() {
            return Math.round((price + taxes + shipping + warrantyPrice) * 100) / 100.0;
        }
    }

    static class BidPack {
        int id;
        String name;
        int bids;
        double price;

        /** Unrounded, so that bids times it gives the pack price back (the buy-more-bids offer shows that total). */
        double pricePerBid() {
            return price / bids;
        }
    }

    static class Category {
        int id;
        String name;
    }

    static class User {
        int id;
        String username;
        String email;
        String password;
        String facebookToken;
        int availableBids;
        String avatarUrl;
        String bio = "";
        long joinDate;
        boolean joinShown;
        final Map<String, String> experiments = new LinkedHashMap<>();
        final List<Card> cards = new ArrayList<>();
        final List<Notification> notifications = new ArrayList<>();
        final Set<Integer> bookmarks = new HashSet<>();
        final Set<Integer> alerts = new HashSet<>();
        final List<String> pushTokens = new ArrayList<>();
        final List<Order> orders = new ArrayList<>();
        final Set<String> coachMarks = new HashSet<>();
        /** The shipping form of the last order, as the app sent it. */
        com.google.gson.JsonObject shipping;
        /** Free-bids claims offered, and how many of them were claimed. */
        int claimsOffered;
        int claimsTaken;
        long lastRewardDay = -1;
        int rewardDay;
        int tahbSeconds;
        int bidsPlacedTotal;
        /** The user's setting: confirm a bid on a second auction of a product he is already bidding on. */
        boolean confirmMultipleAuctionBids;
        /** Whether the server has a buy-more-bids offer for the user. */
        boolean buyMoreOffered = true;

        int unreadCount() {
            int n = 0;
            for (Notification notification : notifications) {
                if (!notification.read) n++;
            }
            return n;
        }
    }

    static class Auction {
        int id;
        int productId;
        int categoryId;
        int status;
        String title;
        String description;
        String[] images;
        double price;
        double retailPrice;
        double buyItNowPrice;
        int secondsLeft;
        int duration;
        String winnerName;
        int winnerId;
        boolean halfOff;
        boolean free;
        boolean onePerUser;
        boolean exchanged;
        boolean paid;
        long endTime;
        final Set<Integer> boughtBy = new HashSet<>();
        final List<Bid> bids = new ArrayList<>();
        final Map<Integer, Integer> bookings = new LinkedHashMap<>();

        Bid lastBid() {
            return bids.isEmpty() ? null : bids.get(bids.size() - 1);
        }

        int bidsBy(int userId) {
            int n = 0;
            for (Bid bid : bids) {
                if (bid.userId == userId) n++;
            }
            return n;
        }
    }

    /** The result of a bid, a booking or a cancelled booking. */
    static class BidResult {
        Auction auction;
        boolean dayRewardEnabled;
        int rewardBids;
    }

    final BillingStandIn billing = new BillingStandIn();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, User> sessions = new LinkedHashMap<>();
    final Map<Integer, Auction> auctions = new LinkedHashMap<>();
    final Map<Integer, List<Review>> reviews = new LinkedHashMap<>();
    final List<Category> categories = new ArrayList<>();
    final List<BidPack> bidPacks = new ArrayList<>();
    /** Promo twists (type, start, end in Unix seconds), e.g. ONE_WIN_PER_WEEK. */
    final List<Object[]> twists = new ArrayList<>();
    /** Experiment variants every new account is put in. */
    final Map<String, String> newUserExperiments = new LinkedHashMap<>();
    boolean maintenance;
    long maintenanceEnd;
    private int nextUserId = 1;
    private int nextAuctionId = 1001;
    private int nextCardId = 1;
    private int nextOrderId = 5001;
    private int nextNotificationId = 1;
    private int nextReviewId = 1;

    public BackendStore() {
        seed();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---------------------------------------------------------------- accounts

    public synchronized User signUp(String email, String username, String password) {
        username = username == null ? "" : username.trim();
        email = email == null ? "" : email.trim();
        String usernameProblem = usernameProblem(username);
        if (usernameProblem != null) throw new ApiException(400, 1, usernameProblem);
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiException(400, 2, "Please enter a valid e-mail address.");
        if (findByEmail(email) != null) throw new ApiException(400, 2, "This e-mail address is already registered.");
        if (password == null || password.length() < PASSWORD_MIN) {
            throw new ApiException(400, 3, "The password must have at least " + PASSWORD_MIN + " characters.");
        }
        User user = new User();
        user.id = nextUserId++;
        user.username = username;
        user.email = email;
        user.password = password;
        user.availableBids = SIGNUP_FREE_BIDS;
        user.avatarUrl = "/mobile/avatars/" + user.id + ".png";
        user.joinDate = now();
        user.experiments.putAll(newUserExperiments);
        users.put(user.id, user);
        notify(user, "Welcome to ValdeRix, <b>" + username + "</b>! Your " + SIGNUP_FREE_BIDS + " free bids are waiting.", "/mobile/how-it-works");
        return user;
    }

    /** Null when the name may be used, else the message to show. */
    public synchronized String usernameProblem(String username) {
        if (username == null || !USERNAME.matcher(username.trim()).matches()) {
            return "Usernames have 3 to 20 letters, digits, - or _.";
        }
        if (findByUsername(username.trim()) != null) return "This username is already taken.";
        return null;
    }

    public synchronized User logIn(String usernameOrEmail, String password) {
        String name = usernameOrEmail == null ? "" : usernameOrEmail.trim();
        User user = findByUsername(name);
        if (user == null) user = findByEmail(name);
        if (user == null || user.password == null || !user.password.equals(password)) {
            throw new ApiException(401, 1, "Wrong username or password.");
        }
        return user;
    }

    /** Logs in the user a Facebook access token belongs to, signing them up on the first use. */
    public synchronized User logInWithFacebook(String accessToken) {
        if (accessToken == null || accessToken.trim().isEmpty()) {
            throw new ApiException(401, 6, "Facebook log-in failed.");
        }
        for (User user : users.values()) {
            if (accessToken.equals(user.facebookToken)) return user;
        }
        String base = "fb_" + Integer.toHexString(accessToken.hashCode() & 0xfffff);
        String username = base;
        for (int i = 2; findByUsername(username) != null; i++) username = base + i;
        User user = signUp(username + "@facebook.example", username, UUID.randomUUID().toString());
        user.facebookToken = accessToken;
        return user;
    }

    public synchronized String openSession(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        return token;
    }

    public synchronized User userForToken(String token) {
        return token == null ? null : sessions.get(token);
    }

    public synchronized void closeSession(String token) {
        if (token != null) sessions.remove(token);
    }

    public synchronized void requestPasswordReset(String email) {
        if (findByEmail(email == null ? "" : email.trim()) == null) {
            throw new ApiException(404, 4, "No account uses this e-mail address.");
        }
    }

    public synchronized void changePassword(User user, String oldPassword, String newPassword) {
        if (user.password == null || !user.password.equals(oldPassword)) {
            throw new ApiException(400, 5, "The current password is wrong.");
        }
        if (newPassword == null || newPassword.length() < PASSWORD_MIN) {
            throw new ApiException(400, 3, "The password must have at least " + PASSWORD_MIN + " characters.");
        }
        user.password = newPassword;
    }

    public synchronized User findByUsername(String username) {
        for (User user : users.values()) {
            if (user.username.equalsIgnoreCase(username)) return user;
        }
        return null;
    }

    public synchronized User findByEmail(String email) {
        for (User user : users.values()) {
            if (user.email.equalsIgnoreCase(email)) return user;
        }
        return null;
    }

    public synchronized Card addCard(User user, String type, String number, String expiry, String holder) {
        Card card = new Card();
        card.id = nextCardId++;
        String digits = number == null ? "" : number.replaceAll("\\D", "");
        card.type = type != null ? type : cardType(digits);
        card.number = digits.length() > 4 ? "************" + digits.substring(digits.length() - 4) : digits;
        card.expiry = expiry;
        card.holder = holder;
        user.cards.add(card);
        return card;
    }

    static String cardType(String digits) {
        if (digits.startsWith("4")) return "visa";
        if (digits.startsWith("5")) return "mastercard";
        if (digits.startsWith("34") || digits.startsWith("37")) return "amex";
        if (digits.startsWith("6")) return "discover";
        return "card";
    }

    public synchronized void removeCard(User user, int cardId) {
        for (Iterator<Card> it = user.cards.iterator(); it.hasNext(); ) {
            if (it.next().id == cardId) {
                it.remove();
                return;
            }
        }
        throw new ApiException(404, 30, "This card is not saved.");
    }

    // ---------------------------------------------------------------- notifications

    public synchronized Notification notify(User user, String text, String url) {
        Notification notification = new Notification();
        notification.id = nextNotificationId++;
        notification.text = text;
        notification.timestamp = now();
        notification.icon = "/mobile/icons/notification.png";
        notification.url = url;
        user.notifications.add(0, notification);
        return notification;
    }

    public synchronized void markRead(User user, int notificationId) {
        for (Notification notification : user.notifications) {
            if (notificationId < 0 || notification.id == notificationId) notification.read = true;
        }
    }

    // ---------------------------------------------------------------- auctions

    public synchronized Auction auction(int id) {
        Auction auction = auctions.get(id);
        if (auction == null) throw new ApiException(404, 12, "This auction does not exist.");
        return auction;
    }

    /** The auctions of one list, in list order. */
    public synchronized List<Auction> list(String type, User user, String query, int categoryId) {
        List<Auction> result = new ArrayList<>();
        String q = query == null ? "" : query.trim().toLowerCase(Locale.US);
        for (Auction auction : auctions.values()) {
            boolean open = auction.status != 3;
            boolean keep;
            switch (type == null ? "default_auctions" : type) {
                case "open_auctions":
                    keep = auction.status == 2;
                    break;
                case "upcoming_auctions":
                    keep = auction.status == 1;
                    break;
                case "blocked_and_ended":
                case "winners_auctions":
                    keep = !open;
                    break;
                case "bookmarked_auctions":
                    keep = user != null && user.bookmarks.contains(auction.id);
                    break;
                case "search_auctions":
                    keep = open && !q.isEmpty() && auction.title.toLowerCase(Locale.US).contains(q);
                    break;
                case "category_auctions":
                    keep = open && auction.categoryId == categoryId;
                    break;
                default:
                    keep = open;
                    break;
            }
            if (keep) result.add(auction);
        }
        return result;
    }

    public synchronized BidResult bid(User user, int auctionId, int count) {
        Auction auction = auction(auctionId);
        if (auction.status != 2) throw new ApiException(409, 11, "This auction is not running.");
        if (count < 1) count = 1;
        if (user.availableBids < count) throw new ApiException(402, 10, "You have no bids left.");
        Bid leader = auction.lastBid();
        if (leader != null && leader.userId == user.id) throw new ApiException(409, 16, "You are already the highest bidder.");
        BidResult result = new BidResult();
        result.auction = auction;
        rewardDay(user, result);
        for (int i = 0; i < count; i++) {
            user.availableBids--;
            placeBid(user, auction, "single");
        }
        return result;
    }

    public synchronized BidResult bookBidBuddy(User user, int auctionId, int count) {
        Auction auction = auction(auctionId);
        if (auction.status == 3) throw new ApiException(409, 11, "This auction has ended.");
        if (count < 1) throw new ApiException(400, 13, "Book at least one bid.");
        if (user.availableBids < count) throw new ApiException(402, 10, "You do not have enough bids.");
        user.availableBids -= count;
        Integer booked = auction.bookings.get(user.id);
        auction.bookings.put(user.id, (booked == null ? 0 : booked) + count);
        BidResult result = new BidResult();
        result.auction = auction;
        rewardDay(user, result);
        return result;
    }

    public synchronized BidResult cancelBidBuddy(User user, int auctionId) {
        Auction auction = auction(auctionId);
        Integer booked = auction.bookings.remove(user.id);
        if (booked != null) user.availableBids += booked;
        BidResult result = new BidResult();
        result.auction = auction;
        return result;
    }

    public synchronized boolean setBookmark(User user, int auctionId, Boolean bookmarked) {
        auction(auctionId);
        boolean on = bookmarked != null ? bookmarked : !user.bookmarks.contains(auctionId);
        if (on) {
            user.bookmarks.add(auctionId);
        } else {
            user.bookmarks.remove(auctionId);
        }
        return on;
    }

    public synchronized void setAlert(User user, int productId, boolean on) {
        if (on) {
            user.alerts.add(productId);
        } else {
            user.alerts.remove(productId);
        }
    }

    /** Adds or replaces the user's review of a product; returns the bids it earned (first review of a won product). */
    public synchronized int review(User user, int productId, Review review) {
        if (review.text == null || review.text.trim().isEmpty()) throw new ApiException(400, 20, "Please write a review.");
        review.id = nextReviewId++;
        review.userId = user.id;
        review.username = user.username;
        review.date = now();
        List<Review> list = reviews.get(productId);
        if (list == null) {
            list = new ArrayList<>();
            reviews.put(productId, list);
        }
        boolean incentivized = reviewIncentivized(user, productId);
        list.removeIf(r -> r.userId == user.id);
        list.add(0, review);
        if (!incentivized) return 0;
        user.availableBids += REVIEW_BIDS;
        return REVIEW_BIDS;
    }

    /** A review would earn bids: the user won the product and has not reviewed it yet. */
    public synchronized boolean reviewIncentivized(User user, int productId) {
        return user != null && reviewOf(user, productId) == null && wins(user, productId) > 0;
    }

    /** Auctions of a product (0 = any) the user won. */
    public synchronized int wins(User user, int productId) {
        int n = 0;
        for (Auction auction : auctions.values()) {
            if (auction.status == 3 && auction.winnerId == user.id && (productId == 0 || auction.productId == productId)) n++;
        }
        return n;
    }

    /** Takes the free-bids claim offered now; returns the bids it gave. */
    public synchronized int claimBids(User user) {
        if (user.claimsTaken >= user.claimsOffered) throw new ApiException(409, 12, "No free bids to claim.");
        user.claimsTaken++;
        user.availableBids += CLAIM_BIDS;
        return CLAIM_BIDS;
    }

    /** Records a user's thumbs ("up", "down" or "none") on a review of a product. */
    public synchronized void thumbs(User user, int productId, int reviewId, String thumbs) {
        if (reviews.containsKey(productId)) {
            for (Review review : reviews.get(productId)) {
                if (review.id != reviewId) continue;
                if ("up".equals(thumbs) || "down".equals(thumbs)) review.thumbs.put(user.id, thumbs);
                else review.thumbs.remove(user.id);
                return;
            }
        }
        throw new ApiException(404, 21, "No such review.");
    }

    public synchronized Review reviewOf(User user, int productId) {
        if (user == null || !reviews.containsKey(productId)) return null;
        for (Review review : reviews.get(productId)) {
            if (review.userId == user.id) return review;
        }
        return null;
    }

    /** The first bid of a day pays the day's calendar reward. */
    private void rewardDay(User user, BidResult result) {
        long today = System.currentTimeMillis() / 86400000L;
        if (user.lastRewardDay == today) return;
        user.rewardDay = user.lastRewardDay == today - 1 ? (user.rewardDay + 1) % CALENDAR_BIDS.length : 0;
        user.lastRewardDay = today;
        result.dayRewardEnabled = true;
        result.rewardBids = CALENDAR_BIDS[user.rewardDay];
        user.availableBids += result.rewardBids;
    }

    private void placeBid(User user, Auction auction, String bidType) {
        Bid bid = new Bid();
        bid.userId = user.id;
        bid.username = user.username;
        auction.price = Math.round((auction.price + BID_INCREMENT) * 100) / 100.0;
        bid.amount = auction.price;
        bid.bidType = bidType;
        auction.bids.add(bid);
        auction.secondsLeft = Math.max(auction.secondsLeft, BID_RESET_SECONDS);
        user.bidsPlacedTotal++;
    }

    /** Runs the clock one second: upcoming auctions start, BidBuddy bids, running auctions end. */
    public synchronized void tick() {
        List<Auction> ended = new ArrayList<>();
        for (Auction auction : auctions.values()) {
            if (auction.status == 1) {
                if (--auction.secondsLeft <= 0) {
                    auction.status = 2;
                    auction.secondsLeft = auction.duration;
                }
            } else if (auction.status == 2) {
                if (auction.secondsLeft <= BIDBUDDY_BID_AT_SECONDS) bidBuddyBid(auction);
                Bid leader = auction.lastBid();
                if (leader != null && users.containsKey(leader.userId)) users.get(leader.userId).tahbSeconds++;
                if (--auction.secondsLeft <= 0) ended.add(auction);
            }
        }
        for (Auction auction : ended) end(auction);
    }

    private void bidBuddyBid(Auction auction) {
        Bid leader = auction.lastBid();
        for (Map.Entry<Integer, Integer> booking : auction.bookings.entrySet()) {
            if (booking.getValue() > 0 && (leader == null || leader.userId != booking.getKey())) {
                booking.setValue(booking.getValue() - 1);
                placeBid(users.get(booking.getKey()), auction, "bidbuddy");
                return;
            }
        }
    }

    private void end(Auction auction) {
        auction.status = 3;
        auction.secondsLeft = 0;
        auction.endTime = now();
        Bid leader = auction.lastBid();
        if (leader != null) {
            auction.winnerId = leader.userId;
            auction.winnerName = leader.username;
            notify(users.get(leader.userId), "You won <b>" + auction.title + "</b> for $" + String.format(Locale.US, "%.2f", auction.price) + "!",
                    "/mobile/auction-" + auction.id);
        }
        for (Map.Entry<Integer, Integer> booking : auction.bookings.entrySet()) {
            users.get(booking.getKey()).availableBids += booking.getValue();
        }
        auction.bookings.clear();
        // The product goes on sale again, so the lists never run dry.
        Auction next = addAuction(auction.productId, auction.categoryId, auction.title, auction.description, auction.images,
                auction.retailPrice, auction.buyItNowPrice, 1, 30, auction.duration);
        next.halfOff = auction.halfOff;
        next.free = auction.free;
        next.onePerUser = auction.onePerUser;
        for (User user : users.values()) {
            if (user.alerts.contains(auction.productId)) {
                notify(user, "<b>" + next.title + "</b> is up for auction again.", "/mobile/auction-" + next.id);
            }
        }
    }

    public synchronized Auction addAuction(int productId, int categoryId, String title, String description, String[] images,
                                           double retailPrice, double buyItNowPrice, int status, int secondsLeft, int duration) {
        Auction auction = new Auction();
        auction.id = nextAuctionId++;
        auction.productId = productId;
        auction.categoryId = categoryId;
        auction.title = title;
        auction.description = description;
        auction.images = images;
        auction.retailPrice = retailPrice;
        auction.buyItNowPrice = buyItNowPrice;
        auction.status = status;
        auction.secondsLeft = secondsLeft;
        auction.duration = duration;
        auctions.put(auction.id, auction);
        return auction;
    }

    // ---------------------------------------------------------------- prices and orders

    /** price, taxes, shipping (dollars) and the bids an exchange would give, for an auction sent to a state. */
    public synchronized double[] prices(Auction auction, boolean buyItNow, int stateId) {
        double price = buyItNow ? auction.buyItNowPrice : auction.price;
        double shipping = stateId <= 0 ? 0 : auction.retailPrice >= 100 ? 0 : 7.99;
        double taxes = Math.round(price * TAX_RATE * 100) / 100.0;
        double bidValue = auction.exchanged || auction.paid ? 0 : Math.floor(auction.retailPrice / 0.60);
        return new double[]{price, taxes, shipping, bidValue};
    }

    public synchronized BidPack bidPack(int id) {
        for (BidPack pack : bidPacks) {
            if (pack.id == id) return pack;
        }
        throw new ApiException(404, 31, "This bid pack does not exist.");
    }

    /**
     * Builds an order and charges it through the billing stand-in; on payment the bids or the item go to the user.
     * Returns null when billing declined.
     */
    public synchronized Order order(User user, String type, int bidPackId, int auctionId, int stateId, boolean warranty) {
        Order order = new Order();
        order.type = type;
        if ("bidpack".equals(type)) {
            BidPack pack = bidPack(bidPackId);
            order.title = order.bidPackName = pack.name;
            order.bids = pack.bids;
            order.price = pack.price;
        } else {
            Auction auction = auction(auctionId);
            boolean buyItNow = !"won_auction".equals(type);
            if (!buyItNow && (auction.status != 3 || auction.winnerId != user.id)) {
                throw new ApiException(409, 14, "You did not win this auction.");
            }
            if (!buyItNow && (auction.paid || auction.exchanged)) throw new ApiException(409, 15, "This auction is already paid.");
            double[] prices = prices(auction, buyItNow, stateId);
            order.title = auction.title;
            order.auctionId = auction.id;
            order.price = prices[0];
            order.taxes = prices[1];
            order.shipping = prices[2];
            order.extendedWarranty = warranty;
            order.warrantyPrice = warranty ? warrantyPrice(auction.productId) : 0;
        }
        if (!billing.charge()) return null;
        order.orderId = nextOrderId++;
        user.orders.add(order);
        if (order.bids > 0) user.availableBids += order.bids;
        if ("won_auction".equals(type)) auction(auctionId).paid = true;
        if ("buy_it_now".equals(type)) {
            // The bids the buyer placed in the auction come back with a buy-it-now purchase.
            Auction auction = auction(auctionId);
            if (auction.boughtBy.add(user.id)) user.availableBids += auction.bidsBy(user.id);
        }
        notify(user, "Thank you for your order <b>#" + order.orderId + "</b>: " + order.title + ".", "/mobile/order-tracking/" + order.orderId);
        return order;
    }

    public synchronized Order exchange(User user, int auctionId) {
        Auction auction = auction(auctionId);
        if (auction.status != 3 || auction.winnerId != user.id) throw new ApiException(409, 14, "You did not win this auction.");
        if (auction.paid || auction.exchanged) throw new ApiException(409, 15, "This auction was already paid or exchanged.");
        Order order = new Order();
        order.orderId = nextOrderId++;
        order.type = "exchange";
        order.title = auction.title;
        order.auctionId = auction.id;
        order.bids = (int) prices(auction, false, 0)[3];
        auction.exchanged = true;
        user.availableBids += order.bids;
        user.orders.add(order);
        return order;
    }

    public synchronized double warrantyPrice(int productId) {
        for (Auction auction : auctions.values()) {
            if (auction.productId == productId) return Math.round(auction.retailPrice * 0.1) + 0.99;
        }
        throw new ApiException(404, 32, "No warranty plan for this product.");
    }

    // ---------------------------------------------------------------- seed data

    private void seed() {
        String[] names = {"Electronics", "Home & Garden", "Gift Cards", "Fashion", "Toys"};
        for (int i = 0; i < names.length; i++) {
            Category category = new Category();
            category.id = i + 1;
            category.name = names[i];
            categories.add(category);
        }
        int[][] packs = {{1, 25}, {2, 50}, {3, 100}, {4, 200}};
        double[] prices = {17.49, 29.99, 59.99, 109.99};
        for (int i = 0; i < packs.length; i++) {
            BidPack pack = new BidPack();
            pack.id = packs[i][0];
            pack.bids = packs[i][1];
            pack.price = prices[i];
            pack.name = pack.bids + " Bids";
            bidPacks.add(pack);
        }
        Object[][] products = {
                {201, 1, "Tablet 10 inch 64 GB", 329.99},
                {202, 1, "Wireless Headphones", 199.99},
                {203, 2, "Espresso Machine", 449.00},
                {204, 3, "$50 Gift Card", 50.00},
                {205, 1, "Smart Watch", 249.99},
                {206, 4, "Leather Backpack", 129.00},
                {207, 5, "Building Blocks Castle", 79.99},
                {208, 2, "Robot Vacuum", 299.99},
                {209, 3, "$25 Gift Card", 25.00},
                {210, 1, "Bluetooth Speaker", 89.99},
        };
        for (int i = 0; i < products.length; i++) {
            int productId = (Integer) products[i][0];
            String title = (String) products[i][2];
            double retail = (Double) products[i][3];
            String[] images = {"/mobile/images/" + productId + "-1.png", "/mobile/images/" + productId + "-2.png"};
            String description = "<p><b>" + title + "</b></p><p>Brand new, sealed, with full warranty. Retail price $"
                    + String.format(Locale.US, "%.2f", retail) + ".</p>";
            // Six running (long and short timers), two upcoming, two ended.
            int status = i < 6 ? 2 : i < 8 ? 1 : 3;
            int secondsLeft = status == 2 ? (i % 2 == 0 ? 3600 + 600 * i : 600 + 60 * i) : status == 1 ? 1800 : 0;
            Auction auction = addAuction(productId, (Integer) products[i][1], title, description, images, retail, retail, status,
                    secondsLeft, 3600);
            auction.price = status == 3 ? 12.34 : Math.round(i * 0.37 * 100) / 100.0;
            auction.halfOff = i == 3;
            auction.free = i == 5;
            auction.onePerUser = i == 4;
            if (status == 3) {
                auction.winnerName = "lucky_" + productId;
                auction.endTime = now();
            }
        }
    }

    static List<Integer> calendarBids() {
        List<Integer> list = new ArrayList<>();
        for (int bids : CALENDAR_BIDS) list.add(bids);
        return list;
    }
}
