package com.ti.eps.util;

import com.ti.education.utils.files.FileUtilsGen;
import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Zip helpers for extracting archives to a folder and for writing backup zips from IPXFile trees.
 */
public class JarExtractor {

    private static final Logger LOG = Logger.getLogger(JarExtractor.class.getName());

    protected static final String URLFILEPROTOCOLSTRING = "file:";

    /**
     * Read buffer for recursiveZipBackupFile, kept between calls; copy uses its own buffer.
     */
    private static byte[] buffer = new byte[1024];

    /**
     * @param url
     * @return true if the url points inside a jar ("!" present)
     */
    public static boolean urlIsJarEmbeddedPath(String url) {
        // A "!" anywhere in the string counts, not only after a jar name.
        return (url.indexOf("!") != -1);
    }

    /**
     * @param url
     * @return the jar path of the url without protocol and embedded part
     */
    public static String getJarPathFromURL(String url) {

        int startIndex = 0;
        int endIndex = url.length();

        // find the URLFILEPROTOCOLSTRING "file:"
        if (url.indexOf(URLFILEPROTOCOLSTRING) != -1) {
            // if present then strip it from the string
            startIndex = URLFILEPROTOCOLSTRING.length();
        }

        // find the "!" if present
        int pos = url.indexOf("!");

        // if it is present then truncate the string
        if (pos != -1) {
            endIndex = pos;
        }

        return url.substring(startIndex, endIndex).replaceAll("\\%20", " ");
    }

    /**
     * Returns the extracted regular files, each marked deleteOnExit; directories are created but
     * not listed. An entry outside dir throws, and files already written stay on disk.
     */
    public static List extractZipFileToTempFolder(File jarFile, File dir) throws IOException {
        List tempJarFiles = new ArrayList();

        ZipFile zf = constructZipFileObj(jarFile);

        for (Enumeration e = zf.entries(); e.hasMoreElements();) {
            Object zipEntryObj = e.nextElement();

            if (zipEntryObj instanceof ZipEntry) {
                ZipEntry ze = (ZipEntry) zipEntryObj;
                String fileName = ze.getName();

                String modifiedFileName = dir.getAbsolutePath() + File.separator + fileName;
                // Checked before anything is written, so an entry such as "../x" stops the
                // extraction.
                File tempFile = resolveEntryFile(dir, modifiedFileName);
                if (ze.isDirectory()) {
                    tempFile.mkdirs();
                    continue;
                }
                // Parents are created because a file entry may come before its directory entry, or
                // the archive may have no directory entry for it.
                tempFile.getParentFile().mkdirs();
                InputStream is = zf.getInputStream(ze);
                tempFile.deleteOnExit();
                OutputStream os = new FileOutputStream(tempFile);
                copy(is, os);
                os.close();

                tempJarFiles.add(tempFile);
            }
        }

        zf.close();

        return tempJarFiles;
    }

    /**
     * Returns false on any IOException, including an entry outside dir. Files written up to that
     * point stay and are not marked deleteOnExit.
     */
    public static boolean extractBackupFileToTempFolder(File backupFile, File dir) {
        boolean success = true;

        ZipFile zf = null;
        try {
            zf = constructZipFileObj(backupFile);

            for (Enumeration e = zf.entries(); e.hasMoreElements();) {
                Object zipEntryObj = e.nextElement();

                if (zipEntryObj instanceof ZipEntry) {
                    String dirAbsPath = dir.getAbsolutePath();
                    ZipEntry ze = (ZipEntry) zipEntryObj;
                    String fileName = ze.getName();
                    File tempFile = null;
                    if (ze.isDirectory()) {
                        // A directory entry of just "/" is the root and is skipped.
                        if (fileName.length() == 1) {
                            continue;
                        }
                        // strip the trailing "/" of the directory entry
                        fileName = fileName.substring(0, fileName.length() - 1);
                        // No separator is inserted because directory entries written by
                        // createBackupZipFile already start with one, e.g. "/sub/" becomes dir +
                        // "/sub".
                        String modifiedFileName = dirAbsPath + fileName;
                        tempFile = resolveEntryFile(dir, modifiedFileName);
                        if (!tempFile.exists()) {
                            tempFile.mkdirs();
                        }
                    } else {
                        String modifiedFileName = dirAbsPath + File.separator + fileName;
                        tempFile = resolveEntryFile(dir, modifiedFileName);
                        InputStream is = zf.getInputStream(ze);

                        // Create parent directory in advance
                        File parentFile = new File(tempFile.getParent());
                        if (!parentFile.exists()) {
                            parentFile.mkdirs();
                        }

                        OutputStream os = new FileOutputStream(tempFile);
                        copy(is, os);
                        os.close();
                    }
                }
            }

        } catch (IOException e) {
            success = false;
        }

        if (zf != null) {
            try {
                zf.close();
            } catch (IOException e) {
                LOG.log(Level.FINE, e.getMessage(), e);
            }
        }

        return success;
    }

    /**
     * @param zipFile
     * @param dir
     * @return the extracted manifest file, or null if none was found
     */
    public static File getManifestInZipFile(File zipFile, File dir) {

        File manifestFile = null;
        ZipFile zf = null;
        try {
            zf = constructZipFileObj(zipFile);

            for (Enumeration e = zf.entries(); e.hasMoreElements();) {
                Object zipEntryObj = e.nextElement();

                if (zipEntryObj instanceof ZipEntry) {
                    ZipEntry ze = (ZipEntry) zipEntryObj;
                    boolean isManifest = SupportedFileTypes.isOSMANType(ze.getName());
                    if (isManifest) {
                        String fileName = ze.getName();
                        String modifiedFileName = dir.getAbsolutePath() + File.separator + fileName;
                        File tempFile = resolveEntryFile(dir, modifiedFileName);
                        InputStream is = zf.getInputStream(ze);

                        // Create parent directory in advance
                        File parentFile = new File(tempFile.getParent());
                        if (!parentFile.exists()) {
                            parentFile.mkdirs();
                        }

                        OutputStream os = new FileOutputStream(tempFile);
                        copy(is, os);
                        os.close();
                        manifestFile = tempFile;
                    }
                }
            }
        } catch (IOException e) {
            LOG.log(Level.FINER, e.getMessage(), e);
        }

        if (zf != null) {
            try {
                zf.close();
            } catch (IOException e) {
                LOG.log(Level.FINER, e.getMessage(), e);
            }
        }

        return manifestFile;

    }

    /**
     * @param jarFile
     * @return the summed uncompressed size of all entries
     */
    public static long getZipFileSize(File jarFile) {
        // On an error, the sum of the entries read so far is returned, or 0 if the file could not
        // be opened.
        long size = 0;

        try {
            ZipFile zf = constructZipFileObj(jarFile);

            for (Enumeration e = zf.entries(); e.hasMoreElements();) {
                Object zipEntryObj = e.nextElement();

                if (zipEntryObj instanceof ZipEntry) {
                    ZipEntry ze = (ZipEntry) zipEntryObj;
                    // ZipEntry.getSize is -1 when the size is unknown, which lowers the sum.
                    size += ze.getSize();
                }
            }
            zf.close();
        } catch (IOException e) {
            LOG.log(Level.FINER, e.getMessage(), e);
        }

        return size;
    }

    /**
     * Builds the file for an extracted entry and makes sure it lies inside the target folder.
     * 
     * @param dir
     *            the target folder.
     * @param path
     *            the path of the extracted entry.
     * @return the file for the entry.
     * @throws IOException
     *             if the entry would lie outside the target folder.
     */
    private static File resolveEntryFile(File dir, String path) throws IOException {
        File target = new File(path);
        String base = dir.getCanonicalPath();
        // Canonical paths resolve ".." and symbolic links before the comparison.
        String targetPath = target.getCanonicalPath();
        // The trailing separator keeps a sibling such as "/tmp/out2" from passing the prefix test
        // for base "/tmp/out".
        String basePrefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (!targetPath.equals(base) && !targetPath.startsWith(basePrefix)) {
            throw new IOException("Entry is outside of the target folder: " + path);
        }
        return target;
    }

    /**
     * copies an input stream to an output stream.
     * 
     * @param in
     *            the input stream.
     * @param out
     *            the output stream.
     * @throws IOException
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Transfer bytes from in to out
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        // Only flushes; the caller closes both streams.
        out.flush();
    }

    /**
     * Used to create a backup zip file for all the files found insides "files".
     * 
     * @param files
     * @param baseDir
     *            the zip file to create
     * @return boolean - True if the zip files was created. False, otherwise
     */
    public static boolean createBackupZipFile(final IPXFile[] files, final IPXFile baseDir) {
        boolean success = true;
        // The full path of baseDir is the zip file to write.
        String zipFileName = baseDir.getFullPath();

        // Create parent directory in advance
        File zipFile = new File(zipFileName);
        File parentFile = zipFile.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }

        try {
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFileName));
            // -1 is the Deflater default compression level.
            out.setLevel(-1);

            // Entry names are relative to the path of the first file
            success = recursiveZipBackupFile(files, out, files[0].getFullPath());
            // Complete the ZIP file
            out.close();
        } catch (FileNotFoundException e) {
            success = false;
            LOG.log(Level.SEVERE, e.getMessage(), e);
        } catch (IOException e) {
            success = false;
            LOG.log(Level.SEVERE, e.getMessage(), e);
        }

        return success;
    }

    /**
     * Recursively traverses the directory tree adding all the <i>files</i> within a
     * <i>directory</i> to the provided zip-file
     * 
     * @param files
     * @param zip
     *            Output stream where to save the files within a zip. If this parameter is
     *            <code>null</code> nothing is written and false is returned
     * @param parentPath
     *            the path the folder entry names are relative to
     * @return boolean - True if the zip files was created. False, otherwise
     */
    private static boolean recursiveZipBackupFile(final IPXFile[] files, ZipOutputStream zip,
            String parentPath) {
        boolean success = true;
        // Never reassigned, so the only folder skipped is one whose entry name is empty, i.e. the
        // folder at parentPath itself.
        String previousPath = "";

        if (zip == null) {
            return false;
        }

        if (files == null) {
            return false;
        }

        try {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFolder()) {
                    String entryName = getBackupFileEntryName(files[i].getFullPath(), parentPath);
                    if (!entryName.equals(previousPath)) {
                        entryName += "/";
                        zip.putNextEntry(new ZipEntry(entryName));
                    }
                    zip.closeEntry();

                    // The same parentPath is passed down, so folder entry names stay relative to
                    // the top folder at every depth.
                    if (!recursiveZipBackupFile(files[i].listAllFiles(), zip, parentPath)) {
                        success = false;
                    }
                } else {
                    FileInputStream in = new FileInputStream(files[i].getFullPath());

                    // File entries carry only the bare name. Two files with the same name make
                    // ZipOutputStream throw a ZipException, which is reported as false.
                    String entryName = files[i].getName();
                    zip.putNextEntry(new ZipEntry(entryName));
                    // Transfer bytes from the file to the ZIP file
                    int len;
                    while ((len = in.read(buffer)) > 0) {
                        zip.write(buffer, 0, len);
                    }
                    zip.flush();
                    // Complete the entry
                    zip.closeEntry();
                    // Complete the input stream
                    in.close();
                }
            }
        } catch (IllegalArgumentException e) {
            success = false;
            LOG.log(Level.SEVERE, e.getMessage(), e);
        } catch (FileNotFoundException e) {
            success = false;
            LOG.log(Level.SEVERE, e.getMessage(), e);
        } catch (IOException e) {
            success = false;
            LOG.log(Level.SEVERE, e.getMessage(), e);
        } catch (DeviceException e) {
            success = false;
            LOG.log(Level.SEVERE, e.getMessage(), e);
        }

        return success;
    }

    /**
     * get the Backup entry name.
     * 
     * @param fullPath
     *            a <code>String</code> value
     * @param parentPath
     *            a <code>String</code> value
     * @return a <code>String</code> value
     */
    protected static String getBackupFileEntryName(String fullPath, String parentPath) {
        String fileEntry = "";
        String temFullPath = fullPath;
        String tempParentPath = parentPath;
        try {
            File fullFile = new File(temFullPath);
            File parentFile = new File(tempParentPath);
            temFullPath = fullFile.getCanonicalPath();
            tempParentPath = parentFile.getCanonicalPath();
        } catch (Exception e) {
            LOG.log(Level.FINER, e.getMessage(), e);
        }
        // Strips the parent prefix by length, e.g. "/a/b/c" under "/a" gives "/b/c". If
        // canonicalization fails, the raw strings are used.
        fileEntry = temFullPath.substring(tempParentPath.length());

        return fileEntry;
    }

    /**
     * If the file cannot be opened directly, a temporary copy (deleted on exit) is opened instead.
     * A second failure propagates the IOException.
     */
    public static ZipFile constructZipFileObj(File f) throws IOException {
        ZipFile zipFile = null;

        try {
            zipFile = new ZipFile(f);
        } catch (IOException e) {
            // open a temporary copy of the file instead
            File tempFile = FileUtilsGen.createTmpFile("PHX", SupportedFileTypes.backupExt);
            FileCopy.copy(f, tempFile);
            tempFile.deleteOnExit();
            zipFile = new ZipFile(tempFile);
        }

        return zipFile;
    }
}
