/*
 * Empty interface that ForkPool and ForkAndJoinPool implement and that each ParallelTask receives.
 */
package lv.scada.aerobia.concurrent;

public interface TaskPool {
}
