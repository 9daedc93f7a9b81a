package unnamed;

import android.view.View;

import com.dalsavo.sman1pangkalankerinci.BrowserActivity;

/**
 * BrowserActivity's buttons, the exam screens' set without an exam: 0 home, 1 pin, 2 error
 * (retry), 3 forward, 4 back, 5 refresh, 6 exit (closes the browser).
 */
public final class NavClickListener implements View.OnClickListener {

    public final BrowserActivity host;
    public final int code;

    public NavClickListener(BrowserActivity host, int code) {
        this.host = host;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        // Pin only starts lock task, since this screen has no pin layout. Page codes map 0→2, 2→4,
        // 3→5, 4→6, 5→7.
        if (code == 1) {
            host.startLockTask();
        } else if (code == 6) {
            host.finish();
        } else {
            // the page buttons carry the exam screens' codes plus 2
            ExamClickListener.navigate(host.webView, host.url, code + 2);
        }
    }
}
