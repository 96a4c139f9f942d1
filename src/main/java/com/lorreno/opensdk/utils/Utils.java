/*
 * Static helpers cover null checks, substring extraction between markers, MD5 hex digests, random
 * strings, text file reading and writing, and reflection-based conversion between org.json objects
 * and classes with public fields. toBeanByJSON and toJSONByBean pick a conversion for each field
 * by the suffix of its type name, and they call themselves for nested objects and list elements.
 * generateUUID shares one atomic counter across all callers. randomString lazily creates one
 * shared Random on its first call.
 */
package com.lorreno.opensdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

public class Utils {
    /**
     * Holds 62 characters, and randomString indexes it with nextInt(62), so every index from 0 to
     * 61 is valid.
     */
    static final String VEC = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";// [a~z,A~Z,0~9]

    /**
     * Stays null until the first randomString call, which seeds it with the current clock.
     */
    private static Random rand;

    /**
     * Holds the last value returned by generateUUID and starts at 0, so the first call returns the
     * current time.
     */
    private static final AtomicLong lastUUID = new AtomicLong();

    /**
     * Each overload returns true when at least one of its arguments is null.
     */
    public static boolean checkNUll(Object obj) {
        return obj == null;
    }

    public static boolean checkNUll(Object obj, Object obj2) {
        return obj == null || obj2 == null;
    }

    public static boolean checkNUll(Object obj, Object obj2, Object obj3) {
        return obj == null || obj2 == null || obj3 == null;
    }

    public static boolean checkNUll(Object obj, Object obj2, Object obj3, Object obj4) {
        return obj == null || obj2 == null || obj3 == null || obj4 == null;
    }

    /**
     * The input must be at least one character long, or substring(0, 1) throws. Case is mapped
     * with the device's default locale.
     */
    public static String firstLetterLowerCase(String src) {
        return src.substring(0, 1).toLowerCase(Locale.getDefault()) + src.substring(1);
    }

    public static String firstLetterUpperCase(String src) {
        return src.substring(0, 1).toUpperCase(Locale.getDefault()) + src.substring(1);
    }

    /**
     * Worked example: if lastUUID is 1000 and the clock reads 1000, next is 1001. If the clock
     * reads 1005, next is 1005. When another thread changes lastUUID between get and
     * compareAndSet, the swap fails and the loop retries with the fresh value.
     */
    public static long generateUUID() {
        // Values follow the clock but never repeat; calls within the same millisecond get successive values.
        long sessionId = System.currentTimeMillis();
        while (true) {
            long prev = lastUUID.get();
            long next = Math.max(sessionId, prev + 1);
            if (lastUUID.compareAndSet(prev, next))
                return next;
        }
    }

    /**
     * Finds the first slong, then the first sshort that starts after it ends. For "a[b]c[d]" with
     * "[" and "]", the result is "b". Returns null when either marker is missing.
     */
    public static String getSubString(String str, String slong, String sshort) {
        int f = str.indexOf(slong);
        if (f < 0)
            return null;
        int e = f + slong.length();
        int g = str.indexOf(sshort, e);
        if (g < 0)
            return null;
        return str.substring(e, g);
    }

    /**
     * Works from the right: finds the last sshort, then the last slong that ends at or before it.
     * For "a[b]c[d]", f is 7 and the search for "[" starts at 6, finding 5, so the result is "d".
     * Starting at f - slong.length() stops the two markers from overlapping.
     */
    public static String getSubStringFromLast(String str, String slong, String sshort) {
        int f = str.lastIndexOf(sshort);
        if (f < 0)
            return null;
        int e = str.lastIndexOf(slong, f - slong.length());
        if (e < 0)
            return null;
        return str.substring(e + slong.length(), f);
    }

    /**
     * Hashes the string's bytes in the platform default charset and renders the 16 digest bytes as
     * 32 lowercase hex characters. Returns null if the MD5 algorithm is unavailable.
     */
    public static String md5hex(String src) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] result = md5.digest(src.getBytes());

            StringBuilder hexString = new StringBuilder(result.length * 2);
            for (byte aResult : result) {
                // Masking turns the signed byte into 0 to 255, so -1 becomes 255 and prints as
                // "ff". Values below 0x10 get a leading "0", so 0x0a prints as "0a".
                int temp = aResult & 0xFF;
                if (temp < 0x10) {
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(temp));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     *
     * @param length : string length
     */
    public static String randomString(int length) {
        if (rand == null)
            rand = new Random(System.currentTimeMillis());
        // A zero or negative length skips the loop and returns "".
        String result = "";
        for (int i = 0; i < length; i++) {
            int r = rand.nextInt(62);
            result += VEC.charAt(r);
        }
        return result;
    }

    /**
     * 使用指定路径读取文本文件
     *
     * @param filePath
     *            /sdcard/abc.txt
     */
    public static String readTxtfile(String filePath) {
        return readTxtfile(new File(filePath));
    }

    /**
     * 使用默认编码读取文本文件中数据
     */
    public static String readTxtfile(File file) {
        FileInputStream fis = null;
        String result;
        try {
            fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Bytes are gathered in 1024-byte chunks and decoded only at the end, so a multibyte
            // character split across two reads is still decoded whole.
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = fis.read(buffer)) != -1) {
                // The whole content is decoded once with the default charset. On any error the
                // method returns null.
                bos.write(buffer, 0, len);
            }
            result = bos.toString();
            return result;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed whether reading succeeded or failed. Close errors are printed
            // rather than thrown.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


    /**
     * A count of zero or less returns "".
     */
    public static String repeatString(String srcString, int count) {
        String destString = "";
        for (int i = 0; i < count; i++) {
            destString += srcString;
        }
        return destString;
    }

    /**
     * Replaces any existing file with the content encoded in the default charset. Returns true
     * only after both write and flush succeed, and false on an IOException.
     */
    public static boolean saveTxtfile(String filePath, String content) {
        File file = new File(filePath);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(content.getBytes());
            fos.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;

    }

    /**
     * Requires an accessible no-argument constructor and fills only public fields, each keyed by
     * its own name. Missing keys get the opt* defaults. Any exception is printed and stops the
     * loop, and the method returns the partly filled object, or null if it could not be created.
     */
    @SuppressWarnings("unchecked")
    public static <T> T toBeanByJSON(JSONObject json, Class<T> cls) {
        T t = null;
        try {
            t = cls.newInstance();
            Field[] fields = cls.getFields();

            for (Field field : fields) {

                // Branches test suffixes of the full type name, such as "java.lang.String" or
                // "java.util.List", in the order written. The first match wins.
                String type = field.getType().getName();
                if (type.endsWith("int")) {
                    field.set(t, json.optInt(field.getName()));
                } else if (type.endsWith("long")) {
                    field.set(t, json.optLong(field.getName()));
                } else if (type.endsWith("double")) {
                    field.set(t, json.optDouble(field.getName()));
                } else if (type.endsWith("boolean")) {
                    field.set(t, json.optBoolean(field.getName()));
                } else if (type.endsWith("String")) {
                    field.set(t, json.optString(field.getName()));
                } else if (type.endsWith("List")) {

                    // A missing or non-array value leaves the field's current value as it was.
                    JSONArray jsonArray = json.optJSONArray(field.getName());
                    if (jsonArray != null) {
                        // 获取集合中泛型的类型
                        Type t2 = field.getGenericType();// List<String>
                        ParameterizedType pt = (ParameterizedType) t2;
                        // The field must be declared with a concrete element class, such as
                        // List<Foo>; a raw List fails the ParameterizedType cast.
                        Class<?> c = (Class<?>) (pt.getActualTypeArguments()[0]);
                        // Elements are appended to the list already held by the field, so the
                        // constructor or an initializer must create it. Existing entries are kept.
                        List<Object> list = (List<Object>) field.get(t);
                        if (c.getName().endsWith("Integer")) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                list.add(jsonArray.optInt(i));
                            }
                        } else if (c.getName().endsWith("Long")) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                list.add(jsonArray.optLong(i));
                            }
                        } else if (c.getName().endsWith("Double")) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                list.add(jsonArray.optDouble(i));
                            }
                        } else if (c.getName().endsWith("Boolean")) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                list.add(jsonArray.optBoolean(i));
                            }
                        } else if (c.getName().endsWith("String")) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                list.add(jsonArray.optString(i));
                            }
                        } else {
                            // Any other element class is built by a recursive call, one object per
                            // array entry.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                list.add(toBeanByJSON(jsonArray.optJSONObject(i), c));
                            }
                        }
                    }
                } else {
                    if (json.optJSONObject(field.getName()) == null) {
                        // 该类里有特殊的JSONObject,但是在解析的时候,不传该字段,会导致解析空指针异常
                        field.set(t, null);
                        continue;
                    }
                    // The nested object's class is taken from the declared field type, not from
                    // the JSON.
                    field.set(t, toBeanByJSON(json.optJSONObject(field.getName()), field.getType()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Builds the JSON text by hand from the object's public fields. For public int a = 1 and
     * String s = "x", it yields {"a":1,"s":"x"} in the order getFields returns the fields. A null
     * obj throws on getClass.
     */
    public static String toJSONByBean(Object obj) {
        StringBuilder jsonString = new StringBuilder();
        jsonString.append("{");
        try {
            Class<?> cls = obj.getClass();
            Field[] fields = cls.getFields();
            for (Field field : fields) {

                String type = field.getType().getName();
                if (type.endsWith("int") || type.endsWith("long") || type.endsWith("double")
                        || type.endsWith("boolean")) {
                    jsonString.append("\"");
                    jsonString.append(field.getName());
                    jsonString.append("\":");
                    // Primitive values are written with their toString form, unquoted.
                    jsonString.append(field.get(obj));
                } else if (type.endsWith("String")) {
                    jsonString.append("\"");
                    jsonString.append(field.getName());
                    jsonString.append("\":");
                    jsonString.append(JSONObject.quote((String) field.get(obj)));
                } else if (type.endsWith("List")) {
                    jsonString.append("\"");
                    jsonString.append(field.getName());
                    jsonString.append("\":[");
                    List<?> list = (List<?>) field.get(obj);
                    // The element format is chosen from the first element's class alone and then
                    // applied to every element. A null or empty list yields "[]".
                    if (list != null && list.size() != 0) {
                        Object object = list.get(0);
                        String type2 = object.getClass().getName();
                        if (type2.endsWith("Integer") || type2.endsWith("Long") || type2.endsWith("Double")
                                || type2.endsWith("Boolean")) {
                            for (Object object2 : list) {
                                jsonString.append(object2);
                                jsonString.append(",");
                            }
                        } else if (type2.endsWith("String")) {
                            for (String object2 : (List<String>) list) {
                                jsonString.append(JSONObject.quote(object2));
                                jsonString.append(",");
                            }
                        } else {
                            for (Object object2 : list) {
                                jsonString.append(toJSONByBean(object2));
                                jsonString.append(",");
                            }
                        }
                        // Removes the comma left after the last element.
                        jsonString.replace(jsonString.length() - 1, jsonString.length(), "");
                    }
                    jsonString.append("]");
                } else {
                    jsonString.append("\"");
                    jsonString.append(field.getName());
                    jsonString.append("\":");
                    Object value = field.get(obj);
                    // A null nested object is written as the literal null; otherwise the nested
                    // object is converted recursively.
                    jsonString.append(value == null ? "null" : toJSONByBean(value));
                }
                jsonString.append(",");
            }
            // Each field leaves a trailing comma, and only the last one is removed here. With no
            // public fields the last character is "{", so the result is "{}".
            if (jsonString.charAt(jsonString.length() - 1) == ',')
                jsonString.replace(jsonString.length() - 1, jsonString.length(), "");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        jsonString.append("}");
        return jsonString.toString();
    }

}
