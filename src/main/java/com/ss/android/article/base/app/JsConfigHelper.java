/*
 * Keeps a downloadable zip of JavaScript and CSS files in step with a server-supplied version, MD5
 * and URL. updateFromJson records the advertised values and, once the launch monitor has started,
 * calls tryFetchJs. tryFetchJs throttles requests and starts a FetchJsTask on a background thread.
 * That task downloads ss_js_res/android.js.dat, checks its MD5, unpacks it into a directory named
 * after the version, and posts the result to the main thread. There onFetchResult persists the
 * saved version, which getJsPath uses to return the unpacked directory.
 */
package com.ss.android.article.base.app;

import com.ss.android.common.util.NumberUtils;
import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.article.common.monitor.AppLaunchMonitor;
import com.bytedance.common.utility.DigestUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.compat.SharedPrefsEditorCompat;
import com.bytedance.common.utility.concurrent.BackgroundTask;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.util.AppInstallUtils;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.LogUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class JsConfigHelper {
	Context appContext;
	AppData articleApp;
	
	protected int jsVersion;
	protected String jsMd5;
	protected String jsUrl;
	/**
	 * Version and MD5 of the last package unpacked successfully. They are written only by
	 * onFetchResult, under the saved_zip_js_* keys.
	 */
	protected int savedJsVersion;
	protected String savedJsMd5;
	/**
	 * Set by tryFetchJs and cleared in onFetchResult, so tryFetchJs starts no second task until
	 * the first reports back.
	 */
	protected boolean fetching = false;
	protected long lastFetchTime = 0;
	protected File jsDir = null;
	protected long lastDirCheckTime = 0;
	protected long lastFileCheckTime = 0;
	
	public JsConfigHelper(Context context, AppData app) {
		appContext = context.getApplicationContext();
		articleApp = app;
	}
	
	/**
	 * Missing keys give version 0 and empty strings, which tryFetchJs and getJsPath treat as no
	 * usable package.
	 */
	void loadPrefs(SharedPreferences sp) {
		jsVersion = sp.getInt("zip_js_version", 0);
		jsMd5 = sp.getString("zip_js_md5", "");
		jsUrl = sp.getString("zip_js_url", "");
		savedJsVersion = sp.getInt("saved_zip_js_version", 0);
		savedJsMd5 = sp.getString("saved_zip_js_md5", "");
	}
	
	/**
	 * Writes only the advertised values; the saved_* values are persisted by onFetchResult. The
	 * caller owns the editor and must commit or apply it.
	 */
	void savePrefs(SharedPreferences.Editor ed) {
		ed.putInt("zip_js_version", jsVersion);
		ed.putString("zip_js_md5", jsMd5);
		ed.putString("zip_js_url", jsUrl);
	}
	
	/**
	 * Returns true if any of the three advertised values changed. Any change also zeroes
	 * lastFetchTime, so the throttle in tryFetchJs does not delay the new package.
	 */
	boolean updateFromJson(JSONObject json) {
		boolean changed = false;
		boolean needFetch = false;
		// A null config, or one without zip_js_version, is replaced by built-in defaults, so such
		// a config moves the fields to the built-in package instead of leaving them unchanged.
		if (json == null || !json.has("zip_js_version")) {
		    json = new JSONObject();
		    try {
                json.put("zip_js_version", 5501);
                json.put("zip_js_md5", "cebde15697c4f879b5d8e29464117aab");
                json.put("zip_js_url", "http://static.cdn.example/site/download/app/res/video/js_v5501.zip");
            } catch (JSONException e) {
                e.printStackTrace();
            }
		}
		int version = json.optInt("zip_js_version", -1);
		// A missing or non-positive version is ignored. For example, a version of 0 leaves
		// jsVersion as it was.
		if (version > 0 && version != jsVersion) {
			jsVersion = version;
			changed = true;
			needFetch = true;
		}
		String md5 = json.optString("zip_js_md5");
		// The MD5 is lowercased before comparing, so values that differ only in letter case do not
		// count as a change.
		if (md5 != null) {
			md5 = md5.toLowerCase(Locale.getDefault());
		}
		if (!StringUtils.equal(jsMd5, md5)) {
			jsMd5 = md5;
			changed = true;
			needFetch = true;
		}
		String jsUrlTemp = json.optString("zip_js_url");
		if (!StringUtils.equal(jsUrl, jsUrlTemp)) {
			jsUrl = jsUrlTemp;
			changed = true;
			needFetch = true;
		}
		if (needFetch) {
			lastFetchTime = 0;
		}
		if (changed && AppLaunchMonitor.isStarted()) {
			tryFetchJs();
		}
		return changed;
	}
	
	/**
	 * The package is valid only when js/android.js, js/lib.js and css/android.css all exist as
	 * non-empty files under dir.
	 */
	boolean isJsPackageValid(File dir) {
		boolean valid = false;
		File f = new File(dir, "js/android.js");
		if (f.isFile() && f.length() > 0) {
			f = new File(dir, "js/lib.js");
			if (f.isFile() && f.length() > 0) {
				f = new File(dir, "css/android.css");
				if (f.isFile() && f.length() > 0) {
					valid = true;
				}
			}
		}
		return valid;
	}
	
	/**
	 * Fetches only when the version is above MIN_VERSION, no fetch is running, the MD5 and URL are
	 * set, the network is up, and at least 900000 ms (15 minutes) have passed since the last
	 * start. For example, a call 10 minutes after the last start does nothing unless
	 * updateFromJson has zeroed lastFetchTime.
	 */
	void tryFetchJs() {
		final int MIN_VERSION = 5420;
		if (MIN_VERSION < jsVersion && !fetching && !StringUtils.isEmpty(jsMd5) && !StringUtils.isEmpty(jsUrl)) {
			long now = System.currentTimeMillis();
			if (now - lastFetchTime >= 900000L && LoginHelper.isNetworkAvailable()) {
				fetching = true;
				lastFetchTime = now;
				if (Logger.debug()) {
					LogUtils.d("JsConfigHelper", "Launch", "JsConfigHelper.tryFetchJs: jsVersion = " + jsVersion);
				}
				new FetchJsTask().start();
			}
		}
	}
    
    public String getJsPath() {
    	final int MIN_VERSION = 5420;
    	// Both the saved and the advertised version must exceed MIN_VERSION, so a rollback to 0
    	// makes this return null.
    	if (MIN_VERSION < savedJsVersion && MIN_VERSION < jsVersion) { //version is valid
    		long now = System.currentTimeMillis(); 
    		try {
		    	// The cached directory is rebuilt when the saved version changes, because the
		    	// directory is named after the version number.
		    	if (jsDir == null || NumberUtils.parseInt(jsDir.getName(), -1) != savedJsVersion) {
		    		File filesDir = appContext.getFilesDir();
			    	File jsRootDir = new File(filesDir, "ss_js_res");
			    	jsDir = new File(jsRootDir, String.valueOf(savedJsVersion));
		    	}
		    	
		        // Existence is checked at most every 20 s and the package files at most every 60
		        // s. Between checks the cached path is returned unchecked. For example, a call at
		        // 0 s checks both, one at 10 s checks neither, and one at 25 s checks only
		        // existence.
		        if (now - lastDirCheckTime > 20000) {
		        	lastDirCheckTime = now;
		        	if (!jsDir.exists()) {
	            		return null;
	            	}
		        }
		        if (now - lastFileCheckTime > 60000) {
		        	lastFileCheckTime = now;
		        	if (!isJsPackageValid(jsDir)) {
	            		return null;
		        	}
		        }
		        return jsDir.getAbsolutePath();
    		} catch (Exception e) {}
    	}
    	return null;
    }
    
    /**
     * The advertised and saved values are copied when the task is built, so a later updateFromJson
     * does not change a running task. onFetchResult compares these copies with the helper's saved
     * values.
     */
    class FetchJsTask extends BackgroundTask {
    	final int jsVersion = JsConfigHelper.this.jsVersion;
    	final String jsMd5 = JsConfigHelper.this.jsMd5;
    	final String jsUrl = JsConfigHelper.this.jsUrl;
    	final int savedVersion = JsConfigHelper.this.savedJsVersion;
    	final String savedMd5 = JsConfigHelper.this.savedJsMd5;
    	
    	/**
    	 * Set when the saved version is the target but its unpacked files are broken. If this
    	 * attempt fails, onFetchResult clears the saved version.
    	 */
    	boolean needRollback = false;
    	
    	public FetchJsTask() {
    		super("fetch_js_task");
    	}
    	
    	@Override
    	public void run() {
    		boolean result = false;
    		// The do-while(false) block lets each failure break out to the single post below, so a
    		// result is always delivered and fetching gets cleared.
    		do {
	    		if (jsVersion > 0 && !StringUtils.isEmpty(jsMd5) && !StringUtils.isEmpty(jsUrl) 
	    				&& LoginHelper.isNetworkAvailable()) {
	    			try {
		    			Logger.d("JsConfigHelper", "try fetch js:" + jsVersion + " " + savedVersion);
		    			File filesDir = appContext.getFilesDir();
		    			File jsRootDir = new File(filesDir, "ss_js_res");
		    			if (!jsRootDir.exists()) {
		    				jsRootDir.mkdirs();
		    			}
			    		if (!jsRootDir.isDirectory()) {
			    			Logger.w("JsConfigHelper", "js dir not exists");
			    			break; //还没有磁盘目录
			    		}
			    		File datFile = new File(jsRootDir, "android.js.dat");
			    		File dstDir = new File(jsRootDir, String.valueOf(jsVersion));
			    		//check dat file validity
			    		boolean datValid = false;
			    		// Same version as saved: if the local zip still matches the saved MD5 and
			    		// the directory is intact, the task succeeds without downloading.
			    		if (savedVersion == jsVersion) {
			    			try {
			    				String md5 = DigestUtils.fileMd5(datFile);
			    				datValid = (md5 != null && md5.equals(savedMd5));
			    			} catch (Exception e) {
			    				datValid = false;
			    			}
						    if (datValid && dstDir.isDirectory() && isJsPackageValid(dstDir)) {
							    try {
								    //delete old dir
								    File[] files = jsRootDir.listFiles();
								    int ver;
								    // Deletes directories whose names parse to a version below the
								    // current one. The zip and other non-numeric names parse to 0
								    // and are kept.
								    for (File f : files) {
								    	ver = NumberUtils.parseInt(f.getName(), 0);
								    	if (ver > 0 && ver < jsVersion && f.isDirectory()) {
								    		AppInstallUtils.deleteDirectory(f.getAbsolutePath());
								    		f.delete();
								    	}
								    }
						    	} catch (Exception e) {}
							    if (Logger.debug()) {
							    	Logger.d("JsConfigHelper", "FetchJsTask.run: local js is up to date.");
							    }
							    result = true;
							    break;
						    }
						    // local package is broken, fetch and unpack it again
						    needRollback = true;
			    		} else {
				    		// New version: a zip already on disk that matches the advertised MD5
				    		// is reused, so a download that was never unpacked is not repeated.
				    		try {
				    			String md5 = DigestUtils.fileMd5(datFile);
				    			datValid = (md5 != null && md5.equals(jsMd5));
				    		} catch (Exception e) {
				    			datValid = false;
				    		}
			    		}
			    		// Gives up if the download fails, leaves no file, or produces a file whose
			    		// MD5 differs from the advertised value.
			    		if (!datValid) {
			    			if (!LoginHelper.downloadFile(1024 * 1024, jsUrl,
			    					jsRootDir.getAbsolutePath(), null, "android.js.dat", null, null, null, null, null, null)) {
			    				break;
			    			}
			    			if (!datFile.isFile()) {
			    				break;
			    			}
			    			String md5 = DigestUtils.fileMd5(datFile);
			    			if (!jsMd5.equals(md5)) {
			    				break;
			    			}
			    		}
			    		//unpack dat file
			    		if (unpackJs(datFile, dstDir)) {
			    			if (isJsPackageValid(dstDir)) {
			    				result = true;
			    				Logger.w("JsConfigHelper", "fetch js version success.");
			    			} else {
			    				Logger.w("JsConfigHelper", "validate js version failed");
			    			}
			    		}
		    		} catch (Exception e) {
		    			Logger.w("JsConfigHelper", "fetch js exception: " + e);
		    		}
	    		}
    		} while (false);
    		BaseApplication.
    			getMainHandler().
    				post(new FetchJsResultRunnable(this, result));
    	}
    	
    	/**
    	 * Extracts every entry under dstDir through an 8 KB buffer. Any Throwable returns false,
    	 * and files written before the failure stay on disk.
    	 */
    	private boolean unpackJs(File datFile, File dstDir) {
    		ZipInputStream zis = null;
    		try {
				String basePath = dstDir.getCanonicalPath() + File.separator;
				zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(datFile)));
				byte[] buffer = new byte[8192];
				ZipEntry entry;
				while ((entry = zis.getNextEntry()) != null) {
					File out = new File(dstDir, entry.getName());
					// An entry whose canonical path leaves dstDir, such as ../x.js, fails the
					// whole unpack.
					if (!out.getCanonicalPath().startsWith(basePath)) {
						throw new IOException("zip entry outside target dir: " + entry.getName());
					}
					if (entry.isDirectory()) {
						out.mkdirs();
						continue;
					}
					File parent = out.getParentFile();
					if (parent != null && !parent.exists()) {
						parent.mkdirs();
					}
					FileOutputStream fos = new FileOutputStream(out);
					try {
						int n;
						while ((n = zis.read(buffer)) != -1) {
							fos.write(buffer, 0, n);
						}
					} finally {
						fos.close();
					}
				}
				return true;
			} catch (Throwable e) {
				e.printStackTrace();
				return false;
			} finally {
				if (zis != null) {
					try {
						zis.close();
					} catch (IOException ignore) {}
				}
			}
    	}
    	
    	/**
    	 * Runs on the main thread. needRollback survives only when this attempt failed.
    	 */
    	protected void onFetchResult(boolean result) {
    		fetching = false;
    		needRollback = !result && needRollback;
    		
    		Logger.i("JsConfigHelper", "fetch js result: " + result + " " + needRollback + " " + 
    				JsConfigHelper.this.jsVersion + " " + JsConfigHelper.this.savedJsVersion);
    		
    		if (result) {
    			// On success, the task's copies become the saved values. If they already were, the
    			// method returns without writing preferences.
    			if (jsVersion != savedJsVersion || !jsMd5.equals(savedJsMd5)) {
    				savedJsVersion = jsVersion;
        			savedJsMd5 = jsMd5;
    			} else {
    				return; //already saved, no need to save prefs.
    			}
    		}
    		if (needRollback) {
    			savedJsVersion = 0;
    			savedJsMd5 = null;
    		}
    		// Both failures and rollbacks reach this write. A failure without rollback rewrites
    		// the unchanged saved values.
    		try {
    			SharedPreferences.Editor ed = AppData.getSettingsPrefsByType(appContext, 0).edit();
    			ed.putInt("saved_zip_js_version", savedJsVersion);
				ed.putString("saved_zip_js_md5", savedJsMd5);
				SharedPrefsEditorCompat.apply(ed);
    		} catch (Exception e) {}
    	}
    }

}
