/*
 * Stand-in for the two servers the app talks to and that can't be had here: its own shipping API
 * (urlEndPoints.KEY_UAT_BASE_URL_API) and Google's geocoding API (KEY_GEOCODE_URL,
 * KEY_AUTOCOMPLETE_API). It runs in-process on a free loopback port with the JDK's HTTP server
 * and answers from shipping.json and gazetteer.json beside it. Its console stands in for the phone
 * network that gives the missed calls.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Serves JSON over HTTP on a loopback port: POSTs under /api/v1/ and geocoding requests, from two
 * JSON resources loaded once at construction. start() builds and starts the server, and url(),
 * apiUrl(), geocodeUrl() and autocompleteUrl() give the addresses the client calls. Every request
 * goes through one synchronized answer method that dispatches by path. Bookings and missed calls
 * are kept only in memory, shared with missedCallTo() under the same lock, and last only as long
 * as this object. Unknown paths get a 404 and JSON or runtime errors get a 400, each with an error
 * field.
 */
public class StubServer {

    private static final String API = "/api/v1/";
    private static final String GEOCODE = "/maps/api/geocode/json";

    private final HttpServer httpServer;
    private final JSONObject data;
    private final JSONArray places;
    /** Booked shipments, the data file's earlier ones first. */
    private final List<JSONObject> shipments = new ArrayList<>();
    /** The caller number of the last missed call given to each phone number. */
    private final Map<String, String> missedCalls = new HashMap<>();
    private String lastMissedCall = "";
    private final Random random = new Random();

    private StubServer() throws IOException, JSONException {
        data = new JSONObject(read(StubServer.class.getResourceAsStream("shipping.json")));
        places = new JSONArray(read(StubServer.class.getResourceAsStream("gazetteer.json")));
        JSONArray earlier = data.getJSONArray("shipments");
        for (int i = 0; i < earlier.length(); i++) {
            shipments.add(earlier.getJSONObject(i));
        }
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        httpServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
    }

    /** Starts a server with the data files' contents on a free loopback port. */
    public static StubServer start() throws IOException, JSONException {
        StubServer server = new StubServer();
        server.httpServer.start();
        return server;
    }

    /** The server's root, such as http://127.0.0.1:40123/ */
    public String url() {
        return "http://127.0.0.1:" + httpServer.getAddress().getPort() + "/";
    }

    public String apiUrl() {
        return url() + API.substring(1);
    }

    public String geocodeUrl() {
        return url() + GEOCODE.substring(1) + "?latlng=";
    }

    public String autocompleteUrl() {
        return url() + GEOCODE.substring(1) + "?address=";
    }

    /** The number the last missed call to phoneNo came from, or null. */
    public synchronized String missedCallTo(String phoneNo) {
        return missedCalls.get(phoneNo);
    }

    public void stop() {
        httpServer.stop(0);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) > 0) {
            out.write(buffer, 0, count);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private synchronized void answer(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject response;
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals(GEOCODE)) {
                response = geocode(exchange.getRequestURI().getRawQuery());
            } else if (path.startsWith(API) && exchange.getRequestMethod().equals("POST")) {
                response = api(path.substring(API.length()), new JSONObject(read(exchange.getRequestBody())));
            } else {
                response = null;
            }
            if (response == null) {
                status = 404;
                response = new JSONObject().put("error", "not found: " + path);
            }
        } catch (JSONException | RuntimeException e) {
            status = 400;
            response = new JSONObject();
            try {
                response.put("error", String.valueOf(e));
            } catch (JSONException ignored) {
                // a string always goes in
            }
        }
        byte[] body = response.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private JSONObject api(String endpoint, JSONObject request) throws JSONException {
        JSONObject payload = request.optJSONObject("payload");
        switch (endpoint) {
            case "sync":
                return sync();
            case "shipment/checkpin":
                return checkPin(payload);
            case "shipment/price":
                return price(payload);
            case "shipment/bookshipments":
                return book(payload);
            case "shipment/history":
                return history(payload);
            case "verify_phone":
                return verifyPhone(payload);
            case "verify_phone_otp":
                return verifyPhoneOtp(payload);
            default:
                return null;
        }
    }

    private JSONObject sync() throws JSONException {
        JSONObject response = new JSONObject();
        for (String table : new String[]{"delivery_type", "shipment_type", "item_type", "weight_type"}) {
            response.put(table, data.getJSONArray(table));
        }
        return response;
    }

    private static boolean startsWithAny(String pin, JSONArray prefixes) throws JSONException {
        for (int i = 0; i < prefixes.length(); i++) {
            if (pin.startsWith(prefixes.getString(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pickups from the served pickup PINs to the served delivery PINs: the local delivery type
     * when both PINs share their first three digits, else the out-of-city one.
     */
    private JSONObject checkPin(JSONObject payload) throws JSONException {
        JSONObject pins = data.getJSONObject("pins");
        String pickupPin = payload.getJSONObject("pickup_address").optString("postal_code");
        String deliveryPin = payload.getJSONObject("delivery_address").optString("postal_code");
        JSONObject response = new JSONObject().put("available", false).put("delivery_type_id", 0);
        if (pickupPin.length() != 6 || !startsWithAny(pickupPin, pins.getJSONArray("pickup"))) {
            return response.put("error_msg", "Sorry, we do not pick up from " + pickupPin + " yet");
        }
        if (deliveryPin.length() != 6 || !startsWithAny(deliveryPin, pins.getJSONArray("delivery"))) {
            return response.put("error_msg", "Sorry, we do not deliver to " + deliveryPin + " yet");
        }
        boolean local = pickupPin.substring(0, 3).equals(deliveryPin.substring(0, 3));
        return response.put("available", true).put("error_msg", "")
                .put("delivery_type_id", pins.getInt(local ? "local_delivery_type_id" : "out_of_city_delivery_type_id"));
    }

    private static JSONObject byId(JSONArray table, int id) throws JSONException {
        for (int i = 0; i < table.length(); i++) {
            if (table.getJSONObject(i).getInt("id") == id) {
                return table.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * (delivery rate + weight rate) times the shipment type's factor; 0 when the weight is not
     * one of the item type's, or any id is unknown.
     */
    private JSONObject price(JSONObject payload) throws JSONException {
        JSONObject rates = data.getJSONObject("rates");
        JSONObject deliveryRates = rates.getJSONObject("delivery_type");
        JSONObject weightRates = rates.getJSONObject("weight_type");
        JSONObject shipmentFactors = rates.getJSONObject("shipment_type");
        JSONObject weight = byId(data.getJSONArray("weight_type"), payload.optInt("weight_type_id"));
        String deliveryTypeId = payload.optString("delivery_type_id");
        String weightTypeId = payload.optString("weight_type_id");
        String shipmentTypeId = payload.optString("shipment_type_id");
        double price = 0;
        if (weight != null && weight.getInt("item_type_id") == payload.optInt("item_type_id")
                && deliveryRates.has(deliveryTypeId) && weightRates.has(weightTypeId) && shipmentFactors.has(shipmentTypeId)) {
            price = (deliveryRates.getDouble(deliveryTypeId) + weightRates.getDouble(weightTypeId))
                    * shipmentFactors.getDouble(shipmentTypeId);
        }
        JSONArray types = new JSONArray();
        JSONArray shipmentTypes = data.getJSONArray("shipment_type");
        for (int i = 0; i < shipmentTypes.length(); i++) {
            JSONObject type = shipmentTypes.getJSONObject(i);
            if (type.getInt("active") == 1) {
                types.put(new JSONObject().put("id", type.getInt("id")).put("title", type.getString("name")));
            }
        }
        return new JSONObject().put("price", price).put("availabe_shipment_types", types);
    }

    private JSONObject book(JSONObject payload) throws JSONException {
        JSONArray bookingData = payload.optJSONArray("booking_data");
        JSONObject response = new JSONObject().put("booked", false);
        if (bookingData == null || bookingData.length() == 0) {
            return response.put("msg", "There are no shipments to book");
        }
        double total = 0;
        for (int i = 0; i < bookingData.length(); i++) {
            total += bookingData.getJSONObject(i).getDouble("total_price");
        }
        if (Math.abs(total - payload.getDouble("total_paid_price")) > 0.005) {
            return response.put("msg", "The amount paid does not match the shipments' total of " + total);
        }
        int id = 0;
        for (JSONObject shipment : shipments) {
            id = Math.max(id, shipment.getInt("id"));
        }
        for (int i = 0; i < bookingData.length(); i++) {
            JSONObject booking = bookingData.getJSONObject(i);
            JSONObject address = booking.getJSONObject("delivery_address");
            int quantity = Integer.parseInt(booking.getString("item_qty"));
            shipments.add(new JSONObject()
                    .put("id", ++id)
                    .put("customer_id", payload.optString("paid_by_customer_id"))
                    .put("status", "waiting_for_pickup")
                    .put("deliver_to", booking.getString("deliver_to"))
                    .put("delivery_tos_phone_no", booking.getString("delivery_tos_phone_no"))
                    .put("delivery_street_number", address.optString("street_number"))
                    .put("delivery_route", address.optString("route"))
                    .put("delivery_city", address.optString("city"))
                    .put("delivery_locality", address.optString("locality"))
                    .put("delivery_postal_code", address.optString("postal_code"))
                    .put("item_image", booking.optString("item_image"))
                    .put("item_qty", quantity)
                    .put("price", booking.getDouble("total_price") / quantity));
        }
        int count = bookingData.length();
        return response.put("booked", true).put("msg", count + (count == 1 ? " shipment" : " shipments") + " booked");
    }

    private JSONObject history(JSONObject payload) throws JSONException {
        String customerId = payload.optString("customer_id");
        JSONArray list = new JSONArray();
        for (int i = shipments.size() - 1; i >= 0; i--) {
            if (shipments.get(i).getString("customer_id").equals(customerId)) {
                list.put(shipments.get(i));
            }
        }
        return new JSONObject().put("shipments", list);
    }

    private JSONObject verifyPhone(JSONObject payload) throws JSONException {
        String phoneNo = payload.getString("phone_no");
        StringBuilder caller = new StringBuilder("+9180");
        for (int i = 0; i < 8; i++) {
            caller.append(random.nextInt(10));
        }
        missedCalls.put(phoneNo, caller.toString());
        lastMissedCall = caller.toString();
        System.out.println("missed call to " + phoneNo + " from " + caller);
        return new JSONObject().put("otp_start", caller.substring(0, caller.length() - 5));
    }

    private JSONObject verifyPhoneOtp(JSONObject payload) throws JSONException {
        String digits = payload.getString("last_5_digit");
        boolean match = lastMissedCall.length() > 5 && lastMissedCall.endsWith(digits) && digits.length() == 5;
        return new JSONObject().put("status", match ? "success" : "failure");
    }

    /**
     * ?latlng=LAT,LNG: every place, nearest first. ?address=TEXT: the places whose formatted
     * address, spaces removed, holds TEXT, case aside.
     */
    private JSONObject geocode(String query) throws JSONException {
        // Only the latlng and address parameters are read, and a key parameter is ignored, whereas
        // Google's geocoding API refuses requests without a valid key with the status
        // REQUEST_DENIED.
        Map<String, String> parameters = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                try {
                    parameters.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        List<JSONObject> results = new ArrayList<>();
        // Reverse lookup returns every place in the gazetteer, however far away, ordered by
        // distance from the point, whereas Google's reverse geocoding returns only addresses at or
        // near the point.
        if (parameters.containsKey("latlng")) {
            String[] latLng = parameters.get("latlng").split(",");
            final double lat = Double.parseDouble(latLng[0]);
            final double lng = Double.parseDouble(latLng[1]);
            for (int i = 0; i < places.length(); i++) {
                results.add(places.getJSONObject(i));
            }
            Collections.sort(results, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return Double.compare(distance(a, lat, lng), distance(b, lat, lng));
                }
            });
        } else if (parameters.containsKey("address") && !parameters.get("address").trim().isEmpty()) {
            // Forward lookup is a plain substring match on formatted addresses, with spaces
            // removed and case ignored, whereas Google interprets the address text rather than
            // matching it literally.
            String text = parameters.get("address").replace(" ", "").toLowerCase();
            for (int i = 0; i < places.length(); i++) {
                JSONObject place = places.getJSONObject(i);
                if (place.getString("formatted_address").replace(" ", "").toLowerCase().contains(text)) {
                    results.add(place);
                }
            }
        } else {
            return new JSONObject().put("results", new JSONArray()).put("status", "INVALID_REQUEST");
        }
        return new JSONObject().put("results", new JSONArray(results)).put("status", results.isEmpty() ? "ZERO_RESULTS" : "OK");
    }

    /** Squared distance in degrees, longitude shortened by the latitude; enough to order places. */
    private static double distance(JSONObject place, double lat, double lng) {
        JSONObject location = place.optJSONObject("geometry").optJSONObject("location");
        double dLat = location.optDouble("lat") - lat;
        double dLng = (location.optDouble("lng") - lng) * Math.cos(Math.toRadians(lat));
        return dLat * dLat + dLng * dLng;
    }
}
