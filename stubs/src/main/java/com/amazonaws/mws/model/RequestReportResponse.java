// Stand-in for Amazon's MWS client library: the answer to RequestReport.
package com.amazonaws.mws.model;

import com.amazonaws.mws.MwsObject;

import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public class RequestReportResponse extends MwsObject {

    public RequestReportResponse(Element element) {
        super(element);
    }

    public boolean isSetRequestReportResult() {
        return has("RequestReportResult");
    }

    public RequestReportResult getRequestReportResult() {
        return get("RequestReportResult", RequestReportResult::new);
    }

    public boolean isSetResponseMetadata() {
        return has("ResponseMetadata");
    }

    public ResponseMetadata getResponseMetadata() {
        return get("ResponseMetadata", ResponseMetadata::new);
    }

    /**
     * A map of header lists in this stub, unlike the MWS client library, which returns a
     * ResponseHeaderMetadata object.
     */
    public Map<String, List<String>> getResponseHeaderMetadata() {
        return headers;
    }
}
