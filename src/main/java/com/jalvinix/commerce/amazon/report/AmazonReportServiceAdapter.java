/*
 * Requests a marketplace report for a date range through the MWS client library, then lists the
 * reports that match that request, following next-token pages, and downloads each one into a .tsv
 * file named after its report ID under a base directory. Control flows from getReport, which
 * builds the request, to invokeRequestReport, which submits it and hands the new request ID to
 * getReportList; getReportList calls invokeGetReport once for each report that is not yet on disk.
 * Each service call gets a freshly built client from the credentials, and the class keeps no state
 * between calls except its logger. Both the listing call and each download are preceded by a sleep
 * of sleepSeconds. The returned list holds the absolute paths of the files written during this
 * call only.
 */
package com.jalvinix.commerce.amazon.report;

import com.amazonaws.mws.MarketplaceWebService;
import com.amazonaws.mws.MarketplaceWebServiceClient;
import com.amazonaws.mws.MarketplaceWebServiceConfig;
import com.amazonaws.mws.MarketplaceWebServiceException;
import com.amazonaws.mws.model.GetReportListByNextTokenRequest;
import com.amazonaws.mws.model.GetReportListByNextTokenResponse;
import com.amazonaws.mws.model.GetReportListByNextTokenResult;
import com.amazonaws.mws.model.GetReportListRequest;
import com.amazonaws.mws.model.GetReportListResponse;
import com.amazonaws.mws.model.GetReportListResult;
import com.amazonaws.mws.model.GetReportRequest;
import com.amazonaws.mws.model.GetReportResponse;
import com.amazonaws.mws.model.IdList;
import com.amazonaws.mws.model.ReportInfo;
import com.amazonaws.mws.model.ReportRequestInfo;
import com.amazonaws.mws.model.RequestReportRequest;
import com.amazonaws.mws.model.RequestReportResponse;
import com.amazonaws.mws.model.RequestReportResult;
import com.amazonaws.mws.model.ResponseMetadata;
import com.amazonaws.mws.model.TypeList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stateless implementation of ReportService, so one instance can be shared across calls with
 * different credentials.
 */
public class AmazonReportServiceAdapter implements ReportService {

    private final Logger log = LoggerFactory.getLogger(AmazonReportServiceAdapter.class);

    /**
     * Get report from Amazon for a report type and date range
     */
    @Override
    public List<String> getReport(String reportType,
                                  Calendar startDate,
                                  Calendar endDate,
                                  String baseFilePathToSaveReports,
                                  ApiCredentials apiCredentials,
                                  long sleepSeconds) throws InterruptedException, IOException {

        // Builds a client aimed at the credentials' service URL; this instance is used only for
        // the RequestReport call, and the later steps build their own.
        MarketplaceWebService service = getServiceInstance(apiCredentials);


        // Merchant, marketplace list and auth token come from the credentials; the report options
        // string is sent unchanged.
        RequestReportRequest requestReportRequest = new RequestReportRequest()
                .withMerchant(apiCredentials.getMerchantId())
                .withMarketplaceIdList(apiCredentials.getMarketplaces())
                .withReportType(reportType)
                .withReportOptions("ShowSalesChannel=true")
                .withMWSAuthToken(apiCredentials.getSellerDevAuthToken());


        DatatypeFactory df = null;

        try {
            // A configuration failure is wrapped as an unchecked exception, so the method's
            // declared checked exceptions stay InterruptedException and IOException.
            df = DatatypeFactory.newInstance();
        } catch (DatatypeConfigurationException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        // Only year, month and day are copied, so the time of day and time zone of startDate are
        // dropped and the value becomes midnight in the JVM default zone. For example, a startDate
        // at 15:30 becomes 00:00 of the same day. Calendar months are zero-based in both objects,
        // so the month passes through unchanged.
        XMLGregorianCalendar startDateConvertedToGregorian = df.newXMLGregorianCalendar(
                new GregorianCalendar(startDate.get(Calendar.YEAR),
                        startDate.get(Calendar.MONTH),
                        startDate.get(Calendar.DAY_OF_MONTH)));
        // Set start date
        requestReportRequest.setStartDate(startDateConvertedToGregorian);

        // The same truncation applies here, so the end value is the start of the end day, not its
        // last moment.
        XMLGregorianCalendar endDateConvertedToGregorian = df.newXMLGregorianCalendar(
                new GregorianCalendar(endDate.get(Calendar.YEAR),
                        endDate.get(Calendar.MONTH),
                        endDate.get(Calendar.DAY_OF_MONTH)));

        // Set end date
        requestReportRequest.setEndDate(endDateConvertedToGregorian);

        return invokeRequestReport(service, requestReportRequest, apiCredentials, baseFilePathToSaveReports, sleepSeconds);

    }


    /**
     * Submits the report request, logs whichever response fields are present, and then lists and
     * downloads by the returned request ID alone, with no type or date filter.
     */
    private List<String> invokeRequestReport(MarketplaceWebService service, RequestReportRequest request, ApiCredentials apiCredentials, String baseFilePathToSaveReports, long sleepSeconds) throws InterruptedException, IOException {
        log.info("invokeRequestReport(service= {}, request= {}, apiCredentials= {}, baseFilePathToSaveReports= {}, sleepSeconds= {})", service, request, apiCredentials, baseFilePathToSaveReports, sleepSeconds);


        // Call the service, which will return a response object
        RequestReportResponse response = null;
        RequestReportResult requestReportResult = null;
        ReportRequestInfo reportRequestInfo = null;
        String lineSeparator = System.lineSeparator();

        try {
            // A service error thrown here is caught below, logged, and ends this method; nothing
            // is listed or downloaded.
            response = service.requestReport(request);
            log.info("RequestReport Action Response{}" +
                            "============================================================================={}" +
                            "    RequestReportResponse{}" +
                            "ResponseMetadata: {}",
                    lineSeparator, lineSeparator, lineSeparator,

                    response.getResponseHeaderMetadata());

            // Each field is logged only when the response marks it as set.
            if (response.isSetRequestReportResult()) {
                requestReportResult = response.getRequestReportResult();

                if (requestReportResult.isSetReportRequestInfo()) {
                    reportRequestInfo = requestReportResult.getReportRequestInfo();
                    if (reportRequestInfo.isSetReportRequestId()) {
                        log.info("ReportRequestId: {}", reportRequestInfo.getReportRequestId());

                    }
                    if (reportRequestInfo.isSetReportType()) {
                        log.info("ReportType: {}", reportRequestInfo.getReportType());
                    }
                    if (reportRequestInfo.isSetStartDate()) {
                        log.info("StartDate: {}", reportRequestInfo.getStartDate());
                    }
                    if (reportRequestInfo.isSetEndDate()) {
                        log.info("EndDate: {}", reportRequestInfo.getEndDate());
                    }
                    if (reportRequestInfo.isSetSubmittedDate()) {
                        log.info("SubmittedDate: {}", reportRequestInfo.getSubmittedDate());
                    }
                    if (reportRequestInfo.isSetReportProcessingStatus()) {
                        log.info("ReportProcessingStatus: {}", reportRequestInfo.getReportProcessingStatus());
                    }
                }
            }
            if (response.isSetResponseMetadata()) {
                ResponseMetadata responseMetadata = response.getResponseMetadata();
                if (responseMetadata.isSetRequestId()) {
                    log.info("ResponseMetadata: {}            RequestId: {}", lineSeparator, responseMetadata.getRequestId());
                }
            }
            log.info("ResponseHeaderMetadata: {}", response.getResponseHeaderMetadata());
        } catch (MarketplaceWebServiceException ex) {
            log.error("Caught Exception: {}, Response Status Code: {}, Error Code: {}, Error Type: {}, Request ID: {}, XML: {}, ResponseHeaderMetadata: {} ",
                    ex.getMessage(), ex.getStatusCode(), ex.getErrorCode(), ex.getErrorType(), ex.getRequestId(), ex.getXML(), ex.getResponseHeaderMetadata());
            // Only the message is carried into the new exception; the service exception is not
            // attached as its cause.
            throw new RuntimeException(ex.getMessage());

        }

        // If the info has no request ID, the list stays null, and getReportList then adds no ID
        // filter to the listing request.
        List<String> reportRequestIds = null;

        if (reportRequestInfo.isSetReportRequestId()) {
            // Wraps the single ID as a one-element list, which is all IdList needs here.
            reportRequestIds = Arrays.asList(reportRequestInfo.getReportRequestId());
        }

        // Null report types and dates tell getReportList to skip those filters.
        return getReportList(reportRequestIds, null, null, null, apiCredentials, baseFilePathToSaveReports, sleepSeconds);
    }



    /*
     * Process the Report List Request
     */
    @Override
    public List<String> getReportList(List<String> reportRequestIds, List<String> reportTypes, Calendar startDate, Calendar endDate, ApiCredentials apiCredentials, String baseFilePathToSaveReports, long sleepSeconds) throws InterruptedException, IOException {

        // Builds a GetReportList request filtered by whichever of request IDs, report types and
        // the date pair are given, fetches the first page and every following page, and saves each
        // listed report that has no file yet. The path of each newly written file is collected and
        // returned.
        log.info("getReportList(reportRequestIds= {}, reportTypes= {}, startDate, endDate= {}, apiCredentials= {}, baseFilePathToSaveReports= {}, long sleepSeconds)"
                , reportRequestIds, reportTypes, startDate, endDate, apiCredentials, baseFilePathToSaveReports, sleepSeconds);

        GetReportListRequest request = new GetReportListRequest();

        // Set the merchant ID from the credentials
        request.setMerchant(apiCredentials.getMerchantId());

        // Set the merchant token from the credentials
        request.setMWSAuthToken(apiCredentials.getSellerDevAuthToken());

        // A null argument means no filter of that kind is sent.
        if (reportRequestIds != null) {
            // Set the ReportRequestIdList as per passed reportRequestIds
            request.setReportRequestIdList(new IdList(reportRequestIds));
        }

        if (reportTypes != null) {
            // Set the ReportTypes as per passed reportTypes
            request.setReportTypeList(new TypeList(reportTypes));
        }

        // The date filter is applied only when both dates are given; a single date on its own is
        // ignored.
        if (startDate != null && endDate != null) {

            DatatypeFactory df = null;

            try {
                df = DatatypeFactory.newInstance();
            } catch (DatatypeConfigurationException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }

            // Dates are cut to the day here in the same way as in getReport, so any time of day is
            // lost.
            XMLGregorianCalendar startDateConvertedToGregorian = df.newXMLGregorianCalendar(
                    new GregorianCalendar(startDate.get(Calendar.YEAR),
                            startDate.get(Calendar.MONTH),
                            startDate.get(Calendar.DAY_OF_MONTH)));
            // Set start date
            request.setAvailableFromDate(startDateConvertedToGregorian);

            XMLGregorianCalendar endDateConvertedToGregorian = df.newXMLGregorianCalendar(
                    new GregorianCalendar(endDate.get(Calendar.YEAR),
                            endDate.get(Calendar.MONTH),
                            endDate.get(Calendar.DAY_OF_MONTH)));

            // Set end date
            request.setAvailableToDate(endDateConvertedToGregorian);

        }


        log.info("Avoid throttling in getReportList- sleep for {} seconds ", sleepSeconds);

        // The pause is sleepSeconds times 1000 milliseconds; for example, sleepSeconds of 30 waits
        // 30000 ms, and 0 does not wait. A negative value makes Thread.sleep throw
        // IllegalArgumentException, and an interrupt ends the method with InterruptedException.
        Thread.sleep(sleepSeconds * 1000);

        log.info("Woke up from sleep of {} seconds", sleepSeconds);


        // Create a service object which will make the service call
        MarketplaceWebService service = getServiceInstance(apiCredentials);


        GetReportListResponse response = null;
        GetReportListResult getReportListResult = null;
        GetReportListByNextTokenRequest getReportListByNextTokenRequest = null;
        GetReportListByNextTokenResponse getReportListByNextTokenResponse = null;
        GetReportListByNextTokenResult getReportListByNextTokenResult = null;
        List<ReportInfo> reportInfoList = null;

        String lineSeparator = System.lineSeparator();
        // Collects absolute paths only for files written in this call; reports skipped because
        // their file exists are not added.
        List<String> returnReportFiles = new ArrayList<String>();

        // Call the service, which will return a response object
        try {

            log.info("GetReportList Action Response{}" +
                            "============================================================================={}" +
                            "    GetReportListResponse: {}",
                    lineSeparator,
                    lineSeparator,
                    lineSeparator
            );

            // The first page comes from this call; the following pages come from
            // getReportListByNextToken in the loop below.
            response = service.getReportList(request);
            if (response.isSetGetReportListResult()) {
                getReportListResult = response.getGetReportListResult();
                reportInfoList = getReportListResult.getReportInfoList();

                log.info("GetReportListResult");

                // When more pages exist, the next-token request is prepared with the same merchant
                // and token. Whether it is non-null is what later makes the loop fetch another
                // page.
                if (getReportListResult.isHasNext()) {
                    log.info("HasNext: {}", getReportListResult.isHasNext());
                    getReportListByNextTokenRequest = new GetReportListByNextTokenRequest();

                    // Set the merchant ID from the credentials
                    getReportListByNextTokenRequest.setMerchant(apiCredentials.getMerchantId());

                    // Set the merchant token from the credentials
                    getReportListByNextTokenRequest.setMWSAuthToken(apiCredentials.getSellerDevAuthToken());

                    // Set the next token from the Result
                    getReportListByNextTokenRequest.setNextToken(getReportListResult.getNextToken());

                }
                if (getReportListResult.isSetNextToken()) {
                    log.info("NextToken: {}", getReportListResult.getNextToken());

                }
            }
            if (response.isSetResponseMetadata()) {
                ResponseMetadata responseMetadata = response.getResponseMetadata();
                if (responseMetadata.isSetRequestId()) {
                    log.info("isSetRequestId: {}", responseMetadata.isSetRequestId());

                }
            }
            log.info("ResponseHeaderMetadata: {}", response.getResponseHeaderMetadata());

            // Each pass handles one page. After a page is processed the list is reset to null and
            // refilled only while a next-token request is pending, so the loop ends after the page
            // whose result says there is no next page. For example, with three pages: pass 1
            // handles page 1 and fetches page 2, which has a next page; pass 2 handles page 2 and
            // fetches page 3, which has none, so the request is cleared; pass 3 handles page 3,
            // the list stays null, and the loop exits.
            do {

                // Download each listed report that is not yet saved
                for (ReportInfo reportInfo : reportInfoList) {

                    if (reportInfo.isSetReportId()) {
                        log.info("ReportId: {}", reportInfo.getReportId());

                    }
                    if (reportInfo.isSetReportType()) {
                        log.info("ReportType: {}", reportInfo.getReportType());
                    }
                    if (reportInfo.isSetReportRequestId()) {
                        log.info("ReportRequestId: {}", reportInfo.getReportRequestId());
                    }
                    if (reportInfo.isSetAvailableDate()) {
                        log.info("AvailableDate: {}", reportInfo.getAvailableDate());
                    }
                    if (reportInfo.isSetAcknowledged()) {
                        log.info("Acknowledged: {}", reportInfo.isAcknowledged());
                    }
                    if (reportInfo.isSetAcknowledgedDate()) {
                        log.info("AcknowledgedDate: {}", reportInfo.getAcknowledgedDate());
                    }

                    // The file name is the base path, the platform separator, the report ID and
                    // ".tsv"; for example, base "/data/reports" with ID "123" gives
                    // "/data/reports/123.tsv".
                    File fileToSaveThisReport = new File(baseFilePathToSaveReports + File.separatorChar + reportInfo.getReportId() + ".tsv");

                    // An existing file counts as already downloaded, whether by an earlier run or
                    // by an earlier page of this run if an ID repeats, and it is left untouched.
                    if (fileToSaveThisReport.exists()) {
                        log.info("Report {} already downloaded - skip download", reportInfo.getReportId());
                        continue;
                    }


                    // Get Report from Amazon API
                    GetReportRequest requestForGetReportById = new GetReportRequest();
                    // Set the merchant ID from the credentials
                    requestForGetReportById.setMerchant(apiCredentials.getMerchantId());
                    // Set the merchant token from the credentials
                    requestForGetReportById.setMWSAuthToken(apiCredentials.getSellerDevAuthToken());


                    // Set the ReportId
                    requestForGetReportById.setReportId(reportInfo.getReportId());

                    // Set the report file to download to
                    fileToSaveThisReport.getParentFile().mkdirs();
                    // From here the file exists, so later runs skip this report unless the fetch
                    // below fails and deletes it.
                    fileToSaveThisReport.createNewFile();

                    // The client writes the report body into this stream during the GetReport
                    // call. The stream is closed when the call ends.
                    try (FileOutputStream reportOutputStream = new FileOutputStream(fileToSaveThisReport)) {
                        // The client writes the report body into this stream during the getReport
                        // call.
                        requestForGetReportById.setReportOutputStream(reportOutputStream);

                        // This call sleeps again before it downloads. With sleepSeconds of 60 and
                        // three new reports, the method waits 60 seconds before listing and 180
                        // seconds across the downloads.
                        invokeGetReport(apiCredentials, requestForGetReportById, sleepSeconds);
                    } catch (IOException | InterruptedException | RuntimeException e) {
                        // invokeGetReport wraps service errors as RuntimeException, so they reach
                        // this catch too. Files saved earlier in this loop stay on disk, but their
                        // paths are not returned because the exception ends the method.
                        fileToSaveThisReport.delete();
                        // Rethrows the caught exception unchanged; the multi-catch keeps its
                        // checked type, so it still matches the method's throws clause.
                        throw e;
                    }

                    log.info("Report " + reportInfo.getReportId() + " is saved at " + fileToSaveThisReport.getAbsolutePath());

                    returnReportFiles.add(fileToSaveThisReport.getAbsolutePath());


                }
                // Clearing the list makes the loop condition depend only on whether another page
                // is fetched below.
                reportInfoList = null;

                if (getReportListByNextTokenRequest != null) {
                    // No sleep comes directly before this call. The only pauses between page
                    // fetches are the per-report sleeps in invokeGetReport, so a page whose
                    // reports are all saved already leads straight to the next fetch.
                    getReportListByNextTokenResponse = service.getReportListByNextToken(getReportListByNextTokenRequest);
                    getReportListByNextTokenResult = getReportListByNextTokenResponse.getGetReportListByNextTokenResult();
                    reportInfoList = getReportListByNextTokenResult.getReportInfoList();


                    if (getReportListByNextTokenResult.isHasNext()) {

                        log.info("Found next token: {}", getReportListByNextTokenResult.getNextToken());
                        // The same request object is reused for each later page, with only its
                        // token replaced.
                        getReportListByNextTokenRequest.setNextToken(getReportListByNextTokenResult.getNextToken());
                    } else {
                        log.info("Next token is not present - set getReportListByNextTokenRequest null");
                        getReportListByNextTokenRequest = null;
                    }
                }
            } while (reportInfoList != null);


            // Returns an empty list when nothing new was saved.
            return returnReportFiles;

        } catch (MarketplaceWebServiceException ex) {
            // Errors from the first listing call and from the next-token calls both end here and
            // are wrapped with the original exception as the cause.
            log.error("Caught Exception: {}, Response Status Code: {}, Error Code: {}, Error Type: {}, Request ID: {}, XML: {}, ResponseHeaderMetadata: {}, ex.getResponseHeaderMetadata(), ResponseHeaderMetadata: {}, Exception trace",
                    ex.getMessage(), ex.getStatusCode(), ex.getErrorCode(), ex.getErrorType(), ex.getRequestId(), ex.getXML(), ex.getResponseHeaderMetadata(), ex);

            // Throw exception instead of going ahead or ignoring
            throw new RuntimeException(ex);

        }
    }

    /**
     * Sleeps sleepSeconds, builds a fresh client, and runs GetReport, which writes the report into
     * the output stream already set on the request. The caller owns that stream and closes it.
     */
    private void invokeGetReport(ApiCredentials apiCredentials, GetReportRequest request, long sleepSeconds) throws InterruptedException {


        log.info("invokeGetReport(request= {}, sleepSeconds= {})", request, sleepSeconds);


        log.info("Avoid throttling in invokeGetReport - sleep for {} seconds ", sleepSeconds);
        Thread.sleep(sleepSeconds * 1000);
        log.info("Woke up from sleep of {} seconds", sleepSeconds);

        // Create a service object which will make the service call
        MarketplaceWebService service = getServiceInstance(apiCredentials);

        String lineSeparator = System.lineSeparator();


        GetReportResponse response = null;


        // Call the service, which will return a response object
        try {
            // The MD5 checksum from the result is logged.
            response = service.getReport(request);

            log.info("GetReport Action Response: {}" +
                            "============================================================================= {}" +
                            "    GetReportResponse{}" +
                            "    GetReportResult{}" +
                            "    GetReportResponse{}" +
                            "            MD5Checksum: {}",
                    lineSeparator,
                    lineSeparator,
                    lineSeparator,
                    lineSeparator,
                    lineSeparator,
                    response.getGetReportResult().getMD5Checksum());

            if (response.isSetResponseMetadata()) {
                ResponseMetadata responseMetadata = response.getResponseMetadata();
                log.info("        ResponseMetadata: {}", responseMetadata);

                if (responseMetadata.isSetRequestId()) {
                    log.info("RequestId: {}", responseMetadata.getRequestId());
                }
            }

            log.info("ReportResult: {}", response.getGetReportResult());

        } catch (MarketplaceWebServiceException ex) {
            // The exception is passed to the logger as the last argument and is also kept as the
            // cause of the exception thrown below.
            log.error("Caught Exception: {}, Response Status Code: {}, Error Code: {}, Error Type: {}, Request ID: {}, XML: {}, ResponseHeaderMetadata: {}, ex.getResponseHeaderMetadata(); Exception trace: ",
                    ex.getMessage(), ex.getStatusCode(), ex.getErrorCode(), ex.getErrorType(), ex.getRequestId(), ex.getXML(), ex);

            // Throw exception instead of going ahead or ignoring
            throw new RuntimeException(ex);
        }
    }

    /**
     * Each call builds a new config and client from the credentials' service URL, access key,
     * secret key, app name and version; nothing is cached between calls.
     */
    private MarketplaceWebService getServiceInstance(ApiCredentials apiCredentials) {
        MarketplaceWebServiceConfig config = new MarketplaceWebServiceConfig();
        config.setServiceURL(apiCredentials.getServiceURL());
        return new MarketplaceWebServiceClient(
                apiCredentials.getAccessKeyId(), apiCredentials.getSecretAccessKey(), apiCredentials.getAppName(),
                apiCredentials.getAppVersion(), config);
    }

}
