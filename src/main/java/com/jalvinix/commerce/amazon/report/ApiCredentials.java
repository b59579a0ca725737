package com.jalvinix.commerce.amazon.report;

import com.amazonaws.mws.model.IdList;

import lombok.Data;
import lombok.ToString;

/**
 * Data class to hold API Credentials
 */
@Data
public class ApiCredentials {

    /**
     * AWS Access Key ID
     */
    private final String accessKeyId;
    /**
     * AWS Secret Access Key
     */
    @ToString.Exclude
    private final String secretAccessKey;
    /**
     * Appname
     */
    private final String appName;
    /**
     * Application version
     */
    private final String appVersion;
    /**
     * Merchant ID
     */
    private final String merchantId;
    /**
     * Seller Dev Auth Token
     */
    @ToString.Exclude
    private final String sellerDevAuthToken;
    /**
     * Marketplaces
     */
    private final IdList marketplaces;
    /**
     * Service URL for the Amazon MWS service
     */
    private final String serviceURL;

    /**
     * The parameter order differs from the field order, so positional callers must follow this
     * signature. All fields are final. Secret key and auth token stay out of toString, which
     * matters because the adapter logs this object at info level.
     */
    public ApiCredentials(String secretAccessKey, String sellerDevAuthToken, String accessKeyId, IdList marketplaces,
                          String appVersion, String merchantId, String serviceURL, String appName) {
        this.secretAccessKey = secretAccessKey;
        this.sellerDevAuthToken = sellerDevAuthToken;
        this.accessKeyId = accessKeyId;
        this.marketplaces = marketplaces;
        this.appVersion = appVersion;
        this.merchantId = merchantId;
        this.serviceURL = serviceURL;
        this.appName = appName;
    }

}
