package unnamed;

/**
 * 모드 상수를 정의하는 클래스입니다.
 */
public class ModeConstants {

    /**
     * 단일 모드 상수입니다.
     */
    public static final int MODE_SINGLE = 1;

    /**
     * 다중 모드 상수입니다.
     */
    public static final int MODE_MULTI = 2;

    /**
     * 기본 모드입니다.
     */
    public static final int MODE_DEFAULT = MODE_MULTI;

}
