/*
 * Binds a list of ApkItem records to rows that show an icon, a name, a description and one action
 * button, and turns a tap on that button into an install or a download. getView reads each item's
 * local state to choose the button text and whether the button is enabled. downlaod recomputes
 * that state through PackageUtil, then either hands a saved APK to the installer or starts a
 * DownloadThread that receives this adapter. The icon and the APK are both files in the app's
 * files directory, named after the package.
 */
package com.obnero.appapi.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnero.appapi.struct.ApkItem;
import com.obnero.appapi.task.DownloadThread;
import com.obnero.appapi.util.PackageUtil;
import com.obnero.appapi.util.ReflectUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ApkAdapter extends BaseAdapter {
    private Context context;

    /**
     * Held by reference, so items the caller adds to this list appear after notifyDataSetChanged.
     */
    private ArrayList<ApkItem> apkList;

    /**
     * Resolved once per adapter; it is 0 when ReflectUtil finds no such drawable.
     */
    private int defaultIconId;

    public ApkAdapter(Context context, ArrayList<ApkItem> apkList) {
        this.apkList = apkList;
        this.context = context;
        defaultIconId = ReflectUtil.getIdByReflection(context, "drawable", "default_icon");
    }

    @Override
    public int getCount() {
        return apkList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the ApkItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        ApkItem item = apkList.get(position);
        View view = convertView;
        // Views and the tap handler are wired only when a row is newly inflated; a recycled view
        // gets its Holder back through its tag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            int appLayout = ReflectUtil.getIdByReflection(context, "layout", "app_detail_item");
            view = inflater.inflate(appLayout, null);
            holder = new Holder();
            int iconId = ReflectUtil.getIdByReflection(context, "id", "item_icon");
            holder.icon = (ImageView) view.findViewById(iconId);
            int titleId = ReflectUtil.getIdByReflection(context, "id", "item_title");
            holder.title = (TextView) view.findViewById(titleId);
            int contentId = ReflectUtil.getIdByReflection(context, "id", "item_content");
            holder.content = (TextView) view.findViewById(contentId);
            int actionId = ReflectUtil.getIdByReflection(context, "id", "action");
            holder.action = (TextView) view.findViewById(actionId);
            // The listener is attached once per inflated row, so it reads the item from the
            // button's tag, which is rebound on every bind below; a recycled row therefore acts on
            // the item it currently shows.
            holder.action.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ApkItem apkItem = (ApkItem) v.getTag();
                    // Disabled at once so repeated taps do not start a second download before the
                    // list refreshes. The refresh after it enables the button again when the tap
                    // started nothing.
                    v.setEnabled(false);
                    downlaod(context, apkItem, ApkAdapter.this);
                    notifyDataSetChanged();
                }
            });
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        holder.title.setText(item.getNameCn());
        holder.title.setTag(item);
        holder.content.setText(item.getDescCn());

        // A missing file, an undecodable file or a rejected path gives a null bitmap, and the row
        // shows the default icon.
        File iconFile = fileInFilesDir(context, item.getPackageName() + ".png");
        Bitmap bitmap = iconFile != null ? BitmapFactory.decodeFile(iconFile.getPath()) : null;
        if (bitmap != null) {
            holder.icon.setImageBitmap(bitmap);
        } else {
            holder.icon.setImageResource(defaultIconId);
        }
        // PackageUtil.getLocalAppState returns only -1, 0 or 1, so -2 and 2 must be set on the
        // item elsewhere. Any other value leaves the button's text and enabled flag as the
        // recycled row had them.
        switch (item.getLocalState()) {
            case -1:// not installed
                holder.action.setText(ResContent.getString(context, ResContent.KEY_STRING_DOWNLOAD));
                holder.action.setEnabled(true);
                break;
            case -2:// downloading
                holder.action.setText(ResContent.getString(context, ResContent.KEY_STRING_DOWNLOADING));
                holder.action.setEnabled(false);
                break;
            case 0:// installed and up to date
                holder.action.setText(ResContent.getString(context, ResContent.KEY_STRING_INSTALL));
                holder.action.setEnabled(false);
                break;
            case 1:// update available
                holder.action.setText(ResContent.getString(context, ResContent.KEY_STRING_UPDATE));
                holder.action.setEnabled(true);
                break;
            case 2:// downloaded
                holder.action.setText(ResContent.getString(context, ResContent.KEY_STRING_DOWNLOAD));
                holder.action.setEnabled(true);
                break;
        }
        holder.action.setTag(item);
        return view;
    }

    class Holder {
        public ImageView icon;
        public TextView title;
        public TextView content;
        public TextView action;
    }

    /************************************
     * 下载或更新软件
     * @param context
     * @param apkItem
     * @param apkAdapter
     ************************************/
    public static void downlaod(Context context, ApkItem apkItem, ApkAdapter apkAdapter) {
        // A null here means the path fell outside the files directory or could not be resolved,
        // and the tap does nothing.
        File apkFile = fileInFilesDir(context, apkItem.getPackageName() + ".apk");
        if (apkFile == null) {
            return;
        }
        String filePath = apkFile.getPath();

        int state = PackageUtil.getLocalAppState(context, apkItem.getPackageName(), apkItem.getVersionCode());
        // Local state 2 means the APK is already saved. It goes to the installer when the fresh
        // state is -1 or 1.
        if (apkItem.getLocalState() == 2) {
            switch (state) {
                case -1:// not installed
                    PackageUtil.doInstall(context, filePath);
                    break;
                case 1:// update available
                    PackageUtil.doInstall(context, filePath);
                    break;
            }
        } else if (state != 0) {// unless installed and up to date
            // Reached when the stored state is not 2 and the fresh state is -1 or 1; for example,
            // a row showing 1 whose app was updated meanwhile now reads 0 and starts nothing.
            DownloadThread downloadApk = new DownloadThread(context, apkItem, apkAdapter);
            downloadApk.start();
        }
    }

    /**
     * Returns the file only when its canonical path lies under the canonical files directory; for
     * example, a name such as ../x resolves beside that directory, so null is returned. An
     * IOException also gives null. The trailing separator keeps out a sibling directory whose name
     * merely begins with the same text.
     */
    private static File fileInFilesDir(Context context, String name) {
        File base = context.getFilesDir();
        File file = new File(base, name);
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            if (file.getCanonicalPath().startsWith(basePath)) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
