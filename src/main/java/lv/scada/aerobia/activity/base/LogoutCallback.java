/*
 * Job listener for logout: when the job ends with status Ok, it switches to the UI thread to leave
 * for MainActivity. Any other status leaves the screen unchanged.
 */
package lv.scada.aerobia.activity.base;

import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.concurrent.job.JobResult;
import lv.scada.aerobia.concurrent.job.JobStatus;

class LogoutCallback implements JobListener<Void> {

		final MenuListFragment fragment;
		
		LogoutCallback(MenuListFragment fragment) {
			this.fragment = fragment;
		}
		
		@Override
		public void onStart() {
		}

		@Override
		public void onFinish(JobResult<Void> result) {
			if (result.getStatus() == JobStatus.Ok) {
				fragment.getActivity().runOnUiThread(
						new NavigateToMainTask(this));
			}
		}
	}
