// Stand-in for Amazon's MWS client library: a GetReportListByNextToken call's parameters.
package com.amazonaws.mws.model;

import com.amazonaws.mws.MwsObject;


public class GetReportListByNextTokenRequest extends MwsObject {

    public void setMerchant(String merchant) {
        put("Merchant", merchant);
    }

    public void setMWSAuthToken(String mwsAuthToken) {
        put("MWSAuthToken", mwsAuthToken);
    }

    public void setNextToken(String nextToken) {
        put("NextToken", nextToken);
    }
}
