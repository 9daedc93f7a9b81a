/*
 * Wraps one target object and serves several callback roles. Every method except getTarget casts
 * target to the type its role expects, so an instance works only for the roles matching the object
 * it was built with. getTarget returns the object as-is. onSuccess yields a completed task holding
 * the fetch handler. onActivated resets the activated-config cache and pushes ABT experiments
 * after a successful activation. commitContent forwards IME-committed content to a view's
 * receive-content path.
 */
package unnamed;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import org.json.JSONArray;
import org.json.JSONException;

public final class MultiCallback implements TaskCallback, ContentCommitter, ResultMapper, InstanceFactory {
    public final Object target;

    public MultiCallback(int kind, Object object) {
        this.target = object;
    }

    public MultiCallback(Object object) {
        this.target = object;
    }

    @Override
    public Object getTarget(final DependencyContainer container) {
        return target;
    }

    @Override
    public CompletableTask onSuccess(Object objectExtras) {
        FetchHandler currentInstance = (FetchHandler) target;
        ConfigSnapshot resultFetched = (ConfigSnapshot) objectExtras;
        int[] mapping = FetchSwitchMap.mapping;
        return TaskHelpers.completed(currentInstance);
    }

    @Override
    public Object onActivated(PendingTask n) {
        boolean response = false;
        RemoteConfigManager currentConfig = (RemoteConfigManager) target;
        PendingTask remoteNForm = n;
        // A failed task touches nothing and returns false.
        if(remoteNForm.isSuccessful()){
            ConfigCache cache = currentConfig.activatedConfigs;
            // Only the cached-task swap is done under the cache's lock; the storage clear below
            // runs after the lock is released.
            synchronized(cache) {
                cache.cachedTask = TaskHelpers.completed(null);
            }
            cache.storage.clear();
            // A successful task can still carry a null result; that case only logs, and true is
            // still returned.
            if (remoteNForm.getResult() != null) {
                JSONArray configs = ((ConfigSnapshot) remoteNForm.getResult()).abtExperiments;
                ExperimentUpdater abtForms = currentConfig.abtHelper;
                // Without an ABT helper the experiments are skipped and nothing is logged.
                if (abtForms != null) {
                    try {
                        abtForms.replaceAll(RemoteConfigManager.parseExperiments(configs));
                    } catch (JSONException ex) {
                        Log.e("FirebaseRemoteConfig", "Could not parse ABT experiments from the JSON response.", ex);
                    } catch (AbtException thrown) {
                        Log.w("FirebaseRemoteConfig", "Could not update ABT experiments.", thrown);
                    }
                }
            } else {
                Log.e("FirebaseRemoteConfig", "Activated configs written to disk are null.");
            }
            return true;
        }
        return response;
    }

    public boolean commitContent(ContentInfoWrapper inputActivity, int pos, Bundle targetU) {
        View targetView = (View) target;

        // Bit 1 of pos asks for the IME's read permission first; below API 25 or without that bit,
        // no permission is requested and no content-info extra is added.
        if (Build.VERSION.SDK_INT >= 25 && (pos & 1) != 0) {
            try {
                ((ContentInfoImpl) inputActivity.impl).requestPermission();
            } catch (Exception ex) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", ex);
                // A failed permission request ends the commit here with false, so nothing reaches
                // the view.
                return false;
            }

            InputContentInfo ref = (InputContentInfo) ((ContentInfoImpl) inputActivity.impl).unwrap();
            // The caller's bundle is copied rather than changed, so the added content-info entry
            // does not show up in it; null becomes a fresh bundle.
            if (targetU == null) {
                targetU = new Bundle();
            } else {
                targetU = new Bundle(targetU);
            }

            targetU.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", ref);
        }

        ClipData clpD = new ClipData(((ContentInfoImpl) inputActivity.impl).getDescription(), new ClipData.Item(((ContentInfoImpl)
            inputActivity.impl).getContentUri()));
        ContentPayloadBuilder itemU = new ContentPayloadBuilder(clpD, 2);
        ContentInfoImpl nCon = (ContentInfoImpl) inputActivity.impl;
        ((PayloadBuilderImpl) itemU.impl).setLinkUri(nCon.getLinkUri());
        ((PayloadBuilderImpl) itemU.impl).setExtras(targetU);
        // Returns true only when performReceiveContent hands back null.
        return ViewSupport.performReceiveContent(targetView, ((PayloadBuilderImpl) itemU.impl).build()) == null;
    }

}
