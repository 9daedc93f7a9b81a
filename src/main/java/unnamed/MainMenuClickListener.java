package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import com.balysv.materialripple.MaterialRippleLayout;
import com.dalsavo.sman1pangkalankerinci.GenerateqrActivity;
import com.dalsavo.sman1pangkalankerinci.MainActivity;
import com.dalsavo.sman1pangkalankerinci.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Objects;

/**
 * One listener class serves several main-menu buttons; the action code picks the behaviour.
 */
public final class MainMenuClickListener implements View.OnClickListener {

    public final int action;
    public final MainActivity activity;

    public MainMenuClickListener(MainActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        MainActivity activity = this.activity;

        // Action 0 opens the URL dialog, 1 the camera choice, 2 the QR generator; any other code
        // opens the store page.
        switch (i) {
            case 0:
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.dialog_inputurl);
                dialog.setCancelable(true);
                // requireNonNull fails fast if the dialog has no window, so later getWindow()
                // calls need no check.
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(dialog.getWindow().getAttributes());
                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

                ((ImageButton)dialog.findViewById(R.id.bt_close)).setOnClickListener(new DialogActionListener(activity, dialog, 1));

                final  TextInputEditText inputEditUrl = (TextInputEditText)dialog.findViewById(R.id.input_address);
                final TextInputLayout txt_inputLayout = (TextInputLayout)dialog.findViewById(R.id.input_layout_address);
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
                inputEditUrl.setText(sharedPref.getString("autoSave", ""));
                // Attached after setText so restoring the saved value does not trigger a save.
                inputEditUrl.addTextChangedListener(new AutoSaveTextWatcher(sharedPref));
                // The error shows at once when the restored text is blank, before any typing.
                if(inputEditUrl.getText().toString().trim().isEmpty())txt_inputLayout.setError(activity.getString(R.string.txt_inputurl_err_msg));
                else txt_inputLayout.setErrorEnabled(false);
                activity.getWindow().setSoftInputMode(3);
                MaterialRippleLayout butEnter = (MaterialRippleLayout)dialog.findViewById(R.id.btn_enter);
                butEnter.setOnClickListener(new UrlEnterListener(activity, sharedPref, inputEditUrl, txt_inputLayout, dialog));
                dialog.show();
                // Width and height are applied after show(), once the window is set up; setting
                // them earlier could be overridden by the dialog's own layout.
                dialog.getWindow().setAttributes(layoutParams);
                break;
            case 1:
                // With VPN status "on", the camera dialog is shown only when "izinvpn" is also
                // "on"; a missing key counts as "off".
                if (activity.preferenceHelper.getVpnStatus().equals("on") && !((SharedPreferences)activity.preferenceHelper.preferences).getString("izinvpn", "off").equals("on")) {
                    // Asks for VPN permission and returns without opening the camera dialog, so
                    // the user has to tap again.
                    activity.requestVpn();
                    Toast.makeText(activity, "izinkan vpn dahulu !", Toast.LENGTH_SHORT).show();
                }else{
                    Dialog dialog1 = new Dialog(activity);
                    dialog1.requestWindowFeature(1);
                    dialog1.setContentView(R.layout.dialog_pilih_camera);
                    dialog1.setCancelable(true);
                    Objects.requireNonNull(dialog1.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    WindowManager.LayoutParams layoutParams1 = new WindowManager.LayoutParams();
                    layoutParams1.copyFrom(dialog1.getWindow().getAttributes());
                    layoutParams1.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    layoutParams1.height = WindowManager.LayoutParams.WRAP_CONTENT;

                    (dialog1.findViewById(R.id.bt_depan)).setOnClickListener(new DialogActionListener(activity, dialog1, 4));
                    (dialog1.findViewById(R.id.bt_belakang)).setOnClickListener(new DialogActionListener(activity, dialog1, 5));
                    dialog1.show();
                    dialog1.getWindow().setAttributes(layoutParams1);
                }
                break;
            case 2:
                // Uses the base context rather than the activity to build the intent.
                activity.startActivity(new Intent(activity.getBaseContext(), GenerateqrActivity.class));
                break;
            default:
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.dalsavo.sman1pangkalankerinci")));
                break;
        }
    }
}
