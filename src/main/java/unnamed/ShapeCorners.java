/*
 * Immutable set of four corner values, with ZERO as a shared fixed corner of size 0.
 */
package unnamed;

public final class ShapeCorners {
   public static final FixedCornerSize ZERO = new FixedCornerSize(0.0F);
   public final CornerValue bottomLeft;
   public final CornerValue bottomRight;
   public final CornerValue topLeft;
   public final CornerValue topRight;

   /**
    * Arguments go top-left, bottom-left, top-right, bottom-right.
    */
   public ShapeCorners(CornerValue topLeft, CornerValue bottomLeft, CornerValue topRight, CornerValue bottomRight) {
      this.topLeft = topLeft;
      this.topRight = topRight;
      this.bottomRight = bottomRight;
      this.bottomLeft = bottomLeft;
   }
}
