// Stand-in for Amazon's MWS client library: one page of reports, with the token of the next page.
package com.amazonaws.mws.model;

import com.amazonaws.mws.MwsObject;

import java.util.List;

import org.w3c.dom.Element;

public class GetReportListResult extends MwsObject {

    public GetReportListResult(Element element) {
        super(element);
    }

    public List<ReportInfo> getReportInfoList() {
        return all("ReportInfo", ReportInfo::new);
    }

    public boolean isHasNext() {
        return Boolean.parseBoolean(text("HasNext"));
    }

    public boolean isSetNextToken() {
        return has("NextToken");
    }

    public String getNextToken() {
        return text("NextToken");
    }
}
