/*
 * Runs ReportServiceImpl's two jobs from start to end. Before each test, two seller data files are
 * written into a temporary folder and a fresh MwsReportsServer is started on them, so reports that
 * one test requests never reach another. The getReport helper requests a report for 2 to 5
 * November 2026 and saves it under a subfolder of the temporary folder. The getReportList calls
 * then run over the reports that those requests created, and the server is stopped after each
 * test.
 */
package com.jalvinix.commerce.amazon.report;

import com.amazonaws.mws.model.IdList;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.MwsReportsServer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Both jobs through ReportServiceImpl over AmazonReportServiceAdapter, against the stand-in MWS
 * server with a page size of 2. Row times lie at least a day from the range ends, so the JVM's
 * time zone does not change which rows fall in range.
 */
class ReportServiceImplTest {

    /**
     * The server copies the first line of a data file into every report it builds from that file.
     * It does so whatever the range, so each ORDERS report starts with this line.
     */
    private static final String HEADER = "purchase-date\tsku";

    @TempDir
    Path dir;

    private MwsReportsServer server;
    private ApiCredentials apiCredentials;
    private final ReportServiceImpl reportService = new ReportServiceImpl(new AmazonReportServiceAdapter());

    @BeforeEach
    void startServer() throws Exception {
        Files.createDirectories(dir.resolve("data"));
        // The four rows sit on both sides of the 2 to 5 November range. EARLY (1 Nov) and LATE (6
        // Nov) fall outside it, and IN-1 and IN-2 fall inside, so the filter must keep exactly two
        // rows.
        Files.writeString(dir.resolve("data/ORDERS.tsv"), HEADER + "\n2026-11-01T00:00:00Z\tEARLY\n2026-11-03T12:00:00Z\tIN-1\n"
                + "2026-11-04T00:00:00Z\tIN-2\n2026-11-06T00:00:00Z\tLATE\n");
        Files.writeString(dir.resolve("data/LISTINGS.tsv"), "open-date\tsku\n2026-11-03T12:00:00Z\tMUG\n");
        // Port 0 lets the system pick a free port, which port() reads back. A page size of 2
        // pushes any listing of three or more reports onto a second page.
        server = new MwsReportsServer(0, dir.resolve("data"), 2);
        apiCredentials = new ApiCredentials("secret", "token", "key", new IdList(List.of("market")), "1.0", "merchant",
                "http://127.0.0.1:" + server.port() + "/", "test");
    }

    @AfterEach
    void stopServer() {
        server.stop();
    }

    private List<String> getReport(String reportType, String folder) throws Exception {
        return reportService.getReport(reportType, new GregorianCalendar(2026, Calendar.NOVEMBER, 2),
                new GregorianCalendar(2026, Calendar.NOVEMBER, 5), dir.resolve(folder).toString(), apiCredentials, 0);
    }

    /**
     * Reduces paths to sorted file names, so that files saved in different folders, and in any
     * order, can be compared.
     */
    private static List<String> names(List<String> paths) {
        return paths.stream().map(path -> Path.of(path).getFileName().toString()).sorted().toList();
    }

    @Test
    void getReportSavesOnlyTheRowsInRange() throws Exception {
        List<String> paths = getReport("ORDERS", "reports");

        assertEquals(1, paths.size());
        Path saved = Path.of(paths.get(0));
        assertEquals(dir.resolve("reports").toAbsolutePath(), saved.getParent());
        assertTrue(saved.getFileName().toString().matches("\\d+\\.tsv"), saved.toString());
        assertEquals(HEADER + "\n2026-11-03T12:00:00Z\tIN-1\n2026-11-04T00:00:00Z\tIN-2\n", Files.readString(saved));
    }

    @Test
    void getReportListDownloadsEveryPageOfTheTypeOnce() throws Exception {
        List<String> orders = new ArrayList<>();
        // These calls make three ORDERS reports and one LISTINGS report. The ORDERS listing
        // matches three of them, so with a page size of 2 it comes back as a page of two plus a
        // NextToken page of one.
        for (int i = 0; i < 3; i++) {
            orders.addAll(getReport("ORDERS", "requested"));
        }
        getReport("LISTINGS", "requested");

        List<String> listed = reportService.getReportList(null, List.of("ORDERS"), null, null, apiCredentials, dir.resolve("listed").toString(), 0);

        assertEquals(names(orders), names(listed));
        // A second listing into the same folder returns an empty list, so reports already saved
        // there are not returned again.
        assertEquals(List.of(), reportService.getReportList(null, List.of("ORDERS"), null, null, apiCredentials, dir.resolve("listed").toString(), 0));
    }

    @Test
    void getReportListKeepsOnlyReportsAvailableInTheWindow() throws Exception {
        String requestedReport = names(getReport("LISTINGS", "requested")).get(0);
        // The server stamps each report as available at the moment it was requested. That time
        // lies between yesterday and tomorrow, and long after the 2020 window.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);

        assertEquals(List.of(), reportService.getReportList(null, null, new GregorianCalendar(2020, Calendar.JANUARY, 1),
                new GregorianCalendar(2020, Calendar.JANUARY, 2), apiCredentials, dir.resolve("listed").toString(), 0));
        assertEquals(List.of(requestedReport), names(reportService.getReportList(null, null, yesterday, tomorrow, apiCredentials,
                dir.resolve("listed").toString(), 0)));
    }

    @Test
    void aFailedDownloadLeavesNoFileSoTheNextCallFetchesIt() throws Exception {
        List<String> requested = names(getReport("ORDERS", "requested"));
        Path listed = dir.resolve("listed");
        // This server's data folder is dir itself, which holds no .tsv files, and it has created
        // no reports. Any GetReport sent to it therefore fails with an unknown ReportId.
        MwsReportsServer empty = new MwsReportsServer(0, dir, 2);
        String serviceURL = apiCredentials.getServiceURL();
        // The listing reaches the server; the download, made once the folder exists, reaches one that lacks the report.
        ApiCredentials failingDownload = new ApiCredentials("secret", "token", "key", new IdList(List.of("market")), "1.0", "merchant",
                null, "test") {
            @Override
            public String getServiceURL() {
                return Files.exists(listed) ? "http://127.0.0.1:" + empty.port() + "/" : serviceURL;
            }
        };
        try {
            assertThrows(RuntimeException.class, () -> reportService.getReportList(null, null, null, null, failingDownload, listed.toString(), 0));
        } finally {
            // Stopped in finally, so its port is released even when the assertion above fails.
            empty.stop();
        }

        // The download that failed left nothing in the listed folder, so this call saves the same
        // report that was requested.
        assertEquals(requested, names(reportService.getReportList(null, null, null, null, apiCredentials, listed.toString(), 0)));
    }

    @Test
    void getReportOfAnUnknownTypeThrowsTheServersMessage() {
        // The server answers with status 400 and a message that names the type. The test expects
        // that text in the exception, and expects that no reports folder was created.
        RuntimeException thrown = assertThrows(RuntimeException.class, () -> getReport("NO_SUCH_TYPE", "reports"));

        assertTrue(thrown.getMessage().contains("NO_SUCH_TYPE"), thrown.getMessage());
        assertFalse(Files.exists(dir.resolve("reports")));
    }
}
