/*
 * Static helpers for writing, reading and extracting zip archives. zipFiles and
 * zipFilesWithComment send each listed file to addFileToZip, which recurses into directories and
 * names entries relative to the listed item. unzip and unzipMatching walk the archive's entries,
 * pass each target path through ensureInsideFolder before creating anything, and copy the entry
 * bytes into folderPath. listEntryNames reads names through listEntries, which copies the entries
 * so the archive can be closed before they are used. Copies use buffers of BUFFER_SIZE.
 */
package com.mobile.videonews.li.sdk.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * zip压缩与解压工具
 *
 */
public class ZipUtils {

    /**
     * Used both as the buffered-stream size and as the copy array size; unzip allocates a new 1 MB
     * array for every file entry.
     */
    private static final int BUFFER_SIZE = 1024 * 1024; // zip缓存

    /**
     * zip压缩功能
     *
     * @param fileList 　需要压缩的文件列表
     * @param zipFile  　需要生成的压缩包
     * @throws IOException
     */
    public static void zipFiles(Collection<File> fileList, File zipFile) throws IOException {
        // FileOutputStream creates zipFile or truncates an existing one, so an earlier archive at
        // that path is replaced.
        ZipOutputStream zOut = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile), BUFFER_SIZE));

        for (File file : fileList) {
            // An empty base directory makes each listed item a top-level entry.
            addFileToZip(file, zOut, "");
        }
        // Closing finishes the archive, writing its central directory; without it the file is not
        // a readable zip.
        zOut.close();
    }

    /**
     * zip压缩(带注释)功能
     *
     * @param fileList  　需要压缩的文件列表
     * @param zipFile 　　需要生成的压缩包
     * @param comment 　　压缩包注释
     * @throws IOException
     */
    public static void zipFilesWithComment(Collection<File> fileList, File zipFile, String comment) throws IOException {
        ZipOutputStream zOut = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile), BUFFER_SIZE));
        for (File file : fileList) {
            addFileToZip(file, zOut, "");
        }

        // Set before close because the archive comment is written when the stream finishes.
        zOut.setComment(comment);

        zOut.close();
    }

    /**
     * 解压压缩包
     *
     * @param zipFile    需要解压的压缩包
     * @param folderPath 解压缩的目标目录
     * @throws ZipException
     * @throws IOException
     */
    public static void unzip(File zipFile, String folderPath) throws ZipException, IOException {

        File desDir = new File(folderPath);
        if (!desDir.exists()) {
            // mkdirs also creates any missing parent folders.
            desDir.mkdirs();
        }

        ZipFile zf = new ZipFile(zipFile);

        try {
            for (Enumeration<?> entries = zf.entries(); entries.hasMoreElements(); ) {

                ZipEntry entry = ((ZipEntry) entries.nextElement());

                InputStream is = zf.getInputStream(entry);

                // The target path is folderPath plus the entry name as ZipFile decoded it (UTF-8).
                // The resulting path must pass ensureInsideFolder before anything is created.
                File file = new File(folderPath + File.separator + entry.getName());
                // The check runs before any mkdirs, createNewFile or FileOutputStream call, so a
                // rejected entry creates nothing; the IOException ends the whole extraction.
                ensureInsideFolder(file, folderPath);
                if (entry.isDirectory()) {
                    // A directory entry only creates its folder; its stream is closed since it is
                    // never read.
                    file.mkdirs();
                    is.close();
                    continue;
                }
                if (!file.exists()) {
                    // Parents are created here because an archive may list a file without a
                    // separate entry for its folder.
                    File parent = file.getParentFile();
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    file.createNewFile();
                }

                // An existing file at this path is overwritten.
                OutputStream os = new FileOutputStream(file);

                byte[] buffer = new byte[BUFFER_SIZE];
                int readLen = 0;
                // read returns -1 at the end of the entry, which stops the loop.
                while ((readLen = is.read(buffer)) > 0) {
                    os.write(buffer, 0, readLen);
                }

                is.close();
                os.close();
            }
        } finally {
            // The archive is closed even when a check or copy throws.
            zf.close();
        }
    }

    /**
     * 解压压缩包内的文件
     *
     * @param zipFile    需要解压的压缩包
     * @param folderPath 解压缩的目标目录
     * @param entryName  过滤器
     * @throws ZipException
     * @throws IOException
     */
    public static ArrayList<File> unzipMatching(File zipFile, String folderPath, String entryName) throws ZipException, IOException {

        ArrayList<File> unzipFiles = new ArrayList<File>();

        File desDir = new File(folderPath);
        if (!desDir.exists()) {
            desDir.mkdir();
        }

        ZipFile zf = new ZipFile(zipFile);
        try {
            for (Enumeration<?> entries = zf.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                // A substring test: "img/" matches both "img/a.png" and "res/img/b.png", and an
                // empty entryName matches every entry.
                if (entry.getName().contains(entryName)) {
                    InputStream in = zf.getInputStream(entry);
                    File file = new File(folderPath + File.separator + entry.getName());
                    // Applied only to matching entries, before anything is created for them.
                    ensureInsideFolder(file, folderPath);
                    if (entry.isDirectory()) {
                        file.mkdirs();
                        in.close();
                        continue;
                    }
                    if (!file.exists()) {
                        File parent = file.getParentFile();
                        if (!parent.exists()) {
                            parent.mkdirs();
                        }
                        file.createNewFile();
                    }
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int readLen = 0;
                    while ((readLen = in.read(buffer)) > 0) {
                        out.write(buffer, 0, readLen);
                    }
                    in.close();
                    out.close();
                    // Only extracted files are returned; matching directory entries are created
                    // but not listed.
                    unzipFiles.add(file);
                }
            }
        } finally {
            zf.close();
        }
        return unzipFiles;
    }

    /**
     * 返回zip文件中的所有文件名
     *
     * @param zipFile 压缩文件
     * @return 文件名列表
     * @throws ZipException
     * @throws IOException
     */
    public static ArrayList<String> listEntryNames(File zipFile) throws ZipException, IOException {
        ArrayList<String> names = new ArrayList<String>();
        Enumeration<?> entries = listEntries(zipFile);
        while (entries.hasMoreElements()) {
            ZipEntry entry = ((ZipEntry) entries.nextElement());
            // Names keep the order in which the archive lists its entries.
            names.add(getEntryName(entry));
        }
        return names;
    }

    /**
     * 返回压缩文件中的所有文件
     *
     * @param zipFile 　压缩文件
     * @return entryEnumeration
     * @throws ZipException
     * @throws IOException
     */
    private static void ensureInsideFolder(File file, String folderPath) throws IOException {
        // The base is built from folderPath as the entry paths are, so both sides of the prefix
        // test are built alike.
        String base = new File(folderPath + File.separator).getCanonicalPath();
        // The trailing separator stops a sibling folder from passing: with base /data/out,
        // /data/output/x does not start with /data/out/.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        // Canonical paths resolve ".." and symbolic links, so an entry named "../x" resolves
        // outside the base and is rejected.
        if (!file.getCanonicalPath().startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target directory: " + file.getPath());
        }
    }

    public static Enumeration<?> listEntries(File zipFile) throws ZipException, IOException {
        ZipFile zf = new ZipFile(zipFile);
        try {
            // Collections.list copies every entry before the finally closes the archive, so the
            // returned enumeration is still usable afterwards.
            return Collections.enumeration(Collections.list(zf.entries()));
        } finally {
            zf.close();
        }
    }


    /**
     * 返回压缩包文件的注释
     *
     * @param entry
     * @return comment
     * @throws UnsupportedEncodingException
     */
    public static String getEntryComment(ZipEntry entry) throws UnsupportedEncodingException {
        // null for an entry without a comment.
        return entry.getComment();
    }

    /**
     * 返回压缩包的文件名
     *
     * @param entry
     * @return name
     * @throws UnsupportedEncodingException
     */
    public static String getEntryName(ZipEntry entry) throws UnsupportedEncodingException {
        return entry.getName();
    }

    /**
     * 把接受的全部文件打成压缩包
     *
     * @param file
     * @param out
     * @param basedir
     * @throws FileNotFoundException
     * @throws IOException
     */
    private static void addFileToZip(File file, ZipOutputStream out, String basedir) throws FileNotFoundException, IOException {
        // Example: listing folder "docs" that holds "a.txt" gives the entry "docs" +
        // File.separator + "a.txt"; a top-level file keeps just its name.
        String entryName = basedir + (basedir.trim().length() == 0 ? "" : File.separator) + file.getName();
        if (!file.isDirectory()) {

            byte[] buf = new byte[BUFFER_SIZE];
            int len;
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(file), BUFFER_SIZE);
            // One entry per regular file, opened before its bytes are written and closed after
            // them.
            out.putNextEntry(new ZipEntry(entryName));
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            out.flush();
            out.closeEntry();
        } else {
            // Directories get no entry of their own, so an empty directory adds nothing to the
            // archive.
            File[] listFiles = file.listFiles();
            for (File subFile : listFiles) {
                addFileToZip(subFile, out, entryName);
            }
        }
    }

}
