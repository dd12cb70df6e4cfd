package unnamed;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * Starts with no URLs under this class's loader; addUrl makes the protected addURL public.
 */
public class UrlClassLoader extends URLClassLoader
{
  public UrlClassLoader()
  {
    super(new URL[0], UrlClassLoader.class.getClassLoader());
  }


  public void addUrl(URL url)
  {
    addURL(url);
  }
}
