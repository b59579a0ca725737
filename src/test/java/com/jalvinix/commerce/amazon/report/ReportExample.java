package com.jalvinix.commerce.amazon.report;

import com.amazonaws.mws.model.IdList;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Example caller: requests an orders report for 2 to 5 November 2026, then lists and downloads the
 * reports of that type. Arguments: the serviceURL (the stand-in MWS server in stubs/) and the folder
 * to save the reports in. The keys are placeholders: the stand-in checks no signature.
 */
public class ReportExample {

    public static void main(String[] args) throws Exception {
        ApiCredentials apiCredentials = new ApiCredentials("example-secret-key", "example-auth-token", "example-access-key",
                new IdList(List.of("example-marketplace")), "1.0", "example-merchant", args[0], "ReportExample");
        ReportServiceImpl reportService = new ReportServiceImpl(new AmazonReportServiceAdapter());
        String reportType = "_GET_FLAT_FILE_ALL_ORDERS_DATA_BY_ORDER_DATE_";

        List<String> requested = reportService.getReport(reportType, new GregorianCalendar(2026, Calendar.NOVEMBER, 2),
                new GregorianCalendar(2026, Calendar.NOVEMBER, 5), args[1], apiCredentials, 1);
        System.out.println("getReport saved: " + requested);

        List<String> listed = reportService.getReportList(null, List.of(reportType), null, null, apiCredentials, args[1], 1);
        System.out.println("getReportList saved: " + listed);
    }
}
