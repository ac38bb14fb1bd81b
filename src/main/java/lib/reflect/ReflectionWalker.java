package lib.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Hands each field of an object, or each static field of a class, to a visitor.
 */
public final class ReflectionWalker {

    private ReflectionWalker() {
    }

    public interface FieldVisitor {
        /** Returns true to stop the walk. */
        boolean visit(Object obj, Field field);
    }

    /**
     * @param statics   true: target is a Class and its static fields are visited (obj is null);
     *                  false: the instance fields of target are visited
     * @param inherited also visit the fields declared in the superclasses
     */
    public static void walk(boolean statics, Object target, boolean inherited, FieldVisitor visitor) {
        if (target == null) {
            return;
        }
        Object obj = statics ? null : target;
        for (Class<?> type = statics ? (Class<?>) target : target.getClass(); type != null;
                type = inherited ? type.getSuperclass() : null) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) != statics) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                } catch (RuntimeException ignored) {
                    // Left as it is; the visitor handles a field it cannot read.
                }
                if (visitor.visit(obj, field)) {
                    return;
                }
            }
        }
    }
}
