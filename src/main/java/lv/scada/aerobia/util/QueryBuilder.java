/*
 * Appends ready-made name=value pieces to a base URL, with nothing encoded.
 */
package lv.scada.aerobia.util;

/**
 * Simple query builder inline filler. Builds strings like {@code ?param=val&param2=val2}.
 */
public class QueryBuilder {

    private final StringBuilder builder;
    private boolean first = true;

    public QueryBuilder(String url) {
        this.builder = new StringBuilder(url);
    }

    public void appendParam(String paramAndVal) {
        builder.append(first ? '?' : '&');
        first = false;
        builder.append(paramAndVal);
    }

    @Override
    public String toString() {
        return builder.toString();
    }

}
