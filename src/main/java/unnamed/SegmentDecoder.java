/*
 * Static decoders each append one segment of a bit stream to a StringBuilder: digits in 10-, 7-
 * and 4-bit groups, alphanumeric pairs in 11 bits, two-byte characters in 13-bit groups, and raw
 * bytes whose encoding comes from an ECI charset, a hint or a guess from the byte patterns. Too
 * few bits or out-of-range values raise BarcodeFormatException.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;

public abstract class SegmentDecoder {
    /**
     * Digits 0-9 come first, so decodeNumericSegment reuses this table; an alphanumeric value v
     * maps to entry v.
     */
    public static final char[] ALPHANUMERIC_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ $%*+-./:".toCharArray();

    /**
     * count is in characters. Pairs come from 11 bits as first*45 + second, so 462 gives 'A' and
     * 'C', then an odd last one from 6 bits; start limits the FNC1 pass to this segment's own
     * text.
     */
    public static void decodeAlphanumericSegment(BitReader bits, StringBuilder sb, int count, boolean fnc1InEffect) throws BarcodeFormatException {
        int start = sb.length();
        while (count > 1) {
            if (bits.available() < 11) {
                throw BarcodeFormatException.getInstance();
            }
            int pair = bits.readBits(11);
            sb.append(toAlphanumericChar(pair / 45));
            sb.append(toAlphanumericChar(pair % 45));
            count -= 2;
        }
        if (count == 1) {
            if (bits.available() < 6) {
                throw BarcodeFormatException.getInstance();
            }
            sb.append(toAlphanumericChar(bits.readBits(6)));
        }
        if (fnc1InEffect) {
            // "%%" stands for a literal '%', a single '%' for the group separator
            for (int i = start; i < sb.length(); i++) {
                if (sb.charAt(i) == '%') {
                    if (i >= sb.length() - 1 || sb.charAt(i + 1) != '%') {
                        sb.setCharAt(i, (char) 29);
                    } else {
                        sb.deleteCharAt(i + 1);
                    }
                }
            }
        }
    }

    /**
     * Needs count * 8 bits. An ECI charset wins over the CHARACTER_SET hint, which wins over
     * guessing; the raw bytes join byteSegments only after decoding succeeds, and an unsupported
     * encoding name becomes a format error.
     */
    public static void decodeByteSegment(BitReader bits, StringBuilder sb, int count, EciCharset charset, ArrayList byteSegments, Map map) throws BarcodeFormatException {
        String encoding;
        if (count << 3 > bits.available()) {
            throw BarcodeFormatException.getInstance();
        }
        byte[] bytes = new byte[count];
        for (int i = 0; i < count; i++) {
            bytes[i] = (byte) bits.readBits(8);
        }
        if (charset != null) {
            encoding = charset.name();
        } else {
            String platformDefault = TextEncodings.defaultEncoding;
            if (map != null && map.containsKey(DecodeHint.CHARACTER_SET)) {
                encoding = map.get(DecodeHint.CHARACTER_SET).toString();
            } else {
                // guess the encoding from the byte patterns
                boolean canBeIso = true;
                // Looks for the leading bytes EF BB BF, the UTF-8 byte-order mark.
                boolean hasUtf8Bom = count > 3 && bytes[0] == -17 && bytes[1] == -69 && bytes[2] == -65;
                int sjisKatakanaChars = 0;
                boolean canBeShiftJis = true;
                boolean canBeUtf8 = true;
                int utf8BytesLeft = 0;
                int sjisBytesLeft = 0;
                int utf2ByteChars = 0;
                int utf3ByteChars = 0;
                int utf4ByteChars = 0;
                int sjisMaxKatakanaRun = 0;
                int isoHighOther = 0;
                int sjisDoubleByteRun = 0;
                int sjisKatakanaRun = 0;
                int sjisMaxDoubleByteRun = 0;
                // Three candidate checks share one pass over the bytes, which stops early once all
                // are ruled out.
                for (int i = 0; i < count && (canBeIso || canBeShiftJis || canBeUtf8); i++) {
                    int value = bytes[i] & 255;
                    // A lead 110xxxxx expects one continuation byte, 1110xxxx two, 11110xxx three;
                    // 11111xxx, a stray 10xxxxxx lead or a continuation without its top bit rules
                    // UTF-8 out.
                    if (canBeUtf8) {
                        if (utf8BytesLeft > 0) {
                            if ((value & 128) != 0) {
                                utf8BytesLeft--;
                            } else {
                                canBeUtf8 = false;
                            }
                        } else if ((value & 128) != 0) {
                            if ((value & 64) != 0) {
                                utf8BytesLeft++;
                                if ((value & 32) == 0) {
                                    utf2ByteChars++;
                                } else {
                                    utf8BytesLeft++;
                                    if ((value & 16) == 0) {
                                        utf3ByteChars++;
                                    } else {
                                        utf8BytesLeft++;
                                        if ((value & 8) == 0) {
                                            utf4ByteChars++;
                                        } else {
                                            canBeUtf8 = false;
                                        }
                                    }
                                }
                            } else {
                                canBeUtf8 = false;
                            }
                        }
                    }
                    // Bytes 128-159 rule out ISO-8859-1; 160-191, 215 and 247 feed isoHighOther
                    // for the tie-break below.
                    if (canBeIso) {
                        if (value > 127 && value < 160) {
                            canBeIso = false;
                        } else if (value > 159 && (value < 192 || value == 215 || value == 247)) {
                            isoHighOther++;
                        }
                    }
                    // Trail bytes must be 64-252 but not 127. Leads of 128, 160 or above 239
                    // reject; 161-223 are single-byte characters extending the katakana run; other
                    // bytes above 127 open a two-byte character extending the double-byte run.
                    // Every failing case falls through to the rejection below.
                    if (canBeShiftJis) {
                        if (sjisBytesLeft > 0) {
                            if (value >= 64 && value != 127 && value <= 252) {
                                sjisBytesLeft--;
                                continue;
                            }
                        } else if (value != 128 && value != 160 && value <= 239) {
                            if (value > 160 && value < 224) {
                                sjisKatakanaChars++;
                                sjisKatakanaRun++;
                                if (sjisKatakanaRun > sjisMaxKatakanaRun) {
                                    sjisMaxKatakanaRun = sjisKatakanaRun;
                                }
                                sjisDoubleByteRun = 0;
                                continue;
                            }
                            if (value > 127) {
                                sjisBytesLeft++;
                                sjisDoubleByteRun++;
                                if (sjisDoubleByteRun > sjisMaxDoubleByteRun) {
                                    sjisMaxDoubleByteRun = sjisDoubleByteRun;
                                }
                            } else {
                                sjisDoubleByteRun = 0;
                            }
                            sjisKatakanaRun = 0;
                            continue;
                        }
                        canBeShiftJis = false;
                    }
                }
                // A multi-byte sequence cut off at the end rules its encoding out.
                if (canBeUtf8 && utf8BytesLeft > 0) {
                    canBeUtf8 = false;
                }
                if (canBeShiftJis && sjisBytesLeft > 0) {
                    canBeShiftJis = false;
                }
                // UTF-8 needs a BOM or any multi-byte character; Shift_JIS needs the default
                // assumption or a run of three; if ISO-8859-1 and Shift_JIS both fit, Shift_JIS
                // needs exactly two katakana in one run or isoHighOther at least a tenth of count.
                // C3 A9 passes all three checks, but its two-byte UTF-8 character picks UTF8.
                if (canBeUtf8 && (hasUtf8Bom || utf2ByteChars + utf3ByteChars + utf4ByteChars > 0)) {
                    encoding = "UTF8";
                } else if (canBeShiftJis && (TextEncodings.assumeShiftJis || sjisMaxKatakanaRun >= 3 || sjisMaxDoubleByteRun >= 3)) {
                    encoding = "SJIS";
                } else if (canBeIso && canBeShiftJis) {
                    encoding = (sjisMaxKatakanaRun == 2 && sjisKatakanaChars == 2) || isoHighOther * 10 >= count ? "SJIS" : "ISO8859_1";
                } else if (canBeIso) {
                    encoding = "ISO8859_1";
                } else if (canBeShiftJis) {
                    encoding = "SJIS";
                } else if (canBeUtf8) {
                    encoding = "UTF8";
                } else {
                    // With no candidate left, the platform default from TextEncodings is used.
                    encoding = platformDefault;
                }
            }
        }
        try {
            sb.append(new String(bytes, encoding));
            byteSegments.add(bytes);
        } catch (UnsupportedEncodingException ignored) {
            throw BarcodeFormatException.getInstance();
        }
    }

    /**
     * Each 13-bit value becomes value/96 as high byte and value%96 as low, plus one of two offsets
     * chosen by the 2560 threshold, and the pairs decode as GB2312. Example: 96 gives 256 + 41377
     * = 41633, bytes 162 and 161.
     */
    public static void decodeHanziSegment(BitReader bits, StringBuilder sb, int count) throws BarcodeFormatException {
        if (count * 13 > bits.available()) {
            throw BarcodeFormatException.getInstance();
        }
        byte[] bytes = new byte[count * 2];
        int offset = 0;
        while (count > 0) {
            int packed = bits.readBits(13);
            int assembled = (packed % 96) | ((packed / 96) << 8);
            int code = assembled + (assembled < 2560 ? 41377 : 42657);
            bytes[offset] = (byte) (code >> 8);
            bytes[offset + 1] = (byte) code;
            offset += 2;
            count--;
        }
        try {
            sb.append(new String(bytes, "GB2312"));
        } catch (UnsupportedEncodingException ignored) {
            throw BarcodeFormatException.getInstance();
        }
    }

    /**
     * Same scheme with base 192, threshold 7936 and Shift_JIS decoding; value 0 gives 33088, bytes
     * 129 and 64.
     */
    public static void decodeKanjiSegment(BitReader bits, StringBuilder sb, int count) throws BarcodeFormatException {
        if (count * 13 > bits.available()) {
            throw BarcodeFormatException.getInstance();
        }
        byte[] bytes = new byte[count * 2];
        int offset = 0;
        while (count > 0) {
            int packed = bits.readBits(13);
            int assembled = (packed % 192) | ((packed / 192) << 8);
            int code = assembled + (assembled < 7936 ? 33088 : 49472);
            bytes[offset] = (byte) (code >> 8);
            bytes[offset + 1] = (byte) code;
            offset += 2;
            count--;
        }
        try {
            sb.append(new String(bytes, "SJIS"));
        } catch (UnsupportedEncodingException ignored) {
            throw BarcodeFormatException.getInstance();
        }
    }

    /**
     * Three digits per 10 bits, then two in 7 bits or one in 4; groups reaching 1000, 100 or 10
     * are format errors. Count 4 reading 123 then 7 appends 1237.
     */
    public static void decodeNumericSegment(BitReader bits, StringBuilder sb, int count) throws BarcodeFormatException {
        while (count >= 3) {
            if (bits.available() < 10) {
                throw BarcodeFormatException.getInstance();
            }
            int threeDigits = bits.readBits(10);
            if (threeDigits >= 1000) {
                throw BarcodeFormatException.getInstance();
            }
            sb.append(toAlphanumericChar(threeDigits / 100));
            sb.append(toAlphanumericChar((threeDigits / 10) % 10));
            sb.append(toAlphanumericChar(threeDigits % 10));
            count -= 3;
        }
        if (count == 2) {
            if (bits.available() < 7) {
                throw BarcodeFormatException.getInstance();
            }
            int twoDigits = bits.readBits(7);
            if (twoDigits >= 100) {
                throw BarcodeFormatException.getInstance();
            }
            sb.append(toAlphanumericChar(twoDigits / 10));
            sb.append(toAlphanumericChar(twoDigits % 10));
            return;
        }
        if (count == 1) {
            if (bits.available() < 4) {
                throw BarcodeFormatException.getInstance();
            }
            int digit = bits.readBits(4);
            if (digit < 10) {
                sb.append(toAlphanumericChar(digit));
            } else {
                throw BarcodeFormatException.getInstance();
            }
        }
    }

    /**
     * Values of 45 or more, such as 2047/45 from an 11-bit pair, are format errors.
     */
    public static char toAlphanumericChar(int i) throws BarcodeFormatException {
        char[] chars = ALPHANUMERIC_CHARS;
        if (i < chars.length) {
            return chars[i];
        }
        throw BarcodeFormatException.getInstance();
    }
}
