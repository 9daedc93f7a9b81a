package v1;

import android.util.Log;

import com.dalsavo.sman1pangkalankerinci.MainActivity;
import com.dalsavo.sman1pangkalankerinci.callbacks.CallbackApkConfig;

import io.reactivex.rxjava3.functions.BiConsumer;
import retrofit2.Response;
import unnamed.AppConstants;
import unnamed.ResponseHandler;

/**
 * Takes MainActivity's config request and stores the answer as the splash does, through
 * ResponseHandler's MainActivity mode; a failed request leaves the stored config as it was.
 */
public final class ConfigConsumer implements BiConsumer<CallbackApkConfig, Throwable> {

    public final MainActivity activity;

    public ConfigConsumer(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(CallbackApkConfig config, Throwable error) {
        // A failure is only logged, and the stored config stays as it was.
        if (error != null) {
            Log.e("MainActivity", "getConfig Data error " + error.getMessage());
            return;
        }
        // The answer is wrapped as a local success, so ResponseHandler takes its normal path. The
        // call argument is null.
        new ResponseHandler(activity, AppConstants.DEFAULT_MODE).onResponse(null, Response.success(config));
    }
}
