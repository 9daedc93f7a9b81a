/*
 * Delegate whose tearDown removes the end icon's long-click listener for variant 0 only, clearing
 * it from the layout field, the icon button and the icon helper; other variants leave tearDown
 * doing nothing.
 */
package unnamed;

import com.google.android.material.internal.CheckableImageButton;

public final class EndIconCleanupDelegate extends EndIconDelegateBase {
    public final int variant;

    public EndIconCleanupDelegate(EndIconLayout layout, int variant) {
        super(layout);
        this.variant = variant;
    }

    @Override // unnamed.EndIconDelegateBase
    public final void tearDown() {
        switch (this.variant) {
            case 0:
                // Nulling the layout field as well as the view means a later read of
                // endIconLongClickListener no longer returns the removed listener.
                EndIconLayout layout = this.endLayout;
                layout.endIconLongClickListener = null;
                CheckableImageButton iconView = layout.endIconView;
                iconView.setOnLongClickListener(null);
                IconViewHelper.setIconOnLongClickListener(iconView, null);
                return;
            default:
                return;
        }
    }
}
