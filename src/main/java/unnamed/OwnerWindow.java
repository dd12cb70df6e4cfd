package unnamed;

/**
 * The owner of a CloseAwareDialog, told when the dialog it shows is hidden.
 */
interface OwnerWindow {
	void setDialogShown(boolean shown);
}
