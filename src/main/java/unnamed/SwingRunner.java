package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/** Keeps components and popups outside the window trees in step with the look and feel. */
final class SwingRunner
{
	private static final List<Component> components = new ArrayList<>();
	private static final List<Runnable> tasks = new ArrayList<>();

	static
	{
		UIManager.addPropertyChangeListener(e -> {
			if ("lookAndFeel".equals(e.getPropertyName()))
				SwingUtilities.invokeLater(SwingRunner::lookAndFeelChanged);
		});
	}

	private SwingRunner()
	{
	}

	/** Runs the task again after each change of the look and feel. */
	static synchronized void run(Runnable task)
	{
		tasks.add(task);
	}

	static synchronized void register(Component component)
	{
		components.add(component);
	}

	static synchronized void unregister(Component component)
	{
		components.remove(component);
	}

	private static synchronized void lookAndFeelChanged()
	{
		for (Component c : components)
			SwingUtilities.updateComponentTreeUI(c);
		for (Runnable task : tasks)
			task.run();
	}
}
