/*
 * Tests ClemProgressReg under Robolectric against a DataProvider registered in the test. The
 * logged-in child comes from the provider's configurations and kids tables, while scores and play
 * times end up as XML files under Jaldator/gameprogress/xml on external storage, read back with
 * XmlReader. The host setup runs before each test and gives every test its own provider, client
 * and file access.
 */
package it.obrevo.sapientino.casa.free.android;

import static org.junit.Assert.*;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.XmlReader;

import it.jaldator.provider.DataProvider;
import it.jaldator.utils.IProgressReg.Category;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClemProgressRegTest {
    private ClemProgressReg reg;

    /** The host's part: register the provider, acquire its client, give Gdx.files the device's external storage. */
    @Before
    public void host() {
        // Registers the provider under its authority so content URIs with that authority reach it;
        // the client acquired next and the inserts in put both depend on this.
        Robolectric.buildContentProvider(DataProvider.class).create(DataProvider.AUTHORITY);
        ContentProviderClient client = RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient(DataProvider.AUTHORITY);
        // Marks storage as mounted so DeviceFiles reports external storage as available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Gdx.files is replaced before the registry is built, and read later goes through it as
        // well.
        Gdx.files = new DeviceFiles();
        reg = new ClemProgressReg(client);
    }

    /** Files whose external storage is the device's external storage directory. */
    static class DeviceFiles implements Files {
        private final Files files = new HeadlessFiles();
        /**
         * Ends with a separator so external + path joins directly into a path under the storage
         * directory.
         */
        private final String external = Environment.getExternalStorageDirectory().getPath() + File.separator;

        @Override public FileHandle getFileHandle(String path, FileType type) {
            // Only External handles are redirected, as absolute handles under the storage
            // directory; every other type goes to HeadlessFiles unchanged.
            return type == FileType.External ? absolute(external + path) : files.getFileHandle(path, type);
        }
        @Override public FileHandle classpath(String path) { return files.classpath(path); }
        @Override public FileHandle internal(String path) { return files.internal(path); }
        @Override public FileHandle external(String path) { return getFileHandle(path, FileType.External); }
        @Override public FileHandle absolute(String path) { return files.absolute(path); }
        @Override public FileHandle local(String path) { return files.local(path); }
        @Override public String getExternalStoragePath() { return external; }
        /**
         * Follows the state set through ShadowEnvironment, so a test can make storage unavailable
         * by changing it.
         */
        @Override public boolean isExternalStorageAvailable() {
            return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        }
        @Override public String getLocalStoragePath() { return files.getLocalStoragePath(); }
        @Override public boolean isLocalStorageAvailable() { return files.isLocalStorageAvailable(); }
    }

    private static void put(String table, String k1, String v1, String k2, String v2) {
        ContentValues values = new ContentValues();
        values.put(k1, v1);
        values.put(k2, v2);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(Uri.parse("content://" + DataProvider.AUTHORITY + "/" + table), values);
    }

    /**
     * Logging in takes two rows: configurations maps the code logged_kid to the child's id, and
     * kids maps that id to a name.
     */
    private static void logIn(String id, String name) {
        put("configurations", "code", "logged_kid", "value", id);
        put("kids", "id_kid", id, "name", name);
    }

    /**
     * Parses a progress file from the fixed folder under external storage, failing first if the
     * registry did not write it.
     */
    private static XmlReader.Element read(String file) {
        File f = new File(Environment.getExternalStorageDirectory(), "Jaldator/gameprogress/xml/" + file);
        assertTrue(f.exists());
        return new XmlReader().parse(Gdx.files.absolute(f.getPath()));
    }

    /**
     * Returns null when no category has that id, so a following getAttribute call throws and fails
     * the test.
     */
    private static XmlReader.Element category(XmlReader.Element child, String id) {
        for (XmlReader.Element c : child.getChildrenByName("category"))
            if (c.getAttribute("id").equals(id)) return c;
        return null;
    }

    @Test
    public void loggedInChildIdAndName() {
        // Another kid is inserted first, so the checks show the name is found by the logged id 3
        // and not taken from any row.
        put("kids", "id_kid", "7", "name", "Anna");
        logIn("3", "Marco");
        assertEquals("3", reg.getChildId());
        assertEquals("Marco", reg.getChildName());
    }

    @Test
    public void noChildLoggedIn() {
        put("kids", "id_kid", "7", "name", "Anna");
        // Without a logged_kid configuration the id comes back empty and the name falls back to
        // Android-User.
        assertEquals("", reg.getChildId());
        assertEquals("Android-User", reg.getChildName());
    }

    @Test
    public void registerCreatesUpdatesAndAddsCategoriesAndChildren() {
        logIn("3", "Marco");
        // NUMBER is written as category id 2, and the score 5 comes back as the text 5.0.
        reg.register(Category.NUMBER, 5, "house.xml");
        XmlReader.Element root = read("house.xml");
        assertEquals("children", root.getName());
        assertEquals(1, root.getChildrenByName("child").size);
        XmlReader.Element child = root.getChildByName("child");
        assertEquals("3", child.getAttribute("id"));
        assertEquals("5.0", category(child, "2").getAttribute("score"));

        // the same category again: overwritten
        reg.register(Category.NUMBER, 8, "house.xml");
        child = read("house.xml").getChildByName("child");
        // Still a single category element for id 2: its score is replaced, not added again.
        assertEquals(1, child.getChildrenByName("category").size);
        assertEquals("8.0", category(child, "2").getAttribute("score"));

        // another category goes beside it
        reg.register(Category.DIFFERENCES, 2, "house.xml");
        child = read("house.xml").getChildByName("child");
        assertEquals("8.0", category(child, "2").getAttribute("score"));
        // DIFFERENCES is id 5; the earlier NUMBER score 8.0 is kept when the file is rewritten.
        assertEquals("2.0", category(child, "5").getAttribute("score"));

        // another child, by id, gets its own entry
        reg.register("9", Category.LETTER, 1, "house.xml");
        root = read("house.xml");
        assertEquals(2, root.getChildrenByName("child").size);
        // The overload taking an id adds child 9 after child 3; LETTER is category id 1.
        assertEquals("9", root.getChildrenByName("child").get(1).getAttribute("id"));
        assertEquals("1.0", category(root.getChildrenByName("child").get(1), "1").getAttribute("score"));
    }

    @Test
    public void categoriesMapToIdsOneToFive() {
        Category[] all = {Category.LETTER, Category.NUMBER, Category.SHAPE, Category.PUZZLE, Category.DIFFERENCES};
        // Each category is stored with its ordinal as score, so id and score are checked together:
        // NUMBER, id 2 above, has ordinal 1 and score 1.0.
        for (Category c : all) reg.register("1", c, c.ordinal(), "cat.xml");
        XmlReader.Element child = read("cat.xml").getChildByName("child");
        for (Category c : all) assertEquals(c.ordinal() + ".0", category(child, Integer.toString(c.ordinal() + 1)).getAttribute("score"));
    }

    @Test
    public void registerTimeWritesAndUpdatesTheChildsPlay() {
        logIn("4", "Sara");
        // Without an id the logged-in child 4 is used; the count 1 and the time 30.5 are written
        // as attributes of its child element.
        reg.registerTime(1, 30.5f, "time.xml");
        XmlReader.Element child = read("time.xml").getChildByName("child");
        assertEquals("4", child.getAttribute("id"));
        assertEquals("1", child.getAttribute("count"));
        assertEquals("30.5", child.getAttribute("time"));

        // A second call for the same child replaces its count and time with 2 and 61.0, while the
        // overload with id 5 appends a second child.
        reg.registerTime(2, 61f, "time.xml");
        reg.registerTime("5", 1, 10f, "time.xml");
        XmlReader.Element root = read("time.xml");
        assertEquals(2, root.getChildrenByName("child").size);
        assertEquals("2", root.getChildByName("child").getAttribute("count"));
        assertEquals("61.0", root.getChildByName("child").getAttribute("time"));
        assertEquals("10.0", root.getChildrenByName("child").get(1).getAttribute("time"));
    }
}
