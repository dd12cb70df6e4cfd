package unnamed;

import java.awt.Point;
import java.io.File;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * 사용자가 {@link AppContext} 인스턴스의 창으로 파일을 드래그 앤 드롭할 때 사용되는
 * 클래스입니다.
 */
class FileDropHandler {
	/**
	 * 외부 {@link AppContext} 클래스의 인스턴스입니다.
	 */
    final AppContext outer;

    /**
     * @param outer 외부 {@link AppContext} 클래스의 인스턴스입니다.
     */
    FileDropHandler(AppContext outer) {
        this.outer = outer;
    }

    /**
     * 파일이 놓일 때 호출됩니다.
     * @param files 드래그 앤 드롭 파일입니다.
     * @param location 드롭 위치입니다.
     */
    public void drop(List<? extends File> files, Point location) {
        if (Platform.isMacPlatform())
            SwingUtilities.invokeLater(() -> outer.openFiles(files, false, -1));
        else
            outer.openFiles(files, false, -1);
    }

    /**
     * 파일 드롭이 수락될 수 있으면 {@code true}를 반환합니다.
     * @param location 드롭 위치입니다.
     * @return {@code true} 파일은 어디에나 놓일 수 있습니다.
     */
    public boolean canDrop(Point location) {
        return true;
    }
}
