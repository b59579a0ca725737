// Stand-in for Amazon's MWS Reports service: a small HTTP server on 127.0.0.1 that builds each
// requested report at once from a folder of seller data (<ReportType>.tsv: a header line, then rows
// whose first column is an ISO-8601 timestamp) and answers RequestReport, GetReportList,
// GetReportListByNextToken and GetReport in MWS's XML. It checks no signature.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import static java.nio.charset.StandardCharsets.UTF_8;

public class MwsReportsServer {

    private record Report(String requestId, String reportId, String type, Instant available, byte[] body) {
    }

    private static class Fault extends Exception {
        final String code;

        Fault(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Path sellerData;
    private final int pageSize;
    private final List<Report> reports = new ArrayList<>();
    private final Map<String, List<Report>> pagesLeft = new HashMap<>();
    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis());
    private final HttpServer server;

    public MwsReportsServer(int port, Path sellerData, int pageSize) throws IOException {
        this.sellerData = sellerData;
        this.pageSize = pageSize;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Arguments: port, seller data folder, and optionally the page size (10). */
    public static void main(String[] args) throws IOException {
        MwsReportsServer server = new MwsReportsServer(Integer.parseInt(args[0]), Path.of(args[1]), args.length > 2 ? Integer.parseInt(args[2]) : 10);
        System.out.println("MWS stand-in serving " + args[1] + " at http://127.0.0.1:" + server.port() + "/");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Answers every call at once with no throttling, whereas the real Reports service caps each
     * operation's request rate and answers RequestThrottled beyond that cap.
     */
    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                params.put(URLDecoder.decode(nameValue[0], UTF_8), URLDecoder.decode(nameValue[1], UTF_8));
            }
        }
        String requestId = UUID.randomUUID().toString();
        exchange.getResponseHeaders().add("x-mws-request-id", requestId);
        int status = 200;
        byte[] body;
        try {
            body = act(params, exchange, requestId);
        } catch (Exception e) {
            status = 400;
            String message = String.valueOf(e.getMessage()).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            body = ("<ErrorResponse><Error><Type>Sender</Type>" + tag("Code", e instanceof Fault fault ? fault.code : "InvalidParameterValue")
                    + tag("Message", message) + "</Error>" + tag("RequestId", requestId) + "</ErrorResponse>").getBytes(UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private byte[] act(Map<String, String> params, HttpExchange exchange, String requestId) throws Exception {
        String action = params.get("Action");
        if ("RequestReport".equals(action)) {
            String type = params.get("ReportType");
            Path data = sellerData.resolve(type + ".tsv");
            if (!Files.isRegularFile(data)) {
                throw new Fault("InvalidParameterValue", "Invalid report type " + type + ": no seller data for it");
            }
            Instant from = instant(params.get("StartDate"));
            Instant to = instant(params.get("EndDate"));
            List<String> lines = Files.readAllLines(data, UTF_8);
            StringBuilder report = new StringBuilder(lines.get(0)).append('\n');
            for (String row : lines.subList(1, lines.size())) {
                if (within(instant(row.split("\t", 2)[0]), from, to)) {
                    report.append(row).append('\n');
                }
            }
            Report made = new Report(String.valueOf(ids.incrementAndGet()), String.valueOf(ids.incrementAndGet()), type, Instant.now(),
                    report.toString().getBytes(UTF_8));
            reports.add(made);
            return answer(action, tag("ReportRequestInfo", tag("ReportRequestId", made.requestId) + tag("ReportType", type)
                    + tag("StartDate", params.get("StartDate")) + tag("EndDate", params.get("EndDate"))
                    + tag("SubmittedDate", made.available.toString()) + tag("ReportProcessingStatus", "_DONE_")), requestId);
        }
        if ("GetReportList".equals(action)) {
            // A missing AvailableFromDate leaves no lower bound here, whereas the real service
            // then lists only reports from the last 90 days.
            Instant from = instant(params.get("AvailableFromDate"));
            Instant to = instant(params.get("AvailableToDate"));
            return page(action, reports.stream().filter(report -> listed(params, "ReportRequestIdList.Id.", report.requestId)
                    && listed(params, "ReportTypeList.Type.", report.type) && within(report.available, from, to)).toList(), requestId);
        }
        if ("GetReportListByNextToken".equals(action)) {
            List<Report> rest = pagesLeft.remove(params.get("NextToken"));
            if (rest == null) {
                throw new Fault("InvalidParameterValue", "Unknown NextToken " + params.get("NextToken"));
            }
            return page(action, rest, requestId);
        }
        if ("GetReport".equals(action)) {
            Report report = reports.stream().filter(listed -> listed.reportId.equals(params.get("ReportId"))).findFirst()
                    .orElseThrow(() -> new Fault("InvalidParameterValue", "Unknown ReportId " + params.get("ReportId")));
            exchange.getResponseHeaders().add("Content-MD5", Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(report.body)));
            return report.body;
        }
        throw new Fault("InvalidAction", "Unknown Action " + action);
    }

    /** One page of the reports; the rest wait under a new NextToken. */
    private byte[] page(String action, List<Report> matching, String requestId) {
        boolean hasNext = matching.size() > pageSize;
        StringBuilder result = new StringBuilder();
        if (hasNext) {
            String token = UUID.randomUUID().toString();
            pagesLeft.put(token, matching.subList(pageSize, matching.size()));
            result.append(tag("NextToken", token));
        }
        result.append(tag("HasNext", String.valueOf(hasNext)));
        for (Report report : matching.subList(0, Math.min(pageSize, matching.size()))) {
            // Acknowledged is always false here, because the server offers no
            // UpdateReportAcknowledgements call; the real service reports the flag that was stored
            // for each report.
            result.append(tag("ReportInfo", tag("ReportId", report.reportId) + tag("ReportType", report.type)
                    + tag("ReportRequestId", report.requestId) + tag("AvailableDate", report.available.toString()) + tag("Acknowledged", "false")));
        }
        return answer(action, result.toString(), requestId);
    }

    private static byte[] answer(String action, String result, String requestId) {
        return ("<" + action + "Response>" + tag(action + "Result", result) + tag("ResponseMetadata", tag("RequestId", requestId))
                + "</" + action + "Response>").getBytes(UTF_8);
    }

    private static String tag(String name, String content) {
        return "<" + name + ">" + content + "</" + name + ">";
    }

    /** True where no value is given under the prefix, or the value is among those given. */
    private static boolean listed(Map<String, String> params, String prefix, String value) {
        List<String> given = params.entrySet().stream().filter(param -> param.getKey().startsWith(prefix)).map(Map.Entry::getValue).toList();
        return given.isEmpty() || given.contains(value);
    }

    private static Instant instant(String isoDate) {
        return isoDate == null ? null : OffsetDateTime.parse(isoDate).toInstant();
    }

    private static boolean within(Instant time, Instant from, Instant to) {
        return (from == null || !time.isBefore(from)) && (to == null || !time.isAfter(to));
    }
}
