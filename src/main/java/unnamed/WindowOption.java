package unnamed;

/**
 * How a launched command's output window shows: CREATE starts its output afresh, POPUP_FRAME
 * brings the console to the front, FLASH_IF_UP only when it is already showing, TEXT_MODE
 * shows the output as plain text.
 */
enum WindowOption {
	CREATE, TEXT_MODE, FLASH_IF_UP, POPUP_FRAME
}
