/*
 * Provides a Swing file-system view that passes most queries to the platform's default view but
 * treats archive files and paths inside them specially. Paths recognized by ArchiveFileUtilities
 * are wrapped through ArchiveFile, ShortcutParser and, unless inline extraction is on,
 * NonExtractingArchiveFile before they are traversed or returned. Icons and type descriptions for
 * ordinary files and archive entries come from static maps shared by all instances, keyed by full
 * name or lowercase extension and filled lazily by getSettings. Special nodes such as drives and
 * roots use a separate icon map keyed by File, seeded once in the static initializer.
 */
package com.ti.eps.util;

import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;
import javax.swing.plaf.metal.MetalIconFactory;

import sun.awt.shell.ShellFolder;

public class NavFileSystemView extends FileSystemView {

    private static final Logger LOG = Logger.getLogger(NavFileSystemView.class.getName());

    /**
     * The view of the filesystem this view is based on.
     */
    private static final FileSystemView VIEW;

    /**
     * A Map that maps File objects to their icons. If a File is requested that is not already
     * contained herein, it is added to the Map.
     */
    private static final HashMap<File, Icon> SPECIALICONCACHE;

    /**
     * Icons keyed by full file name, used for exe, bat and lnk files and for names without a
     * usable extension.
     */
    private static final HashMap<String, Object> FILEICONCACHE;

    /**
     * Icons keyed by lowercase extension, shared by every file with that extension.
     */
    private static final HashMap<String, Object> EXTENSIONICONCACHE;

    /**
     * Type descriptions keyed by full file name, mirroring the name-keyed icon map.
     */
    private static final HashMap<String, Object> FILETYPECACHE;

    /**
     * Type descriptions keyed by lowercase extension.
     */
    private static final HashMap<String, Object> EXTENSIONTYPECACHE;

    /**
     * When false, archive files built by isTraversable, createFileObject and getParentDirectory
     * are also wrapped with NonExtractingArchiveFile.
     */
    private boolean mExtractInline = false;

    // the generic appvar icon
    private static Icon genappvarIcon = null;
    /**
     * Filled on the first call to the matching getter below; stays null until then.
     */
    private static Icon defaultFileIcon = null;
    private static Icon defaultDirectoryIcon = null;

    /**
     * Sets up the shared view and caches.
     */
    static {
        // VIEW must be assigned before the loop below, because the loop asks it for each folder's
        // icon.
        VIEW = FileSystemView.getFileSystemView();
        SPECIALICONCACHE = new HashMap<File, Icon>();
        FILEICONCACHE = new HashMap<String, Object>();
        EXTENSIONICONCACHE = new HashMap<String, Object>();
        FILETYPECACHE = new HashMap<String, Object>();
        EXTENSIONTYPECACHE = new HashMap<String, Object>();

        // Icons of the folders returned for this key are cached up front, so getSystemIcon treats
        // those folders as special nodes rather than plain directories.
        File[] files = (File[]) ShellFolder.get("fileChooserShortcutPanelFolders");

        for (int i = 0; i < files.length; i++) {
            SPECIALICONCACHE.put(files[i], VIEW.getSystemIcon(files[i]));
        }

        // this needs to be done just once
        URL url = NavFileSystemView.class.getResource("resources/images/genericAppvar.png");
        // getResource returns null when the image is absent, and the icon then stays null.
        if (url != null) {
            genappvarIcon = new ImageIcon(url);
        }

    }

    /**
     * @return uses UIManager class to figure out default directory icon that the OS configured
     *         swing to use.
     */
    public synchronized static Icon getDefaultDirectoryIcon() {
        // The UIManager lookup runs once; if it returns null, the next call looks it up again.
        synchronized (NavFileSystemView.class) {
            if (null == defaultDirectoryIcon) {
                defaultDirectoryIcon = UIManager.getDefaults().getIcon("FileView.directoryIcon");
            }
        }
        return defaultDirectoryIcon;
    }

    /**
     * @return uses UIManager class to figure out default file (application) icon that the OS
     *         configured swing to use.
     */
    public static Icon getDefaultFileIcon() {
        synchronized (NavFileSystemView.class) {
            if (null == defaultFileIcon) {
                defaultFileIcon = UIManager.getDefaults().getIcon("FileView.fileIcon");
            }
        }
        return defaultFileIcon;
    }

    /**
     * Constructor
     */
    public NavFileSystemView() {
        super();
    }

    public void setExtractInline(boolean bool) {
        mExtractInline = bool;
    }

    public boolean getExtractInline() {
        return mExtractInline;
    }

    public boolean isRoot(File file) {
        return VIEW.isRoot(file);
    }

    public Boolean isTraversable(File file) {

        File toCheck = file;
        // Wrapping order matters: the archive wrapper is built first, lnk handling is applied to
        // it, and the non-extracting wrapper goes last, so the traversal check sees the outermost
        // wrapper.
        toCheck = ArchiveFile.createFile(toCheck);
        toCheck = ShortcutParser.augmentLnkFile(toCheck);

        if (!mExtractInline) {
            toCheck = NonExtractingArchiveFile.createFile(toCheck);
        }

        return VIEW.isTraversable(toCheck);
    }

    public String getSystemDisplayName(File file) {
        String displayName;
        // The platform view works from real disk paths, so archives and their entries simply show
        // their own file name.
        if (ArchiveFileUtilities.isArchiveFileOrChild(file.getAbsolutePath())) {
            displayName = file.getName();
        } else {
            displayName = VIEW.getSystemDisplayName(file);
        }
        return displayName;
    }

    public String getSystemTypeDescription(File file) {
        String typeDescription;
        if (ArchiveFileUtilities.isArchiveFileOrChild(file.getAbsolutePath())) {
            typeDescription = getTypeDescription(file);
        } else {
            typeDescription = VIEW.getSystemTypeDescription(file);
        }
        // When neither source supplies a description, a localized generic folder or file label is
        // used instead.
        if (null == typeDescription) {
            if (file.isDirectory()) {
                typeDescription = ResourceManagement.getRes().getString("FileChooser.viewTypeFolder");
            } else {
                typeDescription = ResourceManagement.getRes().getString("FileChooser.viewTypeFile");
            }
        }
        return typeDescription;
    }

    public Icon getSystemIcon(File file) {
        Icon icon = null;

        // Checks run in order: drives, roots and computer nodes first, then regular files, then
        // archives that are not plain files, and finally other directories.
        if (VIEW.isComputerNode(file) || VIEW.isDrive(file) || VIEW.isRoot(file)
                || VIEW.isFileSystemRoot(file) || VIEW.isFloppyDrive(file)) {
            icon = getSpecialIcon(file);
        } else if (file.isFile()) {
            icon = getFileIcon(file);
        } else if (ArchiveFileUtilities.isArchiveFile(file.getAbsolutePath())) {
            icon = getFileIcon(file);
        } else {
            // Directories seeded or cached as special keep their system icon; any other directory
            // gets the look-and-feel's directory icon.
            if (SPECIALICONCACHE.containsKey(file)) {
                icon = getSpecialIcon(file);
            } else {
                icon = UIManager.getIcon("FileView.directoryIcon");
            }
        }
        return icon;
    }

    public boolean isParent(File folder, File file) {
        return VIEW.isParent(folder, file);
    }

    public File getChild(File parent, String fileName) {
        // Joining the path as a string routes it through createFileObject(String), so archive
        // paths get wrapped; the two-argument overload below skips that step.
        return createFileObject(parent.getAbsolutePath() + File.separator + fileName);
    }

    public boolean isFileSystem(File file) {
        return VIEW.isFileSystem(file);
    }

    public File createNewFolder(File containingDir) throws IOException {
        return VIEW.createNewFolder(containingDir);
    }

    public boolean isHiddenFile(File file) {
        return VIEW.isHiddenFile(file);
    }

    public boolean isFileSystemRoot(File dir) {
        return VIEW.isFileSystemRoot(dir);
    }

    public boolean isDrive(File dir) {
        return VIEW.isDrive(dir);
    }

    public boolean isFloppyDrive(File dir) {
        return VIEW.isFloppyDrive(dir);
    }

    public boolean isComputerNode(File dir) {
        return VIEW.isComputerNode(dir);
    }

    public File[] getRoots() {
        return VIEW.getRoots();
    }

    public File getHomeDirectory() {
        return VIEW.getHomeDirectory();
    }

    public File getDefaultDirectory() {
        return VIEW.getDefaultDirectory();
    }

    public File createFileObject(File dir, String filename) {
        return VIEW.createFileObject(dir, filename);
    }

    public File createFileObject(String path) {
        File file = null;
        // Applies the same wrapping order as isTraversable, but starting from a path string.
        if (ArchiveFileUtilities.isArchiveFile(path) || ArchiveFileUtilities.isArchiveChild(path)) {
            file = ArchiveFile.createFile(path);
            file = ShortcutParser.augmentLnkFile(file);
            if (!mExtractInline) {
                file = NonExtractingArchiveFile.createFile(file);
            }
        } else {
            file = VIEW.createFileObject(path);
        }

        return file;
    }

    public File[] getFiles(File folder, boolean useFileHiding) {
        return VIEW.getFiles(folder, useFileHiding);
    }

    public File getParentDirectory(File dir) {
        // For a path inside an archive, the parent is rebuilt as an archive file; here the
        // non-extracting wrapper is applied before lnk handling.
        if (isInArchiveFile(dir)) {
            File archiveFile = ArchiveFile.createFile(dir.getParentFile());
            if (!mExtractInline) {
                archiveFile = NonExtractingArchiveFile.createFile(archiveFile);
            }
            archiveFile = ShortcutParser.augmentLnkFile(archiveFile);
            return archiveFile;
        }
        return VIEW.getParentDirectory(dir);
    }

    private boolean isArchiveFile(File file) {
        return ArchiveFileUtilities.isArchiveFile(file.getName());
    }

    private boolean isInArchiveFile(File file) {
        return ArchiveFileUtilities.isArchiveFileOrChild(file.getAbsolutePath());
    }

    private static Icon getSpecialIcon(File file) {
        // A null icon from the view is stored as null, so the next call queries the view again.
        Icon icon = (Icon) SPECIALICONCACHE.get(file);
        if (icon == null) {
            icon = VIEW.getSystemIcon(file);
            SPECIALICONCACHE.put(file, icon);
        }
        return icon;
    }

    private String getTypeDescription(File f) {
        String name = f.getName();
        String type = "";
        String extension = null;

        if (name != null) {
            // A dot counts only when it is neither the first nor the last character: "notes.txt"
            // yields "txt", while ".profile" and "a." fall through to the name-keyed lookup.
            int index = name.lastIndexOf('.');
            if (index > 0 && index < name.length() - 1) {

                extension = name.toLowerCase().substring(index + 1);
                // These extensions are cached per full name rather than per extension, so two
                // different exe files get separate entries.
                if (extension.equals("exe") || extension.equals("bat")
                        || extension.equals("lnk")) {
                    if (FILETYPECACHE.containsKey(name)) {
                        type = (String) FILETYPECACHE.get(name);
                    } else {
                        getSettings(f, name, FILETYPECACHE, FILETYPECACHE);
                        type = (String) FILETYPECACHE.get(name);
                    }
                    return type;
                } else {
                    // first check the cache to avoid having to get the settings again
                    if (EXTENSIONTYPECACHE.containsKey(extension)) {
                        type = (String) EXTENSIONTYPECACHE.get(extension);
                    } else {
                        getSettings(f, extension, EXTENSIONTYPECACHE, EXTENSIONTYPECACHE);
                        type = (String) EXTENSIONTYPECACHE.get(extension);
                    }
                    return type;
                }
            }
            // Without a usable extension, the description is cached under the full file name.
            if (FILETYPECACHE.containsKey(name)) {
                type = (String) FILETYPECACHE.get(name);
            } else {
                getSettings(f, name, FILEICONCACHE, FILETYPECACHE);
                type = (String) FILETYPECACHE.get(name);
            }
            return type;
        } else {
            return null;
        }
    }

    private static String getExtension(String file) {
        String type = "";
        // Same dot rule as getTypeDescription; for example "Data.TAR.gz" gives "gz" and "README"
        // gives an empty string.
        int index = file.lastIndexOf('.');
        if (index > 0 && index < file.length() - 1) {
            type = file.toLowerCase().substring(index + 1);
        }
        return type;
    }

    private Icon getFileIcon(File f) {
        String name = f.getName();
        String extension = getExtension(f.getName());
        Icon icon = null;

        if (name != null) {
            // An empty extension means no usable dot, so the name-keyed map is used instead.
            if (!extension.equals("")) {
                if (extension.equals("exe") || extension.equals("bat")
                        || extension.equals("lnk")) {
                    if (FILEICONCACHE.containsKey(name)) {
                        icon = (Icon) FILEICONCACHE.get(name);
                    } else {
                        getSettings(f, name, FILEICONCACHE, FILETYPECACHE);
                        icon = (Icon) FILEICONCACHE.get(name);
                    }
                    return icon;
                } else {
                    // Lowercasing keeps keys consistent with getTypeDescription's extension cache.
                    String lExtension = extension.toLowerCase();

                    if (EXTENSIONICONCACHE.containsKey(lExtension)) {
                        icon = (Icon) EXTENSIONICONCACHE.get(lExtension);
                    } else {
                        getSettings(f, lExtension, EXTENSIONICONCACHE, EXTENSIONTYPECACHE);
                        icon = (Icon) EXTENSIONICONCACHE.get(lExtension);
                    }
                    return icon;
                }
            } else {
                if (FILEICONCACHE.containsKey(name)) {
                    icon = (Icon) FILEICONCACHE.get(name);
                } else {
                    getSettings(f, name, FILEICONCACHE, FILETYPECACHE);
                    icon = (Icon) FILEICONCACHE.get(name);
                }
                return icon;
            }
        } else {
            return MetalIconFactory.getTreeLeafIcon();
        }
    }

    /**
     * Asks the platform view for the icon and type description of a file and stores them under the
     * given key in the two maps. Callers read the maps right afterwards, so if anything throws,
     * the key stays absent and they get null; a later call will try again.
     */
    void getSettings(File f, String extensionOrName, Map<String, Object> iacache,
            Map<String, Object> tycache) {
        try {
            File settingsFile = f;
            // Archive entries do not exist on disk, so an empty file with the same name is created
            // in the temp folder, letting the platform judge it by name and extension.
            if (isInArchiveFile(f)) {
                // use an empty stand-in file in the temp folder for archive entries
                settingsFile = new File(PlatformManagement.getTempFolder(), new File(f
                        .getAbsolutePath()).getName());
                // Opening the stream creates the file, or truncates it to zero length if it
                // already exists.
                FileOutputStream out = new FileOutputStream(settingsFile);
                out.flush();
                out.close();
            }
            iacache.put(extensionOrName, VIEW.getSystemIcon(settingsFile));
            tycache.put(extensionOrName, VIEW.getSystemTypeDescription(settingsFile));
        } catch (Exception e) {
            LOG.log(Level.FINE, e.getMessage(), e);
        }
    }

    /**
     * Demo entry point: it replaces the first root with a fixed desktop path and logs each child's
     * name and absolute path at FINER.
     */
    public static void main(String args[]) {

        NavFileSystemView sfsv = new NavFileSystemView();
        File[] roots = sfsv.getRoots();
        LOG.log(Level.FINER, "Roots length: " + roots.length);
        roots[0] = new File("c:\\Documents and Settings\\sampleuser\\Desktop");

        // Only the first root is listed, because the loop bound is fixed at one.
        for (int i = 0; i < 1; i++) {
            LOG.log(Level.FINER, "Path from root: " + roots[i].getAbsolutePath());
            File[] people = sfsv.getFiles(roots[i], false);
            for (int j = 0; j < people.length; j++) {
                LOG.log(Level.FINER, "  " + people[j].getName() + "|" + people[j].getAbsolutePath());
            }
        }
    }
}
