package unnamed;

/**
 * Forwards plugin loader callbacks to a {@link ToolLoader}.
 */
class LoaderCallbackAdapter implements ClassLoaderListener {
   
  
  private final ToolLoader toolLoader;
  
  LoaderCallbackAdapter(ToolLoader toolLoader) {
     this.toolLoader = toolLoader;
  }


  /**
   * Registers a class file found by the plugin loader.
   */
   @Override
   public void onClassLoaded(
     String filename, 
     String innerPath,
     String plainDir,
     ClassLoader cl)
   {
      toolLoader.registerClass(filename, innerPath, plainDir, cl);
    
   }

   
  @Override
  public void onNames(String[] messages) {
    
    toolLoader.messageSink.log(messages);
  }

} // LoaderCallbackAdapter
