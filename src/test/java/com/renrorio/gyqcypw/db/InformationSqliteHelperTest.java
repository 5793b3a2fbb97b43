/*
 * Robolectric tests of the news database helper, built on the application context. Adding a news
 * item whose id is already stored must replace that row, and reading back must put the newest time
 * first. Adding categories must drop every category stored before.
 */
package com.renrorio.gyqcypw.db;

import static org.junit.Assert.assertEquals;

import com.renrorio.gyqcypw.beans.ClassBeans;
import com.renrorio.gyqcypw.beans.InformationBean;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InformationSqliteHelperTest {

	private static InformationBean news(String id, String title, String time) {
		InformationBean bean = new InformationBean();
		bean.setId(id);
		bean.setTitle(title);
		bean.setTime(time);
		return bean;
	}

	private static ClassBeans category(String id) {
		ClassBeans bean = new ClassBeans();
		bean.setId(id);
		bean.setName("分类" + id);
		return bean;
	}

	@Test
	public void newerCopyReplacesTheOlderAndNewestComesFirst() {
		InformationSqliteHelper helper = new InformationSqliteHelper(RuntimeEnvironment.getApplication());
		helper.addInformationList(Arrays.asList(news("1", "旧", "2026-11-01 08:00"), news("2", "二", "2026-11-02 08:00")));
		// Item 1 arrives again with a new title and a time later than item 2's, so it must
		// overwrite the old row and move to the head of the list.
		helper.addInformationList(Arrays.asList(news("1", "新", "2026-11-03 08:00")));
		List<InformationBean> list = helper.getInformationList();
		// Two rows rather than three, because the repeated id is kept only once.
		assertEquals(2, list.size());
		assertEquals("新", list.get(0).getTitle());
		assertEquals("2", list.get(1).getId());
	}

	@Test
	public void categoriesAreReplacedWhole() {
		InformationSqliteHelper helper = new InformationSqliteHelper(RuntimeEnvironment.getApplication());
		helper.addInformationClass(Arrays.asList(category("1"), category("2")));
		helper.addInformationClass(Arrays.asList(category("3")));
		List<ClassBeans> classes = helper.getInformationClass();
		assertEquals(1, classes.size());
		assertEquals("3", classes.get(0).getId());
	}
}
