package lv.scada.aerobia.server.model.parsers;

/**
 * Гэнэрыруе аб'ект прааналізаваных дадзеных
 *
 * @param <R> Клас аб'екта прааналізаваных дадзеных
 */
public interface Producer<R>
{
  /**
   * Returns the object holding the parsed data. The handlers shown return the same instance on
   * every call.
   */
  R produce();
}
