/*
 * Carries the status block of a server response: status text, an optional numeric code and a
 * description. It is both a Status and a StatusProvider that returns itself. Its static helpers
 * let callers check a DataHolder's result while tolerating null at each step.
 */
package lv.scada.aerobia.server.model;

public class ResponseInfo implements StatusProvider, Status {
    private String status;
    /**
     * An Integer rather than an int, so a missing code stays null instead of becoming 0.
     */
    private Integer statusCode;
    private String description;

    /**
     * Walks from the holder to its data to the status, and a null at any step gives false. Only a
     * status whose isOk returns true gives true.
     */
    public static boolean isResultOk(DataHolder<? extends StatusProvider> dh) {
        return dh != null && dh.getData() != null && isStatusOk(dh.getData().getStatus());
    }

    public static boolean isStatusOk(Status status) {
        return status != null && status.isOk();
    }

    public static Integer extractStatusCode(Status status) {
        return status != null ? status.getStatusCode() : null;
    }


    /**
     * Returns null if the holder, its data or the status is null. Otherwise it returns the status
     * description, which may itself be null.
     */
    public static String extractResultDescription(DataHolder<? extends StatusProvider> dh) {
        return dh != null && dh.getData() != null ? extractDescription(dh.getData().getStatus()) : null;
    }

    public static String extractDescription(Status status) {
        return status != null ? status.getDescription() : null;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer s) {
        statusCode = s;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String s) {
        description = s;
    }

    public boolean isOk() {
        // This is an exact, case-sensitive match, so "OK" or a null status is not ok. Calling
        // equals on the literal avoids a NullPointerException when status is unset.
        return "ok".equals(status);
    }

    @Override
    public Status getStatus() {
        // Returns itself, so a bare ResponseInfo passes anywhere a StatusProvider is expected.
        return this;
    }

    public String getStatusText() {
        return status;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Info {");
        sb.append("status: ").append(status).append(", ");
        sb.append("statusCode: ").append(statusCode).append(", ");
        sb.append("description: ").append(description);
        sb.append('}');
        return sb.toString();
    }


}
