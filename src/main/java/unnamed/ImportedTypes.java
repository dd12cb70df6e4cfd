package unnamed;

import java.util.HashMap;
import java.util.Map;

import com.sun.jdi.ReferenceType;

/** Types the evaluated text imported, by simple name. */
class ImportedTypes {
    final Map<String, ReferenceType> types = new HashMap<>();
}
