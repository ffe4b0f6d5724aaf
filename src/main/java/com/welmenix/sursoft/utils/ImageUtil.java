/*
 * Image helpers: loading URLs into ImageViews with Glide, showing or hiding a level icon, matching
 * an IM id against a fixed set, and re-encoding a photo file. compressBmpToFile decodes a file,
 * re-encodes it as JPEG until it is under a size limit, and writes it to the public Pictures
 * directory. It then calls saveExif to copy the source's EXIF tags onto the new file. Most methods
 * swallow exceptions and report failure only through their return value, or not at all.
 */
package com.welmenix.sursoft.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.welmenix.schoolunite.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * 图片加载类
 */
public class ImageUtil {

    //图片预加载
    public static void preLoad(final Context context, String url, ImageView imageview) {

        try {

            // A failed load shows R.mipmap.placeholder; an exception thrown while building the
            // request is dropped, and the view stays unchanged.
            Glide.with(context).load(url).error(R.mipmap.placeholder).into(imageview);
        } catch (Exception e) {
            return;
        }
    }

    public static void preLoad(final Context context, String url, int placeHolder, ImageView imageview) {

        try {
            // placeHolder shows while the image loads and the fixed placeholder shows on error;
            // the image is center-cropped to fill the view.
            Glide.with(context).load(url).error(R.mipmap.placeholder).placeholder(placeHolder).centerCrop().into(imageview);
        } catch (Exception e) {
            return;
        }
    }

    /**
     * 加载用户等级图标
     *
     * @param ivLevel
     * @param levelNum
     */
    public static void setUserLevel(ImageView ivLevel, int levelNum) {
        try {
            // Only visibility changes here: a level of 0 or below hides the icon and frees its
            // space, and any positive level shows whatever image the view already has.
            if (levelNum <= 0) {
                ivLevel.setVisibility(View.GONE);
            } else {
                ivLevel.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }

    }

    /**
     * 判断是否为官方账号,不同环境可能会有不同的官方账号
     *
     * @param imUid
     */
    public static boolean isOfficial(final String imUid) {
        // Compares against six fixed ids, ignoring case; a null imUid throws NullPointerException.
        if (imUid.equalsIgnoreCase("35525")
                || imUid.equalsIgnoreCase("97623")
                || imUid.equalsIgnoreCase("28583")
                || imUid.equalsIgnoreCase("28527")
                || imUid.equalsIgnoreCase("69684")
                || imUid.equalsIgnoreCase("28761"))
        {
            return true;
        } else {
            return false;
        }
    }




    public static String compressBmpToFile(String source)
    {
        String name = "";
        Bitmap bmp = BitmapFactory.decodeFile(source);
        // Returns "" when the source cannot be decoded, so callers test for an empty result.
        if (bmp == null) {
            return name;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 90;

        bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // 压缩后大于 5MB 时逐步降低质量
        while ( (baos.size()/1048576) > 5)
        {
            // The loop test uses integer division by 1 MiB, so it repeats only while the output is
            // 6 MiB or more. For example, 6,291,456 bytes gives 6 > 5 and retries at quality 80,
            // while 6,000,000 bytes gives 5 and stops. Each pass lowers quality by 10 and
            // re-encodes the original bitmap from scratch.
            baos.reset();
            quality -= 10;
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }

        try {
            // The output goes to the shared external Pictures directory, named by the current time
            // in milliseconds.
            String file_path = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator;
            String im_name = "IMG_" + System.currentTimeMillis() + ".jpg";
            // name is set once the write is done, so a failed write returns "".
            File f = new File(file_path + im_name);

            FileOutputStream fos = new FileOutputStream(f);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
            } finally {
                fos.close();
            }
            name = file_path + im_name;

            // EXIF is copied only after the JPEG is written. If this copy throws, the exception is
            // swallowed, but name is already set, so the new path is still returned.
            saveExif(source, name);
        }
        catch (Exception e) {
        }

        return name;
    }

    /**
     * 参照原文件复制Exif信息.
     *
     * @param oldPath 原文件地址
     * @param newPath 新文件地址
     * @throws Exception
     */
    public static void saveExif(String oldPath, String newPath) throws Exception {
        // Both paths must be readable image files; failures in the constructors or in the save
        // propagate to the caller.
        ExifInterface oldExif = new ExifInterface(oldPath);
        ExifInterface newExif = new ExifInterface(newPath);

        Class<?> cl = ExifInterface.class;
        Field[] fields = cl.getFields();
        for (int i = 0; i < fields.length; i++) {
            String fieldName = fields[i].getName();
            if (!TextUtils.isEmpty(fieldName) && fieldName.startsWith("TAG")) {
                // Each TAG field is static, so the object passed to get is ignored and the value
                // read is the tag's name string.
                String fieldValue = fields[i].get(cl).toString();
                String attribute = oldExif.getAttribute(fieldValue);
                if (attribute != null) {
                    newExif.setAttribute(fieldValue, attribute);
                }
            }
        }
        // newPath is not changed until this call rewrites the file with the copied tags.
        newExif.saveAttributes();
    }

    /**
     * 辅助测试代码--获取图片属性
     *
     * @param fileName
     */
    public static void printPictureInfo(String fileName) {
        ExifInterface exif;
        try {
            // Debug helper: prints the capture date and camera model to standard output, and
            // returns silently if the file cannot be read.
            exif = new ExifInterface(fileName);
            String date = exif.getAttribute(ExifInterface.TAG_DATETIME);
            System.out.println(date);

            String model = exif.getAttribute(ExifInterface.TAG_MODEL);
            exif.getAttribute(ExifInterface.TAG_ORIENTATION);
            System.out.println("model:" + model);

        } catch (IOException e) {
        }

    }


}
