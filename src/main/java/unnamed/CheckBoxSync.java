/*
 * Keeps the option check box in step with the option setting whenever a SettingListener update
 * arrives; a reset notification does nothing.
 */
package unnamed;

class CheckBoxSync implements SettingListener {

    final AppContext appContext;

    CheckBoxSync(AppContext appContext) {
        this.appContext = appContext;
    }

    @Override
    public void updateSelection() {
        // A check box that has not been created yet is skipped.
        if (appContext.optionCheckBox != null)
            appContext.optionCheckBox.setSelected(appContext.optionSetting.isEnabled());
    }

    @Override
    public void onReset() {

    }
}
