/*
 * Part of the local stand-in for the app's web server (see StubServer). Writes the XML replies in
 * the shape the app's parsers read: a <response> root, an <info status status_code description/>
 * element, then elements whose data sits in attributes.
 */
package stubs.server;

final class StubXml {
    private final StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response>");

    static StubXml ok() {
        return new StubXml().info("ok", 200, "");
    }

    static StubXml error(int statusCode, String description) {
        return new StubXml().info("error", statusCode, description);
    }

    StubXml info(String status, int statusCode, String description) {
        return empty("info", "status", status, "status_code", String.valueOf(statusCode), "description", description);
    }

    /** name and then attribute name/value pairs; null values are left out. */
    StubXml open(String name, Object... attributes) {
        sb.append('<').append(name);
        attrs(attributes);
        sb.append('>');
        return this;
    }

    StubXml empty(String name, Object... attributes) {
        sb.append('<').append(name);
        attrs(attributes);
        sb.append("/>");
        return this;
    }

    StubXml close(String name) {
        sb.append("</").append(name).append('>');
        return this;
    }

    private void attrs(Object[] attributes) {
        for (int i = 0; i + 1 < attributes.length; i += 2) {
            if (attributes[i + 1] == null) {
                continue;
            }
            sb.append(' ').append(attributes[i]).append("=\"").append(escape(String.valueOf(attributes[i + 1]))).append('"');
        }
    }

    static String escape(String s) {
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\n': out.append("&#10;"); break;
                case '\r': out.append("&#13;"); break;
                case '\t': out.append("&#9;"); break;
                default:
                    if (c >= 0x20) {
                        out.append(c);
                    }
            }
        }
        return out.toString();
    }

    @Override
    public String toString() {
        return sb.toString() + "</response>";
    }
}
