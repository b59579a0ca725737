/*
 * Forwards both report calls, with their arguments unchanged, to a ReportService supplied through
 * the constructor, and returns that service's results.
 */
package com.jalvinix.commerce.amazon.report;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

public class ReportServiceImpl {

    /**
     * Package-visible field, set only by the one-argument constructor.
     */
    ReportService reportService;

    public ReportServiceImpl(ReportService reportService) {
        this.reportService = reportService;
    }

    /**
     * Leaves the delegate null, so it must be assigned before getReport or getReportList is
     * called; otherwise they throw NullPointerException.
     */
    public ReportServiceImpl() {

    }


    /**
     * Get report from Amazon for a report type and date range
     */
    public List<String> getReport(String reportType, Calendar startDate, Calendar endDate, String baseFilePathToSaveReports, ApiCredentials apiCredentials, long sleepSeconds) throws InterruptedException, IOException {

       return reportService.getReport(reportType, startDate, endDate, baseFilePathToSaveReports, apiCredentials, sleepSeconds);
    }

    public List<String> getReportList(List<String> reportRequestIds, List<String> reportTypes, Calendar startDate, Calendar endDate, ApiCredentials apiCredentials, String baseFilePathToSaveReports, long sleepSeconds) throws InterruptedException, IOException {


        return reportService.getReportList(reportRequestIds, reportTypes, startDate, endDate, apiCredentials, baseFilePathToSaveReports, sleepSeconds);
    }
}
