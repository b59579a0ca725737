package com.jalvinix.commerce.amazon.report;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

/**
 * AMZ Report service interface
 */
public interface ReportService {

    /**
     * Get single report from source and return the paths of the saved report files
     */
    List<String> getReport(String reportType, Calendar startDate, Calendar endDate, String baseFilePathToSaveReports, ApiCredentials apiCredentials, long sleepSeconds) throws InterruptedException, IOException;


    /**
     * Download the listed reports and return the paths of the saved report files
     */
    List<String> getReportList(List<String> reportRequestIds, List<String> reportTypes, Calendar startDate, Calendar endDate, ApiCredentials apiCredentials, String baseFilePathToSaveReports, long sleepSeconds) throws InterruptedException, IOException;

}
