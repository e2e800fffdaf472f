// Stand-in for the WiEngine 2D engine: a method of an object named by its signature, e.g. "updatePostion(float)", called with set arguments.
package com.wiyun.engine.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TargetSelector {
	final Object target;
	final String name;
	final int arity;
	final Object[] args;
	Method method;

	public TargetSelector(Object target, String signature, Object[] args) {
		this.target = target;
		int open = signature.indexOf('(');
		name = open < 0 ? signature : signature.substring(0, open);
		String params = open < 0 ? "" : signature.substring(open + 1, signature.indexOf(')')).trim();
		arity = params.isEmpty() ? 0 : params.split(",").length;
		this.args = args == null ? new Object[0] : args;
	}

	private Method method() {
		if (method == null)
			for (Class<?> c = target.getClass(); c != null && method == null; c = c.getSuperclass())
				for (Method m : c.getDeclaredMethods())
					if (m.getName().equals(name) && m.getParameterTypes().length == arity) {
						m.setAccessible(true);
						method = m;
						break;
					}
		return method;
	}

	public void invoke() {
		call(args);
	}

	/** A timer's call: a float first argument gets the time since the last call. */
	public void invokeWithDelta(float delta) {
		Object[] a = args.clone();
		if (a.length > 0 && a[0] instanceof Float)
			a[0] = delta;
		call(a);
	}

	private void call(Object[] a) {
		try {
			method().invoke(target, a);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException)
				throw (RuntimeException) cause;
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
