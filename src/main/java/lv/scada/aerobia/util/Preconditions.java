/*
 * Throws AssertionError when an object is not an instance of the given class; a null instance or
 * null class passes without any check.
 */
package lv.scada.aerobia.util;

public final class Preconditions {
    public static void checkAssignable(Object instance, Class<?> cls) {
        if ((null == instance) || (null == cls)) {
            return;
        }
        if (!cls.isAssignableFrom(instance.getClass())) {
            throw new AssertionError("Class " + cls + " cannot be assigned from " + instance.getClass());
        }
    }
}
