/*
 * Hands out the next sequence value as a string from an injected Spring
 * DataFieldMaxValueIncrementer.
 */
package com.qq.base.service;

import org.springframework.jdbc.support.incrementer.DataFieldMaxValueIncrementer;

public class BaseService {
	private DataFieldMaxValueIncrementer nextSequenceIncrementer = null;

	public void setNextSequenceIncrementer(DataFieldMaxValueIncrementer nextSequenceIncrementer) {
		this.nextSequenceIncrementer = nextSequenceIncrementer;
	}

	/**
	 * 获得下一个序列值
	 */
	public final String getSequenceNextID() {
		// Throws a NullPointerException unless the setter has been called first.
		return this.nextSequenceIncrementer.nextStringValue();
	}
}
