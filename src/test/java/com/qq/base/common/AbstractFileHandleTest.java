/*
 * Tests AbstractFileHandle's file writing through an anonymous subclass whose abstract output
 * methods do nothing. The test points a FileBean at a nested temporary folder, creates it, writes
 * two payloads under generated names and one under a given name, then reads each file back by the
 * recorded names.
 */
package com.qq.base.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.apache.commons.io.FileUtils;
import org.apache.struts.upload.FormFile;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AbstractFileHandleTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writesBytesAndStreamsToRandomOrGivenNames() throws Exception {
		AbstractFileHandle handle = new AbstractFileHandle() {
			public void singleFileOutput() {
			}
			public void singleFileOutput(FormFile file) {
			}
			public void multiFileOutput() {
			}
		};
		// The folder is two levels below the temp root, so forceMkdir has to create the missing
		// parent as well.
		File folder = new File(tmp.getRoot(), "uploads/2026");
		FileBean fileBean = new FileBean();
		fileBean.setFilePath(folder.getPath());
		fileBean.setFileNameSuffix(".txt");
		handle.setFileBean(fileBean);
		handle.forceMkdir();
		assertTrue(folder.isDirectory());

		handle.fileOutputByByte("one".getBytes("UTF-8"));
		handle.fileOutputByInputStream(new ByteArrayInputStream("two".getBytes("UTF-8")));
		handle.fileOutputByByte("three".getBytes("UTF-8"), "given.png");
		String[] names = handle.getFileNames();
		assertEquals(3, names.length);
		// A generated name is an integer, possibly negative, followed by the configured suffix,
		// while a given name keeps its own extension.
		assertTrue(names[0], names[0].matches("-?\\d+\\.txt"));
		assertTrue(names[1], names[1].matches("-?\\d+\\.txt"));
		assertEquals("given.png", names[2]);
		String[] contents = new String[3];
		for (int i = 0; i < 3; i++) {
			contents[i] = FileUtils.readFileToString(new File(folder, names[i]), "UTF-8");
		}
		assertArrayEquals(new String[] { "one", "two", "three" }, contents);

		// After clearing, getFileNames returns null rather than an empty array.
		handle.clearFileNames();
		assertNull(handle.getFileNames());
	}
}
