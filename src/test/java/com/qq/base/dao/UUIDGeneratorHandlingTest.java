/*
 * Checks that UUIDGeneratorHandling yields keys of 32 lower-case hex characters that differ
 * between calls, and that BaseService.getSequenceNextID hands out such keys once the generator is
 * set as its incrementer.
 */
package com.qq.base.dao;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.qq.base.service.BaseService;

import org.junit.Test;

public class UUIDGeneratorHandlingTest {

	@Test
	public void makesDistinctHexKeysAlsoThroughBaseService() {
		UUIDGeneratorHandling generator = new UUIDGeneratorHandling();
		String first = generator.nextStringValue();
		assertTrue(first, first.matches("[0-9a-f]{32}"));
		assertNotEquals(first, generator.nextStringValue());

		BaseService service = new BaseService();
		service.setNextSequenceIncrementer(generator);
		String id = service.getSequenceNextID();
		assertTrue(id, id.matches("[0-9a-f]{32}"));
		assertNotEquals(first, id);
	}
}
