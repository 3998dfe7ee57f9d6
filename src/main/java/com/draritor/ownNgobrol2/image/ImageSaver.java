/*
 * Reads, writes and deletes bitmaps in the app's private directories obtained through
 * Context.getDir. Setters choose a directory name and file name and return the instance, so calls
 * can be chained. createFile joins the two into the path that save, saveTo_WEBP, load and
 * deleteFile all use, so they must be configured identically to reach the same file. The folder
 * helpers take directory names directly and ignore the configured ones. I/O failures are printed
 * rather than thrown, so callers only see them through null or false results.
 */
package com.draritor.ownNgobrol2.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaver {

    private Context context;
    /**
     * Defaults used when no setter is called: directory "images", file "image.webp".
     */
    private String directoryName = "images";
    private String fileName = "image.webp";

    public ImageSaver(Context context) {
        this.context = context;
    }

    public ImageSaver setFileName(String fileName){
        this.fileName = fileName;
        return this;
    }

    public ImageSaver setDirectoryName(String directoryName){
        this.directoryName = directoryName;
        return this;
    }

    /**
     * Returns true only when the bitmap is non-null and the private "avatar" directory exists;
     * neither directoryName nor fileName is consulted.
     */
    public boolean notNull(Bitmap myBitmap){
        File avaDir = context.getDir("avatar", Context.MODE_PRIVATE);
        if(myBitmap != null && avaDir.exists()){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Writes JPEG at quality 100 to the configured path, overwriting any existing file. A failure
     * is only printed, so the caller cannot tell whether the file was written.
     */
    public void save(Bitmap bitmapImage){
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(createFile());
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void saveTo_WEBP(Bitmap bitmapImage){
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(createFile());
            // createFile is called again here only to log the path; it builds the same File
            // because the fields are unchanged.
            Log.d("ImageSaver", "file name of saved bitmap : " + createFile().getAbsolutePath());
            // JELLY_BEAN_MR2 is API 18, so WEBP is used on API 19 and later and PNG below that,
            // while the file name stays whatever fileName holds.
            Bitmap.CompressFormat compressFormat = Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.PNG;
            bitmapImage.compress(compressFormat, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @NonNull
    private File createFile() {
        File directory = context.getDir(directoryName, Context.MODE_PRIVATE);
        return new File(directory, fileName);
    }

    /**
     * Returns null when the file is missing (FileNotFoundException is caught) or when
     * BitmapFactory cannot decode it.
     */
    public Bitmap load() {
        Bitmap b = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(createFile());
            b = BitmapFactory.decodeStream(fis);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return b;
    }

    public boolean deleteFile() {
        File file = createFile();
        return file.delete();
    }

    /**
     * Returns the lastModified time of the named private directory, in milliseconds.
     */
    public long notNull(String folderName) {
        File file = context.getDir(folderName, Context.MODE_PRIVATE);
        return file.lastModified();
    }

    /**
     * Deletes only the direct entries; File.delete fails on non-empty subdirectories, so those and
     * their contents remain.
     */
    public void deleteFolder(String folderName) {
        File dir = context.getDir(folderName, Context.MODE_PRIVATE);
        File[] fileList = dir.listFiles();
        for(int i=0; i < fileList.length; i++){
            fileList[i].delete();
        }
    }

    public void deleteAllFolder(String firstFolder, String secondFolder, String thirdFolder) {
        File dir1 = context.getDir(firstFolder, Context.MODE_PRIVATE);
        File dir2 = context.getDir(secondFolder, Context.MODE_PRIVATE);
        File dir3 = context.getDir(thirdFolder, Context.MODE_PRIVATE);
        File[] fileList1 =dir1.listFiles();
        File[] fileList2 = dir2.listFiles();
        File[] fileList3 = dir3.listFiles();
        // listFiles returns null when the directory cannot be listed; such folders are skipped
        // instead of aborting the other two.
        if(fileList1 != null){
            for(int i=0; i < fileList1.length ; i++){
                fileList1[i].delete();
            }
        }
        if(fileList2 != null){
            for(int i=0; i < fileList2.length ; i++){
                fileList2[i].delete();
            }
        }
        if(fileList3 != null){
            for(int i=0; i < fileList3.length ; i++){
                fileList3[i].delete();
            }
        }
    }
}
