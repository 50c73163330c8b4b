/*
 * Static helpers for file and package-resource I/O: writing and reading text files, reading the
 * first line of a marked entry inside the installed APK, reading assets as text, copying and
 * unzipping assets onto storage, reading manifest meta-data, and pruning dated files. Almost every
 * method catches its own exceptions, prints the stack trace and returns a default such as an empty
 * string, null or false, so callers learn of failure only from that default. unZip is the one
 * method that rethrows, passing I/O errors on unchecked through sneakyThrow. The methods share no
 * state and can be called in any order.
 */
package com.calvira.sdk.util.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.calvira.sdk.DateDiffUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class FileUtil {

    /**
     * Overwrites the file at path by delegating to the three-argument form.
     */
    public static void writeString(String path, String str) {
        writeString(path,str,"UTF-8");
    }

    public static void writeString(String path,String str, String charset) {
        try {
            // Opening without append truncates an existing file; a missing parent directory makes
            // this throw FileNotFoundException, which is only printed.
            FileOutputStream fout = new FileOutputStream(path);
            byte[] bytes = str.getBytes(charset);
            fout.write(bytes);
           fout.flush();
            fout.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other writeString forms, this creates missing parent directories and the file
     * first, then appends when append is true or truncates otherwise.
     */
    public static void writeString(String path, String str, boolean append) {
        File file = new File(path);
        FileOutputStream fout = null;
        try {
            File parent = file.getParentFile();

            if (!parent.exists() || parent.isFile()) {
                parent.mkdirs();
            }
            if (!file.exists() || file.isDirectory()) {
                file.createNewFile();
            }
            fout = new FileOutputStream(path,append);
            byte[] bytes = str.getBytes();
            fout.write(bytes);
            fout.flush();
            fout.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String readString(String path) {
        return  readString(path, "UTF-8");
    }

    /**
     * Reads the file line by line and joins the lines with no separator, so a file holding "a\nb"
     * yields "ab". A missing file gives an empty string, and a read error returns whatever was
     * read before it.
     */
    public static String readString(String path,String charset) {
        File file=new File(path);
        if(!file.exists()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        FileInputStream fin=null;
        InputStreamReader in = null;
        BufferedReader br = null;
        try {
            fin=new FileInputStream(path);
            in = new InputStreamReader(fin, charset);
            br = new BufferedReader(in);
            String temp = null;
            while ((temp = br.readLine()) != null) {
                sb.append(temp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing br already closes in and fin beneath it, so the later close calls do nothing
            // more.
            try {

                if(br!=null) {
                    br.close();
                }
                if(in!=null) {
                    in.close();
                }
                if(fin!=null) {
                    fin.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }


    /**
     * 从APK中第一个以META-INF/mtchannel_meituan开头的文件读取第一行内容
     */
    public static String getFileContent(Context context) {
        // sourceDir is the path of the installed APK, which is opened here as an ordinary zip
        // archive.
        String apkPath = context.getApplicationInfo().sourceDir;
        ZipFile apkFile = null;
        try {
            apkFile = new ZipFile(apkPath);
            Enumeration<? extends ZipEntry> zipEntries = apkFile.entries();
            while (zipEntries.hasMoreElements()) {
                ZipEntry entry = zipEntries.nextElement();
                String entryName = entry.getName();
                // Only the first entry with this prefix is considered: a non-empty one returns its
                // first line, while an empty one (size 0, or -1 when unknown) breaks out of the
                // loop and the method returns null.
                if (entryName.startsWith("META-INF/mtchannel_meituan")) {
                    if (entry.getSize() > 0) {
                        BufferedReader br = new BufferedReader(new InputStreamReader(apkFile.getInputStream(entry)));
                        String value = br.readLine();
                        if (value == null) {
                            br.close();
                        }
                        return value;
                    }
                    // 只读取第一个匹配的文件
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (apkFile != null) {
                try {
                    apkFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 从assets中读取文件内容
     */
    public static String getFromAssets(Context context, String fileName) {
        // Lines are concatenated with no separator; on any error the text read so far, possibly
        // empty, is returned.
        String result = "";
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(context
                .getResources().getAssets().open(fileName)))) {
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                result += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Unlike getFromAssets, this keeps a '\n' after every line, including the last, so multi-line
     * key text keeps its layout; GetOAIDHelper uses it to load the certificate it passes to
     * InitCert. An I/O error is logged and gives an empty string.
     */
    public static String getKeyFromAssets(Context context, String fileName) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)))) {
            StringBuilder buf = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null) {
                buf.append(line).append('\n');
            }
            return buf.toString();
        } catch (IOException e) {
            Log.e("Tracking", "loadPemFromAssetFile failed");
        }
        return "";
    }

    /**
     * Returns the meta-data value's toString(), so numeric or boolean entries come back in text
     * form; a failed package lookup, an absent key or no meta-data at all leaves the empty string.
     */
    public static String getMetaByKey(Context ctx, String key) {
        //获取meta-data
        String value = "";
        try {
            PackageManager packageManager = ctx.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null && applicationInfo.metaData.get(key) != null) {
                value = applicationInfo.metaData.get(key).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Catching Throwable means an app with no meta-data bundle, where metaData is null, also gets
     * false rather than an exception.
     */
    public static boolean getMetaKeyCheck(Context ctx, String key) {
        //获取meta-data
        try {
            PackageManager packageManager = ctx.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData.get(key) != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Throwable ignore) {
        }
        return false;
    }

    /**
     * Defaults to "0" when the introduction meta-data value is empty; otherwise it reads the same
     * entry a second time and returns it.
     */
    public static String getIntroduction(Context ctx) {
        String introductionRes="0";
        if(TextUtils.isEmpty(getMetaByKey(ctx,"introduction"))){
            return introductionRes;
        }else{
            introductionRes = getMetaByKey(ctx,"introduction");
            return introductionRes;
        }
    }

    /**
     * Copies an asset byte for byte to dstPath in 1024-byte chunks, creating its parent
     * directories and overwriting any existing file.
     */
    public static void assetFile2sd(Context context, String assetsFileName, String dstPath){
        try {
            File dirPath = new File(new File(dstPath).getParent());
            dirPath.mkdirs();
            File dat = new File(dstPath);
            try (OutputStream out = new FileOutputStream(dat);
                 InputStream open = context.getAssets().open(assetsFileName)) {
                byte[] bytes = new byte[1024];
                int read = open.read(bytes);
                // read returns -1 at end of stream, which ends the loop.
                while (read > 0) {
                    out.write(bytes, 0, read);
                    read = open.read(bytes);
                }
                out.flush();
            }
        }catch (Exception e){
            e.printStackTrace();

        }
    }



    /**
     * Both paths must be non-empty; the boolean result of renameTo is dropped, so a failed rename
     * goes unreported.
     */
    public static void renameFile(String oldPathName, String newPathName) {
        if(TextUtils.isEmpty(oldPathName)) {
            return;
        }
        if(TextUtils.isEmpty(newPathName)) {
            return;
        }

        File oldFile = new File(oldPathName);
        File newFile = new File(newPathName);
        //执行重命名
        oldFile.renameTo(newFile);
    }

    /**
     * Extracts a zip stored in assets into outputDirectory, one entry at a time in stream order.
     * With override false, an entry whose target already exists is skipped; with true, directories
     * are recreated and files are rewritten.
     */
    public static void unZip(Context context, String assetsName, String outputDirectory, boolean override){
        try {
            //创建解压目标目录
            File file = new File(outputDirectory);
            //如果目标目录不存在，则创建
            if (!file.exists()) {
                file.mkdirs();
            }
            InputStream inputStream = context.getAssets().open(assetsName);
            //打开压缩文件
            try (ZipInputStream zipInputStream = new ZipInputStream(inputStream)) {
                //读取一个进入点
                ZipEntry zipEntry = zipInputStream.getNextEntry();
                //使用1Mbuffer
                byte[] buffer = new byte[1024 * 1024];
                //解压时字节计数
                int count = 0;
                //如果进入点为空说明已经遍历完所有压缩包中文件和目录
                while (zipEntry != null) {
                    if (zipEntry.isDirectory()) {
                        file = new File(outputDirectory + File.separator + zipEntry.getName());
                        if (override || !file.exists()) {
                            file.mkdirs();
                        }
                    } else {
                        // The file is created straight under outputDirectory plus the entry name, so
                        // its parent directories must already exist, which holds when the archive
                        // lists each directory entry before the files inside it.
                        file = new File(outputDirectory + File.separator + zipEntry.getName());
                        if (override || !file.exists()){
                            file.createNewFile();
                            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                                // read on a ZipInputStream returns only the current entry's bytes and
                                // stops at that entry's end, so this loop copies exactly one file.
                                while ((count = zipInputStream.read(buffer)) > 0) {
                                    fileOutputStream.write(buffer, 0, count);
                                }
                            }
                        }
                    }
                    //定位到下一个文件入口
                    zipEntry = zipInputStream.getNextEntry();
                }
            }
        } catch (IOException e) {
            // sneakyThrow rethrows the IOException itself, unwrapped, even though unZip declares
            // no checked exception.
            throw sneakyThrow(e);
        }
    }

    /**
     * Deletes only a regular file; a directory or a missing path returns false.
     */
    public static boolean deleteFile(String sPath) {
        boolean flag = false;
        File file = new File(sPath);
        // 路径为文件且不为空则进行删除
        if (file.isFile() && file.exists()) {
            flag = file.delete();
        }
        return flag;
    }


    /**
     * Deletes entries in filePath whose names, once the .txt.bak or .txt ending is removed, are
     * compared as dates with today's yyyy-MM-dd through DateDiffUtil.daysBetween. The absolute gap
     * must exceed days: with days 7, a gap of 9 or -9 deletes the file and a gap of 7 keeps it.
     */
    public static void deleteFileBeforeDay(Context context,int days,String filePath){
        try{
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            long time=System.currentTimeMillis();
            Date curDate=new Date(time);//获取当前时间

            File file=new File(filePath);
            if(file.exists()){
                File[] files=file.listFiles();
                for(int i=0;i<files.length;i++){
                    File nowFile=files[i];
                    String fileName=nowFile.getName();
                    if(!TextUtils.isEmpty(fileName)){
                        // .txt.bak is stripped before .txt because removing .txt first would turn
                        // "x.txt.bak" into "x.bak".
                        fileName=fileName.replace(".txt.bak","").replace(".txt","");
                    }

                    //计算时间差
                    long timeDiff=DateDiffUtil.daysBetween(fileName,sdf.format(curDate));
                    if(Math.abs(timeDiff)>days){
                        nowFile.delete();
                    }
                }
            }
        }catch (Exception e){
            // An exception from any file ends the whole pass, so later files in the listing are
            // not checked.
            e.printStackTrace();
        }
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown unchanged; the
        // declared RuntimeException return only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
