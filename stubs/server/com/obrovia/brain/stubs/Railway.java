// Replacement for the railway API (part of ReplacementServer), which can't be had here; it answers from the trains, stations, seats and PNRs in stubs/data.json.
package com.obrovia.brain.stubs;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Railway calls, all GET under /v2/: suggest-station, suggest-train, route, arrivals, check-seat
 * and pnr-status. App-level failures answer HTTP 200 with a response_code other than 200.
 */
class Railway {

    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-uuuu").withResolverStyle(ResolverStyle.STRICT);
    static final List<String> QUOTAS = Arrays.asList("GN", "CK", "PT", "LD", "DF", "FT", "HP", "DP", "SS", "PH", "YU");
    static final String[] DAYS = {"MON", "TUE", "WED", "THU", "FRI", "SAT", "SUN"};
    static final int AVAILABILITY_DAYS = 6;

    private final JSONObject data;
    private final Map<String, String> stationNames = new HashMap<>();

    Railway(JSONObject data) throws Exception {
        this.data = data;
        for (JSONObject s : ReplacementServer.list(data.getJSONArray("stations"))) stationNames.put(s.getString("code"), s.getString("name"));
    }

    /** The answer for a path below /v2/ (e.g. "route/train/12952/apikey/KEY"), or null for an unknown call. */
    Object answer(String rawPath) throws Exception {
        String[] segs = rawPath.split("/", -1);
        Map<String, String> p = new HashMap<>();
        for (int i = 1; i + 1 < segs.length; i += 2) {
            p.put(decode(segs[i]), decode(segs[i + 1]).trim());
        }
        switch (segs[0]) {
            case "suggest-station": return suggestStation(p.get("name"));
            case "suggest-train": return suggestTrain(p.get("train"));
            case "route": return route(p.get("train"));
            case "arrivals": return arrivals(p.get("station"), p.get("hours"));
            case "check-seat": return checkSeat(p);
            case "pnr-status": return pnr(p.get("pnr"));
            default: return null;
        }
    }

    private JSONObject suggestStation(String text) throws Exception {
        String q = ReplacementServer.norm(text);
        JSONArray out = new JSONArray();
        for (JSONObject s : ReplacementServer.list(data.getJSONArray("stations"))) {
            if (!q.isEmpty() && (s.getString("code").equalsIgnoreCase(q) || s.getString("name").toLowerCase().contains(q))) {
                out.put(station(s.getString("code")));
            }
        }
        return found(out.length()).put("total", out.length()).put("stations", out);
    }

    private JSONObject suggestTrain(String text) throws Exception {
        String q = ReplacementServer.norm(text);
        JSONArray out = new JSONArray();
        for (JSONObject t : ReplacementServer.list(data.getJSONArray("trains"))) {
            if (!q.isEmpty() && (t.getString("number").startsWith(q) || t.getString("name").toLowerCase().contains(q))) {
                out.put(new JSONObject().put("number", t.getString("number")).put("name", t.getString("name")));
            }
        }
        return found(out.length()).put("total", out.length()).put("trains", out);
    }

    private JSONObject route(String number) throws Exception {
        JSONObject t = train(number);
        if (t == null) return found(0);
        JSONArray days = new JSONArray();
        // Every train is reported as running on all seven days, where the live railway service
        // gives each train's own running days.
        for (String d : DAYS) days.put(new JSONObject().put("code", d).put("runs", "Y"));
        JSONArray classes = new JSONArray();
        JSONObject names = data.getJSONObject("class_names");
        for (String code : keys(names)) {
            classes.put(new JSONObject().put("code", code).put("name", names.getString(code)).put("available", trainClass(t, code) != null ? "Y" : "N"));
        }
        JSONArray route = new JSONArray();
        JSONArray stops = t.getJSONArray("route");
        for (int i = 0; i < stops.length(); i++) {
            JSONArray s = stops.getJSONArray(i);
            String arr = s.getString(1), dep = s.getString(2);
            int halt = arr.contains(":") && dep.contains(":") ? (minutes(dep) - minutes(arr) + 1440) % 1440 : -1;
            route.put(new JSONObject().put("no", i + 1).put("station", station(s.getString(0))).put("distance", s.getInt(4))
                    .put("scharr", arr).put("schdep", dep).put("day", s.getInt(3)).put("halt", halt));
        }
        return found(1).put("train", new JSONObject().put("number", t.getString("number")).put("name", t.getString("name"))
                .put("days", days).put("classes", classes)).put("route", route);
    }

    /** Trains whose scheduled arrival or departure at the station falls within the next hours, by the server's local clock. */
    private JSONObject arrivals(String code, String hoursText) throws Exception {
        String c = ReplacementServer.str(code).toUpperCase();
        int window = Math.max(1, Math.min(24, ReplacementServer.num(hoursText) == 0 ? 4 : ReplacementServer.num(hoursText))) * 60;
        LocalDateTime now = LocalDateTime.now(ZoneId.systemDefault());
        int nowMin = now.getHour() * 60 + now.getMinute();
        List<Object[]> due = new ArrayList<>();
        for (JSONObject t : ReplacementServer.list(data.getJSONArray("trains"))) {
            JSONArray stops = t.getJSONArray("route");
            double total = stops.getJSONArray(stops.length() - 1).getInt(4);
            for (int i = 0; i < stops.length(); i++) {
                JSONArray s = stops.getJSONArray(i);
                if (!s.getString(0).equals(c)) continue;
                String arr = s.getString(1), dep = s.getString(2);
                int first = arr.contains(":") ? minutes(arr) : minutes(dep);
                int last = dep.contains(":") ? minutes(dep) : first;
                int untilFirst = (first - nowMin + 1440) % 1440, untilLast = (last - nowMin + 1440) % 1440;
                if (untilFirst > window && untilLast > window) continue;
                int soon = Math.min(untilFirst, untilLast);
                // The run this call belongs to started (day - 1) days before the day of the call at this station.
                LocalDate runDate = now.toLocalDate().plusDays((nowMin + soon) / 1440).minusDays(s.getInt(3) - 1);
                // The delay comes from delay(), a hash of train number and run date, not from any
                // live running data as the real service reports; it grows with distance along the
                // route, so a 40 minute delay at the destination of a 600 km route shows as 20
                // minutes at a stop 300 km in, and the same run always shows the same delay.
                int delay = (int) Math.round(delay(t.getString("number"), runDate) * s.getInt(4) / total);
                JSONObject row = new JSONObject().put("number", t.getString("number")).put("name", t.getString("name"))
                        .put("scharr", arr).put("schdep", dep)
                        .put("actarr", arr.contains(":") ? clock(minutes(arr) + delay) : arr)
                        .put("actdep", dep.contains(":") ? clock(minutes(dep) + delay) : dep)
                        .put("delayarr", arr.contains(":") ? late(delay) : "RIGHT TIME")
                        .put("delaydep", dep.contains(":") ? late(delay) : "RIGHT TIME");
                due.add(new Object[] {soon, row});
            }
        }
        due.sort((a, b) -> Integer.compare((Integer) a[0], (Integer) b[0]));
        JSONArray out = new JSONArray();
        for (Object[] d : due) out.put(d[1]);
        return found(stationNames.containsKey(c) ? out.length() : 0).put("total", out.length()).put("trains", out);
    }

    /** Availability for the asked date and the following days, from capacity less the bookings in the data. */
    private JSONObject checkSeat(Map<String, String> p) throws Exception {
        JSONObject t = train(p.get("train"));
        if (t == null) return refuse("Train not found");
        int from = stop(t, p.get("source")), to = stop(t, p.get("dest"));
        if (from < 0 || to <= from) return refuse("Stations not on this train's route in that order");
        JSONObject cls = trainClass(t, p.get("pref"));
        if (cls == null) return refuse("Class not available on this train");
        String quota = ReplacementServer.str(p.get("quota")).toUpperCase();
        if (!QUOTAS.contains(quota)) return refuse("Unknown quota");
        LocalDate date;
        try {
            date = LocalDate.parse(ReplacementServer.str(p.get("date")), DATE);
        } catch (RuntimeException e) {
            return refuse("Date must be dd-MM-yyyy");
        }
        LocalDate today = LocalDate.now(ZoneId.systemDefault());
        int capacity = cls.getJSONObject("seats").optInt(quota, 0), rac = quota.equals("GN") ? cls.optInt("rac", 0) : 0;
        JSONArray out = new JSONArray();
        // Availability here is the class's capacity less the bookings written in the data file for
        // each day, not a live reservation count, so a day with no bookings shows the full
        // capacity, 72 seats giving AVAILABLE-0072.
        for (int i = 0; i < AVAILABILITY_DAYS; i++) {
            LocalDate d = date.plusDays(i);
            int booked = booked(t.getString("number"), cls.getString("code"), quota, d, today);
            String status;
            if (capacity == 0) status = "NOT AVAILABLE";
            else if (booked < capacity) status = String.format("AVAILABLE-%04d", capacity - booked);
            else if (booked - capacity < rac) status = "RAC " + (booked - capacity + 1);
            else if (booked - capacity - rac < 200) status = (quota.equals("GN") || quota.equals("CK") ? quota : "") + "WL " + (booked - capacity - rac + 1);
            else status = "REGRET/WL";
            out.put(new JSONObject().put("date", d.format(DATE)).put("status", status));
        }
        return found(1).put("train", new JSONObject().put("number", t.getString("number")).put("name", t.getString("name")))
                .put("from_station", station(stopCode(t, from))).put("to_station", station(stopCode(t, to)))
                .put("journey_class", new JSONObject().put("code", cls.getString("code")).put("name", data.getJSONObject("class_names").optString(cls.getString("code"))))
                .put("quota", new JSONObject().put("code", quota)).put("availability", out);
    }

    private JSONObject pnr(String number) throws Exception {
        for (JSONObject b : ReplacementServer.list(data.getJSONArray("pnrs"))) {
            if (!b.getString("pnr").equals(ReplacementServer.str(number))) continue;
            JSONObject t = train(b.getString("train"));
            // The journey date moves with the clock, today plus the PNR's offset in the data, so
            // the same PNR keeps its journey that many days ahead on every run instead of a fixed
            // date.
            LocalDate doj = LocalDate.now(ZoneId.systemDefault()).plusDays(b.getInt("doj_days_ahead"));
            String departs = t.getJSONArray("route").getJSONArray(stop(t, b.getString("boarding"))).getString(2);
            boolean chart = !LocalDateTime.now(ZoneId.systemDefault()).isBefore(LocalDateTime.of(doj, LocalTime.parse(departs)).minusHours(4));
            JSONArray passengers = new JSONArray();
            JSONArray list = b.getJSONArray("passengers");
            for (int i = 0; i < list.length(); i++) {
                JSONObject x = list.getJSONObject(i);
                passengers.put(new JSONObject().put("no", i + 1).put("booking_status", x.getString("booking_status")).put("current_status", x.getString("current_status")));
            }
            String cls = b.getString("class");
            return found(1).put("pnr", b.getString("pnr")).put("doj", doj.format(DATE)).put("chart_prepared", chart)
                    .put("train", new JSONObject().put("number", t.getString("number")).put("name", t.getString("name")))
                    .put("from_station", station(b.getString("from"))).put("to_station", station(b.getString("to")))
                    .put("boarding_point", station(b.getString("boarding"))).put("reservation_upto", station(b.getString("to")))
                    .put("journey_class", new JSONObject().put("code", cls).put("name", data.getJSONObject("class_names").optString(cls)))
                    .put("total_passengers", list.length()).put("passengers", passengers);
        }
        return found(0);
    }

    // ---------------------------------------------------------------- helpers

    /** Seats booked on that train, class, quota and date: the data's seat bookings plus the passengers of its PNRs. */
    private int booked(String train, String cls, String quota, LocalDate d, LocalDate today) throws Exception {
        int n = 0;
        long ahead = ChronoUnit.DAYS.between(today, d);
        for (JSONObject b : ReplacementServer.list(data.getJSONArray("seat_bookings"))) {
            if (b.getString("train").equals(train) && b.getString("class").equals(cls) && b.getString("quota").equals(quota) && b.getInt("days_ahead") == ahead) {
                n += b.getInt("booked");
            }
        }
        for (JSONObject b : ReplacementServer.list(data.getJSONArray("pnrs"))) {
            if (b.getString("train").equals(train) && b.getString("class").equals(cls) && b.getString("quota").equals(quota) && b.getInt("doj_days_ahead") == ahead) {
                n += b.getJSONArray("passengers").length();
            }
        }
        return n;
    }

    /** Delay in minutes of one run at its destination: deterministic from train number and date, some runs on time. */
    static int delay(String train, LocalDate runDate) {
        int h = (train + "/" + runDate).hashCode() & 0x7fffffff;
        return h % 4 == 0 ? 0 : 5 + (h / 4) % 86;
    }

    private static String late(int delay) {
        return delay == 0 ? "RIGHT TIME" : String.format("%02d:%02d", delay / 60, delay % 60);
    }

    private static String clock(int minutes) {
        int m = minutes % 1440;
        return String.format("%02d:%02d", m / 60, m % 60);
    }

    private static int minutes(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3, 5));
    }

    private JSONObject train(String number) throws Exception {
        for (JSONObject t : ReplacementServer.list(data.getJSONArray("trains"))) if (t.getString("number").equals(ReplacementServer.str(number))) return t;
        return null;
    }

    private static JSONObject trainClass(JSONObject t, String code) throws Exception {
        for (JSONObject c : ReplacementServer.list(t.getJSONArray("classes"))) if (c.getString("code").equalsIgnoreCase(ReplacementServer.str(code))) return c;
        return null;
    }

    private static int stop(JSONObject t, String code) throws Exception {
        JSONArray stops = t.getJSONArray("route");
        for (int i = 0; i < stops.length(); i++) if (stops.getJSONArray(i).getString(0).equalsIgnoreCase(ReplacementServer.str(code))) return i;
        return -1;
    }

    private static String stopCode(JSONObject t, int i) throws Exception {
        return t.getJSONArray("route").getJSONArray(i).getString(0);
    }

    private JSONObject station(String code) throws Exception {
        return new JSONObject().put("code", code).put("name", stationNames.getOrDefault(code, code));
    }

    private static List<String> keys(JSONObject o) {
        List<String> keys = new ArrayList<>();
        for (java.util.Iterator<String> it = o.keys(); it.hasNext(); ) keys.add(it.next());
        return keys;
    }

    private static JSONObject found(int count) throws Exception {
        return new JSONObject().put("response_code", count > 0 ? 200 : 404);
    }

    private static JSONObject refuse(String message) throws Exception {
        return found(0).put("error", message);
    }

    private static String decode(String segment) {
        return URLDecoder.decode(segment.replace("+", "%2B"), StandardCharsets.UTF_8);
    }
}
