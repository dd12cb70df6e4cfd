/*
 * Chooses a LabelFactory for a file-system entry. createNode(File,int) first handles special
 * directories and marks hidden entries as BLENDED. It then sends non-folders that have a parent to
 * the four-argument overload, along with icon types looked up in FileCache. That overload tests
 * for a folder, then a project, then a known suffix. Otherwise it passes an icon type to
 * createRootNode, which derives color and flags from it through CharMapper.
 */
package unnamed;

import java.awt.Color;
import java.io.File;
import java.util.EnumSet;
import java.util.List;

public class FileNodeFactory {

    /**
     * Shared empty set; createNode(File,int) clones it before adding flags, so this static set
     * stays empty.
     */
    private static final EnumSet<NodeFlag> defaultOptions = EnumSet.noneOf(NodeFlag.class);

    /**
     * The same dimension is passed as both of the first two arguments of LabelFactory.create.
     */
    public static LabelFactory createRootNode(int dimension, int flag, EnumSet<NodeFlag> options) {
        Color color = CharMapper.getColor(flag);
        return LabelFactory.create(dimension, dimension, CharMapper.getFlags(flag), ShowHideKey.FILE, color, options);
    }

    public static LabelFactory createNode(File directory, int createCount) {
        boolean isFolder = directory.isDirectory();

        try {
            if (directory.isDirectory()) {
                if (FileChecks.isFloppy(directory)) {
                    return LabelFactory.create(ShowHideKey.FLOPPY, createCount);
                }

                if (FileChecks.isComputer(directory)) {
                    return LabelFactory.create(ShowHideKey.COMPUTER, createCount);
                }

                if (FileChecks.isDrive(directory)) {
                    return LabelFactory.create(ShowHideKey.DRIVE, createCount);
                }
            }
        } catch (ArrayIndexOutOfBoundsException aioobe) {
            throw checkError(aioobe);
        }

        EnumSet<NodeFlag> options = defaultOptions.clone();

        try {
            // If isHidden throws either index exception, the node is built without BLENDED.
            if (directory.isHidden()) {
                options.add(NodeFlag.BLENDED);
            }
        } catch (StringIndexOutOfBoundsException siooe) {
        } catch (ArrayIndexOutOfBoundsException aioobe) {
        }

        try {
            if (isFolder) {
                return LabelFactory.create(ShowHideKey.FOLDER, createCount, options);
            }

            File parent = directory.getParentFile();
            // A file without a parent path gets a folder label, because the FileCache lookup below
            // needs the parent's path.
            if (parent == null) {
                return LabelFactory.create(ShowHideKey.FOLDER, createCount, options);
            }

            List<Integer> iconTypes = FileCache.lookup(parent.getAbsolutePath(), directory.getName());
            return createNode(directory, iconTypes, createCount, options);
        } catch (ArrayIndexOutOfBoundsException aioobe) {
            throw checkError(aioobe);
        }
    }

    /**
     * Passes the shared default set itself, not a clone.
     */
    public static LabelFactory createNode(File file, List<Integer> iconTypes, int createCount) {
        return createNode(file, iconTypes, createCount, defaultOptions);
    }

    public static LabelFactory createNode(File dir, List<Integer> icons, int param, EnumSet<NodeFlag> options) {
        try {
            if (dir.isDirectory()) {
                return LabelFactory.create(ShowHideKey.FOLDER, param, options);
            }

            if (FileUtils2.isProject(dir)) {
                return LabelFactory.create(ShowHideKey.PROJECT, param, options);
            }

            if (FileSuffixes.isKnownSuffix(dir.getName())) {
                return LabelFactory.create(ShowHideKey.CANVAS, param, options);
            }

            int iconType;

            // Example: icons [3] gives createRootNode(param, 3, options).
            if (icons != null && icons.size() == 1) {
                iconType = icons.get(0);
                return createRootNode(param, iconType, options);
            }

            // Only null or empty lists reach the 10 branch, because a size-one list returned
            // above; [3, 5] gives 11.
            if (icons == null || icons.size() <= 1) {
                iconType = 10;
            } else {
                iconType = 11;
            }
            return createRootNode(param, iconType, options);
        } catch (ArrayIndexOutOfBoundsException aioobe) {
            throw checkError(aioobe);
        }
    }

    /**
     * Returns the exception unchanged so callers can write throw checkError(e).
     */
    private static ArrayIndexOutOfBoundsException checkError(ArrayIndexOutOfBoundsException e) {
        return e;
    }
}
