package com.selvibex.sfj;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvibex.sfj.model.UserBean;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import server.JzyhServer;

/**
 * What the job tests share: a fresh server stand-in per test, reached through the JVM proxy setting, and
 * stand-ins for the host's missing parts (a Geocoder, the media store, Fresco's native memory).
 */
@Config(instrumentedPackages = "com.facebook.imagepipeline.memory",
        shadows = {TestSupport.DeviceGeocoder.class, TestSupport.NativeMemory.class})
public abstract class TestSupport {
    protected JzyhServer server;

    @Before
    public void startServer() {
        DeviceGeocoder.addresses.clear();
        DeviceGeocoder.asked = 0;
        // The camera hands its file Uri to the media scanner, which the host lacks.
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
        server = JzyhServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, as the phone would, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out");
    }

    /** Makes a seeded user the logged-in one, with the fields and a current token the login screen would save. */
    protected UserBean loginAs(int id) {
        JzyhServer.User u = server.user(id);
        u.token = "token" + id;
        UserBean b = new UserBean();
        b.setId(u.id);
        b.setTel(u.tel);
        b.setToken(u.token);
        b.setNameCHN(u.name);
        b.setImg("http://203.0.113.10:8081/jzyh/" + u.img);
        b.setSex(u.sex);
        b.setAge(u.age);
        b.setIdcard(u.idcard);
        b.setAddress(u.address);
        b.setName_bd(u.name_bd);
        b.setTel_bd(u.tel_bd);
        b.setStartTime(u.start);
        b.setEndTime(u.end);
        TApplication.sUserBean = b;
        return b;
    }

    /** Puts the phone at a position that the platform's Geocoder names with that city and address. */
    protected static void setDeviceLocation(String city, String addressLine) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.16);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setLocality(city);
        address.setAddressLine(0, addressLine);
        DeviceGeocoder.addresses.add(address);
    }

    /** Builds the screen that {@code from} started, as the system would. */
    protected static Activity follow(Activity from) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        try {
            return Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Whether v or a view inside it is a TextView showing exactly this text. */
    protected static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The host's Geocoder: names every position with the address a test set, and counts the times asked. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        static final List<Address> addresses = new ArrayList<>();
        static int asked;

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            asked++;
            return new ArrayList<>(addresses);
        }
    }

    /** The phone's media store: its scan of the camera's file answers with that file's Uri. */
    public static class MediaProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle b = new Bundle();
            b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return b;
        }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The host lacks Fresco's native library: its memory chunks are kept in the Java heap. */
    @Implements(className = "com.facebook.imagepipeline.memory.NativeMemoryChunk", isInAndroidSdk = false)
    public static class NativeMemory {
        static final TreeMap<Long, byte[]> heap = new TreeMap<>();
        static long next = 16;

        @Implementation protected static void __staticInitializer__() {}

        @Implementation protected static synchronized long nativeAllocate(int size) {
            heap.put(next, new byte[size]);
            next += size + 16;
            return next - size - 16;
        }

        @Implementation protected static synchronized void nativeFree(long p) { heap.remove(p); }

        static synchronized void copy(long p, byte[] a, int o, int n, boolean in) {
            Map.Entry<Long, byte[]> e = heap.floorEntry(p);
            if (in) System.arraycopy(a, o, e.getValue(), (int) (p - e.getKey()), n);
            else System.arraycopy(e.getValue(), (int) (p - e.getKey()), a, o, n);
        }

        @Implementation protected static void nativeCopyToByteArray(long p, byte[] a, int o, int n) { copy(p, a, o, n, false); }

        @Implementation protected static void nativeCopyFromByteArray(long p, byte[] a, int o, int n) { copy(p, a, o, n, true); }

        @Implementation protected static void nativeMemcpy(long d, long s, int n) {
            byte[] b = new byte[n];
            copy(s, b, 0, n, false);
            copy(d, b, 0, n, true);
        }

        @Implementation protected static byte nativeReadByte(long p) {
            byte[] b = new byte[1];
            copy(p, b, 0, 1, false);
            return b[0];
        }
    }
}
