/*
 * Read-only view of a user: an int id plus string fields, including numeric ones such as age,
 * weight and height, and a Calendar for the avatar's update time; UserRecord is one
 * implementation.
 */
package lv.scada.aerobia.server.model;

import java.util.Calendar;

/**
 * The signed-in user as the client sees it: id, authentication token and profile fields.
 */
public interface AuthToken {
    int getId();

    String getEmail();

    String getAuthenticationToken();

    String getFirstName();

    String getLastName();

    String getCountry();

    String getTimeZone();

    String getBirthday();

    String getAge();

    String getGender();

    String getGenderCode();

    String getWeight();

    String getHeight();

    String getPhone();

    String getSportId();

    String getAvatarThumbnail();

    Calendar getAvatarUpdatedAt();
}
