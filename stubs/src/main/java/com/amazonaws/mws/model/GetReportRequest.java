// Stand-in for Amazon's MWS client library: a GetReport call's parameters and the stream that receives the report.
package com.amazonaws.mws.model;

import com.amazonaws.mws.MwsObject;

import java.io.OutputStream;

public class GetReportRequest extends MwsObject {

    public void setMerchant(String merchant) {
        put("Merchant", merchant);
    }

    public void setMWSAuthToken(String mwsAuthToken) {
        put("MWSAuthToken", mwsAuthToken);
    }

    public void setReportId(String reportId) {
        put("ReportId", reportId);
    }

    public void setReportOutputStream(OutputStream reportOutputStream) {
        out = reportOutputStream;
    }
}
