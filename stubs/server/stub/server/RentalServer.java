/*
 * A stand-in for the app's rental server (https://api.rental.example/proxy/android). It is NOT the
 * real server: it is a small test replacement that computes its answers from the plain data file
 * stubs/server/rental-data.txt and keeps bookings in memory only.
 *
 * It speaks the app's binary protocol (see shared/gaps/protocol.md and the parse* methods of
 * AvisUtils): every reply is HTTP 200 with Content-Length, written in one piece.
 *   error:  byte 0, UTF error code ("1011")
 *   OK:     byte 1, byte 0 (skipped by the app), byte record type, body, and for the types
 *           2, 3, 4, 5, 6 and 8 the campaign trailer (always byte 0 = no campaign).
 *
 * Use from tests:   RentalServer s = RentalServer.start(0); ... s.port() ... s.stop();
 * From a shell:     java stubs/server/stub/server/RentalServer.java 8080   (0 = a free port)
 * It listens on 127.0.0.1 only. The data file is taken from the system property avis.server.data,
 * else stubs/server/rental-data.txt relative to the working directory.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class RentalServer {

    /** System property naming the data file; default {@link #DEFAULT_DATA_FILE}. */
    public static final String DATA_PROPERTY = "avis.server.data";
    public static final String DEFAULT_DATA_FILE = "stubs/server/rental-data.txt";
    public static final String PATH = "/proxy/android";

    // Error codes of AvisApplication.getErrorMessage.
    static final int CANCEL_FAILED = 1001, AWD_INVALID = 1003, TIME_INVALID = 1005,
            VERSION_INVALID = 1006, TOO_LONG = 1007, WIZARD_NAME = 1008, COST_CENTRE = 1009,
            WIZARD_INVALID = 1010, STATION_INVALID = 1011, FLYER_INVALID = 1013,
            CANCELLED = 1022, MODIFY_NAME = 1024, MODIFY_NOT_FOUND = 1027, GENERAL = 1028,
            ADVANCE_BOOKING = 1030;
    static final int MAX_RENTAL_DAYS = 90, MAX_ADVANCE_DAYS = 365;
    static final long DAY_MS = 86_400_000L;

    private final HttpServer http;
    private final Data data;
    private final Map<String, Booking> bookings = new LinkedHashMap<>();
    private int bookingCount;
    private volatile boolean verbose;

    private RentalServer(int port, Data data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext(PATH, this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1:port (0 = a free port) with the default data file. */
    public static RentalServer start(int port) throws IOException {
        return start(port, defaultDataFile());
    }

    /** Starts the server on 127.0.0.1:port (0 = a free port) with the given data file. */
    public static RentalServer start(int port, Path dataFile) throws IOException {
        return new RentalServer(port, Data.load(dataFile));
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:port", the value for the app's server property. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path file = args.length > 1 ? Paths.get(args[1]) : defaultDataFile();
        RentalServer server = start(port, file);
        server.verbose = true;
        System.out.println("RentalServer (stand-in) listening on port " + server.port()
                + ": " + server.baseUrl() + PATH + " (data " + file + ")");
        // The HTTP server's threads keep the JVM running until it is killed.
    }

    static Path defaultDataFile() {
        String p = System.getProperty(DATA_PROPERTY);
        return Paths.get(p != null && !p.isEmpty() ? p : DEFAULT_DATA_FILE);
    }

    // ------------------------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        byte[] body;
        String log;
        try {
            Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
            Reply r = answer(q);
            body = r.bytes();
            log = "cmd=" + q.get("cmd") + " -> " + r.summary;
        } catch (Fail f) {
            body = Reply.error(f.code).bytes();
            log = "error " + f.code + (f.getMessage() != null ? " (" + f.getMessage() + ")" : "");
        } catch (RuntimeException e) {
            body = Reply.error(GENERAL).bytes();
            log = "error " + GENERAL + " (" + e + ")";
        }
        if (verbose) {
            System.err.println(ex.getRequestURI() + "\n    " + log);
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            q.putIfAbsent(k, v);
        }
        return q;
    }

    private synchronized Reply answer(Map<String, String> q) {
        String v = q.get("v");
        if (v != null && !v.equals("2.0")) {
            throw new Fail(VERSION_INVALID, "protocol version " + v);
        }
        String cmd = q.getOrDefault("cmd", "");
        switch (cmd) {
            case "geo": return geo(q);
            case "text": return text(q);
            case "list": return list(q);
            case "offer": return offer(q);
            case "book": return book(q);
            case "retres": return retrieve(q);
            case "cancel": return cancel(q);
            case "station": return stationDetails(q);
            default: throw new Fail(GENERAL, "unknown cmd " + cmd);
        }
    }

    // ------------------------------------------------------------------------------- commands

    /** geo: stations within p km of lat/lon, nearest first (type 3), or type 1. */
    private Reply geo(Map<String, String> q) {
        double lat = number(q, "lat"), lon = number(q, "lon"), radius = number(q, "p");
        List<Station> found = new ArrayList<>();
        for (Station s : data.stations) {
            if (distanceKm(lat, lon, s.lat, s.lon) <= radius) {
                found.add(s);
            }
        }
        found.sort(Comparator.comparingDouble(s -> distanceKm(lat, lon, s.lat, s.lon)));
        return stationList(found);
    }

    /** text: stations whose name, display name or city contain q; else matching cities. */
    private Reply text(Map<String, String> q) {
        String text = q.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
        if (text.isEmpty()) {
            return Reply.empty();
        }
        List<Station> stations = new ArrayList<>();
        for (Station s : data.stations) {
            if (contains(s.name, text) || contains(s.display, text) || contains(s.city, text)) {
                stations.add(s);
            }
        }
        if (!stations.isEmpty()) {
            return stationList(stations);
        }
        List<City> cities = new ArrayList<>();
        for (City c : data.cities) {
            if (contains(c.name, text) || contains(data.country(c.country).name, text)) {
                cities.add(c);
            }
        }
        return cityList(cities);
    }

    /** list: t=co countries (type 4), t=ci&q=country cities (type 2), t=st&q=city&c=country stations (type 3). */
    private Reply list(Map<String, String> q) {
        String t = q.getOrDefault("t", "");
        String query = q.getOrDefault("q", "").trim();
        switch (t) {
            case "co": {
                if (data.countries.isEmpty()) {
                    return Reply.empty();
                }
                Reply r = Reply.ok(4, "countries");
                r.count(data.countries.size());
                for (Country c : data.countries) {
                    r.utf(c.code).utf(c.name).utf(c.code);   // countryId, name, countryCode
                }
                return r.trailer();
            }
            case "ci": {
                List<City> cities = new ArrayList<>();
                for (City c : data.cities) {
                    if (c.country.equalsIgnoreCase(query)) {
                        cities.add(c);
                    }
                }
                return cityList(cities);
            }
            case "st": {
                String country = q.getOrDefault("c", "").trim();
                List<Station> stations = new ArrayList<>();
                for (Station s : data.stations) {
                    if (s.city.equalsIgnoreCase(query)
                            && (country.isEmpty() || s.country.equalsIgnoreCase(country))) {
                        stations.add(s);
                    }
                }
                return stationList(stations);
            }
            default:
                throw new Fail(GENERAL, "unknown list type " + t);
        }
    }

    /** offer: the pick-up country's cars priced for the rental, plus its extras (type 5). */
    private Reply offer(Map<String, String> q) {
        Rental rental = rental(q);
        Awd awd = awd(q.get("awd"));
        wizard(q.get("wiz"), null);
        List<String> pending = new ArrayList<>();
        Coupon coupon = coupon(q.get("cpn"), rental.days, pending);

        List<Car> cars = data.cars(rental.pickup.country);
        if (cars.isEmpty()) {
            return Reply.empty();
        }
        Reply r = Reply.ok(5, cars.size() + " cars, " + rental.days + " days");
        r.count(cars.size());
        for (Car c : cars) {
            r.utf(c.sipp).utf(c.model).utf(c.category).utf(c.description)
                    .utf(c.rateQualifier).utf(c.rateCategory).utf(awd == null ? "" : awd.number)
                    .integer(c.seats).integer(c.luggage).integer(c.doors);
            for (boolean b : c.equipment) {
                r.bool(b);
            }
            r.dbl(price(c, rental.days, awd, coupon)).utf(c.currency)
                    .utf(c.distanceUnit).bool(c.unlimited)
                    .image(c.image)
                    .count(c.terms.size());
            for (String term : c.terms) {
                r.utf(term);
            }
        }
        List<Extra> extras = data.extras(rental.pickup.country);
        r.byt(extras.size());
        for (Extra e : extras) {
            r.utf(e.typeId).utf(e.name).byt(e.maxCount).utf(e.currency).dbl(e.price)
                    .dbl(e.maxPrice).utf(e.per).utf(e.confirmation).utf(e.description);
        }
        r.byt(0).integer(0).integer(0).integer(0);   // four values the app skips
        r.byt(pending.size());
        for (String line : pending) {
            r.utf(line);
        }
        return r.trailer();
    }

    /** book: checks the request, stores the booking (new id, or the id being modified) (type 6). */
    private Reply book(Map<String, String> q) {
        String firstName = q.getOrDefault("fn", "").trim();
        String lastName = q.getOrDefault("ln", "").trim();
        if (firstName.isEmpty() || lastName.isEmpty()) {
            throw new Fail(WIZARD_NAME, "first and last name are required");
        }
        Rental rental = rental(q);
        Car car = null;
        for (Car c : data.cars(rental.pickup.country)) {
            if (c.sipp.equals(q.get("cat"))) {
                car = c;
            }
        }
        if (car == null) {
            throw new Fail(GENERAL, "no car " + q.get("cat") + " in " + rental.pickup.country);
        }
        Awd awd = awd(q.get("awd"));
        if (awd != null && awd.costCentre && q.getOrDefault("cost", "").trim().isEmpty()) {
            throw new Fail(COST_CENTRE, "AWD " + awd.number + " needs a cost centre");
        }
        wizard(q.get("wiz"), lastName);
        String flyerId = q.getOrDefault("fid", ""), flyerNumber = q.getOrDefault("fnr", "");
        if ((!flyerId.isEmpty() || !flyerNumber.isEmpty())
                && (flyerId.isEmpty() || !flyerNumber.matches("[A-Za-z0-9]{4,20}"))) {
            throw new Fail(FLYER_INVALID, "frequent flyer " + flyerId + "/" + flyerNumber);
        }
        Map<String, Integer> extras = extras(q.getOrDefault("se", ""), rental.pickup.country);
        List<String> pending = new ArrayList<>();
        Coupon coupon = coupon(q.get("cpn"), rental.days, pending);

        String id = q.getOrDefault("id", "").trim().toUpperCase(Locale.ROOT);
        if (!id.isEmpty()) {
            Booking old = bookings.get(id);
            if (old == null) {
                throw new Fail(MODIFY_NOT_FOUND, "no reservation " + id);
            }
            if (old.cancelled) {
                throw new Fail(CANCELLED, id);
            }
            if (!old.lastName.equalsIgnoreCase(lastName)) {
                throw new Fail(MODIFY_NAME, id);
            }
        } else {
            id = newReservationId(rental.pickup.country);
        }
        Booking b = new Booking();
        b.id = id;
        b.firstName = firstName;
        b.lastName = lastName;
        b.street = q.getOrDefault("st", "").trim();
        b.postalCode = q.getOrDefault("pc", "").trim();
        b.city = q.getOrDefault("c", "").trim();
        b.phone = q.getOrDefault("tel", "").trim();
        b.birthDate = q.getOrDefault("bd", "");
        b.rental = rental;
        b.car = car;
        b.rateQualifier = q.getOrDefault("rq", car.rateQualifier);
        b.rateCategory = q.getOrDefault("rc", car.rateCategory);
        b.awd = awd == null ? "" : awd.number;
        b.rate = price(car, rental.days, awd, coupon);
        b.coupon = coupon == null ? "" : coupon.code;
        b.extras = extras;
        b.costCentre = q.getOrDefault("cost", "");
        b.flyer = flyerId.isEmpty() ? "" : flyerId + ":" + flyerNumber;
        bookings.put(id, b);

        Reply r = Reply.ok(6, "booked " + id);
        r.utf("Confirmed").utf(id).byt(pending.size());
        for (String line : pending) {
            r.utf(line);
        }
        return r.trailer();
    }

    /** retres: the stored booking for id and ln (type 11, no trailer), or type 1. */
    private Reply retrieve(Map<String, String> q) {
        Booking b = bookings.get(q.getOrDefault("id", "").trim().toUpperCase(Locale.ROOT));
        if (b == null || !b.lastName.equalsIgnoreCase(q.getOrDefault("ln", "").trim())) {
            return Reply.empty();
        }
        if (b.cancelled) {
            throw new Fail(CANCELLED, b.id);
        }
        Reply r = Reply.ok(11, "reservation " + b.id);
        r.utf(b.id).utf(b.firstName).utf(b.lastName).utf(b.street)
                .utf((b.postalCode + " " + b.city).trim()).utf(b.phone)
                .utf(b.rateQualifier).utf(b.rateCategory).utf(b.awd).utf(b.car.sipp);
        Car c = b.car;
        r.bool(true).utf(c.model).utf(c.category).utf(c.description)
                .integer(c.seats).integer(c.luggage).integer(c.doors);
        for (boolean e : c.equipment) {
            r.bool(e);
        }
        r.image(c.image);
        r.utf(c.distanceUnit).bool(c.unlimited).dbl(b.rate).utf(c.currency);
        r.count(c.terms.size());
        for (String term : c.terms) {
            r.utf(term);
        }
        r.utf(b.rental.pickupText).utf(b.rental.returnText);
        for (Station s : new Station[] {b.rental.pickup, b.rental.dropoff}) {
            r.utf(s.name).bool(true).utf(s.display).utf(s.kind).utf(s.postalCode).utf(s.city)
                    .utf(s.country.toUpperCase(Locale.ROOT)).dbl(s.lat).dbl(s.lon);
        }
        r.bool(false).integer(0).integer(0).integer(0);   // four values the app skips
        r.utf(b.coupon);
        return r;                                           // type 11: no trailer
    }

    /** cancel: marks the booking cancelled (type 7); unknown id gives 1001. */
    private Reply cancel(Map<String, String> q) {
        String id = q.getOrDefault("id", "").trim().toUpperCase(Locale.ROOT);
        Booking b = bookings.get(id);
        if (b == null) {
            throw new Fail(CANCEL_FAILED, "no reservation " + id);
        }
        if (!b.lastName.equalsIgnoreCase(q.getOrDefault("ln", "").trim())) {
            throw new Fail(MODIFY_NAME, id);
        }
        if (b.cancelled) {
            throw new Fail(CANCELLED, id);
        }
        b.cancelled = true;
        return Reply.ok(7, "cancelled " + id);
    }

    /** station: details of station q (type 8); unknown station gives 1011. */
    private Reply stationDetails(Map<String, String> q) {
        Station s = station(q.get("q"));
        Reply r = Reply.ok(8, "details " + s.name);
        // In the details the street field carries the street address (the app shows it as the
        // address line); everywhere else it carries the display name.
        r.utf(s.name).utf(s.street).utf(s.kind).utf(s.postalCode).utf(s.city)
                .utf(s.country.toUpperCase(Locale.ROOT))
                .utf(s.email).utf(s.phone).utf(s.altPhone);
        for (String[] day : s.hours) {
            for (String t : day) {
                r.utf(t);
            }
        }
        r.count(s.holidays.size());
        for (String[] h : s.holidays) {
            for (String t : h) {
                r.utf(t);
            }
        }
        r.dbl(s.lat).dbl(s.lon);
        return r.trailer();
    }

    // ------------------------------------------------------------------------------- helpers

    private Reply stationList(List<Station> stations) {
        if (stations.isEmpty()) {
            return Reply.empty();
        }
        Reply r = Reply.ok(3, stations.size() + " stations");
        r.count(stations.size());
        for (Station s : stations) {
            r.utf(s.name).utf(s.display).utf(s.kind).utf(s.postalCode).utf(s.city)
                    .utf(s.country.toUpperCase(Locale.ROOT)).dbl(s.lat).dbl(s.lon);
        }
        return r.trailer();
    }

    private Reply cityList(List<City> cities) {
        if (cities.isEmpty()) {
            return Reply.empty();
        }
        Reply r = Reply.ok(2, cities.size() + " cities");
        r.count(cities.size());
        for (City c : cities) {
            r.utf(c.name).utf(c.country);
        }
        return r.trailer();
    }

    private Station station(String name) {
        for (Station s : data.stations) {
            if (s.name.equalsIgnoreCase(name == null ? "" : name.trim())) {
                return s;
            }
        }
        throw new Fail(STATION_INVALID, "unknown station " + name);
    }

    /** The stations pl/rl and the dates pt/rt of offer and book, checked. */
    private Rental rental(Map<String, String> q) {
        Rental r = new Rental();
        r.pickup = station(q.get("pl"));
        r.dropoff = station(q.get("rl"));
        if (!r.pickup.country.equals(r.dropoff.country)) {
            throw new Fail(STATION_INVALID, "return station in another country");
        }
        Date pt = date(q.get("pt")), rt = date(q.get("rt"));
        long now = System.currentTimeMillis();
        if (!rt.after(pt)) {
            throw new Fail(TIME_INVALID, "return not after pick-up");
        }
        if (pt.getTime() < now - DAY_MS) {   // a day of slack for clocks and zones
            throw new Fail(TIME_INVALID, "pick-up in the past");
        }
        if (pt.getTime() > now + MAX_ADVANCE_DAYS * DAY_MS) {
            throw new Fail(ADVANCE_BOOKING, "pick-up too far ahead");
        }
        // Same rule as AvisUtils.daysBetween: a remainder of 30 minutes or more is one more day.
        r.days = (int) ((rt.getTime() + 84_600_000L - pt.getTime()) / DAY_MS);
        if (r.days > MAX_RENTAL_DAYS) {
            throw new Fail(TOO_LONG, r.days + " days");
        }
        r.pickupText = format(pt);
        r.returnText = format(rt);
        return r;
    }

    /** Parses the app's "yyyy-MM-dd HH:mm:00" (or "yyyy-MM-dd HH:mm") in the local zone. */
    static Date date(String text) {
        if (text != null) {
            for (String pattern : new String[] {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
                SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
                f.setLenient(false);
                try {
                    return f.parse(text.trim());
                } catch (ParseException e) {
                    // try the next pattern
                }
            }
        }
        throw new Fail(TIME_INVALID, "bad date " + text);
    }

    static String format(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:00", Locale.ROOT).format(d);
    }

    private Awd awd(String number) {
        if (number == null || number.trim().isEmpty()) {
            return null;
        }
        for (Awd a : data.awds) {
            if (a.number.equalsIgnoreCase(number.trim())) {
                return a;
            }
        }
        throw new Fail(AWD_INVALID, "unknown AWD " + number);
    }

    /** An unknown customer number gives 1010; a known one with another last name 1008. */
    private void wizard(String number, String lastName) {
        if (number == null || number.trim().isEmpty()) {
            return;
        }
        for (String[] w : data.wizards) {
            if (w[0].equalsIgnoreCase(number.trim())) {
                if (lastName != null && !w[1].equalsIgnoreCase(lastName)) {
                    throw new Fail(WIZARD_NAME, "customer number of another name");
                }
                return;
            }
        }
        throw new Fail(WIZARD_INVALID, "unknown customer number " + number);
    }

    /** The applicable coupon, or null; a coupon that does not apply adds a pending line. */
    private Coupon coupon(String code, int days, List<String> pending) {
        if (code == null || code.trim().isEmpty()) {
            return null;
        }
        for (Coupon c : data.coupons) {
            if (c.code.equalsIgnoreCase(code.trim())) {
                if (days < c.minDays) {
                    pending.add("Coupon " + c.code + " needs a rental of at least " + c.minDays
                            + " days and was not applied.");
                    return null;
                }
                return c;
            }
        }
        pending.add("Coupon " + code.trim() + " is not valid and was not applied.");
        return null;
    }

    /** se = "typeId:qty;typeId:qty" checked against the country's extras. */
    private Map<String, Integer> extras(String se, String country) {
        Map<String, Integer> result = new LinkedHashMap<>();
        for (String item : se.split(";")) {
            if (item.isEmpty()) {
                continue;
            }
            String[] p = item.split(":");
            Extra extra = null;
            for (Extra e : data.extras(country)) {
                if (e.typeId.equals(p[0])) {
                    extra = e;
                }
            }
            int qty = p.length == 2 && p[1].matches("\\d{1,3}") ? Integer.parseInt(p[1]) : -1;
            if (extra == null || qty < 1 || qty > Math.max(1, extra.maxCount)) {
                throw new Fail(GENERAL, "bad extra " + item);
            }
            result.put(extra.typeId, qty);
        }
        return result;
    }

    /** The car's total for the rental: daily rate times days, less AWD and coupon discounts. */
    static double price(Car c, int days, Awd awd, Coupon coupon) {
        double total = c.dailyRate * days;
        if (awd != null) {
            total *= 1 - awd.discount / 100.0;
        }
        if (coupon != null) {
            total *= 1 - coupon.discount / 100.0;
        }
        return Math.round(total * 100) / 100.0;
    }

    /** 11 characters: 8 digits, the country code upper-cased, a check digit. */
    private String newReservationId(String country) {
        String digits = String.format("%08d", 10_480_000 + ++bookingCount * 37);
        int sum = 0;
        for (char ch : digits.toCharArray()) {
            sum += ch - '0';
        }
        return digits + country.toUpperCase(Locale.ROOT) + (sum % 10);
    }

    /** The app's formula: law of cosines, R = 6370 km. */
    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double c = Math.sin(p1) * Math.sin(p2)
                + Math.cos(p1) * Math.cos(p2) * Math.cos(Math.toRadians(lon2 - lon1));
        return Math.acos(Math.max(-1, Math.min(1, c))) * 6370;
    }

    static double number(Map<String, String> q, String key) {
        try {
            double d = Double.parseDouble(q.getOrDefault(key, "").trim());
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                throw new NumberFormatException();
            }
            return d;
        } catch (NumberFormatException e) {
            throw new Fail(GENERAL, "bad number " + key + "=" + q.get(key));
        }
    }

    static boolean contains(String field, String lowerText) {
        return field.toLowerCase(Locale.ROOT).contains(lowerText);
    }

    // ------------------------------------------------------------------------------- wire

    /** An error code for the reply. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String why) {
            super(why);
            this.code = code;
        }
    }

    /** One reply, built in memory with DataOutputStream (big-endian, modified UTF-8). */
    static final class Reply {
        private final ByteArrayOutputStream buf = new ByteArrayOutputStream();
        private final DataOutputStream out = new DataOutputStream(buf);
        String summary;

        static Reply ok(int type, String summary) {
            Reply r = new Reply();
            r.summary = "type " + type + ": " + summary;
            return r.byt(1).byt(0).byt(type);
        }

        static Reply empty() {
            return ok(1, "nothing");
        }

        static Reply error(int code) {
            Reply r = new Reply();
            r.summary = "error " + code;
            return r.byt(0).utf(Integer.toString(code));
        }

        /** Campaign trailer: tag 0 = no change, no campaign. */
        Reply trailer() {
            return byt(0);
        }

        Reply byt(int v) {
            try { out.writeByte(v); } catch (IOException e) { throw new UncheckedIOException(e); }
            return this;
        }

        Reply bool(boolean v) {
            return byt(v ? 1 : 0);
        }

        Reply count(int v) {   // a short count
            try { out.writeShort(v); } catch (IOException e) { throw new UncheckedIOException(e); }
            return this;
        }

        Reply integer(int v) {
            try { out.writeInt(v); } catch (IOException e) { throw new UncheckedIOException(e); }
            return this;
        }

        Reply dbl(double v) {
            try { out.writeDouble(v); } catch (IOException e) { throw new UncheckedIOException(e); }
            return this;
        }

        Reply utf(String v) {
            try { out.writeUTF(v == null ? "" : v); } catch (IOException e) { throw new UncheckedIOException(e); }
            return this;
        }

        Reply image(byte[] v) {
            integer(v.length);
            try { out.write(v); } catch (IOException e) { throw new UncheckedIOException(e); }
            return this;
        }

        byte[] bytes() {
            return buf.toByteArray();
        }
    }

    // ------------------------------------------------------------------------------- data

    record Country(String code, String name) {}

    record City(String country, String name) {}

    record Station(String name, String display, String kind, String street, String postalCode,
                   String city, String country, double lat, double lon, String phone,
                   String altPhone, String email, List<String[]> hours, List<String[]> holidays) {}

    record Car(String country, String sipp, String model, String category, String description,
               String rateQualifier, String rateCategory, int seats, int luggage, int doors,
               boolean[] equipment, double dailyRate, String currency, String distanceUnit,
               boolean unlimited, List<String> terms, byte[] image) {}

    record Extra(String country, String typeId, String name, int maxCount, String currency,
                 double price, double maxPrice, String per, String confirmation,
                 String description) {}

    record Awd(String number, String company, boolean costCentre, double discount) {}

    record Coupon(String code, double discount, int minDays) {}

    static final class Rental {
        Station pickup, dropoff;
        String pickupText, returnText;
        int days;
    }

    static final class Booking {
        String id, firstName, lastName, street, postalCode, city, phone, birthDate;
        String rateQualifier, rateCategory, awd, coupon, costCentre, flyer;
        Rental rental;
        Car car;
        double rate;
        Map<String, Integer> extras;
        boolean cancelled;
    }

    /** The contents of the data file (format described at its top). */
    static final class Data {
        static final List<String> EQUIPMENT = List.of("aircon", "automatic", "sunroof", "abs",
                "radio", "driverairbag", "passengerairbag", "electricwindows", "4wd");

        final List<Country> countries = new ArrayList<>();
        final List<City> cities = new ArrayList<>();
        final List<Station> stations = new ArrayList<>();
        final List<Car> cars = new ArrayList<>();
        final List<Extra> extras = new ArrayList<>();
        final List<Awd> awds = new ArrayList<>();
        final List<String[]> wizards = new ArrayList<>();
        final List<Coupon> coupons = new ArrayList<>();

        Country country(String code) {
            for (Country c : countries) {
                if (c.code.equals(code)) {
                    return c;
                }
            }
            throw new IllegalArgumentException("unknown country " + code);
        }

        List<Car> cars(String country) {
            List<Car> r = new ArrayList<>();
            for (Car c : cars) {
                if (c.country.equals(country)) {
                    r.add(c);
                }
            }
            return r;
        }

        List<Extra> extras(String country) {
            List<Extra> r = new ArrayList<>();
            for (Extra e : extras) {
                if (e.country.equals(country)) {
                    r.add(e);
                }
            }
            return r;
        }

        static Data load(Path file) throws IOException {
            if (!Files.isRegularFile(file)) {
                throw new IOException("rental data file not found: " + file.toAbsolutePath()
                        + " (run from the project root or set -D" + DATA_PROPERTY + "=<file>)");
            }
            Data d = new Data();
            List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
            for (int i = 0; i < lines.size(); i++) {
                String line = lines.get(i).strip();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                try {
                    d.add(line.split("\\|", -1), file);
                } catch (RuntimeException | IOException e) {
                    throw new IOException(file + ":" + (i + 1) + ": " + e.getMessage(), e);
                }
            }
            return d;
        }

        private void add(String[] f, Path file) throws IOException {
            switch (f[0]) {
                case "country":
                    fields(f, 3);
                    countries.add(new Country(f[1], f[2]));
                    break;
                case "city":
                    fields(f, 3);
                    country(f[1]);
                    cities.add(new City(f[1], f[2]));
                    break;
                case "station": {
                    fields(f, 15);
                    if (!f[1].matches("[A-Za-z0-9]+")) {
                        throw new IllegalArgumentException("station name must be URL-safe: " + f[1]);
                    }
                    if (cities.stream().noneMatch(c -> c.country.equals(f[7]) && c.name.equals(f[6]))) {
                        throw new IllegalArgumentException("no city line for " + f[6] + " in " + f[7]);
                    }
                    List<String[]> hours = new ArrayList<>();
                    for (String day : f[13].split(";", -1)) {
                        String[] ranges = day.trim().split("/");
                        String[] first = range(ranges[0]);
                        String[] second = ranges.length > 1 ? range(ranges[1]) : new String[] {"", ""};
                        hours.add(new String[] {first[0], first[1], second[0], second[1]});
                    }
                    if (hours.size() != 7) {
                        throw new IllegalArgumentException("need 7 opening-hour entries");
                    }
                    List<String[]> holidays = new ArrayList<>();
                    for (String h : f[14].split(";")) {
                        if (h.isBlank()) {
                            continue;
                        }
                        String[] p = h.split(",", -1);
                        if (p.length != 4) {
                            throw new IllegalArgumentException("holiday needs 4 parts: " + h);
                        }
                        String[] open = range(p[3]);
                        holidays.add(new String[] {p[0].trim(), p[1].trim(), p[2].trim(), open[0], open[1]});
                    }
                    stations.add(new Station(f[1], f[2], f[3], f[4], f[5], f[6], f[7],
                            Double.parseDouble(f[8]), Double.parseDouble(f[9]), f[10], f[11], f[12],
                            hours, holidays));
                    break;
                }
                case "car": {
                    fields(f, 18);
                    country(f[1]);
                    for (int i : new int[] {2, 6, 7}) {
                        if (!f[i].matches("[A-Za-z0-9]+")) {
                            throw new IllegalArgumentException("must be URL-safe: " + f[i]);
                        }
                    }
                    boolean[] equipment = new boolean[EQUIPMENT.size()];
                    for (String e : f[11].split(",")) {
                        if (e.isBlank()) {
                            continue;
                        }
                        int k = EQUIPMENT.indexOf(e.trim());
                        if (k < 0) {
                            throw new IllegalArgumentException("unknown equipment " + e);
                        }
                        equipment[k] = true;
                    }
                    List<String> terms = new ArrayList<>();
                    for (String t : f[16].split(";")) {
                        if (!t.isBlank()) {
                            terms.add(t.trim());
                        }
                    }
                    byte[] image = f[17].isBlank() ? new byte[0]
                            : Files.readAllBytes(file.toAbsolutePath().getParent().resolve(f[17].trim()));
                    cars.add(new Car(f[1], f[2], f[3], f[4], f[5], f[6], f[7],
                            Integer.parseInt(f[8]), Integer.parseInt(f[9]), Integer.parseInt(f[10]),
                            equipment, Double.parseDouble(f[12]), f[13], f[14], yes(f[15]), terms, image));
                    break;
                }
                case "extra":
                    fields(f, 11);
                    country(f[1]);
                    extras.add(new Extra(f[1], f[2], f[3], Integer.parseInt(f[4]), f[5],
                            Double.parseDouble(f[6]), Double.parseDouble(f[7]), f[8], f[9], f[10]));
                    break;
                case "awd":
                    fields(f, 5);
                    awds.add(new Awd(f[1], f[2], yes(f[3]), Double.parseDouble(f[4])));
                    break;
                case "wizard":
                    fields(f, 3);
                    wizards.add(new String[] {f[1], f[2]});
                    break;
                case "coupon":
                    fields(f, 4);
                    coupons.add(new Coupon(f[1], Double.parseDouble(f[2]), Integer.parseInt(f[3])));
                    break;
                default:
                    throw new IllegalArgumentException("unknown record " + f[0]);
            }
        }

        private static void fields(String[] f, int n) {
            if (f.length != n) {
                throw new IllegalArgumentException(f[0] + " needs " + n + " fields, has " + f.length);
            }
        }

        private static boolean yes(String s) {
            return s.trim().equalsIgnoreCase("y");
        }

        /** "08:00-18:00" → {"08:00", "18:00"}; "closed" → {"00:00", "00:00"} (equal = closed). */
        private static String[] range(String s) {
            s = s.trim();
            if (s.equalsIgnoreCase("closed")) {
                return new String[] {"00:00", "00:00"};
            }
            String[] p = s.split("-");
            if (p.length != 2) {
                throw new IllegalArgumentException("bad time range " + s);
            }
            return new String[] {p[0].trim(), p[1].trim()};
        }
    }
}
