/*
 * Describes a method by its name, parameter types and return type, built either from a reflected
 * Method or by parsing text of the form name(type, type):returnType. A signature can test a
 * reflected Method for an exact match, or pick out from a longer argument list a contiguous run of
 * arguments that fits its parameter types, converting numbers where needed. A shared static table
 * serves both the parsing of primitive type names and the boxing of primitive parameter types
 * during argument matching. Static helpers render methods as text for logging.
 */
package com.daltedex.smartdialer.telephony;

import android.util.Pair;

import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.utils.ArrayUtils;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SimpleMethodSignature {
    private static final String TAG = "DualSim-Signature";

    /**
     * Holds three kinds of keys in one map: primitive type names as strings, wrapper classes
     * mapped to primitive classes, and primitive classes mapped to wrapper classes.
     */
    private static final Map<Object, Class<?>> primitiveLookupTable;

    private String methodName;
    private Class<?>[] paramsTypes;
    private Class<?> returnType;

    static {
        primitiveLookupTable = new HashMap<>();

        primitiveLookupTable.put("byte", Byte.TYPE);
        primitiveLookupTable.put("char", Character.TYPE);
        primitiveLookupTable.put("boolean", Boolean.TYPE);
        primitiveLookupTable.put("short", Short.TYPE);
        primitiveLookupTable.put("int", Integer.TYPE);
        primitiveLookupTable.put("long", Long.TYPE);
        primitiveLookupTable.put("float", Float.TYPE);
        primitiveLookupTable.put("double", Double.TYPE);
        primitiveLookupTable.put("void", Void.TYPE);

        primitiveLookupTable.put((Object) Byte.class, Byte.TYPE);
        primitiveLookupTable.put((Object) Character.class, Character.TYPE);
        primitiveLookupTable.put((Object) Boolean.class, Boolean.TYPE);
        primitiveLookupTable.put((Object) Short.class, Short.TYPE);
        primitiveLookupTable.put((Object) Integer.class, Integer.TYPE);
        primitiveLookupTable.put((Object) Long.class, Long.TYPE);
        primitiveLookupTable.put((Object) Float.class, Float.TYPE);
        primitiveLookupTable.put((Object) Double.class, Double.TYPE);
        primitiveLookupTable.put((Object) Void.class, Void.TYPE);

        // used in java object <--> primitive type
        primitiveLookupTable.put(Byte.TYPE, Byte.class);
        primitiveLookupTable.put(Character.TYPE, Character.class);
        primitiveLookupTable.put(Boolean.TYPE, Boolean.class);
        primitiveLookupTable.put(Short.TYPE, Short.class);
        primitiveLookupTable.put(Integer.TYPE, Integer.class);
        primitiveLookupTable.put(Long.TYPE, Long.class);
        primitiveLookupTable.put(Float.TYPE, Float.class);
        primitiveLookupTable.put(Double.TYPE, Double.class);
        primitiveLookupTable.put(Void.TYPE, Void.class);
    }

    public class InvalidMethodSignatureException extends Exception {
        public InvalidMethodSignatureException(String msg) {
            super(msg);
        }
    }

    public SimpleMethodSignature(Method method) {
        methodName = method.getName();
        returnType = method.getReturnType();
        paramsTypes = method.getParameterTypes();
    }

    /**
     * Splits on the first '(', the first ')' and the first ':' after that ')'; for
     * "getSimState(int):int" the name is getSimState, the parameters are [int] and the return type
     * is int. If any of the three marks is missing, it throws.
     */
    public SimpleMethodSignature(String simpleMethodSignature) throws InvalidMethodSignatureException {
        int leftParentheses = simpleMethodSignature.indexOf('(');
        int rightParentheses = simpleMethodSignature.indexOf(')');
        int colon = simpleMethodSignature.indexOf(':', rightParentheses);

        if (leftParentheses == -1 || rightParentheses == -1 || colon == -1) {
            throw new InvalidMethodSignatureException("Invalid simple signature: " + simpleMethodSignature);
        }

        String name = simpleMethodSignature.substring(0, leftParentheses).trim();
        String params = simpleMethodSignature.substring(leftParentheses + 1, rightParentheses);
        String rtype = simpleMethodSignature.substring(colon + 1).trim();

        String[] paramList = params.split(",");
        List<Class<?>> parameterTypes = new ArrayList<>();

        try {
            // An empty list "()" splits into one empty string, so this guard yields zero parameter
            // types. A blank list "( )" is not caught here; it trims to an empty name, which
            // loadClass rejects.
            if (paramList.length >= 1 && !paramList[0].isEmpty()) {
                for (String p : paramList) {
                    parameterTypes.add(loadClass(p.trim()));
                }
            }

            // The fields are set only after every type has loaded, so a failed parse leaves none
            // of them set.
            Class returnType = loadClass(rtype);
            this.methodName = name;
            this.paramsTypes = parameterTypes.toArray(new Class[parameterTypes.size()]);
            this.returnType = returnType;
        } catch (ClassNotFoundException e) {
            // The message is either the class name that Class.forName could not find, or
            // loadClass's own "invalid primitive type" text.
            throw new InvalidMethodSignatureException(String.format(Locale.ENGLISH,
                    "class <%s> not found for signature <%s>", e.getMessage(), simpleMethodSignature));
        }
    }

    private String exprMatched(Object[] params, Object[] matchedParams) {
        return String.format(Locale.ENGLISH, "%s((%s) (%s)) --> (%s)", getMethodName(),
                ArrayUtils.join(paramsTypes, ", "), ArrayUtils.join(params, ", "), ArrayUtils.join(matchedParams, ", "));
    }

    /**
     * Returns whether the argument fits, paired with the value to pass. A primitive parameter is
     * compared against its wrapper class because arguments always arrive boxed.
     */
    private Pair<Boolean, ?> getAssignableObjectForType(Object param, Class<?> parameterType) {
        // null fits any reference type, but no primitive one
        if (param == null) {
            if (parameterType.isPrimitive()) {
                return Pair.create(false, null);
            } else {
                return Pair.create(true, null);
            }
        }

        Class<?> paramClass = param.getClass();
        Class<?> expect = parameterType.isPrimitive() ? primitiveLookupTable.get(parameterType) : parameterType;

        if (expect.isAssignableFrom(paramClass)) {
            return Pair.create(true, param);
        } else if (Number.class.isAssignableFrom(expect) && param instanceof Number) {
            Number number = null;
            if (parameterType.equals(Byte.TYPE) || parameterType.equals(Byte.class)) {
                number = ((Number) param).byteValue();
            } else if (parameterType.equals(Short.TYPE) || parameterType.equals(Short.class)) {
                number = ((Number) param).shortValue();
            } else if (parameterType.equals(Integer.TYPE) || parameterType.equals(Integer.class)) {
                number = ((Number) param).intValue();
            } else if (parameterType.equals(Long.TYPE) || parameterType.equals(Long.class)) {
                number = ((Number) param).longValue();
            } else if (parameterType.equals(Float.TYPE) || parameterType.equals(Float.class)) {
                number = ((Number) param).floatValue();
            } else if (parameterType.equals(Double.TYPE) || parameterType.equals(Double.class)) {
                number = ((Number) param).doubleValue();
            }
            if (number != null) {
                return Pair.create(true, number);
            }
        }
        return Pair.create(false, null);
    }

    /**
     * Names with a dot go to Class.forName. Any other name must be one of the string keys in the
     * lookup table, such as "int" or "void".
     */
    private Class loadClass(String name) throws ClassNotFoundException {
        if (name.contains(".")) {
            return Class.forName(name);
        }

        if (!primitiveLookupTable.containsKey(name)) {
            throw new ClassNotFoundException("invalid primitive type: " + name);
        }

        return primitiveLookupTable.get(name);
    }

    public static String signatureStringForMethod(Method method) {
        return toString(method.getName(), method.getParameterTypes(), method.getReturnType());
    }

    public static String typeStringForMethod(Method method) {
        String name = method.getName();
        String returnType = method.getReturnType().getName();
        String type = Modifier.toString(method.getModifiers());
        Class<?>[] parameterTypes = method.getParameterTypes();
        return String.format(Locale.ENGLISH, "%s %s: (%s) -> %s", type, name, ArrayUtils.join(parameterTypes, ", "), returnType);
    }

    /**
     * Slides a window the size of the parameter list over the arguments, trying start offsets from
     * 0 upward and checking each window from right to left; the first window where every argument
     * fits wins. For types (int, String) and arguments ("a", 1, "b"), start 0 fails because 1 is
     * not a String; start 1 fits, giving [1, "b"]. With zero parameter types, any arguments give
     * an empty array.
     */
    public Object[] getMatchedParameters(Object... params) {
        if (paramsTypes.length == 0) {
            return new Object[0];
        }

        // This array is reused across windows; a successful window writes every slot, so leftovers
        // from a failed window never reach the result.
        Object[] ret = new Object[paramsTypes.length];

        // If there are fewer arguments than parameter types, this loop never runs and the
        // exception below is thrown.
        for (int start = 0; start <= params.length - paramsTypes.length; start++) {
            for (int i = paramsTypes.length - 1; i >= 0; i--) {
                Pair<Boolean, ?> res = getAssignableObjectForType(params[i + start], paramsTypes[i]);
                if (!res.first) {
                    break;
                } else {
                    ret[i] = res.second;
                }

                // reach head element, match success
                if (i == 0) {
                    TLog.d(TAG, exprMatched(params, ret));
                    return ret;
                }
            }
        }

        throw new IllegalArgumentException("cannot found expected type for signature " + this);
    }

    public String getMethodName() {
        return methodName;
    }

    public Class<?>[] getParamsTypes() {
        return paramsTypes;
    }

    public Class<?> getReturnType() {
        return returnType;
    }

    /**
     * Requires exact class equality for the return type and for each parameter, with no boxing or
     * subtype rule, so a parameter declared Integer does not match int.
     */
    public boolean match(Method method) {
        if (!method.getName().equals(methodName)) {
            return false;
        }

        if (!method.getReturnType().equals(returnType)) {
            return false;
        }

        // check parameter number is equal
        boolean isMatch = true;
        Class<?>[] mParamsTypes = method.getParameterTypes();
        if (mParamsTypes.length != paramsTypes.length) {
            return false;
        }

        for (int i = 0; i < mParamsTypes.length; i++) {
            // Keeps checking after a mismatch instead of returning early; the result is the same.
            isMatch &= mParamsTypes[i].equals(paramsTypes[i]);
        }

        return isMatch;
    }

    @Override
    public String toString() {
        return toString(methodName, paramsTypes, returnType);
    }

    /**
     * Formats as name(params):returnType. The return type uses Class.getName, so a class appears
     * fully qualified, e.g. java.lang.String.
     */
    private static String toString(String method, Class[] params, Class rtype) {
        return String.format(Locale.ENGLISH, "%s(%s):%s", method, ArrayUtils.join(params, ", "), rtype.getName());
    }
}
