// Stand-in for Amazon's MWS client library: the checksum of a downloaded report.
package com.amazonaws.mws.model;

import com.amazonaws.mws.MwsObject;

import org.w3c.dom.Element;

public class GetReportResult extends MwsObject {

    public GetReportResult(Element element) {
        super(element);
    }

    public String getMD5Checksum() {
        return text("MD5Checksum");
    }
}
