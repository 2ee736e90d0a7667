/*
 * Handles DownloadManager broadcasts for the one download whose id is kept in SharePref. A
 * notification click removes that download. A completion broadcast for the same id checks its
 * status and, on success, passes the local file to AndroidUtil.installApp. The stored id is reset
 * to 0 after every broadcast, whatever its action.
 */
package com.obrinia.reciver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obrinia.common.preferences.SharePref;
import com.obrinia.utils.AndroidUtil;
import com.obrinia.utils.DownloadManagerPro;
import com.obrinia.utils.L;
import com.obrinia.utils.T;

/**
 * @ClassName: DownloadReciver
 * @Description: 接受下载应用广播
 */

public class DownloadReciver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        L.e("log","接收到广播");

        String action = intent.getAction();
        DownloadManager dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Zero in the stored id means no download is being tracked; the reset at the end of this
        // method writes that value back.
        long refernece = SharePref.local().getDownloadId();

        if(DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)){//当通知栏被点击

            L.e("log","下载通知被点击");
            dManager.remove(refernece);
            T.ss("保满意下载已取消");

        }else if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {//当下载完成后
            // The extra falls back to -1 when absent. Only a completion carrying the stored,
            // non-zero id is handled; any other download's broadcast skips straight to the reset.
            long myDwonloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (refernece != 0 && refernece == myDwonloadID) {
                DownloadManagerPro pro=new DownloadManagerPro(dManager);
                int status = pro.getStatusById(refernece);
                if (DownloadManager.STATUS_SUCCESSFUL == status) {//下载成功

                    L.e("log","下载成功");
                    T.ss("保满意下载成功");

                    try{
                        // The path from getFileName gets a file scheme prefix; any exception from
                        // building the Uri or starting the install is caught and shown as an
                        // install-failure toast.
                        Uri downloadFileUri = Uri.parse("file://" + pro.getFileName(refernece));
                        AndroidUtil.installApp(context, downloadFileUri);

                    }catch (Exception e){
                    e.printStackTrace();
                    T.ss("保满意安装失败");
                    }

                }else{

                    T.ss("保满意下载失败");
                }
            }
        }

        // Runs for every broadcast, matched or not, so any download broadcast clears the stored
        // id.
        SharePref.local().setDownloadId(0);
    }

}
