// Stand-in for Amazon's MWS client library: a GetReportList call's parameters.
package com.amazonaws.mws.model;

import com.amazonaws.mws.MwsObject;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Has no MaxCount or Acknowledged setters, which the real GetReportListRequest offers.
 */
public class GetReportListRequest extends MwsObject {

    public void setMerchant(String merchant) {
        put("Merchant", merchant);
    }

    public void setMWSAuthToken(String mwsAuthToken) {
        put("MWSAuthToken", mwsAuthToken);
    }

    public void setReportRequestIdList(IdList reportRequestIdList) {
        put("ReportRequestIdList", reportRequestIdList);
    }

    public void setReportTypeList(TypeList reportTypeList) {
        put("ReportTypeList", reportTypeList);
    }

    public void setAvailableFromDate(XMLGregorianCalendar availableFromDate) {
        put("AvailableFromDate", availableFromDate);
    }

    public void setAvailableToDate(XMLGregorianCalendar availableToDate) {
        put("AvailableToDate", availableToDate);
    }
}
