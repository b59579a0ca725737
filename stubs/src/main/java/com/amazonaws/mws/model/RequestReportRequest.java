// Stand-in for Amazon's MWS client library: a RequestReport call's parameters.
package com.amazonaws.mws.model;

import com.amazonaws.mws.MwsObject;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Gives only with-methods for most fields and only setters for the dates; the real class has both
 * kinds for every field, plus getters.
 */
public class RequestReportRequest extends MwsObject {

    public RequestReportRequest withMerchant(String merchant) {
        put("Merchant", merchant);
        return this;
    }

    public RequestReportRequest withMarketplaceIdList(IdList marketplaceIdList) {
        put("MarketplaceIdList", marketplaceIdList);
        return this;
    }

    public RequestReportRequest withReportType(String reportType) {
        put("ReportType", reportType);
        return this;
    }

    public RequestReportRequest withReportOptions(String reportOptions) {
        put("ReportOptions", reportOptions);
        return this;
    }

    public RequestReportRequest withMWSAuthToken(String mwsAuthToken) {
        put("MWSAuthToken", mwsAuthToken);
        return this;
    }

    public void setStartDate(XMLGregorianCalendar startDate) {
        put("StartDate", startDate);
    }

    public void setEndDate(XMLGregorianCalendar endDate) {
        put("EndDate", endDate);
    }
}
