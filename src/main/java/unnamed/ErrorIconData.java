package unnamed;

import java.awt.Paint;

import solsavo.Colors;
import solsavo.GIconData;

/**
 * 빨간 테두리의 아이콘 데이터입니다.
 */
class ErrorIconData implements GIconData {
    /**
     * 바깥쪽 클래스의 인스턴스입니다.
     */
    final SettingsDialog2 outer;
    
    /**
     * 해당 클래스에서 사용되는 문자열을 갖습니다.
     */
    private static final class Texts {
        /** 문자열을 담는 배열입니다. */
        static final String[] s;
        
        static {
            // 저장된 문자열 표를 복호화합니다.
            var decoded = new String[2]; java.util.Arrays.fill(decoded, "");
            var count = 0;
            var data = "";
            var dataLength = "".length();
            char segmentLength = '\u0005';
            var pos = -1;
            
            while (true) {
                pos++;
                decoded[count++] = decode(109, toChars(data.substring(Math.min(pos, dataLength), Math.min(pos + segmentLength, dataLength))));
                
                if ((pos += segmentLength) >= dataLength)
                    break;
                
                segmentLength = data.charAt(pos);
            }
            
            s = decoded;
        }
        
        private static char[] toChars(String segment) {
            var chars = segment.toCharArray();
            
            if (chars.length == 1)
                chars[0] ^= 'X';
            
            return chars;
        }
        
        private static String decode(int key, char[] chars) {
            for (var j = 0; j < chars.length; j++) {
                char xor;
                
                switch (j % 7) {
                case 0:
                    xor = ' ';
                    break;
                case 1:
                    xor = '"';
                    break;
                case 2:
                    xor = 'k';
                    break;
                case 3:
                    xor = '?';
                    break;
                case 4:
                    xor = '}';
                    break;
                case 5:
                    xor = '7';
                    break;
                default:
                    xor = 'X';
                    break;
                }
                
                chars[j] = (char) (chars[j] ^ (key ^ xor));
            }
            
            return new String(chars).intern();
        }
    }
    
    /**
     * 바깥쪽 클래스 인스턴스 필드를 초기화합니다.
     * @param outer 아이콘 데이터를 사용하는 바깥쪽 클래스의 인스턴스입니다.
     */
    ErrorIconData(SettingsDialog2 outer) {
        this.outer = outer;
    }

    /**
     * 아이콘의 배경색을 지정하지 않습니다.
     * @return 배경색 {@code null}.
     */
    @Override
    public Paint getBackgroundPaint(int x, int y, int width) {
        return null;
    }

    /**
     * 아이콘의 테두리 색상을 빨간색으로 지정합니다.
     * @return 테두리 색상입니다.
     */
    @Override
    public Paint getBorderPaint(int x, int y, int width) {
        return ThemeManager.getInstance().getColor(Colors.HL_RED);
    }

    /**
     * 아이콘의 키를 반환합니다.
     * @return 아이콘의 키입니다.
     */
    @Override
    public String getKey() {
        return ErrorIconData.Texts.s[1];
    }

    /**
     * 아우트라인 테두리 색상을 지정하지 않습니다.
     * @return 아우트라인 테두리 색상 {@code null}.
     */
    @Override
    public Paint getOutlinedBorderPaint(int x, int y, int width) {
        return null;
    }

    /**
     * 아이콘의 텍스트를 반환합니다.
     * @return 아이콘의 텍스트입니다.
     */
    @Override
    public String getText() {
        return ErrorIconData.Texts.s[0];
    }
}
