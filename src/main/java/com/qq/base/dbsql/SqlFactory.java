/*
 * Turns named SQL statements from XML files into final SQL strings, with parameter values written
 * in as literals, without executing them. initLoadSQL walks folders under the configured sqlConfig
 * path and loads every file whose name contains _sql.xml into the injected ehcache through
 * loadSql2Cache. getSql then looks a statement up by file base name and node id. On a miss it
 * locates and reloads that one file from the classpath, then fills a new FullSql built from the
 * cached one through setSQLParameters. The file list and reload path are static and shared by all
 * instances, and setSqlCache must be called before any load or lookup.
 */
package com.qq.base.dbsql;

import com.qq.base.exception.FuncSqlException;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Element;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 根据配置文件获取对应的sql语句，加入Cache，提高效率
 * 该方法没有给出SQL语句的执行和返回结果，只是给出一个满足要求的sql语句
 *
 */

@SuppressWarnings( { "rawtypes", "unchecked" })
public class SqlFactory {
    private static final Logger logger = LoggerFactory.getLogger(SqlFactory.class);
    // Entries are String[2]: a system name (empty when found by the directory walk) and a folder
    // relative to sqlConfig, such as "" or "/sub"; initLoadSQL rebuilds it on each call.
    private static List listfiles = new ArrayList();
    // Folder of the file last located by refreshFileList2, or "" when none was found; static, so
    // getSql writes and reads it under the class lock.
    private static String reloadFilePath = "";

    // Holds key to FullSql entries; null until setSqlCache runs, and every lookup and load
    // dereferences it.
    private Cache sqlCache;

    /**
     * 根据xml文件名和sqlFuncName获取Key
     */
    private String getSqlKey(String strXmlFile, String strSQL) {
        // Base name from ParseXML.getFileNameNoExt, a comma, then the node id; a cache lookup
        // finds only an entry stored under this exact string.
        String strKey = new StringBuilder(ParseXML.getFileNameNoExt(strXmlFile)).append(",").append(strSQL).toString();
        return strKey;
    }

    // 设置缓存
    public void setSqlCache(Cache sqlCache) {
        this.sqlCache = sqlCache;
    }

    // 从SQL配置XML文件中获取SQL
    /**
     *
     * @param strXmlFile xml文件名
     * @param strSQL sql节点标识
     * @param parametersObj (参数MAP||参数实体)
     * @return
     * @throws FuncSqlException
     */
    public String getSql(String strXmlFile, String strSQL, Object parametersObj) throws FuncSqlException {

        /*
         * 参数检测
         */
        if (StringUtils.isEmpty(strXmlFile)) {
            logger.error("SQL配置文件名不能为空！");
            throw new FuncSqlException("SQL配置文件名不能为空！");
        }
        if (StringUtils.isEmpty(strSQL)) {
            logger.error("获取sql语句节点标识不能为空！");
            throw new FuncSqlException("获取sql语句节点标识不能为空！");
        }

        // 根据SQL配置文件名和待执行的SQL节点标识，到SQL缓存中获取SQL节点所包含的SQL语句。
        // 如果不为空，则开始根据参数重新构造SQL语句
        String sqlKey = getSqlKey(strXmlFile, strSQL);
        Element element = sqlCache.get(sqlKey);
        // 如果发现指定XML文件中，不存在指定节点时，尝试重新读取本地sql配置文件，重新构造SQLCache缓存
        if (element == null) {
            logger.warn("在缓存SQL配置文件{}中，节点{}下没有找到指定的sql语句，尝试重新读取本地SQL配置文件。", new String[] { strXmlFile,
                    strSQL });
            // The class lock is taken before loadSql2Cache's instance lock, so other code taking
            // both must keep that order.
            synchronized (SqlFactory.class) { // reloadFilePath is shared: keep its write and read together
                // If the file is not found anywhere under the classpath sqlConfig folder,
                // reloadFilePath stays "" and the root folder is read.
                refreshFileList2(strXmlFile);
                // Reload mode first drops the file's old keys, so nodes deleted from the XML leave
                // the cache too.
                loadSql2Cache(reloadFilePath, strXmlFile, true);
            }
            element = sqlCache.get(sqlKey);
            if (element == null) {
                logger.error("在SQL配置文件{}中，节点{}下没有找到指定的sql语句", new String[] { strXmlFile, strSQL });
                // Still missing after the reload means the node is absent from the file itself;
                // the message carries the full key.
                throw new FuncSqlException(new StringBuilder("Cannot Get Funcname=[").append(sqlKey).append(
                                                                                                           "]'s Sql !").toString());
            }
            logger.info("重新读取SQL配置文件{}中，节点{}下找到指定的sql语句。", new String[] { strXmlFile, strSQL });
        }

        // Cached values must be FullSql; setSQLParameters fills a new FullSql built from this
        // one's sql, params and replace.
        FullSql fs = (FullSql) element.getObjectValue();

        // 打印SQL 参数信息和待替换信息
        logger.info("\n Before replacing SQL: [ {} ] \n SQL param: {} ", new String[] { fs.getSql(),
                String.valueOf(parametersObj) });

        // 根据输入参数，重新动态构造SQL语句
        FullSql fullsql = setSQLParameters(fs, parametersObj);

        // An empty result after substitution is reported the same way as a missing node.
        if (StringUtils.isEmpty(fullsql.getSql())) {
            logger.error(new StringBuilder("Cannot Get Funcname=[").append(sqlKey).append("]'s Sql !").toString());
            throw new FuncSqlException(new StringBuilder("Cannot Get Funcname=[").append(sqlKey).append("]'s Sql !")
                .toString());
        }

        // 重新构建SQL语句完成
        logger.info("\n Final Execute SQL: [ {} ]", fullsql.getSql());

        return fullsql.getSql();
    }

    // 根据函数Name加载Sql
    /**
     * 从本地SQL文件中，读取SQL语句，加入EHCACHE中缓存
     *
     * @param path 文件地址
     * @param xmlFileName XML文件名
     * @param isReload
     * @return Set（sql配置文件中节点集合）
     * @throws FuncSqlException
     */
    public synchronized Set loadSql2Cache(String path, String xmlFileName, boolean isReload) throws FuncSqlException {
        // Parses the file in folder path (relative to sqlConfig) into a key to value map; the
        // returned entry set's size is what initLoadSQL counts as statements.
        HashMap sqlfuncs = ParseXML.parse2Sqls(path, xmlFileName);
        Set set = sqlfuncs.entrySet();

        String reloadXmlFileName = ParseXML.getFileNameNoExt(xmlFileName); // 取文件名不带后缀
        if (isReload) {
            Iterator iter = sqlCache.getKeys().iterator(); // 缓存中该文件原有的节点
            while (iter.hasNext()) {
                String keyname = iter.next().toString();
                // Plain substring tests: a key is dropped if it contains the base name and "_sql"
                // anywhere, so keys of other files whose names contain this base name are dropped
                // too.
                int fileNameIndex = keyname.indexOf(reloadXmlFileName);
                int sqlSuffixIndex = keyname.indexOf("_sql");
                if (sqlSuffixIndex >= 0 && fileNameIndex >= 0) {
                    sqlCache.remove(keyname);
                }
            }
        }

        // 添加缓存
        Iterator iter = set.iterator();
        // put overwrites entries with the same key; without reload mode, nodes no longer in the
        // file stay cached.
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Element element = new Element(entry.getKey().toString(), entry.getValue());
            sqlCache.put(element);

        }

        return set;
    }

    // 根据输入参数，重新构造SQL语句
    // oldFS：原有SQL语句， 记录sql, params, replace,等信息。
    // parametersObj：参数。符合为MAP结构或者实体
    private FullSql setSQLParameters(FullSql oldFS, Object parametersObj) throws FuncSqlException {
        // The whole substitution runs under the instance lock, so calls on one SqlFactory run one
        // at a time.
        synchronized (this) {
            Map paramMap = null;
            FullSql fullsql = new FullSql(oldFS.getSql(), oldFS.getParams(), oldFS.getReplace());
            fullsql.setSqlKey(oldFS.getSqlKey());

            if (parametersObj == null) {// 没有参数时，原样返回sql语句
                return fullsql;
            }

            if (!(parametersObj instanceof Map)) {
                try {
                    // describe yields String values, so bean properties, numbers included, are
                    // later quoted as strings: an id of 5 becomes '5'.
                    paramMap = BeanUtils.describe(parametersObj); // 将非Map对象属性变成map
                } catch (IllegalAccessException e) {
                    logger.error("参数不为Map类型，是实体对象，在实体对象转换过程成Map是发生错误");
                    throw new FuncSqlException("参数不为Map类型，是实体对象，在实体对象转换过程成Map是发生错误", e);
                } catch (InvocationTargetException e) {
                    logger.error("参数不为Map类型，是实体对象，在实体对象转换过程成Map是发生错误");
                    throw new FuncSqlException("参数不为Map类型，是实体对象，在实体对象转换过程成Map是发生错误", e);
                } catch (NoSuchMethodException e) {
                    logger.error("参数不为Map类型，是实体对象，在实体对象转换过程成Map是发生错误");
                    throw new FuncSqlException("参数不为Map类型，是实体对象，在实体对象转换过程成Map是发生错误", e);
                }
                // Drops the entry describe adds for getClass().
                paramMap.remove("class");
            } else {
                paramMap = new HashMap();
                // Shallow copy, so removing null entries below leaves the caller's map unchanged.
                paramMap.putAll((Map) parametersObj); // 复制一份MAP
            }

            // 1)_,,_replace_here_,,_形式的变量改为实际变量值

            String strKey = null;
            // Replace markers are spliced in raw, with no quoting or escaping: replace ["tab"]
            // with tab=t_user turns "from _,,_tab_,,_" into "from t_user"; a marker with no value
            // stays as written.
            if (fullsql.getReplace() != null) {
                ArrayList vReplace = fullsql.getReplace(); // 替换变量,用于组装健值
                for (int i = 0; i < vReplace.size(); i++) {
                    strKey = vReplace.get(i).toString();
                    if (paramMap.get(strKey) != null) {
                        fullsql
                            .setSQL(StringUtils.replace(fullsql.getSql(), new StringBuilder("_,,_").append(strKey).append("_,,_")
                                .toString(), paramMap.get(strKey).toString()));
                    }
                }
            }

            // 2)检查参数Map中是否有null值，有则将其删除
            List paramMapnul = new ArrayList();
            Set paramSet = paramMap.entrySet();
            Iterator it = paramSet.iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                Object key = entry.getKey();
                Object value = entry.getValue();
                // Keys are collected here and removed after the loop, because removing during
                // entrySet iteration would throw ConcurrentModificationException.
                if (value == null) {
                    paramMapnul.add(key);
                }
            }
            // 删除值为null的参数
            for (int i = 0; i < paramMapnul.size(); i++) {
                paramMap.remove(paramMapnul.get(i));
                // ArrayList.remove(Object) drops only the first equal name, so a name listed twice
                // keeps its later occurrence.
                fullsql.getParams().remove(paramMapnul.get(i));
            }

            fullsql.setSQL(fullsql.getSql());

            // 3)取所有参数变量且变量值不为空的字段，将:变量替换为实际值（字面量）
            // 按参数出现的顺序逐个替换整个变量名，已替换进去的值不再查找
            ArrayList vParams = fullsql.getParams();
            if (vParams == null) {
                return fullsql;
            }

            int from = 0;
            // Names are handled in list order; a name with no entry in paramMap leaves its :name
            // placeholder in the SQL.
            for (int i = 0; i < vParams.size(); i++) {
                strKey = vParams.get(i).toString();
                if (paramMap.containsKey(strKey)) {
                    // After the loop, the params list holds values in place of the matched names;
                    // unmatched names stay as names.
                    vParams.set(i, paramMap.get(strKey)); // 改为实际的变量,先将paramMap中的实际参数变量值生成实际参数值列表

                    Object obj = paramMap.get(strKey);
                    String value = null;
                    if (obj == null) { // 传入的值为null时，去掉该变量
                        value = "";
                    } else if (obj instanceof java.util.Date || obj instanceof java.sql.Date) {
                        // 需要对日期进行格式化
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        value = new StringBuilder("'").append(format.format(obj)).append("'").toString();
                    } else if (obj instanceof Number || obj instanceof Boolean) {
                        value = obj.toString();
                    } else { // 字符串及其他类型
                        // Each ' is doubled before wrapping, so it's becomes 'it''s'.
                        String sobj = SqlHelper.replaceSingleQuotes(obj.toString()); // 单引号转义
                        value = new StringBuilder("'").append(sobj).append("'").toString();
                    }
                    // The lookahead (?!\w) stops :id from matching inside :idx, and Pattern.quote
                    // keeps any regex characters in the name literal.
                    Matcher m = Pattern.compile(Pattern.quote(":" + strKey) + "(?!\\w)").matcher(fullsql.getSql());
                    // Only the first match at or after from is replaced, so a name used twice in
                    // the SQL needs two params entries, and params must follow the order of the
                    // placeholders.
                    if (m.find(from)) {
                        fullsql.setSQL(new StringBuilder(fullsql.getSql()).replace(m.start(), m.end(), value).toString());
                        // Resumes just past the inserted value so text inside values is never
                        // rescanned. Trace: "a=:id and b=:nm" with id=5 matches at 2, gives "a=5
                        // and b=:nm" and from=3; nm then matches at 10.
                        from = m.start() + value.length();
                    }
                }
            }

            return fullsql;
        }
    }

    // 初始化加载SQL文件
    public void initLoadSQL() {
        File filexml = null;
        int sqlTotalNumcount = 0;
        int loadfilenumcount = 0;
        StringBuffer sbcount = new StringBuffer();
        // Reset so repeated calls do not accumulate folders.
        listfiles = new ArrayList();

        // 根据otherConfig/app.properties读取SQL配置文件路径
        String classpath = "";
        String sqlconfpath = "";
        Properties pro = new Properties();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try {
            // Context class loader first, system class loader as fallback.
            InputStream in = loader.getResourceAsStream("otherConfig/app.properties");
            if (in == null) {
                in = ClassLoader.getSystemResourceAsStream("otherConfig/app.properties");
            }

            try {
                pro.load(in);
            } finally {
                IOUtils.closeQuietly(in);
            }
            // A missing classpath or isselectsql property throws NullPointerException here; the
            // catch below prints it and loading continues with whatever listfiles holds.
            classpath = pro.getProperty("classpath").toString();
            sqlconfpath = new StringBuilder(classpath).append("/sqlConfig").toString();

            if (pro.getProperty("isselectsql").toString().equals("true")) {
                Enumeration enums = pro.keys();
                while (enums.hasMoreElements()) {
                    String key = enums.nextElement().toString();
                    String keystrs[] = key.split("_"); // key_num_name
                    // For example sys_1_name=Order pairs with sys_1_path=/order, adding {"Order",
                    // "/order"}.
                    if (keystrs.length > 2 && keystrs[2].toLowerCase().equals("name")) {
                        String pathkey = new StringBuilder(keystrs[0]).append("_").append(keystrs[1]).append("_path")
                            .toString(); // key_num_path
                        String temppath[] = new String[2];
                        temppath[0] = pro.getProperty(key);
                        temppath[1] = pro.getProperty(pathkey);
                        listfiles.add(temppath);
                    }
                }
            } else {
                listfiles = new ArrayList();
                // Walks every folder under sqlConfig, root included.
                refreshFileList(sqlconfpath);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int x = 0; x < listfiles.size(); x++) {
            try {
                int sqlTotalNum = 0;
                String folderEntry[] = (String[]) listfiles.get(x);
                // The entry's folder is appended directly, so it must be empty or start with a
                // separator.
                filexml = new File(new StringBuilder(sqlconfpath).append(folderEntry[1]).toString());
                // list returns null for a missing folder; the resulting exception is logged for
                // this entry only, and later entries still load.
                String files[] = filexml.list();

                StringBuffer sb = new StringBuffer();
                logger.info(new StringBuilder("开始装载").append(folderEntry[0]).append("系统的SQL配置文件，装载路径为: [").append(sqlconfpath).append(
                                                                                                                                     folderEntry[1]).append("]").toString());

                int loadfilenum = 0;
                for (int i = 0; i < files.length; i++) {
                    // A contains test, not endsWith: any name containing _sql.xml is loaded.
                    if (StringUtils.contains(files[i], "_sql.xml")) {
                        // Not reload mode: files only add or overwrite keys.
                        Set set = loadSql2Cache(folderEntry[1], files[i], false);
                        loadfilenum++;
                        sqlTotalNum += set.size();
                        sb.append(files[i]);
                        sb.append(", ");
                    }
                }

                sqlTotalNumcount += sqlTotalNum;
                loadfilenumcount += loadfilenum;
                sbcount.append(sb.toString());
                sbcount.append(", ");

                logger.info(new StringBuilder("\n ").append(folderEntry[0]).append(
                                                                              "系统的SQL文件加载完毕！共装载 {} 个SQL文件 [ {} ] \n 一共解析SQL语句 {} 条。").toString(),
                            new String[] { String.valueOf(loadfilenum), sb.toString(), String.valueOf(sqlTotalNum) });

            } catch (Exception e) {
                logger.error("系统初始化SQL文件装载失败！", e);
            }
        }
        logger.info("\n 全部的SQL文件装载成功！共装载 {} 个SQL文件 [ {} ] \n一共解析SQL语句 {} 条。", new String[] {
                String.valueOf(loadfilenumcount), sbcount.toString(), String.valueOf(sqlTotalNumcount) });
    }

    // 加载SQL文件列表(递归获取系统路径下的所有文件夹目录信息)
    public static void refreshFileList(String dir) {
        File fdir = new File(dir);

        String relativePath = fdir.getPath();
        // 9 is the length of "sqlConfig", leaving the rest of the path: .../sqlConfig gives "" and
        // .../sqlConfig/a gives "/a".
        relativePath = relativePath.substring(relativePath.indexOf("sqlConfig") + 9);
        String folderEntry[] = new String[2];
        folderEntry[0] = "";
        folderEntry[1] = relativePath;
        // Each directory is added before its children, depth-first, with an empty system name.
        listfiles.add(folderEntry);

        // listFiles returns null for a missing directory, which then throws at files.length.
        File[] files = fdir.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                refreshFileList(files[i].getPath());
            }
        }
    }

    public static void refreshFileList2(String file) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        // FileUtils.toFile gives null unless the resource is a file: URL.
        File fdir = FileUtils.toFile(loader.getResource("sqlConfig"));
        // Recursive listing of all files, of any extension.
        File[] files = FileUtils.listFiles(fdir, null, true).toArray(new File[0]);

        // Reset first so a file that is not found yields "" rather than the previous result.
        reloadFilePath = "";
        for (int i = 0; i < files.length; i++) {
            String name = files[i].getName();
            // Exact name match, extension included; if several folders hold that name, the last
            // one listed wins.
            if (name.equals(file)) {
                // the folder relative to sqlConfig, as parse2Sqls takes it: "", "/sub" or "/sub/deep"
                reloadFilePath = files[i].getParent().substring(fdir.getPath().length());
            }
        }
    }
}
