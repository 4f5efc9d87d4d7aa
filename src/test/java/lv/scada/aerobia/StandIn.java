package lv.scada.aerobia;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Steps that talk to the stand-in server over HTTP, past the app, as the site or another device would. */
public final class StandIn {

    private StandIn() {
    }

    /** Sends the request (with the form, when given) and returns the reply's body; anything but 200 fails. */
    public static String send(String method, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.shared().getBaseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = c.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
        }
        // The status is read before the body so that a non-200 reply fails with the method and
        // path as its message, instead of getInputStream throwing an IOException.
        assertEquals(method + " " + path, 200, c.getResponseCode());
        InputStream in = c.getInputStream();
        // The \A delimiter makes the whole stream one token; an empty body has no token, so the
        // reply falls back to the empty string.
        Scanner body = new Scanner(in, "UTF-8").useDelimiter("\\A");
        String reply = body.hasNext() ? body.next() : "";
        in.close();
        return reply;
    }

    /** Signs the user ({email, password}) in and returns the authentication token. */
    public static String token(String[] user) throws Exception {
        String reply = send("POST", "en/api/sign_in", "user[email]=" + URLEncoder.encode(user[0], "UTF-8") + "&user[password]=" + user[1]);
        // The token is taken from the value attribute of the first authentication_token element; a
        // reply without one fails the assertion instead of returning null.
        Matcher m = Pattern.compile("<authentication_token value=\"([^\"]+)\"").matcher(reply);
        assertTrue(m.find());
        return m.group(1);
    }

    /** Uploads a finished workout (two laps, three points) through the streams API; returns its id. */
    public static int upload(String token, int sportId, String startAt, String distanceKm, String durationS) throws Exception {
        String start = URLEncoder.encode(startAt, "UTF-8");
        StringBuilder form = new StringBuilder("authentication_token=" + token + "&workout[sport_id]=" + sportId
                + "&workout[start_at]=" + start + "&workout[distance]=" + distanceKm + "&workout[duration]=" + durationS
                + "&workout[complete]=true");
        // Lap i gets 300 + 30i seconds of lap time and 300 + 330i seconds in total, so 300/300 for
        // lap 0 and 330/630 for lap 1, each 1 km long and stamped with the start time.
        for (int i = 0; i < 2; i++) {
            form.append("&laps[" + i + "][time_in_seconds]=" + (300 + i * 30) + "&laps[" + i + "][total_time_in_seconds]=" + (300 + i * 330)
                    + "&laps[" + i + "][distance]=1&laps[" + i + "][time]=" + start);
        }
        // Trackpoint i is at latitude 56.9i and longitude 24.1i, for example 56.92/24.12 for i =
        // 2, with distance i and the same start time as the workout.
        for (int i = 0; i < 3; i++) {
            form.append("&trackpoints[" + i + "][latitude]=56.9" + i + "&trackpoints[" + i + "][longitude]=24.1" + i
                    + "&trackpoints[" + i + "][time]=" + start + "&trackpoints[" + i + "][distance]=" + i);
        }
        // get(0) throws if the reply holds no workout id element.
        return ids(send("POST", "en/api/streams", form.toString()), "<workout id=\"(\\d+)\"").get(0);
    }

    /** The number in the first group of each match of the pattern in the reply. */
    public static List<Integer> ids(String reply, String regex) {
        // No match gives an empty list; a group too large for an int makes Integer.valueOf throw.
        List<Integer> ids = new ArrayList<>();
        Matcher m = Pattern.compile(regex).matcher(reply);
        while (m.find()) {
            ids.add(Integer.valueOf(m.group(1)));
        }
        return ids;
    }
}
