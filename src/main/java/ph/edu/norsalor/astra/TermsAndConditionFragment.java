/*
 * Shows the terms page in a WebView with JavaScript turned off. A custom WebViewClient opens a
 * cancelable progress dialog whenever a page starts loading and closes it when the page finishes
 * or fails. On an error it also shows a toast and replaces the page with about:blank.
 */
package ph.edu.norsalor.astra;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class TermsAndConditionFragment extends Fragment {

    WebView webView;
    ProgressDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_terms_and_condition, container, false);
        ((MainActivity)getActivity()).CheckFragmentCount("TERMS AND CONDITIONS");

        webView = v.findViewById(R.id.webView);
        // JavaScript is off, so the page renders only its static content.
        webView.getSettings().setJavaScriptEnabled(false);

        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A new dialog is created on every page start, in place of any earlier one. It is
                // cancelable so the user can dismiss it during a slow load.
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialog = ProgressDialog.show(getContext(), null, "Loading Terms and Conditions...");
                dialog.setCancelable(true);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dialog.dismiss();
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                dialog.dismiss();
                try{
                    Toast.makeText(getContext(), "Error loading the page of terms and conditions. Please check your internet connection.", Toast.LENGTH_LONG).show();
                    // about:blank replaces the WebView's own error page. The try block keeps an
                    // exception from the toast or the reload from escaping the callback.
                    webView.loadUrl("about:blank");
                }
                catch(Exception e){
                    e.printStackTrace();
                }

                super.onReceivedError(view, errorCode, description, failingUrl);
            }

        });
        webView.loadUrl("https://school.example/terms-and-conditions");
        // Together these lay the page out at its own viewport width and zoom it out to fit the
        // screen.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        return v;
    }
}
