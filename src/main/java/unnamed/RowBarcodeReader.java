/*
 * Base for row-by-row barcode readers: scanRows samples rows outward from the image middle, tries
 * each row forward and then reversed through the subclass's decodeRow, and returns the first
 * success. decodeWithHints retries on a rotated image under the try-harder hint and maps
 * orientation and points back. The static helpers measure run widths in a row and score them
 * against a reference pattern.
 */
package unnamed;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

public abstract class RowBarcodeReader implements BarcodeReader {
    /**
     * Scales reference widths to the pattern's total and returns summed absolute differences over
     * the pattern total, or infinity if the pattern is narrower or any difference exceeds
     * individualLimit units. With limit 0.5, {3,4,2} against {1,2,1}: unit 2.25, differences 0.75,
     * 0.5, 0.25 all under 1.125, result 1.5/9 ≈ 0.167.
     */
    public static float matchVariance(int[] pattern, int[] reference, float individualLimit) {
        int length = pattern.length;
        int i = 0;
        int referenceTotal = 0;
        int patternTotal = 0;
        for (int j = 0; j < length; j++) {
            patternTotal += pattern[j];
            referenceTotal += reference[j];
        }
        if (patternTotal < referenceTotal) {
            return Float.POSITIVE_INFINITY;
        }
        float total = patternTotal;
        float unitWidth = total / referenceTotal;
        float maxVariance = individualLimit * unitWidth;
        float totalVariance = 0.0f;
        while (i < length) {
            int width = pattern[i];
            float scaled = reference[i] * unitWidth;
            float actual = width;
            float variance = actual > scaled ? actual - scaled : scaled - actual;
            if (variance > maxVariance) {
                return Float.POSITIVE_INFINITY;
            }
            totalVariance += variance;
            i++;
        }
        return totalVariance / total;
    }

    /**
     * Fills one slot per same-colour run from start, the first run having start's colour; it stops
     * at the change that would open a run beyond the last slot, and accepts the row end only while
     * the last slot is filling. Bits 1101110 from 0 give {2,1,3} with three slots, {2,1,3,1} with
     * four; too few runs throw.
     */
    public static void countRuns(int start, BitRow row, int[] counters) throws BarcodeNotFoundException {
        int length = counters.length;
        int counterPosition = 0;
        Arrays.fill(counters, 0, length, 0);
        int end = row.size;
        if (start >= end) {
            throw BarcodeNotFoundException.INSTANCE;
        }
        boolean isWhite = !row.get(start);
        while (start < end) {
            if (row.get(start) != isWhite) {
                counters[counterPosition] = counters[counterPosition] + 1;
            } else {
                counterPosition++;
                if (counterPosition == length) {
                    break;
                }
                counters[counterPosition] = 1;
                isWhite = !isWhite;
            }
            start++;
        }
        if (counterPosition != length && (counterPosition != length - 1 || start != end)) {
            throw BarcodeNotFoundException.INSTANCE;
        }
    }

    /**
     * Walks left until counters.length + 1 colour changes are passed, then counts forward from one
     * pixel right of there, so counters hold the runs ending just before the run containing start;
     * reaching the row start first throws.
     */
    public static void countRunsBackward(int start, BitRow row, int[] counters) throws BarcodeNotFoundException {
        int length = counters.length;
        boolean last = row.get(start);
        int transitionsLeft = length;
        while (start > 0 && transitionsLeft >= 0) {
            start--;
            if (row.get(start) != last) {
                transitionsLeft--;
                last = !last;
            }
        }
        if (transitionsLeft >= 0) {
            throw BarcodeNotFoundException.INSTANCE;
        }
        countRuns(start + 1, row, counters);
    }

    /**
     * Any BarcodeReaderException thrown here makes scanRows move on to the next pass or row.
     */
    public abstract DecodeResult decodeRow(int rowNumber, BitRow row, Map map) throws BarcodeNotFoundException, BarcodeFormatException, ChecksumMismatchException;

    @Override
    public DecodeResult decode(BinaryImage image) throws BarcodeNotFoundException, BarcodeFormatException {
        return decodeWithHints(image, null);
    }

    @Override
    public DecodeResult decodeWithHints(BinaryImage image, Map map) throws BarcodeNotFoundException, BarcodeFormatException {
        try {
            return scanRows(image, map);
        } catch (BarcodeNotFoundException e) {
            // Without the try-harder hint or a rotatable source, the original not-found exception
            // propagates unchanged.
            boolean tryHarder = map != null && map.containsKey(DecodeHint.TRY_HARDER);
            if (!tryHarder || !((LuminanceImage) ((ImageBinarizer) image.binarizer).source).canRotate()) {
                throw e;
            }
            // retry on the image turned a quarter turn
            LuminanceImage rotated = ((LuminanceImage) ((ImageBinarizer) image.binarizer).source).rotated();
            BinaryImage rotatedImage = new BinaryImage(((ImageBinarizer) image.binarizer).createFor(rotated));
            DecodeResult result = scanRows(rotatedImage, map);
            Map metadata = result.metadata;
            // A reported orientation gains 270 degrees modulo 360, so 180 becomes 90; none
            // reported gives 270.
            int orientation = 270;
            if (metadata != null && metadata.containsKey(ResultMetadataKey.ORIENTATION)) {
                orientation = (((Integer) metadata.get(ResultMetadataKey.ORIENTATION)).intValue() + 270) % 360;
            }
            result.putMetadata(ResultMetadataKey.ORIENTATION, orientation);
            FoundPoint[] points = result.points;
            if (points != null) {
                // Points map (x, y) to (height - y - 1, x) using the rotated image's height;
                // height 640 turns (10, 20) into (619, 10).
                int height = ((LuminanceImage) ((ImageBinarizer) rotatedImage.binarizer).source).height;
                for (int i = 0; i < points.length; i++) {
                    points[i] = new FoundPoint((height - points[i].y) - 1.0f, points[i].x);
                }
            }
            return result;
        }
    }

    @Override
    public void reset() {
    }

    public final DecodeResult scanRows(BinaryImage image, Map map) throws BarcodeNotFoundException {
        boolean upward;
        int width = ((LuminanceImage) ((ImageBinarizer) image.binarizer).source).width;
        int height = ((LuminanceImage) ((ImageBinarizer) image.binarizer).source).height;
        BitRow row = new BitRow(width);
        boolean tryHarder = map != null && map.containsKey(DecodeHint.TRY_HARDER);
        // Rows lie height/32 apart, or height/256 under try-harder, but at least 1; try-harder
        // allows up to height attempts instead of 15. Height 480 without the hint visits rows 240,
        // 225, 255, 210, 270 and so on.
        int rowStep = Math.max(1, height >> (tryHarder ? 8 : 5));
        int maxLines = tryHarder ? height : 15;
        int middle = height / 2;
        for (int attempt = 0; attempt < maxLines; attempt++) {
            // alternate between rows above and below the middle
            int offset = (attempt + 1) / 2;
            if ((attempt & 1) == 0) {
                upward = true;
            } else {
                upward = false;
            }
            int rowNumber = middle + (rowStep * (upward ? offset : -offset));
            if (rowNumber < 0 || rowNumber >= height) {
                break;
            }
            try {
                row = ((ImageBinarizer) image.binarizer).getRow(rowNumber, row);
            } catch (BarcodeNotFoundException ignored) {
                continue;
            }
            // the second pass reads the row reversed
            for (int pass = 0; pass < 2; pass++) {
                if (pass == 1) {
                    row.reverse();
                    // The reversed pass gets a copy of the hints without the result-point
                    // callback, leaving the caller's map untouched.
                    if (map != null) {
                        DecodeHint callbackHint = DecodeHint.NEED_RESULT_POINT_CALLBACK;
                        if (map.containsKey(callbackHint)) {
                            EnumMap hintsWithoutCallback = new EnumMap(DecodeHint.class);
                            hintsWithoutCallback.putAll(map);
                            hintsWithoutCallback.remove(callbackHint);
                            map = hintsWithoutCallback;
                        }
                    }
                }
                try {
                    DecodeResult result = decodeRow(rowNumber, row, map);
                    // Reversed hits are tagged orientation 180 and their first two points
                    // mirrored, x becoming width - x - 1, so 100 becomes 539 at width 640.
                    if (pass == 1) {
                        result.putMetadata(ResultMetadataKey.ORIENTATION, 180);
                        FoundPoint[] points = result.points;
                        if (points != null) {
                            FoundPoint first = points[0];
                            points[0] = new FoundPoint((width - first.x) - 1.0f, first.y);
                            FoundPoint second = result.points[1];
                            points[1] = new FoundPoint((width - second.x) - 1.0f, second.y);
                        }
                    }
                    return result;
                } catch (BarcodeReaderException ignored) {
                }
            }
        }
        throw BarcodeNotFoundException.INSTANCE;
    }
}
