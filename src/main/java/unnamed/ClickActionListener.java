/*
 * One click listener serves three end-icon handlers, chosen by kind: 0 clears the handler's
 * EditText, 1 toggles a dropdown popup, and any other value flips a TextView between
 * password-masked and plain text. The kind must match the handler's concrete class, since target
 * is cast separately in each case.
 */
package unnamed;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public final class ClickActionListener implements View.OnClickListener {
   public final int kind;
   public final EndIconHandler target;

   public ClickActionListener(EndIconHandler target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      int kind = this.kind;
      EndIconHandler target = this.target;
      switch (kind) {
         case 0:
            // Kind 0 expects a ClearTextHandler; any other handler type throws ClassCastException
            // here.
            ClearTextHandler clearable = (ClearTextHandler)target;
            EditText editText = clearable.editText;
            if (editText != null) {
               Editable text = editText.getText();
               if (text != null) {
                  text.clear();
               }
               // The icon state is refreshed after clearing so it can reflect the now-empty text;
               // both steps are skipped when editText is null.
               clearable.refreshIconState();
            }
            return;
         case 1:
            ((DropdownHandler)target).togglePopup();
            return;
         default:
            PasswordToggleHandler toggle = (PasswordToggleHandler)target;
            TextView textView = toggle.textView;
            if (textView != null) {
               // The selection end is saved before the transformation method is swapped and
               // restored below when non-negative, so the cursor stays where it was.
               int selectionEnd = textView.getSelectionEnd();
               TextView textView2 = toggle.textView;
               TransformationMethod transformationMethod = PasswordTransformationMethod.getInstance();
               // Currently masked means switching to null (plain text); otherwise the password
               // mask is applied, so each click toggles.
               if (textView2 != null
                  && textView2.getTransformationMethod() instanceof PasswordTransformationMethod) {
                  transformationMethod = null;
               }

               toggle.textView.setTransformationMethod(transformationMethod);
               if (selectionEnd >= 0) {
                  toggle.textView.setSelection(selectionEnd);
               }

               toggle.refreshIconState();
            }
      }
   }
}
