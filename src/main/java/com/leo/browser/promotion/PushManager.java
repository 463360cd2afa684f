/*
 * Runs the push flow as a process-wide singleton: fetchPush starts a thread that downloads the
 * push reply into the push folder, renames it to push.json and parses it. Parsing compares the new
 * message with the first stored row, keeps the stored one when ids match or replaces the table and
 * list otherwise, then posts to a main-looper handler. The handler queues PushImageTask on a
 * one-thread executor, and that task calls showNotification, which builds an intent from the
 * action type, shows the icon and marks the message status "1" in the store. Every step reads
 * element 0 of pushMessages.
 */
package com.leo.browser.promotion;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;

import com.cool.coolbrowser.R;
import com.leo.browser.app.LeoApplication;
import com.leo.browser.database.BrowserDatabase;
import com.leo.browser.download.DownloadService;
import com.leo.browser.sdk.Statistics;
import com.leo.browser.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushManager {
	private static PushManager instance;

	/** push的文件存放路径**/
	File pushDir;
	/**
	 * Only element 0 is ever read; it is the message the image task and notification work on.
	 */
	List<PushMessage> pushMessages;

	/**
	 * Taken from the application, so it outlives any single screen.
	 */
	Context context;

	/**新建一个单线程的线程池*/
	public ExecutorService executor = Executors.newFixedThreadPool(1);

	private PushManager() {
		pushDir = new File(FileUtils.getAppDir(""));
		pushMessages = new ArrayList<PushMessage>();
		context = LeoApplication.getInstance()
				.getApplicationContext();
	}

	/**
	 * Synchronized so two threads calling at once cannot each create a manager.
	 */
	public static synchronized PushManager getInstance() {
		if(instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	/** 判断名称是否为push目录下的单一文件名*/
	private static boolean isPlainName(String name) {
		return name != null && name.length() > 0
				&& name.equals(new File(name).getName())
				&& !".".equals(name) && !"..".equals(name);
	}

	/** 在子线程中下载文件*/
	public final synchronized void downloadPushFile(String url, String fileName) {
		// The method is synchronized on the manager, so overlapping fetch threads download and
		// parse one at a time and never share the same temporary file.
		File dir = null;
		File pushFile = null;
		// Folder creation errors are swallowed; pushFile stays null and the later write fails into
		// the catch below.
		try {
			dir = new File(this.pushDir.getAbsolutePath());
			if(!dir.exists()) {
				dir.mkdirs();
			}
			dir = new File(this.pushDir + "/push");
			if(!dir.exists()) {
				dir.mkdirs();
			}
			pushFile = new File(this.pushDir + "/push/" + fileName);
		} catch (Exception e) {
		}

		InputStream pushInputStream = null;

		FileOutputStream pushOutputStream = null;
		try {
			URL pushUrl = new URL(url);
			HttpURLConnection urlConnection = (HttpURLConnection) pushUrl.openConnection();
			urlConnection.setConnectTimeout(10000);
			urlConnection.setReadTimeout(10000);
			urlConnection.setRequestProperty("Accept-Encoding", "identity");
			urlConnection.getContentLength();
			// Only a 200 reply is written; any other code leaves no file, so nothing is parsed.
			if(urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK){
				pushInputStream = urlConnection.getInputStream();
				pushOutputStream = new FileOutputStream(pushFile);
				byte buffer[] = new byte[1024];
				while(true) {
					int count;
					count = pushInputStream.read(buffer);
					if(count == -1){
						break;
					}
					pushOutputStream.write(buffer, 0, count);
				}
			}
		}catch(Exception e){	
			// Message 0 is posted on failure, and the handler ignores it.
			if(handler!=null){
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}
			// A partial download is removed so the finally block cannot rename and parse it.
			pushFile = new File(this.pushDir + "/push/" + fileName);	
			if(pushFile.exists()){
				pushFile.delete();
			}	
			// Failures are logged per network type; other types are not logged.
			if(context!=null &&  "wifi".equals(FileUtils.getNetworkType(context))){
				if(Statistics.enabled)Statistics.logEvent(context, " Push", "get_fail-wifi");
			}else if(context!=null &&  "3G".equals(FileUtils.getNetworkType(context))){
				if(Statistics.enabled)Statistics.logEvent(context, " Push", "get_fail-3g");
			}
			e.printStackTrace();
		} finally {
            try {
                if (pushOutputStream != null) {
                    pushOutputStream.close();
                }
                if (pushInputStream != null) {
                    pushInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
			// This runs after success and failure alike, but because the failure branch deletes
			// the file, only a download that reached disk is renamed to push.json and parsed.
			File jsonFile = new File(this.pushDir + "/push/push.json");
			File downloadedFile = new File(this.pushDir + "/push/" + fileName);
			if(downloadedFile.exists()) {
				downloadedFile.renameTo(jsonFile);
			}
			if(jsonFile.exists())
				processPushFile();
		}

	}

	/** 获取push文件*/
	public final void fetchPush() {
		// Each call starts a new thread; the synchronized download keeps concurrent runs in order.
		Thread pushThread = new Thread(new PushFetchRunnable(this));
		pushThread.start();
	}

	/**  处理push文件*/
	private void processPushFile() {
		PushMessage pushMessage = null;
		String pushJsonContent = null;

		// The JSON file is read from the fixed path the download step renamed it to.
		pushJsonContent = FileUtils.readFile(this.pushDir+"/push/push.json");
		PushStore.open();
		// Only the first stored row is compared; the table is cleared on replacement, so it holds
		// one message.
		List<PushMessage> storedMessages = PushStore.loadAll();
		try {
			// getString throws JSONException for a missing key, which skips the message; an empty
			// object leaves pushMessage null as well.
			JSONObject jsonObject = new JSONObject(pushJsonContent);
		
			if(jsonObject.length()>0){
				pushMessage = new PushMessage();
	
				pushMessage.id = jsonObject.getString("pullId");
				pushMessage.title = jsonObject.getString("title");
				pushMessage.icon = jsonObject.getString("icon");
				pushMessage.content = jsonObject.getString("content");
				pushMessage.actionValue = jsonObject.getString("action_value");
				pushMessage.actionType = jsonObject.getString("action_type");
				// Defaults for a new message: status "0" means not yet shown, and fileExt stays
				// "txt" until the image task stores ".png" or ".jpeg".
				pushMessage.style = "1";
				pushMessage.status = "0";
				pushMessage.fileExt = "txt";
				pushMessage.time = System.currentTimeMillis();
				pushMessage.referer=jsonObject.getString("dialog");
	
				// 如果storedMessages有数据，且push信息中id和本地的pull信息id相同，就沿用本地的push信息
				if (storedMessages.size()!= 0  && storedMessages.get(0).id.equals(pushMessage.id)){
					// Reusing the stored row keeps its status and extension, so a message already
					// shown ("1") is not shown again.
					pushMessages.add(storedMessages.get(0));
				// 如果storedMessages有数据，则将push信息中id和本地的pull信息id不相同，就删除本地原图片
				// 将最新的ID存入pull表中
				}else if (storedMessages.size() !=0 && !storedMessages.get(0).id.equals(pushMessage.id)){
					if(storedMessages.size()>0){
						File oldIcon = new File(this.pushDir+"/push/"+storedMessages.get(0).id+storedMessages.get(0).fileExt);
						// The old image is deleted only when its id is a plain name, before the
						// whole push_table is cleared and the new message saved.
						if (isPlainName(storedMessages.get(0).id) && oldIcon.exists())
							oldIcon.delete();
					}
					PushStore.open();
					try {
						BrowserDatabase.getInstance().getWritableDatabase().delete("push_table", null, null);
			        } catch (Exception e) {
			            e.printStackTrace();
			        }
					PushStore.open();
					PushStore.save(pushMessage);
					// 将pushMessage的信息存入到pushMessages中
					pushMessages.clear();
					pushMessages.add(pushMessage);
					
				}
				// 如果storedMessages中没有数据，则将PushMessage存入数据库中
				else if (storedMessages.size() == 0)
				{
					PushStore.open();
					PushStore.save(pushMessage);
					pushMessages.clear();
					pushMessages.add(pushMessage);
				}
				
				//判断图片是否超过一周
				if (System.currentTimeMillis() - pushMessages.get(0).time  > 7*24*60*60*1000)
				{
					File file = new File(this.pushDir+"/push/"+pushMessages.get(0).id+pushMessages.get(0).fileExt);
					if (isPlainName(pushMessages.get(0).id) && file.exists())
						file.delete();
				}
				//判断apk是否超过一周
				if (System.currentTimeMillis() - pushMessages.get(0).time  > 7*24*60*60*1000)
				{
					String apkUrl = pushMessages.get(0).actionValue;
					// The file name is the text after the last slash, e.g. ".../dl/app.apk" gives
					// "app.apk"; with no slash lastIndexOf returns -1 and the whole value is used.
					String filename = apkUrl.substring(apkUrl.lastIndexOf("/")+1);
					File file = new File(FileUtils.getDownloadDir(context)+filename);
					if (file.exists())
						file.delete();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// a message that lacks a field is not shown
			pushMessage = null;
		}finally{
			// push.json is always removed, so each fetch parses a fresh download.
			File pushJson = new File(this.pushDir+"/push/push.json");
			if (pushJson.exists())
				pushJson.delete();
			// Messages 1 and 2 both start the image task in the handler; no message is sent when
			// parsing failed or the object was empty.
			if (handler!=null && pushMessage != null && !pushMessage.actionType.equals("autodownload")){	
				Message msg = handler.obtainMessage();
				msg.what = 1;
				handler.sendMessage(msg);
			}
			if (handler!=null && pushMessage != null && pushMessage.actionType.equals("autodownload")){	
				Message msg = handler.obtainMessage();
				msg.what = 2;
				handler.sendMessage(msg);
			}
		}
	
	}
	
	/** 显示push的通知**/
	public final void showNotification() {
		PendingIntent pendingIntent = null;
		Intent intent = null;
		String packageName = null;
		try {
			// A lookup failure leaves packageName null, which the intents below then use as is.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			packageName = packageInfo.packageName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// "url" opens the address in the browser start screen, "autodownload" asks DownloadService
		// to save actionValue into the download folder under its last path segment, and any other
		// type treats actionValue as an activity class name in this package.
		if("url".equals(pushMessages.get(0).actionType)){
			try{
				intent = new Intent("android.intent.action.VIEW");
				intent.setData(Uri.parse(pushMessages.get(0).actionValue));
				intent.putExtra("id", pushMessages.get(0).id);
				intent.setClassName(packageName, "com.leo.browser.framework.ui.LeoStartActivity");
			}catch(Exception e){
				e.printStackTrace();
			}
		}else if("autodownload".equals(pushMessages.get(0).actionType)){
			intent = new Intent(context, DownloadService.class)
			.setAction("com.leobrowser.download.CREATE_TASK")
			.putExtra("_id", pushMessages.get(0).id)
			.putExtra("url", pushMessages.get(0).actionValue)
			.putExtra("_path",FileUtils.getDownloadDir(context)+pushMessages.get(0).actionValue.substring(pushMessages.get(0).actionValue.lastIndexOf("/")+1))
			.putExtra("referer", pushMessages.get(0).referer);
		}else{
			intent = new Intent();
			intent.setClassName(packageName, pushMessages.get(0).actionValue);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("id", pushMessages.get(0).id);
		}
		
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.download_complete_notification);
		
		Options opts = new Options();
		opts.inSampleSize = 1;
		// The icon is decoded from the file the image task saved; a non-plain id or a failed
		// decode falls back to the launcher icon.
		Bitmap bitmap = isPlainName(pushMessages.get(0).id)
				? BitmapFactory.decodeFile(pushDir + "/push/" + pushMessages.get(0).id+pushMessages.get(0).fileExt, opts)
				: null;
		if (bitmap!=null)
			remoteViews.setImageViewBitmap(R.id.img_icon,bitmap);
		else
			remoteViews.setImageViewResource(R.id.img_icon, R.drawable.ic_launcher);
		remoteViews.setTextViewText(R.id.tv_title, pushMessages.get(0).title);
		remoteViews.setTextViewText(R.id.tv_hint, pushMessages.get(0).content);
		Notification notification = new Notification(
				R.drawable.ic_launcher, null,pushMessages.get(0).time);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
	
		
		// Any action type other than url, activity or autodownload leaves pendingIntent null.
		if("url".equals(pushMessages.get(0).actionType)){
			pendingIntent = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
		}else if("activity".equals(pushMessages.get(0).actionType)){
			pendingIntent = PendingIntent.getActivity(context, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);
		}else if("autodownload".equals(pushMessages.get(0).actionType)){
			pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		
		
		notification.contentView = remoteViews;
		notification.contentIntent = pendingIntent;
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 将发出通知标志位设为true
		pushMessages.get(0).status = "1";
		// 更新数据库中的状态
		PushStore.open();
		// The status is saved as "1" before notifying, so a later fetch with the same id reuses
		// this row and the image task skips the notification.
		PushStore.update(pushMessages.get(0));
		if(Statistics.enabled)Statistics.logEvent(context, " Push", "pop_up");
		// The numeric message id is the notification id, so a repeat of the same message replaces
		// its notification rather than adding one.
		notificationManager.notify(Integer.parseInt(pushMessages.get(0).id),notification);
	}
	/**
	 * Bound to the main looper, so the image task is started from the main thread, where its post
	 * step later runs.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				break;
			case 1:
			case 2:
				// Arguments are passed as icon then id, matching args[0] and args[1] in
				// PushImageTask.
				new PushImageTask(instance).executeOnExecutor(instance.executor,
						instance.pushMessages.get(0).icon, instance.pushMessages.get(0).id);
				break;
			}
		}

	};
	
}
