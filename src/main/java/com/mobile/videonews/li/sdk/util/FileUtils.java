package com.mobile.videonews.li.sdk.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/** Supports file and directory operations */
public class FileUtils {
    /** debug tag */
    public static final String TAG = "FileUtils";
    /** download progress message type - start */
    public static final int MSG_START = 0x01;
    /** download progress message type - on progress now */
    public static final int MSG_PROGRESS = 0x02;
    /** download progress message type - finish */
    public static final int MSG_FINISH = 0x03;

    /**
     * @param dirPath the specified path string
     * @return true if the directory has been created
     */
    public static boolean createDirectory(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            return dir.mkdirs();
        }
        // Unlike ensureDirectory, an existing directory gives false here.
        return false;
    }

    /**
     * ensure the specified directory exists
     * @param dirPath the target directory path string
     * @return true if the path exists or has been created now
     */
    public static boolean ensureDirectory(String dirPath) {
        File dir = new File(dirPath);
        if (dir.exists())
            return true;
        return dir.mkdirs();
    }

    /**
     * Get the absolute path of the app internal files directory
     * @param context the invoking context
     * @return the absolute path string of the internal files directory on filesystem
     */
    public static String getFilesDirPath(Context context) {
        // The trailing "/" lets callers append a file name directly.
        return context.getFilesDir() + "/";
    }

    /**
     * Write string to file
     * @param file the file to be written
     * @param content text content for writting
     * @param charset charset name for content encoding
     * @throws IOException IO error, eg. file can't be created
     */
    public static void writeFile(File file, String content, String charset)
            throws IOException {
        writeFileEncoded(file, content, false, charset);
    }

    /**
     * Write string to file
     * @param file the file to be written
     * @param content text content for writting
     * @throws IOException IO error, eg. file can't be created
     */
    public static void writeFile(File file, String content) throws IOException {
        writeFileMode(file, content, false);
    }

    /**
     * Write string to file
     * @param path the absolute file path string
     * @param content text content for writting
     * @throws IOException IO error, eg. file not found
     */
    public static void writeFile(String path, String content) throws IOException {
        writeFile(new File(path), content);
    }

    public static void writeFile(String path, String content, String charSet) throws IOException {
        writeFile(new File(path), content, charSet);
    }

    /**
     * Write string to file .
     * If file exists, string will be appended to file, instead of overwritting it.
     * @param file the file to be written
     * @param content text content for writting
     * @throws IOException IO error occured
     */
    public static void appendFile(File file, String content) throws IOException {
        writeFileMode(file, content, true);
    }

    public static void appendFile(File file, String content, String charset) throws IOException {
        writeFileEncoded(file, content, true, charset);
    }

    private static void writeFileMode(File file, String content, boolean append) throws IOException {
        FileWriter writer = new FileWriter(file, append);
        // Both branches write the same text. Whether it is appended or overwrites is decided by
        // the flag given to the FileWriter constructor.
        if (append)
            writer.append(content);
        else
            writer.write(content);
        writer.close();
    }

    private static void writeFileEncoded(File file, String content, boolean append, String encoding)
            throws IOException {
        FileOutputStream fos = new FileOutputStream(file, append);
        // An unknown encoding name throws here, after the stream was opened, so the file has
        // already been created or truncated when not appending.
        try {
            OutputStreamWriter writer = new OutputStreamWriter(fos, encoding);
            writer.write(content);
            writer.close();
        } finally {
            fos.close();
        }
    }

    /**
     * check SD card and the file existance
     * @param file the file path
     * @return true if the external storage is writable and the file exists
     */
    public static boolean existsOnExternalStorage(String file) {
        if (!isStorageAvailable(true))
            return false;
        // The storage must pass the write probe even though this only checks for existence, so
        // read-only mounted storage gives false.
        return new File(file).exists();
    }

    /**
     * check the file(directory) existance
     * @param filePath the absolute file path
     * @return true if the file already exits
     */
    public static boolean fileExists(String filePath) {
        try {
            // A null path makes the File constructor throw NullPointerException, which is caught,
            // so null gives false.
            boolean exists = new File(filePath).exists();
            if (!exists) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Write string to file by appending text content.
     * This is actually a convinience method of appendFile(File, String)
     * @param path the file path
     * @param content String to be written
     * @throws IOException IO error occured
     */
    public static void appendFile(String path, String content)
            throws IOException {
        appendFile(new File(path), content);
    }

    public static void appendFile(String path, String content, String charset)
            throws IOException {
        appendFile(new File(path), content, charset);
    }

    /**
     * Delete a file. It's also available to delete an empty directory.
     * If the file (directory) does't exist, return false
     * @param filePath
     * @return true if the file successfully deleted
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // Only a file or an empty directory is removed. A missing path or a non-empty directory
        // gives false.
        return file.delete();
    }

    /**
     * Delete a directory and all of its contents
     * @param dirPath directory path
     * @return true if the directory and its all sub content deleted.
     */
    public static boolean deleteDirectory(String dirPath) {
        // Contents go first because File.delete fails on a non-empty directory.
        clearDirectory(dirPath);
        File file = new File(dirPath);
        return file.delete();
    }

    /**
     * Delete all of the folder's contents
     * @param dirPath
     */
    public static void clearDirectory(String dirPath) {
        File file = new File(dirPath);
        // if file is not exist ,return !!
        if (!file.exists()) {
            return;
        }
        // if it's not a dir ,return !!
        if (!file.isDirectory())
            return;

        // Entries are listed once, and anything created during the loop is not visited.
        String[] tempList = file.list();
        File temp = null;
        // Child paths are joined with exactly one separator whether or not dirPath ends with one.
        for (int i = 0; i < tempList.length; i++) {
            if (dirPath.endsWith(File.separator)) {
                temp = new File(dirPath + tempList[i]);
            } else {
                temp = new File(dirPath + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                // The child's contents are cleared first, and deleteDirectory then clears the now
                // empty folder again before deleting it, because File.delete removes only empty
                // directories. Child paths here always add a separator, even when dirPath already
                // ends with one.
                clearDirectory(dirPath + File.separator + tempList[i]);// delete the folder's contents
                deleteDirectory(dirPath + File.separator + tempList[i]);// delete the empty folder
            }
        }
    }

    /**
     * Copy a file
     * @param oldFilePathName original file path and name
     * @param newFilePathName new file path and name, this may vary when rename the file at the same time
     * @throws IOException
     */
    public static void copyFile(String oldFilePathName, String newFilePathName, Handler handler)
            throws IOException {
        int byteSum = 0;
        int byteRead = 0;
        File oldFile = new File(oldFilePathName);
        // If the source is missing, nothing is copied, no message is sent and no exception is
        // thrown, so moveFile goes on to its delete step with nothing written.
        if (oldFile.exists()) {                          //文件是否存在
            InputStream inStream = new FileInputStream(oldFilePathName);
            FileOutputStream fs = null;
            try {
                fs = new FileOutputStream(newFilePathName);
                // available() on a freshly opened local file stream is taken as the file size, and it
                // is sent as arg2 in the start and progress messages.
                final int total = inStream.available();  //获得此文件的总字节数
                if (handler != null) {
                    Message msg = new Message();
                    msg.what = MSG_START;
                    msg.arg1 = 0;
                    msg.arg2 = total;

                    handler.sendMessage(msg);
                }
                // One progress message is sent per read of up to 1444 bytes. For a 3000-byte file,
                // arg1 goes 1444, 2888, 3000 with arg2 = 3000.
                byte[] buffer = new byte[1444];
                //read文件字节并保存在缓冲区内
                while ((byteRead = inStream.read(buffer)) != -1) {
                    byteSum += byteRead;
                    fs.write(buffer, 0, byteRead);

                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = MSG_PROGRESS;
                        msg.arg1 = byteSum;
                        msg.arg2 = total;

                        handler.sendMessage(msg);
                    }
                }
            } finally {
                inStream.close();
                if (fs != null) fs.close();
            }
            // The finish message carries 0 in both args, so a receiver must keep the totals from
            // the earlier messages.
            if (handler != null) {
                Message msg = new Message();
                msg.what = MSG_FINISH;
                msg.arg1 = 0;
                msg.arg2 = 0;

                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Copy whole directory(also sub files and sub directories) to another one
     * @param oldDirPath original directory path
     * @param newDirPath new directory path
     * @throws IOException
     */
    public static void copyDirectory(String oldDirPath, String newDirPath)
            throws IOException {
        (new File(newDirPath)).mkdirs(); //create the non-existent directory
        File file = new File(oldDirPath);
        String[] fileList = file.list();
        File temp = null;
        // oldDirPath must name an existing directory. Any file in the target with the same name is
        // overwritten.
        for (int i = 0; i < fileList.length; i++) {
            if (oldDirPath.endsWith(File.separator)) {
                temp = new File(oldDirPath + fileList[i]);
            } else {
                temp = new File(oldDirPath + File.separator + fileList[i]);
            }
            if (temp.isFile()) {
                FileInputStream input = new FileInputStream(temp);
                FileOutputStream output = null;
                try {
                    // The copy keeps the source file's name inside newDirPath.
                    output = new FileOutputStream(newDirPath
                            + File.separator + (temp.getName()).toString());
                    byte[] buffer = new byte[1024 * 5];
                    int len;
                    while ((len = input.read(buffer)) != -1) {
                        output.write(buffer, 0, len);
                    }
                    output.flush();
                } finally {
                    if (output != null) output.close();
                    input.close();
                }
            }
            if (temp.isDirectory()) {// handle sub dir
                // The source path for the recursion always adds a separator. java.io.File
                // collapses a doubled separator, so the path still resolves.
                copyDirectory(oldDirPath + File.separator
                        + fileList[i], newDirPath + File.separator
                        + fileList[i]);
            }
        }
    }

    /**
     * Move a file by path and name
     * @param oldFilePathName original file path and name
     * @param newFilePathName new file path and name, this may vary when rename the file at the same time
     */
    public static void moveFile(String oldFilePathName, String newFilePathName, Handler handler)
            throws IOException {
        copyFile(oldFilePathName, newFilePathName, handler);
        // This runs only if the copy finished without an IOException, so a failed copy leaves the
        // source in place. The delete result is ignored.
        deleteFile(oldFilePathName);
    }

    /**
     * Move whole directory(also sub files and sub directories) to another one
     * @param oldDirPath original directory path
     * @param newDirPath new directory path
     * @throws IOException
     */
    public static void moveDirectory(String oldDirPath, String newDirPath)
            throws IOException {
        copyDirectory(oldDirPath, newDirPath);
        // This runs only after the whole tree was copied without an exception. Any failure leaves
        // the source tree in place.
        deleteDirectory(oldDirPath);
    }

    public static void renameFile(String oldPath, String newPath) {
        File oldFile = new File(oldPath);
        File newFile = new File(newPath);
        oldFile.renameTo(newFile);
    }

    /**
     * Read file, and return the lines of its text content
     * @param file target file
     * @return file lines in order
     * @throws IOException IO error occured, eg. file not found
     */
    public static List<String> readLines(File file) throws IOException {
        FileReader fr = new FileReader(file);
        BufferedReader reader = new BufferedReader(fr);
        List<String> fileLines = new ArrayList<String>();
        String lineItem;

        // readLine drops the line terminators. joinLines puts "\n" back.
        while ((lineItem = reader.readLine()) != null)
            fileLines.add(lineItem);

        reader.close();
        fr.close();
        return fileLines;
    }

    /**
     * Join lines into one string, each line followed by a newline
     * @param lines lines in order
     * @return the joined text
     */
    public static String joinLines(List<String> lines) {
        String all = "";

        // Every line gets a trailing "\n", including the last, so ["a","b"] gives "a\nb\n" and an
        // empty list gives "".
        for (String line : lines)
            all += line + "\n";
        return all;
    }

    public static List<String> readLines(String filePath) throws IOException {
        return readLines(new File(filePath));
    }

    /**
     * Read contents of asset of asset file
     * @param context invoking context
     * @param fileName asset file name
     * @return contents
     * @throws IOException IO error occured
     */
    public static String readAssetText(Context context, String fileName)
            throws IOException {
        InputStream in = context.getAssets().open(fileName);
        byte[] buf = new byte[1024];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
        // The default charset is used, and leading and trailing whitespace, including a final
        // newline, is removed.
        return new String(out.toByteArray()).trim();
    }

    /**
     * Read lines of asset file
     * @param context invoking context
     * @param fileName asset file name
     * @return lines in order
     * @throws IOException IO error occured
     */
    public static List<String> readAssetLines(Context context, String fileName)
            throws IOException {
        InputStream in = context.getAssets().open(fileName);
        InputStreamReader fr = new InputStreamReader(in);
        BufferedReader reader = new BufferedReader(fr);
        List<String> assetLines = new ArrayList<String>();
        String lineItem;

        while ((lineItem = reader.readLine()) != null)
            assetLines.add(lineItem);

        reader.close();
        fr.close();

        return assetLines;
    }

    /**
     * Copy a file from asset file and save it to destination directory
     * @param context invoking context
     * @param assetFile filename under the assets/ dir
     * @param fileDir the saving path on filesystem. This is relied on current system.
     * @param handler to handle the download progress
     * @return true if the file has been copied without error.
     */
    public static boolean copyAssetToFile(Context context, String assetFile,
                                          String fileDir, Handler handler) {
        boolean result = true;
        InputStream localInput = null;
        OutputStream localFileOutputStream = null;
        File dir = new File(fileDir);
        if (!dir.exists()) dir.mkdirs();

        // copy the asset to the target file, replacing any existing one
        try {
            byte[] buffer = new byte[8192];
            int i;

            // The directory and file name are joined with no separator, so fileDir must end with
            // "/". For example, getFilesDirPath(context) + "a.db" gives ".../files/a.db".
            String filePath = fileDir + assetFile;
            File f = new File(filePath);
            // Any existing file is deleted before writing, so the target never keeps old bytes
            // past the new length.
            if (f.exists())
                f.delete();
            localInput = context.getAssets().open(assetFile);
            localFileOutputStream = new BufferedOutputStream(
                    new FileOutputStream(filePath));
            // This value is sent as arg2 in every start and progress message, while count grows by
            // up to 8192 bytes per read.
            final int total = localInput.available();
            int count = 0;
            if (handler != null) {
                Message msg = new Message();
                msg.what = MSG_START;
                msg.arg1 = 0;
                msg.arg2 = total;

                handler.sendMessage(msg);
            }
            while ((i = localInput.read(buffer, 0, buffer.length)) != -1) {
                localFileOutputStream.write(buffer, 0, i);
                count += i;

                if (handler != null) {
                    Message msg = new Message();
                    msg.what = MSG_PROGRESS;
                    msg.arg1 = count;
                    msg.arg2 = total;

                    handler.sendMessage(msg);
                }
            }
            localInput.close();
            localFileOutputStream.close();
            if (handler != null) {
                Message msg = new Message();
                msg.what = MSG_FINISH;
                msg.arg1 = 0;
                msg.arg2 = 0;

                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            // Any failure, including a missing asset, yields false. No finish message is sent
            // then, and whatever was written so far stays on disk.
            result = false;
            closeQuietly(localInput);
            closeQuietly(localFileOutputStream);
        }

        return result;
    }

    /**
     * Read contents of private storage file
     * @param context invoking context
     * @param privateFile private storage file name
     * @return contents
     * @throws IOException IO error occured
     */
    public static String readPrivateFile(Context context, String privateFile)
            throws IOException {
        return readStream(context.openFileInput(privateFile));
    }

    /**
     * Read contents of file
     * @param path file absolute path
     * @return contents
     * @throws IOException IO error occured
     */
    public static String readFileText(String path) throws IOException {
        return readStream(new FileInputStream(path));
    }

    /**
     * Read contents of file
     * @param path file absolute path
     * @param encode charset code
     * @return contents
     * @throws IOException IO error occured
     */
    public static String readFileText(String path, String encode) throws IOException {
        // The raw bytes are decoded once, with encode.
        return new String(readBytes(new FileInputStream(path)), encode);
    }

    private static String readStream(InputStream in) throws IOException {
        return new String(readBytes(in));
    }

    /** Reads the stream to its end and closes it, also when a read fails. */
    private static byte[] readBytes(InputStream in) throws IOException {
        byte[] buf = new byte[1024];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int len;
        try {
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } finally {
            in.close();
        }
        out.close();
        return out.toByteArray();
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException e) {
        }
    }

    /**
     * Read object list from specified file
     * @param file
     * @return
     */
    public static List<?> readObjectList(String file) {
        try {
            // A stored object that is not a List causes a ClassCastException, which is caught, so
            // it gives null just like a read failure.
            return (List<?>) readObject(file);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Write object to specified file
     * 
     * @param list
     * @param file
     */
    public static void writeObjectList(List<?> list, String file) {
        try {
            // Failures are swallowed, so callers cannot tell whether anything was written.
            writeObject(list, file);
        } catch (Exception e) {

        }
    }

    /**
     * Read object from specified file
     * 
     * @param file
     * @return
     */
    public static Object readObject(String file) {
        Object object = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ObjectInputStream objIn = new ObjectInputStream(in);
            // Any failure leaves object null, which cannot be told apart from a stored null.
            object = objIn.readObject();
            objIn.close();
        } catch (Exception e) {

        } finally {
            closeQuietly(in);
        }
        return object;

    }

    /**
     * Write object to specified file
     * 
     * @param obj
     * @param file
     */
    public static void writeObject(Object obj, String file) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            ObjectOutputStream objOut = new ObjectOutputStream(out);
            objOut.writeObject(obj);
            out.close();
        } catch (Exception e) {

        } finally {
            closeQuietly(out);
        }

    }

    /**
     * Get the size of specified filepath
     * @param dir
     * @return
     */
    public static long getSize(String dir) {
        return getSize(new File(dir));
    }

    /**
     * Get the size of specified dir
     * @param dir
     * @return
     */
    public static long getSize(File dir) {
        long size = 0;
        if (dir == null) {
            return 0;
        }
        // A path that is a plain file, not a directory, gives 0 rather than its length.
        if (!dir.isDirectory()) {
            return 0;
        }
        File[] subFiles = dir.listFiles();
        for (File subFile : subFiles) {
            if (subFile.isFile()) {
                size += subFile.length();
            } else if (subFile.isDirectory()) {
                // A subdirectory counts its own length() entry as well as the sizes of its
                // contents.
                size += subFile.length();
                size += getSize(subFile);
            }
        }
        return size;
    }

    public static String formatSize(double size) {

        // Bytes become megabytes first. 1572864 gives "1.5M", 524288 gives "0.5M", and 1.5 *
        // 1024^3 gives "1.5G".
        double megaByte = size / 1024 / 1024;

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            // Going through Double.toString rounds the shortest decimal form, so 0.05 becomes
            // "0.1" instead of rounding the binary value.
            BigDecimal bigDecimal = new BigDecimal(Double.toString(megaByte));
            return bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString()
                    + "M";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(gigaByte));
            return bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString()
                    + "G";
        }
        // Unlike the M and G branches, the exact binary value of the double is rounded here.
        BigDecimal bigDecimal = new BigDecimal(teraBytes);

        return bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "T";
    }

    public static String formatSizeKb(long size) {

        // size / 1024.0 keeps the fraction for formatting: 1536 gives "1.5KB" and 500 gives
        // "0.49KB".
        return new DecimalFormat("#.##").format(size / 1024.0) + "KB";
    }

    /**
     * create file directory on External Storage
     * @param headpart basic direcotry that should be created currently
     * @param paths the direcotries paths to be create under the headpart
     */
    public static void createExternalDirs(String headpart, String[] paths) {
        if (!isStorageAvailable(true)) return;
        for (int i = 0; i < paths.length; i++) {
            File directory = new File(Environment.getExternalStorageDirectory().toString()
                    + File.separator + headpart + File.separator + paths[i]);
            if (!directory.exists()) {
                if (!directory.mkdirs()) {
                    Log.e(TAG, "create path file: " + directory.getPath() + " failed");
                }
            }
        }
    }

    /**
     * delete file directory on External Storage
     * @param headpart basic direcotry that should be deleted currently
     * @param paths the direcotries paths to be deleted under the headpart
     */
    public static void deleteExternalDirs(String headpart, String[] paths) {
        if (!isStorageAvailable(true)) return;
        for (int i = 0; i < paths.length; i++) {
            File directory = new File(Environment.getExternalStorageDirectory().toString()
                    + File.separator + headpart + File.separator + paths[i]);
            if (directory.exists()) {
                // Only the contents are removed, and each listed directory itself stays.
                FileUtils.clearDirectory(directory.getAbsolutePath());
            }
        }
    }

    /**
     * create file directory on Internal Storage
     * @param filesDir the absolute path of the app internal files directory
     * @param headpart the basic direcotry that should be created currently
     * @param paths the direcotries paths to be create under the headpart
     */
    public static void createDirs(String filesDir, String headpart, String[] paths) {
        for (int i = 0; i < paths.length; i++) {
            File directory = new File(filesDir + File.separator + headpart
                    + File.separator + paths[i]);
            if (!directory.exists()) {
                if (!directory.mkdirs()) {
                    Log.e(TAG, "create path file: " + directory.getPath() + " failed");
                }
            }
        }
    }

    /**
     * delete file directory on Internal Storage
     * @param filesDir the absolute path of the app internal files directory
     * @param headpart basic direcotry that should be deleted currently
     * @param paths the direcotries paths to be deleted under the headpart
     */
    public static void deleteDirs(String filesDir, String headpart, String[] paths) {
        for (int i = 0; i < paths.length; i++) {
            File directory = new File(filesDir + File.separator + headpart
                    + File.separator + paths[i]);
            if (directory.exists()) {
                // As on external storage, the listed directories stay and only their contents are
                // cleared.
                FileUtils.clearDirectory(directory.getAbsolutePath());
            }
        }
    }

    /**
     * Check the external storage status.
     * @return Whether the external storage is mounted and writable
     */
    public static boolean isStorageWritable() {
        return isStorageAvailable(true);
    }

    /**
     * Check the external storage status
     * @param needWritable indicate whether it needs to be read-write
     * @return Whether the external storage is available
     */
    public static boolean isStorageAvailable(boolean needWritable) {
        String state = Environment.getExternalStorageState();
        Log.v(TAG, "storage state is " + state);
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            if (needWritable) {
                boolean writable = probeDcimWritable();
                Log.v(TAG, "storage writable is " + writable);
                return writable;
            }
            return true;
        }
        // Mounted read-only storage counts as available only when writing is not required.
        return !needWritable && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
     * Probe is it actually writable, since some devices care nothing about the read-only flag
     * @return if it's indeed writable
     */
    private static boolean probeDcimWritable() {
        // Checking writability can create DCIM on the external storage root as a side effect.
        String dcim = Environment.getExternalStorageDirectory().toString() + "/DCIM";
        File dir = new File(dcim);
        if (!dir.isDirectory() && !dir.mkdirs())
            return false;
        dir = new File(dcim, ".probe");
        try {
            // A leftover probe is removed first, since createNewFile returns false for an existing
            // file and would report the storage as not writable.
            if (dir.exists()) dir.delete();
            if (!dir.createNewFile()) return false;
            dir.delete();
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    // Get file AvailableSize
    public static long getAvailableSize(File file) throws Exception {
        if (file.exists()) {
            InputStream is = new FileInputStream(file);
            try {
                // available() on a newly opened stream gives the remaining bytes as an int, widened to
                // long.
                return is.available();
            } finally {
                is.close();
            }
        }
        // A missing file is created empty as a side effect, and 0 is returned.
        file.createNewFile();
        Log.e(TAG, "file is not exist");
        return 0;
    }

    // Get file AvailableSize
    public static long getAvailableSize(String filePath) throws Exception {
        return getAvailableSize(new File(filePath));
    }

    /** Same as fileExists. */
    public static boolean exists(String filePath) {
        return fileExists(filePath);
    }

    /** Same as fileExists. */
    public static boolean isFileExists(String filePath) {
        return fileExists(filePath);
    }

    /** Same as deleteFile. */
    public static boolean delete(String filePath) {
        return deleteFile(filePath);
    }

    /** Makes sure the directory exists (same as ensureDirectory). */
    public static boolean createDir(String dirPath) {
        return ensureDirectory(dirPath);
    }
}
