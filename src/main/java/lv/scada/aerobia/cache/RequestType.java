/*
 * Request kinds whose constant names serve as cache keys, optionally followed by
 * underscore-separated indexes or suffixes.
 */
package lv.scada.aerobia.cache;

public enum RequestType {
    getCommentList,
    getLikeList,
    getActivityList,
    getWorkoutList,
    getWorkout,
    getData;

    public String key() {
        return name();
    }

    public String indexedKey(int p) {
        return name() + "_" + p;
    }

    /**
     * The suffix is converted by string concatenation, so a null suffix gives name_null.
     */
    public String suffixedKey(Object suffix) {
        return name() + "_" + suffix;
    }

    /**
     * Example: getActivityList.indexedKeys(2, 3) gives getActivityList_2_3; with no arguments only
     * the name remains.
     */
    public String indexedKeys(int... pages) {
        StringBuilder result = new StringBuilder();
        result.append(name());
        for (int page : pages) {
            result.append('_').append(page);
        }
        return result.toString();
    }

    public String suffixedKeys(Object... suffixes) {
        StringBuilder result = new StringBuilder();
        result.append(name());
        for (Object suffix : suffixes) {
            result.append('_').append(suffix);
        }
        return result.toString();
    }

}
