// Stand-in for the phone's GPU and its GL10 driver: a GL10 that draws nothing. Every call answers
// 0, false or null, and glGetString a short name (no extensions), so textures, meshes and the
// stage run their GL10 path and nothing reaches a screen.
package phone;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public final class BlankGl10 {
	private BlankGl10() {
	}

	public static GL10 create() {
		return (GL10) Proxy.newProxyInstance(BlankGl10.class.getClassLoader(), new Class<?>[] {GL10.class},
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getDeclaringClass() == Object.class) {
							if (method.getName().equals("equals")) {
								return proxy == args[0];
							}
							if (method.getName().equals("hashCode")) {
								return System.identityHashCode(proxy);
							}
							return "GL10 stand-in";
						}
						if (method.getName().equals("glGetString")) {
							return ((Integer) args[0]) == GL10.GL_EXTENSIONS ? "" : "blank (device stand-in)";
						}
						Class<?> type = method.getReturnType();
						if (type == boolean.class) {
							return false;
						}
						if (type == int.class) {
							return 0;
						}
						if (type == float.class) {
							return 0f;
						}
						return null;
					}
				});
	}
}
