/*
 * When compact and editable, the preferred size and UI are computed while the box counts as
 * non-editable.
 */
package unnamed;

import java.awt.Dimension;

/**
 * 
 * Optionally measures its preferred size and updates its UI as if not editable.
 * 
 * 
 */
public class CompactComboBox<T> extends BoundedComboBox<T>
{

	private boolean compact;
	private boolean measuring;

	public CompactComboBox(boolean compact, String actionKey)
	{
		super(actionKey);
		this.compact = compact;
	}

	public CompactComboBox(String actionKey)
	{
		super(actionKey);
	}

	@Override
	public Dimension getPreferredSize()
	{
		Dimension preferredSize;
		if (compact && isEditable())
		{
			// While measuring is set, isEditable returns false for the super call.
			measuring = true;
			preferredSize = super.getPreferredSize();
			measuring = false;
		}
		else
			preferredSize = super.getPreferredSize();
		return preferredSize;
	}
	
	@Override
	public boolean isEditable()
	{
		return !measuring && super.isEditable();
	}

	@Override
	public void updateUI()
	{
		if (!compact || !isEditable())
			super.updateUI();
		else
		{
			// The flag is cleared so the UI installs as for a non-editable box, then restored.
			setEditable(false);
			super.updateUI();
			setEditable(true);
		}
	}
}
