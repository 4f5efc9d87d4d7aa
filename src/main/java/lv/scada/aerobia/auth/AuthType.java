package lv.scada.aerobia.auth;

/**
 * Enumeration of Aerobia login types.
 */
public enum AuthType {

    /**
     * Aerobia login/password authentication.
     */
    BASIC,

    /**
     * Facebook login.
     */
    FACEBOOK,

    /**
     * VKontakte login.
     */
    VKNOTAKTE,

    /**
     * Not authenticated user.
     */
    NONE
}
