/*
 * Declares two menu callbacks: item selection, which returns a boolean, and opening.
 */
package unnamed;

import android.view.MenuItem;

public interface MenuCallback {
    boolean onItemSelected(MenuModel activity, MenuItem selected);
    void onOpen(MenuModel target);
}
