package unnamed;

import java.net.URI;

/** Makes the {@link Profile} of the program on the server the server setting names; none without that setting. */
class ProfileFactory {
	static Profile create(String name, String path, String version) {
		URI server = HttpFetcher.getServer();
		if (server == null)
			return null;
		return new Profile(name, path, version, server.getScheme() + "://", server.getRawAuthority());
	}
}
