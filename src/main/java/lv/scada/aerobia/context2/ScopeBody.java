/*
 * Callback returning a value; TrackerScope.runScoped calls it while its factory is pushed.
 */
package lv.scada.aerobia.context2;

public interface ScopeBody<O> {

    O call();

}
