package com.torrerio.data;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * <p>
 * 枚举类的基类。
 * </p>
 * An enum-like type holds its constants as public static final fields of its own type. Each
 * constant has a value (the one the user sees) and a UGC value (the one the engine takes).
 */
public abstract class Enum {

	private int value;

	private int ugcValue;

	/**
	 * For the relay classes (InternalEnum) that extend this class for its protected statics.
	 */
	protected Enum() {
	}

	protected Enum(int value, int ugcValue) {
		this.value = value;
		this.ugcValue = ugcValue;
	}

	public final int value() {
		return value;
	}

	public boolean equals(Object obj) {
		return obj != null && obj.getClass() == getClass() && ((Enum) obj).value == value;
	}

	public int hashCode() {
		return value;
	}

	public String toString() {
		for (Field field : constants(getClass())) {
			if (get(field) == this) {
				return field.getName();
			}
		}
		return String.valueOf(value);
	}

	/**
	 * The constants of an enum-like type, in the order they are declared.
	 */
	public static Enum[] getEnums(Class type) {
		ArrayList<Enum> result = new ArrayList<Enum>();
		for (Field field : constants(type)) {
			result.add(get(field));
		}
		return result.toArray(new Enum[result.size()]);
	}

	protected static int getUGCValue(Enum e) {
		for (Enum constant : getEnums(e.getClass())) {
			if (constant == e) {
				return e.ugcValue;
			}
		}
		throw new IllegalArgumentException("Not a constant of " + e.getClass().getName() + ": " + e.value);
	}

	protected static Enum parseUGCValue(Class type, int ugcValue) {
		for (Enum constant : getEnums(type)) {
			if (constant.ugcValue == ugcValue) {
				return constant;
			}
		}
		throw new IllegalArgumentException("No " + type.getName() + " has the UGC value " + ugcValue);
	}

	protected static Enum parse(Class type, int value) {
		for (Enum constant : getEnums(type)) {
			if (constant.value == value) {
				return constant;
			}
		}
		throw new IllegalArgumentException("No " + type.getName() + " has the value " + value);
	}

	protected static boolean isDefined(Class type, int value) {
		for (Enum constant : getEnums(type)) {
			if (constant.value == value) {
				return true;
			}
		}
		return false;
	}

	private static ArrayList<Field> constants(Class type) {
		ArrayList<Field> result = new ArrayList<Field>();
		for (Field field : type.getFields()) {
			int modifiers = field.getModifiers();
			if (Modifier.isStatic(modifiers) && field.getType() == type) {
				result.add(field);
			}
		}
		return result;
	}

	private static Enum get(Field field) {
		try {
			return (Enum) field.get(null);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
