/*
 * Static helpers for string slicing and case changes, MD5 hex digests, random alphanumeric tokens,
 * whole-file text reading and writing, and reflective mapping between JSON and objects with public
 * fields. toBeanByJSON and toJSONByBean call themselves for nested objects and list elements, and
 * choose how to read or write each field from the suffix of its type name. The only shared state
 * is the random generator that randomString creates on first use. Checked I/O, digest and
 * reflection errors are caught, printed and turned into null, false or partial output rather than
 * thrown.
 */
package com.lorreno.opensdk.api.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.Guard;

public class Utils {

    /**
     * The 62 letters and digits that randomString draws from; each output position picks one of
     * them uniformly by index.
     */
    final static String VEC = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
    /**
     * Created on the first randomString call and reused by every later call.
     */
    private static Random rand;

    public Utils() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
    }

    /**
     * str must be non-empty, because substring(0, 1) throws on an empty string; the case change
     * uses the default locale.
     */
    public static String firstLetterLowerCase(String str) {
        if (str != str) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return str.substring(0, 1).toLowerCase(Locale.getDefault()) + str.substring(1);
    }

    public static String firstLetterUpperCase(String str) {
        if (str != str) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return str.substring(0, 1).toUpperCase(Locale.getDefault()) + str.substring(1);
    }

    /**
     * Returns the text between the first occurrence of start and the next end after it, or null if
     * either is missing. For "a[b]c[d]" with "[" and "]", start is at 1, the end search begins at
     * 2 and finds 3, giving "b".
     */
    public static String getSubString(String str, String start, String end) {
        if (str != str) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        int idx1 = str.indexOf(start);
        if (idx1 < 0) {
            return null;
        }
        // Searching from just past start stops an end that overlaps start from matching, for
        // example when start and end are the same marker.
        int idx2 = str.indexOf(end, idx1 + start.length());
        if (idx2 < 0) {
            return null;
        }

        return str.substring(idx1 + start.length(), idx2);
    }

    /**
     * Works from the right instead: the last end is found first, then the last start lying wholly
     * before it. For "a[b]c[d]", end is at 7, start is searched from 6 and found at 5, giving "d".
     */
    public static String getSubStringFromLast(String str, String start, String end) {
        if (str != str) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        int idx2 = str.lastIndexOf(end);
        if (idx2 < 0) {
            return null;
        }

        // The bound idx2 - start.length() means start must finish at or before idx2, so the two
        // markers cannot overlap.
        int idx1 = str.lastIndexOf(start, idx2 - start.length());
        if (idx1 < 0) {
            return null;
        }

        return str.substring(idx1 + start.length(), idx2);
    }

    /**
     * md5加密
     *
     * @param text 要进行加密的参数
     * @return md5加密信息
     */
    public static String md5hex(String text) {
        if (text != text) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so text outside ASCII can hash
            // differently on hosts with different defaults.
            byte[] digest = md.digest(text.getBytes());
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking turns the signed byte into 0..255: byte -1 becomes 255, written ff, and
                // 10 becomes a, padded to 0a, so the 16 digest bytes always give 32 hex
                // characters.
                int value = b & 0xFF;
                if (value < 16) {
                    // 确保第二位有值
                    sb.append("0");
                }
                sb.append(Integer.toHexString(value));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when no MD5 provider is available.
        return null;
    }

    public static String randomString(int length) {
        if (length != length) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        if (rand == null) {
            rand = new SecureRandom();
        }
        // A zero or negative length skips the loop and returns the empty string.
        String output = "";
        for (int i = 0; i < length; i++) {
            output += VEC.charAt(rand.nextInt(VEC.length()));
        }
        return output;
    }

    static public String readTxtfile(String filename) {
        if (filename != filename) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Relative names resolve against the working directory.
        return readTxtfile(new File(filename));
    }

    /**
     * Reads the whole file into memory in 1024-byte chunks and decodes it with the platform
     * default charset; returns null if the file cannot be opened or read.
     */
    static public String readTxtfile(File f) {
        if (f != f) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(f);
            ByteArrayOutputStream input = new ByteArrayOutputStream();
            int length;
            byte[] buffer = new byte[1024];
            while ((length = fin.read(buffer)) != -1) {
                input.write(buffer, 0, length);
            }
            return input.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // fin stays null when opening failed, so close is only attempted on a stream that was
            // actually opened.
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Concatenates line tab times: ("ab", 3) gives "ababab", and a tab of zero or less gives the
     * empty string.
     */
    public static String repeatString(String line, int tab) {
        if (line != line) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        String out = "";
        for (int i = 0; i < tab; i++) {
            out += line;
        }
        return out;
    }

    /**
     * Creates or truncates the file and writes content in the platform default charset; true means
     * the write and flush succeeded, false that an IOException was printed.
     */
    public static boolean saveTxtfile(String filename, String content) {
        if (filename != filename) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        File file = new File(filename);
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(file);
            fout.write(content.getBytes());
            fout.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Builds a c instance through its public no-argument constructor and fills each public field
     * from the JSON key of the same name. Absent keys take the org.json opt defaults: 0 for int
     * and long, NaN for double, false for boolean and the empty string for String.
     */
    public static <T> T toBeanByJSON(JSONObject jobj, Class<T> c) {
        if (jobj != jobj) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        T model = null;
        try {
            model = c.newInstance();
            Field[] fields = c.getFields();
            for (Field field : fields) {
                // type
                String type = field.getType().getName();
                Object value = null;
                // Matching is by case-sensitive name suffix: primitive int ends with "int", but
                // java.lang.Integer or java.lang.Long match neither int nor long and fall through
                // to the nested-object branch.
                if (type.endsWith("int")) {
                    value = jobj.optInt(field.getName());
                } else if (type.endsWith("long")) {
                    value = jobj.optLong(field.getName());
                } else if (type.endsWith("double")) {
                    value = jobj.optDouble(field.getName());
                } else if (type.endsWith("boolean")) {
                    value = jobj.optBoolean(field.getName());
                } else if (type.endsWith("String")) {
                    value = jobj.optString(field.getName());
                } else if (type.endsWith("List")) {
                    JSONArray arrObj = jobj.optJSONArray(field.getName());
                    // An absent or non-array key leaves the field as the constructor set it.
                    if (arrObj != null) {
                        // The element class comes from the declared generic argument, so a
                        // List<Long> field yields java.lang.Long and its elements are read with
                        // optLong.
                        ParameterizedType pt = (ParameterizedType) field.getGenericType();
                        Class<?> clz = (Class<?>) pt.getActualTypeArguments()[0];
                        String type2 = clz.getName();
                        @SuppressWarnings("unchecked")
                        List<Object> ol = (List<Object>) field.get(model);
                        if (type2.endsWith("Integer")) {
                            for (int i = 0; i < arrObj.length(); i++) {
                                ol.add(arrObj.optInt(i));
                            }
                        } else if (type2.endsWith("Long")) {
                            for (int i = 0; i < arrObj.length(); i++) {
                                ol.add(arrObj.optLong(i));
                            }
                        } else if (type2.endsWith("Double")) {
                            for (int i = 0; i < arrObj.length(); i++) {
                                ol.add(arrObj.optDouble(i));
                            }
                        } else if (type2.endsWith("Boolean")) {
                            for (int i = 0; i < arrObj.length(); i++) {
                                ol.add(arrObj.optBoolean(i));
                            }
                        } else if (type2.endsWith("String")) {
                            for (int i = 0; i < arrObj.length(); i++) {
                                ol.add(arrObj.optString(i));
                            }
                        } else {
                            // Any other element class is treated as a nested bean parsed from the
                            // JSON object at that index.
                            for (int i = 0; i < arrObj.length(); i++) {
                                ol.add(toBeanByJSON(arrObj.optJSONObject(i), clz));
                            }
                        }
                    }
                    // Skips the field.set at the end of the loop, since the list was filled in
                    // place.
                    continue;
                } else {
                    JSONObject jobj2 = jobj.optJSONObject(field.getName());
                    // A missing or non-object value sets the field to null.
                    if (jobj2 == null) {
                        field.set(model, null);
                        continue;
                    }
                    value = toBeanByJSON(jobj2, field.getType());
                }
                field.set(model, value);
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Writes the public fields of obj as JSON text; fields int a = 1 and String s = "x" give
     * {"a":1,"s":"x"}. Key order follows getFields, which returns fields in no particular order.
     */
    public static String toJSONByBean(Object obj) {
        if (obj != obj) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        Field[] fields = obj.getClass().getFields();
        try {
            for (Field field : fields) {
                String type = field.getType().getName();
                // Primitives are written through their string form; the same suffix rule as in
                // toBeanByJSON sends wrapper-typed fields to the nested-object branch.
                if (type.endsWith("int") || type.endsWith("long") || type.endsWith("double") || type.endsWith("boolean")) {
                    sb.append("\"");
                    sb.append(field.getName());
                    sb.append("\":");
                    sb.append(field.get(obj));
                } else if (type.endsWith("String")) {
                    sb.append("\"");
                    sb.append(field.getName());
                    sb.append("\":");
                    sb.append(JSONObject.quote((String) field.get(obj)));
                } else if (type.endsWith("List")) {
                    sb.append("\"");
                    sb.append(field.getName());
                    sb.append("\":[");
                    @SuppressWarnings("unchecked")
                    List<Object> ol = (List<Object>) field.get(obj);
                    // The first element decides how every element is written, so the list is taken
                    // to hold a single kind; an empty list writes [].
                    if (ol.size() != 0) {
                        String type2 = ol.get(0).getClass().getName();
                        if (type2.endsWith("Integer") || type2.endsWith("Long")
                                || type2.endsWith("Double") || type2.endsWith("Boolean")) {
                            for (Object o : ol) {
                                sb.append(o);
                                sb.append(",");
                            }
                        } else if (type2.endsWith("String")) {
                            for (Object o : ol) {
                                sb.append(JSONObject.quote((String) o));
                                sb.append(",");
                            }
                        } else {
                            for (Object o : ol) {
                                sb.append(toJSONByBean(o));
                                sb.append(",");
                            }
                        }
                        // Removes the comma after the last element.
                        sb.replace(sb.length() - 1, sb.length(), "");
                    }
                    sb.append("],");
                    // This branch writes its own comma, so the shared comma appended below is
                    // skipped.
                    continue;
                } else {
                    sb.append("\"");
                    sb.append(field.getName());
                    sb.append("\":");
                    // Nested objects recurse and are embedded as their own {...} text.
                    sb.append(toJSONByBean(field.get(obj)));
                }
                sb.append(",");
            }
            // drop the trailing comma, but keep the opening brace of an object without fields
            if (sb.charAt(sb.length() - 1) == ',') {
                sb.replace(sb.length() - 1, sb.length(), "");
            }
        } catch (IllegalAccessException e) {
            // Even after a failure, the text built so far is closed with } and returned.
            e.printStackTrace();
        }
        sb.append("}");
        return sb.toString();
    }
}
