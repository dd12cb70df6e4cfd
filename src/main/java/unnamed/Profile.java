package unnamed;

/** The program as its server knows it: its name, path and version there, and how the server is reached. */
public class Profile {
	private final String name;
	private final String path;
	private final String version;
	private final String protocol;
	private final String host;

	Profile(String name, String path, String version, String protocol, String host) {
		this.name = name;
		this.path = path;
		this.version = version;
		this.protocol = protocol;
		this.host = host;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public String getVersion() {
		return version;
	}

	public String getProtocol() {
		return protocol;
	}

	public String getHost() {
		return host;
	}
}
