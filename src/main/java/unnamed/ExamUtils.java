package unnamed;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dalsavo.sman1pangkalankerinci.ExamActivity;
import com.dalsavo.sman1pangkalankerinci.ExamActivity2;

/**
 * Pin-layout access shared by both exam screens. Any host that is not ExamActivity is read as
 * ExamActivity2.
 */
public final class ExamUtils {

    /**
     * The exam screen is no longer pinned (onResume in pin mode): the pin layout covers the exam
     * again until the student pins it, from its button or the re-pin dialog.
     */
    public static void onPinLost(AppCompatActivity host) {
        pinLayout(host).setVisibility(View.VISIBLE);
    }

    /**
     * The layout that covers the exam until it is pinned (the screen's pinLayout).
     */
    public static View pinLayout(AppCompatActivity host) {
        return host instanceof ExamActivity ? ((ExamActivity) host).pinLayout : ((ExamActivity2) host).pinLayout;
    }
}
