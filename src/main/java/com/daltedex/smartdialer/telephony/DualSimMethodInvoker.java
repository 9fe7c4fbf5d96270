package com.daltedex.smartdialer.telephony;

import android.content.Context;
import android.util.Pair;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Invokes a method chain "service[#perSlotFactory]|class|signature" on the phone's telephony
 * services: the service object is looked up by name; with a factory the per-slot object is first
 * obtained by calling factory(id) on it (e.g. createForSubscriptionId); then the method of the
 * signature ("name(type, ...):returnType") is called with the arguments that fit it.
 */
class DualSimMethodInvoker {

    private final Context mContext;
    private final DualSimDetector mDetector;

    DualSimMethodInvoker(Context context, DualSimDetector detector) {
        mContext = context;
        mDetector = detector;
    }

    Object invokeMethodChain(String methodChain, Object[] args) throws InvokeException {
        String[] parts = methodChain.split("\\|");
        if (parts.length != 3) {
            throw new InvokeException("invalid method chain: " + methodChain);
        }
        String serviceName = parts[0];
        String factory = null;
        int hash = serviceName.indexOf('#');
        if (hash >= 0) {
            factory = serviceName.substring(hash + 1);
            serviceName = serviceName.substring(0, hash);
        }
        Object target = findService(serviceName);
        if (target == null) {
            throw new InvokeException("no telephony service " + serviceName);
        }
        try {
            if (factory != null && !factory.isEmpty()) {
                Method factoryMethod = target.getClass().getMethod(factory, int.class);
                target = factoryMethod.invoke(target, ((Number) args[0]).intValue());
                if (target == null) {
                    throw new InvokeException(factory + " gave no object");
                }
            }
            Class<?> clazz = Class.forName(parts[1]);
            SimpleMethodSignature signature = new SimpleMethodSignature(parts[2]);
            for (Method method : clazz.getMethods()) {
                if (signature.match(method)) {
                    Object[] callArgs = factory != null && !factory.isEmpty() && signature.getParamsTypes().length == 0
                            ? new Object[0] : signature.getMatchedParameters(args);
                    method.setAccessible(true);
                    return method.invoke(target, callArgs);
                }
            }
            throw new InvokeException("no method " + parts[2] + " in " + parts[1]);
        } catch (InvokeException e) {
            throw e;
        } catch (Exception e) {
            throw new InvokeException("invoke " + methodChain + " failed", e);
        }
    }

    private Object findService(String name) {
        List<Pair<String, Object>> services = mDetector.getTelephonyServicesReflectively(mContext);
        for (Pair<String, Object> service : services) {
            if (service.first.equals(name)) {
                return service.second;
            }
        }
        return null;
    }
}
