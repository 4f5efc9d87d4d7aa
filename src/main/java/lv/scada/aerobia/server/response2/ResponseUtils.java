/*
 * Provides null-safe success checks where only code 200 counts, and a null response or provider
 * counts as failure.
 */
package lv.scada.aerobia.server.response2;

public class ResponseUtils {

    public static boolean isSuccessCode(int code) {
        return code == 200;
    }

    public static boolean isSuccess(Response2 res) {
        return res != null && res.isSuccess();
    }

    public static boolean isSuccess(ResponseProvider holder) {
        return holder != null && isSuccess(holder.getResponse());
    }
}
