// What the ride-track screens of the backend stand-in answer: a vehicle's recorded points, its rides by day and month, and the days with rides; all computed from the stored track points.
package standin;

import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import standin.BackendStandIn.CmdError;
import standin.State.Track;
import standin.State.Vehicle;

import static standin.BackendStandIn.str;

public final class TrackCalls {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final double KM_PER_DEGREE = 6371.0 * Math.PI / 180;
    /** A fix is recorded every 10 s while riding. */
    private static final long STEP = 10_000L;

    private TrackCalls() {}

    static void register(BackendStandIn b) {
        for (Vehicle v : b.state().vehicles.values()) {
            List<Track> unrecorded = v.tracks.stream().filter(t -> t.points.isEmpty()).sorted(Comparator.comparingLong(t -> t.start)).toList();
            record(v, unrecorded);
        }
        b.session("queryTrackList", TrackCalls::points);
        b.session("queryTrackSegmentListApp", TrackCalls::day);
        b.session("queryMonthTrackStatistics", TrackCalls::month);
        b.session("queryCalTrackInfo", TrackCalls::calendar);
    }

    /**
     * Records the rides' points: each a winding path of its km, one fix every 10 s from start to end,
     * each ride starting where the one before ended and the last ending where the vehicle stands.
     */
    public static void record(Vehicle v, List<Track> rides) {
        List<List<double[]>> shapes = new ArrayList<>();
        double north = 0, east = 0;
        for (Track t : rides) {
            int n = (int) Math.max(2, (t.end - t.start) / STEP + 1);
            double step = t.km / (n - 1), heading = (t.id.hashCode() % 360 + 360) % 360;
            List<double[]> shape = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                if (i > 0) {
                    double h = Math.toRadians(heading + 40 * Math.sin(i / 12.0));
                    north += step * Math.cos(h);
                    east += step * Math.sin(h);
                }
                shape.add(new double[]{north, east});
            }
            shapes.add(shape);
        }
        double cos = Math.cos(Math.toRadians(v.lat));
        for (int k = 0; k < rides.size(); k++) {
            Track t = rides.get(k);
            List<double[]> shape = shapes.get(k);
            long span = t.end - t.start;
            for (int i = 0; i < shape.size(); i++) {
                double[] ne = shape.get(i);
                t.points.add(new double[]{v.lat + (ne[0] - north) / KM_PER_DEGREE, v.lng + (ne[1] - east) / (KM_PER_DEGREE * cos),
                        t.start + span * i / (shape.size() - 1)});
            }
        }
    }

    /** Great-circle distance in km. */
    static double km(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(h));
    }

    static double km(Track t) {
        double sum = 0;
        for (int i = 1; i < t.points.size(); i++) sum += km(t.points.get(i - 1), t.points.get(i));
        return sum;
    }

    static long seconds(Track t) {
        return t.points.isEmpty() ? 0 : Math.round((t.points.get(t.points.size() - 1)[2] - t.points.get(0)[2]) / 1000);
    }

    private static Vehicle vehicle(JsonObject j, String phone, State s) throws CmdError {
        if (str(j, "deviceId").isEmpty()) throw new CmdError(1, "设备编号不能为空");
        return HomeCalls.vehicle(s, str(j, "deviceId"), phone);
    }

    private static LocalDateTime time(String text) throws CmdError {
        try {
            return LocalDateTime.parse(text, TIME);
        } catch (DateTimeParseException e) {
            throw new CmdError(1, "时间格式错误");
        }
    }

    private static long millis(LocalDateTime t) { return t.atZone(State.ZONE).toInstant().toEpochMilli(); }

    private static String f1(double d) { return String.format(Locale.ROOT, "%.1f", d); }

    /** queryTrackList: the fixes between startTime and endTime, with the speed since the fix before. */
    static Object points(JsonObject j, String phone, State s) throws CmdError {
        Vehicle v = vehicle(j, phone, s);
        long from = millis(time(str(j, "startTime"))), to = millis(time(str(j, "endTime")));
        if (from > to) throw new CmdError(1, "开始时间不能晚于结束时间");
        List<Map<String, Object>> list = new ArrayList<>();
        v.tracks.stream().sorted(Comparator.comparingLong(t -> t.start)).forEach(t -> {
            for (int i = 0; i < t.points.size(); i++) {
                double[] p = t.points.get(i);
                if (p[2] < from || p[2] > to) continue;
                double speed = i == 0 ? 0 : km(t.points.get(i - 1), p) / ((p[2] - t.points.get(i - 1)[2]) / 3_600_000.0);
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("lat", p[0]);
                d.put("lng", p[1]);
                d.put("speed", Math.round(speed * 10) / 10.0);
                d.put("sampleTime", State.time((long) p[2]));
                list.add(d);
            }
        });
        return Map.of("dataList", list);
    }

    private static List<Track> ridesOn(Vehicle v, LocalDate day) {
        return v.tracks.stream().filter(t -> !t.points.isEmpty() && State.day(t.start).equals(day))
                .sorted(Comparator.comparingLong(t -> t.start)).toList();
    }

    private static Map<String, Object> segment(Track t) {
        double km = km(t);
        long sec = seconds(t);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("segmentId", t.id);
        d.put("startAddress", t.from);
        d.put("endAddress", t.to);
        d.put("periodStartDate", State.time(t.start));
        d.put("periodEndDate", State.time(t.end));
        d.put("runDuration", sec);
        d.put("averageSpeed", sec > 0 ? Math.round(km / sec * 36000) / 10.0 : 0.0);
        d.put("mile", Math.round(km * 10) / 10.0);
        return d;
    }

    /** The totals the list screens show: km to one decimal, minutes, count. */
    private static void totals(Map<String, Object> d, List<Track> rides) {
        d.put("mileTotal", f1(rides.stream().mapToDouble(TrackCalls::km).sum()));
        d.put("runDurationTotal", String.valueOf(Math.round(rides.stream().mapToLong(TrackCalls::seconds).sum() / 60.0)));
        d.put("segmentCount", String.valueOf(rides.size()));
    }

    /** queryTrackSegmentListApp: the rides that started on queryDate. */
    static Object day(JsonObject j, String phone, State s) throws CmdError {
        Vehicle v = vehicle(j, phone, s);
        LocalDate day;
        try {
            day = LocalDate.parse(str(j, "queryDate"));
        } catch (DateTimeParseException e) {
            throw new CmdError(1, "日期格式错误");
        }
        List<Track> rides = ridesOn(v, day);
        Map<String, Object> d = new LinkedHashMap<>();
        totals(d, rides);
        d.put("dataList", rides.stream().map(TrackCalls::segment).toList());
        return d;
    }

    /** queryMonthTrackStatistics: each day of queryMonth with rides, and the month's totals. */
    static Object month(JsonObject j, String phone, State s) throws CmdError {
        Vehicle v = vehicle(j, phone, s);
        YearMonth month;
        try {
            month = YearMonth.parse(str(j, "queryMonth"));
        } catch (DateTimeParseException e) {
            throw new CmdError(1, "月份格式错误");
        }
        TreeMap<LocalDate, List<Track>> byDay = new TreeMap<>();
        for (Track t : v.tracks) {
            LocalDate d = State.day(t.start);
            if (!t.points.isEmpty() && YearMonth.from(d).equals(month)) byDay.computeIfAbsent(d, k -> new ArrayList<>()).add(t);
        }
        List<Map<String, Object>> days = new ArrayList<>();
        byDay.forEach((date, rides) -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("date", date.toString());
            d.put("mileDay", f1(rides.stream().mapToDouble(TrackCalls::km).sum()));
            d.put("runDurationDay", String.valueOf(Math.round(rides.stream().mapToLong(TrackCalls::seconds).sum() / 60.0)));
            d.put("segmentCountDay", String.valueOf(rides.size()));
            days.add(d);
        });
        Map<String, Object> d = new LinkedHashMap<>();
        totals(d, byDay.values().stream().flatMap(List::stream).toList());
        d.put("dataList", days);
        return d;
    }

    /** queryCalTrackInfo: every month from the first ride's to this one, each day so far marked "1" when it has a ride. */
    static Object calendar(JsonObject j, String phone, State s) throws CmdError {
        Vehicle v = vehicle(j, phone, s);
        LocalDate today = LocalDate.now(State.ZONE);
        YearMonth first = v.tracks.stream().filter(t -> !t.points.isEmpty()).map(t -> YearMonth.from(State.day(t.start)))
                .min(Comparator.naturalOrder()).orElse(YearMonth.from(today));
        List<Map<String, Object>> months = new ArrayList<>();
        for (YearMonth m = first; !m.isAfter(YearMonth.from(today)); m = m.plusMonths(1)) {
            List<Map<String, Object>> days = new ArrayList<>();
            for (LocalDate d = m.atDay(1); !d.isAfter(m.atEndOfMonth()) && !d.isAfter(today); d = d.plusDays(1)) {
                days.add(Map.of("date", d.toString(), "isDriveData", ridesOn(v, d).isEmpty() ? "0" : "1"));
            }
            months.add(Map.of("month", m.toString(), "dayList", days));
        }
        return Map.of("dataList", months);
    }
}
