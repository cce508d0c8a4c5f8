/*
 * Base for upload handlers that write byte data into a directory and remember the names of the
 * files written. A FileBean supplies the target directory and name suffix, and it has to be set
 * through setFileBean before forceMkdir or any output method runs. fileOutputByInputStream reads
 * the whole stream into memory and passes it to fileOutputByByte. fileOutputByByte picks a random
 * name, writes the file and adds that name to fileNames. Subclasses build the single and multi
 * output methods on these, getFileNames reports what was written, and clearFileNames resets the
 * list before the object is reused.
 */
package com.qq.base.common;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.struts.upload.FormFile;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractFileHandle {
	private final static Logger logger = LoggerFactory.getLogger(AbstractFileHandle.class);
	//用于按照字节数组或流的方式输出文件，所用的方法
	private List fileNames = new ArrayList();

	/**
	 * Source of the target directory and suffix. It stays null until setFileBean is called, so the
	 * mkdir and output methods depend on it being set first.
	 */
	private FileBean fileBean = null;

	/**
	 * 转换为String类型的文件名称，短文件单文件上传，不允许循环调用，需扩展再定义
	 */
	public abstract void singleFileOutput();
	public abstract void singleFileOutput(FormFile file);
	
	/**
	 * 普通文件列表输出,每调用一次，存入文件名列表中一次
	 */
	public abstract void multiFileOutput();
	
	/**
	 * 随机文件名
	 * @param fileNameSuffix 后缀名称
	 * @return 返回随机生成的文件名的 {Int随机数}{上传时的时间毫秒数}{后缀名称}
	 */
	public static String getRandomFileName(String fileNameSuffix){
		// The name is a random int, which may be negative, then the current time in milliseconds,
		// then the suffix as given. For int 42, time 1000 and suffix ".txt" the result is
		// "421000.txt", so the suffix must carry its own dot.
		Random random = new Random();
		String tempname = new StringBuilder()
		.append(String.valueOf(random.nextInt()))
		.append(String.valueOf(System.currentTimeMillis())).append(fileNameSuffix).toString();
		return tempname;
	}
	
	/**
	 * 检查文件目录是否存在，不存建立
	 */
	public void forceMkdir() {
		// Creates the directory and any missing parents only when it is absent. A failure is
		// logged and not thrown, so later writes into the directory then fail with
		// FileNotFoundException.
		if (!exists(fileBean.getFilePath())){
			try {
				File file = new File(fileBean.getFilePath());
				FileUtils.forceMkdir(file);
			} catch (IOException e) {
				logger.error("文件目录创建失败："+fileBean.getFilePath(),e);
				e.printStackTrace();
			}
		}
	}
	/**
	 * 检查文件、目录是否存在
	 * @param fullPath
	 */
	public boolean exists(String fullPath){
		File file = new File(fullPath);
		return file.exists();
	}
	
	/**
	 * 输出文件 按字节流 适合小文件和短时间上传的大文件全部输出
	 * 
	 * @param in
	 */
	public void fileOutputByInputStream(InputStream in) {
		try {
			// The stream is read fully into one array before writing, and the finally block closes
			// it whether or not reading succeeded.
			byte[] bytes = IOUtils.toByteArray(in);
			this.fileOutputByByte(bytes);
		} catch (IOException e) {
			logger.error("文件读取错误！",e);
			e.printStackTrace();
		}finally{
			IOUtils.closeQuietly(in);
		}
	}

	/**
	 * 输出文件 按字节流 适合小文件和短时间上传的大文件全部输出
	 * @param dataByte byte[] 文件流 
	 * 
	 */
	public void fileOutputByByte(byte[] dataByte) {
		// Each call gets a freshly generated name inside filePath, so repeated calls produce
		// separate files.
		String fileName =  getRandomFileName(fileBean.getFileNameSuffix());//文件名
		String fullPathFileName = fileBean.getFilePath() + File.separator + fileName;//全名
		OutputStream out = null;
		try {
			// FileOutputStream replaces any existing file that has this name.
			out = new FileOutputStream(fullPathFileName);
			IOUtils.write(dataByte, out);
			// The name is recorded only after the write returns, so a file whose write failed
			// never appears in getFileNames. Errors are logged, not thrown.
			fileNames.add(fileName);
		} catch (FileNotFoundException e) {
			logger.error("文件未找到：" + fullPathFileName,e);
			e.printStackTrace();
		} catch (IOException e) {
			logger.error("文件读取错误！",e);
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(out);
		}
	}
	/**
	 * byte数组指定文件名称输出到文件
	 * @param dataByte 字节数组
	 * @param fileName 指定文件名
	 */
	public void fileOutputByByte(byte[] dataByte,String fileName) {
		// Uses the caller's name unchanged, so writing the same name twice overwrites the earlier
		// file while the list holds the name twice.
		String fullPathFileName = fileBean.getFilePath() + File.separator + fileName;//全名
		OutputStream out = null;
		try {
			out = new FileOutputStream(fullPathFileName);
			IOUtils.write(dataByte, out);
			fileNames.add(fileName);
		} catch (FileNotFoundException e) {
			logger.error("文件未找到：" + fullPathFileName);
			e.printStackTrace();
		} catch (IOException e) {
			logger.error("文件读取错误！");
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(out);
		}
	}
	
	/**
	 * 返回输出到硬盘上文件的文件名列表
	 */
	public String[] getFileNames() {
		if (fileNames != null && !fileNames.isEmpty()) {
			String[] files = (String[]) fileNames.toArray(new String[0]);
			return files;
		}
		// An empty list yields null rather than an empty array, so callers must check for null.
		return null;
	}

	/**
	 * 清空对象存储集合，主要针对类的对象的重新使用
	 */
	public void clearFileNames() {
		if (fileNames != null && !fileNames.isEmpty()) {
			fileNames.clear();
		}
	}
	
	
	
	
	public FileBean getFileBean() {
		return fileBean;
	}

	public void setFileBean(FileBean fileBean) {
		this.fileBean = fileBean;
	}

}
