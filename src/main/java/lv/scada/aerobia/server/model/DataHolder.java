package lv.scada.aerobia.server.model;

/**
 * Lets a type hand out its data, limited to types that report a status.
 */
public interface DataHolder<T extends StatusProvider> {

    T getData();

}
