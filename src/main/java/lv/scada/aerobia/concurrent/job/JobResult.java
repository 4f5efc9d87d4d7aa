/*
 * Immutable outcome of a ListenedJob: a status plus either the caught exception or the computed
 * data; toString leaves out the error.
 */
package lv.scada.aerobia.concurrent.job;

public class JobResult<T> {
	
	private final JobStatus status;
	
	private final Exception error;
	
	private final T data;
	
	public JobResult(JobStatus status, Exception error, T data){
		this.status = status;
		this.error = error;
		this.data = data;
	}
	
	public JobStatus getStatus(){
		return status;
	}
	
	public Exception getError(){
		return error;
	}
	
	public T getData(){
		return data;
	}
	
	@Override
	public String toString(){
		return "status: " + status + ", data: " + data;
	}
}
