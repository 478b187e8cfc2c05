/*
 * Wraps PackageManager queries and system intents. It compares an installed app's version code
 * with a remote one, classifies an app as absent, user, system or updated system, checks a
 * permission, and launches, installs or uninstalls a package. Each method works from a context and
 * a package name or file path alone and keeps no state.
 */
package com.obnero.appapi.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

public class PackageUtil {
    //没有安装的App
    public final static int NO_INSTALL_APP = 0;

    //及安装的用户App
    public final static int DATA_APP = 1;

    //系统App
    public final static int SYSTEM_APP = 2;

    //新版本的系统App
    public final static int UPDATED_SYSTEM_APP = 3;

    public static void startLanucherByPackageName(Context context, String packageName) {
        try {
            // This lookup only confirms that the package exists; a missing package jumps to the
            // not-found toast before any launch intent is sought.
            context.getPackageManager().
                    getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            // A package with no launcher activity gives a null intent, and a toast is shown
            // instead.
            if (intent != null) {
                context.startActivity(intent);
            } else {
                Toast.makeText(context, "该应用无法启动", Toast.LENGTH_SHORT).show();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, "该应用不存在", Toast.LENGTH_SHORT).show();
        }
    }

    /**************************************************
     * 本地包的状态，-1代表未安装，1代表可更新，0代表已安装且为最新版本
     * @param context
     * @param packageName
     * @param remoteVersionCode
     **************************************************/
    public static int getLocalAppState(Context context, String packageName, int remoteVersionCode) {
        // Stays -1 when getPackageInfo throws, which covers a package that is not installed. For
        // example, installed versionCode 5 against remote 7 gives 1, while remote 5 or any lower
        // value gives 0.
        int localState = -1;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            if (pi.versionCode < remoteVersionCode) {
                localState = 1;
            } else {
                localState = 0;
            }
        } catch (Exception e) {
            // not installed
        }
        return localState;
    }

    public boolean checkPermission(Context coontext, String pkgName, String permission) {
        boolean result = false;
        PackageManager packageManager = coontext.getPackageManager();
        // Checks the named package, not the caller; the method returns true only for
        // PERMISSION_GRANTED.
        int reslut = packageManager.checkPermission(permission, pkgName);
        if (reslut == PackageManager.PERMISSION_GRANTED) {
            result = true;
            Log.d("debug", "ApplicationInfo: " + pkgName + "  有使用权限： " + permission);
        }
        return result;
    }

    /**************************************************
     * 应用的安装状态: NO_INSTALL_APP 未安装, DATA_APP 用户安装的App,
     * SYSTEM_APP 系统App, UPDATED_SYSTEM_APP 更新过的系统App
     * @param context
     * @param packageName
     **************************************************/
    public static int checkAppIsSystemUpdate(Context context, String packageName) {
        ApplicationInfo info;
        try {
            info = context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return NO_INSTALL_APP;
        }
        // Checked before FLAG_SYSTEM because an updated system app carries both flags; in the
        // other order it would be reported as SYSTEM_APP.
        if ((info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
            return UPDATED_SYSTEM_APP;
        }
        if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
            return SYSTEM_APP;
        }
        return DATA_APP;
    }

    //安装
    public static void doInstall(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets startActivity work when the context passed is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String type = "application/vnd.android.package-archive";
        Log.i("installer", path);
        // The file URI names the APK, and the archive MIME type routes the intent to the package
        // installer.
        intent.setDataAndType(Uri.fromFile(new File(path)), type);
        context.startActivity(intent);
    }

    public static void doUnInstall(Context context, String packageName) {
        // A null or empty name shows a toast and returns before any intent is built.
        if (packageName == null || "".equals(packageName)) {
            Toast.makeText(context, "包名不合法,请正确录入", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri packageURI = Uri.parse("package:" + packageName);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
        context.startActivity(uninstallIntent);
    }
}
