/*
 * Records one linked social-network account: the provider name, the user id on that provider, an
 * access token and a Calendar expiry. UserSingle keeps a list of these. The class has setters
 * only, so its values are read back solely through toString.
 */
package lv.scada.aerobia.server.model;

import java.util.Calendar;

public class SocialNetwork {
    private String provider;
    private String uid;
    private String accessToken;
    /**
     * This is a java.util.Calendar, unlike the TinyCalendar used by the workout models.
     */
    private Calendar expiresAt;

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setExpiresAt(Calendar expiresAt) {
        this.expiresAt = expiresAt;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SocialNetwork {");
        sb.append("provider: ").append(provider).append(", ");
        sb.append("uid: ").append(uid).append(", ");
        sb.append("accessToken: ").append(accessToken).append(", ");
        // A null expiry prints as null.
        sb.append("expiresAt: ").append(expiresAt);
        sb.append('}');
        return sb.toString();
    }
}
