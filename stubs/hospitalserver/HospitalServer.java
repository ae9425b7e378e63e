// Stand-in for the hospital's HTTP API server that the app's ApiService talks to; the real server
// can't be had here. It serves the same wire format from a small in-memory store that is seeded
// from the classpath resource /hospitalserver/hospital.json each time a server is started; the seed's
// image paths are served from the placeholder PNGs beside it (one plain colour per kind of image).
package hospitalserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HospitalServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String SEED = "hospital.json";
    private static final String API = "api/auth/";
    private static final String LAB_VIEW = "hospital/lab/details/view/";
    private static final String STATUS = "status";
    private static final String SUCCESS = "success";
    private static final DateTimeFormatter DISPLAY_DATE =
            DateTimeFormatter.ofPattern("EEE, dd MMM yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter HH_MM = DateTimeFormatter.ofPattern("HH:mm");
    private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?");
    private static final Pattern PART_NAME = Pattern.compile("(?i)content-disposition:[^\r\n]*?[;\\s]name=\"([^\"]*)\"");
    private static final Pattern PART_FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");
    /** Patient keys a client may set; id and patient_id are assigned by the server. */
    private static final List<String> PATIENT_FIELDS = Arrays.asList("firstname", "lastname", "email",
            "password", "phone", "mobile", "blood_group", "sex", "date_of_birth", "picture", "address", "api_key");

    private final HttpServer http;
    private final ExecutorService executor;
    private final Object lock = new Object();

    // In-memory store; every access holds lock.
    private final JsonObject settings;
    private final JsonArray departments;
    private final JsonArray doctors;
    private final JsonArray news;
    private final JsonArray sliders;
    private final JsonArray patients;
    private final JsonArray labReports;
    private final JsonArray documents;
    private final JsonArray appointments = new JsonArray();
    private final JsonArray callBacks = new JsonArray();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private int uploadSeq;

    private HospitalServer(HttpServer http, JsonObject seed) throws IOException {
        this.http = http;
        settings = seed.getAsJsonObject("settings");
        departments = seed.getAsJsonArray("departments");
        doctors = seed.getAsJsonArray("doctors");
        news = seed.getAsJsonArray("news");
        sliders = seed.getAsJsonArray("sliders");
        patients = seed.getAsJsonArray("patients");
        labReports = seed.getAsJsonArray("lab_reports");
        documents = seed.getAsJsonArray("documents");
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("files").entrySet()) {
            files.put(e.getKey(), e.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("images").entrySet()) {
            try (InputStream in = resource(e.getValue().getAsString())) {
                files.put(e.getKey(), readAll(in));
            }
        }
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    /** Binds 127.0.0.1:port (0 = a free port), loads a fresh store from the seed and starts serving. */
    public static HospitalServer start(int port) throws IOException {
        JsonObject seed;
        try (InputStream in = resource(SEED)) {
            seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        HospitalServer server = new HospitalServer(http, seed);
        http.start();
        return server;
    }

    /** A classpath resource beside this class: the seed or one of its images. */
    private static InputStream resource(String name) throws IOException {
        InputStream in = HospitalServer.class.getResourceAsStream("/hospitalserver/" + name);
        if (in == null) {
            throw new IOException("Resource not found on the classpath: /hospitalserver/" + name);
        }
        return in;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        HospitalServer server = start(port);
        System.out.println(server.baseUrl());
    }

    private static final class Reply {
        final int code; final String type; final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private static final class Request {
        final String path; final String contentType; final byte[] body;
        final Map<String, String> params = new HashMap<String, String>();

        Request(String path, String contentType, byte[] body) {
            this.path = path;
            this.contentType = contentType == null ? "" : contentType;
            this.body = body;
        }

        /** The body as a JSON object; absent or malformed bodies read as an empty object. */
        JsonObject json() {
            try {
                JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
                return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException ex) {
                return new JsonObject();
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Request req = new Request(ex.getRequestURI().getPath().replaceFirst("^/+", ""), ex.getRequestHeaders().getFirst("Content-Type"),
                    readAll(ex.getRequestBody()));
            parseUrlEncoded(ex.getRequestURI().getRawQuery(), req.params);
            if (req.contentType.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
                parseUrlEncoded(new String(req.body, StandardCharsets.UTF_8), req.params);
            }
            synchronized (lock) {
                reply = route(req);
            }
        } catch (RuntimeException e) {
            reply = new Reply(500, "text/plain; charset=utf-8",
                    ("Internal error: " + e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(Request req) {
        String path = req.path;
        if (path.startsWith(API)) {
            JsonObject r = api(path.substring(API.length()), req);
            return new Reply(r == null ? 404 : 200, "application/json; charset=utf-8",
                    envelope(r == null ? error(SUCCESS, "Unknown endpoint") : r));
        }
        if (path.startsWith(LAB_VIEW)) {
            return labReportPage(path.substring(LAB_VIEW.length()));
        }
        byte[] data = files.get(path);
        return data == null ? new Reply(404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8))
                : new Reply(200, contentTypeOf(path), data);
    }

    private JsonObject api(String name, Request req) {
        switch (name) {
            case "login": return login(req);
            case "registration": return registration(req.json());
            case "edit_profile": return editProfile(req.json());
            case "getDoctors": return okData(SUCCESS, publicDoctors(null));
            case "doctorByDepartment": return doctorByDepartment(req.params.get("department_id"));
            case "doctorProfile": return doctorProfile(req.params.get("doctor_id"));
            case "getDepartments": return okData(SUCCESS, departments);
            case "getNews": return okData(SUCCESS, news);
            case "getSlider": return okData(SUCCESS, sliders);
            case "getSetting": return getSetting();
            case "getLabReports": return getLabReports(req.params.get("patient_id"));
            case "getAvailableDateTimes": return getAvailableDateTimes(req.json());
            case "getAppointSerials": return getAppointSerials(req.json());
            case "appointment": return appointment(req.json());
            case "getAppointment": return getAppointment(req.params.get("patient_id"));
            case "getPatientDocList": return getPatientDocList(req.json());
            case "patientDocument": return patientDocument(req.json());
            case "deletePatientDoc": return deletePatientDoc(req.json());
            case "UploadToServer":
            case "UploadDocument": return upload(req);
            case "insertCallBack": return insertCallBack(req);
            default: return null;
        }
    }

    private static byte[] envelope(JsonObject inner) {
        JsonObject outer = new JsonObject();
        outer.add("response", inner);
        return GSON.toJson(outer).getBytes(StandardCharsets.UTF_8);
    }

    private static JsonObject ok(String flag, String message) {
        JsonObject r = new JsonObject();
        r.addProperty(flag, "Ok");
        if (message != null) {
            r.addProperty("message", message);
        }
        return r;
    }

    private static JsonObject okData(String flag, JsonElement data) {
        JsonObject r = ok(flag, null);
        r.add("data", data);
        return r;
    }

    private static JsonObject error(String flag, String message) {
        JsonObject r = new JsonObject();
        r.addProperty(flag, "Error");
        r.addProperty("message", message);
        return r;
    }

    private JsonObject login(Request req) {
        String email = req.params.get("email");
        String password = req.params.get("password");
        if (isBlank(email) || isBlank(password)) {
            return error(SUCCESS, "Email and password are required");
        }
        JsonObject p = patientByEmail(email.trim());
        if (p == null || !password.equals(str(p, "password"))) {
            return error(SUCCESS, "Wrong email or password");
        }
        JsonObject data = withoutKeys(p, "password");
        String apiKey = req.params.get("api_key");
        if (!isBlank(apiKey)) {
            data.addProperty("api_key", apiKey);
        }
        JsonObject r = ok(SUCCESS, "Login successful");
        r.add("data", data);
        return r;
    }

    private JsonObject registration(JsonObject body) {
        String missing = firstBlank(body, "firstname", "lastname", "email", "password", "mobile");
        if (missing != null) {
            return error(STATUS, "Missing field: " + missing);
        }
        if (patientByEmail(str(body, "email").trim()) != null) {
            return error(STATUS, "Email already registered");
        }
        int id = 0;
        for (JsonArray users : new JsonArray[] {patients, doctors}) {
            for (JsonElement e : users) {
                JsonObject u = e.getAsJsonObject();
                id = Math.max(id, parseIntOr(str(u, u.has("user_id") ? "user_id" : "id"), 0));
            }
        }
        id++;
        JsonObject p = new JsonObject();
        p.addProperty("id", String.valueOf(id));
        p.addProperty("patient_id", String.format(Locale.ROOT, "PID%04d", id));
        for (String key : PATIENT_FIELDS) {
            String v = str(body, key);
            p.addProperty(key, v == null ? "" : "email".equals(key) ? v.trim() : v);
        }
        patients.add(p);
        return ok(STATUS, "Registration successful");
    }

    private JsonObject editProfile(JsonObject body) {
        JsonObject p = patient(isBlank(str(body, "patient_id")) ? str(body, "id") : str(body, "patient_id"));
        if (p == null) {
            return error(STATUS, "Unknown patient");
        }
        String email = str(body, "email");
        if (!isBlank(email)) {
            JsonObject other = patientByEmail(email.trim());
            if (other != null && other != p) {
                return error(STATUS, "Email already registered");
            }
        }
        // Absent or null fields are left alone; an empty password or e-mail is ignored, not stored.
        for (String key : PATIENT_FIELDS) {
            String v = str(body, key);
            if (v != null && !(("password".equals(key) || "email".equals(key)) && v.trim().isEmpty())) {
                p.addProperty(key, "email".equals(key) ? v.trim() : v);
            }
        }
        return ok(STATUS, "Profile updated");
    }

    /** Looks a patient up by patient_id (e.g. PID0001) or, failing that, by user id. */
    private JsonObject patient(String id) {
        if (isBlank(id)) {
            return null;
        }
        JsonObject p = find(patients, "patient_id", id.trim());
        return p != null ? p : find(patients, "id", id.trim());
    }

    /** The items of the array that belong to the patient, by patient_id. */
    private static List<JsonObject> ownedBy(JsonArray items, JsonObject patient) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : items) {
            if (str(patient, "patient_id").equals(str(e.getAsJsonObject(), "patient_id"))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private JsonObject patientByEmail(String email) {
        for (JsonElement e : patients) {
            if (email.equalsIgnoreCase(str(e.getAsJsonObject(), "email"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String fullName(JsonObject person) {
        return (nz(str(person, "firstname")) + " " + nz(str(person, "lastname"))).trim();
    }

    private JsonArray publicDoctors(String departmentId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : doctors) {
            JsonObject d = e.getAsJsonObject();
            if (departmentId == null || departmentId.equals(str(d, "department_id"))) {
                out.add(withoutKeys(d, "schedules"));
            }
        }
        return out;
    }

    private JsonObject doctorByDepartment(String departmentId) {
        if (isBlank(departmentId) || find(departments, "dprt_id", departmentId.trim()) == null) {
            return error(SUCCESS, "Unknown department");
        }
        JsonArray list = publicDoctors(departmentId.trim());
        return list.size() == 0 ? error(SUCCESS, "No doctor found") : okData(SUCCESS, list);
    }

    private JsonObject doctorProfile(String doctorId) {
        JsonObject d = doctor(doctorId);
        if (d == null) {
            return error(SUCCESS, "Unknown doctor");
        }
        return okData(SUCCESS, withoutKeys(d, "schedules"));
    }

    private JsonObject doctor(String id) {
        return isBlank(id) ? null : find(doctors, "user_id", id.trim());
    }

    private JsonObject getSetting() {
        JsonObject data = new JsonObject();
        for (String key : new String[] {"title", "address", "email", "phone", "appointment"}) {
            data.addProperty(key, nz(str(settings, key)));
        }
        return okData(SUCCESS, data);
    }

    private JsonObject getLabReports(String patientId) {
        JsonObject p = patient(patientId);
        if (p == null) {
            return error(SUCCESS, "Unknown patient");
        }
        JsonArray out = new JsonArray();
        for (JsonObject rep : ownedBy(labReports, p)) {
            out.add(withoutKeys(rep, "patient_id"));
        }
        // the app shows its empty layout on any status but "Ok"
        return out.size() == 0 ? error(SUCCESS, "No report found") : okData(SUCCESS, out);
    }

    private Reply labReportPage(String id) {
        JsonObject rep = find(labReports, "id", id);
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>");
        if (rep == null) {
            html.append("Not found</title></head><body><h1>Report not found</h1></body></html>");
            return new Reply(404, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
        }
        html.append("Lab report ").append(esc(id)).append("</title></head><body><h1>")
                .append(esc(nz(str(rep, "test_name")))).append("</h1><table>");
        String[][] rows = {{"Test", "test_name"}, {"Doctor", "doctor_name"}, {"Date", "report_created_date"},
                {"Status", "status"}, {"Bar code", "bar_code"}};
        for (String[] row : rows) {
            html.append("<tr><th>").append(row[0]).append("</th><td>").append(esc(nz(str(rep, row[1]))))
                    .append("</td></tr>");
        }
        html.append("</table></body></html>");
        return new Reply(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static DayOfWeek dayOf(JsonObject schedule) {
        return DayOfWeek.valueOf(str(schedule, "day").trim().toUpperCase(Locale.ROOT));
    }

    /** The doctor's first weekly schedule on that weekday, or null. */
    private static JsonObject scheduleOn(JsonObject doctor, DayOfWeek day) {
        for (JsonElement e : doctor.getAsJsonArray("schedules")) {
            if (dayOf(e.getAsJsonObject()) == day) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The schedule window split into slots of its per-patient minutes; index 0 is serial 1. */
    private static List<String> slots(JsonObject schedule) {
        LocalTime t = LocalTime.parse(str(schedule, "start_time"));
        LocalTime end = LocalTime.parse(str(schedule, "end_time"));
        int minutes = schedule.get("per_patient_time").getAsInt();
        List<String> out = new ArrayList<String>();
        while (minutes > 0 && !t.plusMinutes(minutes).isAfter(end) && t.plusMinutes(minutes).isAfter(t)) {
            out.add(t.format(HH_MM) + " - " + t.plusMinutes(minutes).format(HH_MM));
            t = t.plusMinutes(minutes);
        }
        return out;
    }

    private static LocalDate parseDate(String s) {
        try {
            return isBlank(s) ? null : LocalDate.parse(s.trim());
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private boolean isBooked(String doctorId, String date, int serial) {
        for (JsonElement e : appointments) {
            JsonObject a = e.getAsJsonObject();
            if (doctorId.equals(str(a, "doctor_id")) && date.equals(str(a, "date"))
                    && String.valueOf(serial).equals(str(a, "serial_no"))) {
                return true;
            }
        }
        return false;
    }

    private JsonObject getAvailableDateTimes(JsonObject body) {
        JsonObject d = doctor(str(body, "doctor_id"));
        if (d == null) {
            return error(SUCCESS, "Unknown doctor");
        }
        LocalDate from = isBlank(str(body, "date")) ? LocalDate.now() : parseDate(str(body, "date"));
        if (from == null) {
            return error(SUCCESS, "Invalid date, expected yyyy-MM-dd");
        }
        JsonArray out = new JsonArray();
        for (int i = 0; i < 14; i++) {
            LocalDate day = from.plusDays(i);
            for (JsonElement e : d.getAsJsonArray("schedules")) {
                JsonObject s = e.getAsJsonObject();
                if (dayOf(s) == day.getDayOfWeek()) {
                    JsonObject slot = new JsonObject();
                    slot.addProperty("fulldate", day.toString());
                    slot.addProperty("date", day.format(DISPLAY_DATE));
                    slot.addProperty("schedule_id", str(s, "schedule_id"));
                    out.add(slot);
                }
            }
        }
        JsonObject r = ok(SUCCESS, out.size() > 0 ? "Available dates" : "No available dates");
        r.add("data", out);
        return r;
    }

    private JsonObject getAppointSerials(JsonObject body) {
        JsonObject d = doctor(str(body, "doctor_id"));
        if (d == null) {
            return error(SUCCESS, "Unknown doctor");
        }
        LocalDate date = parseDate(str(body, "date"));
        if (date == null) {
            return error(SUCCESS, "Invalid date, expected yyyy-MM-dd");
        }
        JsonObject s = scheduleOn(d, date.getDayOfWeek());
        if (s == null) {
            return error(SUCCESS, "No schedule on that date");
        }
        List<String> slots = slots(s);
        JsonArray out = new JsonArray();
        for (int i = 0; i < slots.size(); i++) {
            if (!isBooked(str(d, "user_id"), date.toString(), i + 1)) {
                JsonObject slot = new JsonObject();
                slot.addProperty("serial", i + 1);
                slot.addProperty("sequence", slots.get(i));
                out.add(slot);
            }
        }
        return okData(SUCCESS, out);
    }

    private JsonObject appointment(JsonObject body) {
        String missing = firstBlank(body, "patient_id", "department_id", "doctor_id", "schedule_id", "serial_no",
                "problem", "date");
        if (missing != null) {
            return error(STATUS, "Missing field: " + missing);
        }
        JsonObject p = patient(str(body, "patient_id"));
        if (p == null) {
            return error(STATUS, "Unknown patient");
        }
        JsonObject d = doctor(str(body, "doctor_id"));
        if (d == null) {
            return error(STATUS, "Unknown doctor");
        }
        JsonObject s = find(d.getAsJsonArray("schedules"), "schedule_id", str(body, "schedule_id").trim());
        if (s == null) {
            return error(STATUS, "Unknown schedule");
        }
        LocalDate date = parseDate(str(body, "date"));
        if (date == null) {
            return error(STATUS, "Invalid date, expected yyyy-MM-dd");
        }
        if (dayOf(s) != date.getDayOfWeek()) {
            return error(STATUS, "The schedule is not on that date");
        }
        int serial = parseIntOr(str(body, "serial_no").trim(), 0);
        if (serial < 1 || serial > slots(s).size()) {
            return error(STATUS, "Serial not in the schedule");
        }
        String doctorId = str(d, "user_id");
        if (isBooked(doctorId, date.toString(), serial)) {
            return error(STATUS, "Serial already booked");
        }
        JsonObject a = new JsonObject();
        a.addProperty("appointment_id", String.valueOf(appointments.size() + 1));
        a.addProperty("patient_id", str(p, "patient_id"));
        a.addProperty("department_id", str(body, "department_id").trim());
        a.addProperty("doctor_id", doctorId);
        a.addProperty("schedule_id", str(s, "schedule_id"));
        a.addProperty("serial_no", String.valueOf(serial));
        a.addProperty("problem", str(body, "problem"));
        a.addProperty("date", date.toString());
        appointments.add(a);
        return ok(STATUS, "Appointment booked. Serial " + serial);
    }

    private JsonObject getAppointment(String patientId) {
        JsonObject p = patient(patientId);
        if (p == null) {
            return error(SUCCESS, "Unknown patient");
        }
        JsonArray out = new JsonArray();
        for (JsonObject a : ownedBy(appointments, p)) {
            JsonObject d = doctor(str(a, "doctor_id"));
            JsonObject s = find(d.getAsJsonArray("schedules"), "schedule_id", str(a, "schedule_id"));
            JsonObject dept = find(departments, "dprt_id", str(d, "department_id"));
            JsonObject item = new JsonObject();
            item.addProperty("appointment_id", str(a, "appointment_id"));
            item.addProperty("patient_name", fullName(p));
            item.addProperty("doctor_name", fullName(d));
            item.addProperty("department_name", dept == null ? "" : nz(str(dept, "name")));
            item.addProperty("day_name", nz(str(s, "day")));
            item.addProperty("date", str(a, "date"));
            item.addProperty("schedule", str(s, "start_time") + " - " + str(s, "end_time"));
            item.addProperty("serial_no", str(a, "serial_no"));
            item.addProperty("picture", nz(str(d, "picture")));
            out.add(item);
        }
        return okData(SUCCESS, out);
    }

    private JsonObject getPatientDocList(JsonObject body) {
        JsonObject p = patient(str(body, "patient_id"));
        if (p == null) {
            return error(STATUS, "Unknown patient");
        }
        JsonArray out = new JsonArray();
        for (JsonObject doc : ownedBy(documents, p)) {
            out.add(doc);
        }
        return out.size() == 0 ? error(STATUS, "No document found") : okData(STATUS, out);
    }

    private JsonObject patientDocument(JsonObject body) {
        JsonObject p = patient(str(body, "patient_id"));
        if (p == null) {
            return error(STATUS, "Unknown patient");
        }
        JsonObject d = doctor(str(body, "doctor_id"));
        if (d == null) {
            return error(STATUS, "Unknown doctor");
        }
        String description = str(body, "description");
        String file = str(body, "hidden_attach_file");
        if (isBlank(description) || isBlank(file)) {
            return error(STATUS, "Missing field: " + (isBlank(description) ? "description" : "hidden_attach_file"));
        }
        String id = str(body, "id");
        JsonObject doc;
        if (isBlank(id)) {
            int max = 0;
            for (JsonElement e : documents) {
                max = Math.max(max, parseIntOr(str(e.getAsJsonObject(), "id"), 0));
            }
            doc = new JsonObject();
            doc.addProperty("id", String.valueOf(max + 1));
            doc.addProperty("patient_id", str(p, "patient_id"));
            doc.addProperty("date", LocalDate.now().toString());
            doc.addProperty("upload_by", fullName(p));
            documents.add(doc);
        } else {
            doc = find(documents, "id", id.trim());
            if (doc == null) {
                return error(STATUS, "Unknown document");
            }
        }
        doc.addProperty("doctor_id", str(d, "user_id"));
        doc.addProperty("doctor_name", fullName(d));
        doc.addProperty("description", description);
        doc.addProperty("hidden_attach_file", file.trim());
        return ok(STATUS, isBlank(id) ? "Document saved" : "Document updated");
    }

    private JsonObject deletePatientDoc(JsonObject body) {
        String id = str(body, "id");
        JsonObject doc = isBlank(id) ? null : find(documents, "id", id.trim());
        if (doc == null) {
            return error(STATUS, "Unknown document");
        }
        documents.remove(doc);
        return ok(STATUS, "Document deleted");
    }

    private JsonObject upload(Request req) {
        Matcher m = BOUNDARY.matcher(req.contentType);
        if (!req.contentType.toLowerCase(Locale.ROOT).startsWith("multipart/form-data") || !m.find()) {
            return error(SUCCESS, "Expected multipart/form-data");
        }
        Object[] part = filePart(req.body, m.group(1).trim());
        if (part == null) {
            return error(SUCCESS, "No file part named \"file\"");
        }
        String original = (String) part[0];
        original = original.substring(Math.max(original.lastIndexOf('/'), original.lastIndexOf('\\')) + 1)
                .replaceAll("[^A-Za-z0-9._-]", "_");
        if (original.isEmpty()) {
            original = "file";
        }
        String path = "assets/uploads/" + System.currentTimeMillis() + "-" + (++uploadSeq) + "_" + original;
        files.put(path, (byte[]) part[1]);
        JsonObject r = ok(SUCCESS, "File uploaded");
        r.addProperty("file_path", path);
        return r;
    }

    /** Finds the multipart part named "file"; returns {filename, bytes} or null. */
    private static Object[] filePart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                return null; // closing delimiter
            }
            while (start < body.length && (body[start] == '\r' || body[start] == '\n')) {
                start++;
            }
            int headersEnd = indexOf(body, headerEnd, start);
            int dataEnd = headersEnd < 0 ? -1 : indexOf(body, next, headersEnd + 4);
            if (dataEnd < 0) {
                return null;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            Matcher name = PART_NAME.matcher(headers);
            if (name.find() && "file".equals(name.group(1))) {
                Matcher fn = PART_FILENAME.matcher(headers);
                return new Object[] {fn.find() ? fn.group(1) : "", Arrays.copyOfRange(body, headersEnd + 4, dataEnd)};
            }
            pos = dataEnd + 2;
        }
        return null;
    }

    private JsonObject insertCallBack(Request req) {
        JsonObject form = GSON.toJsonTree(req.params).getAsJsonObject();
        String missing = firstBlank(form, "patient_id", "name", "mobile", "details");
        if (missing != null) {
            return error(SUCCESS, "Missing field: " + missing);
        }
        JsonObject p = patient(req.params.get("patient_id"));
        if (p == null) {
            return error(SUCCESS, "Unknown patient");
        }
        JsonObject c = new JsonObject();
        c.addProperty("patient_id", str(p, "patient_id"));
        c.addProperty("name", req.params.get("name"));
        c.addProperty("mobile", req.params.get("mobile"));
        c.addProperty("details", req.params.get("details"));
        callBacks.add(c);
        return ok(SUCCESS, "Call back request sent");
    }

    /** A primitive value as a string; null when absent, JSON null or not a primitive. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    /** The first of keys whose value is absent or blank, or null. */
    private static String firstBlank(JsonObject o, String... keys) {
        for (String key : keys) {
            if (isBlank(str(o, key))) {
                return key;
            }
        }
        return null;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int parseIntOr(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            if (value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject withoutKeys(JsonObject o, String... keys) {
        JsonObject copy = new JsonObject();
        Set<String> skip = new HashSet<String>(Arrays.asList(keys));
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!skip.contains(e.getKey())) {
                copy.add(e.getKey(), e.getValue());
            }
        }
        return copy;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String contentTypeOf(String path) {
        int dot = path.lastIndexOf('.');
        switch (dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.ROOT)) {
            case "txt": return "text/plain; charset=utf-8";
            case "html": return "text/html; charset=utf-8";
            case "json": return "application/json; charset=utf-8";
            case "pdf": return "application/pdf";
            case "png": return "image/png";
            case "jpg":
            case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            default: return "application/octet-stream";
        }
    }

    private static void parseUrlEncoded(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // skip a malformed pair
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
