/*
 * Polling helpers for tests that drive Swing windows from another thread. waitFor checks a
 * condition every 25 ms, up to 200 times, about five seconds. window and button build on it and on
 * all, which walks a component tree recursively and collects the components of a type that pass a
 * test.
 */
package testsupport;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;

/** Finds components in the open windows and waits for the program's threads. */
public final class Swing {

	private Swing() {
	}

	public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		// After the loop the condition is checked once more, so one that became true during the
		// last sleep still passes.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
			Thread.sleep(25);
		if (!condition.getAsBoolean())
			throw new AssertionError("timed out waiting for " + what);
	}

	/** The newest shown frame or dialog with that title. */
	public static Window window(String title) throws InterruptedException {
		List<Window> found = new ArrayList<>();
		waitFor("window " + title, () -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && title.equals(w instanceof Frame ? ((Frame) w).getTitle()
						: w instanceof Dialog ? ((Dialog) w).getTitle() : null))
					found.add(w);
			return !found.isEmpty();
		});
		// The last match in Window.getWindows order is taken. The extra check in waitFor can add
		// the matches twice, which leaves the last element the same.
		return found.get(found.size() - 1);
	}

	public static <T extends Component> List<T> all(Container root, Class<T> type, Predicate<T> which) {
		List<T> result = new ArrayList<>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && which.test(type.cast(c)))
				result.add(type.cast(c));
			// A matching component is added before its children, so results come in tree order.
			if (c instanceof Container)
				result.addAll(all((Container) c, type, which));
		}
		return result;
	}

	public static <T extends Component> List<T> all(Container root, Class<T> type) {
		return all(root, type, c -> true);
	}

	public static AbstractButton button(Container root, String text) {
		// Hidden buttons with the same text are skipped; the first shown one in tree order wins.
		List<AbstractButton> buttons = all(root, AbstractButton.class, b -> text.equals(b.getText()) && b.isShowing());
		if (buttons.isEmpty())
			throw new AssertionError("no shown button " + text);
		return buttons.get(0);
	}
}
