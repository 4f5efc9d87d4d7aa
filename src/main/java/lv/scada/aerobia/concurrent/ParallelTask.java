package lv.scada.aerobia.concurrent;

/**
 * Parallel task to execute in custom pool
 * 
 */
public interface ParallelTask {
	/**
	 * Receives the pool it runs in, so it may submit more tasks to it.
	 */
	void execute(TaskPool pool);
}
