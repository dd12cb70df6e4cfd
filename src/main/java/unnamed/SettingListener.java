package unnamed;

/** Told when an on/off setting ({@link BooleanSetting}) changes or is reset. */
interface SettingListener {
	void updateSelection();

	void onReset();
}
