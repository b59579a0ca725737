// Stand-in for Amazon's MWS client library: an error answer of the service, or a failed call.
package com.amazonaws.mws;

import java.util.List;
import java.util.Map;

public class MarketplaceWebServiceException extends Exception {

    private final int statusCode;
    private final String errorCode;
    private final String errorType;
    private final String requestId;
    private final String xml;
    private final Map<String, List<String>> responseHeaderMetadata;

    public MarketplaceWebServiceException(String message, int statusCode, String errorCode, String errorType,
                                          String requestId, String xml, Map<String, List<String>> responseHeaderMetadata, Throwable cause) {
        super(message, cause);
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.errorType = errorType;
        this.requestId = requestId;
        this.xml = xml;
        this.responseHeaderMetadata = responseHeaderMetadata;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorType() {
        return errorType;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getXML() {
        return xml;
    }

    /**
     * Gives a map of header names to value lists in this stub, unlike the MWS client library,
     * where this method returns a ResponseHeaderMetadata object.
     */
    public Map<String, List<String>> getResponseHeaderMetadata() {
        return responseHeaderMetadata;
    }
}
