/*
 * A plain mutable holder for a named piece of binary data and its size; nothing ties the size to
 * the array's length.
 */
package lv.scada.aerobia.model;

public class Attachment {
    private String name;
    private Long size;
    private byte[] data;

    public String getName() {
        return name;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public Long getSize() {
        return size;
    }

    public byte[] getData() {
        return data;
    }
}
