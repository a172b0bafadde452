/*
 * Exercises the plug-in helpers directly: map and list conversions in CollectionUtil, the
 * per-thread ComponentContext, the live read-only view of ComponentRegistry, and how Result and
 * Error record failures. The context test leaves nothing behind on its thread, because later tests
 * may run on the same thread.
 */
package com.ralnoro.dcm.services.common.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The plug-in library's helpers: CollectionUtil, ComponentContext, ComponentRegistry, Result, Error.
 */
public class PluginLibraryTest {

	@Test
	public void collectionUtil() throws Exception {
		Map<String, Integer> expected = new HashMap<String, Integer>();
		expected.put("a", 2);
		expected.put("b", 3);
		// Arguments alternate key and value, and a repeated key keeps its later value, so "a" ends
		// as 2, not 1.
		assertEquals(expected, CollectionUtil.createMap("a", 1, "b", 3, "a", 2));
		try {
			// An odd argument count leaves a key without a value, and that must throw.
			CollectionUtil.createMap("a");
			fail();
		} catch (Exception expectedError) {
		}
		assertNull(CollectionUtil.getFirst(new ArrayList<String>()));
		assertEquals("x", CollectionUtil.getFirst(Arrays.asList("x", "y")));
		ArrayList<String> list = new ArrayList<String>(Arrays.asList("x"));
		// An ArrayList comes back as the same instance, while copyToArrayList always builds a new
		// one. Other collections are converted with equal content.
		assertSame(list, CollectionUtil.toArrayList(list));
		assertNotSame(list, CollectionUtil.copyToArrayList(list));
		assertEquals(list, CollectionUtil.toArrayList(new LinkedList<String>(list)));
		assertTrue(CollectionUtil.nonNullList(null).isEmpty());
		assertFalse(CollectionUtil.hasEntries(Collections.emptyMap()));
		assertTrue(CollectionUtil.isEmpty((Collection<?>) null));
	}

	@Test
	public void componentContextIsPerThreadAndRemovesWhatItReturns() throws Exception {
		ComponentContext context = ComponentContext.getActive();
		try {
			context.put("a", 1);
			// putIfAbsent keeps the existing 1 for "a" and only adds "b".
			context.putIfAbsent("a", 2);
			context.putIfAbsent("b", 3);
			assertSame(context, ComponentContext.getActive());
			// The returned map has an entry for each requested key, even "c", which was never put.
			Map<String, Object> removed = context.remove(Arrays.asList("a", "c"));
			assertEquals(1, removed.get("a"));
			assertTrue(removed.containsKey("c"));
			assertNull(context.get("a"));
			assertEquals(3, context.get("b"));

			Object[] other = new Object[1];
			// Another thread gets its own context, so it cannot see "b". The join makes that
			// thread's write to other visible here.
			Thread thread = new Thread(() -> other[0] = ComponentContext.getActive().get("b"));
			thread.start();
			thread.join();
			assertNull(other[0]);
		} finally {
			// destroy runs in finally, so the thread's context does not leak into later tests even
			// when an assertion fails.
			ComponentContext.destroy();
		}
		// After destroy, getActive gives a fresh empty context, and the next line destroys that
		// one too.
		assertNull(ComponentContext.getActive().get("b"));
		ComponentContext.destroy();
	}

	@SuppressWarnings("deprecation")
	@Test
	public void componentRegistryKeepsTheLastComponentOfAName() {
		// The view is taken before registering yet shows the later registration, so it is live.
		Collection<Component> view = ComponentRegistry.getComponents();
		ComponentImpl first = new ComponentImpl("PluginLibraryTest");
		ComponentImpl second = new ComponentImpl("PluginLibraryTest");
		ComponentRegistry.register(first);
		// Both components have the same name, so second replaces first whatever plug-in name is
		// given.
		ComponentRegistry.register("other plug-in", second);
		assertTrue(view.contains(second));
		assertFalse(view.contains(first));
		try {
			view.clear();
			fail();
		} catch (UnsupportedOperationException expected) {
		}
	}

	@Test
	public void resultAndError() {
		// Null lists are accepted, and the Result still records errors and exceptions.
		Result result = new Result(null, null);
		assertFalse(result.hasErrors());
		assertFalse(result.hasExceptions());
		result.addError("e");
		result.addException("x");
		assertTrue(result.hasErrors());
		assertTrue(result.hasExceptions());
		List<String> errors = new ArrayList<String>();
		// A list passed in is the one that receives the errors.
		new Result(null, errors).addError("f");
		assertEquals(Arrays.asList("f"), errors);

		// The proxy answers Operation.SAVE to every call, and Error records that operation as
		// "save".
		Operation op = (Operation) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { Operation.class }, (proxy, method, args) -> Operation.SAVE);
		Error error = new Error("BRM", "failed", new ComponentImpl("named"), op);
		assertEquals("save", error.failingOperation);
		// failingComponent holds the component's class name, not the name it was built with.
		assertEquals(ComponentImpl.class.getName(), error.failingComponent);
		assertFalse(error.isException);
		assertEquals("failed", error.toString());
		Error plain = new Error("BRM", null, null, null, true);
		assertNull(plain.failingOperation);
		assertNull(plain.failingComponent);
		assertTrue(plain.isException);
	}
}
