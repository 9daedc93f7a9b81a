/*
 * Mutable record attached to an owning LayoutWidget at a fixed index, holding four state flags,
 * links to neighbouring widgets on each side plus a header and a footer, an optional child list,
 * and counters. The constructor sets only owner, index and isReady; the links start null and the
 * numbers start at zero.
 */
package unnamed;

import java.util.ArrayList;

public final class ItemHolder {
    public boolean isEnabled;
    public boolean isExpanded;
    public boolean isSelected;
    public boolean isVisible;
    public final LayoutWidget owner;
    public final int index;
    public LayoutWidget leftView = null;
    public LayoutWidget topView = null;
    public LayoutWidget rightView = null;
    public LayoutWidget bottomView = null;
    public LayoutWidget headerView = null;
    public LayoutWidget footerView = null;
    public ArrayList children = null;
    public int lastIndex = 0;
    public int childCount = 0;
    public float progress = 0;
    public boolean isReady = false;

    public ItemHolder(LayoutWidget owner, int index, boolean ready) {
        this.owner = owner;
        this.index = index;
        this.isReady = ready;
    }
}
