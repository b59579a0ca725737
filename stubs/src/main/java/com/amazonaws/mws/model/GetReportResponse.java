// Stand-in for Amazon's MWS client library: the answer to GetReport, whose report went to the request's stream.
package com.amazonaws.mws.model;

import com.amazonaws.mws.MwsObject;

import org.w3c.dom.Element;

public class GetReportResponse extends MwsObject {

    public GetReportResponse(Element element) {
        super(element);
    }

    public GetReportResult getGetReportResult() {
        return get("GetReportResult", GetReportResult::new);
    }

    public boolean isSetResponseMetadata() {
        return has("ResponseMetadata");
    }

    public ResponseMetadata getResponseMetadata() {
        return get("ResponseMetadata", ResponseMetadata::new);
    }
}
