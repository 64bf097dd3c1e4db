package com.belvaren.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.provider.InfoResolver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class ProfileProviderTest {

	@Before
	public void setUp() {
		Backend.resetSingletons();
	}

	@Test
	public void storesAndReturnsProfileAndRefusesDuplicateId() throws Exception {
		InfoResolver resolver = InfoResolver.getInstance(RuntimeEnvironment.getApplication());
		PersonInfo info = new PersonInfo();
		info.setId("42");
		info.setNickname("Ann");
		info.setPhone("13800000000");
		final List<Uri> results = new ArrayList<>();
		resolver.cashPersonInfo(info, results::add);
		Backend.idleUntil(() -> results.size() == 1);
		resolver.cashPersonInfo(info, results::add);
		Backend.idleUntil(() -> results.size() == 2);
		assertNull(results.get(1));

		PersonInfo stored = resolver.queryInfo("42");
		assertEquals("Ann", stored.getNickname());
		assertEquals("13800000000", stored.getPhone());
	}
}
