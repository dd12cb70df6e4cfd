package unnamed;

import java.io.File;
import java.util.List;

/** Gets the files dropped on a text panel. */
interface Callback2 {
	void accept(List<File> files);
}
