/*
 * Lists the HTTP methods with their input and output flags for ConnectionFactory; POST and PUT are
 * the ones that send a body.
 */
package lv.scada.aerobia.http;

public enum HttpMethod {

    DELETE(true, false), GET(true, false), POST(true, true), PUT(true, true);

    private boolean input;
    private boolean output;

    private HttpMethod(boolean input, boolean output) {
        this.input = input;
        this.output = output;
    }

    public boolean getInput() {
        return input;
    }

    public boolean getOutput() {
        return output;
    }
}
