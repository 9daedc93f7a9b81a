package unnamed;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalsavo.sman1pangkalankerinci.ExamActivity;
import com.dalsavo.sman1pangkalankerinci.ExamActivity2;

/**
 * The buttons of ExamActivity and ExamActivity2: 2 home, 3 pin, 4 error (retry), 5 forward,
 * 6 back, 7 refresh, 8 exit.
 */
public final class ExamClickListener implements View.OnClickListener {

    public final AppCompatActivity host;
    public final int code;

    public ExamClickListener(AppCompatActivity host, int code) {
        this.host = host;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        // Any host that is not ExamActivity is taken as ExamActivity2.
        boolean first = host instanceof ExamActivity;
        switch (code) {
            case 3:
                // lock task pins the screen; the pin layout gives way to the exam
                host.startLockTask();
                ExamUtils.pinLayout(host).setVisibility(View.GONE);
                break;
            // Exit: the two screens end the exam by different methods.
            case 8:
                if (first) {
                    ((ExamActivity) host).stopExam();
                } else {
                    ((ExamActivity2) host).exitExam();
                }
                break;
            default:
                // Codes 2, 4, 5, 6, 7 and any other go to navigate. ExamActivity's start page is
                // url, ExamActivity2's is examUrl.
                navigate(first ? ((ExamActivity) host).webView : ((ExamActivity2) host).webView,
                        first ? ((ExamActivity) host).url : ((ExamActivity2) host).examUrl, code);
        }
    }

    /**
     * The page buttons of every WebView screen (BrowserActivity's too): home loads the start
     * address under the screens' https rule, error and refresh reload, forward and back walk the
     * history.
     */
    public static void navigate(WebView webView, String url, int code) {
        switch (code) {
            case 2:
                webView.loadUrl(url.startsWith("http") ? url : "https://" + url);
                break;
            case 5:
                webView.goForward();
                break;
            case 6:
                webView.goBack();
                break;
            default:
                // Every code other than 2, 5 and 6 reloads, so 4 (error) and 7 (refresh) act the
                // same.
                webView.reload();
        }
    }
}
