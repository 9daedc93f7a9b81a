package unnamed;

import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalsavo.sman1pangkalankerinci.ExamActivity;
import com.dalsavo.sman1pangkalankerinci.ExamActivity2;
import com.dalsavo.sman1pangkalankerinci.R;

import java.util.Locale;

/**
 * The exam countdown (kind 0 ExamActivity, 1 ExamActivity2): the remaining time as HH:MM:SS in the
 * timer text each second. At the end the text says the time is up, and the exam closes when its
 * "exit_timer" extra is "on".
 */
public final class ExamTimer extends CountDownTimer {

    public final AppCompatActivity host;
    public final int kind;

    public ExamTimer(AppCompatActivity host, long millis, int kind) {
        // Ticks every 1000 ms until the given millis run out.
        super(millis, 1000);
        this.host = host;
        this.kind = kind;
    }

    private TextView timeText() {
        return kind == 0 ? ((ExamActivity) host).examTimeText : ((ExamActivity2) host).mExamTimerView;
    }

    @Override
    public void onTick(long millisLeft) {
        // Example: 3,725,400 ms left is 3725 s, shown as 01:02:05. Hours above 99 take three
        // digits.
        long s = millisLeft / 1000;
        timeText().setText(String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
    }

    @Override
    public void onFinish() {
        timeText().setText(R.string.exam_time_up);
        // An exit_timer other than exactly "on", null included, leaves the exam open after the
        // time-up text.
        if ("on".equals(kind == 0 ? ((ExamActivity) host).exitTimer : ((ExamActivity2) host).exitTimer)) {
            // Takes the same path as the exit button. Code 8 never reads the null view.
            new ExamClickListener(host, 8).onClick(null);
        }
    }
}
