/*
 * Stand-in for the school's portal, the server behind DBClass's address (i-mobile-request), which
 * can't be had here. It answers the app's form-encoded POSTs with JSON, computed from its data file
 * (stubs/portal/data.json) and the request; what a request changes lasts while the server runs.
 * Mail the school would send (temporary passwords, reset codes) goes to the outbox and is printed.
 */
package portal;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PortalServer {
    static final int PAGE_SIZE = 10;
    static final Set<String> SIGNED_IN_KEYS = Set.of("LOGOUT-DEVICE", "INITIALIZE-USER", "CHANGE-PASSWORD", "CHANGE-PASSWORD-REQUIRED",
            "ADD-ACCESS-CODE", "STUDENT-BY-REGISTRATION-KEY", "GET-ACADEMIC-SCHOOL-YEARS", "ENROLLMENT-BALANCE-V2", "PAYMENT-MADE",
            "GET-STUDENT-GRADE", "GET-USER-NOTIFICATIONS");

    public final JSONObject data;
    public final List<String> outbox = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    public PortalServer(String dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
    }

    /** Listens on the loopback address (port 0 picks a free one) and returns the request URL. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            byte[] reply;
            int status = 200;
            try {
                reply = handle(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))).toString().getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
                status = 500;
                reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, reply.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(reply);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/i-mobile-request";
    }

    public void stop() {
        server.stop(0);
    }

    static Map<String, String> form(String body) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    synchronized JSONObject handle(Map<String, String> p) throws JSONException {
        String key = String.valueOf(p.get("key"));
        JSONObject reply = new JSONObject();
        JSONObject account = null;
        if (p.containsKey("RegistrationKey") && p.containsKey("UserId")) {
            // Calls made after sign-in: the device must hold the key recorded at sign-in.
            JSONObject a = find("Accounts", "UserId", p.get("UserId"));
            boolean registered = a != null && a.getString("Username").equals(p.get("Username"))
                    && p.get("RegistrationKey").equals(a.optString("RegistrationKey", null));
            reply.put("registered", registered);
            reply.put("active", a != null && a.getBoolean("Active"));
            reply.put("logoff", a == null || a.optBoolean("LogOff"));
            if (registered) {
                account = a;
            }
        }
        reply.put("success", true).put("message", "");
        switch (key) {
            case "USER-LOGIN": {
                JSONObject a = find("Accounts", "Username", p.get("Username"));
                if (a == null || !a.getString("Password").equals(p.get("Password"))) {
                    return fail(reply, "Invalid username or password.");
                }
                if (!a.getBoolean("Active")) {
                    return fail(reply, "Your account is inactive.");
                }
                if (!a.getBoolean("AllowMobileLogin")) {
                    return fail(reply, "Mobile login is not allowed for your account.");
                }
                a.put("RegistrationKey", p.get("RegistrationKey")).put("LogOff", false).put("LastLogin", p.get("TokenDate"));
                return reply.put("message", "Welcome, " + a.getString("FirstName") + "!").put("data", new JSONObject()
                        .put("UserId", a.getInt("UserId")).put("UserName", a.getString("Username"))
                        .put("LastName", a.getString("LastName")).put("FirstName", a.getString("FirstName"))
                        .put("EmailAddress", a.getString("EmailAddress")).put("IsActive", 1).put("ImageUrl", "")
                        .put("UserType", "Parent").put("LastLogin", a.getString("LastLogin")).put("IdNumber", "")
                        .put("IsRequiredChangePW", a.getBoolean("RequiredChangePassword") ? 1 : 0));
            }
            case "VALIDATE-ACCESS-CODE":
            case "REGISTER-USER": {
                JSONObject code = accessCode(p, reply);
                if (code == null) {
                    return reply;
                }
                JSONObject student = find("Students", "StudentId", code.get("StudentId"));
                if (key.equals("VALIDATE-ACCESS-CODE")) {
                    boolean parent = code.getString("AccessType").equals("P");
                    return reply.put("data", new JSONObject().put("AccessType", code.getString("AccessType"))
                            .put("EmailAddress", parent ? "" : student.getString("EmailAddress"))
                            .put("LastName", parent ? "" : student.getString("LastName"))
                            .put("FirstName", parent ? "" : student.getString("FirstName")));
                }
                String email = p.get("EmailAddress"), password = String.format("%08d", random.nextInt(100_000_000));
                JSONArray accounts = data.getJSONArray("Accounts");
                accounts.put(new JSONObject().put("UserId", accounts.length() + 1).put("Username", email).put("Password", password)
                        .put("EmailAddress", email).put("LastName", p.get("LastName")).put("FirstName", p.get("FirstName"))
                        .put("Active", true).put("AllowMobileLogin", true).put("RequiredChangePassword", true)
                        .put("Students", new JSONArray().put(code.getInt("StudentId"))));
                code.put("Used", true);
                mail(email, "Your account", "User name: " + email + "\nTemporary password: " + password);
                return reply.put("message", "Registration successful. Your user name and temporary password were sent to " + email + ".");
            }
            case "REQUEST-PASSWORD-CODE": {
                JSONObject a = find("Accounts", "EmailAddress", p.get("EmailAddress"));
                if (a == null) {
                    return fail(reply, "No account uses that email address.");
                }
                String code = String.format("%06d", random.nextInt(1_000_000));
                a.put("ResetPasswordCode", code);
                mail(a.getString("EmailAddress"), "Password reset code", "Your password reset code: " + code);
                return reply.put("message", "A code has been sent to your email.").put("data", a.getInt("UserId"));
            }
            case "RESET-PASSWORD": {
                JSONObject a = find("Accounts", "UserId", p.get("UserId"));
                if (a == null || !a.has("ResetPasswordCode") || !a.getString("ResetPasswordCode").equals(p.get("ResetPasswordCode"))) {
                    return fail(reply, "Invalid password code.");
                }
                a.remove("ResetPasswordCode");
                a.put("Password", p.get("NewPassword"));
                return reply.put("message", "Your password has been reset. You may now sign in.");
            }
            case "GET-USER-NOTIFICATION-BY-ID": {
                // The app keeps no password, so the account's signed-in device stands for it.
                JSONObject a = find("Accounts", "Username", p.get("username"));
                reply.put("authenticate", a != null && a.getBoolean("Active") && a.has("RegistrationKey") && !a.optBoolean("LogOff"));
                JSONObject n = find("Notifications", "NotificationId", p.get("notificationid"));
                if (a == null || n == null || n.getInt("UserId") != a.getInt("UserId")) {
                    return fail(reply, "Notification not found.");
                }
                return reply.put("data", notification(n));
            }
        }
        if (!SIGNED_IN_KEYS.contains(key)) {
            return fail(reply, "Unknown request: " + key);
        }
        if (account == null) {
            return fail(reply, "This device is not signed in.");
        }
        switch (key) {
            case "LOGOUT-DEVICE":
                account.remove("RegistrationKey");
                account.put("LogOff", true);
                return reply;
            case "INITIALIZE-USER":
                return reply.put("LogOff", account.optBoolean("LogOff")).put("RequiredChangePassword", account.getBoolean("RequiredChangePassword"))
                        .put("IsDeviceRegistered", true).put("IsActive", account.getBoolean("Active"))
                        .put("AllowMobileLogin", account.getBoolean("AllowMobileLogin"));
            case "CHANGE-PASSWORD":
                if (!account.getString("Password").equals(p.get("OldPassword"))) {
                    return fail(reply, "Your old password is incorrect.");
                }
                // fall through
            case "CHANGE-PASSWORD-REQUIRED":
                account.put("Password", p.get("NewPassword")).put("RequiredChangePassword", false);
                return reply.put("message", "Your password has been changed.");
            case "ADD-ACCESS-CODE": {
                JSONObject code = accessCode(p, reply);
                if (code == null) {
                    return reply;
                }
                code.put("Used", true);
                account.getJSONArray("Students").put(code.getInt("StudentId"));
                return reply.put("message", "The student has been added to your account.");
            }
            case "STUDENT-BY-REGISTRATION-KEY": {
                JSONArray students = new JSONArray();
                for (JSONObject s : list("Students")) {
                    if (linked(account, s)) {
                        students.put(new JSONObject().put("StudentId", s.getInt("StudentId")).put("StudentNo", s.getString("StudentNo"))
                                .put("LastName", s.getString("LastName")).put("FirstName", s.getString("FirstName"))
                                .put("YearLevel", s.getString("YearLevel")));
                    }
                }
                return reply.put("data", students);
            }
            case "GET-ACADEMIC-SCHOOL-YEARS":
                return reply.put("data", data.getJSONArray("SchoolYears")).put("sem", data.getJSONArray("Semesters"));
            case "GET-USER-NOTIFICATIONS": {
                List<JSONObject> mine = new ArrayList<>();
                for (JSONObject n : list("Notifications")) {
                    if (n.getInt("UserId") == account.getInt("UserId")) {
                        mine.add(n);
                    }
                }
                mine.sort(Comparator.comparing((JSONObject n) -> n.optString("NotificationDate"))
                        .thenComparing(n -> n.optInt("NotificationId")).reversed());
                JSONArray page = new JSONArray();
                int start = Integer.parseInt(p.get("Start"));
                for (int i = start; i < mine.size() && i < start + PAGE_SIZE; i++) {
                    page.put(notification(mine.get(i)));
                }
                return reply.put("RecordCount", mine.size()).put("data", page);
            }
        }
        // The rest are about one of the account's students.
        JSONObject student = find("Students", "StudentId", p.get("StudentId"));
        if (student == null || !linked(account, student)) {
            return fail(reply.put("ShowGradeViewMessage", false), "Student not found.");
        }
        String name = student.getString("FirstName") + " " + student.getString("LastName");
        int studentId = student.getInt("StudentId");
        switch (key) {
            case "ENROLLMENT-BALANCE-V2": {
                int current = 0;
                for (JSONObject y : list("SchoolYears")) {
                    if (y.getInt("IsDefault") == 1) {
                        current = y.getInt("SchoolYear");
                    }
                }
                JSONArray entries = new JSONArray();
                boolean backAccount = false;
                for (JSONObject e : list("Enrollments")) {
                    if (e.getInt("StudentId") != studentId) {
                        continue;
                    }
                    JSONArray schedules = fees(e, "Schedules"), otherFees = fees(e, "OtherFees");
                    double paidTuition = 0, owed = 0;
                    for (int i = 0; i < schedules.length(); i++) {
                        paidTuition += schedules.getJSONObject(i).getDouble("PaymentMade");
                        owed += schedules.getJSONObject(i).getDouble("RoundedBalance");
                    }
                    for (int i = 0; i < otherFees.length(); i++) {
                        owed += otherFees.getJSONObject(i).getDouble("RoundedBalance");
                    }
                    if (e.getInt("SchoolYear") < current) {
                        backAccount |= owed > 0;
                    } else if (e.getInt("SchoolYear") == current) {
                        entries.put(new JSONObject().put("Name", name).put("PaidTuition", paidTuition)
                                .put("Enrollment", new JSONObject().put("StudentId", studentId).put("EnrollmentId", e.getInt("EnrollmentId"))
                                        .put("SchoolYear", e.getInt("SchoolYear")).put("SemesterId", e.getInt("SemesterId"))
                                        .put("SchoolYearDesc", find("SchoolYears", "SchoolYear", e.get("SchoolYear")).getString("Description"))
                                        .put("SemesterDesc", find("Semesters", "SemesterId", e.get("SemesterId")).getString("Description"))
                                        .put("Name", name))
                                .put("Schedules", schedules).put("OtherFees", otherFees));
                    }
                }
                return reply.put("WithBackAccount", backAccount).put("data", entries)
                        .put("message", entries.length() == 0 ? name + " has no enrollment this school year." : "");
            }
            case "PAYMENT-MADE": {
                List<JSONObject> payments = new ArrayList<>();
                for (JSONObject pay : list("Payments")) {
                    if (pay.getInt("StudentId") == studentId) {
                        payments.add(pay);
                    }
                }
                payments.sort(Comparator.comparing((JSONObject pay) -> pay.optString("ORDate")).reversed());
                JSONArray rows = new JSONArray();
                for (JSONObject pay : payments) {
                    JSONArray lines = pay.getJSONArray("Lines"), detail = new JSONArray();
                    double amount = 0;
                    for (int j = 0; j < lines.length(); j++) {
                        JSONObject line = lines.getJSONObject(j);
                        amount += line.getDouble("Amount");
                        detail.put(new JSONObject(line.toString()).put("PaymentOtherId", pay.getInt("PaymentId") * 100 + j + 1)
                                .put("PaymentId", pay.getInt("PaymentId")));
                    }
                    rows.put(new JSONObject().put("Detail", detail).put("Account", new JSONObject()
                            .put("PaymentId", pay.getInt("PaymentId")).put("ORNo", pay.getString("ORNo")).put("PayorType", "Student")
                            .put("PayorId", studentId).put("PayorNumber", student.getString("StudentNo"))
                            .put("Description", pay.getString("Description")).put("SchoolYear", pay.getInt("SchoolYear"))
                            .put("SemesterId", pay.getInt("SemesterId")).put("Amount", amount).put("ORDate", pay.getString("ORDate"))));
                }
                return reply.put("Name", name).put("data", rows);
            }
            default: { // GET-STUDENT-GRADE
                JSONObject term = null;
                for (JSONObject g : list("Grades")) {
                    if (g.getInt("StudentId") == studentId && String.valueOf(g.getInt("SchoolYear")).equals(p.get("SchoolYear"))
                            && String.valueOf(g.getInt("SemesterId")).equals(p.get("Semester"))) {
                        term = g;
                    }
                }
                if (term != null && !term.getBoolean("Released")) {
                    return reply.put("ShowGradeViewMessage", true).put("message", "Grades for this term are not yet released.");
                }
                JSONArray rows = new JSONArray();
                for (JSONObject period : term == null ? new ArrayList<JSONObject>() : list("GradingPeriods")) {
                    int index = period.getInt("GradingPeriodId") - 1, graded = 0;
                    double sum = 0;
                    JSONArray subjects = term.getJSONArray("Subjects");
                    for (int i = 0; i < subjects.length(); i++) {
                        JSONObject s = subjects.getJSONObject(i);
                        Object grade = s.getJSONArray("Grades").get(index);
                        if (grade instanceof Number) {
                            sum += ((Number) grade).doubleValue();
                            graded++;
                        }
                        rows.put(gradeRow(term, period, s.getInt("EnrollmentScheduleId"), s.getInt("SubjectId"), s.getString("SubjectCode"),
                                s.getString("Subject"), s.getString("SubjectTeacher"), grade, 0, s.getString("Remarks")));
                    }
                    rows.put(gradeRow(term, period, 0, 0, "AVERAGE", "General Average", "",
                            graded == 0 ? JSONObject.NULL : String.format(Locale.ROOT, "%.2f", sum / graded), 1, ""));
                }
                return reply.put("ShowGradeViewMessage", false).put("data", rows)
                        .put("message", rows.length() == 0 ? "No grades found for this term." : "");
            }
        }
    }

    private JSONObject gradeRow(JSONObject term, JSONObject period, int enrollmentScheduleId, int subjectId, String code,
                                String subject, String teacher, Object grade, int average, String remarks) throws JSONException {
        return new JSONObject().put("EnrollmentScheduleId", enrollmentScheduleId).put("GradingPeriodId", period.getInt("GradingPeriodId"))
                .put("SubjectId", subjectId).put("GradingPeriod", period.getString("GradingPeriod"))
                .put("SchoolYear", term.getInt("SchoolYear")).put("SemesterId", term.getInt("SemesterId"))
                .put("Subject", subject).put("SubjectCode", code).put("SubjectTeacher", teacher)
                .put("SubjectGrade", grade).put("ViewGradeAverage", average).put("Remarks", remarks);
    }

    /** An enrollment's fee lines with what was paid against each, from the student's payments in that term. */
    private JSONArray fees(JSONObject enrollment, String kind) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < enrollment.getJSONArray(kind).length(); i++) {
            JSONObject fee = new JSONObject(enrollment.getJSONArray(kind).getJSONObject(i).toString());
            double paid = 0;
            for (JSONObject pay : list("Payments")) {
                if (pay.getInt("StudentId") != enrollment.getInt("StudentId") || pay.getInt("SchoolYear") != enrollment.getInt("SchoolYear")
                        || pay.getInt("SemesterId") != enrollment.getInt("SemesterId")) {
                    continue;
                }
                JSONArray lines = pay.getJSONArray("Lines");
                for (int j = 0; j < lines.length(); j++) {
                    JSONObject line = lines.getJSONObject(j);
                    if (line.getInt("FeeId") == fee.getInt("FeeId") && line.getInt("PaymentScheduleId") == fee.getInt("PaymentScheduleId")) {
                        paid += line.getDouble("Amount");
                    }
                }
            }
            double balance = fee.getDouble("Amount") - paid - fee.getDouble("APDisc");
            out.put(fee.put("SchoolYear", enrollment.getInt("SchoolYear")).put("SemesterId", enrollment.getInt("SemesterId"))
                    .put("EnrollmentBatchId", enrollment.getInt("EnrollmentId")).put("PaymentMade", paid)
                    .put("Balance", balance).put("RoundedBalance", Math.round(balance * 100) / 100.0));
        }
        return out;
    }

    private JSONObject notification(JSONObject n) throws JSONException {
        JSONObject out = new JSONObject(data.getJSONObject("NotificationDefaults").toString());
        for (Iterator<String> names = n.keys(); names.hasNext(); ) {
            String name = names.next();
            out.put(name, n.get(name));
        }
        return out;
    }

    /** The unused access code whose student has the given id number, or null with the reason in the reply. */
    private JSONObject accessCode(Map<String, String> p, JSONObject reply) throws JSONException {
        JSONObject code = find("AccessCodes", "AccessCode", p.get("AccessCode"));
        JSONObject student = code == null ? null : find("Students", "StudentId", code.get("StudentId"));
        if (student == null || !student.getString("StudentNo").equals(p.get("IdNumber"))) {
            fail(reply, "Invalid access code or ID number.");
            return null;
        }
        if (code.getBoolean("Used")) {
            fail(reply, "This access code has already been used.");
            return null;
        }
        return code;
    }

    private boolean linked(JSONObject account, JSONObject student) throws JSONException {
        JSONArray ids = account.getJSONArray("Students");
        for (int i = 0; i < ids.length(); i++) {
            if (ids.getInt(i) == student.getInt("StudentId")) {
                return true;
            }
        }
        return false;
    }

    private void mail(String to, String subject, String body) {
        String message = "To: " + to + "\nSubject: " + subject + "\n\n" + body;
        outbox.add(message);
        System.out.println("[portal outbox]\n" + message);
    }

    private static JSONObject fail(JSONObject reply, String message) throws JSONException {
        return reply.put("success", false).put("message", message);
    }

    private List<JSONObject> list(String table) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray array = data.getJSONArray(table);
        for (int i = 0; i < array.length(); i++) {
            rows.add(array.getJSONObject(i));
        }
        return rows;
    }

    /** The first row of a table whose field has that value, compared as text (case-insensitive for emails). */
    private JSONObject find(String table, String field, Object value) throws JSONException {
        for (JSONObject row : list(table)) {
            String v = row.optString(field, null);
            if (v != null && (field.equals("EmailAddress") ? v.equalsIgnoreCase(String.valueOf(value)) : v.equals(String.valueOf(value)))) {
                return row;
            }
        }
        return null;
    }
}
