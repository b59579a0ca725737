// Stand-in for Amazon's MWS client library: the state of one report request.
package com.amazonaws.mws.model;

import com.amazonaws.mws.MwsObject;

import javax.xml.datatype.XMLGregorianCalendar;

import org.w3c.dom.Element;

/**
 * Lacks GeneratedReportId, Scheduled, StartedProcessingDate and CompletedDate, which the real
 * ReportRequestInfo carries.
 */
public class ReportRequestInfo extends MwsObject {

    public ReportRequestInfo(Element element) {
        super(element);
    }

    public boolean isSetReportRequestId() {
        return has("ReportRequestId");
    }

    public String getReportRequestId() {
        return text("ReportRequestId");
    }

    public boolean isSetReportType() {
        return has("ReportType");
    }

    public String getReportType() {
        return text("ReportType");
    }

    public boolean isSetStartDate() {
        return has("StartDate");
    }

    public XMLGregorianCalendar getStartDate() {
        return date("StartDate");
    }

    public boolean isSetEndDate() {
        return has("EndDate");
    }

    public XMLGregorianCalendar getEndDate() {
        return date("EndDate");
    }

    public boolean isSetSubmittedDate() {
        return has("SubmittedDate");
    }

    public XMLGregorianCalendar getSubmittedDate() {
        return date("SubmittedDate");
    }

    public boolean isSetReportProcessingStatus() {
        return has("ReportProcessingStatus");
    }

    public String getReportProcessingStatus() {
        return text("ReportProcessingStatus");
    }
}
