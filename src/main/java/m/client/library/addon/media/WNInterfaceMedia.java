/*
 * Exposes media operations to the JavaScript page in a WebView: playing audio and video, taking
 * photos, videos and voice recordings, picking media, listing media folders and files, deleting
 * files, copying a file into the album, resizing images, reading file details and opening a crop
 * screen. Screen-launching methods write callback names and options into the caller activity's
 * shared Parameters and then call the controller's actionMoveActivity with a numeric request code,
 * so those writes must come first. Listing, deleting, album and resize methods work synchronously
 * and report back by loading a "javascript:callback(...)" URL in the WebView on the UI thread.
 * Many wn2 methods also return a JSON string whose "status" is "PROCESSING" or "FAIL"; the real
 * result arrives through the callback.
 */
package m.client.library.addon.media;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.provider.MediaStore.Video;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

import m.client.android.library.core.common.CommonLibHandler;
import m.client.android.library.core.common.Parameters;
import m.client.android.library.core.control.AbstractInterface;
import m.client.android.library.core.utils.CommonLibUtil;
import m.client.android.library.core.utils.FileIoUtil;
import m.client.android.library.core.utils.IOUtils;
import m.client.android.library.core.utils.Logger;
import m.client.android.library.core.utils.PLog;
import m.client.android.library.core.view.AbstractActivity;
import m.client.library.addon.media.crop.CropImageActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no fields that a call's result depends on; each method works from its arguments, the
 * inherited callerObject and webView, and the shared Parameters and paths held by
 * CommonLibHandler.
 */
public class WNInterfaceMedia extends AbstractInterface {

	private static final int REQUEST_MEDIA_STATE	= 0;

	/**
	 * Static, so the three banner lines are logged by the first instance constructed and skipped
	 * by every later instance while the class stays loaded.
	 */
	private static boolean isPrintLog = false;
	
	public static final String[] PERMISSIONS = new String[] {
		Manifest.permission.CAMERA,
		Manifest.permission.READ_EXTERNAL_STORAGE,
		Manifest.permission.WRITE_EXTERNAL_STORAGE
	};
	
	/**
	 * Banner text written to the log once by the constructor; the tab characters only line the
	 * labels up in the log output.
	 */
	String version  = "version  \t\t[ 2.1.4.14 ]";
	String date     = "release_date \t[ 2016.08.04 ]";
	String name     = "name\t\t\t[ addon Media]";
	
	/**
	 * Hands the activity and WebView to AbstractInterface; the inherited callerObject and webView
	 * fields are what every method below uses to launch screens and to run JavaScript callbacks.
	 */
	public WNInterfaceMedia(AbstractActivity callerObject, WebView webView) {
		super(callerObject, webView);
		
		if ( !isPrintLog ) {
			Logger.w( version );
			Logger.w( date );
			Logger.w( name );
			
			isPrintLog = true;
		}
	}
	
	/** 
	 * Video를 재생 한다.
	 * @param url video 경로
	 * @param type 재생타입( NATIVE:네이티브 재생, WEB:내부 브라우져재생 )
	 * @return void
	 */
	public void wnShowVideo(String url, String type) {
		// Delegates to the wn2 version, so a local URL is first turned into a real file path
		// before being handed to the native player.
		wn2ShowVideo(url, type);
	}

	/**
	 * Reads "path" and "playType" from the JSON options and routes to audio or video playback.
	 * Both keys are required when options is non-empty: getString throws on a missing key, and the
	 * catch turns that into status "FAIL" with the exception message. With empty options, path and
	 * type stay "", wn2ShowVideo matches no type and does nothing, and "PROCESSING" is still
	 * returned.
	 */
	public String wn2MediaPlay(String options) {
		
		JSONObject processingValue = new JSONObject();
		
		try{
			
			String path 	= "";
			String playType	= "";
			
			// Set before any work so the returned string reads "PROCESSING" unless the catch below
			// overwrites it with "FAIL".
			processingValue.put("status", "PROCESSING");
			
			if( !TextUtils.isEmpty(options) ){
				
				JSONObject mediaOption = new JSONObject(options);  
				
				path 	  = mediaOption.getString("path");
				playType  = mediaOption.getString("playType");
			}
			
			// A plain substring test anywhere in the path: "/media/audio/a.mp3" goes to audio, and
			// so would "/video/audio_clip.mp4"; everything else is treated as video.
			if(path.contains("audio")){
				wn2PlayAudio(path, playType);
			}else{
				wn2ShowVideo(path, playType);
			}
		} catch( Exception e ) {
			e.printStackTrace();
			
			try {
				processingValue.put("status", "FAIL");
				processingValue.put("error", "Error Message: "+e.getMessage());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		
		return processingValue.toString();
	}
	
	/** 
	 * Video를 재생 한다.<br>
	 * @param url video 경로
	 * @param type 재생타입( NATIVE:네이티브 재생, WEB:내부 브라우져재생 )
	 * @return void
	 */
	public void wn2ShowVideo(String url, String type) {
		// Only "NATIVE", "WEB" and "YOUTUBE" are recognised, compared case-sensitively; any other
		// type, including null, returns without doing anything or reporting back.
		if( "NATIVE".equals(type) ) {
			Parameters params = new Parameters();
			
			String fileUrl = url;
			if(CommonLibUtil.isLocalSchema(url)){
				fileUrl = "file://" + IOUtils.getRealPath(callerObject, url );
			}
			
			params.putParam("url", fileUrl);
			// The URL travels in the launch Parameters under "url" rather than in the caller's
			// shared Parameters.
			CommonLibHandler.getInstance().getController().actionMoveActivity(61451, CommonLibUtil.getActionType(null), callerObject, null, params );
		}else if( "WEB".equals(type) || "YOUTUBE".equals(type) ) {
			// YouTube links are opened the same way as ordinary web links, through the internal
			// browser with UTF-8 query encoding.
			wnInternalWebBrowserCall( url , "UTF-8");
		}
	}
	
	/** 
	 * Audio를 재생 한다.
	 * @param url audio 경로
	 * @param type 재생타입( NATIVE:네이티브 재생, WEB:내부 브라우져재생 )
	 * @return void
	 */
	public void wnPlayAudio(String url, String type) {
		if( "NATIVE".equals(type) ) {
			Parameters params = new Parameters();
			String fileUrl = url;
			if(CommonLibUtil.isLocalSchema(url)){
				fileUrl = "file://" + url;
			}
			params.putParam("url", fileUrl);
			CommonLibHandler.getInstance().getController().actionMoveActivity(61464, CommonLibUtil.getActionType(null), callerObject, null, params);
		}else if( "WEB".equals(type) ) {
			wnInternalWebBrowserCall( url , "UTF-8");
		}
	}
	
	/** 
	 * Audio를 재생 한다.<br>
	 * @param url audio 경로
	 * @param type 재생타입( NATIVE:네이티브 재생, WEB:내부 브라우져재생 )
	 * @return void
	 */
	public void wn2PlayAudio(String url, String type) {
		// Same flow as wn2ShowVideo but with the audio request code; the accepted types are
		// "NATIVE" and "WEB" only.
		if( "NATIVE".equals(type) ) {
			Parameters params = new Parameters();
			String fileUrl = url;
			if(CommonLibUtil.isLocalSchema(url)){
				fileUrl = "file://" + IOUtils.getRealPath(callerObject, url );
			}
			params.putParam("url", fileUrl);
			CommonLibHandler.getInstance().getController().actionMoveActivity(61464, CommonLibUtil.getActionType(null), callerObject, null, params);
		}else if( "WEB".equals(type) ) {
			wnInternalWebBrowserCall( url , "UTF-8");
		}
	}
	
	/**
	 * 사진을 촬영하여 전달한다.
	 * @param saveFolder : 저장될 폴더
	 * @param callback : 촬영 후 호출 할 함수명
	 * @param fileName : 저장될 사진 파일명
	 */
	public void wnTakePhoto(String saveFolder, String callback, String fileName) {
		// The three-argument form defaults privacy to "NO", which selects external storage.
		wnTakePhoto(saveFolder, callback, fileName, "NO");
	}
	
	public void wnTakePhoto(String saveFolder, String callback, String fileName, String privacy) {
		wn2TakePhoto(saveFolder, callback, fileName, privacy);
	}
	
	/**
	 * 사진을 촬영하여 전달한다.<br>
	 * @param saveFolder : 저장될 폴더
	 * @param callback : 촬영 후 호출 할 함수명
	 * @param fileName : 저장될 사진 파일명
	 * @param privacy : NO가 아니면 내부 저장소에 저장
	 */
	public void wn2TakePhoto(String saveFolder, String callback, String fileName, String privacy) {
		
		// The shared camera is released and cleared before the capture screen starts, so that no
		// other holder keeps the device open and later code never reuses a released instance.
		if(CommonLibHandler.camera != null){
			CommonLibHandler.camera.release();
			CommonLibHandler.camera = null;
		}
		
		String name = "";
		String savePath = saveFolder;
		
		// TextUtils.isEmpty covers both null and "", so either becomes the root folder "/".
		if(TextUtils.isEmpty(savePath)){
			savePath = "/";
		}
		
		// "COMMON" is a keyword rather than a folder: it asks CommonLibUtil.getMeidaPath for a
		// ".jpg" name; any other value is treated as a folder and numbered with the "PHOTO"
		// prefix.
		if(!"COMMON".equals(savePath)){
			name = CommonLibUtil.getNameWithNumber(savePath, "PHOTO", fileName);
			// replaceAll takes a regex, but "//" has no special characters, so each doubled slash
			// is collapsed: "a//b" becomes "a/b", while "a///b" becomes "a//b" because matches do
			// not overlap.
			name = name.replaceAll("//", "/");
		}else{
			name = CommonLibUtil.getMeidaPath(fileName, ".jpg", "Y");
		} 
		
		// Callback and URI go into the caller's shared Parameters, not into launch parameters
		// (null is passed below), so they must be written before actionMoveActivity runs.
		callerObject.getParameters().putParam("TakePhoto_Callback", callback);
		callerObject.getParameters().putParam("TakePhoto_URI", name);
		
		// Null, empty and exactly "NO" choose external storage; every other value, including
		// lowercase "no", chooses internal storage.
		if(privacy == null || privacy.equals("") || privacy.equals("NO")) {
			callerObject.getParameters().putParam("TARGET_STORAGE", "EXTERNAL");
		} else {
			callerObject.getParameters().putParam("TARGET_STORAGE", "INTERNAL");			
		}
		
		CommonLibHandler.getInstance().getController().actionMoveActivity(61448, CommonLibUtil.getActionType(null), callerObject, null, null);			
	}	
	
	/**
	 * 동영상을 촬영한다.<br>
	 * @param saveFolder : 저장될 폴더
	 * @param callback : 촬영 후 호출 할 함수명
	 * @param fileName : 저장될 동영상 파일명
	 */
	public void wnTakeMovie(String saveFolder, String callback, String fileName) {
		// Defaults privacy to "NO", so the recording targets external storage.
		wnTakeMovie(saveFolder, callback, fileName, "NO");
	}
	
	public void wnTakeMovie(String saveFolder, String callback, String fileName, String privacy) {
		wn2TakeMovie(saveFolder, callback, fileName, privacy);
	}
	
	/**
	 * 동영상을 촬영후 소스리턴 명령<br>
	 * @param saveFolder : 저장될 폴더
	 * @param callback : 촬영 후 호출 할 함수명
	 * @param fileName : 저장될 동영상 파일명
	 * @param privacy : NO가 아니면 내부 저장소에 저장
	 */
	public void wn2TakeMovie(String saveFolder, String callback, String fileName, String privacy) {
		
		if(CommonLibHandler.camera != null){
			CommonLibHandler.camera.release();
			CommonLibHandler.camera = null;
		}
		
		String name = "";
		// Uses length() rather than TextUtils.isEmpty, so saveFolder must be non-null here; only
		// an empty string becomes "/".
		if(saveFolder.length() == 0){
			saveFolder = "/";
		}
		
		if(!"COMMON".equals(saveFolder)){
			name = CommonLibUtil.getNameWithNumber(saveFolder, "MOVIE", fileName);
			name = name.replaceAll("//", "/"); 
		}else{
			// With "COMMON" the caller's file name is used exactly as given; no extension is
			// added, unlike the photo path which asks for ".jpg".
			name = fileName;
		}		
		
		callerObject.getParameters().putParam("TakeMovie_Callback", callback);
		callerObject.getParameters().putParam("TakeMovie_URI", name);
		
		if(privacy == null || privacy.equals("") || privacy.equals("NO")) {
			callerObject.getParameters().putParam("TARGET_STORAGE", "EXTERNAL");
		} else {
			callerObject.getParameters().putParam("TARGET_STORAGE", "INTERNAL");			
		}		
		
		CommonLibHandler.getInstance().getController().actionMoveActivity(61449, CommonLibUtil.getActionType(null), callerObject, null, null);
	}
	
	/**
	 * 웹요청을 처리. <br>
	 * @param url
	 * @param encoding
	 */
	public void wnInternalWebBrowserCall(String url, String encoding) {

		//파라미터들을 URLEncoding 한다.		
		Logger.i("url :  " + url + "encoding : " + encoding);
		// Collects the rebuilt URL; whatever it holds when an exception is caught is what gets
		// opened.
		StringBuffer fsb = new StringBuffer();
		try{
			// Splitting on "?" yields the address first and the query second; only these two
			// tokens are read, so text after a second "?" is not copied.
			StringTokenizer first = new StringTokenizer(url, "?" );
			
			fsb.append(first.nextToken());
			// The "?" is appended speculatively and removed again below when there is no query.
			fsb.append("?");
			
			if(first.hasMoreTokens())
			{
				StringTokenizer second = new StringTokenizer(first.nextToken(), "&" );
				StringBuffer ssb = new StringBuffer();
				while(second.hasMoreTokens())
				{
					String retToken  = second.nextToken();
					// A parameter without "=" is kept verbatim and not encoded.
					if(retToken.indexOf('=') < 0) {
						ssb.append(retToken).append("&");
						continue;
					}
					
					// 첫 '=' 기준으로 Name 과 Value를 나눈다.
					String name = retToken.substring(0, retToken.indexOf('='));
					// The split is at the first "=", so a value such as "a=b" is encoded whole,
					// with its inner "=" becoming "%3D"; names are never encoded.
					String value = retToken.substring(retToken.indexOf('=')+1);
					ssb.append(name);
					ssb.append("=");
					ssb.append(URLEncoder.encode(value, encoding));
					ssb.append("&");
				}
				
				// Drops the trailing "&" left by the loop; the length check guards against a query
				// made only of delimiters.
				if(ssb.length() > 0)
					ssb.deleteCharAt(ssb.length() - 1);
				
				fsb.append(ssb.toString());
				
			}
			else
			{
				// No query part: removes the "?" appended above so the address is unchanged.
				fsb.deleteCharAt(fsb.length() - 1);
			}
		}catch (Exception e) {
			PLog.printTrace(e);
		}
		
		url = fsb.toString();
		
		Parameters param = new Parameters();
		
		if( !url.startsWith("http") ){
			url = "http://" + url;
		}

		param.putParam("url", url);			
		
		// Unlike the other launches here it passes a fixed 0 instead of getActionType(null) and a
		// literal "SLIDE_LEFT" argument.
		CommonLibHandler.getInstance().getController().actionMoveActivity(61452, 0, 
				callerObject, "SLIDE_LEFT", param);
	}
	
	/**
	 * path : 저장될 경로, FileName : 저장될 Voice명, callback : 호출 할 callback
	 */
	public void wnTakeVoice(String name, String fileName, String callback) {
		// Forwards to wn2TakeVoice, not to the four-argument wnTakeVoice, with privacy "NO"; both
		// four-argument forms behave the same.
		wn2TakeVoice(name, fileName, callback, "NO");
	}
	
	/**
	 * path : 저장될 경로, FileName : 저장될 Voice명, callback : 호출 할 callback
	 */
	public void wnTakeVoice(String name, String fileName, String callback, String privacy) {
	
		if(TextUtils.isEmpty(fileName)) {
			fileName = "sample_1";
		}
		
		Parameters parameters = new Parameters();
		parameters.putParam("path", name);
		parameters.putParam("FileName", fileName);
		
		//Voice Callback Function 저장.
		Log.d("NAVITE_INTERFACE", "TakeVoice_Callback:: " + callback);
		callerObject.getParameters().putParam("TakeVoice_Callback", callback);
		
		if(privacy == null || privacy.equals("") || privacy.equals("NO")) {
			callerObject.getParameters().putParam("TARGET_STORAGE", "EXTERNAL");
		} else {
			callerObject.getParameters().putParam("TARGET_STORAGE", "INTERNAL");			
		}		
		
		CommonLibHandler.getInstance().getController().actionMoveActivity(61450, CommonLibUtil.getActionType(null), callerObject, null, parameters);
	}
	
	/**
	 * Parses path, filename and callback (all required) plus an optional privacy defaulting to
	 * "NO", then starts voice recording. Nothing is returned; a missing key is only printed and no
	 * recording screen opens. Empty options still launch recording with empty path and callback
	 * and the default file name.
	 */
	public void wn2MediaTakeVoice(String options) {
		
		try{
			
			String path 	= ""; 
			String filename = "";
			String callback	= "";
			String privacy	= "NO";
			
			if( !TextUtils.isEmpty(options) ){ 
				
				JSONObject mediaOption = new JSONObject(options);
				
				if( mediaOption.has("privacy") ){
					privacy  = mediaOption.getString("privacy");
				}
				
				path 	  = mediaOption.getString("path");
				filename  = mediaOption.getString("filename");
				callback  = mediaOption.getString("callback");
			}
			
			wn2TakeVoice(path, filename, callback, privacy);
			
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}
	
	/**
	 * path : 저장될 경로, FileName : 저장될 Voice명, callback : 호출 할 callback
	 */
	public void wn2TakeVoice(String name, String fileName, String callback) {
		wn2TakeVoice(name, fileName, callback, "NO");
	}
	
	/**
	 * path : 저장될 경로, FileName : 저장될 Voice명, callback : 호출 할 callback
	 */
	public void wn2TakeVoice(String path, String fileName, String callback, String privacy) {
	
		if(TextUtils.isEmpty(fileName)) {
			fileName = "sample_1";
		}
		
		Parameters parameters = new Parameters();
		parameters.putParam("path", path);
		parameters.putParam("FileName", fileName);
		
		//Voice Callback Function 저장.
		Log.d("NAVITE_INTERFACE", "TakeVoice_Callback:: " + callback);
		callerObject.getParameters().putParam("TakeVoice_Callback", callback);
		
		if(privacy == null || privacy.equals("") || privacy.equals("NO")) {
			callerObject.getParameters().putParam("TARGET_STORAGE", "EXTERNAL");
		} else {
			callerObject.getParameters().putParam("TARGET_STORAGE", "INTERNAL");			
		}		
		
		CommonLibHandler.getInstance().getController().actionMoveActivity(61450, CommonLibUtil.getActionType(null), callerObject, null, parameters);
	}
	
	/**
	 * 공통미디어 선택 화면을 호출한다 (단말의 겔러리 사용)
	 * @param choiceDivision : SINGLE_CHOICE(단일)/MULTI_CHOICE(다중)
	 * @param mediaDivision : PHOTO/VIDEO/MOVIE(중첩)/VOICE(다중 선택 불가능)
	 * @param callFunction : 호출 할 FUNCTION명
	 */
	public void wnGetCommonMediaFiles(String choiceDivision, String mediaDivision, String callFunction) {
		if( "SINGLE_CHOICE".equals(choiceDivision.trim()) ){
			if( "PHOTO".equals(mediaDivision.trim()) ) {
				callerObject.getParameters().putParam("GetPhoto_Callback", callFunction);
				CommonLibHandler.getInstance().getController().actionMoveActivity(61444, CommonLibUtil.getActionType(null), callerObject, null, null);
			}else if( "MOVIE".equals(mediaDivision.trim()) || "VIDEO".equals(mediaDivision.trim()) ){
				callerObject.getParameters().putParam("GetMovie_Callback", callFunction);
				CommonLibHandler.getInstance().getController().actionMoveActivity(61445, CommonLibUtil.getActionType(null), callerObject, null, null);
			}else if( "VOICE".equals(mediaDivision.trim()) ){
				callerObject.getParameters().putParam("GetVoice_Callback", callFunction);
				CommonLibHandler.getInstance().getController().actionMoveActivity(61454, CommonLibUtil.getActionType(null), callerObject, null, null);
			}
		}else if( "MULTI_CHOICE".equals(choiceDivision.trim()) ){
			if( "PHOTO".equals(mediaDivision.trim()) ) {
				callerObject.getParameters().putParam("PhotoList_Callback", callFunction);
				CommonLibHandler.getInstance().getController().actionMoveActivity(61446, CommonLibUtil.getActionType(null), callerObject, null, null);
			}
		}
	}

	/** 
	 * 미디어 선택기능
	 * @param options 미디어 선택 관련 옵션 string
	 * @return 미디어 선택 실행결과 string
	 */
	public String wn2MediaPicker(String options) {
		
		JSONObject returnValue = new JSONObject();
		
		try{
			String path 	  = "";
			String mode 	  = "";
			String mediaType  = "";
			String callback	  = "";
			
			String columns  = "3";
			String detailMode = "N";
			String zoomMode   = "N";
			String maxCount	  = "0"; 
			
			returnValue.put("status", "PROCESSING");
			
			boolean isOld = false;
			
			if( !TextUtils.isEmpty(options) ){
				JSONObject mediaOption = new JSONObject(options);
				
				path 	  = mediaOption.getString("path");
				mode 	  = mediaOption.getString("mode");
				mediaType = mediaOption.getString("mediaType");
				callback  = mediaOption.getString("callback");
				
				// maxCount is optional and stays "0" when absent, unlike the required keys read
				// just above.
				maxCount  = getJsonString(mediaOption, "maxCount", "0");

				try {
				// All three of zoom, column and detail must be present; if any is missing the
				// request is treated as the older format and the values already read are ignored.
				zoomMode   = mediaOption.getString("zoom");
				columns    = mediaOption.getString("column");
				detailMode = mediaOption.getString("detail");
				
				}catch( Exception e ){
					PLog.d("NAVITE_INTERFACE","Old Version.");
					isOld = true;
					// Called from inside the catch, so an exception thrown by the older picker
					// escapes to the outer catch and the result becomes "FAIL".
					wn2GetCommonMediaFiles_old(mode, mediaType, maxCount, callback);
				}
			}
			
			// Prevents a second launch when the older picker has already been started.
			if( !isOld ) {
				wn2GetCommonMediaFiles(mode, mediaType, columns, zoomMode, detailMode, maxCount, callback);
			}
			
		} catch( Exception e ) {
			
			try {
				returnValue.put("status", "FAIL");
				returnValue.put("error", "Media picker is failed.");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		
		
		return returnValue.toString();
	}
	
	
	/**
	 * Returns defVal when obj is null or lacks the key, and also when getString throws; getString
	 * turns non-string values into text, e.g. a JSON number 5 is returned as "5".
	 */
	private String getJsonString( JSONObject obj, String key, String defVal ){
		
		String ret = defVal;
		
		if( obj != null && obj.has(key) ){
			try {
				ret = obj.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return ret;
		
	}
	
	/**
	 * 공통미디어 선택 화면을 호출한다 (단말의 겔러리 사용)
	 * @param choiceDivision : SINGLE(단일)/MULTI(다중)
	 * @param mediaDivision : PHOTO/VIDEO/MOVIE(중첩)/VOICE(다중 선택 불가능)/ALL
	 * @param callFunction : 호출 할 FUNCTION명
	 */
	public void wn2GetCommonMediaFiles_old(String choiceDivision, String mediaDivision, String callFunction) {
		// Delegates with maxCount "0".
		wn2GetCommonMediaFiles_old(choiceDivision, mediaDivision, "0", callFunction);
	}
	
	/**
	 * 공통미디어 선택 화면을 호출한다 (단말의 겔러리 사용)
	 * @param choiceDivision : SINGLE(단일)/MULTI(다중)
	 * @param mediaDivision : PHOTO/VIDEO/MOVIE(중첩)/VOICE(다중 선택 불가능)/ALL
	 * @param maxCount : 다중 선택 시 최대 선택 개수
	 * @param callFunction : 호출 할 FUNCTION명
	 */
	public void wn2GetCommonMediaFiles_old(String choiceDivision, String mediaDivision, String maxCount, String callFunction) {
		
		PLog.d("NAVITE_INTERFACE", "choiceDivision: " + choiceDivision + ", mediaDivision: " + mediaDivision + ", maxCount :" + maxCount );
		
		if( "SINGLE_CHOICE".equals(choiceDivision.trim()) || "SINGLE".equals(choiceDivision.trim()) ){
			if( "PHOTO".equals(mediaDivision.trim()) ) {
				
				callerObject.getParameters().putParam("mediaType", "single_image");
				
				callerObject.getParameters().putParam("GetPhoto_Callback", callFunction);
				CommonLibHandler.getInstance().getController().actionMoveActivity(61444, CommonLibUtil.getActionType(null), callerObject, null, null);
			}else if( "MOVIE".equals(mediaDivision.trim()) || "VIDEO".equals(mediaDivision.trim()) ){
				
				callerObject.getParameters().putParam("mediaType", "single_video");
				
				callerObject.getParameters().putParam("GetMovie_Callback", callFunction);
				CommonLibHandler.getInstance().getController().actionMoveActivity(61445, CommonLibUtil.getActionType(null), callerObject, null, null);
			}else if( "VOICE".equals(mediaDivision.trim()) ){
				callerObject.getParameters().putParam("GetVoice_Callback", callFunction);
				CommonLibHandler.getInstance().getController().actionMoveActivity(61454, CommonLibUtil.getActionType(null), callerObject, null, null);
			}else if( "ALL".equals(mediaDivision.trim()) ){
				callerObject.getParameters().putParam("GetMedia_Callback", callFunction);
				CommonLibHandler.getInstance().getController().actionMoveActivity(61466, CommonLibUtil.getActionType(null), callerObject, null, null);
			}
		}else if( "MULTI_CHOICE".equals(choiceDivision.trim()) || "MULTI".equals(choiceDivision.trim())  ){
			if( "PHOTO".equals(mediaDivision.trim()) || "ALL".equals(mediaDivision.trim()) ) {
				
				callerObject.getParameters().putParam("mediaType", "multi_image");
				
				callerObject.getParameters().putParam("PhotoList_Callback", callFunction);
				callerObject.getParameters().putParam("maxCount", maxCount);
				CommonLibHandler.getInstance().getController().actionMoveActivity(61446, CommonLibUtil.getActionType(null), callerObject, null, null);
			}
		}
	}	

	/**
	 * 공통미디어 선택 화면을 호출한다 (단말의 겔러리 사용)
	 * @param choiceDivision : SINGLE(단일)/MULTI(다중)
	 * @param mediaDivision : PHOTO/VIDEO/MOVIE(중첩)/VOICE(다중 선택 불가능)/ALL
	 * @param column : 1/2/3/4/5
	 * @param zoomMode : Y/N (미디어 사이즈 늘림 여부 default N)
	 * @param detailMode : Y/N (상세정보 출력 여부 default N)
	 * @param callFunction : 호출 할 FUNCTION명
	 */
	public void wn2GetCommonMediaFiles(String choiceDivision, String mediaDivision, String column, String zoomMode, String detailMode, String callFunction) {
		// Delegates with maxCount "0".
		wn2GetCommonMediaFiles(choiceDivision, mediaDivision, column, zoomMode, detailMode, "0", callFunction);
	}
	
	/**
	 * 공통미디어 선택 화면을 호출한다 (단말의 겔러리 사용)
	 * @param choiceDivision : SINGLE(단일)/MULTI(다중)
	 * @param mediaDivision : PHOTO/VIDEO/MOVIE(중첩)/VOICE(다중 선택 불가능)/ALL
	 * @param column : 1/2/3/4/5
	 * @param zoomMode : Y/N (미디어 사이즈 늘림 여부 default N)
	 * @param detailMode : Y/N (상세정보 출력 여부 default N)
	 * @param maxCount : 다중 선택 시 최대 선택 개수
	 * @param callFunction : 호출 할 FUNCTION명
	 */
	public void wn2GetCommonMediaFiles(String choiceDivision, String mediaDivision, String column, String zoomMode, String detailMode, String maxCount, String callFunction) {
		
		PLog.d("NAVITE_INTERFACE", "choiceDivision: " + choiceDivision + ", mediaDivision: " + mediaDivision + ", maxCount : " + maxCount);
		
		// Set when a dedicated screen has already been opened, so the shared picker below is not
		// launched as well.
		boolean isMove = false;
		
		callerObject.getParameters().putParam("detailMode", detailMode);
		callerObject.getParameters().putParam("zoomMode", zoomMode);
		callerObject.getParameters().putParam("columns", column);
		callerObject.getParameters().putParam("maxCount", maxCount);
		
		if( "SINGLE_CHOICE".equals(choiceDivision.trim()) || "SINGLE".equals(choiceDivision.trim()) ){
			if( "PHOTO".equals(mediaDivision.trim()) ) {
				callerObject.getParameters().putParam("mediaType", "single_image");
			}else if( "MOVIE".equals(mediaDivision.trim()) || "VIDEO".equals(mediaDivision.trim()) ){
				callerObject.getParameters().putParam("mediaType", "single_video");
			}else if( "VOICE".equals(mediaDivision.trim()) ){
				isMove = true;
				callerObject.getParameters().putParam("GetVoice_Callback", callFunction);
				CommonLibHandler.getInstance().getController().actionMoveActivity(61454, CommonLibUtil.getActionType(null), callerObject, null, null);
			}else if( "ALL".equals(mediaDivision.trim()) ){
				isMove = true;
				callerObject.getParameters().putParam("GetMedia_Callback", callFunction);
				CommonLibHandler.getInstance().getController().actionMoveActivity(61466, CommonLibUtil.getActionType(null), callerObject, null, null);
			}
		}else if( "MULTI_CHOICE".equals(choiceDivision.trim()) || "MULTI".equals(choiceDivision.trim())  ){
			if( "PHOTO".equals(mediaDivision.trim()) || "ALL".equals(mediaDivision.trim()) ) {
				callerObject.getParameters().putParam("mediaType", "multi_image");
			}
		}
		
		// Reached by single PHOTO and VIDEO too; they reuse the same picker screen, told apart
		// only by the "mediaType" parameter written above.
		if(!isMove) {
			callerObject.getParameters().putParam("PhotoList_Callback", callFunction);
			CommonLibHandler.getInstance().getController().actionMoveActivity(61446, CommonLibUtil.getActionType(null), callerObject, null, null);
		}
	}
	
	/**
	 * Folder 경로의 정보를 전달한다.
	 */
	public void wnGetMediaFolderInfo(final String folderPath, String mediaDivision, String callFunction) {
		wnGetMediaFolderInfo(folderPath, mediaDivision, callFunction, "NO");
	}
	
	/**
	 * Folder 경로의 정보를 전달한다.
	 */
	public void wnGetMediaFolderInfo(final String folderPath, String mediaDivision, String callFunction, String privacy) {
		
		File dir = null;
		if("PHOTO".equals(mediaDivision.trim()))
		{
			if(privacy == null || privacy.equals("") || privacy.equals("NO")) {
				dir = new File(CommonLibHandler.getInstance().g_strPhotoForNative+folderPath.substring(1));
			} else {
				dir = new File(CommonLibHandler.getInstance().g_strPhotoForNativeInternal+folderPath.substring(1));
			}
			
		}else if( "MOVIE".equals(mediaDivision.trim()) || "VIDEO".equals(mediaDivision.trim()) ){
			if(privacy == null || privacy.equals("") || privacy.equals("NO")) {
				dir = new File(CommonLibHandler.getInstance().g_strVideoForNative+folderPath.substring(1));
			} else {
				dir = new File(CommonLibHandler.getInstance().g_strVideoForNativeInternal+folderPath.substring(1));			
			}
		}else if( "VOICE".equals(mediaDivision.trim()) ){
			if(privacy == null || privacy.equals("") || privacy.equals("NO")) {
				dir = new File(CommonLibHandler.getInstance().g_strRecForNative+folderPath.substring(1));
			} else {
				dir = new File(CommonLibHandler.getInstance().g_strRecForNativeInternal+folderPath.substring(1));
			}
		}

		// 디렉토리만 필터링
		FileFilter dirFileter = new FileFilter() {
			public boolean accept(File pathname) {
				if (pathname.isDirectory()) {
					return true;
				} else {
					return false; 
				}
			}
		};
		
		// 파일만 필터링
		FileFilter fileFileter = new FileFilter() {
			public boolean accept(File pathname) {
				if (pathname.isDirectory()) {
					return false;
				} else {
					return true;
				}
			}
		};		
		
		// When the path is not an existing directory no callback is made at all, so the page gets
		// no answer.
		if(dir.isDirectory()) {
			File[] list		= dir.listFiles(dirFileter);
			JSONObject data	= new JSONObject();
			JSONArray arr	= new JSONArray();
			
			try {
				File[] subList;
				JSONObject item;
				
				for(int i = 0; i < list.length; i++) {
					item	= new JSONObject();
					subList	= list[i].listFiles(fileFileter);
					
					item.put("name",		list[i].getName());
					// listFiles returns null when the folder cannot be read, which is reported as
					// 0 files; sub-folders are not counted because of the file-only filter.
					item.put("subFileCnt",	subList != null ? subList.length : 0);
					
					arr.put(item);
				}
				
				data.put("mediaFolderInfo", arr);
			} catch (JSONException e) {
				PLog.printTrace(e);
			}
			
			// The JSON is spliced in as an object literal, e.g. cb(
			// {"mediaFolderInfo":[{"name":"trip","subFileCnt":2}]}).
			final StringBuffer sb = new StringBuffer("javascript:");
			sb.append(callFunction);
			sb.append("( ");
			sb.append(data.toString());
			sb.append(")");
			
			// WebView.loadUrl has to run on the UI thread, and this method may be called from
			// another thread by the JavaScript bridge.
			callerObject.runOnUiThread(new Runnable() {
				public void run() {
					Log.d("NAVITE_INTERFACE", "callFunction:: " + sb.toString());
					webView.loadUrl(sb.toString());
				}
			});
		}
	}

	/**
	 * Folder 경로의 정보를 전달한다.<br>
	 */
	public void wn2MediaGetFoldersInfo(String options) {
		
		try{
			String media = "";
			String path	 = "";
			String callback = "";
			String privacy = "YES";
			
			if( !TextUtils.isEmpty(options) ){
				
				JSONObject mediaOption = new JSONObject(options);
				
				media	 	= mediaOption.getString("media");
				path 	 	= mediaOption.getString("path");
				callback = mediaOption.getString("callback");
				privacy  = mediaOption.getString("privacy");
			}
			
			wn2GetMediaFolderInfo(path, media, callback, privacy);
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * Folder 경로의 정보를 전달한다.<br>
	 */
	public void wn2GetMediaFolderInfo(final String folderPath, final String mediaDivision, String callFunction, String privacy) {
		File dir = null;
		if("PHOTO".equals(mediaDivision.trim())) {
			if(privacy == null || privacy.equals("") || privacy.equals("NO")) {
				dir = new File(CommonLibHandler.getInstance().g_strPhotoForNative+folderPath.substring(1));
			} else {
				dir = new File(CommonLibHandler.getInstance().g_strPhotoForNativeInternal+folderPath.substring(1));
			}
		}else if( "MOVIE".equals(mediaDivision.trim()) || "VIDEO".equals(mediaDivision.trim()) ){
			if( privacy == null || privacy.equals("") || privacy.equals("NO") ) {
				dir = new File( CommonLibHandler.getInstance().g_strVideoForNative + folderPath.substring(1) );
			} else {
				dir = new File( CommonLibHandler.getInstance().g_strVideoForNativeInternal + folderPath.substring(1) );			
			}
		}else if( "VOICE".equals(mediaDivision.trim()) ) {
			if(privacy == null || privacy.equals("") || privacy.equals("NO")) {
				dir = new File(CommonLibHandler.getInstance().g_strRecForNative+folderPath.substring(1));
			} else {
				dir = new File(CommonLibHandler.getInstance().g_strRecForNativeInternal+folderPath.substring(1));
			}
		}else{
			if(privacy == null || privacy.equals("") || privacy.equals("NO")) {
				dir = new File(CommonLibHandler.getInstance().g_strPhotoForNative+folderPath.substring(1));
			} else {
				dir = new File(CommonLibHandler.getInstance().g_strPhotoForNativeInternal+folderPath.substring(1));	
			}
		}

		// 디렉토리만 필터링
		FileFilter dirFileter = new FileFilter() {
			public boolean accept(File pathname) {
				if (pathname.isDirectory()) {
					return true;
				} else {
					return false; 
				}
			}
		};
		
		// 파일만 필터링
		FileFilter fileFileter = new FileFilter() {
			public boolean accept(File pathname) {
				if (pathname.isDirectory()) {
					return false;
				} else {
					return true;
				}
			}
		};		
		
		if(dir.isDirectory()) {
			File[] list		= dir.listFiles(dirFileter);
			JSONObject data	= new JSONObject();
			JSONArray arr	= new JSONArray();
			
			try {
				File[] subList;
				JSONObject item;
				
				for(int i = 0; i < list.length; i++) {
					item	= new JSONObject();
					subList	= list[i].listFiles(fileFileter);
					
					item.put("name",		list[i].getName());
					item.put("subFileCnt",	subList != null ? subList.length : 0);
					
					arr.put(item);
				}
				
				data.put("mediaFolderInfo", arr);

			} catch (JSONException e) {
				PLog.printTrace(e);
			}
			
			final StringBuffer sb = new StringBuffer();
			sb.append("javascript:");
			sb.append(callFunction);
			sb.append("(");
			sb.append(data.toString());
			sb.append(")");
			
			callerObject.runOnUiThread(new Runnable() {
				public void run() {
					Log.d("NAVITE_INTERFACE", "callFunction:: " + sb.toString());
					webView.loadUrl(sb.toString());
				}
			});
		}
	}	
	
	/**
	 * Requires "mediaType" and "removeFiles" (itself a JSON string holding a "files" array);
	 * "callback" and "privacy" are optional, and the "YES" default for privacy selects the
	 * internal folders. Parse errors are printed and nothing is deleted or reported.
	 */
	public void wn2MediaRemove(String options) {
		
		try{
			
			String mediaType = "";
			String removeFiles 		= "";
			String callback			= "";
			String privacy			= "YES";
			
			if( !TextUtils.isEmpty(options) ){
				
				JSONObject mediaOption = new JSONObject(options);
				
				mediaType	 	= mediaOption.getString("mediaType");
				removeFiles 	 = mediaOption.getString("removeFiles");
				
				if( mediaOption.has("callback") )
					callback = mediaOption.getString("callback");
				
				if( mediaOption.has("privacy") )
					privacy  = mediaOption.getString("privacy");
				
				
			}
			
			wn2RemoveMediaFiles(removeFiles, mediaType, callback, privacy);
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}
	
	public void wnRemoveMediaFilesInfo(String removepath, String mediaDivision, String callFunction) {
		wnRemoveMediaFilesInfo(removepath, mediaDivision, callFunction, "NO");
	}
	
	/**
	 * Deletes each named file or folder below the media base and removes the matching MediaStore
	 * rows, then calls back with the bare result in quotes, e.g. cb( 'SUCCESS'). An unrecognised
	 * media value leaves path null, and the substring call below throws NullPointerException,
	 * which the JSONException catch does not handle, so it leaves the method without any callback.
	 */
	public void wnRemoveMediaFilesInfo(String removepath, String mediaDivision, String callFunction, String privacy) {
		String result = "SUCCESS";
		
		try {
			JSONObject removeFiles = new JSONObject(removepath);
			
			String path 		= null;
			Uri    contentUri	= null;
			StringBuffer where	= new StringBuffer();
			
			if("PHOTO".equals(mediaDivision.trim())) {
				if( privacy == null || privacy.equals("") || privacy.equals("NO") ) {
					path = CommonLibHandler.getInstance().g_strPhotoForNative;
				} else {
					path = CommonLibHandler.getInstance().g_strPhotoForNativeInternal;					
				}			
				contentUri	= MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				
				where.append(MediaColumns.DATA);
			}else if( "MOVIE".equals(mediaDivision.trim()) || "VIDEO".equals(mediaDivision.trim()) ){
				if( privacy == null || privacy.equals("") || privacy.equals("NO") ) {
					path = CommonLibHandler.getInstance().g_strVideoForNative;
				} else {
					path = CommonLibHandler.getInstance().g_strVideoForNativeInternal;					
				}				
				contentUri	= MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				where.append(MediaColumns.DATA);
			}else if( "VOICE".equals(mediaDivision.trim()) ){
				if( privacy == null || privacy.equals("") || privacy.equals("NO") ) {
					path = CommonLibHandler.getInstance().g_strRecForNative;
				} else {
					path = CommonLibHandler.getInstance().g_strRecForNativeInternal;					
				}				
				contentUri	= MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				
				where.append(MediaColumns.DATA); 
			}			
			
			// Drops the last character of the base path; for a base "X/" this gives "X", and a
			// name "/a.jpg" then resolves to "X/a.jpg".
			path = path.substring(0, path.length()-1);
			where.append(" like ? ");
			
			JSONArray arr = removeFiles.getJSONArray("files");
			
			for(int i = 0; i < arr.length(); i++) {
				String fileName = arr.getString(i);
				File file = null;
				File baseDir = null;
				// A name that begins with the app's external or internal files directory is used
				// as an absolute path and checked against that directory; any other name is taken
				// relative to the media base.
				if( !fileName.startsWith( CommonLibHandler.getInstance().getExternalFilesDir() ) &&
					!fileName.startsWith( CommonLibHandler.getInstance().getInternalFilesDir() ) ){
					file = new File(path + fileName);
					baseDir = new File(path);
				}else{
					file = new File(fileName);
					if( fileName.startsWith( CommonLibHandler.getInstance().getExternalFilesDir() ) ){
						baseDir = new File( CommonLibHandler.getInstance().getExternalFilesDir() );
					}else{
						baseDir = new File( CommonLibHandler.getInstance().getInternalFilesDir() );
					}
				}
				
				// Entries resolving outside their base, e.g. "/../other/a.jpg", are skipped
				// without changing the result.
				if(!isInsideFolder(baseDir, file)) {
					continue;
				}
				
				// Missing files are skipped silently; only a JSON parse error turns the result
				// into "FAIL".
				if(!file.exists()) {
					continue; 
				}
				
				// 디렉터리 삭제하면서 하위 파일들의 레코드를 삭제하여 동기화
				if(file.isDirectory()) {
					// delDir removes the files first; the MediaStore delete then matches every
					// DATA value starting with the folder's absolute path, via the trailing "%" in
					// the LIKE pattern.
					delDir(file);
					
					callerObject.getContentResolver().delete(
						contentUri, where.toString(),
						new String[] { file.getAbsolutePath() + "%" }
					);
				}
				// 파일 삭제하면서 동기화
				else {
					// The return value of delete() is not checked, so the result stays "SUCCESS"
					// even when the file remains.
					file.delete();
					
					callerObject.getContentResolver().delete(
						contentUri, where.toString(),
						new String[] { file.getAbsolutePath() }
					);
				}
			}
		} catch (JSONException e) {
			PLog.printTrace(e);
			result = "FAIL"; 
		}
		
		// With no callback name the deletion still happens, but nothing is reported to the page.
		if(!TextUtils.isEmpty(callFunction)) {
			final StringBuffer sb = new StringBuffer("javascript:");
			sb.append(callFunction);
			sb.append("( '");
			sb.append(result);
			sb.append("')");
			
			callerObject.runOnUiThread(new Runnable() {
				public void run() {
					Log.d("NAVITE_INTERFACE", "callFunction:: " + sb.toString());
					webView.loadUrl(sb.toString());
				}
			});
		}
	}
	
	/**
	 * Same deletion rules as wnRemoveMediaFilesInfo, but an unrecognised media value falls back to
	 * photos, and the result is a JSON object wrapped in quotes, e.g.
	 * cb('{"status":"FAIL","error":"Remove failed."}'), so the page receives a string it has to
	 * parse.
	 */
	public void wn2RemoveMediaFiles(String removepath, String mediaDivision, String callFunction, String privacy) {
		String result = "SUCCESS";
		
		try {
			JSONObject removeFiles = new JSONObject(removepath);
			
			String path 		= null;
			Uri    contentUri	= null;
			StringBuffer where	= new StringBuffer();
			
			if("PHOTO".equals(mediaDivision.trim())) {
				if( privacy == null || privacy.equals("") || privacy.equals("NO") ) {
					path = CommonLibHandler.getInstance().g_strPhotoForNative;
				} else {
					path = CommonLibHandler.getInstance().g_strPhotoForNativeInternal;					
				}
				contentUri	= MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				
				where.append(MediaColumns.DATA);					
			}else if( "MOVIE".equals(mediaDivision.trim()) || "VIDEO".equals(mediaDivision.trim()) ){
				if( privacy == null || privacy.equals("") || privacy.equals("NO") ) {
					path = CommonLibHandler.getInstance().g_strVideoForNative;
				} else {
					path = CommonLibHandler.getInstance().g_strVideoForNativeInternal;					
				}
				contentUri	= MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				where.append(MediaColumns.DATA);					
			}else if( "VOICE".equals(mediaDivision.trim()) ){
				if( privacy == null || privacy.equals("") || privacy.equals("NO") ) {
					path = CommonLibHandler.getInstance().g_strRecForNative;
				} else {
					path = CommonLibHandler.getInstance().g_strRecForNativeInternal;					
				}				
				contentUri	= MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				
				where.append(MediaColumns.DATA); 
			} else {
				if(privacy == null || privacy.equals("") || privacy.equals("NO") ) {
					path = CommonLibHandler.getInstance().g_strPhotoForNative;
				} else {
					path = CommonLibHandler.getInstance().g_strPhotoForNativeInternal;					
				}
				contentUri	= MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				
				where.append(MediaColumns.DATA);					
			}
			
			path = path.substring(0, path.length()-1);
			where.append(" like ? ");
			
			JSONArray arr = removeFiles.getJSONArray("files");
			
			for(int i = 0; i < arr.length(); i++) {
				
				String fileName = arr.getString(i);
				File file = null;
				File baseDir = null;
				
				if( !fileName.startsWith( CommonLibHandler.getInstance().getExternalFilesDir() ) &&
					!fileName.startsWith( CommonLibHandler.getInstance().getInternalFilesDir() ) ){
					file = new File(path + fileName);					
					baseDir = new File(path);
				}else{
					file = new File(fileName);
					if( fileName.startsWith( CommonLibHandler.getInstance().getExternalFilesDir() ) ){
						baseDir = new File( CommonLibHandler.getInstance().getExternalFilesDir() );
					}else{
						baseDir = new File( CommonLibHandler.getInstance().getInternalFilesDir() );
					}
				}
				
				if(!isInsideFolder(baseDir, file)) {
					continue;
				}
				
				if(!file.exists()) {
					continue; 
				}
				
				// 디렉터리 삭제하면서 하위 파일들의 레코드를 삭제하여 동기화
				if(file.isDirectory()) {
					
					delDir(file);					
					
					callerObject.getContentResolver().delete(
						contentUri, where.toString(),
						new String[] { file.getAbsolutePath() + "%" }
					);
					
				}
				// 파일 삭제하면서 동기화
				else {
					
					file.delete();
					
					callerObject.getContentResolver().delete(
						contentUri, where.toString(),
						new String[] { file.getAbsolutePath() }
					);
						
				}
				
			}
			
		} catch (JSONException e) {
			
			PLog.printTrace(e);
			
			result = "FAIL"; 
		}
		
		if(!TextUtils.isEmpty(callFunction)) {
			
			JSONObject returnValue = new JSONObject();
			
			try {
				// 작업 결과를 반환한다.
				returnValue.put("status", result);
				
				// Only "FAIL" gets an error text; "SUCCESS" sends the status alone.
				if( result.equals("FAIL") ){
					returnValue.put("error", "Remove failed.");
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}			
		
			final StringBuffer sb = new StringBuffer("javascript:");
			sb.append(callFunction);
			sb.append("('");
			sb.append(returnValue.toString());
			sb.append("')");
			
			callerObject.runOnUiThread(new Runnable() {
				public void run() {
					
					Log.d("NAVITE_INTERFACE", "callFunction:: " + sb.toString());
					
					webView.loadUrl(sb.toString());
				}
			});
		}
	}
	
	/**
	 * Compares canonical paths, which resolve ".." and symbolic links. The separator appended to
	 * the prefix stops a sibling with a longer name from matching: for base "/a/b", "/a/b/c" is
	 * inside but "/a/bc" is not. The base itself counts as inside, and any IOException counts as
	 * outside.
	 */
	private static boolean isInsideFolder(File baseDir, File file) {
		try {
			String basePath = baseDir.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return filePath.equals(basePath) || filePath.startsWith(prefix);
		} catch (IOException e) {
			PLog.printTrace(e);
			return false;
		}
	}
	
	/**
	 * Deletes depth-first, because File.delete fails on a non-empty directory; children are
	 * removed before the directory itself.
	 */
	private void delDir(File dir) {
		
		for(File file : dir.listFiles()) {
			if(file.isDirectory()) {
				delDir(file);
			}
			
			file.delete();
		}
		
		dir.delete();
	}
	
	
	public void wnGetMediaFilesInfo(final String folderPath, final String mediaDivision, final String callFunction) {
		wnGetMediaFilesInfo(folderPath, mediaDivision, callFunction, "NO");
	}
	
	/**
	 * Folder 경로의 정보를 전달한다.
	 */		
	public void wnGetMediaFilesInfo(final String folderPath, final String mediaDivision, final String callFunction, String privacy) {
		Uri contentUri 		= null;
		StringBuffer where	= new StringBuffer();
		StringBuffer searchPath	= new StringBuffer();
		
		String result 	= "SUCCESS";
		
		String[] proj = null;
		boolean isPhoto = false;
		
		if("PHOTO".equals(mediaDivision.trim())) {			
			contentUri	= MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			where.append(MediaColumns.DATA);
			
			if(privacy == null || privacy.equals("") || privacy.equals("NO")) {
				searchPath.append(CommonLibHandler.getInstance().g_strPhotoForNative);
			} else {
				searchPath.append(CommonLibHandler.getInstance().g_strPhotoForNativeInternal);				
			}
			
			proj = new String[] {
				MediaColumns.DATA,
				MediaColumns.DISPLAY_NAME,
				MediaColumns.DATE_MODIFIED,
				MediaColumns.SIZE
			};
			
			isPhoto = true;
		}else if( "MOVIE".equals(mediaDivision.trim()) || "VIDEO".equals(mediaDivision.trim()) ){
			contentUri	= MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			where.append(MediaColumns.DATA);
			
			if(privacy == null || privacy.equals("") || privacy.equals("NO")) {
				searchPath.append(CommonLibHandler.getInstance().g_strVideoForNative);
			} else {
				searchPath.append(CommonLibHandler.getInstance().g_strVideoForNativeInternal);				
			}
			
			proj = new String[] {
				MediaColumns.DATA,
				MediaColumns.DISPLAY_NAME,
				MediaColumns.DATE_MODIFIED,
				MediaColumns.SIZE,
				Video.VideoColumns.DURATION
			};
			
		}else if( "VOICE".equals(mediaDivision.trim()) ){
			contentUri	= MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			where.append(MediaColumns.DATA);
			
			if(privacy == null || privacy.equals("") || privacy.equals("NO")) {
				searchPath.append(CommonLibHandler.getInstance().g_strRecForNative);
			} else {
				searchPath.append(CommonLibHandler.getInstance().g_strRecForNativeInternal);				
			}
			
			proj = new String[] {
				MediaColumns.DATA,
				MediaColumns.DISPLAY_NAME,
				MediaColumns.DATE_MODIFIED,
				MediaColumns.SIZE,
				Video.VideoColumns.DURATION
			};
		}

		// "/" keeps the base folder; otherwise the first "/" is removed, so "/trip" appends "trip"
		// and "/a/b" appends "a/b".
		if(!"/".equals(folderPath)) {
			searchPath.append(folderPath.replaceFirst("/", ""));
		}
		
		// The LIKE pattern "<folder>/%" also matches files in deeper sub-folders; those are
		// filtered out by the parent check below.
		Cursor cursor = callerObject.getContentResolver().query(
			contentUri, proj, where.append(" like ?").toString(),
			new String[] { searchPath.toString() + "/%" }, null
		);

		cursor.moveToFirst();
		
		JSONObject data		= new JSONObject();
		JSONArray  array 	= new JSONArray();
		HashSet<String> indexed = new HashSet<String>();
		
		try {
			if(cursor.getCount() > 0) {
				// Both formatters use the device's default time zone.
				SimpleDateFormat format	= new SimpleDateFormat("yyyyMMddHHmmss");
				SimpleDateFormat durationFormat = new SimpleDateFormat("HHmmssSSS");
		
				JSONObject item;
				File       file;
				long	   time;
				
				do {
					item	= new JSONObject();
					file	= new File(cursor.getString(0));
					
					// Keeps only existing files whose parent is exactly the search folder: for
					// folder "B/trip", "B/trip/a.jpg" is kept and "B/trip/sub/b.jpg" is dropped.
					if(file.exists() && searchPath.toString().equals(file.getParent())) {
						item.put("path", cursor.getString(0));
						item.put("name", cursor.getString(1));
						item.put("size", cursor.getLong(3));
						
						// MediaStore DATE_MODIFIED is stored in seconds; any value below 10^12 is
						// treated as seconds and multiplied by 1000, e.g. 1,500,000,000 becomes
						// 1,500,000,000,000 ms, while millisecond values for recent times are
						// already above the threshold.
						long timeCheck = 1000000000000l;
						
						if(!isPhoto) {
							time = cursor.getLong(4);
							// Formats the duration as a time of day; subtracting the raw zone
							// offset cancels the formatter's local zone. In UTC+9 a duration of
							// 65,000 ms becomes 65,000 − 32,400,000, which prints as "000105000".
							// Durations of 24 hours or more wrap around.
							item.put("duration", durationFormat.format(time-TimeZone.getDefault().getRawOffset()));				
							
							time = cursor.getLong(2);
							time = (time<timeCheck)?(time*1000):(time);
							
							item.put("endDate", format.format(time));
							// The start time is estimated as the modification time minus the
							// duration in milliseconds.
							item.put("startDate", format.format(time-cursor.getLong(4)));				
						} else {	
							time = cursor.getLong(2);
							time = (time<timeCheck)?(time*1000):(time);
							
							item.put("saveDate", format.format(time));
						}
						
						array.put(item);
						// Names recorded here are skipped in the disk scan below, so a file is not
						// listed twice.
						indexed.add(file.getName());
					}
				} while(cursor.moveToNext());
			}
		} catch(Exception e) {
			PLog.printTrace(e);
			result = "FAIL";
		} finally {
			// Closed in finally so the cursor is released even when building an item throws.
			cursor.close();
		}
		
		File dir = new File(searchPath.toString());
		
		// 디렉토리만 필터링
		FileFilter dirFileter = new FileFilter() {
			public boolean accept(File pathname) {
				if (pathname.isDirectory()) {
					return true;
				} else {
					return false;
				}
			}
		};
		
		// 파일만 필터링
		FileFilter fileFileter = new FileFilter() {
			public boolean accept(File pathname) {
				if (pathname.isDirectory()) {
					return false;
				} else {
					return true;
				}
			}
		};		
		
		// Entries found only on disk carry the folder in "path", while MediaStore entries carry
		// the full file path.
		if(dir.isDirectory()) {
			File[] list		= dir.listFiles(dirFileter);
			SimpleDateFormat format	= new SimpleDateFormat("yyyyMMddHHmmss");						
			File[] dirFile = dir.listFiles(fileFileter);
			
			try {
				JSONObject item;
				long	   time;
				
				for(int j = 0; j < dirFile.length; j++) {
					if(indexed.contains(dirFile[j].getName())) continue;
					item	= new JSONObject();				
					item.put("path", searchPath.toString());
					item.put("name", dirFile[j].getName()); 
					item.put("size", dirFile[j].length());
					
					time = dirFile[j].lastModified();
					long timeCheck = 1000000000000l;
					time = (time<timeCheck)?(time*1000):(time);
					
					if(!isPhoto) {	
						MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
						try {	
							Log.d("NAVITE_INTERFACE", "searchPathm dirFile[j].getName():: " + searchPath + "/" + dirFile[j].getName());
							// Any failure here, including a null duration that makes parseLong
							// throw, falls to the catch, which records only "saveDate".
							metaRetriever.setDataSource(searchPath + "/" + dirFile[j].getName());
							
							String duration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);						
							SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault());
							// Disk-scanned durations use the "HH:mm:ss.SSS" pattern, unlike the
							// "HHmmssSSS" text produced for MediaStore rows.
							item.put("duration", sdf.format(new Date(Long.parseLong(duration) - TimeZone.getDefault().getRawOffset())));
							
							long startDate = time-Long.parseLong(duration);
							
							item.put("startDate", format.format(startDate));
							item.put("endDate", format.format(time));
							
							metaRetriever.release();						 
							
						} catch (Exception e) {
							e.printStackTrace();
							item.put("saveDate", format.format(time));
							// Released in both branches; the IOException catch is there because
							// release() can declare IOException.
							try { metaRetriever.release(); } catch (IOException e1) { e1.printStackTrace(); }
						}	
					} else {	
						item.put("saveDate", format.format(time));
					}
					
					array.put(item);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			try {
				JSONObject item;
				File[]    subList;
				
				// Files one level down are added with only a "name" of the form "sub/file",
				// without path, size or dates.
				for(int i = 0; i < list.length; i++) {
					subList = list[i].listFiles(fileFileter);
					
					for(int j = 0; j < subList.length; j++) {
						item	= new JSONObject();
						
						item.put("name", list[i].getName() +"/"+ subList[j].getName());
						
						array.put(item);
					}
				}
				
				// "mediaFileInfo" is attached only when the folder exists as a directory;
				// otherwise the data object stays empty even if MediaStore returned rows.
				data.put("mediaFileInfo", array);
			} catch (JSONException e) {
				PLog.printTrace(e);
				result = "FAIL";
			}
		}
		
		// 데이터가 없으면 EMPTY로 리턴
		if(array.length() <= 0) {
			result = "EMPTY"; 
		}
		
		final StringBuffer sb = new StringBuffer("javascript:");
		sb.append(callFunction);
		sb.append("( '").append(result).append("',");
		sb.append(data.toString());
		sb.append(")");
		
		callerObject.runOnUiThread(new Runnable() {
			public void run() {
				Log.d("NAVITE_INTERFACE", "callFunction:: " + sb.toString());
				webView.loadUrl(sb.toString());
			}
		});
	}

	/**
	 * Requires path, mediaType and callback, with privacy optional and defaulting to "YES"
	 * (internal folders). The listing runs synchronously before this returns, and its result
	 * reaches the page only through the callback; the returned string reports "PROCESSING", or
	 * "FAIL" when the options cannot be read.
	 */
	public String wn2MediaInfo(String options) {

		JSONObject processingValue = new JSONObject();

		try{
			String path 		= "";
			String mediaType = "";
			String callback		= "";
			String privacy 		= "YES";

			processingValue.put("status", "PROCESSING");

			if( !TextUtils.isEmpty(options) ){

				JSONObject mediaOption = new JSONObject(options);  

				path 	 	= mediaOption.getString("path");
				mediaType 	= mediaOption.getString("mediaType");
				callback = mediaOption.getString("callback");

				if(mediaOption.has("privacy")) {
					privacy = mediaOption.getString("privacy");
				}

			}

			wn2GetMediaFilesInfo(path, mediaType, callback, privacy);

		} catch( Exception e ) {
			e.printStackTrace();

			try {
				processingValue.put("status", "FAIL");
				processingValue.put("error", "Error message: " + e.getMessage());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		return processingValue.toString();
	}	

	public void wn2GetMediaFilesInfo(final String folderPath, final String mediaDivision, final String callFunction) {
		Log.d("wn2GetMediaFilesInfo", "wn2GetMediaFilesInfo");
		wn2GetMediaFilesInfo(folderPath, mediaDivision, callFunction, "NO");
	}

	/**
	 * Folder 경로의 정보를 전달한다.
	 */		
	public void wn2GetMediaFilesInfo(final String folderPath, final String mediaDivision, final String callFunction, String privacy) {
		Uri contentUri 		= null;
		StringBuffer where	= new StringBuffer();
		StringBuffer searchPath	= new StringBuffer();

		String result 	= "SUCCESS";
		String message = "failed.";

		String[] proj = null;
		boolean isPhoto = false;

		if("PHOTO".equals(mediaDivision.trim())) {			
			contentUri	= MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			where.append(MediaColumns.DATA);

			if(privacy == null || privacy.equals("") || privacy.equals("NO")) {
				searchPath.append(CommonLibHandler.getInstance().g_strPhotoForNative);
			} else {
				searchPath.append(CommonLibHandler.getInstance().g_strPhotoForNativeInternal);				
			}

			proj = new String[] {
					MediaColumns.DATA,
					MediaColumns.DISPLAY_NAME,
					MediaColumns.DATE_MODIFIED,
					MediaColumns.SIZE,
					MediaStore.Images.ImageColumns.ORIENTATION,
			};

			isPhoto = true;
		}else if( "MOVIE".equals(mediaDivision.trim()) || "VIDEO".equals(mediaDivision.trim()) ){
			contentUri	= MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			where.append(MediaColumns.DATA);

			if(privacy == null || privacy.equals("") || privacy.equals("NO")) {
				searchPath.append(CommonLibHandler.getInstance().g_strVideoForNative);
			} else {
				searchPath.append(CommonLibHandler.getInstance().g_strVideoForNativeInternal);				
			}

			proj = new String[] {
					MediaColumns.DATA,
					MediaColumns.DISPLAY_NAME,
					MediaColumns.DATE_MODIFIED,
					MediaColumns.SIZE,
					Video.VideoColumns.DURATION
			};

		}else if( "VOICE".equals(mediaDivision.trim()) ){
			contentUri	= MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			where.append(MediaColumns.DATA);

			if(privacy == null || privacy.equals("") || privacy.equals("NO")) {
				searchPath.append(CommonLibHandler.getInstance().g_strRecForNative);
			} else {
				searchPath.append(CommonLibHandler.getInstance().g_strRecForNativeInternal);				
			}

			proj = new String[] {
					MediaColumns.DATA,
					MediaColumns.DISPLAY_NAME,
					MediaColumns.DATE_MODIFIED,
					MediaColumns.SIZE,
					Video.VideoColumns.DURATION
			};
		}else{

			contentUri	= MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			where.append(MediaColumns.DATA);

			if(privacy == null || privacy.equals("") || privacy.equals("NO")) {
				searchPath.append(CommonLibHandler.getInstance().g_strPhotoForNative);
			} else {
				searchPath.append(CommonLibHandler.getInstance().g_strPhotoForNativeInternal);				
			}

			proj = new String[] {
					MediaColumns.DATA,
					MediaColumns.DISPLAY_NAME,
					MediaColumns.DATE_MODIFIED,
					MediaColumns.SIZE,
					MediaStore.Images.ImageColumns.ORIENTATION
			};

			isPhoto = true;
		}

		// Same folder joining as the older listing: "/" means the base folder and "/trip" appends
		// "trip".
		if(!"/".equals(folderPath)) {
			searchPath.append(folderPath.replaceFirst("/", ""));
		}

		Log.d("wn2GetMediaFilesInfo", "wn2GetMediaFilesInfo searchPath:: " + searchPath);
		Cursor cursor = callerObject.getContentResolver().query(
				contentUri, proj, where.append(" like ?").toString(),
				new String[] { searchPath.toString() + "/%" }, null
				);

		cursor.moveToFirst();

		JSONObject data		= new JSONObject();
		JSONArray  array 	= new JSONArray();
		HashSet<String> indexed = new HashSet<String>();

		try {
			if(cursor.getCount() > 0) {
				SimpleDateFormat format	= new SimpleDateFormat("yyyyMMddHHmmss");
				SimpleDateFormat durationFormat = new SimpleDateFormat("HHmmssSSS");

				JSONObject item;
				File       file;
				long	   time;

				do {
					item	= new JSONObject();
					file	= new File(cursor.getString(0));

					if(file.exists() && searchPath.toString().equals(file.getParent())) {
						
						String source = cursor.getString(0);
						// For MediaStore rows the source is the file's full path, and path and
						// alias are derived from it.
						String path = IOUtils.getRelativePathFromFullpath(source);
						String alias = IOUtils.getSchemeFromFullpath(source);
						item.put("source", source);
						item.put("alias", alias);	
						item.put("path", path);						
						item.put("name", cursor.getString(1));
						item.put("size", cursor.getLong(3));

						long timeCheck = 1000000000000l;

						if(!isPhoto) {
							// Column 4 means DURATION for audio and video but ORIENTATION for
							// photos, because the projection differs; isPhoto decides how it is
							// read.
							time = cursor.getLong(4);
							item.put("duration", durationFormat.format(time-TimeZone.getDefault().getRawOffset()));				

							time = cursor.getLong(2);
							time = (time<timeCheck)?(time*1000):(time);
							item.put("updated", format.format(time));
							// "created" is estimated as the modification time minus the duration;
							// for photos both dates below are the modification time.
							item.put("created", format.format(time-cursor.getLong(4)));				
						} else {	
							time = cursor.getLong(2);
							time = (time<timeCheck)?(time*1000):(time);
							item.put("created", format.format(time));
							item.put("updated", format.format(time));	
							item.put("orientation", cursor.getLong(4));							
						}

						array.put(item);
						indexed.add(file.getName());
					}
				} while(cursor.moveToNext());
			}
		} catch(Exception e) {
			PLog.printTrace(e);
			result = "FAIL";
			message = "failed";
		} finally {
			cursor.close();
		}

		Log.d("NAVITE_INTERFACE","searchPath.toString(): " + searchPath.toString());
		File dir = new File(searchPath.toString());

		// 디렉토리만 필터링
		FileFilter dirFileter = new FileFilter() {
			public boolean accept(File pathname) {
				if (pathname.isDirectory()) {
					Log.d("NAVITE_INTERFACE",  "callFunction:: dirFileter true");
					return true;
				} else {
					Log.d("NAVITE_INTERFACE",  "callFunction:: dirFileter false");
					return false;
				}
			}
		};

		// 파일만 필터링
		FileFilter fileFileter = new FileFilter() {
			public boolean accept(File pathname) {
				if (pathname.isDirectory()) {
					Log.d("NAVITE_INTERFACE",  "callFunction:: fileFileter false");
					return false;
				} else {
					Log.d("NAVITE_INTERFACE",  "callFunction:: fileFileter true");
					return true;
				}
			}
		};		

		if(dir.isDirectory()) {
			File[] list		= dir.listFiles(dirFileter);
			Log.d("NAVITE_INTERFACE", "list.length: " + list.length);
			SimpleDateFormat format	= new SimpleDateFormat("yyyyMMddHHmmss");						
			File[] dirFile = dir.listFiles(fileFileter);

			try {
				JSONObject item;
				long	   time;

				for(int j = 0; j < dirFile.length; j++) {
					if(indexed.contains(dirFile[j].getName())) continue;
					item	= new JSONObject();
					// For files found only on disk, source, path and alias describe the folder,
					// not the file, unlike the MediaStore entries above.
					String source = searchPath.toString();
					String webPath = IOUtils.getRelativePathFromFullpath(source);
					String alias = IOUtils.getSchemeFromFullpath(source);
					item.put("source", source);
					item.put("alias", alias);	
					item.put("path", webPath);
					item.put("name", dirFile[j].getName()); 
					item.put("size", dirFile[j].length());

					time = dirFile[j].lastModified();
					long timeCheck = 1000000000000l;
					time = (time<timeCheck)?(time*1000):(time);

					if(!isPhoto) {	
						MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
						try {	
							metaRetriever.setDataSource(searchPath + "/" + dirFile[j].getName());

							String duration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);						
							SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault());
							item.put("duration", sdf.format(new Date(Long.parseLong(duration) - TimeZone.getDefault().getRawOffset())));

							long startDate = time-Long.parseLong(duration);

							item.put("created", format.format(startDate));
							item.put("updated", format.format(time));

							metaRetriever.release();						 

						} catch (Exception e) {
							e.printStackTrace();
							// When the metadata cannot be read only "updated" is set, so these
							// entries have no "created" or "duration".
							item.put("updated", format.format(time));
							try { metaRetriever.release(); } catch (IOException e1) { e1.printStackTrace(); }
						}	
					} else {	
						item.put("updated", format.format(time));
					}

					array.put(item);
				}

			} catch (JSONException e) {
				// A JSON error in this pass is only logged; the result stays unchanged.
				Log.d("NAVITE_INTERFACE", e.getLocalizedMessage());
			}

			try {
				JSONObject item;
				File[]    subList;

				for(int i = 0; i < list.length; i++) {
					subList = list[i].listFiles(fileFileter);

					for(int j = 0; j < subList.length; j++) {
						item	= new JSONObject();

						item.put("name", list[i].getName() +"/"+ subList[j].getName());

						array.put(item);
					}
				}

				// "files" is added only when the folder exists; otherwise an empty result produces
				// "FAIL" below.
				data.put("files", array);

			} catch (JSONException e) {
				PLog.printTrace(e);
				result = "FAIL";
				message = "failed";
			}
		}

		// 데이터 엠티면 실패로 리턴
		if(array.length() <= 0) {
			result = "FAIL"; 
			message = "Empty.";
		}

		try {
			data.put("status", result);
			if(!result.equals("SUCCESS")){
				data.put("error", message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		final StringBuffer sb = new StringBuffer();
		sb.append("javascript:");
		sb.append(callFunction);
		sb.append("(");
		sb.append(data.toString());
		sb.append(")");

		callerObject.runOnUiThread(new Runnable() {
			public void run() {
				Log.d("NAVITE_INTERFACE", "callFunction:: " + sb.toString());
				webView.loadUrl(sb.toString());
			}
		});		
	}
	
	public static boolean isUrlScheme( String url ) {
        
        if( !url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("file://") && !url.startsWith("content://")  ) {
            return false;
        } else {
            return true;
        }
    
	}

	/**
	 * Validates the target folder and starts photo or video capture. Once options is non-empty all
	 * eight keys are required, so the defaults apply only to empty options. Paths that resolve to
	 * an asset resource, or whose text contains "/res" anywhere (which "/resume" also does), are
	 * refused with "FAIL" before any capture screen opens.
	 */
	public String wn2MediaCamera(String options){
		
		JSONObject returnValue = new JSONObject();
		
		try {
			String path 	  = "";
			String filename   = "";
			String mediaType  = "PHOTO";
			String direction  = "BACK";
			String overwrite  = "Y";
			String allowEdit  = "Y";
			String saveAlbum  = "Y";
			String callback	  = "";
			
			// 시작 알림
			returnValue.put("status", "PROCESSING");
			
			if( !TextUtils.isEmpty(options) ){
				
				JSONObject mediaOption = new JSONObject(options);
				
				path 	  = mediaOption.getString("path");
				filename  = mediaOption.getString("filename");
				mediaType = mediaOption.getString("mediaType");
				direction = mediaOption.getString("direction");
				overwrite = mediaOption.getString("overwrite");
				allowEdit = mediaOption.getString("allowEdit");
				saveAlbum = mediaOption.getString("saveAlbum");
				callback  = mediaOption.getString("callback");
			}
			
			String fullPath = IOUtils.getRealPath(callerObject, path);
			if( IOUtils.isAssetResource(fullPath) || path.contains("/res") ){
				returnValue.put("status", "FAIL");
				returnValue.put("error","Can't create file or directory in the area!!");
				return returnValue.toString();
			}
			
			
			// Only exactly "PHOTO" selects the camera for stills; every other value, including
			// "photo", starts video capture.
			if( mediaType.equals("PHOTO")){
				wn2MediaPhoto(path, callback, filename, direction, overwrite, allowEdit, saveAlbum);
			}else{
				wn2MediaMovie(path, callback, filename, direction, overwrite, allowEdit, saveAlbum);
			}
			
		} catch( Exception e ) {
			e.printStackTrace();
			
			try {
				returnValue.put("status", "FAIL");
				returnValue.put("error", "failed.");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		
		return returnValue.toString();
	}

	/**
	 * @param path : 저장될 이미지 경로
	 * @param callback : 촬영 후 호출 할 함수 명
	 * @param fileName : 저장될 이미지 파일명
	 */
	public void wn2MediaPhoto(String path, String callback, String fileName, String direction, String overwrite, String allowEdit, String saveAlbum){
		
		if(CommonLibHandler.camera != null){
			CommonLibHandler.camera.release();
			CommonLibHandler.camera = null;
		}
		
		String name = "";
	
		if( TextUtils.isEmpty(path) || path.startsWith("/media/photo") ){
			path = "/";
		}else if( IOUtils.isMediaLink(path) || IOUtils.isMediaPath(path) ||
				  IOUtils.isExtLink(path) || path.contains("ext://") ){
			saveAlbum = "Y";
		}
		
		// Album saves get a generated ".jpg" media path; other saves get a numbered name inside
		// the given folder, both honouring overwrite.
		if(!saveAlbum.equals("Y")) {
				
			name = CommonLibUtil.getNameWithNumber(path, "PHOTO", fileName, overwrite);
			name = name.replaceAll("//", "/"); 	
			PLog.d("NAVITE_INTERFACE", "image file name:: "+name);
		} else {
			name = CommonLibUtil.getMeidaPath(fileName, ".jpg", overwrite);
			PLog.d("NAVITE_INTERFACE", "getMeidaPath name:: "+name);
		}
		
		callerObject.getParameters().putParam("TakePhoto_Callback", callback);
		callerObject.getParameters().putParam("TakePhoto_URI", name);
		callerObject.getParameters().putParam("TakePhoto_Direction", direction);
		callerObject.getParameters().putParam("TakePhoto_EDIT", allowEdit);
		callerObject.getParameters().putParam("TARGET_STORAGE", saveAlbum.equals("Y") ?  "EXTERNAL" : "INTERNAL" );
		
		CommonLibHandler.getInstance().getController().actionMoveActivity(61448, CommonLibUtil.getActionType(null), callerObject, null, null);
	}	

	
	/**
	 * Same flow as wn2MediaPhoto with the movie request code. Ext links do not force album saving
	 * here, the album case keeps fileName unchanged, and allowEdit is not stored.
	 */
	public void wn2MediaMovie(String path, String callback, String fileName, String direction, String overwrite, String allowEdit, String saveAlbum){
		
		if(CommonLibHandler.camera != null){
			CommonLibHandler.camera.release();
			CommonLibHandler.camera = null;
		}
		
		String name = "";
		
		if( TextUtils.isEmpty(path) || path.startsWith("/media/video") ){
			path = "/";
		}else if( IOUtils.isMediaLink(path) || IOUtils.isMediaPath(path) ){
			saveAlbum = "Y";
		}
		
		
		if(!saveAlbum.equals("Y")) {
			name = CommonLibUtil.getNameWithNumber(path, "MOVIE", fileName, overwrite);
			name = name.replaceAll("//", "/");
		} else {
			name = fileName;	
		}		
		
		callerObject.getParameters().putParam("TakeMovie_Callback", callback);
		callerObject.getParameters().putParam("TakeMovie_URI", name);
		callerObject.getParameters().putParam("TakeMovie_Direction", direction);
		callerObject.getParameters().putParam("TARGET_STORAGE", saveAlbum.equals("Y") ?  "EXTERNAL" : "INTERNAL" );
		
		CommonLibHandler.getInstance().getController().actionMoveActivity(61449, CommonLibUtil.getActionType(null), callerObject, null, null);
	}	

	/**
	 * Requires path, filename, overwrite and callback once options is non-empty. It also refuses
	 * ext and media links, so recordings are only made in the app's own areas. The result arrives
	 * through the recorder's callback; this only reports "PROCESSING" or "FAIL".
	 */
	public String wn2MediaRecord(String options) {
		
		JSONObject returnValue = new JSONObject();
		
		try{
			
			String path 	  = "";
			String filename   = "";
			String overwrite  = "Y";
			String callback	  = "";
			
			returnValue.put("status", "PROCESSING");
			
			if( !TextUtils.isEmpty(options) ){
				
				JSONObject mediaOption = new JSONObject(options);  
				
				path 	  = mediaOption.getString("path");
				filename  = mediaOption.getString("filename");
				overwrite = mediaOption.getString("overwrite");
				callback  = mediaOption.getString("callback");
			}
			
			String fullPath = IOUtils.getRealPath(callerObject, path);
			if( IOUtils.isAssetResource(fullPath) || IOUtils.isExtLink(path) || IOUtils.isMediaLink(path) || path.contains("/res") ){
				returnValue.put("status", "FAIL");
				returnValue.put("error","Can't create file or directory in the area!!");
				return returnValue.toString();
			}
			
			
			wn2MediaVoice(path, filename, callback, overwrite);
			
		} catch( Exception e ) {
			
			try {
				returnValue.put("status", "FAIL");
				returnValue.put("error", "Recoding is failed.");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		
        return returnValue.toString();
	}
	
	/**
	 * path : 저장될 경로, FileName : 저장될 Voice명, callback : 호출 할 callback
	 */
	public void wn2MediaVoice(String path, String fileName, String callback, String overwrite) {
	
		if(TextUtils.isEmpty(fileName)) {
			fileName = "sample_1";
		}
		
		Parameters parameters = new Parameters();
		parameters.putParam("path", path);
		parameters.putParam("FileName", fileName);
		parameters.putParam("overwrite", overwrite);
		
		//Voice Callback Function 저장.
		PLog.d("NAVITE_INTERFACE", "TakeVoice_Callback:: " + callback);
		callerObject.getParameters().putParam("TakeVoice_Callback", callback);
		callerObject.getParameters().putParam("TARGET_STORAGE", "INTERNAL");
		
		CommonLibHandler.getInstance().getController().actionMoveActivity(61450, CommonLibUtil.getActionType(null), callerObject, null, parameters);
	}
	
	/**
	 * 경로에서 파일명을 추출한다.
	 * @param path 경로
	 * @return 마지막 '/' 뒤의 파일명
	 */
	public String getFileNameFromPath(String path){
		
		String fileName = path;
		
		if( path.contains("/") ){
			fileName = path.substring(path.lastIndexOf("/") + 1);
		} 
		
		return fileName;
		
	}
	
	/**
	 * 원본 파일을 Android media 폴더에 복사하여 앨범에 추가한다.
	 * @param options path, callback을 담은 옵션 string
	 * @return 처리 상태 JSON string
	 */
	public String wn2MediaAlbum(String options) {
		
		JSONObject processingValue = new JSONObject();
		
		try {
			String path		  = "";
			String callback	  = "";
			
			processingValue.put("status", "PROCESSING");
			
			if( !TextUtils.isEmpty(options) ){
				
				JSONObject mediaOption = new JSONObject(options);  
				
				path 	  = mediaOption.getString("path");
				callback  = mediaOption.getString("callback");
			}
			
			File saveFile = null;
			
			int idx;
			String fullPath = IOUtils.getRealPath(callerObject, path);
			
			String fileNameWithExtension = getFileNameFromPath(fullPath);
			
			Log.d("fileNameWithExtension", "fileNameWithExtension: " + fileNameWithExtension);
			
			// Splits at the first dot: "clip.v2.mp4" gives name "clip" and extension ".v2.mp4". A
			// name without a dot makes substring(0, -1) throw, which ends in "FAIL".
			idx = fileNameWithExtension.indexOf(".");
			String fileName = fileNameWithExtension.substring(0, idx);
			String extenstion = fileNameWithExtension.substring(idx, fileNameWithExtension.length());

			String copyPath = CommonLibUtil.getMeidaPath(fileName, extenstion, "Y");			
			try {
				FileIoUtil.copyFile(fullPath, copyPath, "YES");
				saveFile = new File(copyPath);
			} catch (IOException e) {
				// A failed copy leaves saveFile null, so the scanner call below throws and the
				// outer catch reports "FAIL".
				e.printStackTrace();
			}

			// 미디어 스캐닝을 한다.
			MediaScanner scanner	= MediaScanner.newInstance(callerObject);
			scanner.mediaScanning(saveFile.getPath());
			
			JSONObject returnValue = new JSONObject();
			
			//결과값으로 이미지 URL을 전달해 주어야 한다.
			returnValue.put("status", "SUCCESS");
			returnValue.put("path", IOUtils.getRelativePathFromFullpath(copyPath));
			returnValue.put("alias", IOUtils.getSchemeFromFullpath(copyPath));
			returnValue.put("source", copyPath);
			
			final StringBuffer sb = new StringBuffer();
			sb.append("javascript:");
			sb.append(callback);
			sb.append("(");
			sb.append(returnValue.toString());
			sb.append(")");
			
			callerObject.runOnUiThread(new Runnable() {
				public void run() {
					Log.d("NAVITE_INTERFACE", "wn2MediaAlbum callback:: " + sb.toString());
					webView.loadUrl(sb.toString());
				}
			});		
			
		} catch( Exception e ) {
			e.printStackTrace();
			
			try {
				processingValue.put("status", "FAIL");
				processingValue.put("error", "Error message: " +e.getMessage()); 
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		 
		return processingValue.toString();		
	}
	
	private String getJSONResult(String resultCode, String resultMsg, String path) {
		JSONObject result = new JSONObject();
		try {
			result.put("resultCode", resultCode);
			result.put("resultMsg", resultMsg);
			result.put("path", path); 
		} catch (JSONException e) {
			PLog.d("exWNResizeImage", e.getMessage());
		}
		return result.toString();
	}
	
	/**
	 * Rotates about the bitmap's centre with filtering. The original is recycled only when a new
	 * bitmap was produced. A degree of 0, a null bitmap, or an OutOfMemoryError returns the input
	 * unrotated.
	 */
	private synchronized Bitmap exWNResizeImageUtilGetRotatedBitmap(Bitmap bitmap, int degrees) {
		   if(degrees != 0 && bitmap != null) {
		          Matrix m = new Matrix();
		          m.setRotate(degrees, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
		          try {
		        	   Bitmap b2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
		        	   if (bitmap != b2) {
		        		   bitmap.recycle();
		        		   bitmap = b2;
		        	   }
		          } catch (OutOfMemoryError ex) {
		        	  PLog.e("exWNResizeImage", "OutOfMemoryError");
		          }
		   }
		   return bitmap;
		 }
	
	/**
	 * Maps the EXIF orientation tag to a clockwise angle of 90, 180 or 270. A missing tag, an
	 * unreadable file and every other orientation value, including the mirrored ones, give 0.
	 */
	private synchronized int exWNResizeImageUtilGetExifOrientation(String filepath) {
		int degree = 0;
		ExifInterface exif = null;
		try
		{
		  exif = new ExifInterface(filepath);
		}
		catch(IOException e)
		{
			PLog.e("exWNResizeImage", "cannot read exif");
		}
		if(exif != null) {
		  int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
		  if(orientation != -1) {
		    switch(orientation) {
		      case ExifInterface.ORIENTATION_ROTATE_90:
		        degree = 90;
		        break;

		      case ExifInterface.ORIENTATION_ROTATE_180:
		        degree = 180;
		        break;

		      case ExifInterface.ORIENTATION_ROTATE_270:
		        degree = 270;
		        break;

		      default:
		        degree = 0;
		        break;
		    }
		  }
		}
		return degree;
	}
	
	
	
	/**
	 * 이미지의 사이즈를 변경한다. 
	 * 사이즈변경 파라미터는 source, destination, dimension(width, height), quality, format 으로 받는다.
	 * @param options
	 * @return 처리 결과 JSON string ("path", "alias", "source", "status")
	 */
	public String wn2MediaOptimize(String options) {
		String destinationFolder = "";
		JSONObject processingValue = new JSONObject();
		
		String source		= "";
		String callback		= "";
		String destination	= "";
		String overwrite	= "false";
		String dimension	= null;
		String quality		= "1.0";
		String format		= "png";
		String outWidth		= "0";
		String outHeight	= "0";
		String realSourcePath = "";
		
		try {
			processingValue.put("status", "PROCESSING");			
			if( !TextUtils.isEmpty(options) ){				
				JSONObject mediaOption = new JSONObject(options);  
				
				source		= getJsonString(mediaOption, "source", "");	
				callback	= getJsonString(mediaOption, "callback", "");
				destination	= getJsonString(mediaOption, "destination", "");
				overwrite	= getJsonString(mediaOption, "overwrite", "false").toLowerCase();
				dimension	= getJsonString(mediaOption, "dimension", "{}");
				
				JSONObject jsonDimension = new JSONObject(dimension);
				
				outWidth	= getJsonString(jsonDimension, "width", "auto").toLowerCase(); 
				outHeight	= getJsonString(jsonDimension, "height", "auto").toLowerCase();
				quality		= getJsonString(mediaOption, "quality", "1.0");
				format		= getJsonString(mediaOption, "format", "png").toLowerCase();				
			}
				
			// Errors while reading options are swallowed; the values read so far are kept, and an
			// unresolved source then fails later when it is opened.
			realSourcePath = IOUtils.getRealPath(callerObject, source);
			
		}catch(Exception e){
			
		}
		
		String destinationPath = IOUtils.getRealPath(callerObject.getApplicationContext(), destination);
		File file = new File(destinationPath);
		if(file.exists()){
			// Boolean.parseBoolean accepts only "true" in any case; "yes" or "Y" keep the existing
			// file and choose a new name.
			if(!Boolean.parseBoolean(overwrite)){	            
				int pos = destinationPath.lastIndexOf(".");
				String ext = destinationPath.substring(pos);
				try {
					// Creates a temp file only to get a unique name, deletes it, then moves the
					// path from a "/cache" folder to "/files" by text replacement.
					File tempFile = File.createTempFile("TEMP", ext);
					tempFile.delete();
					destinationPath = tempFile.getCanonicalPath().replace("/cache", "/files");
					destination = IOUtils.getFullpathFromSCHEME(destinationPath);
				} catch (IOException e1) { 
					e1.printStackTrace();
				}         
			}else{
				FileIoUtil.removeFile(destinationPath);
			}			
		}
			
		// 저장 디렉터리가 없으면 생성
		destinationFolder = destinationPath.substring(0, destinationPath.lastIndexOf("/"));
		File destinationDir = new File(destinationFolder);
		if (!destinationDir.exists()) {
			destinationDir.mkdirs();
		} 
		 
		try{

			JSONObject imageSizeJson = new JSONObject( getBitmapOfWidthHeight(realSourcePath) );
			
			String oriWidth = getJsonString( imageSizeJson, "width", "0" );
			String oriHeight = getJsonString( imageSizeJson, "height", "0" );
			
			int nWidth = Integer.valueOf(oriWidth);
			int nHeight = Integer.valueOf(oriHeight);

			if(outWidth.equals("auto") && outHeight.equals("auto")){
				
				outWidth = oriWidth;
				outHeight = oriHeight;				
				
			}else if(outWidth.equals("auto")){
				
				int _outHeight = Integer.valueOf(outHeight);
				// Integer arithmetic keeps the ratio: a 4000×3000 source with height 600 gives
				// width 600*4000/3000 = 800, and width 1000 gives height 1000*3000/4000 = 750.
				int _outWidth = _outHeight * nWidth / nHeight;
				outWidth = String.valueOf(_outWidth);
				
			}else if(outHeight.equals("auto")){
				
				int _outWidth = Integer.valueOf(outWidth);
				int _outHeight =  _outWidth * nHeight / nWidth;
				outHeight = String.valueOf(_outHeight);
				
			}
			
			//String option 사이즈를 Interger값으로 바꿈
			int nOutWidth = Integer.valueOf(outWidth);
			int nOutHeight = Integer.valueOf(outHeight);      
			
			//0.0~1.0값을 0~100으로 바꿈
			double dQuality = Double.valueOf(quality);
			// Quality 0.0–1.0 becomes 0–100, e.g. "0.8" becomes 80. It is used only for JPEG,
			// since PNG is always written at 100.
			int nQuality = (int)(dQuality*100);
			
			//스케일의 비율을 구함
			double dwScale = nOutWidth / (double)nWidth;
			double dhScale = nOutHeight / (double)nHeight;
			
			//큰값을 스케일 값에 선택함.
			double dScale = (dwScale > dhScale)?(dwScale):(dhScale);
			
			InputStream in;
       
			in = new FileInputStream(realSourcePath);
			BitmapFactory.Options o = new BitmapFactory.Options();
			// For 4000×3000 to 800×600 the ratio is 0.2, so inSampleSize is 5, which the decoder
			// rounds down to a power of two, 4, giving about 1000×750. Upscaling makes the value
			// 0, which BitmapFactory treats as 1.
			o.inSampleSize = (int)(1 / dScale);  
          
			Bitmap b = BitmapFactory.decodeStream(in, null, o);
			in.close();
            
			// Scales to exactly the requested size, which may change the aspect ratio when both
			// width and height are given.
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(b, nOutWidth, nOutHeight, true);
           
			if (b != scaledBitmap){
				b.recycle();
			}
          
			try (FileOutputStream out = new FileOutputStream(destinationPath)) {
	    	  

				// Rotation is applied after scaling, so for 90 or 270 degrees the output swaps
				// dimensions, e.g. 800×600 is saved as 600×800.
				int nDegree = exWNResizeImageUtilGetExifOrientation(realSourcePath);				
				
				PLog.d("exWNResizeImage", "GetExifOrientation:"+nDegree);
				if (nDegree != 0) 
				{
					scaledBitmap = exWNResizeImageUtilGetRotatedBitmap(scaledBitmap, nDegree);
				}  
	    	   
				// Only "png" and "jpg" are recognised; for any other format the compress step is
				// skipped.
				if (format.toLowerCase().equals("png")){  
					scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);	    	  
				}else if (format.toLowerCase().equals("jpg")){
					scaledBitmap.compress(Bitmap.CompressFormat.JPEG, nQuality, out);	    	  
				}   
	    	    
				out.flush();
				out.close();
	    	    
				PLog.d("exWNResizeImage", " save image: "+destinationPath);				
	    	    
	    	    // Bitmap 메모리 해제
				scaledBitmap.recycle();
				System.gc();
	    	   
							
				//결과값으로 이미지 URL을 전달해 주어야 한다.
				processingValue.put("status", "SUCCESS");
				processingValue.put("path", IOUtils.getRelativePathFromFullpath(destinationPath));
				processingValue.put("alias", IOUtils.getSchemeFromFullpath(destinationPath));
				processingValue.put("source", destinationPath);
				
				final StringBuffer sb = new StringBuffer("javascript:");
				sb.append(callback);
				sb.append("( ");
				sb.append(processingValue.toString());
				sb.append(")");
				
				callerObject.runOnUiThread(new Runnable() {
					public void run() {
						webView.loadUrl(sb.toString());
					}
				});
	    	   
	    	   
			} catch (Exception e) {
				e.printStackTrace();
				// Removes a partly written destination so a failed resize leaves no half-written
				// file behind.
				new File(destinationPath).delete();
				processingValue.put("status", "FAIL");
				processingValue.put("error", "이미지를 저장중 오류가 발생하였습니다."); 
			}
			
		} catch (IOException e) { 
			try {
				processingValue.put("status", "FAIL");
				processingValue.put("error", "파일을 찾을 수 없습니다."); 
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		} catch (Exception e) {
			try {
				processingValue.put("status", "FAIL");
				processingValue.put("error", "이미지를 저장중 오류가 발생하였습니다."); 
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		
		return processingValue.toString();		    	  
	} 
	
	
	/**
	 * Decodes only the header, with inJustDecodeBounds, so no pixel memory is allocated. Width and
	 * height are returned as strings; when the file cannot be decoded BitmapFactory reports -1 for
	 * both.
	 */
	private String getBitmapOfWidthHeight(String fileName) throws JSONException { 
		JSONObject result = new JSONObject();
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(fileName, options);
			result.put("width", String.valueOf(options.outWidth));
			result.put("height", String.valueOf(options.outHeight));
		}catch(Exception e) {
			result.put("width", "0");
			result.put("height", "0");
		}
		return result.toString();
	}
	
	/** 
	 * 전달받은 경로에 대한 정보를 가져온다. 
	 * 정보는 생성일,수정일,파일이름,크기를 리턴한다.
	 * @param options path를 담은 옵션 string
	 * @return JSONObject("path":"경로", "status":"성공여부", "created":"생성일", "updated":"수정일", "name":"파일이름", size:"파일크기")
	 */
	public String wn2MediaGet(String options) {

		
		JSONObject returnValue = new JSONObject();
		
		try{
			
			String path 	  = "";
			
			if( !TextUtils.isEmpty(options) ){
				
				JSONObject mediaOption = new JSONObject(options);  
				
				path 	  = mediaOption.getString("path");
			}
			
			String fullPath = IOUtils.getRealPath(callerObject, path);
			
			returnValue.put("error", "");
			returnValue.put("status", "SUCCESS");
			
			JSONObject fileInfo = null;
			if( IOUtils.isAssetResource(fullPath) ){
				fileInfo = new JSONObject( IOUtils.getAssetFileInfo(callerObject.getApplicationContext(), fullPath) );
			}else{
				fileInfo = new JSONObject( IOUtils.getFileInfo(fullPath) );						
			}
			
			returnValue.put("created", getJsonString(fileInfo, "created", ""));
			returnValue.put("updated", getJsonString(fileInfo, "updated", ""));
			returnValue.put("path", getJsonString(fileInfo, "path", ""));
			returnValue.put("alias", getJsonString(fileInfo, "alias", ""));
			returnValue.put("source", getJsonString(fileInfo, "source", ""));
			returnValue.put("name", getJsonString(fileInfo, "name", "")); 
			returnValue.put("size", getJsonString(fileInfo, "size", ""));
			// Read for every file; non-images give 0 because no orientation tag is found.
			returnValue.put("orientation",exWNResizeImageUtilGetExifOrientation(fullPath));
			returnValue.put("duration","0");
			
			String imageSize = getBitmapOfWidthHeight(fullPath);
			JSONObject obj = new JSONObject( imageSize );
			
			returnValue.put("pixcelWidth", getJsonString(obj, "width", "0"));
			returnValue.put("pixcelHeight", getJsonString(obj, "height", "0"));
			
			// Uri.fromFile always gives a "file" URI, so the MIME type is guessed from the file
			// extension.
			Uri uri = Uri.fromFile(new File(fullPath));
			String mimeType = getMimeType(uri);

			String type = "";
			String format = "";
			if(mimeType != null){
				try{
					String[] formatParts = mimeType.split("/");
					// The format is the subtype after the last "/": "image/jpeg" gives "jpeg".
					format = formatParts[formatParts.length - 1];
				} catch(Exception e) {
					Logger.e("unknown mimetype");
				}
				
				if (mimeType.contains("image/")) {
					type = "PHOTO";
				}else if(mimeType.contains("video/")){
					// Video values replace the image-based ones; if the retriever fails, the
					// earlier values and duration "0" remain.
					type = "VIDEO"; 	
					try{
						JSONObject videoInfo = new JSONObject(getVideoInfo(fullPath));
						returnValue.put("duration", getJsonString(videoInfo, "duration", "0"));
						returnValue.put("pixcelHeight", getJsonString(videoInfo, "height", "0"));
						returnValue.put("pixcelWidth", getJsonString(videoInfo, "width", "0"));
						returnValue.put("orientation", getJsonString(videoInfo, "rotation", "0"));
					}catch(JSONException e){
						
					}catch(Exception e){ 
						
					}
				}
			}
			
			// Audio and other non-image, non-video types leave type as an empty string.
			returnValue.put("type", type);
			returnValue.put("format", format);
			
		} catch( Exception e ) {
			e.printStackTrace();
			
			try {
				returnValue.put("status", "FAIL");
				returnValue.put("error", e.toString());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		
		return returnValue.toString();
	}
	
	/**
	 * Content URIs ask the ContentResolver; every other URI uses the lowercased file extension and
	 * MimeTypeMap, which returns null for an unknown extension.
	 */
	private String getMimeType(Uri uri) {
		
        String mimeType = null;
		
	    if ( uri.getScheme().equals( ContentResolver.SCHEME_CONTENT )) {
	         ContentResolver cr = callerObject.getApplicationContext().getContentResolver();
	         mimeType = cr.getType(uri);
	    } else {
	       
	    	 String fileExtension = MimeTypeMap.getFileExtensionFromUrl( uri.toString() );
	         mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
	    }
		
		
		return mimeType;
	}
	
	/**
	 * Reads duration, height, width and rotation as strings. A null metadata value removes that
	 * key from the JSON, so callers fall back to their defaults. A setDataSource failure
	 * propagates to the caller after finally releases the retriever.
	 */
	private String getVideoInfo(String filepath) throws IOException {
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		
		JSONObject obj = new JSONObject();
		try {
			mmr.setDataSource(filepath); 
			obj.put("duration", mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)); 
			obj.put("height", mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
			obj.put("width", mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
			obj.put("rotation", mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
			
		} catch (JSONException e) {
			e.printStackTrace();
		} finally{
			mmr.release();
			mmr = null;
		}
		
		return obj.toString();
	}
	
	/** 
	 * 전달받은 경로의 이미지에 대하여 crop 화면을 호출한다. 
	 * @param options crop 옵션 JSON string
	 * @return 처리 상태 JSON string
	 */
	public String wn2MediaCrop(String options) {
		
		JSONObject returnValue = new JSONObject();
		
		try{
			
			returnValue.put("status", "PROCESSING");
			
			Intent intent = new Intent(callerObject, CropImageActivity.class);
			intent.putExtra("req-json-object", options);
			callerObject.startActivityForResult(intent, 61468);
			
		} catch( Exception e ) {
			e.printStackTrace();
			
			try {
				returnValue.put("status", "FAIL");
				returnValue.put("error", "포멧 오류");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		
		return returnValue.toString();
		
	}
}
