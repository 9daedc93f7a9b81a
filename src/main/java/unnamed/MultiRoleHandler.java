/*
 * Bundles unrelated behaviours behind one class: kind and the object in target pick what an
 * instance does, and each method casts target to the type it needs, so a method only works on an
 * instance built with a matching target. Reed-Solomon decoding runs from decodeBytes into a nested
 * instance holding a GaloisField, then through correctErrors, the Euclidean step, Chien search and
 * Forney's formula. The three listener callbacks count down the latch that checkForeground awaits
 * when kind is not 1. With kind 1, checkForeground and onSessionStart share a SessionManager and
 * both may call startSession.
 */
package unnamed;

import android.app.ActivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.dalsavo.sman1pangkalankerinci.R;
import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;

public final class MultiRoleHandler implements CancelListener, FailureListener, SuccessListener, ViewCommand {
    /**
     * Picks the branch in checkForeground: 1 runs the session check, any other value waits on the
     * latch. Only constructors set it.
     */
    public final int kind;
    /**
     * The one collaborator every method casts to its own expected type; a target of another
     * non-null type makes that method throw ClassCastException.
     */
    public Object target;

    /**
     * Latch form: kind 4 with a count of one, so the first of onCanceled, onFailure or onSuccess
     * releases any thread blocked in checkForeground.
     */
    public MultiRoleHandler() {
        this.kind = 4;
        this.target = new CountDownLatch(1);
    }

    /**
     * Acts only if the behavior in target allows dismissing the view, then hides it by shifting it
     * a full width sideways and setting alpha to zero; the return value says whether it acted.
     */
    @Override public boolean perform(View view) {
            SwipeDismissBehavior object = (SwipeDismissBehavior)target;

            if (object.canSwipeDismissView(view)) {
                boolean mode = false;
                WeakHashMap weakHashMap = ViewUtil.viewCache;
                boolean rtl = LayoutDirections.getLayoutDirection(view) == 1;
                // d of 0 under right-to-left layout, or d of 1 under left-to-right, moves the view
                // left; every other combination moves it right. A 300-pixel-wide view is offset by
                // -300 or 300.
                if (
                        (object.d == 0) && rtl
                        || (object.d == 1) && !rtl
                ) {
                    mode = true;
                }

                int width = view.getWidth();
                if (mode) width = -width;
                ViewUtil.offsetHorizontally(view, width);
                view.setAlpha(0f);
                // The callback in b is optional; when set it receives the view only after the
                // offset and alpha change.
                if (object.b != null) {
                    object.b.onDismiss(view);
                }
                return true;
            } else {
                return false;
            }
        }

  /**
   * Removes the given route from the tracked set.
   *
   * @param route the route.
   */
  public final synchronized void removeRoute(ConnectionRoute route) {
    ((Set) target).remove(route);
  }

  /**
   * Pulls codewords from bytes at startPos, corrects them, and writes back only the data part.
   * Mask 0 uses every byte; mask 1 or 2 uses only even or odd offsets, so two interleaved blocks
   * share one buffer and each call sees half the codewords and half the error-correction count.
   * Example: 10 data and 6 error-correction bytes with mask 2 read offsets 1, 3, ..., 15 into an
   * 8-entry array at index j/2 and pass 3 as the error-correction count.
   */
  public final void decodeBytes(byte[] bytes, int startPos, int dataCodewords, int ecCodewords, int mask) throws CorruptDataException {
    // First read into an array of ints
    int codeBytesLen = dataCodewords + ecCodewords;
    int[] inputCodewords = new int[mask == 0 ? codeBytesLen : codeBytesLen / 2];
    for (int j = 0; j < codeBytesLen; j++) {
      if (mask == 0 || j % 2 == (mask - 1)) {
        inputCodewords[j / (mask == 0 ? 1 : 2)] = bytes[j + startPos] & 0xFF;
      }
    }
    // target is a second handler whose own target is the field, the pairing kind 11 builds; any
    // CorrectionException becomes the shared CorruptDataException.
    try {
      ((MultiRoleHandler) target).correctErrors(inputCodewords, ecCodewords / (mask == 0 ? 1 : 2));
    } catch (CorrectionException ignored) {
        throw CorruptDataException.getInstance();
    }
    // Copy back into array of bytes -- only need to worry about the bytes that were data
    // We don't care about errors in the error-correction codewords
    for (int j = 0; j < dataCodewords; j++) {
      if (mask == 0 || j % 2 == (mask - 1)) {
        bytes[j + startPos] = (byte) inputCodewords[j / (mask == 0 ? 1 : 2)];
      }
    }
  }

  /**
   * Repairs received in place: syndromes first, then sigma and omega, then error positions whose
   * magnitudes are XORed in. Empty input throws IllegalArgumentException; an inconsistent error
   * pattern throws CorrectionException.
   */
  public final void correctErrors(int[] received, int numEcCodewords) throws CorrectionException {
    GaloisField field = (GaloisField) target;
    if (received.length == 0) {
      throw new IllegalArgumentException();
    }

    int[] poly = received;
    // Trimming leading zeros makes the degree exact without changing any evaluated value;
    // positions are still counted against received.length. An all-zero word collapses to {0}.
    if (received.length > 1 && received[0] == 0) {
      // Leading term must be non-zero for anything except the constant poly "0"
      int firstNonZero = 1;
      while (firstNonZero < received.length && received[firstNonZero] == 0) {
        firstNonZero++;
      }
      if (firstNonZero == received.length) {
        poly = new int[]{0};
      } else {
        int[] sublist = new int[received.length - firstNonZero];
        System.arraycopy(received, firstNonZero, sublist, 0, sublist.length);
        poly = sublist;
      }
    }
    int[] syndromeCoefficients = new int[numEcCodewords];
    boolean noError = true;
    // Each syndrome is the polynomial evaluated at expTable[generatorBase + i], stored reversed so
    // index 0 holds the highest power. All zeros means nothing detectable to fix, so the method
    // returns unchanged.
    for (int i = 0; i < numEcCodewords; i++) {
      // Evaluate the received polynomial at the field element for this syndrome
      int point = field.expTable[field.generatorBase + i];
      int eval;
      // At 0 the value is the constant term; at 1 every power is 1, so it is the XOR of all
      // coefficients; otherwise Horner's rule applies.
      if (point == 0) {
        eval = poly[poly.length - 1 - 0];
      } else if (point == 1) {
        eval = 0;
        for (int j = 0; j < poly.length; j++) {
          eval ^= poly[j];
        }
      } else {
        eval = poly[0];
        for (int j = 1; j < poly.length; j++) {
          eval = field.multiply(point, eval) ^ poly[j];
        }
      }
      syndromeCoefficients[numEcCodewords - 1 - i] = eval;
      if (eval != 0) {
        noError = false;
      }
    }
    if (noError) {
      return;
    }

    GaloisPolynomial syndrome = new GaloisPolynomial(field, syndromeCoefficients);
    // The monomial x^numEcCodewords is the divisor the syndrome is reduced against.
    GaloisPolynomial[] sigmaOmega =
        runEuclideanAlgorithm(
            field.buildMonomial(numEcCodewords, 1), syndrome, numEcCodewords);
    GaloisPolynomial sigma = sigmaOmega[0];
    GaloisPolynomial omega = sigmaOmega[1];
    int[] errorLocations = findErrorLocations(sigma);
    int[] errorMagnitudes = findErrorMagnitudes(omega, errorLocations);
    for (int i = 0; i < errorLocations.length; i++) {
      int location = errorLocations[i];
      if (location == 0) {
        throw new IllegalArgumentException();
      }
      // A location is alpha^k for an error at power k; logTable gives k, and since index 0 is the
      // highest power the index is length - 1 - k. Length 26 with k 3 gives index 22.
      int position = received.length - 1 - field.logTable[location];
      if (position < 0) {
        throw new CorrectionException("Bad error location");
      }
      received[position] = received[position] ^ errorMagnitudes[i];
    }
  }

  /**
   * @param monomial the monomial built from the number of error-correction codewords
   * @param syndrome the syndrome polynomial
   * @param numEcCodewords number of error-correction codewords
   * @return sigma (error locator) and omega (error evaluator)
   * @throws CorrectionException when r_{i-1} is zero or sigmaTilde(0) is zero
   */
  private GaloisPolynomial[] runEuclideanAlgorithm(
      GaloisPolynomial monomial, GaloisPolynomial syndrome, int numEcCodewords) throws CorrectionException {
    GaloisField field = (GaloisField) target;
    // Ensures r2 starts as the higher-degree polynomial.
    if (monomial.coefficients.length - 1 < syndrome.coefficients.length - 1) {
      GaloisPolynomial temp = monomial;
      monomial = syndrome;
      syndrome = temp;
    }
    GaloisPolynomial r2 = monomial;
    GaloisPolynomial r1 = syndrome;
    GaloisPolynomial t2 = field.zero;
    GaloisPolynomial t1 = field.one;
    // Stops once the remainder's degree drops below half the codeword count: with 10 codewords, at
    // degree 4 or lower. r1 then serves as omega and t1 as sigma.
    while (r1.coefficients.length - 1 >= numEcCodewords / 2) {
      GaloisPolynomial r0 = r2;
      GaloisPolynomial t0 = t2;
      r2 = r1;
      t2 = t1;
      if (r2.isZero()) {
        throw new CorrectionException("r_{i-1} was zero");
      }
      r1 = r0;
      GaloisPolynomial q = field.zero;
      int rLastDegree = r2.coefficients.length - 1;
      int dltInverse = field.inverse(r2.getCoefficient(r2.coefficients.length - 1));
      // Long division of r1 by r2: each pass cancels r1's leading term with a scaled shift of r2
      // and adds that monomial to the quotient q.
      while ((r1.coefficients.length - 1 >= rLastDegree)
          && !r1.isZero()) {
        int degreeDiff = r1.coefficients.length - 1 - rLastDegree;
        int scale = field.multiply(r1.getCoefficient(r1.coefficients.length - 1), dltInverse);
        q = q.addOrSubtract(field.buildMonomial(degreeDiff, scale));
        r1 = r1.addOrSubtract(r2.multiplyByMonomial(degreeDiff, scale));
      }
      t1 = q.multiply(t2).addOrSubtract(t0);
      if (r1.coefficients.length - 1 >= r2.coefficients.length - 1) {
        throw new IllegalStateException("Division algorithm failed to reduce polynomial?");
      }
    }
    int sigmaTildeAtZero = t1.getCoefficient(0);
    if (sigmaTildeAtZero == 0) {
      throw new CorrectionException("sigmaTilde(0) was zero");
    }
    // Scaling both by the inverse of sigma(0) gives sigma a constant term of 1.
    int inverse = field.inverse(sigmaTildeAtZero);
    GaloisPolynomial[] sigmaOmega = {null,null};
    sigmaOmega[0] = t1.multiplyScalar(inverse);
    sigmaOmega[1] = r1.multiplyScalar(inverse);
    return sigmaOmega;
  }


  /**
   * Tries every nonzero field element as a root and records its inverse as an error location,
   * stopping once degree-many are found. A degree-1 locator 1 + c·x has root 1/c, so its location
   * is c directly.
   */
  private int[] findErrorLocations(GaloisPolynomial errorLocator) throws CorrectionException {
    GaloisField field = (GaloisField) target;
    // This is a direct application of Chien's search
    int numErrors = errorLocator.coefficients.length - 1;
    if (numErrors == 1) { // shortcut
      return new int[] { errorLocator.getCoefficient(1) };
    }
    int[] result = new int[numErrors];
    int e = 0;
    for (int i = 1; i < field.size && e < numErrors; i++) {
      if (errorLocator.evaluateAt(i) == 0) {
        result[e] = field.inverse(i);
        e++;
      }
    }
    // Fewer roots than the degree means the errors cannot be placed.
    if (e != numErrors) {
      throw new CorrectionException("Error locator degree does not match number of roots");
    }
    return result;
  }

  /**
   * Each magnitude is omega at the inverse location divided by the product of (1 + Xj/Xi) over the
   * other locations, scaled once more by that inverse when generatorBase is not 0.
   */
  private int[] findErrorMagnitudes(GaloisPolynomial errorEvaluator, int[] errorLocations) {
    GaloisField field = (GaloisField) target;
    // This is directly applying Forney's Formula
    int s = errorLocations.length;
    int[] result = new int[s];
    for (int i = 0; i < s; i++) {
      int xiInverse = field.inverse(errorLocations[i]);
      int denominator = 1;
      for (int j = 0; j < s; j++) {
        if (i != j) {
          int term = field.multiply(errorLocations[j], xiInverse);
          // term + 1 in a field of characteristic 2
          int t = (term & 0x1) == 0 ? term | 1 : term & ~1;
          denominator = field.multiply(denominator, t);
        }
      }
      result[i] = field.multiply(errorEvaluator.evaluateAt(xiInverse), field.inverse(denominator));
      if (field.generatorBase != 0) {
        result[i] = field.multiply(result[i], xiInverse);
      }
    }
    return result;
  }

    /**
     * Checks running and sends the preview-failed message inside one critical section on the
     * decoder's lock.
     */
    public final void notifyPreviewFailed() {
        synchronized (((PreviewDecoder) target).lock) {
            if (((PreviewDecoder) target).running) {
                ((PreviewDecoder) target).resultHandler.obtainMessage(R.id.zxing_preview_failed).sendToTarget();
            }
        }
    }

    @Override public void onCanceled() {
        CountDownLatch target = (CountDownLatch) this.target;

        target.countDown();
    }

    @Override public void onFailure(Exception e) {
        CountDownLatch target = (CountDownLatch) this.target;

        target.countDown();
    }

    @Override public void onSuccess(Object result) {
        CountDownLatch target = (CountDownLatch) this.target;

        target.countDown();
    }

    /**
     * The compare-and-set from null to FailureResult succeeds only for the first completion, and
     * only that call runs FutureSupport.complete; later calls change nothing.
     */
    public final void setException(Exception e) {
        SettableResult target = (SettableResult) this.target;

        FailureResult failure = new FailureResult(e);
        if (FutureSupport.atomicHelper.casValue(target, (Object) null, failure)) {
            FutureSupport.complete(target);
        }
    }

    /**
     * Throws any Throwable unchecked through an inferred type parameter, letting checkForeground
     * pass on InterruptedException from await without declaring it; the return type lets callers
     * write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T)throwable;
    }

    public final void checkForeground() {
        try {
            switch (kind) {
                case 1: {
                    SessionManager target = (SessionManager) this.target;
                    target.checkOnWorkerThread();
                    MeasurementService.checkPrefs(((MeasurementService) target.service).prefs);
                    // Only an expired session is re-examined: it is marked pending, and if the
                    // process has foreground importance a session starts at once with mode false.
                    if (((MeasurementService) target.service).prefs.isSessionExpired(System.currentTimeMillis())) {
                        MeasurementService.checkPrefs(((MeasurementService) target.service).prefs);
                        ((MeasurementService) target.service).prefs.sessionPending.set(true);
                        ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
                        ActivityManager.getMyMemoryState(runningAppProcessInfo);
                        if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            Logger target_l = ((MeasurementService) target.service).logger;
                            MeasurementService.checkLogger(target_l);
                            target_l.debug.log("Detected application was in foreground");
                            startSession(false, System.currentTimeMillis());
                        }
                    }
                } return;

                default:
                    CountDownLatch target = (CountDownLatch) this.target;

                    // Blocks until one of the listener callbacks counts the latch down.
                    target.await();
                    return;

            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Marks the session pending when startTimeMillis is past expiry, clearing session data if
     * CLEAR_ON_TIMEOUT is on, then records startTimeMillis as last activity and starts a session
     * if pending. The flag can also be left over from an earlier call.
     */
    public final void onSessionStart(boolean mode, long startTimeMillis) {
        SessionManager target = (SessionManager) this.target;
        target.checkOnWorkerThread();
        target.checkInitialized();
        PersistedConfig target_v = ((MeasurementService) target.service).prefs;
        MeasurementService.checkPrefs(target_v);
        if (target_v.isSessionExpired(startTimeMillis)) {
            MeasurementService.checkPrefs(target_v);
            target_v.sessionPending.set(true);
            SessionFeature.check();
            if (((MeasurementService) target.service).config.isFlagEnabled(null, Defaults.CLEAR_ON_TIMEOUT)) {
                ((MeasurementService) target.service).getSessionData().clear();
            }
        }

        MeasurementService.checkPrefs(target_v);
        target_v.lastActivityTime.set(startTimeMillis);

        MeasurementService.checkPrefs(target_v);
        if (target_v.sessionPending.get()) {
            startSession(mode, startTimeMillis);
        }

    }

    /**
     * Does nothing unless the service is enabled. The session id is startTimeMillis in truncated
     * seconds: 1,700,500 ms gives 1,700. Clearing the pending flag keeps the next onSessionStart
     * from starting another session until a new expiry sets it.
     */
    public final void startSession(boolean mode, long startTimeMillis) {
        SessionManager target = (SessionManager) this.target;
        target.checkOnWorkerThread();

        if (((MeasurementService) target.service).isEnabled()) {
            MeasurementService.checkPrefs(((MeasurementService) target.service).prefs);
            ((MeasurementService) target.service).prefs.lastActivityTime.set(startTimeMillis);

            long startTimeElapsed = SystemClock.elapsedRealtime();
            MeasurementService.checkLogger(((MeasurementService) target.service).logger);
            ((MeasurementService) target.service).logger.debug.logValue(startTimeElapsed, "Session started, time");
            long startTimeSeconds = startTimeMillis / 1000L;
            MeasurementService.checkEventLogger(((MeasurementService) target.service).eventLogger);
            ((MeasurementService) target.service).eventLogger.setUserProperty(startTimeMillis, startTimeSeconds, "auto", "");
            MeasurementService.checkPrefs(((MeasurementService) target.service).prefs);
            ((MeasurementService) target.service).prefs.sessionId.set(startTimeSeconds);

            MeasurementService.checkPrefs(((MeasurementService) target.service).prefs);
            ((MeasurementService) target.service).prefs.sessionPending.set(false);
            Bundle bundle1 = new Bundle();
            bundle1.putLong("", startTimeSeconds);

            if (((MeasurementService) target.service).config.isFlagEnabled(null, Defaults.MARK_FOREGROUND) && mode) {
                bundle1.putLong("", 1L);
            }

            MeasurementService.checkEventLogger(((MeasurementService) target.service).eventLogger);
            ((MeasurementService) target.service).eventLogger.logEvent(startTimeMillis, bundle1, "auto", "");

            SessionFlags.INSTANCE.supplier.get();
            if (((MeasurementService) target.service).config.isFlagEnabled(null, Defaults.LOG_STORED_VALUE)) {
                MeasurementService.checkPrefs(((MeasurementService) target.service).prefs);
                String string = ((MeasurementService) target.service).prefs.storedValue.get();
                // A null or empty stored value produces no second event.
                if (!TextUtils.isEmpty(string)) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("", string);
                    MeasurementService.checkEventLogger(((MeasurementService) target.service).eventLogger);
                    ((MeasurementService) target.service).eventLogger.logEvent(startTimeMillis, bundle2, "auto", "");
                }
            }
        }
    }


    /**
     * Pairs any kind with a caller-supplied target; the caller must make them match.
     */
    public MultiRoleHandler(int kind, Object object) {
      this.kind = kind;
      this.target = object;
    }

    /**
     * Creates its own target: 11 gets a nested kind-10 handler over DECODER_FIELD for decodeBytes,
     * 12 Placeholders.DEFAULT, 15 an empty LinkedHashSet for removeRoute, and any other kind a new
     * ResultHolder.
     */
    public MultiRoleHandler(int kind) {
      this.kind = kind;
      Object obj;
      switch (kind) {
        case 11:
          obj = new MultiRoleHandler(10, GaloisField.DECODER_FIELD);
          break;
        case 12:
          obj = Placeholders.DEFAULT;
          break;
        case 15:
          obj = new LinkedHashSet();
          break;
        default:
          obj = new ResultHolder();
          break;
      }
      this.target = obj;
    }

    /**
     * Sets f to 0.1 and g to 0.6, each clamped into 0..1, and d to 0.
     */
    public MultiRoleHandler(SwipeDismissBehavior swipeDismissBehavior) {
      this.kind = 8;

      swipeDismissBehavior.f = Math.min(Math.max(0.0F, 0.1F), 1.0F);
      swipeDismissBehavior.g = Math.min(Math.max(0.0F, 0.6F), 1.0F);
      swipeDismissBehavior.d = 0;
    }
}
