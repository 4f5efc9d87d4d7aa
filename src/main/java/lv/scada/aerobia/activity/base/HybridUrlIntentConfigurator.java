package lv.scada.aerobia.activity.base;

import android.content.Intent;
import android.net.Uri;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.model.AppMode;
import lv.scada.aerobia.webview.WebViewHelper;

class HybridUrlIntentConfigurator implements IntentConfigurator {

		final MenuListFragment fragment;
		
		HybridUrlIntentConfigurator(MenuListFragment fragment) {
			this.fragment = fragment;
		}
		
		/**
		 * Sets the start page for the hybrid modes: protoWebView.html for InternalProtoHybrid,
		 * index.html for the other two. Any other mode leaves the intent unchanged. InternalHybrid's
		 * index.html gets the server's base URL as its api parameter, for the requests of its feed.
		 */
		@Override
		public void configure(Intent intent) {
			if (AerobiaApplication.mode == AppMode.InternalProtoHybrid) {
				WebViewHelper.putNavigateUrl(intent, AppMode.InternalProtoHybrid.getBaseUrl()
						+ "protoWebView.html");
			}
			else
			if (AerobiaApplication.mode == AppMode.InternalHybrid) {
				WebViewHelper.putNavigateUrl(intent, AppMode.InternalHybrid.getBaseUrl()
						+ "index.html?api=" + Uri.encode(AppMode.ExternalHybrid.getBaseUrl()));
			}
			else
			if (AerobiaApplication.mode == AppMode.ExternalHybrid) {
				WebViewHelper.putNavigateUrl(intent, AppMode.ExternalHybrid.getBaseUrl()
						+ "index.html");
			}
		}
	}
