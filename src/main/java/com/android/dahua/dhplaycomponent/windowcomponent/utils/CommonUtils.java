/*
 * Loads bitmaps, strings and resource ids for the window component from several sources: a
 * directory beside the app's files directory, the APK assets, reflection over a package's R class,
 * or Resources looked up by name. loadBitmap(Context, String) is the entry point for named images.
 * It hands the request to ImagePool when bUseImagePool is set, and otherwise calls tryLoadBitmap,
 * which tries the file path first and then the assets. getAssetFilePath computes its directory
 * once and keeps it in the static strAsserPath, so later calls ignore the context they are given.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.io.IOException;
import java.io.InputStream;

public class CommonUtils {
    public static final int MaxCellNumber = 16;
    static String strAsserPath;
    /**
     * Read only by loadBitmap(Context, String); while it is false, named images never go through
     * ImagePool.
     */
    static boolean bUseImagePool = false;
    
    /**
     * Returns null when the asset cannot be opened, since the IOException is printed and
     * swallowed, or when BitmapFactory cannot decode the stream; the stream is closed after
     * decoding.
     */
    private static Bitmap LoadBitmapInAssetsFile(Context context, String strResBitmapName)
    {
    	Bitmap bm = null;
    	InputStream is = null;
        try
        {
            is = context.getAssets().open(strResBitmapName);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
 
        if (is == null) {
            return null;
        }
    
        bm = BitmapFactory.decodeStream(is);
    
        try
        {
            is.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return bm;
    }

    // 检查属性的png
    public static String checkAtrriValueByPNG(String value)
    {
        if (value == null) return null;
        
        // The check is case-insensitive and matches anywhere in the string: "Icon.PNG" is returned
        // unchanged, "icon" becomes "icon.png", and "a.png.bak" is also left unchanged because the
        // substring is found.
        if (value.toLowerCase().indexOf(".png") == -1)
            value = value + ".png";
        return value;
    }

    public static String getAssetFilePath(Context context)
    {
        if (strAsserPath == null) {
            strAsserPath = context.getFilesDir().getAbsolutePath();
            // Keeps everything up to and including the last slash, which is the parent of the
            // files directory: "/data/data/pkg/files" becomes "/data/data/pkg/" and then
            // "/data/data/pkg/assets/".
            strAsserPath = strAsserPath.substring(0, strAsserPath.lastIndexOf("/") + 1);
            strAsserPath += "assets/";
        }
        
        return strAsserPath;
    }

    private static int getAttrPosByName(AttributeSet attrs, String attrName)
    {
        int count = attrs.getAttributeCount();
        for (int i = 0; i < count; i++)
        {
            // Returns the first index whose name matches exactly; -1 means absent, and
            // getAttrValue turns that into null.
            if (attrName.equals(attrs.getAttributeName(i))) return i;
        }
        return -1;
    }

    public static String getAttrValue(AttributeSet attrs, String attrName)
    {
        int position = getAttrPosByName(attrs, attrName);
        if (position == -1) return null;
        return attrs.getAttributeValue(position);
    }

    public static int getResourceID(String resourceName, Context context)
    {
        int resID = 0;
        if (resourceName == null) return 0;

        if (context == null) return 0;
        // Because defType is null, resourceName has to carry its type, as in "drawable/name"; 0
        // means no match, and the null checks above also yield 0.
        resID = context.getResources().getIdentifier(resourceName, null, context.getPackageName());
        if (resID == 0) return 0;
        return resID;
    }

    public static int[] getResourseIdArrayByName(String packageName, String className, String fieldName)
    {
        int[] resourceID = null;

        try
        {
            Class rObject = Class.forName(packageName + ".R");
            Class[] classes = rObject.getClasses();
            Class drawbleObject = null;
            for (int i = 0; i < classes.length; i++)
            {
                // Nested R classes have names like "pkg.R$drawable", so the part after '$' is
                // compared with className.
                if (classes[i].getName().split("\\$")[1].equals(className))
                {
                    drawbleObject = classes[i];
                    break;
                }

            }
            if (drawbleObject != null)
            {
                // Reads a static int[] field of the matched nested class; any reflection failure
                // is printed and leaves the result null.
                resourceID = (int[]) drawbleObject.getField(fieldName).get(drawbleObject);

            }

        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();

        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();

        }
        catch (SecurityException e)
        {
            e.printStackTrace();

        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();

        }
        catch (NoSuchFieldException e)
        {
            e.printStackTrace();

        }
        return resourceID;
    }

    public static int getResourseIdByName(String packageName, String className, String fieldName)
    {
        int resourceID = 0;
        try
        {
            Class rObject = Class.forName(packageName + ".R");
            Class[] classes = rObject.getClasses();
            Class drawbleObject = null;
            for (int i = 0; i < classes.length; i++)
            {
                if (classes[i].getName().split("\\$")[1].equals(className))
                {
                    drawbleObject = classes[i];
                    break;
                }

            }
            if (drawbleObject != null)
            {
                // Reads a static int field the same way; on any caught failure, or when no nested
                // class matches, the result stays 0.
                resourceID = drawbleObject.getField(fieldName).getInt(drawbleObject);
            }
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (SecurityException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchFieldException e)
        {
            e.printStackTrace();
        }
        return resourceID;
    }
    
    public static Bitmap loadBitmap(Context context, int resID) {
        if (context == null || context.getResources() == null)
            return null;
        
        if (resID == 0)
          return null;
        
        Drawable drawable = context.getResources().getDrawable(resID);
        if (drawable == null)
          return null;
        
        
        BitmapDrawable bmpDraw = (BitmapDrawable) drawable;
        return bmpDraw.getBitmap();
    }

    private static Bitmap loadBitmapInPathFile(String strPath, String fileName)
    {
        fileName = strPath + fileName;
        return BitmapFactory.decodeFile(fileName);
    }

    public static String loadString(Context context, int resID)
    { 
        if (context.getResources() == null)
            return null;
        // A zero id gives an empty string, while missing Resources gives null, so callers can tell
        // the two cases apart.
        if (resID == 0)
            return "";
        return context.getResources().getString(resID);
    }
    
    // 加载位图
    public static Bitmap tryLoadBitmap(Context context, String resourceName)
    {
        String strAssetPath = getAssetFilePath(context);
        
        // 先从文件路径加载，失败后从assets加载
        Bitmap bitmap = loadBitmapInPathFile(strAssetPath, resourceName);
        // decodeFile returns null for a missing or undecodable file, and only then are the APK
        // assets tried under the same name.
        if( bitmap == null )
            bitmap = LoadBitmapInAssetsFile(context, resourceName);
        
        return bitmap;
    }

    // 加载位图
    public static Bitmap loadBitmap(Context context, String resourceName)
    {
        if (resourceName == null) return null;

        // 使用图片池
        if( bUseImagePool )
            return ImagePool.getInstance().loadBitmap(context, resourceName);
        return tryLoadBitmap(context, resourceName);
    }
}
