/*
 * Static helpers that copy XML element attributes into the model objects the response handlers
 * build. The parse methods share one pattern: a missing or empty attribute logs at info level and
 * returns the caller's default. Text that fails to parse logs a warning and also returns the
 * default. The get methods fix those defaults, and each fill method reads one element's
 * attributes, or its children, into a given object. Plain text fields are stored exactly as found,
 * so they are null when absent.
 */
package lv.scada.aerobia.server.model.parsers;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.model.ActivityWrapper;
import lv.scada.aerobia.server.model.GpxTrackPoint;
import lv.scada.aerobia.server.model.Lap;
import lv.scada.aerobia.server.model.PaginationWrapper;
import lv.scada.aerobia.server.model.Post;
import lv.scada.aerobia.server.model.PostPhotoWrapper;
import lv.scada.aerobia.server.model.PostProfile;
import lv.scada.aerobia.server.model.ResponseInfo;
import lv.scada.aerobia.server.model.SocialNetwork;
import lv.scada.aerobia.server.model.SportWrapper;
import lv.scada.aerobia.server.model.Trackpoint;
import lv.scada.aerobia.server.model.User;
import lv.scada.aerobia.server.model.WorkoutWrapper;
import lv.scada.aerobia.util.DateUtils;
import lv.scada.aerobia.util.TinyCalendar;
import lv.scada.aerobia.xml.XmlElement;

public class HandlerUtils
{
  /**
   * Example: "2.5" gives 2.5f, while "" or a missing key gives _def without attempting a parse,
   * and "abc" takes the warning path and also yields _def.
   */
  public static float parseFloat(final Map<String, String> attributes, final String name, final float _def)
  {
    float ret = _def;

    String str = attributes.get(name);
    if (str == null || str.length() == 0)
    {
      AerobiaLog.info("HandlerUtils", "Attribute '" + name + "' is missed");
      return ret;
    }

    try
    {
      ret = Float.parseFloat(str);
    }
    catch (NumberFormatException e)
    {
      // The exception's message is added to the warning only when file logging is enabled.
      if (AerobiaLog.isFileLoggingEnabled())
        AerobiaLog.warn("HandlerUtils", "Attribute '" + name + "' is invalid. " + e.getMessage());
      else
        AerobiaLog.warn("HandlerUtils", "Attribute '" + name + "' is invalid");
    }

    return ret;
  }

  /**
   * A missing or malformed value turns into 0, so callers cannot tell it from a real zero;
   * getInteger covers the cases where that matters.
   */
  public static int getInt(final Map<String, String> attributes, final String name)
  {
    return parseInt(attributes, name, 0);
  }

  public static int parseInt(final Map<String, String> attributes, final String name, final int _def)
  {
    int ret = _def;
    String str = attributes.get(name);
    if (str == null || str.length() == 0)
    {
      AerobiaLog.info("HandlerUtils", "Attribute '" + name + "' is missed");
      return ret;
    }

    try
    {
      // Integer.parseInt rejects decimals and surrounding spaces, so "4.2" or " 7" fall back to
      // _def with a warning.
      ret = Integer.parseInt(str);
    }
    catch (NumberFormatException e)
    {
      if (AerobiaLog.isFileLoggingEnabled())
        AerobiaLog.warn("HandlerUtils", "Attribute '" + name + "' is invalid. " + e.getMessage());
      else
        AerobiaLog.warn("HandlerUtils", "Attribute '" + name + "' is invalid");
    }

    return ret;
  }

  /**
   * Boxed form of parseInt so the default may be null; getInteger uses it to leave a value unset
   * when absent.
   */
  public static Integer parseInteger(final Map<String, String> attributes, final String name, final Integer _def)
  {
    Integer ret = _def;
    String str = attributes.get(name);
    if (str == null || str.length() == 0)
    {
      AerobiaLog.info("HandlerUtils", "Attribute '" + name + "' is missed");
      return ret;
    }

    try
    {
      ret = Integer.parseInt(str);
    }
    catch (NumberFormatException e)
    {
      if (AerobiaLog.isFileLoggingEnabled())
        AerobiaLog.warn("HandlerUtils", "Attribute '" + name + "' is invalid. " + e.getMessage());
      else
        AerobiaLog.warn("HandlerUtils", "Attribute '" + name + "' is invalid");
    }

    return ret;
  }

  public static Calendar parseCalendar(final Map<String, String> attributes, final String name, final Calendar _def)
  {
    Calendar ret = _def;
    String str = attributes.get(name);
    if (str == null || str.length() == 0)
    {
      AerobiaLog.info("HandlerUtils", "Attribute '" + name + "' is missed");
      return ret;
    }

    try
    {
      // Only NumberFormatException is caught, so any other exception DateUtils.parse raises
      // reaches the caller, and the default is not returned.
      ret = DateUtils.parse(str);
    }
    catch (NumberFormatException e)
    {
      if (AerobiaLog.isFileLoggingEnabled())
        AerobiaLog.warn("HandlerUtils", "Attribute '" + name + "' is invalid." + e.getMessage());
      else
        AerobiaLog.warn("HandlerUtils", "Attribute '" + name + "' is invalid");
    }

    return ret;
  }

  /**
   * Same flow as parseCalendar, but produces a TinyCalendar via DateUtils.parseTiny; every
   * timestamp here except social network expiry and avatar update goes through it.
   */
  public static TinyCalendar parseTinyCalendar(final Map<String, String> attributes, final String name, final TinyCalendar _def)
  {
    TinyCalendar ret = _def;
    String str = attributes.get(name);
    if (str == null || str.length() == 0)
    {
      AerobiaLog.info("HandlerUtils", "Attribute '" + name + "' is missed");
      return ret;
    }

    try
    {
      ret = DateUtils.parseTiny(str);
    }
    catch (NumberFormatException e)
    {
      if (AerobiaLog.isFileLoggingEnabled())
        AerobiaLog.warn("HandlerUtils", "Attribute '" + name + "' is invalid." + e.getMessage());
      else
        AerobiaLog.warn("HandlerUtils", "Attribute '" + name + "' is invalid");
    }

    return ret;
  }

  /**
   * Maps one activity row. An id of "17" becomes 17, and missing ids and counts become 0, with
   * workout distance and duration at 0f. liked, commentable and sport_distance stay raw strings
   * here, unlike fillPost, which turns liked and commentable into booleans.
   */
  public static void fillActivity(final ActivityWrapper activity, final XmlElement xmlElement)
  {
    Map<String, String> attrs = xmlElement.getAttributes();
    activity.setId(getInt(attrs, "id"));
    activity.setType(attrs.get("type"));
    activity.setUserId(getInt(attrs, "user_id"));
    activity.setUserName(attrs.get("user_name"));
    activity.setUserGender(attrs.get("user_gender"));
    activity.setUserAvatar(attrs.get("user_avatar"));
    activity.setWorkoutId(getInt(attrs, "workout_id"));
    activity.setWorkoutDistance(getFloat(attrs, "workout_distance"));
    activity.setWorkoutDuration(getFloat(attrs, "workout_duration"));
    activity.setWorkoutStatus(attrs.get("workout_status"));
    activity.setSportId(getInt(attrs, "sport_id"));
    activity.setSportActionType(attrs.get("sport_action_type"));
    activity.setSportActionText(attrs.get("sport_action_text"));
    activity.setSportDistance(attrs.get("sport_distance"));
    activity.setLikesCount(getInt(attrs, "likes_count"));
    activity.setLiked(attrs.get("liked"));
    activity.setCommentsCount(getInt(attrs, "comments_count"));
    activity.setCommentable(attrs.get("commentable"));
    activity.setCreatedAt(getTinyCalendar(attrs, "created_at"));
  }

  public static void fillPagination(final PaginationWrapper pagination, final XmlElement xmlElement)
  {
    Map<String, String> attrs = xmlElement.getAttributes();
    // Missing paging attributes become 0, so a response without pagination data reads as zero
    // pages.
    pagination.setPerPage(getInt(attrs, "per_page"));
    pagination.setCurrentPage(getInt(attrs, "current_page"));
    pagination.setTotalPages(getInt(attrs, "total_pages"));
  }

  public static void fillSport(final SportWrapper sport, final XmlElement xmlElement)
  {
    Map<String, String> attrs = xmlElement.getAttributes();
    // Every sport attribute except id is kept as a string, including distance and calories.
    sport.setId(getInt(attrs, "id"));
    sport.setName(attrs.get("name"));
    sport.setIcon(attrs.get("icon"));
    sport.setWhiteIcon(attrs.get("white_icon"));
    sport.setDistance(attrs.get("distance"));
    sport.setDimension(attrs.get("dimension"));
    sport.setCalories(attrs.get("calories"));
    sport.setMostUsed(attrs.get("most_used"));
  }

  public static void fillWorkout(final WorkoutWrapper workout, final XmlElement xmlElement)
  {
    Map<String, String> attrs = xmlElement.getAttributes();
    // Numeric workout fields default to 0 or 0f. Start, creation and update times are TinyCalendar
    // values that stay null when absent or when parsing throws NumberFormatException.
    workout.setId(getInt(attrs, "id"));
    workout.setName(attrs.get("name"));
    workout.setSport(attrs.get("sport"));
    workout.setSportId(getInt(attrs, "sport_id"));
    workout.setStartAt(getTinyCalendar(attrs, "start_at"));
    workout.setDistance(getFloat(attrs, "distance"));
    workout.setDuration(getFloat(attrs, "duration"));
    workout.setAverageHeartRate(getInt(attrs, "average_heart_rate"));
    workout.setMaximumHeartRate(getInt(attrs, "maximum_heart_rate"));
    workout.setMaxSpeed(getFloat(attrs, "max_speed"));
    workout.setAverageSpeed(getFloat(attrs, "average_speed"));
    workout.setAveragePace(getFloat(attrs, "average_pace"));
    workout.setAltitudeMin(getFloat(attrs, "altitude_min"));
    workout.setAltitudeMinAlt(getFloat(attrs, "altitude_min_alt"));
    workout.setAltitudeMax(getFloat(attrs, "altitude_max"));
    workout.setAltitudeMaxAlt(getFloat(attrs, "altitude_max_alt"));
    workout.setElevationAscent(getFloat(attrs, "elevation_ascent"));
    workout.setElevationDescent(getFloat(attrs, "elevation_descent"));
    workout.setElevationAscentAlt(getFloat(attrs, "elevation_ascent_alt"));
    workout.setElevationDescentAlt(getFloat(attrs, "elevation_descent_alt"));
    workout.setTotalTimeInSeconds(getFloat(attrs, "total_time_in_seconds"));
    workout.setLatitude(getFloat(attrs, "latitude"));
    workout.setLongitude(getFloat(attrs, "longitude"));
    workout.setPostId(getInt(attrs, "post_id"));
    workout.setCalories(getInt(attrs, "calories"));
    workout.setDimension(attrs.get("dimension"));
    workout.setNotes(attrs.get("notes"));
    workout.setCreatedAt(getTinyCalendar(attrs, "created_at"));
    workout.setUpdatedAt(getTinyCalendar(attrs, "updated_at"));
    workout.setSourceName(attrs.get("source_name"));
  }

  public static void fillTrackPoint(final GpxTrackPoint point, final XmlElement xmlElement)
  {
    Map<String, String> m = xmlElement.getAttributes();
    // Latitude and longitude come from the lat and lon attributes, whereas elevation and time are
    // the text of ele and time child elements; other children are ignored.
    point.setLatitude(getFloat(m, "lat"));
    point.setLongitude(getFloat(m, "lon"));
    List<XmlElement> children = xmlElement.getChildren();
    for (XmlElement child : children)
    {
      String name = child.getName();
      if (name.equals("ele"))
      {
        // Wrapping the child's text in a one-entry map reuses the attribute parsers, so empty text
        // gets the same default and logging as a missing attribute. For example, <ele>12.5</ele>
        // yields elevation 12.5f, and a later ele child overwrites an earlier one.
        Map<String, String> attrs = Collections.singletonMap("ele", child.getText());
        point.setElevation(getFloat(attrs, "ele"));
      }
      else if (name.equals("time"))
      {
        Map<String, String> attrs = Collections.singletonMap("time", child.getText());
        point.setTime(getTinyCalendar(attrs, "time"));
      }
    }
  }

  public static void fillInfo(final ResponseInfo info, final XmlElement xmlElement)
  {
    Map<String, String> attrs = xmlElement.getAttributes();
    info.setStatus(attrs.get("status"));
    // status_code goes through getInteger, so it stays null rather than 0 when the attribute is
    // absent or not a whole number.
    info.setStatusCode(getInteger(attrs, "status_code"));
    info.setDescription(attrs.get("description"));
  }

  public static void fillSummary(final Lap lap, final XmlElement xmlElement)
  {
    Map<String, String> attrs = xmlElement.getAttributes();
    // Fills a Lap from summary attributes; times, distance, speed and coordinates default to 0f
    // and heart rates to 0.
    lap.setTimeInSeconds(getFloat(attrs, "time_in_seconds"));
    lap.setTotalTimeInSeconds(getFloat(attrs, "total_time_in_seconds"));
    lap.setDistance(getFloat(attrs, "distance"));
    lap.setMaxSpeed(getFloat(attrs, "max_speed"));
    lap.setLatitude(getFloat(attrs, "latitude"));
    lap.setLongitude(getFloat(attrs, "longitude"));
    lap.setAverageHeartRate(getInt(attrs, "average_heart_rate"));
    lap.setMaximumHeartRate(getInt(attrs, "maximum_heart_rate"));
  }

  public static void fillPhoto(final PostPhotoWrapper photo, final XmlElement xmlElement)
  {
    Map<String, String> attrs = xmlElement.getAttributes();
    // Photo URLs are copied as given; created_at becomes a TinyCalendar or null.
    photo.setId(getInt(attrs, "id"));
    photo.setImageLarge(attrs.get("image_large"));
    photo.setImageMedium(attrs.get("image_medium"));
    photo.setImageOriginal(attrs.get("image_original"));
    photo.setCreatedAt(getTinyCalendar(attrs, "created_at"));
  }

  public static void fillUserSummary(final PostProfile user, final XmlElement xmlElement)
  {
    Map<String, String> attrs = xmlElement.getAttributes();
    // Reads only id, name, gender and avatar_thumbnail; other attributes are ignored.
    user.setId(getInt(attrs, "id"));
    user.setName(attrs.get("name"));
    user.setGender(attrs.get("gender"));
    user.setAvatarThumbnail(attrs.get("avatar_thumbnail"));
  }

  public static void fillPost(final Post post, final XmlElement xmlElement)
  {
    Map<String, String> attrs = xmlElement.getAttributes();
    post.setId(getInt(attrs, "id"));
    post.setBody(attrs.get("body"));
    post.setFormattedBody(attrs.get("formatted_body"));
    // getBoolean yields true only for a case-insensitive "true", so a missing or "1" value makes
    // the post neither commentable nor liked.
    post.setCommentable(getBoolean(attrs, "commentable"));
    post.setCommentsCount(getInt(attrs, "comments_count"));
    post.setLiked(getBoolean(attrs, "liked"));
    post.setLikesCount(getInt(attrs, "likes_count"));
    post.setCreatedAt(getTinyCalendar(attrs, "created_at"));
  }

  public static void fillSocialNetwork(final SocialNetwork network, final XmlElement xmlElement)
  {
    Map<String, String> attrs = xmlElement.getAttributes();
    network.setProvider(attrs.get("provider"));
    network.setUid(attrs.get("uid"));
    network.setAccessToken(attrs.get("access_token"));
    // Expiry uses the full Calendar parser rather than TinyCalendar, and stays null when absent.
    network.setExpiresAt(getCalendar(attrs, "expires_at"));
  }

  public static void fillRoutePoint(final Trackpoint trackpoint, final XmlElement xmlElement)
  {
    Map<String, String> attrs = xmlElement.getAttributes();
    // Route points carry their values as attributes, unlike GPX track points; pace is left as
    // text, and segment and heart rate default to 0.
    trackpoint.setLatitude(getFloat(attrs, "latitude"));
    trackpoint.setLongitude(getFloat(attrs, "longitude"));
    trackpoint.setElevation(getFloat(attrs, "elevation"));
    trackpoint.setAltitude(getFloat(attrs, "altitude"));
    trackpoint.setDistance(getFloat(attrs, "distance"));
    trackpoint.setHeartRate(getInt(attrs, "heart_rate"));
    trackpoint.setSpeed(getFloat(attrs, "speed"));
    trackpoint.setPace(attrs.get("pace"));
    trackpoint.setSegment(getInt(attrs, "segment"));
    trackpoint.setTime(getTinyCalendar(attrs, "time"));
    trackpoint.setTotalTimeInSeconds(getFloat(attrs, "total_time_in_seconds"));
  }

  public static void fillUserProfile(final User user, final XmlElement xmlElement)
  {
    // User fields arrive as child elements, each holding its value in a value attribute. Only id
    // is parsed to a number; the rest stay strings. Unknown children are skipped, and a repeated
    // child overwrites the earlier value.
    List<XmlElement> children = xmlElement.getChildren();
    for (XmlElement child : children)
    {
      String name = child.getName();
      if (name.equals("id"))
        user.setId(getInt(child.getAttributes(), "value"));
      else if (name.equals("email"))
        user.setEmail(child.getAttribute("value"));
      else if (name.equals("authentication_token"))
        user.setAuthenticationToken(child.getAttribute("value"));
      else if (name.equals("first_name"))
        user.setFirstName(child.getAttribute("value"));
      else if (name.equals("last_name"))
        user.setLastName(child.getAttribute("value"));
      else if (name.equals("country"))
        user.setCountry(child.getAttribute("value"));
      else if (name.equals("time_zone"))
        user.setTimeZone(child.getAttribute("value"));
      else if (name.equals("birthday"))
        user.setBirthday(child.getAttribute("value"));
      else if (name.equals("age"))
        user.setAge(child.getAttribute("value"));
      else if (name.equals("gender"))
        user.setGender(child.getAttribute("value"));
      else if (name.equals("gender_code"))
        user.setGenderCode(child.getAttribute("value"));
      else if (name.equals("weight"))
        user.setWeight(child.getAttribute("value"));
      else if (name.equals("height"))
        user.setHeight(child.getAttribute("value"));
      else if (name.equals("phone"))
        user.setPhone(child.getAttribute("value"));
      else if (name.equals("sport_id"))
        user.setSportId(child.getAttribute("value"));
      else if (name.equals("avatar"))
      {
        // The avatar child carries thumbnail and updated_at attributes instead of value, and
        // updated_at is parsed as a full Calendar.
        user.setAvatarThumbnail(child.getAttribute("thumbnail"));
        user.setAvatarUpdatedAt(getCalendar(child.getAttributes(), "updated_at"));
      }
    }
  }

  public static Integer getInteger(final Map<String, String> attributes, final String name)
  {
    // A null default keeps absence visible to the caller instead of collapsing it to 0.
    return parseInteger(attributes, name, (Integer)null);
  }

  public static float getFloat(final Map<String, String> attributes, final String name)
  {
    return parseFloat(attributes, name, 0);
  }

  public static boolean getBoolean(final Map<String, String> attributes, final String name)
  {
    // Unlike the other getters it never logs: Boolean.parseBoolean returns false for null, so
    // "TRUE" gives true while a missing key or "yes" gives false.
    return Boolean.parseBoolean(attributes.get(name));
  }

  public static Calendar getCalendar(final Map<String, String> attributes, final String name)
  {
    // Null default: a missing date, or one that throws NumberFormatException, leaves the model
    // field null.
    return parseCalendar(attributes, name, (Calendar)null);
  }

  public static TinyCalendar getTinyCalendar(final Map<String, String> attributes, final String name)
  {
    // Null default: a missing date, or one that throws NumberFormatException, leaves the model
    // field null.
    return parseTinyCalendar(attributes, name, (TinyCalendar)null);
  }
}
