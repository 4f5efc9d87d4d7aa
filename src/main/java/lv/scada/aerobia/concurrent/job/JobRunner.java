/*
 * Starts a job on some thread; describe identifies that thread or future for log lines.
 */
package lv.scada.aerobia.concurrent.job;

public interface JobRunner {
	void start();

	String describe();
}
