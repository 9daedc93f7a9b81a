/*
 * Popup list window for menus that creates MenuPopupListView instances registered to report item
 * hover back to it, then relays those hover enter and exit events to an optional hoverListener. A
 * static initializer looks up PopupWindow's setTouchModal(boolean) by reflection once per class
 * load, and only on API 28 and below. It leaves setTouchModalMethod null on newer versions or when
 * the lookup fails.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.MenuItem;
import android.widget.PopupWindow;

import java.lang.reflect.Method;

public final class MenuPopupWindow extends PopupListWindow implements MenuHoverListener {
    public static final Method setTouchModalMethod;
    public MenuHoverListener hoverListener;

    public MenuPopupWindow(Context context, int defStyleAttr, int defStyleRes) {
        super(context, null, defStyleAttr, defStyleRes);
    }

    @Override
    public final void onItemHoverEnter(MenuGroup menu, MenuItem item) {
        // The field is read into a local so the null check and the call use the same reference;
        // events are dropped while no listener is set.
        MenuHoverListener hoverListener = this.hoverListener;
        if (hoverListener != null) {
            hoverListener.onItemHoverEnter(menu, item);
        }
    }

    @Override
    public final void onItemHoverExit(MenuGroup menu, MenuEntry item) {
        MenuHoverListener hoverListener = this.hoverListener;
        if (hoverListener != null) {
            hoverListener.onItemHoverExit(menu, item);
        }
    }

    @Override
    public final PopupListView createMenuPopup(Context context, boolean focusable) {
        MenuPopupListView menuPopup = new MenuPopupListView(context, focusable);
        // The window registers itself, so the list's hover events pass through onItemHoverEnter
        // and onItemHoverExit above.
        menuPopup.setHoverListener(this);
        return menuPopup;
    }

    static {
        Method method = null;
        if (Build.VERSION.SDK_INT <= 28) {
            try {
                method = PopupWindow.class.getDeclaredMethod("setTouchModal", Boolean.TYPE);
            } catch (NoSuchMethodException e) {
                Log.i("MenuPopupWindow", "Could not find method setTouchModal() on PopupWindow. Oh well.");
            }
        }
        setTouchModalMethod = method;
    }
}
