// Stand-in for Amazon's MWS client library: one listed report.
package com.amazonaws.mws.model;

import com.amazonaws.mws.MwsObject;

import javax.xml.datatype.XMLGregorianCalendar;

import org.w3c.dom.Element;

public class ReportInfo extends MwsObject {

    public ReportInfo(Element element) {
        super(element);
    }

    public boolean isSetReportId() {
        return has("ReportId");
    }

    public String getReportId() {
        return text("ReportId");
    }

    public boolean isSetReportType() {
        return has("ReportType");
    }

    public String getReportType() {
        return text("ReportType");
    }

    public boolean isSetReportRequestId() {
        return has("ReportRequestId");
    }

    public String getReportRequestId() {
        return text("ReportRequestId");
    }

    public boolean isSetAvailableDate() {
        return has("AvailableDate");
    }

    public XMLGregorianCalendar getAvailableDate() {
        return date("AvailableDate");
    }

    public boolean isSetAcknowledged() {
        return has("Acknowledged");
    }

    public boolean isAcknowledged() {
        return Boolean.parseBoolean(text("Acknowledged"));
    }

    public boolean isSetAcknowledgedDate() {
        return has("AcknowledgedDate");
    }

    public XMLGregorianCalendar getAcknowledgedDate() {
        return date("AcknowledgedDate");
    }
}
