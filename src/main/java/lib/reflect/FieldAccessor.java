package lib.reflect;

import java.lang.reflect.Field;

/**
 * Reads every field the walk finds through read, when built. A field that cannot be read is
 * skipped.
 */
public abstract class FieldAccessor<T> {

    public FieldAccessor(boolean statics, Class<?> type, boolean inherited) {
        ReflectionWalker.walk(statics, type, inherited, (obj, field) -> {
            try {
                read(obj, field);
            } catch (IllegalAccessException | RuntimeException ignored) {
                // Skipped.
            }
            return false;
        });
    }

    public abstract T read(Object obj, Field field) throws IllegalAccessException;
}
