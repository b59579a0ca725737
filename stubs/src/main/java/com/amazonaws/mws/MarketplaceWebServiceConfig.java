// Stand-in for Amazon's MWS client library: where the client sends its calls.
package com.amazonaws.mws;

public class MarketplaceWebServiceConfig {

    String serviceURL;

    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }
}
