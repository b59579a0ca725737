// Stand-in for Amazon's MWS client library: a later page of reports, with the token of the next page.
package com.amazonaws.mws.model;

import com.amazonaws.mws.MwsObject;

import java.util.List;

import org.w3c.dom.Element;

public class GetReportListByNextTokenResult extends MwsObject {

    public GetReportListByNextTokenResult(Element element) {
        super(element);
    }

    public List<ReportInfo> getReportInfoList() {
        return all("ReportInfo", ReportInfo::new);
    }

    public boolean isHasNext() {
        return Boolean.parseBoolean(text("HasNext"));
    }

    public String getNextToken() {
        return text("NextToken");
    }
}
