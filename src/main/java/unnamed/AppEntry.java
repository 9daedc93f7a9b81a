package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * An installed app as the internet block (blok/DemoService) sees it: whether its traffic goes into
 * the tunnel on Wi-Fi and on mobile data. Every app is blocked on both but this one, whose exam
 * page must still load.
 */
public final class AppEntry {

    public final ApplicationInfo appInfo;
    public final boolean blockOnWifi, blockOnMobile;

    public AppEntry(ApplicationInfo appInfo, boolean blockOnWifi, boolean blockOnMobile) {
        this.appInfo = appInfo;
        this.blockOnWifi = blockOnWifi;
        this.blockOnMobile = blockOnMobile;
    }

    public static List<AppEntry> loadAll(Context context) {
        List<AppEntry> apps = new ArrayList<>();
        // Flags 0 asks for no extra metadata. From Android 11 on, the list holds only the packages
        // this app may see.
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            // Only the app's own package gets false on both networks, so its traffic stays off the
            // tunnel.
            boolean block = !info.packageName.equals(context.getPackageName());
            apps.add(new AppEntry(info, block, block));
        }
        return apps;
    }
}
