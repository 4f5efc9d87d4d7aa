package lv.scada.aerobia.auth;

/**
 * Object that stores available tokens for the specific network provider.
 */
public class ProviderTokens {

    /**
     * Token for accessing specific provider.
     */
    private String accessToken;

    /**
     * Token for refreshing accessToken from provider.
     */
    private String refreshToken;

    /**
     * Like every field here, this stays null until its setter is called; no setter checks its
     * input.
     */
    private String tokenSecret;

    private String userKey;


    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getTokenSecret() {
        return tokenSecret;
    }

    public void setTokenSecret(String tokenSecret) {
        this.tokenSecret = tokenSecret;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }
}
