package unnamed;

import java.awt.Color;

import solsavo.Colors;

/**
 * 고정된 배경 색상 구현입니다.
 *
 * <p>이 클래스는 항상 동일한 인스턴스를 반환합니다.</p>
 *
 * @see ColorPalette
 */
public final class BackgroundColors implements ColorPalette {

    /**
     * 싱글톤 인스턴스입니다.
     */
    private static final BackgroundColors INSTANCE = new BackgroundColors();

    /**
     * private 생성자입니다.
     *
     * <p>외부에서 직접 인스턴스를 생성할 수 없습니다.</p>
     */
    private BackgroundColors() {
    }

    /**
     * 파란 배경 색상을 반환합니다.
     *
     * @return 파란 배경 색상
     */
    @Override
    public Color backgroundBlue() {
        return ThemeManager.getInstance().getColor(Colors.BG_BLUE);
    }

    /**
     * 빨간 배경 색상을 반환합니다.
     *
     * @return 빨간 배경 색상
     */
    @Override
    public Color backgroundRed() {
        return ThemeManager.getInstance().getColor(Colors.BG_RED);
    }

    /**
     * 초록 배경 색상을 반환합니다.
     *
     * @return 초록 배경 색상
     */
    @Override
    public Color backgroundGreen() {
        return ThemeManager.getInstance().getColor(Colors.BG_GREEN);
    }

    /**
     * 고정된 배경 색상 팔레트의 인스턴스를 반환합니다.
     *
     * <p>이 메서드는 항상 동일한 인스턴스를 반환합니다 (싱글톤 패턴).</p>
     *
     * @return 고정된 배경 색상 팔레트
     */
    public static BackgroundColors getInstance() {
        return INSTANCE;
    }

}
