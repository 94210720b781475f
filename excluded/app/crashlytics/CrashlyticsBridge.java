/*
 * Holds three untyped slots and a kind code, and each method casts the slots to the types it
 * expects, so an instance works only with the methods that match how it was built. The
 * String/HashMap constructor (kind 0) feeds buildQuery, addHeader and executeGet, which send an
 * HTTPS GET. The listener constructor (kind 11) sets up the lock that e and d use to wait for an
 * "_ae" event callback. The Class/Type constructor (kind 10) picks an instance allocator for b.
 * The remaining constructors feed collect (kind 8), toString (kind 9), get and encodeTo.
 */
package app.crashlytics;

import A1.g_2;

import D3.A_2;

import F1.e_2;

import H3.f;

import R3.q_2;

import T0.t_2;
import T0.u_2;

import V0.b_2;

import Z0.j_2;
import Z0.k_2;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import c2.y_2;

import com.teltafen.solsuite.GameDatabase;
import com.teltafen.solsuite.GameRecord;

import d0.s_2;

import f4.Q;
import f4.h;
import f4.h0_2;
import f4.i_2;

import g4.l;
import g4.n_2;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.Reader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import r2.d_2;
import r2.o;
import r2.r_2;

import w1.c_2;

public final class CrashlyticsBridge implements b_2,
        h,
        o,
        x1.b_2,
        x1.a_2 {
    public static GameDatabase gameDatabase;
    public Object primary;
    public Object secondary;
    public Object tertiary;
    /**
     * Set once by the constructor; get and toString branch on it, while the other methods ignore
     * it and rely on the slots having been filled for them.
     */
    public final int kind;

    /**
     * Joins the entries as key=value pairs with '&' in the HashMap's iteration order, URL-encoding
     * only the values as UTF-8; keys go in raw and a null value becomes an empty string. For
     * example, {a:"x y"} gives the query "a=x+y".
     */
    public static String buildQuery(String url, HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder queryStringBuilder = new StringBuilder();
        Iterator<Map.Entry<String, String>> paramEntries = params.entrySet().iterator();
        // An empty map returns the url unchanged. The first pair is written without a separator so
        // that the loop can put '&' before each later pair.
        if (!paramEntries.hasNext()) {
            return url;
        }
        Map.Entry<String, String> entry = paramEntries.next();

        queryStringBuilder.append(entry.getKey())
                .append("=")
                .append(entry.getValue() != null ? URLEncoder.encode(entry.getValue(), "UTF-8") : "");

        while (paramEntries.hasNext()) {
            entry = paramEntries.next();
            queryStringBuilder.append("&")
                    .append(entry.getKey())
                    .append("=")
                    .append(entry.getValue() != null ? URLEncoder.encode(entry.getValue(), "UTF-8") : "");
        }

        String paramsString = queryStringBuilder.toString();
        if (paramsString.isEmpty()) {
            return url;
        } else if (url.contains("?")) {
            paramsString = !url.endsWith("&") ? "&" + paramsString : paramsString;
            return A.a_2.h(url, paramsString);
        } else {
            return A.a_2.i(url, "?",
                    paramsString);
        }
    }

    /**
     * Asks the allocator in primary, chosen by the Class/Type constructor, for an instance of the
     * Class in secondary. Any exception is wrapped in a RuntimeException whose message names the
     * Type in tertiary.
     */
    @Override
    public Object b() {
        try {
            return ((d_2) this.primary).j((Class<?>) this.secondary);
        } catch (Exception e) {
            throw new RuntimeException(
                    "Unable to invoke no-args constructor for " + ((Type) this.tertiary)
                            + ". Registering an InstanceCreator with Gson for this type may fix this problem.",
                    e);
        }
    }

    /**
     * Builds an l from the two flows in primary and secondary, a Q wrapping the transform in
     * tertiary, and the collector. It then starts that l through s_2.o inside an n_2 made from the
     * continuation and its context.
     */
    @Override
    public Object collect(i_2 collector,
                          f continuation) {
        h[] flows = {(h) this.primary,
                (h0_2) this.secondary};
        l block = new l(
                flows, new Q((q_2) (J3.i_2) this.tertiary, null),
                collector,
                null);
        n_2 scope = new n_2(continuation, continuation.getContext());

        Object startCoroutineUninterceptedOrReturn = s_2.o(
                scope, scope,
                block);
        I3.a_2 suspended = I3.a_2.COROUTINE_SUSPENDED;
        A_2 unit = A_2.a;

        // The start result is either the suspension marker, which is returned as is so the caller
        // suspends, or anything else, which is reported as A_2.a.
        if (startCoroutineUninterceptedOrReturn != suspended) {
            startCoroutineUninterceptedOrReturn = unit;
        }

        if (startCoroutineUninterceptedOrReturn == suspended) {
            return startCoroutineUninterceptedOrReturn;
        }

        return unit;
    }

    /**
     * Counts down only for the event name "_ae" and only while e has a latch installed. Outside
     * that window tertiary is null, so a callback that arrives after e has timed out does nothing.
     */
    @Override
    public void d(Bundle bundle, String str) {
        CountDownLatch countDownLatch = (CountDownLatch) this.tertiary;
        if (countDownLatch != null && "_ae".equals(str)) {
            countDownLatch.countDown();
        }
    }

    /**
     * Installs a fresh one-count latch, hands the bundle to the listener in primary, then blocks
     * for up to 500 ms until d sees "_ae". Holding the lock on secondary stops concurrent calls
     * from replacing each other's latch.
     */
    @Override
    public void e(Bundle bundle) {
        synchronized (this.secondary) {
            c_2.a.e("Logging event _ae to Firebase Analytics with params " + bundle);
            // The latch is created before the listener is called so that a callback arriving
            // during that call still finds it.
            this.tertiary = new CountDownLatch(
                    1);
            ((l4.b_2) this.primary).e(bundle);
            c_2.a.e(
                    "Awaiting app exception callback from Analytics...");
            try {
                // A timeout and an interruption are only logged; in both cases the method returns
                // normally.
                if (((CountDownLatch) this.tertiary).await(500, TimeUnit.MILLISECONDS)) {
                    c_2.a.e("App exception callback received from Analytics listener.");
                } else {
                    c_2.a.f("Timeout exceeded while awaiting app exception callback from Analytics listener.",
                            null);
                }
            } catch (InterruptedException unused) {
                Log.e("FirebaseCrashlytics",
                        "Interrupted while awaiting app exception callback from Analytics listener.",
                        null);
            }
            // Cleared so that d calls made after this point have no effect.
            this.tertiary = null;
        }
    }

    /**
     * Finds the encoder by the object's exact runtime class in the secondary map, so a subclass
     * does not match an entry for its superclass. It runs that encoder with an R1.f built over the
     * stream, both maps and the O1.d_2 in primary. A null object writes nothing, and a class
     * without an encoder throws O1.b_2.
     */
    public void encodeTo(Object obj, ByteArrayOutputStream byteArrayOutputStream) throws IOException {
        R1.f encoderContext = new R1.f(byteArrayOutputStream, (HashMap) this.secondary,
                (HashMap) this.tertiary, (O1.d_2) this.primary);

        if (obj != null) {
            O1.a_2 encoder = (O1.d_2) ((HashMap) this.secondary).get(
                    obj.getClass());
            if (encoder != null) {
                encoder.a(obj, encoderContext);
            } else {
                throw new O1.b_2("No encoder for " + obj.getClass());
            }
        }
    }

    /**
     * Kind 4 builds a u_2 from two T1.f values and the results of get() on the three slots. Every
     * other kind builds a Z0.c_2 from a Context, an a1.d_2 and a Z0.a_2, each obtained with get()
     * on a slot.
     */
    @Override
    public Object get() {
        switch (this.kind) {
            case 4:
                T1.f first = new T1.f(25);
                T1.f second = new T1.f(24);
                return new u_2(first, second, (Y0.b_2) ((t_2) this.primary).get(),
                        (j_2) ((e_2) this.secondary).get(),
                        (k_2) ((y_2) this.tertiary).get());

            default:
                return new Z0.c_2(
                        (Context) ((C3.a_2) this.primary).get(),
                        (a1.d_2) ((C3.a_2) this.secondary).get(),
                        (Z0.a_2) ((T1.f) this.tertiary).get());
        }
    }

    /**
     * Sends the url built from primary and secondary with the headers added through addHeader,
     * using 10-second connect and read timeouts. It reads the whole body as UTF-8 in chunks of
     * 8192 chars and returns it in a B1.q_2 together with the status code.
     */
    public B1.q_2 executeGet() throws IOException {
        g_2.b();
        HttpsURLConnection httpsURLConnection = null;
        InputStream inputStream = null;
        try {
            String buildQuery = buildQuery((String) this.primary,
                    (HashMap<String, String>) this.secondary);
            String message = "GET Request URL: " + buildQuery;
            // Level 2 is Log.VERBOSE, so the full URL, query values included, is logged only when
            // verbose logging is enabled for this tag.
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics",
                        message, null);
            }
            httpsURLConnection = (HttpsURLConnection) new URL(buildQuery).openConnection();
            httpsURLConnection.setReadTimeout(10000);
            httpsURLConnection.setConnectTimeout(10000);
            httpsURLConnection.setRequestMethod("GET");
            for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) this.tertiary).entrySet()) {
                httpsURLConnection
                        .addRequestProperty((String) entry.getKey(), (String) entry.getValue());
            }
            httpsURLConnection.connect();
            int responseCode = httpsURLConnection.getResponseCode();
            // For a status of 400 or above, HttpsURLConnection.getInputStream throws, which sends
            // control to the catch block; a response object is therefore built only when the body
            // can be read.
            inputStream = httpsURLConnection.getInputStream();

            String body = null;

            if (inputStream != null) {
                Reader inputStreamReader = new BufferedReader(
                        new InputStreamReader(inputStream, "UTF-8"));
                char[] buffer = new char[8192];
                StringBuilder builder = new StringBuilder();

                while (true) {
                    int read = inputStreamReader.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    builder.append(buffer, 0, read);
                }
                body = builder.toString();
            }

            B1.q_2 response = new B1.q_2(responseCode, body, 1);

            if (inputStream != null) {
                inputStream.close();
            }
            httpsURLConnection.disconnect();

            return response;
        } catch (Throwable th) {
            if (inputStream != null) {
                inputStream.close();
            }
            if (httpsURLConnection != null) {
                httpsURLConnection.disconnect();
            }
            throw th;
        }
    }

    /**
     * Valid only on kind 0 instances, where tertiary holds the header map; a repeated name
     * replaces the earlier value.
     */
    public void addHeader(String name, String value) {
        ((HashMap) this.tertiary).put(name, value);
    }

    /**
     * Replaces primary with a new GameRecord that stores the seed under "randseed", and secondary
     * with a list whose only element is that same record, so changes made through either slot show
     * in both.
     */
    public void initRandom(long seed) {
        this.primary = new GameRecord(0);
        ((GameRecord) this.primary).put(
                seed, "randseed");
        this.secondary = new ArrayList<>();
        ((ArrayList) this.secondary)
                .add((GameRecord) this.primary);
    }

    /**
     * Kind 9 prints the name in primary followed by the node values in braces, separated by ", ".
     * For example, name "T" with values 1 and int[]{2,3} prints "T{1, [2, 3]}".
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 9:
                StringBuilder sb = new StringBuilder(
                        32);
                sb.append((String) this.primary);
                sb.append('{');
                String separator = "";
                // Printing starts at the successor of the head node in secondary, so the head's
                // own b is never printed; the loop follows the c links until it reaches null.
                for (A2.c_2 holder = (A2.c_2) ((A2.c_2) this.secondary).c;
                     holder != null; holder = (A2.c_2) holder.c) {
                    Object value = holder.b;
                    sb.append(separator);
                    if (value == null || !value.getClass().isArray()) {
                        sb.append(value);
                    } else {
                        // print array contents without the surrounding brackets
                        Object[] wrapped = {value};
                        // Wrapping the array in a one-element Object[] lets deepToString handle
                        // any primitive or nested array. Cutting off the first and last characters
                        // removes only the wrapper's brackets, so the array's own brackets remain.
                        String deepToString = Arrays.deepToString(wrapped);
                        sb.append(deepToString, 1, deepToString.length() - 1);
                    }
                    separator = ", ";
                }
                sb.append('}');
                return sb.toString();

            default:
                return super.toString();
        }
    }

    public CrashlyticsBridge(int kind) {
        this.kind = kind;
    }

    /**
     * The argument order differs from the next constructor: the first argument goes to secondary,
     * the second to tertiary and the third to primary.
     */
    public CrashlyticsBridge(Serializable serializable, Object tertiaryValue, Object primaryValue, int kind) {
        this.kind = kind;
        this.secondary = serializable;
        this.tertiary = tertiaryValue;
        this.primary = primaryValue;
    }

    public CrashlyticsBridge(Object primaryValue, Object secondaryValue, Object tertiaryValue, int kind) {
        this.kind = kind;
        this.primary = primaryValue;
        this.secondary = secondaryValue;
        this.tertiary = tertiaryValue;
    }

    /**
     * Kind 0 setup for executeGet: the url, the query parameters, and a new empty header map that
     * addHeader fills.
     */
    public CrashlyticsBridge(String str, HashMap<String, String> hashMap) {
        this.kind = 0;
        this.primary = str;
        this.secondary = hashMap;
        this.tertiary = new HashMap();
    }

    /**
     * Kind 11 setup: the new Object in secondary is the lock used by e, and tertiary starts as
     * null, so d ignores callbacks until e installs a latch.
     */
    public CrashlyticsBridge(l4.b_2 configurationUpdateListener) {
        this.kind = 11;

        TimeUnit timeUnit = TimeUnit.MILLISECONDS;

        this.secondary = new Object();
        this.primary = configurationUpdateListener;
    }

    public CrashlyticsBridge(h flow, h0_2 otherFlow, q_2 transform) {
        this.kind = 8;
        this.primary = flow;
        this.secondary = otherFlow;
        this.tertiary = (J3.i_2) transform;
    }

    /**
     * Kind 9 setup for toString: secondary and tertiary both start at the same new node.
     */
    public CrashlyticsBridge(String str) {
        this.kind = 9;

        A2.c_2 holder = new A2.c_2(22);
        this.tertiary = holder;
        this.secondary = holder;

        this.primary = str;
    }

    /**
     * Tries three reflective allocation strategies in order and keeps the first whose lookups all
     * succeed. r2.u_2 is used only when all three throw.
     */
    public CrashlyticsBridge(Class cls, Type type) {
        this.kind = 10;
        this.secondary = cls;
        this.tertiary = type;
        d_2 allocator;
        // use the first instance allocation strategy that is available
        try {
            // First strategy: read the singleton from sun.misc.Unsafe's private static field
            // theUnsafe, and keep its allocateInstance(Class) method for r_2.
            final Class<?> forName = Class.forName("sun.misc.Unsafe");
            final Field declaredField = forName.getDeclaredField("theUnsafe");
            declaredField.setAccessible(true);
            final Object value = declaredField.get(null);
            final Method method = forName.getMethod("allocateInstance",
                    Class.class);
            allocator = new r_2(value, method);
        } catch (Exception unsafeError) {
            try {
                // Second strategy: ObjectStreamClass's non-public getConstructorId, called for
                // Object.class, and newInstance(Class, int), both made accessible for r2.s_2.
                final Method declaredMethod = ObjectStreamClass.class.getDeclaredMethod("getConstructorId",
                        Class.class);
                declaredMethod.setAccessible(true);
                final int intValue = ((Integer) declaredMethod.invoke(null, Object.class)).intValue();
                final Method newInstanceMethod = ObjectStreamClass.class.getDeclaredMethod("newInstance",
                        Class.class,
                        Integer.TYPE);
                newInstanceMethod.setAccessible(true);
                allocator = new r2.s_2(intValue, newInstanceMethod);
            } catch (Exception streamClassError) {
                try {
                    // Third strategy: ObjectInputStream's non-public newInstance(Class, Class),
                    // made accessible for r2.t_2.
                    final Method inputStreamNewInstance = ObjectInputStream.class.getDeclaredMethod("newInstance",
                            Class.class,
                            Class.class);
                    inputStreamNewInstance.setAccessible(true);
                    allocator = new r2.t_2(inputStreamNewInstance);
                } catch (Exception inputStreamError) {
                    allocator = new r2.u_2();
                }
            }
        }
        this.primary = allocator;
    }
}
