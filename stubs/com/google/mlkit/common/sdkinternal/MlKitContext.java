// Stand-in for ML Kit (com.google.mlkit, not served by any registry): the process-wide container of
// ML Kit's components, made on first request from their no-argument constructors.
package com.google.mlkit.common.sdkinternal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MlKitContext {

    private static final MlKitContext INSTANCE = new MlKitContext();

    private final Map<Class<?>, Object> components = new ConcurrentHashMap<>();

    private MlKitContext() {
    }

    public static MlKitContext getInstance() {
        return INSTANCE;
    }

    /** The component of that class; throws IllegalStateException if it cannot be made. */
    public <T> T get(Class<T> type) {
        return type.cast(components.computeIfAbsent(type, t -> {
            try {
                java.lang.reflect.Constructor<?> constructor = t.getDeclaredConstructor();
                constructor.setAccessible(true);
                return constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No ML Kit component " + t.getName(), e);
            }
        }));
    }
}
