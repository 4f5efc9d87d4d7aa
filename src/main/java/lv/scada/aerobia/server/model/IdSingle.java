/*
 * A response holding one integer id and a ResponseInfo status, exposed through StatusProvider so
 * ResponseInfo.isResultOk can check it.
 */
package lv.scada.aerobia.server.model;

public class IdSingle implements StatusProvider {
    private ResponseInfo info;
    private int id;

    public ResponseInfo getInfo() {
        return info;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInfo(ResponseInfo info) {
        this.info = info;
    }

    public int getId() {
        return id;
    }

    @Override
    public Status getStatus() {
        // Returns the stored ResponseInfo, which itself implements Status. This is null when no
        // info was set, and isStatusOk treats null as not ok.
        return getInfo();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("IdSingle {");
        sb.append("info: ").append(info).append(", ");
        sb.append("id: ").append(id);
        sb.append('}');
        return sb.toString();
    }
}
