// Stand-in for Amazon's MWS client library: the answer to GetReportListByNextToken.
package com.amazonaws.mws.model;

import com.amazonaws.mws.MwsObject;

import org.w3c.dom.Element;

public class GetReportListByNextTokenResponse extends MwsObject {

    public GetReportListByNextTokenResponse(Element element) {
        super(element);
    }

    public GetReportListByNextTokenResult getGetReportListByNextTokenResult() {
        return get("GetReportListByNextTokenResult", GetReportListByNextTokenResult::new);
    }
}
