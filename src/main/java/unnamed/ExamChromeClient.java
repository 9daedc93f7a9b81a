package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.dalsavo.sman1pangkalankerinci.BrowserActivity;
import com.dalsavo.sman1pangkalankerinci.ExamActivity;
import com.dalsavo.sman1pangkalankerinci.ExamActivity2;

/**
 * One chrome client for the three WebView screens (kind 0 BrowserActivity, 1 ExamActivity,
 * 2 ExamActivity2, as in ActivityWebViewClient). The page progress fills the progress bar, which
 * hides at 100. A page's full-screen view (video) covers the window and is held in the screen's
 * customView field until the page leaves full screen.
 */
public final class ExamChromeClient extends WebChromeClient {

    public final AppCompatActivity host;
    public final int kind;
    public CustomViewCallback customViewCallback;

    public ExamChromeClient(AppCompatActivity host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The cast follows kind. A host whose class differs from the one its kind names throws
        // ClassCastException.
        ProgressBar bar = kind == 0 ? ((BrowserActivity) host).progressBar
                : kind == 1 ? ((ExamActivity) host).progressBar : ((ExamActivity2) host).progressBar;
        bar.setProgress(newProgress);
        // The bar hides only at exactly 100. A lower value shows it again, so each new load brings
        // it back.
        bar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }

    /**
     * The decor view is a FrameLayout, so the page's view lies over the whole window, toolbar
     * included.
     */
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // The view is stored in the screen before it is added, so onHideCustomView can find it to
        // remove it.
        setCustomView(view);
        customViewCallback = callback;
        ((FrameLayout) host.getWindow().getDecorView()).addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Order: take the view off the decor, clear the screen's field, then tell WebView through the
     * saved callback.
     */
    @Override
    public void onHideCustomView() {
        ((FrameLayout) host.getWindow().getDecorView()).removeView(customView());
        setCustomView(null);
        customViewCallback.onCustomViewHidden();
        customViewCallback = null;
    }

    private View customView() {
        return kind == 0 ? ((BrowserActivity) host).customView
                : kind == 1 ? ((ExamActivity) host).customView : ((ExamActivity2) host).customView;
    }

    private void setCustomView(View view) {
        if (kind == 0) {
            ((BrowserActivity) host).customView = view;
        } else if (kind == 1) {
            ((ExamActivity) host).customView = view;
        } else {
            ((ExamActivity2) host).customView = view;
        }
    }
}
