package com.daltedex.literaturemodule.reward;

import com.daltedex.stubserver.StubServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * What the running stand-in server remembers but answers to no GET (uploaded books, prize claims),
 * and setting the user's points or chips as a test's input.
 */
public final class ServerState {

    private ServerState() {
    }

    private static Object state() throws Exception {
        Field f = StubServer.class.getDeclaredField("state");
        f.setAccessible(true);
        return f.get(StubServer.running());
    }

    public static Object get(String field) throws Exception {
        Object state = state();
        Field f = state.getClass().getDeclaredField(field);
        f.setAccessible(true);
        synchronized (state) {
            return f.get(state);
        }
    }

    public static void set(String field, Object value) throws Exception {
        Object state = state();
        Field f = state.getClass().getDeclaredField(field);
        f.setAccessible(true);
        synchronized (state) {
            f.set(state, value);
        }
    }

    /** A points change in the server's history, as a task claim or a draw adds one. */
    public static void addPoints(long change, String title) throws Exception {
        Object state = state();
        Method m = state.getClass().getDeclaredMethod("addPoints", long.class, String.class);
        m.setAccessible(true);
        synchronized (state) {
            m.invoke(state, change, title);
        }
    }
}
