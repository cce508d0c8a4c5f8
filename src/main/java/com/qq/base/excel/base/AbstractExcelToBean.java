/*
 * Base for spreadsheet-to-bean importers. validate checks one cell value against its configured
 * attribute and returns an error text, which is empty when the value passes. superaddErrorData
 * records each failing bean once and accumulates messages in its errorMsg property. imageList
 * holds single-entry maps from image file name to bytes. getReplaceImageSign swaps {name} markers
 * in cell text for img tags, and outputImage writes the images only while errorData is empty, so
 * that list acts as shared state across all these calls.
 */
package com.qq.base.excel.base;

import com.qq.base.common.AbstractFileHandle;
import com.qq.base.excel.config.BeanConfig;
import com.qq.base.excel.config.ExcelConfigManager;
import com.qq.base.excel.config.XmlPropertyAttributeBean;
import com.qq.base.exception.BusinessException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.validator.EmailValidator;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

public abstract class AbstractExcelToBean implements IExcelToBean
{

	protected String rootPath = "";

	/**
	 * Beans that failed at least one check, each held once. contains uses the bean's equals, so
	 * that method decides which beans count as the same.
	 */
	private List errorData = new ArrayList();

	protected List nameAndTitleList = new ArrayList();

	protected ExcelConfigManager ecm = null;

	// 存放图片名称和byte[],其中存放的list中是map,此map只有一个value,key即是图片名称,将从map中取出来的图片名称写入exceL中的"{key}"位置
	protected List imageList = new ArrayList();

	protected BeanConfig bc = null;

	@Override
	public final void superaddErrorData(Object obj, String errorMsg)
	{
		// The bean must expose a readable and writable String property named errorMsg, because
		// BeanWrapper throws when the property is missing.
		StringBuffer sb = null;
		// 由于还需要给此obj设置值,所以将自己的obj包装成Accessible
		BeanWrapper bw = new BeanWrapperImpl(obj);
		// 若此列表中含有此obj
		if (errorData.contains(obj))
		{
			// 从此obj中得到以前的errorMsg
			String errorMsgTemp = (String) bw.getPropertyValue("errorMsg");
			// 这样在以前的errorMsg后追加新的errorMsg
			sb = new StringBuffer(errorMsgTemp);
			// Messages are joined with no separator: "A！" followed by "B！" leaves errorMsg as
			// "A！B！".
			sb.append(errorMsg);
		}
		else
		{
			// 将本次的errorMsg追入进去.
			sb = new StringBuffer(errorMsg);
			// 只有在校验第一个错误时,才会加入到errorData列表中
			errorData.add(obj);
		}
		bw.setPropertyValue("errorMsg", sb.toString());
	}

	@Override
	public void outputImage(AbstractFileHandle afh)
	{
		// If any bean has failed validation, no image is written at all.
		if (errorData.isEmpty())
		{
			if (imageList != null && !imageList.isEmpty())
			{
				Iterator iter2 = imageList.iterator();
				while (iter2.hasNext())
				{
					Map map = (Map) iter2.next();
					String fileName = "";
					Set fileNameSet = map.keySet();
					Iterator iter3 = fileNameSet.iterator();
					// Each map is expected to hold one entry; with more entries, only the last key
					// the iteration returns is used.
					while (iter3.hasNext())
					{
						fileName = (String) iter3.next();
					}
					// An empty map leaves fileName empty, and that entry is skipped.
					if (StringUtils.isNotEmpty(fileName))
					{
						byte[] image = (byte[]) map.get(fileName);
						afh.fileOutputByByte(image, fileName);
					}
				}
			}
		}
	}

	/**
	 * 更换文件中的图片标记
	 * 
	 * @param imagePath
	 * @param columnValue
	 * @return
	 */
	public String getReplaceImageSign(String imagePath, String columnValue)
	{
		String tempValue = columnValue;
		boolean bool = false;
		String sTemp = "{";
		String eTemp = "}";
		// With no images, the cell text is returned unchanged, and a null value stays null.
		if (!imageList.isEmpty()) 
		{
			// 取出所有的图片名称,去掉扩展名后以{}为一组,比如{xx}
			Iterator iter = imageList.iterator();
			while (iter.hasNext()) 
			{
				Map map = (Map) iter.next();
				Set setImageName = map.keySet();
				String tempImageName = "";
				Iterator iter2 = setImageName.iterator();
				// As in outputImage, only the last key of each map is taken as the image name.
				while (iter2.hasNext()) 
				{
					tempImageName = (String) iter2.next();
				}
				//把文件名称去掉扩展名
				String replaceString=tempImageName;
				// Only the last extension is stripped: "a.b.png" becomes "a.b", so the cell must
				// contain {a.b}.
				if (replaceString.lastIndexOf(".") >= 0)
				{
					replaceString=replaceString.substring(0,replaceString.lastIndexOf("."));
				}
				// 判断excel中有无相应的{xx},有就替换一下,表示图片与单元格的对应关系
				bool = StringUtils.contains(tempValue, "{" + replaceString + "}");

				if(bool)
				{
					StringBuffer htmlImageSign = new StringBuffer();
					// The src keeps the extension: with imagePath "img/" and file "logo.png", the
					// text "see {logo}" becomes "see <img  src='img/logo.png'/>".
					htmlImageSign.append("<img  src='").append(imagePath).append(tempImageName).append("'");
					htmlImageSign.append("/>");
					// Every occurrence of the marker is replaced. Later images are matched against
					// text that has already been rewritten.
					tempValue = StringUtils.replace(tempValue, "{" + replaceString + "}", htmlImageSign.toString());
				}
			}
			return tempValue;
		}
		
		return tempValue;
	}

	/**
	 * Returns an empty string when the value passes. dataType must not be null. A Number with format
	 * int must have no '.' and at most maxLength characters; a float with a '.' at most maxLength.
	 */
	@Override
	public String validate(XmlPropertyAttributeBean attribute, String value, String excelTitleName)
	{
		
		// All failures for one value are appended to sb, so several messages can pile up. An empty
		// value that has a default, or is not required, skips every check. The required attribute
		// must be present when both the value and the default are empty, since equals is called on
		// it.
		StringBuffer sb = new StringBuffer();
		/**
		 * 必填检查
		 */
		if ((StringUtils.isEmpty(value)) && (StringUtils.isEmpty(attribute.getDefaultValue())) && (attribute.getRequired().equals("true")))
		{
			sb.append(excelTitleName);
			sb.append("：必须填写！");
		}
		/**
		 * 有值时进行校验
		 */
		else if (StringUtils.isNotEmpty(value))
		{
			// The Number checks do not depend on each other: a non-numeric value still goes
			// through the int and float checks.
			if (attribute.getDataType().equals("Number"))
			{
				if (!NumberUtils.isNumber(value))
				{
					sb.append(excelTitleName);
					sb.append("：必须填写数字！");
				}
				/**
				 * 整数检查
				 */
				if ("int".equals(attribute.getFormat()))
				{
					if (StringUtils.contains(value, "."))
					{
						sb.append(excelTitleName);
						sb.append("并且是整数！");
					}
					/**
					 * 验证最大长度
					 */
					if (NumberUtils.toInt(attribute.getMaxLength()) < value.length())
					{
						// maxLength is read with toInt, which gives 0 when it is missing or not
						// numeric, so any non-empty value then fails. The length counts signs and
						// digits: "-1234" is 5 characters.
						sb.append(excelTitleName);
						sb.append("并且只能填写：" + attribute.getMaxLength() + "位！");
					}
				}
				/**
				 * 浮点数检查: 小数超出最大长度时报错
				 */
				if ("float".equals(attribute.getFormat()))
				{
					// Only values that contain a '.' are checked for length, and the dot counts:
					// "12.345" is 6 characters. "12345678" passes this check whatever maxLength
					// is.
					if (StringUtils.contains(value, "."))
					{
						/**
						 * 验证最大长度
						 */
						if (NumberUtils.toInt(attribute.getMaxLength()) < value.length())
						{
							sb.append(excelTitleName);
							sb.append("并且是小数！");
							sb.append(excelTitleName);
							sb.append("并且只能填写：" + attribute.getMaxLength() + "位！");
							value = String.valueOf(NumberUtils.toFloat(value));
						}
					}
				}
			}
			/**
			 * 日期检查
			 */
			if (attribute.getDataType().equals("Date"))
			{
				// The length must match maxLength exactly before any parsing: format yyyyMMdd
				// needs maxLength 8 and an 8-character value.
				if (NumberUtils.toInt(attribute.getMaxLength()) != value.length())
				{
					sb.append(excelTitleName);
					sb.append("请按规定的日期格式填写，格式为：" + attribute.getFormat() + " 填写!");
				}
				else
				{
					SimpleDateFormat dateFormat = new SimpleDateFormat(attribute.getFormat());
					// With non-lenient parsing, out-of-range fields such as month 13 are rejected
					// instead of being rolled over.
					dateFormat.setLenient(false);
					try
					{
						dateFormat.parse(value);
					}
					catch (ParseException e)
					{
						sb.append(excelTitleName);
						sb.append("请按规定的日期格式填写，格式为：" + attribute.getFormat() + " 填写!");
					}
				}
			}
			/**
			 * 字符串检查(如果字符串是Email，则检查Email是否合法)
			 */
			if (attribute.getDataType().equals("String"))
			{
				/**
				 * 验证最大长度
				 */
				if (NumberUtils.toInt(attribute.getMaxLength()) < value.length())
				{
					// This is the same toInt rule as for numbers: with no maxLength, every
					// non-empty string fails.
					sb.append(excelTitleName);
					sb.append("只能填写：" + attribute.getMaxLength() + " 长度！");
				}
				/**
				 * 验证Email
				 */
				if (StringUtils.isNotEmpty(attribute.getFormat()))
				{
					// The email check runs only when the format is exactly "email", and its
					// message carries no column title.
					if (attribute.getFormat().equals("email"))
					{
						if(!EmailValidator.getInstance().isValid(value)){
							sb.append("不是合法的电子邮件地址");
						}
					}
				}
			}
		}
		return sb.toString();
	}

	/**
	 * 校验字段中的{image...}标记,检查每个标记在图片集中是否有且只有一个匹配的图片
	 */
	public String validataImg(XmlPropertyAttributeBean attribute, String value, String excelTitleName) throws BusinessException
	{
		StringBuffer sb = new StringBuffer();
		String bqstr = "";
		String imghb = value;
		// The scan starts at the first {image marker, and any text before it is dropped.
		if (imghb.indexOf("{image") >= 0)
		{
			imghb = imghb.substring(imghb.indexOf("{image"));
		}
		while (imghb.indexOf("{image") >= 0)
		{
			// The marker text lies between the braces: "{image1} x" yields "image1".
			int endbq = imghb.indexOf("}");
			bqstr = imghb.substring(1, endbq);
			int picindex = 0;
			// Each imageList entry's toString, cut from its second character up to its last '.',
			// is compared with the marker; an entry with no '.' is compared whole.
			for (int n = 0; n < imageList.size(); n++)
			{
				String picname = imageList.get(n).toString();
				if (picname.lastIndexOf(".") >= 0)
				{
					picname = picname.substring(1, picname.lastIndexOf("."));
				}

				if (picname.equals(bqstr))
				{
					picindex++;
				}
			}

			// A marker must match exactly one entry. Zero or more than one match adds an error.
			if (picindex <= 0)
			{
				sb.append(bqstr + "没找到匹配的图片");
			}
			else if (picindex > 1)
			{
				sb.append(bqstr + "找到多个匹配图片,请保证图片名称唯一");

			}
			// If the closing brace is the last character, nothing can follow, so the scan stops.
			if (imghb.indexOf("}") == imghb.length() - 1)
			{
				break;
			}

			// Otherwise the scan moves past this brace to the next {image marker. When none
			// remains, the loop condition ends it.
			imghb = imghb.substring(imghb.indexOf("}") + 1);
			if (imghb.indexOf("{image") >= 0)
			{
				imghb = imghb.substring(imghb.indexOf("{image"));
			}
		}

		return sb.toString();
	}

	@Override
	public List getErrorData()
	{
		// Returns the live list rather than a copy, so changes the caller makes also affect
		// outputImage.
		return errorData;
	}

	/**
	 * errorData persists across imports. Until it is cleared, earlier beans stay in getErrorData
	 * and outputImage writes nothing.
	 */
	public void clearErrorDate()
	{
		errorData.clear();
	}
}
