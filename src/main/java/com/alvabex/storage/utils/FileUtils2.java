/*
 * Static file and stream helpers: existence checks, whole-file reads, copying, zip extraction,
 * recursive deletion and size totals. copyFile and unzip route their bytes through copyStream,
 * which wraps both ends in 512 KB buffers and closes them when done, so callers must not reuse the
 * streams they pass. ensureParentDir is shared by copying, unzipping and createNewFile to create
 * missing parent directories first. Null, empty or missing paths generally yield false, empty or
 * zero results, while I/O errors in copyStream surface as unchecked exceptions.
 */
package com.alvabex.storage.utils;

import android.text.TextUtils;

import com.bytedance.common.utility.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 文件工具类
 */

public class FileUtils2 {

	/**
	 * 关闭一个io
	 */
	public static boolean closeQuietly(Closeable c) {
		// True only when close() returns normally; a null argument gives false.
		boolean result = false;
		if (c != null) {
			try {
				c.close();
				result = true;
			} catch (IOException e) {
			}
		}
		return result;
	}

	/**
	 * 将一个InputStream转为BufferedInputStream
	 */
	public static InputStream toBufferedInputStream(InputStream inputStream) {
		// Already-buffered streams pass through unchanged, so buffering is never stacked; others
		// get a 512 KB buffer.
		if (!(inputStream instanceof BufferedInputStream)) {
			inputStream = new BufferedInputStream(inputStream, 512 * 1024);
		}
		return inputStream;
	}

	/**
	 * 将一个OutputStream转为BufferedOutputStream
	 */
	public static OutputStream toBufferedOutputStream(OutputStream outputStream) {
		if (!(outputStream instanceof BufferedOutputStream)) {
			outputStream = new BufferedOutputStream(outputStream, 512 * 1024);
		}
		return outputStream;
	}

	/**
	 * 判断文件存不存在
	 */
	public static boolean fileExists(File file) {
		if (file != null && file.exists()) {
			return true;
		}
		return false;
	}

	/**
	 * 判断文件名是否是文件路径
	 */
	public static boolean isFile(String filePath) {
		boolean result = false;
		// An empty path gives false without building a File.
		if (!TextUtils.isEmpty(filePath)) {
			File f = new File(filePath);
			if (f.isFile() && f.exists()) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 判断路径是否存在文件夹
	 */
	public static boolean isDirectory(String filePath) {
		boolean result = false;
		if (!TextUtils.isEmpty(filePath)) {
			File f = new File(filePath);
			if (f.isDirectory() && f.exists()) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 将File的内容读取为String
	 */
	public static String readFileToString(String filePath) {
		// Missing paths and directories give an empty string; read errors below keep whatever was
		// read before them.
		if (!isFile(filePath)) {
			return "";
		}
		File file = new File(filePath);
		BufferedReader reader = null;
		StringBuilder sb = new StringBuilder((int) file.length());
		try {
			reader = new BufferedReader(new FileReader(file));
			String tempString;
			// readLine strips line terminators, so lines are joined with no separator; e.g. "a\nb"
			// reads as "ab".
			while ((tempString = reader.readLine()) != null) {
				sb.append(tempString);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return sb.toString();
	}

	/**
	 * 拷贝文件
	 *
	 * @throws FileNotFoundException
	 */
	public static void copyFile(String src, String dest) throws FileNotFoundException {
		copyFile(new File(src), new File(dest));
	}

	/**
	 * 拷贝文件
	 *
	 * @throws FileNotFoundException
	 */
	public static void copyFile(File src, File dest) throws FileNotFoundException {
		// Parents are created before opening; if the output cannot open, the already-open input is
		// closed before the exception is rethrown.
		ensureParentDir(dest);
		FileInputStream in = new FileInputStream(src);
		FileOutputStream out;
		try {
			out = new FileOutputStream(dest);
		} catch (FileNotFoundException e) {
			closeQuietly(in);
			throw e;
		}
		// copyStream closes both streams.
		copyStream(in, out);
	}

	/**
	 * 确保该文件的父目录存在
	 */
	public static void ensureParentDir(File src) {
		// A bare name such as "a.txt" has no parent, so nothing is created; mkdirs failures are
		// ignored.
		File parent = src.getParentFile();
		if (parent != null && !parent.exists()) {
			makeDirs(parent);
		}
	}

	private static boolean makeDirs(File destination) {
		if (destination == null) {
			return false;
		}
		return destination.mkdirs();
	}

	/**
	 * 拷贝流
	 */
	public static void copyStream(InputStream is, OutputStream os) {
		try {
			byte[] buf = new byte[512 * 1024];
			is = toBufferedInputStream(is);
			os = toBufferedOutputStream(os);

			int len;
			// Each chunk of up to 512 KB is written and flushed before the next read.
			while ((len = is.read(buf)) != -1) {
				os.write(buf, 0, len);
				os.flush();
			}
		} catch (IOException e) {
			// rethrow lets the checked IOException escape unchanged though the method declares
			// none; the outer throw only marks this path as ending.
			throw FileUtils2.<RuntimeException>rethrow(e);
		} finally {
			// Both streams are closed on success and on failure.
			closeQuietly(is);
			closeQuietly(os);
		}
	}

	/**
	 * 解码zip文件
	 *
	 * @throws IOException
	 */
	public static void unzip(File zipFile, String destDir) throws IOException {
		// A missing zip file is a silent no-op.
		if (zipFile.exists()) {
			File destFileDir = new File(destDir);
			if (!destFileDir.exists()) {
				destFileDir.mkdirs();
			}
			// The trailing separator stops a sibling such as /out2 from passing the prefix test
			// for /out.
			String destDirPath = destFileDir.getCanonicalPath() + File.separator;
			ZipFile zf = new ZipFile(zipFile);
			try {
				Enumeration<?> entries = zf.entries();
				ZipEntry entry;
				FileOutputStream fos;
				while (entries.hasMoreElements()) {
					entry = ((ZipEntry) entries.nextElement());
					// An entry name like "a/../../x" canonicalizes above destDirPath, so
					// extraction throws partway, leaving earlier entries already written.
					File destFile = new File(destFileDir, entry.getName());
					// reject entries that would be written outside the target directory
					if (!destFile.getCanonicalPath().startsWith(destDirPath)) {
						throw new IOException("Zip entry is outside of the target directory: " + entry.getName());
					}
					if (entry.isDirectory()) {
						destFile.mkdirs();
					} else {
						ensureParentDir(destFile);
						destFile.createNewFile();
						fos = new FileOutputStream(destFile);
						// copyStream consumes and closes the entry stream and fos.
						copyStream(zf.getInputStream(entry), fos);
						fos.close();
					}
				}
			} finally {
				// Closed even when an entry is rejected or a copy fails.
				zf.close();
			}
		}
	}

	/**
	 * 递归删除文件
	 */
	public static void deleteRecursively(File file) {
		// Files are deleted directly and subdirectories depth-first, then the emptied directory
		// itself; a null listFiles result skips straight to deleting the directory.
		if (file.exists() && file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File child : files) {
					if (child.isFile()) {
						deleteFile(child);
					} else if (child.isDirectory()) {
						deleteRecursively(child);
					}
				}
			}
			deleteFile(file);
		} else if (file.exists() && file.isFile()) {
			deleteFile(file);
		}
	}

	/**
	 * 计算文件或者文件夹的大小 bytes
	 */
	public static long calculateSize(File file) {
		// Only direct children are summed via length(); nested directories are not walked, so a
		// folder holding a 10-byte file and a subfolder gives 10 plus the subfolder's own length()
		// value.
		long size = 0;
		try {
			if (file != null && file.exists()) {
				if (file.isDirectory()) {
					File[] files = file.listFiles();
					if (null != files) {
						for (File child : files) {
							if (null != child && child.exists() && child.canRead()) {
								size = size + child.length();
							}
						}
					}
				} else if (file.isFile()) {
					if (file.canRead()) {
						size = file.length();
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return size;
	}

	/**
	 * 计算文件或者文件夹的大小 bytes
	 */
	public static long calculateSizeByPath(String path) {
		// An empty path gives 0 without touching the file system.
		if (TextUtils.isEmpty(path)) {
			return 0L;
		}
		File file = new File(path);
		return calculateSize(file);
	}

	/**
	 * 判断文件或目录是否存在
	 */
	public static boolean pathExists(String path) {
		// An empty path gives false without building a File.
		if (TextUtils.isEmpty(path)) {
			return false;
		}

		return fileExists(new File(path));
	}

	/**
	 * 删除文件
	 */
	public static void deleteFile(File file) {
		if (file != null && file.exists()) {
			file.delete();
		}
	}

	/**
	 * 删除文件
	 */
	public static void deleteFilePath(String path) {
		// Same as deleteFile but takes a path; an empty path is ignored.
		if (TextUtils.isEmpty(path)) {
			return;
		}
		File file = new File(path);
		if (file != null && file.exists()) {
			file.delete();
		}
	}

	/**
	 * 生成新文件
	 */
	public static boolean createNewFile(File file) {
		// Any existing file is deleted first, so true means a fresh empty file was created; a
		// failed delete makes createNewFile return false.
		ensureParentDir(file);
		if (file.exists()) {
			deleteFile(file);
		}
		try {
			return file.createNewFile();
		} catch (IOException e) {
			Logger.e("FileUtils", "catch", e);
			return false;
		}
	}

	/**
	 * Rethrows a checked exception without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// T is erased, so this cast never fails at run time and the checked Throwable is thrown as
		// is.
		throw (T) thrown;
	}

}
