/*
 * Caches one controller per class in a static map of weak references. getController reuses the
 * cached object while something else still holds it and otherwise builds a new one by reflection.
 * The cache therefore does not keep controllers alive; a collected entry is removed the next time
 * it is looked up.
 */
package ru.lorrevio.client.v2.controlles;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ControllersProvider {

    public static ControllersProvider getInstance() {
        return instance;
    }

    /**
     * In current version controller lives as long as any submodules use them
     */
    public static final Map<Class<? extends BaseController>, WeakReference<? extends BaseController>> instances = new HashMap<>();

    /**
     * Two calls for the same class return the same object only while that object is still strongly
     * referenced somewhere else.
     */
    public <T extends BaseController> T getController(Class<T> klass) {
        T controller = findCachedController(klass);
        if (controller == null) {
            controller = createController(klass);
        }
        return controller;
    }

    /**
     * Needs an accessible no-argument constructor. If newInstance throws, the stack trace is
     * printed, nothing is cached and null is returned.
     */
    public final <T extends BaseController> T createController(Class<T> klass) {
        try {
            T controller = klass.newInstance();
            instances.put(klass, new WeakReference<>(controller));
            return controller;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    public final <T extends BaseController> T findCachedController(Class<T> klass) {
        if(instances.containsKey(klass)){
            WeakReference ref = instances.get(klass);
            // A cleared reference is removed here, so the caller's next step creates a fresh
            // controller.
            if(ref.get() == null){
                instances.remove(klass);
                return null;
            }

            if(klass.isInstance(ref.get())){
                return (T) ref.get();
            }
        }
        return null;
    }

    public static final ControllersProvider instance = new ControllersProvider();
}
