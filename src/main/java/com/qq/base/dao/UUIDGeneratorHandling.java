/*
 * Supplies keys for Spring's DataFieldMaxValueIncrementer contract from one shared UUIDGenerator.
 * The int and long values come from its random number generator, so they are random rather than
 * increasing, and string values are time-based UUIDs.
 */
package com.qq.base.dao;

import org.apache.commons.lang.StringUtils;
import org.safehaus.uuid.UUIDGenerator;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.support.incrementer.DataFieldMaxValueIncrementer;

/**
 * 自己实现一个自增长ID的 UUID主键生成器类
 **/
public class UUIDGeneratorHandling implements DataFieldMaxValueIncrementer {
	
	private UUIDGenerator uuid = UUIDGenerator.getInstance();

    public int nextIntValue() throws DataAccessException {
        return uuid.getRandomNumberGenerator().nextInt();
    }

    public long nextLongValue() throws DataAccessException {
        return uuid.getRandomNumberGenerator().nextLong();
    }

    public String nextStringValue() throws DataAccessException {
        // Dashes are removed, so the 36-character UUID text becomes 32 hex characters.
        return StringUtils.replace(uuid.generateTimeBasedUUID().toString(),"-","");
    }
}
