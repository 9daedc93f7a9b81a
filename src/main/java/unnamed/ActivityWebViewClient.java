/*
 * Drives the loading spinner, the page view and an error panel of one of three activities as a
 * WebView loads, and sends links that are not web links out of the WebView. Each callback switches
 * on kind and casts host to the matching activity class. onPageStarted shows the spinner and
 * clears that class's error flag, onReceivedError fills the error text and swaps the page for the
 * error panel, and onPageFinished hides the spinner and shows whichever of the two the flag
 * selects. The flag, error panel and error text are static members of each activity class, so all
 * instances of that class share them.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.dalsavo.sman1pangkalankerinci.BrowserActivity;
import com.dalsavo.sman1pangkalankerinci.ExamActivity;
import com.dalsavo.sman1pangkalankerinci.ExamActivity2;

import java.net.URISyntaxException;

public final class ActivityWebViewClient extends WebViewClient {
    
    /**
     * Every callback casts this to the class chosen by kind, so the two must agree or a
     * ClassCastException is thrown.
     */
    public final AppCompatActivity host;
    
    // 0 = BrowserActivity, 1 = ExamActivity, otherwise ExamActivity2
    public int kind;
    
    public ActivityWebViewClient(BrowserActivity activity) {
        this(activity, 0);
    }
    
    public ActivityWebViewClient(ExamActivity2 activity) {
        this(activity, 2);
    }
    
    public ActivityWebViewClient(ExamActivity activity) {
        this(activity, 1);
    }
    /**
     * The typed constructors above route here with a fixed kind; a caller using this one directly
     * must pass a kind that matches host's class.
     */
    public ActivityWebViewClient(final AppCompatActivity host, int kind) {
        super();
        this.kind = kind;
        this.host = host;
    }
    
    @Override
    public final void onPageFinished(final WebView view, final String url) {
        // All three branches do the same steps on their own activity class; the default branch is
        // listed first but only runs for kinds other than 0 and 1.
        switch (kind) {
            default: {
                super.onPageFinished(view, url);
                ExamActivity2 activity = (ExamActivity2) host;
                activity.loadingIcon.setVisibility(View.GONE);
                int currentapiVersion = Build.VERSION.SDK_INT;
                // On M and newer the flag decides: if onReceivedError set it during this load, the
                // page stays hidden and the error panel stays up, so a finish callback after an
                // error does not reveal the page.
                if (currentapiVersion >= Build.VERSION_CODES.M) {
                    if (ExamActivity2.urlErrorShown) {
                        activity.webView.setVisibility(View.GONE);
                        ExamActivity2.urlErrorLayout.setVisibility(View.VISIBLE);
                    } else {
                        activity.webView.setVisibility(View.VISIBLE);
                        ExamActivity2.urlErrorLayout.setVisibility(View.GONE);               
                    }
                }
                // Below M the flag is not consulted, and the page view is shown with the error
                // panel hidden on every finish.
                if (currentapiVersion < Build.VERSION_CODES.M) {
                    activity.webView.setVisibility(View.VISIBLE);
                    ExamActivity2.urlErrorLayout.setVisibility(View.GONE);
                }
                return;
            }
            case 0: {
                super.onPageFinished(view, url);
                BrowserActivity activity = (BrowserActivity) host;
                activity.loadingIcon.setVisibility(View.GONE);
                int apiVersion = Build.VERSION.SDK_INT;
                if (apiVersion >= Build.VERSION_CODES.M) {
                    if (BrowserActivity.urlErrorShown) {
                        activity.webView.setVisibility(View.GONE);
                        BrowserActivity.urlErrorLayout.setVisibility(View.VISIBLE);
                    } else {
                        activity.webView.setVisibility(View.VISIBLE);
                        BrowserActivity.urlErrorLayout.setVisibility(View.GONE);               
                    }
                }
                if (apiVersion < Build.VERSION_CODES.M) {
                    activity.webView.setVisibility(View.VISIBLE);
                    BrowserActivity.urlErrorLayout.setVisibility(View.GONE);
                }
                return;
            }
            case 1: {
                super.onPageFinished(view, url);
                ExamActivity activity = (ExamActivity) host;
                activity.loadingIcon.setVisibility(View.GONE);
                int currentapiVersion2 = Build.VERSION.SDK_INT;
                if (currentapiVersion2 >= Build.VERSION_CODES.M) {
                    if (ExamActivity.urlErrorShown) {
                        activity.webView.setVisibility(View.GONE);
                        ExamActivity.urlErrorLayout.setVisibility(View.VISIBLE);
                    } else {
                        activity.webView.setVisibility(View.VISIBLE);
                        ExamActivity.urlErrorLayout.setVisibility(View.GONE);               
                    }
                }
                if (currentapiVersion2 < Build.VERSION_CODES.M) {
                    activity.webView.setVisibility(View.VISIBLE);
                    ExamActivity.urlErrorLayout.setVisibility(View.GONE);
                }
                return;
            }
        }
    }
    
    @Override
    public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        // Resetting the flag at each start means an error from an earlier load cannot keep the
        // error panel up once a new page begins.
        switch (kind) {
            default: {
                super.onPageStarted(view, url, favicon);
                ExamActivity2 activity = (ExamActivity2) host;
                activity.loadingIcon.setVisibility(View.VISIBLE);
                ExamActivity2.urlErrorShown = false;
                return;
            }
            case 0: {
                super.onPageStarted(view, url, favicon);
                BrowserActivity activity = (BrowserActivity) host;
                activity.loadingIcon.setVisibility(View.VISIBLE);
                BrowserActivity.urlErrorShown = false;
                return;
            }
            case 1: {
                super.onPageStarted(view, url, favicon);
                ExamActivity activity = (ExamActivity) host;
                activity.loadingIcon.setVisibility(View.VISIBLE);
                ExamActivity.urlErrorShown = false;
                return;
            }
        }
    }
    
    @Override
    public final void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
        switch (kind) {
            default: {
                super.onReceivedError(view, errorCode, description, failingUrl);
                ExamActivity2 activity = (ExamActivity2) host;
                // The description WebView supplies becomes the visible message; errorCode and
                // failingUrl are only passed on to the superclass.
                ExamActivity2.errorText.setText(description);
                int currentapiVersion = Build.VERSION.SDK_INT;
                // Only on M and newer is the flag raised, which onPageFinished reads on those
                // versions; both version branches hide the page and show the panel.
                if (currentapiVersion >= Build.VERSION_CODES.M) {
                    activity.webView.setVisibility(View.GONE);
                    ExamActivity2.urlErrorLayout.setVisibility(View.VISIBLE);
                    ExamActivity2.urlErrorShown = true;
                }
                if (currentapiVersion < Build.VERSION_CODES.M) {
                    activity.webView.setVisibility(View.GONE);
                    ExamActivity2.urlErrorLayout.setVisibility(View.VISIBLE);
                }
                return;
            }
            case 0: {
                super.onReceivedError(view, errorCode, description, failingUrl);
                BrowserActivity activity = (BrowserActivity) host;
                BrowserActivity.errorText.setText(description);
                int apiVersion = Build.VERSION.SDK_INT;
                if (apiVersion >= Build.VERSION_CODES.M) {
                    activity.webView.setVisibility(View.GONE);
                    BrowserActivity.urlErrorLayout.setVisibility(View.VISIBLE);
                    BrowserActivity.urlErrorShown = true;
                }
                if (apiVersion < Build.VERSION_CODES.M) {
                    activity.webView.setVisibility(View.GONE);
                    BrowserActivity.urlErrorLayout.setVisibility(View.VISIBLE);
                }
                return;
            }
            case 1: {
                super.onReceivedError(view, errorCode, description, failingUrl);
                ExamActivity activity = (ExamActivity) host;
                ExamActivity.errorText.setText(description);
                int currentapiVersion2 = Build.VERSION.SDK_INT;
                if (currentapiVersion2 >= Build.VERSION_CODES.M) {
                    activity.webView.setVisibility(View.GONE);
                    ExamActivity.urlErrorLayout.setVisibility(View.VISIBLE);
                    ExamActivity.urlErrorShown = true;
                }
                if (currentapiVersion2 < Build.VERSION_CODES.M) {
                    activity.webView.setVisibility(View.GONE);
                    ExamActivity.urlErrorLayout.setVisibility(View.VISIBLE);
                }
                return;
            }
        }

    }
    
    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Each branch only defers to the superclass, so this overload makes no view changes of its
        // own.
        switch (kind) {
            default:
                super.onReceivedError(view, request, error);
                return;
            case 0:
                super.onReceivedError(view, request, error);
                return;
            case 1:
                super.onReceivedError(view, request, error);
                return;
        }

    }
    
    @Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        
		// Null, http and https URLs return false so the WebView loads them itself; any other
		// scheme is handled here and the method returns true, which keeps the WebView from loading
		// it.
		if (url != null && !url.startsWith("http://") && !url.startsWith("https://")) {
			
			// Any URL whose text begins with these letters is parsed as an intent URI; if that
			// intent carries a browser_fallback_url extra, the address is loaded in the host's
			// WebView instead.
			if (url.startsWith("intent")) {
				try {
					Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					String fallbackUrl = intent.getStringExtra("browser_fallback_url");
					// With no fallback extra, control drops to the plain VIEW intent below, built
					// from the raw URL.
					if (fallbackUrl != null) {
                        switch (kind) {
                            default:
                                ((ExamActivity2) host).webView.loadUrl(fallbackUrl);
                                return true;
                            case 0:
                                ((BrowserActivity) host).webView.loadUrl(fallbackUrl);
                                return true;
                            case 1:
                                ((ExamActivity) host).webView.loadUrl(fallbackUrl);
                                return true;
                        }
                    }
				} catch (URISyntaxException e) {
					// malformed intent URI: fall through to a plain VIEW intent
				}
			}
			
			// Other schemes, such as tel: or mailto:, and intent links with no usable fallback go
			// to whatever app handles ACTION_VIEW for the URL; any exception from startActivity is
			// swallowed, so the link is just not opened.
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				view.getContext().startActivity(intent);
			} catch (Exception e) {
				// no app can handle the link
			}
            return true;
		}
		return false;
	}
}
