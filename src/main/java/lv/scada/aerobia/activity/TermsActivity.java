/*
 * Shows the terms of service in a WebView, with a non-cancelable progress dialog from creation
 * until the page reports that it has finished loading.
 */
package lv.scada.aerobia.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.R;
import lv.scada.aerobia.activity.base.BaseActionBarActivity;
import lv.scada.aerobia.server.ServerClient;

public class TermsActivity extends BaseActionBarActivity {

	ProgressDialog progressDialog;
	
	public TermsActivity() {
		super(R.string.terms_txt_caption);
	}
	
	private void createProgressDialog() {
		this.progressDialog = new ProgressDialog(this);
		CharSequence msg = getResources().getText(R.string.global_progress_loading);
		progressDialog.setMessage(msg);
		progressDialog.setCancelable(false);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terms_activity);
		
		createProgressDialog();
		progressDialog.show();
		
	    ServerClient server = AerobiaApplication.getServer();
	    // The server URL and language are joined with no separator, so the resulting path depends
	    // on how getServerUrl ends; "/api/terms_of_service" follows the language.
	    final String url = server.getServerUrl() + server.getLanguage() + "/api/terms_of_service";
	    
	    WebView webView = (WebView) findViewById(R.id.terms_webView);
	    webView.loadUrl(url);
	    // The client is set after loadUrl. onPageFinished only hides the dialog, and onPause
	    // dismisses it.
	    webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				progressDialog.hide();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
