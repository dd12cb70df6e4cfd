/*
 * Plain record of a project's name, configuration, resource type and three state flags.
 */
package unnamed;

class ProjectEntry {
	String name;
	Configuration configuration;
	ResourceType resourceType;
	boolean dirty;
	boolean closed;
	boolean readOnly;
}
