/*
 * Reflection helpers that look up classes, methods, constructors and fields by name and then read,
 * write or invoke them. Many lookups print the exception and return null instead of throwing.
 * newInstance, reached through getObjectByClass and getObjectByName, wraps failures in
 * IllegalArgumentException, and setObjectField declares its checked exceptions. Method and
 * constructor lookups take their parameter types from the runtime values through getClassType.
 * setValue combines getFieldValue and setFieldValue to write through a dotted path over maps,
 * lists and plain objects.
 */
package com.brivitro.framework.original.core.util;

import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reflection利用 <br/>
 * 
 */
public class ReflectionUtils {

	public static final String TAG = "ReflectionUtils";

	/**
	 * Finds a public method by name, taking parameter types from the runtime classes of the
	 * arguments; with no arguments it looks for a no-arg method. A null argument makes
	 * getClassType throw, which is printed here and gives null.
	 */
	private static Method constructMethod(Class<?> cls,String methodName,Object... obj){
		Method method = null;
		try {
			try{
				if(obj.length>0){
					method = getMethodByName(cls, methodName, getClassType(obj));
				}else{
					method = getMethodByName(cls, methodName);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}finally{
			// Returning from finally drops any throwable still pending, so callers get either a
			// Method or null.
			return method;
		}
	}

	/**
	 * Calls a method that was already resolved; a null method, a failing call and a void method
	 * all give null, so null alone does not tell these cases apart.
	 */
	public static Object execMethod(Object receiver,Method method, Object... args) {
		Object obj = null;
		try{
			if(method!=null){
				obj = method.invoke(receiver, args);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			return obj;
		}
	}


	/**
	 * Looks the method up on the receiver's runtime class and calls it; for example passing 5
	 * looks up m(int), so a method declared as m(Integer) is not found and null is returned.
	 */
	public static Object execObjectMethodByName(Object receiver,String methodName,Object... args) {
		Object obj = null;
		try{
			if(receiver == null){
				return null;
			}
			Method method = constructMethod(receiver.getClass(),methodName,args);
			if(method!=null){
				obj = method.invoke(receiver, args);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			return obj;
		}
	}

	/**
	 * Uses the same lookup as for instance methods but invokes with a null receiver, so the method
	 * found must be static, or the call fails and null is returned.
	 */
	public static Object execStaticMethodByName(Class<?> cls, String methodName, Object... args) {
		Object obj = null;
		try{
			Method method = constructMethod(cls,methodName,args);
			if(method!=null){
				obj = method.invoke(null, args);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			return obj;
		}
	}

	/**
	 * 根据get+属性名为函数名<br/>
	 *
	 * @param fieldName
	 *            属性名
	 * @return 含有get关键字得到函数名<br/>
	 */
	private static String fieldGetMethodName(String fieldName) {
		// Example: "userName" becomes "getUserName"; only the first character is upper-cased.
		String result = "get" + fieldName.substring(0, 1).toUpperCase()
				+ fieldName.substring(1);
		return result;
	}

	/**
	 * 根据类名得到类<br/>
	 *
	 * @param className
	 *            完整类名
	 * @return 类名对应的类<br/>
	 */
	public static Class<?> getClassByName(String className) {
		return getClassByNameOrNull(className);
	}

	/**
	 * Class.forName loads and initializes the class; a class that cannot be found gives null.
	 */
	private static Class<?> getClassByNameOrNull(String className) {
		Class<?> cls = null;
		try{
			try {
				cls = Class.forName(className);
			} catch (Exception e) {
				// 找不到类时返回 null
			}
		}catch (Exception e){

		}finally{
			return cls;
		}
	}

	/**
	 * Maps each argument to a lookup type: Integer becomes int, Boolean becomes boolean, ArrayList
	 * becomes List, and any other value keeps its exact runtime class, so a HashMap argument
	 * matches only a HashMap parameter, not Map. Every element must be non-null.
	 */
	private static Class<?>[] getClassType(Object... obj) {
		Class<?>[] result = new Class[obj.length];
		for(int i=0;i<obj.length;i++){
			Class<?> childCls = obj[i].getClass();
			if(childCls == Integer.class){
				result[i] = Integer.TYPE;
				continue;
			}
			if(childCls == Boolean.class){
				result[i] = Boolean.TYPE;
				continue;
			}
			if(childCls == ArrayList.class){
				result[i] = List.class;
				continue;
			}
			result[i] = obj[i].getClass();
		}

		return result;
	}

	/**
	 * Searches only the fields declared on clazz itself, not inherited ones, and makes the
	 * matching field accessible; returns null when no name matches.
	 */
	public static Field getField(Class<?> clazz, String fieldName) {
		Field field = null;
		if(clazz == null){
			return null;
		}
		Field[] arrayOfField;
		arrayOfField = clazz.getDeclaredFields();
		try{
			for (int i = 0; i < arrayOfField.length; i++) {
				if (arrayOfField[i].getName().equals(fieldName)) {
					arrayOfField[i].setAccessible(true);
					field = arrayOfField[i];
					break;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			return field;
		}
	}

	/**
	 * 得到实例变量值<br/>
	 *
	 * @param instance
	 *            实例
	 * @param filedName
	 *            变量名
	 * @return 实例变量在本实例内的值<br/>
	 */
	public static Object getFieldValue(Object instance, String filedName) {
		// Scans only the instance's own declared fields, so a field declared in a superclass is
		// not found and null results, the same as for a field whose value is null.
		Class<?> clazz;
		Field[] insFields;
		Object result = null;
		if(instance == null){
			return null;
		}
		try{
			try {
				clazz = instance.getClass();
				insFields = clazz.getDeclaredFields();
				for (int i = 0; i < insFields.length; i++) {
					String fName = insFields[i].getName();
					if (fName.equals(filedName)) {
						insFields[i].setAccessible(true);
						result = insFields[i].get(instance);
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}catch (Exception e){

		}finally{
			return result;
		}
	}

	public static Object getFieldValueByMethod(Object clsObject,String fieldName,Class<?>... paramsClassType)  {
		Object result = null;
		Class<?> cls;
		if(clsObject == null){
			return null;
		}
		try {
			// Reads through the public no-arg getter named by fieldGetMethodName instead of the
			// field itself; a missing getter is printed and gives null.
			cls = clsObject.getClass();
			Method method = cls.getMethod(fieldGetMethodName(fieldName));
			result = method.invoke(clsObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 得到类的常量值<br/>
	 *
	 * @param clsObjcet
	 *            该类的类对象
	 * @param filedName
	 *            常量名
	 * @return 常量值<br/>
	 */
	public static Object getInterfaceFieldValue(Class<?> clsObjcet, String filedName) {
		// get(null) works only for static fields such as interface constants; a matching instance
		// field makes it throw, which is printed and leaves null.
		Object result = null;
		if(clsObjcet == null){
			return null;
		}
		try{
			try {
				Field[] insFields = clsObjcet.getDeclaredFields();
				for (int i = 0; i < insFields.length; i++) {
					String fName = insFields[i].getName();
					if (fName.equals(filedName)) {
						insFields[i].setAccessible(true);
						result = insFields[i].get(null);
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}catch (Exception e){
			result = null;
		}finally{
			return result;
		}
	}

	/**
	 * 根据方法名和参数得到方法<br/>
	 *
	 * @param cls
	 *            类对象
	 * @param methodName
	 *            方法名
	 * @param argTypes
	 *            参数
	 * @return 对应的方法<br/>
	 */
	public static Method getMethodByName(Class<?> cls, String methodName,
			Class<?>... argTypes) {
		Method method = null;
		if(cls == null){
			return null;
		}
		try{
			try {
				// getMethod finds only public methods, inherited ones included, and the parameter
				// types must match exactly.
				method = cls.getMethod(methodName, argTypes);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}catch (Exception e){
			method = null;
		}finally{
			return method;
		}
	}

	/**
	 * 根据类得到实例<br/>
	 *
	 * @param cls
	 *            类
	 * @param args
	 *            构建对象传入的参数
	 * @return 类的新实例<br/>
	 */
	public static Object getObjectByClass(Class<?> cls, Object... args) {
		if(cls == null){
			return null;
		}
		// Failures in construction are not turned into null here; newInstance throws them as
		// IllegalArgumentException.
		return newInstance(cls, args);
	}

	/**
	 * 根据类名得到实例
	 *
	 * @param className
	 *            类名
	 * @param args
	 *            构建对象传入的参数
	 * @return 类的新实例<br/>
	 */
	public static Object getObjectByName(String className, Object... args) {
		// An unknown class name gives null, while a class that is found but whose constructor
		// fails throws.
		Class<?> cls = getClassByName(className);
		if (cls == null) {
			return null;
		}
		return newInstance(cls, args);
	}

	public static boolean isExistField(Object obj, String fieldName)  {
		boolean isExistField = false;
		Class<?> clazz;
		Field[] insFields;
		if(obj == null){
			return false;
		}
		// Checks only the fields declared on the object's own class.
		clazz = obj.getClass();
		// 当前类的变量
		insFields = clazz.getDeclaredFields();
		for (int i = 0; i < insFields.length; i++) {
			String fName = insFields[i].getName();
			if (fName.equals(fieldName)) {
				isExistField = true;
				break;
			}
		}
		return isExistField;
	}

	/**
	 * getDeclaredConstructor with setAccessible also reaches non-public constructors; parameter
	 * types come from getClassType, so the int, boolean and List mapping applies here too. Any
	 * failure, including a null argument, is rethrown wrapped in IllegalArgumentException.
	 */
	private static <T> T newInstance(Class<T> cls, Object... args) {
		try {
			if (args.length == 0) {
				Constructor<T> cstors = cls.getDeclaredConstructor();
				cstors.setAccessible(true);
				return cstors.newInstance(args);
			} else {
				Constructor<T> cstors = cls.getDeclaredConstructor(getClassType(args));
				cstors.setAccessible(true);
				return cstors.newInstance(args);
			}
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * 设置值给名为filedName的变量名<br/>
	 */
	public static Object setFieldValue(Object obj, String filedName, Object value) {
		Class<?> clazz;
		Field[] fields;

		if(obj == null){
			return null;
		}
		// Field names are unique within one class, so at most one declared field matches, and
		// inherited fields are never set. The given value is returned whether or not anything was
		// written.
		clazz = obj.getClass();
		fields = clazz.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];
			String localFilename = field.getName();
			if (localFilename.equals(filedName)) {
				field.setAccessible(true);
				try {
					// String values are converted by the field's simple type name. For an int
					// field "42" is stored as 42, and an empty string leaves a primitive field
					// unchanged. Wrapper types are parsed directly, so an empty string throws
					// NumberFormatException, which is an IllegalArgumentException and is caught
					// below.
					String typeName = field.getType().getSimpleName();
					if (value instanceof String) {
						String val = value.toString();
						if ("int".equals(typeName)) {
							if (!TextUtils.isEmpty(val)) {
								field.setInt(obj, Integer.valueOf(val));
							}
						} else if ("long".equals(typeName)) {
							if (!TextUtils.isEmpty(val)) {
								field.setLong(obj, Long.valueOf(val));
							}
						} else if ("double".equals(typeName)) {
							if (!TextUtils.isEmpty(val)) {
								field.setDouble(obj, Double.valueOf(val));
							}
						} else if ("float".equals(typeName)) {
							if (!TextUtils.isEmpty(val)) {
								field.setFloat(obj, Float.valueOf(val));
							}
						} else if ("Integer".equals(typeName)) {
							field.set(obj, Integer.valueOf(val));
						} else if ("Long".equals(typeName)) {
							field.set(obj, Long.valueOf(val));
						} else if ("Float".equals(typeName)) {
							field.set(obj, Float.valueOf(val));
						} else if ("Double".equals(typeName)) {
							field.set(obj, Double.valueOf(val));
						} else {
							// Any other field type, String included, gets the string as it is; a
							// type mismatch throws IllegalArgumentException, which is caught
							// below.
							field.set(obj, value);
						}
					} else {
						field.set(obj, value);
					}
				} catch (IllegalArgumentException localException) {
					localException.printStackTrace();
				} catch (IllegalAccessException localException) {
					localException.printStackTrace();
				}
			}
		}
		return value;
	}

	/**
	 * 设置对象变量值<br/>
	 *
	 * @param clsObject
	 *            实例
	 * @param fieldName
	 *            变量名
	 * @param val
	 *            赋值大小
	 * @throws NoSuchFieldException
	 *             如果给定字段变量无在本实例中存在则抛出
	 * @throws IllegalAccessException
	 *             给变量无法访问则抛出<br/>
	 */
	public static void setObjectField(Object clsObject, String fieldName, Object val) throws NoSuchFieldException,
			IllegalAccessException {
		if(clsObject == null){
			return;
		}
		// getField finds only public fields, inherited ones included, and throws
		// NoSuchFieldException otherwise; a null clsObject returns without doing anything.
		Field field = clsObject.getClass().getField(fieldName);
		field.setAccessible(true);
		field.set(clsObject, val);
	}

	/**
	 * Walks a dotted key by reading each segment before the last from a Map by key or from an
	 * object's declared field, then writes the last segment. Example: with key "a.b.c" on a map,
	 * the loop ends with tempKey "b", key "c" and filedValue holding the value at a.b, into which
	 * c is put.
	 */
	public static void setValue(Object map, String key, Object val) {
		String tempKey = null;
		Object filedValue = map;
		while(key.indexOf(".") != -1){
			tempKey = key.substring(0, key.indexOf("."));
			key = key.substring(key.indexOf(".") + 1);
			if (filedValue instanceof Map) {
				filedValue = ((Map<String, Object>) filedValue).get(tempKey);
			} else if (filedValue instanceof List) {
				// For a list, every element is visited, but filedValue ends up holding the value
				// taken from the last element.
				for (Object inValue : (List<?>) filedValue) {
					if (inValue instanceof Map) {
						filedValue = ((Map<String, Object>) inValue).get(tempKey);
					} else {
						filedValue = getFieldValue(inValue, tempKey);
					}
				}
			} else {
				filedValue = getFieldValue(filedValue, tempKey);
			}
		}
		// A null anywhere on the path stays null through later getFieldValue calls, so nothing is
		// written.
		if (filedValue != null) {
			boolean isMap = filedValue instanceof Map;
			if (isMap) {
				// When the root is a List, the target map is read again for each root element from
				// that element's declared field named tempKey, and key is put into each of these
				// maps.
				if (map instanceof List) {
					for (Object inValue : (List<?>) map) {
						if (isMap) {
							if (tempKey != null) {
								((Map<String, Object>) getFieldValue(inValue,
										tempKey)).put(key, val);
							}
						} else {
							setFieldValue(inValue, key, val);
						}
					}
				} else {
					((Map<String, Object>) filedValue).put(key, val);
				}
			} else {
				// For a target that is not a map and a root that is a List, key is set as a
				// declared field on every root element; for example a plain key "name" on a list
				// of beans sets name on each bean.
				if (map instanceof List) {
					for (Object inValue : (List<?>) map) {
						if (isMap) {
							if (tempKey != null) {
								((Map<String, Object>) getFieldValue(inValue,
										tempKey)).put(key, val);
							}
						} else {
							setFieldValue(inValue, key, val);
						}
					}
				} else {
					// Otherwise key is written as a declared field of the object the path reached.
					setFieldValue(filedValue, key, val);
				}
			}
		}
	}

}
