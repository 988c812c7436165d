/*
 * Fetches data from a fixed PHP service base URL through WebService.getJsonString and turns the
 * JSON replies into model lists, cached banner image files on external storage, or saved
 * preferences. Each fetch expects a top-level "success" field equal to "1". When the reply is
 * null, unsuccessful or fails to parse, it logs the exception message and returns an empty or
 * partly filled list, or saves nothing. getNewsItems calls downloadfile for each banner that is
 * not yet on disk. downloadfile does blocking network I/O on the calling thread and reuses the
 * input, output and outputFile instance fields on every call, so one instance should not download
 * on two threads at once.
 */
package com.quanevan.utility;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import com.quanevan.modals.MainNewsModal;
import com.quanevan.modals.YoutubeVideoModal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetFromJson {
	
	private String BaseURLService = "http://www.service-host.example/bbsservice/";
	private InputStream input;
	private OutputStream output;
	private File outputFile;
	private SharedPreferences prefs;
	
	/**
	 * start_rec and num_of_rec are sent as string parameters for paging; for example 0 and 10
	 * become "0" and "10". The activity argument is not read.
	 */
	public ArrayList<YoutubeVideoModal> getYoutubeVideos(final Activity activity, int start_rec, int num_of_rec) {
		ArrayList<YoutubeVideoModal> modalList = new ArrayList<YoutubeVideoModal>();
		String sendValue = BaseURLService + "getYouTubeVideos.php";
		Map<String, String> map = new HashMap<String, String>();
		map.put("start_rec", start_rec + "");
		map.put("num_of_rec", num_of_rec + "");
		String getData = WebService.getJsonString(sendValue, map);		
		
	    try {
	    	if(getData != null) {
	    		JSONObject jsonObject = new JSONObject(getData);
		    	// getString throws when "success" is missing, which jumps to the catch block and
		    	// returns the empty list.
		    	String succ = jsonObject.getString("success");
		    	if(succ.equals("1")) {
		    		JSONArray jsonArr = jsonObject.getJSONArray("videos");
		    		// A missing key in any item throws. Items parsed before that one stay in the
		    		// list returned at the end.
		    		for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject Obj = jsonArr.getJSONObject(i);
						String vid = Obj.getString("video_id");
						String header = Obj.getString("header_text");	
						String descp = Obj.getString("descrip");	
						String datetime = Obj.getString("added_date");	
						YoutubeVideoModal modal = new YoutubeVideoModal(vid, header, descp, datetime);
						modalList.add(modal);
					}		    		
		    		return modalList;
		    	}		    	
	    	}
	    } catch (Exception e) {
	      Log.e("exp", e.getMessage() + ""); 
	    }
		return modalList;
	  }
	
	/**
	 * Uses the same paging parameters and the same partial-list behaviour on a bad item as
	 * getYoutubeVideos.
	 */
	public ArrayList<MainNewsModal> getMainNews(final Activity activity, int start_rec, int num_of_rec) {
		ArrayList<MainNewsModal> modalList = new ArrayList<MainNewsModal>();
		String sendValue = BaseURLService + "getMainNews.php";
		Map<String, String> map = new HashMap<String, String>();
		map.put("start_rec", start_rec + "");
		map.put("num_of_rec", num_of_rec + "");
		String getData = WebService.getJsonString(sendValue, map);		
		
	    try {
	    	if(getData != null) {
	    		JSONObject jsonObject = new JSONObject(getData);
		    	String succ = jsonObject.getString("success");
		    	if(succ.equals("1")) {
		    		JSONArray jsonArr = jsonObject.getJSONArray("news");
		    		for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject Obj = jsonArr.getJSONObject(i);
						// All 14 keys must be present in each item. Their order matches the
						// constructor's parameters, so swapping two of them would silently mix up
						// fields.
						MainNewsModal modal = new MainNewsModal(Obj.getString("news_id"), Obj.getString("header_text_s"),
								Obj.getString("header_text_e"), Obj.getString("header_text_t"), Obj.getString("short_news_s"),
								Obj.getString("short_news_e"), Obj.getString("short_news_t"), Obj.getString("view_more"),
								Obj.getString("main_news_s"), Obj.getString("main_news_e"), Obj.getString("main_news_t"),
								Obj.getString("img_path"), Obj.getString("uv_id"), Obj.getString("added_date"));
						modalList.add(modal);
					}		    		
		    		return modalList;
		    	}		    	
	    	}
	    } catch (Exception e) {
	      Log.e("exp", e.getMessage() + ""); 
	    }
		return modalList;
	  }
	
	/**
	 * Returns banner image file names rather than URLs, downloading any image that is missing from
	 * the NewsImgs folder under the external storage root.
	 */
	public ArrayList<String> getNewsItems(final Activity activity, int start_rec, int num_of_rec) {
		ArrayList<String> modalList = new ArrayList<String>();
		String sendValue = BaseURLService + "getBannersByPage.php";
		Map<String, String> map = new HashMap<String, String>();
		map.put("start_rec", start_rec + "");
		map.put("num_of_rec", num_of_rec + "");
		String getData = WebService.getJsonString(sendValue, map);		
		
	    try {
	    	if(getData != null) {
	    		JSONObject jsonObject = new JSONObject(getData);
		    	String succ = jsonObject.getString("success");
		    	if(succ.equals("1")) {
		    		
		    		String absPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		    		File folderPath = new File(absPath, "NewsImgs/");
		    		
		    		JSONArray jsonArr = jsonObject.getJSONArray("banners");
		    		for (int i = 0; i < jsonArr.length(); i++) {

		    			JSONObject Obj = jsonArr.getJSONObject(i);
		    			
		    			String vurl = Obj.getString("banner_url");
			    		String fileName = Obj.getString("bannerid");
			    		// The name is the URL's last path segment, so ".../banners/a1.jpg" gives
			    		// "a1.jpg". With no "/" in the URL, lastIndexOf gives -1, and the +1 makes
			    		// the whole URL the name.
			    		fileName = vurl.substring(vurl.lastIndexOf("/")+1);
			    		Log.e("EXT", fileName);
			    		
			    		File file = new File(absPath, "NewsImgs/" + fileName);				    	 
				        // An existing file is reused as is, so a changed image served under the
				        // same name is not fetched again.
				        if(!file.exists()) {
				        	URL fileurl = new URL(vurl);
				        	// downloadfile catches its own failures, so the name is still added
				        	// even when the image could not be saved. A malformed URL throws here
				        	// instead and ends the loop.
				        	downloadfile(folderPath, fileurl,fileName);				        
				        }
				 
				        /** Only the file name of the image goes into the list **/
						modalList.add(fileName);
					}		    		
		    		return modalList;
		    	}		    	
	    	}
	    } catch (Exception e) {
	      Log.e("exp", e.getMessage() + ""); 
	    }
		return modalList;
	  }
	
	/**
	 * Saves the service's contact and footer details into the default SharedPreferences. Unlike
	 * the list fetches, it sends no paging parameters.
	 */
	public void getBasicData(final Activity activity) {
		String sendValue = BaseURLService + "getBasicDetails.php";		
		String getData = WebService.getJsonString(sendValue);		
		if(getData != null) {
			try {
				JSONObject reply = new JSONObject(getData);
				String succ = reply.getString("success");
				if(succ.equals("1")) {
					// All twelve keys are read before the editor is opened, so a single missing
					// key leaves the stored preferences unchanged.
					JSONObject jsonObject = reply.getJSONObject("contacts");
		    		String address_s = jsonObject.getString("address_s");
		    		String address_e = jsonObject.getString("address_e");	
		    		String address_t = jsonObject.getString("address_t");	
		    		String tel = jsonObject.getString("tel");	
		    		String fax = jsonObject.getString("fax");	
		    		String email = jsonObject.getString("email");	
		    		String site1 = jsonObject.getString("site1");
		    		String site2 = jsonObject.getString("site2");
		    		String site3 = jsonObject.getString("site3");
		    		String site4 = jsonObject.getString("site4");
		    		String site5 = jsonObject.getString("site5");	
		    		String footer_text = jsonObject.getString("footer_text");
		    			    		
		    		prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		    		// Writes c_lang back with its current value, or "0" when it is unset, so the
		    		// key exists after the first successful call.
		    		String clang = prefs.getString("c_lang", "0");
		    		SharedPreferences.Editor editor = prefs.edit();		    		
		    		editor.putString("c_lang", clang);		    		
		    		editor.putString("address_s", address_s);
		    		editor.putString("address_e", address_e);
		    		editor.putString("address_t", address_t);
		    		editor.putString("tel", tel);
		    		editor.putString("fax", fax);
		    		editor.putString("email", email);
		    		editor.putString("site1", site1);
		    		editor.putString("site2", site2);
		    		editor.putString("site3", site3);
		    		editor.putString("site4", site4);
		    		editor.putString("site5", site5);
		    		editor.putString("footer_text", footer_text);	
		    		// commit writes synchronously; its boolean result is not checked.
		    		editor.commit();
				} 
			} catch (Exception e) {		      
		      Log.e("exp", e.getMessage() + ""); 
		    }
		}		
	  }
	
	/**
	 * Writes the URL's content to folderpath/filename and replaces any existing file. folderpath
	 * is created when it is missing.
	 */
	public void downloadfile(File folderpath, URL fileUrl, String filename){

	    try {

	    	Log.e("Folder Path", folderpath.getPath());
	    	Log.e("URL",fileUrl.toString());
	    	Log.e("File name",filename);

	        input  = fileUrl.openStream();

	        outputFile = new File (folderpath, filename);
	        Log.e("Exists", outputFile.exists()+"");
	        if (outputFile.exists()) {
	            outputFile.delete();
	        }
	        // Creates NewsImgs and any missing parent folders; it returns false when the folder
	        // already exists, and that result is ignored.
	        folderpath.mkdirs();
	        outputFile.createNewFile();
	        output = new FileOutputStream(outputFile);

	        final byte[] buffer = new byte[10000];

	        int bytesRead = 0;

	        // Copies the stream in chunks of 10000 bytes until read returns -1 at end of stream.
	        while ((bytesRead = input.read(buffer , 0, buffer.length)) >= 0) {
	            output.write(buffer, 0, bytesRead);
	        }

	    }
	    catch(Exception d)
	    {
	        d.printStackTrace();
	        // A cut-off download leaves no partial file, so a later run fetches it again.
	        new File(folderpath, filename).delete();
	    } finally {
	        // Closes both streams even when the copy failed.
	        try {
	            input.close();
	            output.close();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }

	}
}
