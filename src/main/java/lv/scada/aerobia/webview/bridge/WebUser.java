/*
 * Copies an AuthToken's profile into final fields and exposes them to WebView JavaScript through
 * getters annotated with @JavascriptInterface. The constructor is the only place that reads the
 * token. After that, each getter returns its stored field, except getAvatarUpdatedAt, which
 * formats the stored Calendar through DateUtils on every call. No value is checked or converted on
 * the way in, so nulls from the token reach script unchanged.
 */
package lv.scada.aerobia.webview.bridge;

import android.webkit.JavascriptInterface;

import java.util.Calendar;

import lv.scada.aerobia.server.model.AuthToken;
import lv.scada.aerobia.util.DateUtils;

public class WebUser {

    private final int id;
    private final String email;
    private final String authenticationToken;
    private final String firstName;
    private final String lastName;
    private final String country;
    private final String timeZone;
    private final String birthday;
    private final String age;
    private final String gender;
    private final String genderCode;
    private final String weight;
    private final String height;
    private final String phone;
    private final String sportId;
    private final String avatarThumbnail;
    /**
     * Kept as a Calendar and formatted only when getAvatarUpdatedAt is called. toString prints the
     * Calendar's own toString instead.
     */
    private final Calendar avatarUpdatedAt;

    /**
     * Each value is read from the token exactly once, and the token object itself is not kept. A
     * WebUser for a different token has to be a new instance, because every field is final.
     */
    public WebUser(AuthToken user) {
        id = user.getId();
        email = user.getEmail();
        authenticationToken = user.getAuthenticationToken();
        firstName = user.getFirstName();
        lastName = user.getLastName();
        country = user.getCountry();
        timeZone = user.getTimeZone();
        birthday = user.getBirthday();
        age = user.getAge();
        gender = user.getGender();
        genderCode = user.getGenderCode();
        weight = user.getWeight();
        height = user.getHeight();
        phone = user.getPhone();
        sportId = user.getSportId();
        avatarThumbnail = user.getAvatarThumbnail();
        avatarUpdatedAt = user.getAvatarUpdatedAt();

    }

    @JavascriptInterface
    public String getAge() {
        return age;
    }

    /**
     * Hands the stored authentication token string to script exactly as the AuthToken supplied it.
     */
    @JavascriptInterface
    public String getAuthenticationToken() {
        return authenticationToken;
    }


    @JavascriptInterface
    public String getAvatarThumbnail() {
        return avatarThumbnail;
    }


    /**
     * Recomputed on each call by passing the stored Calendar to DateUtils.formatCalendar, so
     * script gets a string rather than the Calendar.
     */
    @JavascriptInterface
    public String getAvatarUpdatedAt() {
        return DateUtils.formatCalendar(avatarUpdatedAt);
    }


    @JavascriptInterface
    public String getBirthday() {
        return birthday;
    }


    @JavascriptInterface
    public String getCountry() {
        return country;
    }


    @JavascriptInterface
    public String getEmail() {
        return email;
    }


    @JavascriptInterface
    public String getFirstName() {
        return firstName;
    }


    @JavascriptInterface
    public String getGender() {
        return gender;
    }


    @JavascriptInterface
    public String getGenderCode() {
        return genderCode;
    }


    @JavascriptInterface
    public String getHeight() {
        return height;
    }


    /**
     * Only id is an int. Every other getter except getAvatarUpdatedAt returns a String, including
     * numeric-looking values such as age, weight, height and sportId, so script receives them as
     * text.
     */
    @JavascriptInterface
    public int getId() {
        return id;
    }


    @JavascriptInterface
    public String getLastName() {
        return lastName;
    }


    @JavascriptInterface
    public String getPhone() {
        return phone;
    }


    @JavascriptInterface
    public String getSportId() {
        return sportId;
    }


    @JavascriptInterface
    public String getTimeZone() {
        return timeZone;
    }


    @JavascriptInterface
    public String getWeight() {
        return weight;
    }

    /**
     * Annotated so page script can call it as well as Java. It lists every field in declaration
     * order, including the authentication token. It ends with avatarUpdatedAt and no trailing
     * separator, for example "User {id: 7, email: ..., avatarUpdatedAt: ...}".
     */
    @JavascriptInterface
    @Override
    public String toString() {
        StringBuilder userString = new StringBuilder("User {");
        userString.append("id: " + id + ", ");
        userString.append("email: " + email + ", ");
        userString.append("authenticationToken: " + authenticationToken + ", ");
        userString.append("firstName: " + firstName + ", ");
        userString.append("lastName: " + lastName + ", ");
        userString.append("country: " + country + ", ");
        userString.append("timeZone: " + timeZone + ", ");
        userString.append("birthday: " + birthday + ", ");
        userString.append("age: " + age + ", ");
        userString.append("gender: " + gender + ", ");
        userString.append("gender code: " + genderCode + ", ");
        userString.append("weight: " + weight + ", ");
        userString.append("height: " + height + ", ");
        userString.append("phone: " + phone + ", ");
        userString.append("sportId: " + sportId + ", ");
        userString.append("avatarThumbnail: " + avatarThumbnail + ", ");
        userString.append("avatarUpdatedAt: " + avatarUpdatedAt);
        userString.append("}");
        return userString.toString();
    }

}
