// Stand-in for the CRCP native SDK's service base class: a service sends and receives calls over its Crcp session.
package com.evrebex.maxhub.crcp;

import org.json.JSONArray;

import java.lang.reflect.Method;

public abstract class Service {
    private volatile Crcp mCrcp;
    private volatile Object mPeerListener;

    public abstract String getId();

    public long createNativeInstance(Object... args) {
        return 0;
    }

    public void releaseNativeInstance() {
    }

    public void release() {
        mPeerListener = null;
        releaseNativeInstance();
    }

    final void attach(Crcp crcp) {
        mCrcp = crcp;
    }

    /**
     * Sends one call of this service to the panel; dropped while no session is open.
     */
    public boolean call(String method, Object... args) {
        Crcp crcp = mCrcp;
        return crcp != null && crcp.send(getId(), method, args);
    }

    /**
     * Calls of the panel are delivered to this object, by method name.
     */
    public void setPeerListener(Object listener) {
        mPeerListener = listener;
    }

    /**
     * A call from the panel: first this service's own handler, else the listener's method of that name.
     */
    void onPeerCall(String method, JSONArray args) {
        if (handlePeerCall(method, args)) {
            return;
        }
        Object listener = mPeerListener;
        if (listener != null) {
            invoke(listener, method, args);
        }
    }

    protected boolean handlePeerCall(String method, JSONArray args) {
        return false;
    }

    static void invoke(Object target, String method, JSONArray args) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Class<?> itf : c.getInterfaces()) {
                for (Method m : itf.getMethods()) {
                    if (m.getName().equals(method) && m.getParameterTypes().length == args.length()) {
                        try {
                            m.setAccessible(true);
                            m.invoke(target, convert(m.getParameterTypes(), args));
                        } catch (Exception e) {
                            throw new IllegalStateException("peer call " + method, e);
                        }
                        return;
                    }
                }
            }
        }
    }

    private static Object[] convert(Class<?>[] types, JSONArray args) {
        Object[] out = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            Class<?> t = types[i];
            if (t == int.class) {
                out[i] = args.optInt(i);
            } else if (t == long.class) {
                out[i] = args.optLong(i);
            } else if (t == double.class) {
                out[i] = args.optDouble(i);
            } else if (t == float.class) {
                out[i] = (float) args.optDouble(i);
            } else if (t == boolean.class) {
                out[i] = args.optBoolean(i);
            } else {
                out[i] = args.isNull(i) ? null : args.opt(i).toString();
            }
        }
        return out;
    }
}
