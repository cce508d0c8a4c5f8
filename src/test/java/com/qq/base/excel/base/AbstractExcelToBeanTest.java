/*
 * Tests AbstractExcelToBean through a minimal Importer subclass. It covers validate's rules for a
 * cell, collecting rows with errors, matching {name} marks against uploaded images, and writing
 * those images only when no row has failed. validate returns an empty string when a cell passes;
 * otherwise it returns the messages for the broken rules, built from the column title.
 */
package com.qq.base.excel.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qq.base.common.AbstractFileHandle;
import com.qq.base.common.FileBean;
import com.qq.base.excel.config.XmlPropertyAttributeBean;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.struts.upload.FormFile;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AbstractExcelToBeanTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Row bean whose errorMsg property superaddErrorData appends to.
	 */
	public static class ImportedRow {
		private String errorMsg;

		public String getErrorMsg() {
			return errorMsg;
		}
		public void setErrorMsg(String errorMsg) {
			this.errorMsg = errorMsg;
		}
	}

	/**
	 * Fills the abstract members with no-ops, so only the inherited validation and image logic is
	 * tested.
	 */
	private static class Importer extends AbstractExcelToBean {
		public List getBeanList(String params) {
			return null;
		}
		public void writeExcel(String filePath, String sheetName, List data) {
		}
	}

	private static XmlPropertyAttributeBean attribute(String dataType, String maxLength, String format, String required) {
		XmlPropertyAttributeBean attribute = new XmlPropertyAttributeBean();
		attribute.setDataType(dataType);
		attribute.setMaxLength(maxLength);
		attribute.setFormat(format);
		attribute.setRequired(required);
		return attribute;
	}

	@Test
	public void validateChecksEachRuleOfACell() {
		Importer importer = new Importer();
		XmlPropertyAttributeBean required = attribute("String", "5", null, "true");
		// A required column with an empty cell fails; once defaultValue is set, the same empty
		// cell passes.
		assertEquals("Name：必须填写！", importer.validate(required, "", "Name"));
		required.setDefaultValue("none");
		assertEquals("", importer.validate(required, "", "Name"));
		// Six characters exceed a maxLength of 5.
		assertEquals("Name只能填写：5 长度！", importer.validate(required, "abcdef", "Name"));
		assertEquals("Age：必须填写数字！", importer.validate(attribute("Number", "3", "int", "false"), "ab", "Age"));
		assertEquals("", importer.validate(attribute("Number", "3", "int", "false"), "12", "Age"));
		// With format int, 1.5 is rejected as a non-integer and 1234 as longer than three digits;
		// a non-number gets only the must-be-a-number message.
		assertEquals("Age并且是整数！", importer.validate(attribute("Number", "3", "int", "false"), "1.5", "Age"));
		assertEquals("Age并且只能填写：3位！", importer.validate(attribute("Number", "3", "int", "false"), "1234", "Age"));
		XmlPropertyAttributeBean price = attribute("Number", "5", "float", "false");
		assertEquals("", importer.validate(price, "12.5", "Price"));
		// 12.345 fails the float rule and, at six characters, the limit of 5, so both messages are
		// joined in that order.
		assertEquals("Price并且是小数！Price并且只能填写：5位！", importer.validate(price, "12.345", "Price"));
		XmlPropertyAttributeBean date = attribute("Date", "10", "yyyy-MM-dd", "false");
		// Dates must match yyyy-MM-dd exactly: a missing leading zero and month 13 both fail.
		assertEquals("Born请按规定的日期格式填写，格式为：yyyy-MM-dd 填写!", importer.validate(date, "2020-1-1", "Born"));
		assertEquals("Born请按规定的日期格式填写，格式为：yyyy-MM-dd 填写!", importer.validate(date, "2020-13-01", "Born"));
		assertEquals("", importer.validate(date, "2020-12-01", "Born"));
		XmlPropertyAttributeBean email = attribute("String", "30", "email", "false");
		// The email rule returns its own message without the column title.
		assertEquals("不是合法的电子邮件地址", importer.validate(email, "not-an-email", "Mail"));
		assertEquals("", importer.validate(email, "ann@example.com", "Mail"));
	}

	@Test
	public void collectsRowErrorsOncePerRow() {
		Importer importer = new Importer();
		ImportedRow first = new ImportedRow();
		ImportedRow second = new ImportedRow();
		// Errors for one row build up in its errorMsg, while getErrorData lists each row once, in
		// order of its first error.
		importer.superaddErrorData(first, "A;");
		importer.superaddErrorData(second, "C;");
		importer.superaddErrorData(first, "B;");
		assertEquals("A;B;", first.getErrorMsg());
		assertEquals(Arrays.asList(first, second), importer.getErrorData());
	}

	@Test
	public void matchesReplacesAndWritesTheImages() throws Exception {
		Importer importer = new Importer();
		// imageList holds one map per uploaded image, from file name to bytes; {image1} matches
		// image1.png by the name before the extension.
		importer.imageList.add(Collections.singletonMap("image1.png", new byte[] { 1 }));
		assertEquals("", importer.validataImg(null, "see {image1}", "Photo"));
		assertEquals("image2没找到匹配的图片", importer.validataImg(null, "{image2} and more", "Photo"));
		// Replacement turns the mark into an img tag whose src is the given prefix plus the full
		// file name.
		assertEquals("a <img  src='/img/image1.png'/> b", importer.getReplaceImageSign("/img/", "a {image1} b"));
		importer.imageList.add(Collections.singletonMap("image1.jpg", new byte[] { 2 }));
		// Two files that share the stem image1 make the mark ambiguous.
		assertEquals("image1找到多个匹配图片,请保证图片名称唯一", importer.validataImg(null, "{image1}", "Photo"));

		AbstractFileHandle files = new AbstractFileHandle() {
			public void singleFileOutput() {
			}
			public void singleFileOutput(FormFile file) {
			}
			public void multiFileOutput() {
			}
		};
		FileBean fileBean = new FileBean();
		fileBean.setFilePath(tmp.getRoot().getPath());
		files.setFileBean(fileBean);
		// A single recorded error row stops outputImage from writing anything; after
		// clearErrorDate, it writes each image under its own name into the FileBean's path.
		importer.superaddErrorData(new ImportedRow(), "error");
		importer.outputImage(files);
		assertFalse(new File(tmp.getRoot(), "image1.png").exists());
		importer.clearErrorDate();
		importer.outputImage(files);
		assertTrue(new File(tmp.getRoot(), "image1.png").exists());
		assertTrue(new File(tmp.getRoot(), "image1.jpg").exists());
	}
}
