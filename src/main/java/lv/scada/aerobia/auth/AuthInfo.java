/*
 * Holds the credentials for one login type, and each static factory sets the type plus only the
 * fields that type uses, leaving the others null. UserContext.saveAuthInfo writes every field to
 * preferences, and loadAuthInfo rebuilds an instance through the same factories.
 */
package lv.scada.aerobia.auth;

public class AuthInfo {
    /**
     * Final and set only by the private constructor, so the type cannot change after a factory
     * returns.
     */
    private final AuthType type;
    private String email;
    private String password;
    private String facebookUid;
    private String facebookToken;
    private String vkAccessCode;

    private AuthInfo(AuthType type) {
        this.type = type;
    }

    public static AuthInfo none() {
        return new AuthInfo(AuthType.NONE);
    }

    public static AuthInfo vk(String vkAccessCode) {
        AuthInfo info = new AuthInfo(AuthType.VKNOTAKTE);
        info.vkAccessCode = vkAccessCode;
        return info;
    }

    public static AuthInfo basic(String email, String password) {
        AuthInfo info = new AuthInfo(AuthType.BASIC);
        info.email = email;
        info.password = password;
        return info;
    }

    public static AuthInfo facebook(String uid, String token) {
        AuthInfo info = new AuthInfo(AuthType.FACEBOOK);
        info.facebookUid = uid;
        info.facebookToken = token;
        return info;
    }

    public AuthType getType() {
        return type;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getFacebookUid() {
        return facebookUid;
    }

    public String getFacebookToken() {
        return facebookToken;
    }

    public String getVkAccessCode() {
        return vkAccessCode;
    }
}
