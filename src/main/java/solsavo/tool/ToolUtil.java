package solsavo.tool;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import unnamed.CharMapper;
import unnamed.ClassPaths;
import unnamed.ComparisonUtil;
import unnamed.ComponentRegistry;
import unnamed.ExceptionFormatter;
import unnamed.FileCopier;
import unnamed.FileUtils;
import unnamed.FileUtils2;
import unnamed.Log;
import unnamed.ProjectHolder;
import unnamed.RelativePath;
import unnamed.SourceFileUtils;
import unnamed.StringUtils;

/**
 *  Provides access to certain utility functions.
 */
public class ToolUtil extends BasicToolUtil {
	
	private static final String systemProperty;	
	
	/**
	 *  Optional location for component files.
	 */
	private static File bundleDir; 	
	
	/**
	 *  Absolute path of bundleDir, or null.
	 */
	private static String bundleDirPath;	

	private static final String[] lookupStrings;
	
	/**
	 *  Adds a file to the project and refreshes the project.
	 *  Does nothing if there is no project.
     *  @param importDir
     *  @param doCopy
	 *  @param project
	 */
	public static void addToProject(File importDir, boolean doCopy, Conditions project) {		
		FileUtils2 realProject = ((ProjectHolder) project).getProject();
				
		if(realProject == null) {
			return;
		}
		
		realProject.addFile(importDir, doCopy, true);
		
                realProject.refresh();
    }

	/**
	 *  @see unnamed.StringUtils#decode(String, int, int)
	 */
	public static String decode(final String str, final int minLength, final int maxLength) {
		return (StringUtils.decode(str, minLength, maxLength));
	}

	/**
	 *  @see unnamed.StringUtils#decodeArray(String, int, int)
     */
	public static String[] decodeArray(final String str, final int minLength, final int maxLength) {
		return (StringUtils.decodeArray(str, minLength, maxLength));
	}

    /**
     *  @see RelativePath#resolve(String, File)
     */
	public static File decodeRelativeFile(String relativeStr, File absolutePath) {
        return (RelativePath.resolve(relativeStr, absolutePath));     
	}
    
	/**
	 *  @see unnamed.StringUtils#encode(CharSequence)
	 */
	public static String encode(CharSequence str) {
		return (StringUtils.encode(str));
	}

	/**
	 *  @see unnamed.StringUtils#encodeArray(String[])
	 */
	public static String encodeArray(final String[] str) {
		return (StringUtils.encodeArray(str));
	}

    /** 
     *  @param value
     *  @param fileDir
     *  @return value encoded relative to fileDir.
     */
	public static String encodeRelativeFile(File value, File fileDir) {		
        return (new RelativePath(value, fileDir).toEncodedString());        
	}		
	
	public static List<File> getClassFiles(final File directory, final ProjectState proj) {		
		List<File>	        returnValue             = new ArrayList<File>(); 
		boolean				includeInner			= false;
		
		FileUtils2.collectClassFiles(directory, includeInner, false, returnValue, null, ((ProjectHolder) proj).getProject());
				
		return (returnValue);
	}
			
	/**
	 *  @see unnamed.ComponentRegistry#readCompilerEnvironment(File)
	 */
	public static String getCompilerEnvironment(File file) {		
		return (ComponentRegistry.readCompilerEnvironment(file));		
	}
				
	/**
	 *  @see ExceptionFormatter
	 */
	public static String getDetailMessage(Throwable error) {
        return(ExceptionFormatter.format(error));
	}

	/**
	 *  @param charset If null, the file's detected charset is used.
	 */
	public static String getJavaPackage(File file, Charset charset) {		
		if(charset == null) {
			charset = ComponentRegistry.getCharset(file);			
		}
		
		return (SourceFileUtils.readTextFile(file, charset));			
		
	}
		
    /**
     *  @return If the bundle dir is set, it will always be first in this list.
     */
	public static List<String> getLikelyHomeLocations() {
		List<String>	altDirs	= new ArrayList<String>();  
		
		if(bundleDirPath != null) {
			altDirs.add(bundleDirPath);
		}		
		
		String			propertyPath	= System.getProperties().getProperty(lookupStrings[1]);

		if(systemProperty.startsWith(lookupStrings[5])) {
            altDirs.add(lookupStrings[4]);
            altDirs.add(lookupStrings[8]);
            altDirs.add(lookupStrings[3]);
            altDirs.add(propertyPath + lookupStrings[0]);
            altDirs.add(propertyPath + lookupStrings[7]);
        } else {
            altDirs.add(propertyPath);
            altDirs.add(propertyPath + File.separator + lookupStrings[12]);
            altDirs.add(propertyPath + File.separator + lookupStrings[10]);
            altDirs.add(File.separator + lookupStrings[13]);
            altDirs.add(File.separator + lookupStrings[6] + File.separator + lookupStrings[13]);
            altDirs.add(File.separator + lookupStrings[9] + File.separator + lookupStrings[2] + File.separator + lookupStrings[13]);
        }
		
		return(altDirs);		
	}

	/**
	 *  @see unnamed.SourceFileUtils#getPackageName(File, Charset)
	 */
	public static String getPackageRoot(File directory, Charset encoding) {		
		return (SourceFileUtils.getPackageName(directory, encoding));
	}
	
    /**
     *  @return Root location for code.
     *  @see unnamed.ClassPaths#getRootLocation
     */
    public static File getRootFile(final Class<?> sampleClass) {
        return (ClassPaths.getRootLocation(sampleClass));
    }
		
	/**
	 *  @see #getSensibleFilename(String, File, boolean)
	 */
	public static String getSensibleFilename(String storedName, File referenceDir) {		
		return getSensibleFilename(storedName, referenceDir, false);		
	}

	/**
     *  @param storedName
     *  @param referenceDir
     *  @param emptyIfSame
     *  @return An empty string if emptyIfSame is set and storedName refers to referenceDir.
     *  Otherwise the relative form, unless it has more separators than storedName, in which case storedName.
     */
	public static String getSensibleFilename(String storedName, File referenceDir, boolean emptyIfSame) {		
		RelativePath   oldWay   = new RelativePath(storedName);
		
		if(emptyIfSame && oldWay.equals(referenceDir)) {
			return "";
		}
		
		RelativePath   newWay   = new RelativePath(new File(storedName), referenceDir);
		String         relative = newWay.toRelativeString();
		
		if(ComparisonUtil.countChar(relative, File.separatorChar) > ComparisonUtil.countChar(storedName, File.separatorChar)) {  //   More separators in the relative form: keep the stored name.
			return (storedName);
		}			
	
		return (relative);
	}

	public static boolean isModified(File file) {		
		ComponentRegistry		manager	= ComponentRegistry.find(file);
		
		return(manager != null && manager.isModified());
	}

	public static boolean isTestFile(File file, Conditions properties) { 
		return(FileUtils2.isTestFile(file, ((ProjectHolder) properties).getProject()));
	}

	/**
	 *  @see FileCopier#makeDirectories(File)
	 */
	public static boolean mkdirs(File dir) {	      
        return(FileCopier.makeDirectories(dir));		
    }

	/**
	 *  @param category If not found, index 11 is used.
	 */
	public static void recordToolAction(String message, String category) {
        int actionIndex = CharMapper.findKind(category);
                
        if(actionIndex < 0) {
            actionIndex = 11;
        }
        
        Log.logPrefixed(message, actionIndex);
	}
			
	/**
	 *  @param file
	 *  @param compiler
	 *  @param env
	 *  @see unnamed.ComponentRegistry#writeCompilerEnvironment(File, String, String)
	 */
	public static void setCompilerEnvironment(File file, String compiler, String env) {
		ComponentRegistry.writeCompilerEnvironment(file, compiler, env);
	}
		
	/**
	 *  @param file Referencing a directory.  Null to release.
	 *  @see #bundleDir
	 */
	public static void setBundleDir(File file) {
		bundleDir = file;
		bundleDirPath = bundleDir == null? null : bundleDir.getAbsolutePath();
	}
	
	/**
	 *  @param srcFile May be directory or file.
	 *  @return If a bundle directory is set and contains srcFile.
	 */
	public static boolean isBundled(File srcFile) {
		return bundleDir != null && FileUtils.isWithinDirectory(bundleDir, srcFile);
	}
	
	//  Decodes the lookup strings.
	static {
		String[] decoded = new String[14]; java.util.Arrays.fill(decoded, "");
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char chunkLength = '\r';
		int offset = -1;
		outer: while (true) {
			int key = 47;
			offset++;
			String chunk = packed.substring(Math.min(offset, packedLength), Math.min(offset + chunkLength, packedLength));
			int phase = -1;
			while (true) {
				String value = decrypt(key, prepare(chunk));
				switch (phase) {
					case 0:
						decoded[count++] = value;
						if ((offset += chunkLength) < packedLength) {
							chunkLength = packed.charAt(offset);
							break;
						}
						lookupStrings = decoded;
						systemProperty = System.getProperties().getProperty(ToolUtil.lookupStrings[11], "");
						break outer;
					default:
						decoded[count++] = value;
						if ((offset += chunkLength) < packedLength) {
							chunkLength = packed.charAt(offset);
							continue outer;
						}
						packed = "";
						packedLength = "".length();
						chunkLength = '\u0007';
						offset = -1;
						break;
				}
				key = 31;
				offset++;
				chunk = packed.substring(Math.min(offset, packedLength), Math.min(offset + chunkLength, packedLength));
				phase = 0;
			}
		}
	}

	//  First step of decoding a stored string.
	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x5c;
		}
		return chars;
	}

	//  Second step of decoding a stored string.
	private static String decrypt(int key, char[] chars) {
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 115;
					break;
				case 1:
					mask = 103;
					break;
				case 2:
					mask = 42;
					break;
				case 3:
					mask = 107;
					break;
				case 4:
					mask = 40;
					break;
				case 5:
					mask = 62;
					break;
				default:
					mask = 92;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

}
