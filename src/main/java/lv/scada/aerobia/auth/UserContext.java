/*
 * Keeps the current user's id and profile in Android shared preferences, with static caches in
 * front of them. The id sits in the lastUserIdHolder file, each profile in a file named after the
 * user id, and the credentials in the auth file. saveUser sets the id before writing the profile,
 * so the profile lands in the new user's file, and logout sets the id to -1 and stores NONE
 * credentials.
 */
package lv.scada.aerobia.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.model.AuthToken;
import lv.scada.aerobia.server.model.UserRecord;
import lv.scada.aerobia.util.DateUtils;
import lv.scada.aerobia.util.RetryException;

/**
 * Provides information about the current Aerobia user.
 * A user that is not logged in is anonymous and has user id -1.
 */
public class UserContext {
    /**
     * Null means not loaded yet; getUserId then reads it, getting -1, the anonymous id, when
     * nothing is stored.
     */
    private static Integer cachedUserId = null;
    /**
     * Built lazily by getUser and dropped whenever the id is loaded, set or reset, so the next
     * getUser rereads preferences.
     */
    private static AuthToken cachedUser = null;

    public synchronized static int getUserId() {
        if (cachedUserId == null) {
            SharedPreferences preferences = getPrefs("lastUserIdHolder");
            cachedUserId = preferences.getInt("userId", -1);
            AerobiaApplication.reloadLanguage();
            cachedUser = null;
        }
        return cachedUserId.intValue();
    }

    private static SharedPreferences getPrefs(String what) {
        return AerobiaApplication.getContext().getSharedPreferences(what, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getUserPrefs(String what, int userId) {
        // Example: "user" with id 42 gives the file user_42, and with id -1 gives user_UNKNOWN.
        String suffix = -1 == userId ? "UNKNOWN" : String.valueOf(userId);
        return getPrefs(what + "_" + suffix);
    }

    private static synchronized void setUserId(int userId) {
        // Cleared even when the id is unchanged, so saving the same user again still makes getUser
        // reread the profile.
        cachedUser = null;
        // The id is written and the language reloaded only when the id changes or no id had been
        // loaded yet.
        if (cachedUserId == null || cachedUserId.intValue() != userId) {
            cachedUserId = userId;
            SharedPreferences preferences = getPrefs("lastUserIdHolder");
            Editor editor = preferences.edit();
            editor.putInt("userId", userId);
            editor.commit();
            AerobiaApplication.reloadLanguage();
        }
    }

    public static void saveAuthInfo(AuthInfo info) {
        SharedPreferences preferences = getPrefs("auth");
        AerobiaLog.info("UserContext", "Saving info about user authentication type");
        Editor editor = preferences.edit();
        // Stored by enum name and parsed back with AuthType.valueOf, so renaming a constant makes
        // previously saved values fail to load.
        editor.putString("authType", info.getType().name());
        // Fields the type does not use are null, and Android's editor treats a null string as
        // removing the key, so credentials from an earlier login type are not kept.
        editor.putString("email", info.getEmail());
        editor.putString("password", info.getPassword());
        editor.putString("facebookUid", info.getFacebookUid());
        editor.putString("facebookToken", info.getFacebookToken());
        editor.putString("vkAccessCode", info.getVkAccessCode());
        editor.commit();
    }

    public static void saveUser(AuthToken user) {
        // Must come first: getUserPrefs below picks the file by user id, and setUserId also drops
        // the cached profile.
        setUserId(user.getId());
        AerobiaLog.info("UserContext", "Saving info about user with id : " + user.getId());
        SharedPreferences preferences = getUserPrefs("user", user.getId());
        Editor editor = preferences.edit();
        editor.putInt("id", user.getId());
        editor.putString("age", user.getAge());
        editor.putString("authToken", user.getAuthenticationToken());
        editor.putString("avatarThumbnail", user.getAvatarThumbnail());
        // getUser reads this back with DateUtils.parseOr, falling back to null.
        editor.putString("avatarUpdatedAt", DateUtils.formatCalendar(user.getAvatarUpdatedAt()));
        editor.putString("birthday", user.getBirthday());
        editor.putString("country", user.getCountry());
        editor.putString("email", user.getEmail());
        editor.putString("firstName", user.getFirstName());
        editor.putString("gender", user.getGender());
        editor.putString("gender_code", user.getGenderCode());
        editor.putString("height", user.getHeight());
        editor.putString("lastName", user.getLastName());
        editor.putString("phone", user.getPhone());
        editor.putString("sportId", user.getSportId());
        editor.putString("timeZone", user.getTimeZone());
        editor.putString("weight", user.getWeight());
        editor.commit();
    }

    public synchronized static void resetCache() {
        cachedUserId = null;
        cachedUser = null;
    }

    public synchronized static AuthToken getUser() {
        if (null == cachedUser) {
            // For the anonymous id -1 this reads user_UNKNOWN, and missing keys give id -1 and
            // null fields.
            SharedPreferences preferences = getUserPrefs("user", getUserId());
            cachedUser = new UserRecord(
                    preferences.getInt("id", -1),
                    preferences.getString("email", null),
                    preferences.getString("authToken", null),
                    preferences.getString("firstName", null),
                    preferences.getString("lastName", null),
                    preferences.getString("country", null),
                    preferences.getString("timeZone", null),
                    preferences.getString("birthday", null),
                    preferences.getString("age", null),
                    preferences.getString("gender", null),
                    preferences.getString("gender_code", null),
                    preferences.getString("weight", null),
                    preferences.getString("height", null),
                    preferences.getString("phone", null),
                    preferences.getString("sportId", null),
                    preferences.getString("avatarThumbnail", null),
                    DateUtils.parseOr(preferences.getString("avatarUpdatedAt", null), null));
        }
        return cachedUser;
    }

    public static AuthInfo loadAuthInfo() {
        SharedPreferences preferences = getPrefs("auth");
        AuthInfo info;
        AerobiaLog.warn("UserContext", "Loading info about user authentication type");
        // A missing type defaults to NONE, and a name that matches no constant makes valueOf throw
        // IllegalArgumentException.
        AuthType type = AuthType.valueOf(preferences.getString("authType", AuthType.NONE.name()));
        switch (type) {
            case BASIC:
                // Keys removed by saving null come back as empty strings here, not as null.
                String email = preferences.getString("email", "");
                String password = preferences.getString("password", "");
                AerobiaLog.info("UserContext", "BASIC UA " + email);
                info = AuthInfo.basic(email, password);
                break;
            case FACEBOOK:
                String uid = preferences.getString("facebookUid", "");
                String token = preferences.getString("facebookToken", "");
                AerobiaLog.info("UserContext", "FACEBOOK UA " + uid);
                info = AuthInfo.facebook(uid, token);
                break;
            case VKNOTAKTE:
                String accessCode = preferences.getString("vkAccessCode", "");
                AerobiaLog.info("UserContext", "VKNOTAKTE UA ");
                info = AuthInfo.vk(accessCode);
                break;
            // NONE lands here, giving an instance with every credential null.
            default:
                AerobiaLog.warn("UserContext", "Current user has no authentication type!");
                info = AuthInfo.none();
                break;
        }
        return info;
    }

    /**
     * Reset user related configuration to default values.
     */
    public static void logout() {
        // Switches getUser to the UNKNOWN profile file; the previous user's file is left in place.
        setUserId(-1);
        saveAuthInfo(AuthInfo.none());
    }

    /**
     * Returns <code>false</code> if current user is anonymous.
     */
    public static boolean isLoggedIn() {
        return getUserId() != -1;
    }

    /**
     * Returns <code>true</code> if user is logged in and the server is authenticated.
     */
    public static boolean isSessionValid() throws RetryException {
        // RetryException is not caught here and reaches the caller.
        boolean result = isLoggedIn() && AerobiaApplication.getServer().hasToken();
        return result;
    }
}
