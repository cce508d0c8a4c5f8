-- Tables the library itself reads and writes: MyClob keeps large text in containclob,
-- CodeListPlugIn loads the code lists from TbBaseData.
CREATE TABLE containclob (
	CLOBID VARCHAR(64) NOT NULL PRIMARY KEY,
	TABLENAME VARCHAR(100),
	TABLEID BIGINT,
	TABLECOLUMN VARCHAR(100),
	CONTENT TEXT,
	CREATETIME CHAR(19)
);

CREATE TABLE TbBaseData (
	typecode VARCHAR(50),
	typename VARCHAR(100),
	code VARCHAR(50),
	name VARCHAR(100)
);
