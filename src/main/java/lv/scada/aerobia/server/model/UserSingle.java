/*
 * A response for one user: a ResponseInfo status, the User, and a list of linked SocialNetwork
 * accounts. getStatus returns info, so ResponseInfo.isResultOk can check it. socialNetworks has a
 * setter but no getter, so it is read only through toString.
 */
package lv.scada.aerobia.server.model;

import java.util.List;

public class UserSingle implements StatusProvider {
    private ResponseInfo info;
    private User user;
    private List<SocialNetwork> socialNetworks;

    public ResponseInfo getInfo() {
        return info;
    }

    public void setSocialNetworks(List<SocialNetwork> socialNetworks) {
        this.socialNetworks = socialNetworks;
    }

    public void setInfo(ResponseInfo info) {
        this.info = info;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Returns null until setUser is called.
     */
    public User getUser() {
        return user;
    }


    @Override
    public Status getStatus() {
        return getInfo();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("UserSingle {");
        sb.append("info: ").append(info).append(", ");
        sb.append("user: ").append(user).append(", ");
        sb.append("socialNetworks: ");
        // Accounts are joined with commas, and a null list prints only the label.
        if (socialNetworks != null) {
            boolean first = true;
            for (SocialNetwork socialNetwork : socialNetworks) {
                if (first) {
                    first = false;
                } else {
                    sb.append(", ");
                }
                sb.append(socialNetwork);
            }
        }

        sb.append('}');
        return sb.toString();
    }
}
