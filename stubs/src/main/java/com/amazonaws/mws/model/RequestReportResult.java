// Stand-in for Amazon's MWS client library: the result of RequestReport.
package com.amazonaws.mws.model;

import com.amazonaws.mws.MwsObject;

import org.w3c.dom.Element;

public class RequestReportResult extends MwsObject {

    public RequestReportResult(Element element) {
        super(element);
    }

    public boolean isSetReportRequestInfo() {
        return has("ReportRequestInfo");
    }

    public ReportRequestInfo getReportRequestInfo() {
        return get("ReportRequestInfo", ReportRequestInfo::new);
    }
}
