/*
 * Shows a list of apps fetched by GetMoreApkInfosTask, with a loading footer until updateDate
 * receives the result, and keeps each item's install state in step with the device. apkList is
 * shared by reference with the ApkAdapter, so updateDate and the package broadcast receiver change
 * its items and then call notifyDataSetChanged. The receiver and the task are started in initView
 * and loadDataList. Both are released in finish(), or in onDestroy() when the activity goes away
 * without finishing.
 */
package com.obnero.appapi.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.obnero.appapi.struct.ApkEnvelope;
import com.obnero.appapi.struct.ApkItem;
import com.obnero.appapi.task.GetMoreApkInfosTask;
import com.obnero.appapi.util.PackageUtil;
import com.obnero.appapi.util.ReflectUtil;

import java.util.ArrayList;

/**************************************************
 * 应用类
 **************************************************/
public class AppActivity extends Activity implements View.OnClickListener {
    private Context context;

    private ListView moreApkInfosListView;

    private Button exit;

    private ApkAdapter pAdapter;

    private View rootView;

    private ArrayList<ApkItem> apkList = new ArrayList<ApkItem>();

    private GetMoreApkInfosTask gMoreTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Window features must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A mismatch between the Chinese and English string tables is only printed, so the
        // activity still starts.
        checkEnCn();
        int layoutId = ReflectUtil.getIdByReflection(context, "layout", "app_api_activity");
        setContentView(layoutId);
        initView();
    }

    private void initView() {
        // 获取更多apkinfos列表
        int listviewId = ReflectUtil.getIdByReflection(context, "id", "more_list");
        moreApkInfosListView = (ListView) findViewById(listviewId);
        // 退出按钮
        int exitId = ReflectUtil.getIdByReflection(context, "id", "exit");
        exit = (Button) findViewById(exitId);
        exit.setOnClickListener(this);
        // Package add and remove broadcasts carry a package: URI, so without the data scheme this
        // filter would match none of them. The receiver is unregistered in finish() or onDestroy().
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        mFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        mFilter.addDataScheme("package");
        registerReceiver(broadcastReceiver, mFilter);
        loadDataList();
    }

    private void checkEnCn() {
        try {
            ResContent.checkCnEn();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 填充列表数据
     */
    private void loadDataList() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // The footer is added before setAdapter, since older ListView versions accept footers only
        // before an adapter is set.
        int dialogId = ReflectUtil.getIdByReflection(context, "layout", "loading_item");
        rootView = inflater.inflate(dialogId, null);
        moreApkInfosListView.addFooterView(rootView);

        pAdapter = new ApkAdapter(this, apkList);
        moreApkInfosListView.setAdapter(pAdapter);
        // The task is kept so finish() or onDestroy() can cancel it.
        gMoreTask = new GetMoreApkInfosTask(this);
        gMoreTask.execute();
    }

    public void updateDate(ApkEnvelope apkEnvelope) {
        // The footer is removed first, so the loading row disappears even when the result is null
        // or empty.
        moreApkInfosListView.removeFooterView(rootView);
        if (apkEnvelope == null || apkEnvelope.getDatas() == null ||
                apkEnvelope.getDatas().size() <= 0) {
            return;
        } else {
            // New items are appended, and the loop then recomputes the state of every item in the
            // list, including earlier ones.
            apkList.addAll(apkEnvelope.getDatas());
            //判断应用状态
            for (int i = 0; i < apkList.size(); i++) {
                int state = PackageUtil.getLocalAppState(this, apkList.get(i).getPackageName(),
                        apkList.get(i).getVersionCode());
                apkList.get(i).setLocalState(state);
            }
            pAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // The exit id is looked up by name again on each click rather than stored.
        int exitId = ReflectUtil.getIdByReflection(context, "id", "exit");
        if (v.getId() == exitId) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing true lets a running task be interrupted; the check skips a task that is already
        // cancelled.
        if (gMoreTask != null && !gMoreTask.isCancelled()) {
            gMoreTask.cancel(true);
        }
        //注销广播
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException, for
            // example when finish() runs twice, so the exception is caught.
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A destroy without finish(), e.g. on a configuration change, releases the same as finish().
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isFinishing()) {
            gMoreTask.cancel(true);
            unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * 安装或卸载软件广播接收器
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        // Any package added or removed, whichever it is, triggers a recheck of every listed item;
        // the result, -1, 0 or 1, replaces the state the item held, including -2 or 2.
        public void onReceive(Context context, android.content.Intent intent) {
            //判断应用状态
            for (int i = 0; i < apkList.size(); i++) {
                int state = PackageUtil.getLocalAppState(context, apkList.get(i).getPackageName(),
                        apkList.get(i).getVersionCode());
                apkList.get(i).setLocalState(state);
            }
            pAdapter.notifyDataSetChanged();
        }
    };
}
