package solsavo.tool;

import java.io.File;

import unnamed.FileUtils2;
import unnamed.ProjectHolder;

/**
 *  Stores tool state data with the project.
 */
public final class StateStorage {
		
	private static StateStorage instance;
		
	private StateStorage() {		
	}
		

	/**
	 *  @param project
	 *  @param key
	 *  @param file
	 *  @return The stored data, or null if there is no project.
	 */
	public static ToolState retrieveData(ProjectState project, String key, File file) {
		FileUtils2 realProject = ((ProjectHolder) project).getProject();
		
		if(realProject == null) {
			return null;
		}
		
		return realProject.getToolState(key, file);
				
	}	
	
	/**
	 *  Does nothing if there is no project.
	 *  @param project
	 *  @param key
	 *  @param file
	 *  @param data To be associated with key.
	 */
	public static void storeData(ProjectState project, String key, File file, ToolState data) {		
		FileUtils2 realProject = ((ProjectHolder) project).getProject();
		
		if(realProject == null) {
			return;
		}
		
		realProject.setToolState(key, file, data);				
	}
	
}
