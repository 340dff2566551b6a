/*
 * Tests of saving, reading and searching stored exceptions through ErrorManagementFcd. thrown
 * builds an exception bean from a real IllegalStateException, with its user and module set by
 * setActor. grid asks for a page sorted by error_code in the given mode. Saved rows stay in the
 * shared table across tests, so the search test uses a creator and a module that no other test in
 * this class saves under.
 */
package id.co.solvolia.error_management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import id.co.solvolia.TestEnv;
import id.co.solvolia.beans.BasicUser;
import id.co.solvolia.beans.JfxGrid;
import id.co.solvolia.beans.JndsException;
import id.co.solvolia.util.conversion.Conversion;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.BeforeClass;
import org.junit.Test;

public class ErrorManagementFcdTest {

	@BeforeClass
	public static void setup() throws Exception {
		TestEnv.setup();
	}

	private static JndsException thrown(String userId, String module) {
		JndsException ex = new JndsException(new IllegalStateException("boom"));
		BasicUser user = new BasicUser();
		user.setUserId(userId);
		user.setOnModule(module);
		ex.setActor(user);
		return ex;
	}

	private static JfxGrid grid(int pageNo, String sortMode) {
		JfxGrid grid = new JfxGrid();
		grid.setPageNo(pageNo);
		grid.setSortIdx("error_code");
		grid.setSortMode(sortMode);
		return grid;
	}

	@Test
	public void savedErrorIsReadBackByItsCode() throws Exception {
		JndsException saved = ErrorManagementFcd.saveError(thrown("ana", "sales"));
		// The error code is expected to be the creation time in milliseconds packed by Conversion,
		// and it unpacks back to that time.
		assertEquals(saved.getCreateDate().getTime(), Conversion.unpackBasic35(saved.getErrorCode()));

		JndsException detail = ErrorManagementFcd.getDetail(saved.getErrorCode());
		assertTrue(detail.getStacktrace().contains("IllegalStateException: boom"));
		assertEquals("ana", detail.getCreateBy());
		assertEquals("sales", detail.getOnModule());

		// An unknown code is expected to give a bean that holds only that code, with no stack
		// trace.
		JndsException unknown = ErrorManagementFcd.getDetail("NOPE");
		assertEquals("NOPE", unknown.getErrorCode());
		assertNull(unknown.getStacktrace());
	}

	@Test
	public void errorsSavedAtOnceGetTheirOwnCodes() throws Exception {
		ExecutorService pool = Executors.newFixedThreadPool(8);
		List<Future<JndsException>> saving = new ArrayList<Future<JndsException>>();
		for (int i = 0; i < 16; i++) {
			saving.add(pool.submit(() -> ErrorManagementFcd.saveError(thrown("ana", "sales"))));
		}
		Set<String> codes = new HashSet<String>();
		for (Future<JndsException> saved : saving) {
			codes.add(saved.get().getErrorCode());
		}
		pool.shutdown();
		assertEquals(16, codes.size());
	}

	@Test
	public void searchPagesByCreatorAndByModule() throws Exception {
		List<String> codes = new ArrayList<String>();
		for (int i = 0; i < 12; i++) {
			// Codes 0 to 10 are saved by searcher and code 11 by other, all in module billing.
			codes.add(ErrorManagementFcd.saveError(thrown(i < 11 ? "searcher" : "other", "billing")).getErrorCode());
		}
		JndsException byCreator = new JndsException();
		byCreator.setCreateBy("searcher");
		JfxGrid first = grid(1, "desc");
		List<JndsException> found = ErrorManagementFcd.searchError(byCreator, first);
		// Eleven matching rows at 10 a page make 2 pages, and page 1 is full.
		assertEquals(10, found.size());
		assertEquals(Integer.valueOf(2), first.getNumOfPages());
		// Descending by code, the newest searcher code (index 10) is expected first and index 1
		// tenth. This relies on codes rising in the order they were saved.
		assertEquals(codes.get(10), found.get(0).getErrorCode());
		assertEquals(codes.get(1), found.get(9).getErrorCode());

		// a sort mode other than ASC / DESC is left out, and the pages come in ascending order
		JndsException byModule = new JndsException();
		byModule.setOnModule("billing");
		// The invalid sort mode is dropped, so the order is ascending. Page 2 of billing's 12 rows
		// then holds the last two: indexes 10 and 11.
		found = ErrorManagementFcd.searchError(byModule, grid(2, "desc; DROP TABLE ms_exception"));
		assertEquals(2, found.size());
		assertEquals(codes.get(10), found.get(0).getErrorCode());
		assertEquals(codes.get(11), found.get(1).getErrorCode());
	}
}
