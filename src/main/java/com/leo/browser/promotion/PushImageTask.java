/*
 * Downloads the image of the current push message (element 0 of the manager's list) into the push
 * folder, naming it by id plus an extension chosen from the response type, and records that
 * extension in the store. Afterwards the main-thread step checks that the file exists and shows
 * the notification when the message is still unshown ("0") and the hour is 8 or later. args[0] is
 * the image address and args[1] the id; the result is always null.
 */
package com.leo.browser.promotion;

import android.os.AsyncTask;

import com.leo.browser.sdk.Statistics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

import org.apache.http.conn.ConnectTimeoutException;

/** 异步任务,下载图片*/
public final class PushImageTask extends AsyncTask<String, Integer, Integer>{
	final PushManager manager;

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		// The path is rebuilt from id and the current fileExt, so a failed or skipped download
		// leaves no file here and no notification.
		if(new File(manager.pushDir + "/push/" +manager.pushMessages.get(0).id + manager.pushMessages.get(0).fileExt).exists()){
			if(Statistics.enabled)Statistics.logEvent(manager.context, " Push", "receive");
			Calendar calendar = Calendar.getInstance();
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			if ((hour>=8 && hour<=24) &&  "0".equals(manager.pushMessages.get(0).status))
				manager.showNotification();
		}
	}

	public PushImageTask(PushManager manager) {
		this.manager = manager;
	}

	/** 判断名称是否为push目录下的单一文件名*/
	private static boolean isPlainName(String name) {
		return name != null && name.length() > 0
				&& name.equals(new File(name).getName())
				&& !".".equals(name) && !"..".equals(name);
	}

	@Override
	protected final Integer doInBackground(String... args) {
		File file = null;
		InputStream pushInputStream = null;

		FileOutputStream pushOutputStream = null;
		String id = args[1];
		// Without a plain id no folder is made and no request is sent.
		if (!isPlainName(id)) {
			return null;
		}

			try {
				// Both folder levels are created first; a failure is only printed, and the later
				// file write then fails into the catch below.
				File pushDir = new File(manager.pushDir.getAbsolutePath());
				if(!pushDir.exists()) {
					pushDir.mkdirs();
				}
				pushDir = new File(manager.pushDir + "/push");
				if(!pushDir.exists()) {
					pushDir.mkdirs();
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
			
			try {
				HttpURLConnection conn = null;
				try {
					URL imageUrl = new URL(args[0]);
					conn = (HttpURLConnection) imageUrl.openConnection();
					conn.setDoInput(true);
					conn.setRequestMethod("GET");
					conn.setConnectTimeout(10000);
					conn.setRequestProperty("Accept-Encoding", "identity");
					conn.setRequestProperty("Content-Type", "*/*");
					// Reading a header sends the request, so the request properties must be set
					// before this line.
					String contentType = conn.getHeaderField("Content-Type");
					if(contentType==null || "".equals(contentType)){
						contentType = null;
					}
	
					// The extension is saved to the message and the store before the body arrives,
					// so the post step and showNotification build the same path.
					if("application/x-png".equals(contentType)
							|| "image/png".equals(contentType)) {
						file = new File(manager.pushDir + "/push/" + id + ".png");
						manager.pushMessages.get(0).fileExt = ".png";
						PushStore.open();
						PushStore.update(manager.pushMessages.get(0));
					} else if("image/jpeg".equals(contentType)
							|| "application/x-jpg".equals(contentType)
							|| "application/x-jpe".equals(contentType)) {
						file = new File(manager.pushDir + "/push/" + id + ".jpeg");
						manager.pushMessages.get(0).fileExt = ".jpeg";
						PushStore.open();
						PushStore.update(manager.pushMessages.get(0));
					} else {
						// An unrecognised type leaves file null, and the stream creation below
						// then fails into the generic catch.
						file = null;
					}
					
			        // Only a 200 reply is copied, in 1024-byte chunks until read returns -1.
			        int responseCode = conn.getResponseCode();			   
					if(responseCode == HttpURLConnection.HTTP_OK){
						pushInputStream = conn.getInputStream();
						pushOutputStream = new FileOutputStream(file);
						byte[] buffer = new byte[1024];
						int len = 0;
						while ((len = pushInputStream.read(buffer)) != -1) {
							pushOutputStream.write(buffer, 0, len);
						}
					}							
				} catch (ConnectTimeoutException e){
					// A timeout and any other failure are handled alike: a partly written file is
					// removed by its id and current extension, and the failure is logged.
					file = new File(manager.pushDir + "/push/" + id+ manager.pushMessages.get(0).fileExt);
					if(file.exists()){
						file.delete();
					}
					if(Statistics.enabled)Statistics.logEvent(manager.context, " Push", "get_fail");
					e.printStackTrace();
				}catch(Exception e){
					file = new File(manager.pushDir + "/push/" + id+ manager.pushMessages.get(0).fileExt);
					if(file.exists()){
						file.delete();
					}
					if(Statistics.enabled)Statistics.logEvent(manager.context, " Push", "get_fail");
					e.printStackTrace();
				}finally {
					if(pushOutputStream!=null){
						pushOutputStream.close();
					}
					if(pushInputStream!=null){
						pushInputStream.close();
					}
				}
				} catch (IOException e) {
					e.printStackTrace();
				}
			return null;
	
		}

}
