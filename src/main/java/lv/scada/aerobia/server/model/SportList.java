/*
 * A response listing sports: a ResponseInfo status and a list of SportWrapper entries. getStatus
 * returns info, so ResponseInfo.isResultOk can be applied to it before getSports is read.
 */
package lv.scada.aerobia.server.model;

import java.util.List;

public class SportList implements StatusProvider {
    private ResponseInfo info;
    private List<SportWrapper> sports;

    public ResponseInfo getInfo() {
        return info;
    }

    public void setSports(List<SportWrapper> sports) {
        this.sports = sports;
    }

    public void setInfo(ResponseInfo info) {
        this.info = info;
    }

    /**
     * Returns the stored list itself, or null if it was never set. A null list is not replaced by
     * an empty one.
     */
    public List<SportWrapper> getSports() {
        return sports;
    }

    @Override
    public Status getStatus() {
        return getInfo();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("SportList {");

        sb.append("info: ").append(info).append(", ");

        sb.append("sports: ");
        // Entries are joined with commas, and a null list leaves only the label.
        if (sports != null) {
            boolean first = true;
            for (SportWrapper sportWrapper : sports) {
                if (first) {
                    first = false;
                } else {
                    sb.append(", ");
                }
                sb.append(sportWrapper);
            }
        }

        sb.append('}');
        return sb.toString();
    }
}
