package v1;

import android.widget.CompoundButton;

import com.dalsavo.sman1pangkalankerinci.MainActivity;

/**
 * Stores the custom user-agent switch, which MainActivity restores on its next start.
 */
public final class UserAgentSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final MainActivity activity;
    public final int kind;

    public UserAgentSwitchListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        // Each change is written at once, so the state holds after a restart without a save step.
        activity.adsPrefs.setIsCustomuseragent(checked);
    }
}
