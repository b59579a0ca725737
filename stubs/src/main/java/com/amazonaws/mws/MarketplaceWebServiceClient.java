// Stand-in for Amazon's MWS client library: each call is an HTTP POST of form parameters to the
// configured serviceURL, and its XML answer is parsed into the model. It signs nothing.
package com.amazonaws.mws;

import com.amazonaws.mws.model.GetReportListByNextTokenRequest;
import com.amazonaws.mws.model.GetReportListByNextTokenResponse;
import com.amazonaws.mws.model.GetReportListRequest;
import com.amazonaws.mws.model.GetReportListResponse;
import com.amazonaws.mws.model.GetReportRequest;
import com.amazonaws.mws.model.GetReportResponse;
import com.amazonaws.mws.model.RequestReportRequest;
import com.amazonaws.mws.model.RequestReportResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.StringJoiner;
import java.util.function.Function;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import static java.nio.charset.StandardCharsets.UTF_8;

public class MarketplaceWebServiceClient implements MarketplaceWebService {

    private final String accessKeyId;
    private final String userAgent;
    private final MarketplaceWebServiceConfig config;

    /**
     * secretAccessKey is ignored here, whereas the real client uses it to sign every request.
     */
    public MarketplaceWebServiceClient(String accessKeyId, String secretAccessKey, String appName, String appVersion,
                                       MarketplaceWebServiceConfig config) {
        this.accessKeyId = accessKeyId;
        this.userAgent = appName + "/" + appVersion + " (Language=Java)";
        this.config = config;
    }

    @Override
    public RequestReportResponse requestReport(RequestReportRequest request) throws MarketplaceWebServiceException {
        return invoke("RequestReport", request, RequestReportResponse::new);
    }

    @Override
    public GetReportListResponse getReportList(GetReportListRequest request) throws MarketplaceWebServiceException {
        return invoke("GetReportList", request, GetReportListResponse::new);
    }

    @Override
    public GetReportListByNextTokenResponse getReportListByNextToken(GetReportListByNextTokenRequest request) throws MarketplaceWebServiceException {
        return invoke("GetReportListByNextToken", request, GetReportListByNextTokenResponse::new);
    }

    /** The report body goes to the request's output stream; the answer holds its checksum and request id. */
    @Override
    public GetReportResponse getReport(GetReportRequest request) throws MarketplaceWebServiceException {
        return invoke("GetReport", request, GetReportResponse::new);
    }

    /**
     * Sends each call once and throws on failure, whereas the real client retries answers of
     * status 500 and 503 with growing pauses before throwing.
     */
    private <T extends MwsObject> T invoke(String action, MwsObject request, Function<Element, T> type) throws MarketplaceWebServiceException {
        // Only Action and AWSAccessKeyId are added to the request's own parameters. The real
        // client also sends Timestamp, Version, SignatureVersion, SignatureMethod and Signature.
        StringJoiner form = new StringJoiner("&", "Action=" + action + "&AWSAccessKeyId=" + URLEncoder.encode(accessKeyId, UTF_8) + "&", "");
        request.params.forEach((name, value) -> form.add(URLEncoder.encode(name, UTF_8) + "=" + URLEncoder.encode(value, UTF_8)));
        HttpURLConnection connection;
        int status;
        String xml;
        try {
            connection = (HttpURLConnection) new URL(config.serviceURL).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            connection.setRequestProperty("User-Agent", userAgent);
            try (OutputStream body = connection.getOutputStream()) {
                body.write(form.toString().getBytes(UTF_8));
            }
            status = connection.getResponseCode();
            InputStream answer = status / 100 == 2 ? connection.getInputStream() : connection.getErrorStream();
            if (status / 100 == 2 && request.out != null) {
                answer.transferTo(request.out);
                request.out.flush();
                xml = "<GetReportResponse><GetReportResult><MD5Checksum>" + connection.getHeaderField("Content-MD5")
                        + "</MD5Checksum></GetReportResult><ResponseMetadata><RequestId>" + connection.getHeaderField("x-mws-request-id")
                        + "</RequestId></ResponseMetadata></GetReportResponse>";
            } else {
                xml = answer == null ? "" : new String(answer.readAllBytes(), UTF_8);
            }
        } catch (IOException e) {
            throw new MarketplaceWebServiceException(e.getMessage(), 0, null, null, null, null, null, e);
        }
        Element root = parse(xml);
        if (status / 100 != 2 || root == null) {
            throw new MarketplaceWebServiceException(root == null ? "HTTP " + status + ": " + xml : first(root, "Message"), status,
                    first(root, "Code"), first(root, "Type"), first(root, "RequestId"), xml, connection.getHeaderFields(), null);
        }
        T parsed = type.apply(root);
        parsed.headers = connection.getHeaderFields();
        return parsed;
    }

    private static Element parse(String xml) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
        } catch (Exception notXml) {
            return null;
        }
    }

    private static String first(Element root, String tag) {
        NodeList found = root == null ? null : root.getElementsByTagName(tag);
        return found == null || found.getLength() == 0 ? null : found.item(0).getTextContent();
    }
}
