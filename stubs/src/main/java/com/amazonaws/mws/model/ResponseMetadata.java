// Stand-in for Amazon's MWS client library: the id that the service gave an answer.
package com.amazonaws.mws.model;

import com.amazonaws.mws.MwsObject;

import org.w3c.dom.Element;

public class ResponseMetadata extends MwsObject {

    public ResponseMetadata(Element element) {
        super(element);
    }

    public boolean isSetRequestId() {
        return has("RequestId");
    }

    public String getRequestId() {
        return text("RequestId");
    }
}
