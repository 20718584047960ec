/*
 * Holds app-wide state and services. onCreate publishes this instance as app, loads the saved user
 * into sUserBean and installs itself as the default handler for uncaught exceptions; a Volley
 * queue is created on first use. Each minute a time-tick receiver starts the location service if
 * neither service name is running and a stored user with a nonzero id exists. exit finishes the
 * activities registered through addActivity, then kills the process. The crash handler unregisters
 * both receivers, pauses 1.5 s and calls exit.
 */
package com.selvibex.sfj;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.selvibex.sfj.model.UserBean;
import com.selvibex.sfj.service.LocationService;
import com.selvibex.sfj.utils.MyLog;
import com.selvibex.sfj.utils.NetWorkReceiver;
import com.selvibex.sfj.utils.Utils;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TApplication extends Application implements Thread.UncaughtExceptionHandler {
    /**
     * Set in onCreate so any class can reach the queue, the maps and exit. It is null if read
     * before onCreate runs.
     */
    public static TApplication app = null;
    /**
     * Filled from preferences by getUserData. The time-tick receiver treats a null bean or an id
     * of 0 as no logged-in user.
     */
    public static UserBean sUserBean;
    public static boolean state = false;
    /**
     * Default tag for queued requests, so cancelPendingRequests(TAG) cancels all of them together.
     */
    private static final Object TAG = "VolleyPatterns";
    public RequestQueue mRequestQueue;
    public static Date today = null;
    private BroadcastReceiver receiver;
    /**
     * Emptied only by the crash handler in this class, while clearCache is emptied each time
     * MainActivity resumes.
     */
    public Map<Object, Object> cache;
    public Map<Object, Object> clearCache;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        cache = new HashMap<>();
        clearCache = new HashMap<>();
        // 设置未捕获异常处理类为当前
        Thread.setDefaultUncaughtExceptionHandler(this);
        // Kept in a field so the crash handler can unregister it.
        receiver = new NetWorkReceiver();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, intentFilter);
        // Fresco must be initialized before any of its views are inflated.
        Fresco.initialize(this);
        getUserData();
        setAutoStart();
    }

    private void setAutoStart() {
        IntentFilter mFilter = new IntentFilter();
        // ACTION_TIME_TICK arrives once a minute and only reaches receivers registered in code,
        // hence registerReceiver here.
        mFilter.addAction(Intent.ACTION_TIME_TICK);
        //动态注册广播接收，每分钟触发mTimeTickReceiver
        registerReceiver(mTimeTickReceiver, mFilter);
    }

    //定位服务未运行且用户已登录时启动定位服务
    BroadcastReceiver mTimeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both class names are checked, but only LocationService is started here.
            boolean isRuning = Utils.isServiceWork(context, "com.selvibex.sfj.service.LocationService");
            boolean isRunings = Utils.isServiceWork(context, "com.selvibex.sfj.service.LocationServices");
            // sUserBean is null after MainActivity signs a user out, and its id is 0 when no user
            // was stored; neither case starts the service.
            if (!isRuning && !isRunings && sUserBean != null && sUserBean.getId() != 0) {
                Intent startIntent = new Intent(context, LocationService.class);
                context.startService(startIntent);

            }
        }
    };

    private void getUserData() {
        try {
            // Created before any preference is read, so sUserBean is non-null even if a read
            // throws. Missing keys give empty strings and zeros.
            sUserBean = new UserBean();
            SharedPreferences mPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
            if (mPreferences != null) {
                String tel = mPreferences.getString("tel", "");
                String name_chn = mPreferences.getString("name_chn", "");
                String img = mPreferences.getString("img", "");
                String address = mPreferences.getString("address", "");
                String token = mPreferences.getString("token", "");
                String tel_bd = mPreferences.getString("tel_bd", "");
                String name_bd = mPreferences.getString("name_bd", "");
                int age = mPreferences.getInt("age", 0);
                int sexid = mPreferences.getInt("sexid", 0);
                Long startTime = mPreferences.getLong("startTime", 0);
                Long endTime = mPreferences.getLong("endTime", 0);
                int id = mPreferences.getInt("id", 0);
                String idcard = mPreferences.getString("idcard", "");
                sUserBean.setTel(tel);
                sUserBean.setNameCHN(name_chn);
                sUserBean.setImg(img);
                sUserBean.setAddress(address);
                sUserBean.setToken(token);
                sUserBean.setTel_bd(tel_bd);
                sUserBean.setName_bd(name_bd);
                sUserBean.setAge(age);
                sUserBean.setSex(sexid);
                sUserBean.setStartTime(startTime);
                sUserBean.setEndTime(endTime);
                sUserBean.setIdcard(idcard);
                sUserBean.setId(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RequestQueue getRequestQueue() {
        // Created lazily on the first request and reused for every later one.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(app);
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        // Timeout of 25000 ms, 0 retries and a backoff multiplier of 1.0: the request gets a
        // single attempt and fails after 25 s with no reply.
        req.setRetryPolicy(new DefaultRetryPolicy(25000, 0, 1.0f));
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // Before the first request there is no queue, so there is nothing to cancel.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    /**
     * Only activities passed to addActivity are tracked, and they are held here until exit.
     */
    private List<Activity> activityList = new LinkedList<>();

    // 添加到容器中
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    // 遍历所有Activity并finish
    public void exit() {
        // Activities that are already finishing are skipped, so finish is not called on them
        // twice.
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // 正常情况下使用下述代码正常退出应用
        int pid = android.os.Process.myPid();
        if (pid != 0) {
            // Ends this app's own process, along with the services and receivers running in it.
            android.os.Process.killProcess(pid);
        }
        System.exit(0);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Runs for an exception on any thread that has no handler of its own.
        MyLog.e("Application抛出的异常" + ":" + e.toString(), e);
        cache.clear();
        if (receiver != null)
            unregisterReceiver(receiver);
        if (mTimeTickReceiver != null)
            unregisterReceiver(mTimeTickReceiver);
        // Blocks the failing thread for 1.5 s before exit finishes the activities and kills the
        // process.
        SystemClock.sleep(1500);
        exit();
        app = null;


    }
}
