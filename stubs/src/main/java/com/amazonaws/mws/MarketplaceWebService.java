// Stand-in for Amazon's MWS client library: the Reports calls that this project makes.
package com.amazonaws.mws;

import com.amazonaws.mws.model.GetReportListByNextTokenRequest;
import com.amazonaws.mws.model.GetReportListByNextTokenResponse;
import com.amazonaws.mws.model.GetReportListRequest;
import com.amazonaws.mws.model.GetReportListResponse;
import com.amazonaws.mws.model.GetReportRequest;
import com.amazonaws.mws.model.GetReportResponse;
import com.amazonaws.mws.model.RequestReportRequest;
import com.amazonaws.mws.model.RequestReportResponse;

/**
 * Declares only four Reports calls; the real MWS interface has more, such as GetReportCount.
 */
public interface MarketplaceWebService {

    RequestReportResponse requestReport(RequestReportRequest request) throws MarketplaceWebServiceException;

    GetReportListResponse getReportList(GetReportListRequest request) throws MarketplaceWebServiceException;

    GetReportListByNextTokenResponse getReportListByNextToken(GetReportListByNextTokenRequest request) throws MarketplaceWebServiceException;

    GetReportResponse getReport(GetReportRequest request) throws MarketplaceWebServiceException;
}
