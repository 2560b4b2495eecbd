/*
 * Turns an action string into an API method object. methodClasses registers the class for each
 * action, and getMethodByAction instantiates it by reflection on the first request and keeps the
 * instance in methodCache. hasMethod checks the registration, not the cache.
 */
package ru.lorrevio.client.api;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import ru.lorrevio.client.api.method.GetVipLoadMethod;
import ru.lorrevio.client.util.LogHelper;

public class ApiMethodFactory {
    public static final String TAG = ApiMethodFactory.class.getSimpleName();
    public static final Map<String, Class<? extends AbstractMambaAPIMethod>> methodClasses;
    public final static Map<String, AbstractMambaAPIMethod> methodCache;
    static {
        methodClasses = new LinkedHashMap<String, Class<? extends AbstractMambaAPIMethod>>(){
            {
                put("api.method.getvip.get.action", GetVipLoadMethod.class);
            }
        };
        methodCache = new HashMap<>(methodClasses.size());
    }

    /**
     * Repeated calls with the same action return the same instance, so its action field is shared
     * between uses. When instantiation fails, null is returned and nothing is cached, so the next
     * call tries again.
     */
    public static AbstractMambaAPIMethod getMethodByAction(String action) {
        if(methodCache.containsKey(action)) {
            return methodCache.get(action);
        }

        AbstractMambaAPIMethod result = null;
        try {
            result = methodClasses.get(action).newInstance();
            methodCache.put(action, result);
        } catch (InstantiationException e) {
            LogHelper.e(TAG, "newInstance", e);
        } catch (IllegalAccessException e) {
            LogHelper.e(TAG, "newInstance", e);
        }
        return result;
    }

    public static boolean hasMethod(String action) {
        return methodClasses.containsKey(action);
    }
}
