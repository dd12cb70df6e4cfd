package unnamed;

import javax.swing.SwingUtilities;

/**
 * {@link AppContext} 클래스가 명령과 이벤트를 수신할 때 사용되는 클래스입니다.
 */
class AppEventListener implements CommandListener {
	/**
	 * 외부 {@link AppContext} 클래스의 인스턴스입니다.
	 */
    final AppContext outer;

    /**
     * @param outer 외부 {@link AppContext} 클래스의 인스턴스입니다.
     */
    AppEventListener(AppContext outer) {
        this.outer = outer;
    }

    @Override
    public void stop() {
        AppContext.bringToFront();
    }

    /**
     * 상태가 설정되어 있으면 이벤트 스레드에서 애플리케이션을 종료합니다.
     */
    @Override
    public void reset() {
        SwingUtilities.invokeLater(() -> {
            if (AppContext.appState.dirty)
                outer.exit();
        });
    }

    /**
     * 창을 앞으로 가져오고 파일을 엽니다.
     *
     * @param file 열 파일입니다.
     * @param page 페이지 번호입니다.
     * @param mode 모드 문자입니다.
     */
    @Override
    public void handleCommand(String file, int page, char mode) {
        SwingUtilities.invokeLater(() -> AppContext.bringToFront(outer));
        outer.openFile(file, page, mode);
    }

    /**
     * 이벤트 스레드에서 창을 앞으로 가져옵니다.
     */
    @Override
    public void flush() {
        SwingUtilities.invokeLater(() -> AppContext.bringToFront(outer));
    }
}
