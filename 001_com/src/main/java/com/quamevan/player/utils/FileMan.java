/*
 * Manages the files an app keeps in its internal files directory: the typed subfolders (files,
 * tools, drivers, scripts), a temporary folder, and files registered from elsewhere by path. The
 * singleton instance holds a name-to-path map filled by addFile, which getFilePath consults after
 * the typed folders. Static helpers copy assets and streams into files, read files back as text,
 * write strings, and empty or delete folder trees. Script lookup tries exact .lua and .sbin names
 * first, then falls back to wildcard patterns built from a manufacturer prefix. Every typed path
 * derives from getWorkDir, so the app context in UtilBase must be available before any of these
 * calls.
 */
package com.quamevan.player.utils;

import android.content.res.AssetManager;
import android.os.Environment;

import com.quamevan.player.common.AppUrls;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.UtilBase;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.apache.http.util.EncodingUtils;

public class FileMan {

	/**外部存储中的wmshua文件夹路径*/
	public static final String SDCARD_ALTEVIA_PATH = Environment.getExternalStorageDirectory().getPath() + "/altevia";
	
	/**构造单例模式*/
	static FileMan g_file_manger = null; 
	
	/**
	 * Maps a registered file's name, without folders, to the full path it was added with; only the
	 * singleton's addFile and getFilePath use it.
	 */
	private Map<String, String> mAddFiles;
	
	private static String sBusyboxPath = "";
	

	/**
	 * Creates the files, tools and scripts folders up front; the drivers folder is created only
	 * when getFolder asks for it.
	 */
	private FileMan() {
		mAddFiles = new HashMap<String, String>();
		//创建文件夹
		mkFolder(getFileTypeString(FileType.FT_Files));
		mkFolder(getFileTypeString(FileType.FT_Tools));
		mkFolder(getFileTypeString(FileType.FT_Scripts));
	}
	
	/**
	 * Makes a single directory level under the work dir and returns it even if mkdir fails; an
	 * empty name returns null.
	 */
	public static File mkUserDir(String folder) {
		File dir = null;
		if (TextUtil.isEmpty(folder)) {
			return dir;
		}
		dir = new File(getWorkDir() + File.separator + folder);
		if (!dir.exists()) {
			dir.mkdir();
		}
		return dir;
	}
	
	/**
	 * 获取FileMan实例（单例）
	 * @return FileMan
	 */
	public static FileMan getInstance() {
		if (null == g_file_manger) {
			g_file_manger = new FileMan();
		}
		return g_file_manger;
	}

	/*获取并清空临时文件夹*/
	public static File newLargeTmpDir(){
		File tmpDir = null;
		try {
			tmpDir = new File(getTmpDir());
		} catch (java.io.FileNotFoundException e) {}
		FileMan.emptyFolder(tmpDir);
		return tmpDir;
	}

	
	/**文件类型*/
	public static enum FileType {
		FT_Files(0),
		FT_Tools(1),
		FT_Drivers(2),
		FT_Scripts(3);
		FileType(int id) {
			value = id;
		}
		public int getValue() {
			return value;
		}
		private int value;
	}
	
	public static String getFileTypeString(FileType fileType) {
		String str = "";
		switch (fileType) {
		case FT_Files:
			str = "files";
			break;
		case FT_Tools:
			str = "tools";
			break;
		case FT_Drivers:
			str = "drivers";
			break;
		case FT_Scripts:
			str = "scripts";
			break;
		default:
			break;
		}
		return str;
	}
	
	/**
	 * Any string that is not tools, drivers or scripts, including null, maps to FT_Files.
	 */
	public static FileType getFileTypeByString(String fileTypeString) {
		if ("tools".equals(fileTypeString)) {
			return FileType.FT_Tools;
		} else if ("drivers".equals(fileTypeString)) {
			return FileType.FT_Drivers;
		} else if ("scripts".equals(fileTypeString)) {
			return FileType.FT_Scripts;
		} else {
			return FileType.FT_Files;
		}
		
	}
	
	/**添加文件*/
	public String addFile(String file_path) {
		// Returns the existing key if this exact path is already registered. Otherwise the file
		// name becomes the key, so a second file with the same name but a different folder
		// replaces the first entry. A missing file returns an empty string.
		File file = new File(file_path);
		if (file.exists()) {
			Iterator<String> keys = mAddFiles.keySet().iterator();
			while (keys.hasNext() ) {
				String key = keys.next();
				if ((mAddFiles.get(key) != null) && 
						(mAddFiles.get(key).toString().equals(file_path))) {
					return key;
				}
			}
			mAddFiles.put(file.getName(), file_path);
			return file.getName();
		} else {
			return "";
		}
	}
	
	/**获取本地文件路径，包含添加文件*/
	public String getFilePath(String fileName, FileType fileType) {
		// Lookup order: the name as given, then workDir/type/name, then registered files (files
		// type only), then type/name resolved against the process working directory. An empty name
		// returns null.
		if (fileName.length() <= 0) {
			return null;
		}
		//先取安装路径下的文件
		String path = getLocalFilePath(fileName, fileType);
		
		//若没有,再找添加的文件
		if (path.length() <= 0) {
			if (fileType == FileType.FT_Files) {//files目录为添加文件
				String searchName = fileName ;
				// Backslashes are turned into slashes before matching, and a key matches when it
				// starts with the search name, so "ab" can match a key "abc.txt".
				searchName = searchName.replace("\\", "/");//统一路径分隔符
				Iterator<String> keys = mAddFiles.keySet().iterator();
				while (keys.hasNext() ) {
					String key_str = keys.next();
					if (key_str.startsWith(searchName)) {
						return mAddFiles.get(key_str);
					}
				}
			}
		} else {
			return path;
		}
		
		File f = new File(fileName);
		if (f.exists()) {
			path = f.getAbsolutePath();
			return path;
		}
		
		String str = getFileTypeString(fileType);
		String str1 = str + "/" + fileName;
		f = new File(str1);
		if (f.exists()) {
			path = f.getAbsolutePath();
		} else {
			path = "";
		}
		return path;
	}
	
	/**获取指定路径下的文件路径，不包含添加文件*/
	public String getLocalFilePath(String fileName, FileType fileType) {
		String path = "";
		File file = new File(fileName);
		if (file.exists()) {
			path = file.getAbsolutePath();
			return path;
		}
		
		String str = getFileTypeString(fileType);
		str = str + "/" + fileName;
		file = new File(getWorkDir() + File.separator + str);
		if (file.exists()) {
			path = file.getAbsolutePath();
		} else {
			path = "";
		}
		return path;
	}
	
	/*生成随机文件名*/
	public static String mkRandomName(String parentPath, String postfix){
		// The hash of a random UUID supplies the characters for the name.
		String randName = TextUtil.getMD5Hash(UUID.randomUUID().toString().getBytes());
		String name = randName;
		// For a non-empty parent, four-character windows at offsets 0 to 27 are tried in turn,
		// each with the postfix, until one names a file that does not yet exist; for example
		// offset 0 with ".tmp" gives the hash's first four characters plus ".tmp". If all 28 are
		// taken, the full hash is returned without the postfix. An empty parent path skips the
		// check and returns the first eight characters.
		if (parentPath == null || parentPath.length() != 0){
			int index = 0;
			while (true){
				if (index >= 28){
					name = randName;
					break;
				} else {
					name = randName.substring(index, index + 4) + postfix;
					File file = new File(parentPath + File.separator + name);
					if (!file.exists()){
						break;
					}
				}
				index += 1;
			}
		} else {
			name = (String)randName.subSequence(0, 8);
		}
		return name;
	}
	
	/**
	 * 根据脚本名字，匹配出路径
	 */
	public String searchScript(String script_name, String manufacturer) {
		String script = null;
		String search_name = script_name;
		// Strips only the last extension, and only when the dot is not the first character, so
		// ".lua" stays unchanged.
		int index = search_name.lastIndexOf(".");
		if (index > 0) {
			search_name =  search_name.substring(0, index);
		}
		// Searches the plain scripts folder under the work dir, not the channel-specific folder
		// from scriptsDir.
		script = searchScriptInDir( new File(FileMan.getWorkDir() + File.separator 
			+ getFileTypeString(FileType.FT_Scripts)), search_name, manufacturer);
		return script;
	}

	public String searchScriptInDir(File folder, String script_name, String manufacturer) {
		File luaFile = null;
		File sbinFile = null;
		String searchName = null;

		// A .lua file wins over a .sbin file of the same base name.
		luaFile = new File(folder.getAbsolutePath() + File.separator + script_name + ".lua");
		sbinFile = new File(folder.getAbsolutePath() + File.separator + script_name + ".sbin");
		if (luaFile.exists()) {
			searchName = script_name + ".lua";
		} else if (sbinFile.exists()) {
			searchName = script_name + ".sbin";
		} else {
			String tmp = "";
			if (manufacturer.length() > 0) {
				tmp = manufacturer.toLowerCase(Locale.getDefault()) ;
			}
			// Builds a pattern such as "abc*_boot_*" for manufacturer "ABC" and script "boot",
			// lowercased by the default locale. The first match in the order folder.list() returns
			// is used, and .lua is searched before .sbin.
			tmp = tmp + "*_" + script_name + "_*";
			List<String> list = listFiles(tmp + ".lua", folder);
			if (list != null && list.size() > 0) {
				searchName = list.get(0);
			} else {
				list = listFiles(tmp + ".sbin", folder);
				if (list != null && list.size() > 0) {
					searchName = list.get(0);
				}
			}
		}
		if (null == searchName || searchName.length() == 0) {
			return "";
		} else {
			return folder.getAbsolutePath() + File.separator + searchName;
		}
	}
	
	/**
	 * Returns an empty list, never null, when the folder cannot be listed or nothing matches the
	 * wildcard pattern.
	 */
	public List<String> listFiles(String fileName, File folder) {
		String[] fileList = folder.list();
		List<String> matchList = new ArrayList<String>();
		if (fileList != null) {
			for (String file : fileList) {
				if (TextUtil.wildcardMatch(fileName, file)) {
					matchList.add(file);
				}
			}
		}
		return matchList;
	}
	
	/**
	 * The folder is "scripts", or "scripts_" plus the channel when a channel is set, and is
	 * created with any missing parents.
	 */
	public File scriptsDir() {
		File root = new File(getWorkDir());
		String sDir = "scripts";
		if (AppUrls.getChannel().length() > 0) {
			sDir = sDir + "_" + AppUrls.getChannel();
		}
		File dir = new File(root.getAbsolutePath() + File.separator + sDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
	
	/**
	 * 返回APP的安装目录(files目录)
	 * @return
	 */
	public static String getWorkDir() {
		File filesDir = UtilBase.getAppContext().getFilesDir();
		return filesDir.getAbsolutePath();
	}
	
	public static String getFileTargetPath(String fileName, FileType fileType) {
		File folder = FileMan.getFolder( fileType );
	    return folder.getAbsolutePath() + File.separator + fileName;
	}
	
	/**
	 * 获取文件夹类型对应的安装目录下的文件夹,不存在时会创建
	 */
	public static File getFolder(FileType fileType) {
		File targetFolder = new File(getWorkDir() + File.separator + getFileTypeString(fileType));
		if (!targetFolder.exists()) {
			targetFolder.mkdirs();
		} else if (!targetFolder.isDirectory()) {
			FileMan.deleteFolder(targetFolder);
			targetFolder.mkdirs();
		}
		return targetFolder;
	}
	
	private static final String PATH_SEPARATOR = File.separator;
	/**
	 * Returns workDir/wms_tmp and creates it on demand; throws only when the folder still does not
	 * exist after mkdirs.
	 */
	public static String getTmpDir() throws FileNotFoundException{
		File filesDir = UtilBase.getAppContext().getFilesDir();
		String tmpDir = filesDir.getAbsolutePath() + PATH_SEPARATOR + "wms_tmp";
		File tpFolder = new File(tmpDir);
		if (!tpFolder.exists()) tpFolder.mkdirs();
		if (!tpFolder.exists() && !tpFolder.isDirectory()){
			throw new FileNotFoundException("Failed to get or create tmp dir");
		}
		return tpFolder.getAbsolutePath();
	}
	
	
	public static String readFromAssets(String fileName, String encode){
		String str = "";
		try {
			InputStream is = UtilBase.getAppContext().getAssets().open(fileName);
			// The buffer is sized from available() and filled by a single read call; any
			// IOException yields an empty string.
			int len = is.available();
			byte[] b = new byte[len];
			is.read(b);
			str = EncodingUtils.getString(b, encode);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return str;
	}
	
	public static byte[] readBytesFromAssets(String fileName, String encode){
		byte[] b = null;
		try{
			InputStream is = UtilBase.getAppContext().getAssets().open(fileName);
			int len = is.available();
			b = new byte[len];
			// An IOException leaves b as null, or as a buffer that may be only partly filled.
			is.read(b);
		} catch (java.io.IOException e){
			
		}
		return b;
	}

	/*读取文件*/
	public static String readFile(String filePath){
			String resultStr = "";
			File file = new File(filePath);
			// Returns null when the file is missing. Every line, the last included, gets "\n"
			// appended, and a read error returns whatever lines were read before it.
			if (!file.exists()) return null;
		
			BufferedReader br = null;
			try {
				br = new BufferedReader(new FileReader(file));
				String line;
				while ((line = br.readLine()) != null) {
					resultStr += line+"\n";
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return resultStr;
	}
	
	/**
	 * Decodes the collected bytes with the platform default charset and closes the input stream
	 * when done.
	 */
	public String readStream(InputStream input) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;
		while((len = input.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
		input.close();
		return out.toString();
	}
	
	/**
	 * 将assets中的文件复制到指定目录，成功返回0，失败返回-1
	 */
	public static int copyAssetsFile(String assetName, String dstDir, String dstName){
		AssetManager assetMan = UtilBase.getAppContext().getAssets();
		try {
			InputStream is = assetMan.open(assetName);
			File outFile = new File(dstDir, dstName);
			
			OutputStream os = new FileOutputStream(outFile);
			catchStream(is, os);
			is.close();
			os.close();
		} catch (IOException e) {
			// Any IOException while opening the asset, creating the output file or copying returns
			// -1.
			return -1;
		}
		return 0;
	}
	
	/**
	 * 复制文件，源或目标文件无法打开时返回-1，否则返回0
	 */
	public static int copyTo(String src, String destination) {
		InputStream is = null;
		OutputStream os = null;
		int result = 0;
		try {
			is = new FileInputStream(src);
			os = new FileOutputStream(destination);
			byte[] buffer = new byte[1024];

			int length = 0;
			while ((length = is.read(buffer)) > 0) {
				os.write(buffer, 0, length);
			}
			os.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			result = -1;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	
	/**清空folder文件夹中文件*/
	public static void emptyFolder(File targetFolder) {
		if (targetFolder.list().length != 0) {
			for (String path : targetFolder.list()) {
				File next = new File(targetFolder.getAbsolutePath() + File.separator + path);
				if (!next.isDirectory()) {
					next.delete();
				} else {
					if (next.list().length == 0) {
						next.delete();
					} else {
						deleteFolder(next);
					}
				}
			}
		}
	}
	
	/**递归删除 folder文件夹以及它的文件夹中所有文件*/
	public static void deleteFolder(File targetFolder) {
		// Recurses depth first so each directory is empty before its own delete. A plain file
		// passed in has a null list and is simply deleted.
		if (targetFolder.list() != null && targetFolder.list().length != 0) {
			for (String path : targetFolder.list()) {
				File next = new File(targetFolder.getAbsolutePath() + File.separator + path);
				if (!next.isDirectory()) {
					next.delete();
				} else {
					if (next.list() == null) {
						next.delete();
					} else if (next.list().length == 0) {
						next.delete();
					} else {
						deleteFolder(next);
					}
				}
			}
		}
		targetFolder.delete();
	}
	
	/**
	 * 创建安装后文件夹
	 */
	private void mkFolder(String folderName) {
		if (null != folderName && folderName.length() > 0) {
			String path = getWorkDir() + File.separator + folderName;
			File folder = new File(path);
			if (!folder.exists()) {
				folder.mkdirs();
			}
		}
	}

	/**InputStream中读取数据，并写入到OutputStream中*/
	private static void catchStream(InputStream is, OutputStream os) throws IOException {
		byte[] buffer = new byte[1024];
		int len = 0;
		while((len = is.read(buffer)) != -1) {
			os.write(buffer, 0, len);
		}
		os.flush();
	}
	

	/**将字符串写入文件*/
	public boolean writeStrToFile(String content, String filePath){
		RandomAccessFile rFile = null;
		boolean b = false;
		try {
			rFile = new RandomAccessFile(filePath, "rw");  
			// The old content is cleared first, then the text is written as UTF-8 bytes.
			rFile.setLength(0);
			rFile.write(content.getBytes("UTF-8")); 
			b = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (rFile != null) {
				try {
					rFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return b;
	}
	
	/**
	 * Builds the typed folder path without creating it, unlike getFolder.
	 */
	public File getUserDir(FileType type){
		String userPath = getWorkDir()+ File.separator + getFileTypeString(type);
		return new File(userPath);
		
	}
	
	/**读取路径下指定文件,按行转化为字符串*/
	public static String readFileToString(File file) {
		if (!file.exists()){
			return null;
		}
		RandomAccessFile rf = null;
		StringBuilder sb = new StringBuilder();
		try {
			// RandomAccessFile.readLine maps each byte to one char, so multi-byte text is not
			// decoded as UTF-8. Every line gets "\n", and I/O errors are ignored, so partial text
			// may be returned.
			rf = new RandomAccessFile(file, "rw");
			while (true) {
				String tmpStr = rf.readLine();
				if (tmpStr != null) {
					sb.append(tmpStr).append("\n");
					continue;
				} else {
					break;
				}
			}
		} catch (IOException e) {
		} finally {
			if (rf != null) {
				try {
					rf.close();
				} catch (IOException e) {
				}
			}
		}
		return sb.toString();
	}
	
	/**
	 * Returns 0 in every case, including failures, so callers cannot detect an error from the
	 * result.
	 */
	public static int saveToLocal(InputStream is, String path) {
		int read	= 0;
		byte[] buffer	= new byte[4096];
		RandomAccessFile rf = null;
		File file = new File(path);
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			rf = new RandomAccessFile(file, "rw");
			rf.setLength(0);
			while (true) {
				read = is.read(buffer);
				// The loop stops on a read of 0 or -1. The file is truncated first, so no old
				// bytes past the new length remain.
				if (read > 0) {
					rf.write(buffer, 0, read);
				} else {
					break;
				}
			}
			// force(true) pushes both the content and the file metadata to storage before the file
			// is closed.
			FileChannel fc = rf.getChannel();
			if (fc != null) {
				fc.force(true);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (rf != null) {
				try {
					rf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return 0;
	}
	
	/**
	 * Accepts a name when any wildcard pattern matches it, so an empty pattern list accepts
	 * nothing; as an inner class it needs a FileMan instance to create it.
	 */
	public class WMFilenameFilter implements FilenameFilter {
		public List<String> nameFilters = new ArrayList<String>();
		public WMFilenameFilter(List<String> filters) {
			nameFilters = filters;
		}
		@Override
		public boolean accept(File dir, String filename) {
			for (String key: nameFilters) {
				boolean isMatch = TextUtil.wildcardMatch(key, filename);
				if (isMatch) {
					return true;
				}
			}
			return false;
		}
	}
	
}
