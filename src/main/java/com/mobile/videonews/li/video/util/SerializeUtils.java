/*
 * Copies objects through Java serialization to a byte array and back, so deepCopy returns an
 * object graph that shares nothing with the source. Every class in the graph must be Serializable.
 */
package com.mobile.videonews.li.video.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializeUtils {

	/**
	 * 序列化对象
	 */
	public static byte[] serialize(Object object) {
		ObjectOutputStream oos = null;
		ByteArrayOutputStream baos = null;
		try {
			// 序列化
			baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);
			oos.writeObject(object);
			byte[] bytes = baos.toByteArray();
			baos.close();
			oos.close();

			return bytes;
		} catch (Exception e) {
			System.out.println("请检查你传入的对象是否继承了Serializable接口");
			System.out.println("translation" + e.getMessage());
			e.printStackTrace();
		}

		// Any failure, such as a member that is not Serializable, prints the error and returns
		// null.
		return null;
	}

	/**
	 * 逆序列化
	 */
	public static Object deserialize(byte[] bytes) {
		ByteArrayInputStream bais = null;
		ObjectInputStream ois = null;
		try {
			// 反序列化
			bais = new ByteArrayInputStream(bytes);
			ois = new ObjectInputStream(bais);
			Object object = ois.readObject();
			bais.close();
			ois.close();

			return object;

		} catch (Exception e) {
			System.out.println("translation" + e.getMessage());
			e.printStackTrace();
		}
		// A null byte array, as from a failed serialize, also ends here, so deepCopy returns null
		// when copying fails.
		return null;
	}

	/**
	 * Deep Copy
	 * 
	 * @param src
	 *            src
	 * @param <T>
	 *            Object Type
	 * @return T
	 */
	@SuppressWarnings("unchecked")
	public static <T> T deepCopy(T src) {
		return (T) deserialize(serialize(src));
	}

}
