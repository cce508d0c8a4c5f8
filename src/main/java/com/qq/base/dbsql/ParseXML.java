/*
 * Builds a map from key to FullSql out of a statement XML file found through the context class
 * loader. parse2Sqls finds and parses the file, checks that the root is sql, and walks two element
 * levels below it: groups, then statements. Each statement node goes to parseNode, which assembles
 * the SQL text, turning param values into :name placeholders and wrapping conf values in the
 * delimiter. getFileNameNoExt gives the key prefix, and takeQuote strips quotes from text runs.
 * Failures to build the parser, find or read the file, or validate its nodes are thrown as
 * FuncSqlException.
 */
package com.qq.base.dbsql;

import com.qq.base.exception.FuncSqlException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Loads SQL statements from an XML file under sqlConfig on the classpath into a map of FullSql
 * keyed by file, group and statement name.
 */
public class ParseXML {
	private static final Logger logger = LoggerFactory
			.getLogger(ParseXML.class);
    /**
     * Marks where each conf name sits in the built SQL text; for example, <conf>x</conf>
     * contributes _,,_x_,,_.
     */
    public static final String m_strDelim = "_,,_";

	/** xml配置文件路径 */
	private static final String SQLCONFIG_FILE_PATH = new StringBuilder(File.separator).append("sqlConfig").toString();
	
	/* xmlfile放在 classpath的 sqlConfig文件夹下  */
	public static HashMap parse2Sqls(String path, String xmlfile) throws FuncSqlException {
		HashMap hre = new HashMap();											 // function-sqls map<fs-name,which fs>
        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory	 // Parser of xml.
        		.newInstance();
        DocumentBuilder docBuilder = null;
        Document doc = null;
        // The file's key prefix is worked out once and shared by every statement in the file.
        String strFileNameNoExt = getFileNameNoExt(xmlfile);

        /**
		 * 加载解析器
		 */
		try {
			docBuilder = docBuilderFactory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			logger.error("xml 解析器构建错误！", e);
			throw new FuncSqlException("xml 解析器构建错误！");
		}
		/**
		 * 找到dbsql的文件
		 */
		InputStream is = null;
		try {
			// 检查注入的sql文件
			// Class loader resource names take no leading '/'.
			String filePath = "sqlConfig/" + xmlfile;
			// path needs a leading '/': path /a with file b.xml gives sqlConfig/a/b.xml.
			if (StringUtils.isNotEmpty(path)) {
				filePath = "sqlConfig" + path + "/" + xmlfile;
			}
			ClassLoader cl = Thread.currentThread().getContextClassLoader();
			is = cl.getResourceAsStream(filePath);
			// A missing resource is logged with the path tried and raised as FuncSqlException.
			// This throw is not caught by the SAX and IO handlers below, but the finally still
			// runs.
			if (is != null) {
				doc = docBuilder.parse(is);
			} else {
				logger.error("SQL 文件路径错误！==========" + filePath);
				throw new FuncSqlException("SQL 文件路径错误！");
			}
		} catch (SAXException e) {
			logger.error("xml 解析器构建错误！", e);
			throw new FuncSqlException("xml 解析器构建错误！", e);
		} catch (IOException e) {
			logger.error("xml 解析器构建错误！", e);
			throw new FuncSqlException("xml 解析器构建错误！", e);
		} finally {
			// The stream is closed here whether parsing succeeds or fails, before the DOM is
			// walked; the parsed document already holds the content.
			IOUtils.closeQuietly(is);
		}


		/**
         * 合并相邻的文本节点
         */
        doc.getDocumentElement().normalize();
        Node root = doc.getDocumentElement();
        // The root name is compared ignoring case, so <SQL> and <Sql> are accepted too.
        if (!root.getNodeName().toUpperCase().equals("SQL")) {					 // 配置文件根节点的名字.
        	logger.error("{}配置文件根节点必须是：<sql></sql>", xmlfile);
            IOUtils.closeQuietly(is);
            throw new FuncSqlException("SQL配置文件根节点必须是：<sql></sql>");
        }
        NodeList modeNodes = root.getChildNodes();  							 // 子节点
        String tmpkey = null;
        // Text and comment nodes are skipped at both levels; only elements count as groups and
        // statements.
        for (int i = 0; i < modeNodes.getLength(); i++) {		
            Node tmpn = modeNodes.item(i);	
            if (tmpn.getNodeType() == Node.ELEMENT_NODE) {						 // 是元素
                NodeList funcNodes = tmpn.getChildNodes();						 // 获取子节点下的sql 语句
                String modeName = tmpn.getNodeName();
                for (int j = 0; j < funcNodes.getLength(); j++) {
                    Node tmpnn = funcNodes.item(j);
                    if (tmpnn.getNodeType() == Node.ELEMENT_NODE) {
                        // For example, file users.xml, group <query> and statement <byId> give the
                        // key users,query_byId. A later statement with the same group and name
                        // replaces the earlier one in the map.
                        tmpkey = strFileNameNoExt + "," + modeName + "_" + tmpnn.getNodeName();		// key
                        FullSql fs = parseNode(tmpnn);								// 对应唯一的值
                        fs.setSqlKey(tmpkey);
                        hre.put(tmpkey, fs);
                    }
                }
            }
        }
        IOUtils.closeQuietly(is);
        return hre;
    }

    /**
     * Walks the children in document order, so the SQL keeps the order of text, param and conf.
     * E.g. text "select * from t where id = " followed by <param>id</param> gives "select * from t
     * where id = :id" and params [id].
     */
    private static FullSql parseNode(Node node) throws FuncSqlException {  			// 解析入该节点下的参数
        ArrayList vparam = new ArrayList();
        ArrayList vReplace = new ArrayList();
        NodeList tmpnl = node.getChildNodes();
        StringBuffer tmps = new StringBuffer();
        String sNodeValus = null;
        String sNodeName = null;
        Node tmpNode = null;
        Node tmpNodeChild = null;													 // text 
        for (int i = 0; i < tmpnl.getLength(); i++) {
            tmpNode = tmpnl.item(i);
            switch (tmpNode.getNodeType()) {
                case Node.COMMENT_NODE:
                    break;
                case Node.ELEMENT_NODE:
                    /**
                     * 节点是双重的，必须是param或 conf
                     */
                	sNodeName = tmpNode.getNodeName().toUpperCase();
                    // Any other child element aborts the whole load, not just this statement.
                    if (!sNodeName.equals("PARAM") && !sNodeName.equals("CONF")) {
                    	logger.error("sql配置文件只支持套嵌四层且第四层节点只能是：<param></param> 或 <conf></conf>。错误发生节点为：{}；错误标记为：{}",
                    			node.getParentNode().getNodeName() + "_" + node.getNodeName(), new StringBuilder("<").append(tmpNode.getNodeName()).append(">").toString());
                        throw new FuncSqlException("INVALID param [" + tmpNode.toString() + "] in parsing FuncSql[_" + node.getNodeName() + "]!");
                    }
                    tmpNodeChild = tmpNode.getFirstChild();
                    /**
                     * param 和conf 单数必须和值同时存在
                     */
                    if (tmpNodeChild == null) {
                    	logger.error("节点{}，节点为{}是空的没有条件替换赋值语句！", 
                    			node.getParentNode().getNodeName() + "_" + node.getNodeName(), new StringBuilder("<").append(tmpNode.getNodeName()).append(">").append("</").append(tmpNode.getNodeName()).append(">").toString());
                        throw new FuncSqlException("NULL VALUE param in parsing FuncSql[_" + node.getNodeName() + "]!");
                    }
                    // The value must be the element's first child and must be text. An element
                    // that starts with a nested element or a comment fails here.
                    if (tmpNodeChild.getNodeType() != Node.TEXT_NODE) {
                        throw new FuncSqlException("INVALID VALUE at param [" + tmpNode.toString() + "] in parsing FuncSql[_" + node.getNodeName() + "]!");
                    }
                    sNodeValus = tmpNodeChild.getNodeValue().trim();
                    /**
                     * 条件替换SQL
                     */
                    if (sNodeName.equals("CONF")) {
                    	tmps.append(m_strDelim);
                        tmps.append(sNodeValus);
                        tmps.append(m_strDelim);
                        vReplace.add(sNodeValus);
                        break;
                    }
                    vparam.add(sNodeValus);
                    // The trailing space keeps the placeholder apart from the text that follows.
                    tmps.append(":" + sNodeValus + " ");
                    break;
                case Node.TEXT_NODE:
                    // One quote is stripped from each end of every text run, so quotes written
                    // around a placeholder vanish. E.g. "name = '" then <param>n</param> then "'"
                    // gives "name = :n ".
                    tmps.append(takeQuote(tmpNode.getNodeValue()));
                    break;
                case Node.ENTITY_REFERENCE_NODE:
                    // Only the first child of the entity reference is read.
                    tmps.append(takeQuote(tmpNode.getFirstChild().getNodeValue()));
                    break;
                default:
                    break;
            }
        }
        // Trimming removes whitespace left from the XML indentation at both ends of the assembled
        // SQL.
        return new FullSql(tmps.toString().trim(), vparam, vReplace);				 // SQL  参数
    }
    
    /**
     * The key prefix of a file: its name cut at the first dot, so users.sql.xml gives users. A name
     * starting with a dot keeps its full name.
     */
    static String getFileNameNoExt(String xmlfile) {
        return xmlfile.indexOf(".") > 0 ? xmlfile.substring(0, xmlfile.indexOf(".")) : xmlfile;
    }

    /*
     * 去掉包住参数的引号
     */
    private static String takeQuote(String betake) {
        // Null and empty text are returned unchanged.
        if (betake == null || betake.length() < 1) {
            return betake;
        }
        // 去掉首尾的单引号
        if (betake.charAt(0) == '\'') {
            betake = betake.substring(1);
        }
        if (betake.endsWith("'")) {
            betake = betake.substring(0, betake.length() - 1);
        }
        return betake;
    }
    
    public static void main(String[] args) throws Throwable {
    	// Resolves sqlConfig as a file system directory, which ClassPathResource.getFile can do
    	// only when that classpath entry is not inside an archive, then prints the first name
    	// File.list returns.
    	File base = new ClassPathResource(SQLCONFIG_FILE_PATH).getFile();
    	String[] files = base.list();
    	System.out.println(files[0]);
	}

}
