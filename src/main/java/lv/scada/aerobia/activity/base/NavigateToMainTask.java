/*
 * After a successful logout, opens MainActivity with the slide animation and then finishes the
 * fragment's host activity.
 */
package lv.scada.aerobia.activity.base;

import lv.scada.aerobia.activity.MainActivity;

class NavigateToMainTask implements Runnable {

		final LogoutCallback callback;
		
		NavigateToMainTask(LogoutCallback callback) {
			this.callback = callback;
		}
		
		@Override
		public void run() {
			callback.fragment.startActivityAnimated(MainActivity.class);
			callback.fragment.getActivity().finish();
		}
		
	}
