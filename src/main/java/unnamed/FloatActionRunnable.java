/*
 * Task that defers one float call on a FloatReceiver: run() sends value to applyValue when mode is
 * 0, to adjustValue when mode is 1, and to updateValue for any other mode.
 */
package unnamed;

public final class FloatActionRunnable implements Task {
   public final int mode;
   public final FloatReceiver target;
   public final float value;

   public FloatActionRunnable(FloatReceiver target, float value, int mode) {
      this.mode = mode;
      this.target = target;
      this.value = value;
   }

   @Override
   public final void run() {
      int mode = this.mode;
      float value = this.value;
      FloatReceiver target = this.target;
      switch (mode) {
         case 0:
            target.applyValue(value);
            return;
         case 1:
            target.adjustValue(value);
            return;
         default:
            target.updateValue(value);
      }
   }
}
