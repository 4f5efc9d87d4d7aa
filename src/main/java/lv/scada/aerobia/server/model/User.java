/*
 * Holds a user's account and profile data and serves it through the AuthToken interface, which the
 * overridden getters implement. Most profile values, including weight, height, age and birthday,
 * are kept as Strings exactly as set, and nothing is parsed, validated or derived. UserSingle
 * pairs a User with its ResponseInfo status and linked social networks. Fields without a setter
 * call stay null, or 0 for id.
 */
package lv.scada.aerobia.server.model;

import java.util.Calendar;

public class User implements AuthToken {
    private int id;
    /**
     * authenticationToken is stored beside email and read back through getAuthenticationToken,
     * which AuthToken requires.
     */
    private String email, authenticationToken;
    private String firstName, lastName;
    private String country, timeZone;
    /**
     * age is a String set independently of birthday, and the class never computes one from the
     * other. gender and genderCode are also separate fields, with no mapping between them here.
     */
    private String birthday, age, gender, genderCode;
    /**
     * These measures are Strings, so their units and format are whatever the setter received.
     */
    private String weight, height, phone;
    /**
     * sportId is a String, unlike the int ids in the other models.
     */
    private String sportId;
    private String avatarThumbnail;
    /**
     * A java.util.Calendar, unlike the TinyCalendar of the workout models. It stays null until
     * setAvatarUpdatedAt is called.
     */
    private Calendar avatarUpdatedAt;

    /**
     * getId and the other overridden getters implement AuthToken, so changing one of their return
     * types also means changing that interface.
     */
    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAvatarUpdatedAt(Calendar avatarUpdatedAt) {
        this.avatarUpdatedAt = avatarUpdatedAt;
    }

    @Override
    public String getEmail() {
        return email;
    }

    public void setAuthenticationToken(String authenticationToken) {
        this.authenticationToken = authenticationToken;
    }

    @Override
    public String getAuthenticationToken() {
        return authenticationToken;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    @Override
    public String getFirstName() {
        return firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    @Override
    public String getCountry() {
        return country;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    @Override
    public String getTimeZone() {
        return timeZone;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    @Override
    public String getBirthday() {
        return birthday;
    }

    public void setAge(String age) {
        this.age = age;
    }

    @Override
    public String getAge() {
        return age;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    @Override
    public String getGender() {
        return gender;
    }

    public void setGenderCode(String genderCode) {
        this.genderCode = genderCode;
    }

    @Override
    public String getGenderCode() {
        return genderCode;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    @Override
    public String getWeight() {
        return weight;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    @Override
    public String getHeight() {
        return height;
    }

    public void setSportId(String sportId) {
        this.sportId = sportId;
    }

    /**
     * Like the other overridden getters, this returns the field as stored, which is null if
     * setPhone was never called.
     */
    @Override
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String getSportId() {
        return sportId;
    }

    public void setAvatarThumbnail(String avatarThumbnail) {
        this.avatarThumbnail = avatarThumbnail;
    }

    @Override
    public String getAvatarThumbnail() {
        return avatarThumbnail;
    }

    @Override
    public Calendar getAvatarUpdatedAt() {
        return avatarUpdatedAt;
    }

    @Override
    public String toString() {
        // Every field is written in declaration order, including the authentication token. Null
        // strings and a null Calendar print as null.
        StringBuilder sb = new StringBuilder("User {");
        sb.append("id: ").append(id).append(", ");
        sb.append("email: ").append(email).append(", ");
        sb.append("authenticationToken: ").append(authenticationToken).append(", ");
        sb.append("firstName: ").append(firstName).append(", ");
        sb.append("lastName: ").append(lastName).append(", ");
        sb.append("country: ").append(country).append(", ");
        sb.append("timeZone: ").append(timeZone).append(", ");
        sb.append("birthday: ").append(birthday).append(", ");
        sb.append("age: ").append(age).append(", ");
        sb.append("gender: ").append(gender).append(", ");
        // The label here is "gender code" with a space, while the other labels use the field name.
        sb.append("gender code: ").append(genderCode).append(", ");
        sb.append("weight: ").append(weight).append(", ");
        sb.append("height: ").append(height).append(", ");
        sb.append("phone: ").append(phone).append(", ");
        sb.append("sportId: ").append(sportId).append(", ");
        sb.append("avatarThumbnail: ").append(avatarThumbnail).append(", ");
        sb.append("avatarUpdatedAt: ").append(avatarUpdatedAt);
        sb.append('}');
        return sb.toString();
    }

}
