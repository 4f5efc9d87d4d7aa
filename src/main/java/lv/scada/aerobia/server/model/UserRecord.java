/*
 * Stores the seventeen values passed to the constructor in final fields and returns each unchanged
 * from the matching AuthToken getter; nothing is parsed, checked or defaulted, so nulls and blank
 * strings come back exactly as given.
 */
package lv.scada.aerobia.server.model;

import java.util.Calendar;

/**
 * Immutable user record, as UserContext rebuilds it from the saved preferences.
 */
public final class UserRecord implements AuthToken {
    /**
     * The id is the only primitive field, so it is the only value that can never be null.
     */
    private final int id;
    private final String email;
    private final String authenticationToken;
    private final String firstName;
    private final String lastName;
    private final String country;
    private final String timeZone;
    private final String birthday;
    /**
     * Age, weight and height are kept as text, so any unit or number format is whatever the caller
     * supplied.
     */
    private final String age;
    private final String gender;
    /**
     * Held apart from gender, and this class does nothing to keep the two in agreement.
     */
    private final String genderCode;
    private final String weight;
    private final String height;
    private final String phone;
    private final String sportId;
    private final String avatarThumbnail;
    /**
     * getAvatarUpdatedAt returns this same Calendar object, with no copy made on the way in or
     * out.
     */
    private final Calendar avatarUpdatedAt;

    /**
     * Fifteen of the parameters are Strings in a fixed order, so swapping two string arguments
     * still compiles and quietly moves a value into the wrong field; callers must keep this exact
     * order.
     */
    public UserRecord(int id, String email, String authenticationToken, String firstName, String lastName, String country, String timeZone, String birthday, String age, String gender, String genderCode, String weight, String height, String phone, String sportId, String avatarThumbnail, Calendar avatarUpdatedAt) {
        this.id = id;
        this.email = email;
        this.authenticationToken = authenticationToken;
        this.firstName = firstName;
        this.lastName = lastName;
        this.country = country;
        this.timeZone = timeZone;
        this.birthday = birthday;
        this.age = age;
        this.gender = gender;
        this.genderCode = genderCode;
        this.weight = weight;
        this.height = height;
        this.phone = phone;
        this.sportId = sportId;
        this.avatarThumbnail = avatarThumbnail;
        this.avatarUpdatedAt = avatarUpdatedAt;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public String getAuthenticationToken() {
        return authenticationToken;
    }

    @Override
    public String getFirstName() {
        return firstName;
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    @Override
    public String getCountry() {
        return country;
    }

    @Override
    public String getTimeZone() {
        return timeZone;
    }

    @Override
    public String getBirthday() {
        return birthday;
    }

    @Override
    public String getAge() {
        return age;
    }

    @Override
    public String getGender() {
        return gender;
    }

    @Override
    public String getGenderCode() {
        return genderCode;
    }

    @Override
    public String getWeight() {
        return weight;
    }

    @Override
    public String getHeight() {
        return height;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public String getSportId() {
        return sportId;
    }

    @Override
    public String getAvatarThumbnail() {
        return avatarThumbnail;
    }

    @Override
    public Calendar getAvatarUpdatedAt() {
        return avatarUpdatedAt;
    }
}
