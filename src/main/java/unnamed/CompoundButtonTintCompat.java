/*
 * Static pass-throughs that read and set a CompoundButton's button tint list and tint mode. The
 * class holds no state; each method forwards one call to the given button.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.widget.CompoundButton;

public abstract class CompoundButtonTintCompat {
   public static ColorStateList getButtonTintList(CompoundButton button) {
      return button.getButtonTintList();
   }

   public static PorterDuff.Mode getButtonTintMode(CompoundButton button) {
      return button.getButtonTintMode();
   }

   public static void setButtonTintList(CompoundButton button, ColorStateList tint) {
      button.setButtonTintList(tint);
   }

   public static void setButtonTintMode(CompoundButton button, PorterDuff.Mode tintMode) {
      button.setButtonTintMode(tintMode);
   }
}
