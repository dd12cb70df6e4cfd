package unnamed;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import nativ.NativeLoader;

public class CharsetUtil {
    private static String cachedPrefix;
    private static final Latin1Charset charsetProvider;
    private static final Charset[] knownCharsets;
    private static final Map<String, Charset> charsetsByName;
    private static final Charset utf32LeCharset;
    private static final Charset utf32BeCharset;
    private static final Map<String, byte[]> boms;
    private static final List<CharsetOption> charsetOptions;
    private static final String[] decodedStrings;

    public static List<CharsetOption> getCharsetOptions() {
        return charsetOptions;
    }

    public static Charset lookupCharset(String name)  {
        if (name.startsWith(CharsetUtil.getCachedPrefix())) {
            Charset known = charsetsByName.get(name);
            if (known != null) {
                return known;
            }
        }
        return Charset.forName(name);
    }

    public static Charset lookupCharsetOrNull(String name) {
        try {
            return CharsetUtil.lookupCharset(name);
        }
        catch (IllegalCharsetNameException | UnsupportedCharsetException e) {
            return null;
        }
    }

    public static DecodeResult decode(byte[] bytes, int offset, int end, Charset charset) throws CodingException  {
        boolean mismatch;
        DecodeResult result = new DecodeResult();
        String charsetName = charset.name();
        int start = offset;
        byte[] bom = CharsetUtil.getBom(charset);
        if (bom != null && end - start >= bom.length) {
            mismatch = false;
            for (int i = 0; i < bom.length; ++i) {
                if (bytes[start + i] == bom[i]) continue;
                mismatch = true;
                break;
            }
            if (!mismatch) {
                result.bomFound = true;
                start += bom.length;
            }
        } else if (charsetName.equals(decodedStrings[1])) {
            // byte order of UTF-16 taken from its byte order mark
            if (end - start >= 2) {
                if (bytes[start] == -2 && bytes[start + 1] == -1) {
                    result.bomFound = true;
                    result.bomCharset = StandardCharsets.UTF_16BE;
                } else if (bytes[start] == -1 && bytes[start + 1] == -2) {
                    result.bomFound = true;
                    result.bomCharset = StandardCharsets.UTF_16LE;
                } else {
                    result.bomCharset = StandardCharsets.UTF_16BE;
                }
            }
        } else if (charsetName.equals(decodedStrings[3]) && end - start >= 4) {
            // byte order of UTF-32 taken from its byte order mark
            if (bytes[start] == 0 && bytes[start + 1] == 0 && bytes[start + 2] == -2 && bytes[start + 3] == -1) {
                result.bomFound = true;
                result.bomCharset = CharsetUtil.utf32BeCharset();
            } else if (bytes[start] == -1 && bytes[start + 1] == -2 && bytes[start + 2] == 0 && bytes[start + 3] == 0) {
                result.bomFound = true;
                result.bomCharset = CharsetUtil.utf32LeCharset();
            } else {
                result.bomCharset = CharsetUtil.utf32BeCharset();
            }
        }
        CharsetDecoder decoder = charset.newDecoder();
        ByteBuffer buffer = ByteBuffer.wrap(bytes, start, end - start);
        try {
            result.decoded = decoder.decode(buffer);
        }
        catch (CharacterCodingException e) {
            throw new CodingException(decodedStrings[2] + charsetName + decodedStrings[7] + ExceptionFormatter.format(e) + "", -1);
        }
        return result;
    }

    public static ByteBuffer encode(char[] chars, int offset, int limit, Charset charset) throws CodingException  {
        ByteBuffer encoded;
        CharsetEncoder encoder = charset.newEncoder();
        CharBuffer buffer = CharBuffer.wrap(chars, offset, limit - offset);
        try {
            encoded = encoder.encode(buffer);
        }
        catch (CharacterCodingException e) {
            // index of the first character that cannot be encoded
            int failIndex = -1;
            encoder.reset();
            for (int i = offset; i < limit; ++i) {
                if (encoder.canEncode(chars[i])) continue;
                failIndex = i;
                break;
            }
            String charsetName = charset.name();
            throw new CodingException(decodedStrings[6] + charsetName + "", failIndex);
        }
        return encoded;
    }

    public static Charset getPlatformCharset() {
        if (Platform.isWindows()) {
            String encodingName = NativeLoader.getOemEncoding();
            if (encodingName != null) {
                try {
                    return Charset.forName(encodingName);
                }
                catch (IllegalCharsetNameException | UnsupportedCharsetException e) {
                    // fall back to the default charset
                }
            }
            return Charset.defaultCharset();
        }
        return Charset.defaultCharset();
    }

    public static byte[] getBom(Charset charset) {
        return boms.get(charset.name());
    }

    public static Latin1Charset getCharsetProvider() {
        return charsetProvider;
    }

    public static Charset utf32BeCharset() {
        return utf32BeCharset;
    }

    public static Charset utf32LeCharset() {
        return utf32LeCharset;
    }

    public static String getCachedPrefix() {
        if (cachedPrefix != null) {
            return cachedPrefix;
        }
        String appName = AppInfo.getAppName();
        cachedPrefix = decodedStrings[0] + appName;
        return cachedPrefix;
    }

    private static Exception wrapException(Exception n) {
        return n;
    }

    static {
        try {
            // string table, unpacked in two runs with different keys
            String[] unpacked = new String[15]; java.util.Arrays.fill(unpacked, "");
            int count = 0;
            String packed = "";
            int packedLength = "".length();
            char chunkLength = '\u0002';
            int pos = -1;
            outer:
            while (true) {
                int key = 22;
                pos++;
                String chunk = packed.substring(Math.min(pos, packedLength), Math.min(pos + chunkLength, packedLength));
                int run = -1;
                while (true) {
                    String value = unmaskString(key, unmaskChars(chunk));
                    switch (run) {
                        case 0:
                            unpacked[count++] = value;
                            if ((pos += chunkLength) < packedLength) {
                                chunkLength = packed.charAt(pos);
                                break;
                            }
                            break outer;
                        default:
                            unpacked[count++] = value;
                            if ((pos += chunkLength) < packedLength) {
                                chunkLength = packed.charAt(pos);
                                continue outer;
                            }
                            packed = "";
                            packedLength = "".length();
                            chunkLength = '\u0006';
                            pos = -1;
                            break;
                    }
                    key = 125;
                    pos++;
                    chunk = packed.substring(Math.min(pos, packedLength), Math.min(pos + chunkLength, packedLength));
                    run = 0;
                }
            }

            decodedStrings = unpacked;

            charsetProvider = new Latin1Charset();
            knownCharsets = new Charset[]{CharsetUtil.charsetProvider, new ReplacementCharset(false), new ReplacementCharset(true)};
            charsetsByName = new HashMap<String, Charset>();
            for (Charset known : knownCharsets) {
                charsetsByName.put(known.name(), known);
            }
            utf32LeCharset = CharsetUtil.lookupCharsetOrNull(decodedStrings[9]);
            utf32BeCharset = CharsetUtil.lookupCharsetOrNull(decodedStrings[12]);
            boms = new HashMap<String, byte[]>();
            boms.put(StandardCharsets.UTF_8.name(), new byte[]{(byte) 0xEF, (byte) 0xBB, (byte) 0xBF});
            boms.put(StandardCharsets.UTF_16BE.name(), new byte[]{(byte) 0xFE, (byte) 0xFF});
            boms.put(StandardCharsets.UTF_16LE.name(), new byte[]{(byte) 0xFF, (byte) 0xFE});
            boms.put(decodedStrings[10], new byte[]{});
            boms.put(decodedStrings[11], new byte[]{});
            boms.put(decodedStrings[14], new byte[]{});
            boms.put(decodedStrings[8], new byte[]{});
            boms.put(decodedStrings[4], new byte[]{});
            boms.put(decodedStrings[13], new byte[]{});
            boms.put(decodedStrings[5], new byte[]{});
            Object options = new ArrayList();
            ((List)options).add(new CharsetOption(null));
            ((List)options).add(new CharsetOption(StandardCharsets.US_ASCII));
            ((List)options).add(new CharsetOption(StandardCharsets.ISO_8859_1));
            ((List)options).add(new CharsetOption(StandardCharsets.UTF_8));
            ((List)options).add(new CharsetOption(StandardCharsets.UTF_16LE));
            ((List)options).add(new CharsetOption(StandardCharsets.UTF_16BE));
            for (Charset available : Charset.availableCharsets().values()) {
                try {
                    if (!available.canEncode()) continue;
                    ((List)options).add(new CharsetOption(available));
                }
                catch (IllegalCharsetNameException e) {
                    throw CharsetUtil.wrapException(e);
                }
            }
            for (Charset known : knownCharsets) {
                ((List)options).add(new CharsetOption(known));
            }
            charsetOptions = Collections.unmodifiableList((List)options);
        }
        catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private static char[] unmaskChars(String raw) {
        char[] arr = raw.toCharArray();
        if (arr.length == 1) arr[0] ^= 0x54;
        return arr;
    }

    private static String unmaskString(int key, char[] chars) {
        int mask_num = key;
        for (int len = chars.length, i = 0; len > i; ++i) {
            switch (i % 7) {
                case 0: {
                    mask_num = 80;
                    break;
                }
                case 1: {
                    mask_num = 56;
                    break;
                }
                case 2: {
                    mask_num = 64;
                    break;
                }
                case 3: {
                    mask_num = 97;
                    break;
                }
                case 4: {
                    mask_num = 126;
                    break;
                }
                case 5: {
                    mask_num = 16;
                    break;
                }
                default: {
                    mask_num = 84;
                }
            }
            chars[i] ^= key ^ mask_num;
        }
        return new String(chars).intern();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
        throw (T) e;
    }
}
